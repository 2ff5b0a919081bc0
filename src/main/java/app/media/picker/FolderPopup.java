/*
 * Shows the album list in a PopupWindow under an anchor view and keeps the anchor's activated
 * state in step with it. The constructor builds the RecyclerView and AlbumAdapter over the
 * repository's albums list. It makes anchor clicks call toggle when the repository's popupEnabled
 * flag is set. It also registers a PopupResultListener and an AlbumSelectionHandler that give the
 * repository and adapter references back to this popup. visible tracks whether the popup is
 * showing and is cleared on any dismiss.
 */
package app.media.picker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import videoeditor.vlogcut.vlogeditor.R;

public class FolderPopup {
    public Activity activity;
    public AlbumAdapter adapter;
    public View anchor;
    public PopupWindow popup;
    public boolean visible;

    public FolderPopup(Context context, View view, ExecutorHolder executorHolder, final MediaRepository mediaRepository) {
        this.anchor = view;
        // context must be an Activity, since toggle asks it whether it is destroyed.
        this.activity = (Activity) context;
        RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.picker_album_list, (ViewGroup) null);
        this.adapter = new AlbumAdapter(executorHolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(this.adapter);
        AlbumAdapter albumAdapter = this.adapter;
        // The adapter shares the repository's list object, so later changes to that list appear
        // after a notifyDataSetChanged such as RefreshTask's.
        albumAdapter.albums = mediaRepository.albums;
        albumAdapter.notifyDataSetChanged();
        // MATCH_PARENT width spans the window; WRAP_CONTENT height lets the popup grow with the
        // number of albums.
        this.popup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.picker_popup_bg)));
        this.popup.setOutsideTouchable(true);
        // A touch outside dismisses the popup too, so visible and the anchor follow every dismiss.
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FolderPopup.this.visible = false;
                FolderPopup.this.anchor.setActivated(false);
            }
        });
        this.anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the anchor are ignored while the repository has popupEnabled off.
                if (mediaRepository.popupEnabled) {
                    FolderPopup.this.toggle();
                }
            }
        });
        mediaRepository.resultListener = new PopupResultListener(this);
        this.adapter.listener = new AlbumSelectionHandler(this, mediaRepository);
    }

    /**
     * Flips the popup between shown and dismissed. isDestroyed needs API level 17
     * (JELLY_BEAN_MR1), which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toggle() {
        // Returns early once the activity is destroyed, leaving visible and the anchor unchanged.
        if (activity.isDestroyed()) {
            return;
        }
        if (this.visible) {
            this.popup.dismiss();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.popup.showAsDropDown(this.anchor);
        } else {
            // Place the popup right below the anchor
            int[] location = new int[2];
            this.anchor.getLocationOnScreen(location);
            int[] coordinates = {location[0], location[1]};
            // Example: an anchor at screen y 200 that is 48 pixels tall puts the popup's top at y
            // 248, at x 0.
            this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, 0, this.anchor.getHeight() + coordinates[1]);
        }
        // Set after every show or dismiss so the next call does the opposite. The anchor's
        // activated state mirrors it.
        boolean showing = this.popup.isShowing();
        this.visible = showing;
        this.anchor.setActivated(showing);
    }

    /**
     * Holds the popup for the repository's result callbacks; RefreshTask reaches the album adapter
     * through it.
     */
    public static class PopupResultListener implements MediaRepository.ResultListener {
        public final FolderPopup popup;

        public PopupResultListener(FolderPopup popup) {
            this.popup = popup;
        }
    }

    /**
     * Gives AlbumAdapter.onClick the popup to close and the repository to update; the adapter
     * casts its listener to this type.
     */
    public static class AlbumSelectionHandler implements AlbumAdapter.AlbumClickListener {
        public final FolderPopup folderPopup;
        public final MediaRepository repository;

        public AlbumSelectionHandler(FolderPopup folderPopup, MediaRepository repository) {
            this.folderPopup = folderPopup;
            this.repository = repository;
        }
    }
}
