/*
 * Lets the user reorder the strip with a long-press drag to the left or right. Each move is
 * applied to the adapter and to the crop manager's list, so the two keep the same order. Swiping
 * is turned off.
 */
package app.editor.ui.media;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * Long-press drag along the strip; the strip and the transcoder's list move the item together.
 */
public class SelectedItemTouchCallback extends ItemTouchHelper.Callback {
    public final GlitchMediaActivity activity;

    public SelectedItemTouchCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag runs only horizontally, and the swipe flags are 0, so ItemTouchHelper never swipes
        // an item away.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        activity.mediaAdapter.moveItem(fromPosition, toPosition);
        // Removing and then inserting at the target index shifts the items in between: moving
        // index 0 to 2 in [a, b, c] gives [b, c, a].
        activity.cropManager.mediaList.add(toPosition, activity.cropManager.mediaList.remove(fromPosition));
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
