/*
 * Connects a RecyclerView grid to the MediaRepository. The constructor installs spacing, a
 * three-column layout and a MediaAdapter showing allItems. It then registers a ChangeListener so
 * that each album change the repository reports, such as from AlbumAdapter.onClick, reloads the
 * grid through showAlbum. PresenterItemListener gives MediaAdapter a way back to this presenter's
 * model when a cell is clicked.
 */
package app.media.picker;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import videoeditor.videdit.media.MediaInfo;
import videoeditor.videdit.media.WrapContentGridLayoutManager;

public class MediaGridPresenter {
    public MediaAdapter adapter;
    public MediaRepository model;
    public RecyclerView recyclerView;

    public MediaGridPresenter(RecyclerView recyclerView, FolderPopup folderPopup, MediaRepository model, ExecutorHolder loader) {
        this.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        this.model = model;
        adapter = new MediaAdapter(loader);
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(recyclerView.getContext(), 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItems(model.allItems);
        // Replaces any ChangeListener already on the model; onChanged reads currentAlbum when it
        // fires, not when it is registered.
        model.changeListener = new MediaRepository.ChangeListener() {
            @Override
            public void onChanged() {
                showAlbum(model.currentAlbum);
            }
        };
        adapter.listener = new PresenterItemListener(this);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override 
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override 
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the RecyclerView's own handling.
                return false;
            }
        });
    }

    public void showAlbum(AlbumItem albumItem) {
        // albumItem must not be null. A bucketId of -1 shows every item; other albums are looked
        // up in itemsByAlbum, keyed by AlbumItem.
        if (albumItem.bucketId == -1) {
            adapter.setItems(model.allItems);
            highlightFirstMatch(model.allItems);
        } else {
            adapter.setItems(model.itemsByAlbum.get(albumItem));
            highlightFirstMatch(model.itemsByAlbum.get(albumItem));
        }
    }

    /**
     * Selects the adapter position whose item id equals the id of the list's first item. When list
     * is already the adapter's list, as in showAlbum, the match is index 0; with no match,
     * selectedIndex becomes -1.
     */
    public final void highlightFirstMatch(List<MediaInfo> list) {
        // An empty list leaves selectedIndex unchanged.
        if (list.size() == 0) {
            return;
        }
        MediaInfo mediaInfo = list.get(0);
        int match = -1;
        int firstId = mediaInfo != null ? mediaInfo.id : -1;

        int index = 0;
        while (true) {
            if (index >= adapter.items.size()) {
                break;
            }
            if (adapter.items.get(index).id == firstId) {
                match = index;
                break;
            } else {
                index++;
            }
        }
        // Only the new position is notified, because the setItems call just before has already
        // redrawn every cell.
        if (adapter.selectedIndex != match) {
            adapter.selectedIndex = match;
            adapter.notifyItemRangeChanged(match, 1, null);
        }
    }

    /**
     * Carries the presenter to MediaAdapter.onClick, which casts its listener to this type.
     */
    public static class PresenterItemListener implements MediaAdapter.ItemClickListener {
        public final MediaGridPresenter presenter;

        public PresenterItemListener(MediaGridPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
