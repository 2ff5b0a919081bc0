/*
 * Shows the albums in a RecyclerView and turns a tapped row into an album change. onBindViewHolder
 * fills the title, count and thumbnail, loading the thumbnail with Glide from a file path when the
 * item has one and otherwise through the shared ExecutorHolder with a ThumbCallback. onClick reads
 * the holder back from the row view's tag. It then closes the popup through the
 * FolderPopup.AlbumSelectionHandler set as listener, stores the album as the repository's
 * currentAlbum and fires the repository's ChangeListener. albums must be set before the
 * RecyclerView asks for the item count.
 */
package app.media.picker;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import image.loader.GlideImageLoader;

import videoeditor.vlogcut.vlogeditor.R;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public List<AlbumItem> albums;
    public AlbumClickListener listener;
    /**
     * Shown as the count of the row at position 0, replacing that item's own count.
     */
    public int totalCount;
    public ExecutorHolder imageLoader;

    public interface AlbumClickListener {

    }

    public AlbumAdapter(ExecutorHolder loader) {
        this.imageLoader = loader;
    }

    @Override
    public int getItemCount() {
        // Throws while albums is still null; FolderPopup sets it right after constructing the
        // adapter.
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
        AlbumItem albumItem = this.albums.get(position);
        // A bucketId of -1 marks the all-media entry, whose title comes from a string resource
        // instead of the album name.
        String title = albumItem.bucketId == -1 ? viewHolder.title.getResources().getString(R.string.picker_all_media) : albumItem.name;
        viewHolder.title.setText(title);
        viewHolder.countView.setText(String.valueOf(albumItem.count));
        String path = albumItem.path;
        if (path != null) {
            String url = new StringBuilder("file://").append(path).toString();
            GlideImageLoader glideLoader = new GlideImageLoader();
            glideLoader.load(viewHolder.thumbnail.getContext(), url);
            glideLoader.requestBuilder.into(viewHolder.thumbnail);
        } else {
            viewHolder.thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
            // Passes thumbId and bucketId, which ThumbCallback combines into the key it expects
            // back; the gray drawable shows until then.
            viewHolder.loader.loadThumbnail(albumItem.thumbId, albumItem.bucketId, albumItem.duration, new ThumbCallback(viewHolder, albumItem));
        }
        // Runs after the item's own count is set, so the first row ends up showing totalCount.
        if (position == 0) {
            viewHolder.countView.setText(String.valueOf(totalCount));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_album_item, (ViewGroup) null, false),
                this.imageLoader
        );
        // The adapter handles every row's clicks; AlbumViewHolder stores itself as the view's tag,
        // which onClick relies on.
        albumViewHolder.itemView.setOnClickListener(this);
        return albumViewHolder;
    }

    @Override
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
        int position = holder.getAdapterPosition();
        if (listener != null) {
            Log.d("active", "onItemClick");
            // getAdapterPosition returns -1 while the row has no adapter position, and no album is
            // chosen then.
            if (position == -1) {
                return;
            }
            // The listener must be a FolderPopup.AlbumSelectionHandler, because AlbumClickListener
            // declares no methods and all work goes through this cast.
            FolderPopup.AlbumSelectionHandler albumSelectionHandler = (FolderPopup.AlbumSelectionHandler) this.listener;
            AlbumItem albumItem = (AlbumItem) this.albums.get(position);
            albumSelectionHandler.folderPopup.toggle();
            MediaRepository mediaRepository = albumSelectionHandler.repository;
            // The album is stored and the change listener fired unless both the tapped item and
            // the current album are null.
            if (albumItem != null || mediaRepository.currentAlbum != null) {
                mediaRepository.currentAlbum = albumItem;
                MediaRepository.ChangeListener changeListener = mediaRepository.changeListener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
            Log.d("active", "onItemClick1");
        }
    }
}
