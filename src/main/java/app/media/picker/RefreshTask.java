/*
 * Redraws every row of the folder popup's album list, reached through a PopupResultListener; since
 * it touches the adapter, it must run on the main thread.
 */
package app.media.picker;

public class RefreshTask implements Runnable {
    public final FolderPopup.PopupResultListener owner;

    public RefreshTask(FolderPopup.PopupResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.popup.adapter.notifyDataSetChanged();
    }
}
