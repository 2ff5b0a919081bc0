/*
 * Shows MediaInfo items as thumbnail cells and tracks one selected position. Binding loads the
 * thumbnail with Glide when the item's file exists and otherwise requests it from the
 * ExecutorHolder. It also shows an m:ss duration badge for items whose duration is not zero. A
 * click passes the item to the repository's SelectionListener, reached through the presenter
 * behind the listener, and moves selectedIndex, redrawing the old and new cells. items is replaced
 * by setItems and must be set before the RecyclerView asks for the count.
 */
package app.media.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import image.loader.GlideImageLoader;
import image.loader.LoadOptions;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.R;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public List<MediaInfo> items;
    public ItemClickListener listener;
    public ExecutorHolder imageLoader;

    public MediaAdapter(ExecutorHolder imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final MediaViewHolder holder = new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.picker_media_item, parent, false), this.imageLoader);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A cell is drawn activated when it matches selectedIndex, which
        // MediaGridPresenter.highlightFirstMatch can also set.
        boolean selected = this.selectedIndex == position;
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        MediaInfo item = this.getItem(position);
        if (viewHolder != null) {
            if (item != null) {
                // Checks that the file is on disk, not just that a path exists, so a deleted file
                // falls back to the thumbnail loader.
                if (item.filePath != null && new File(item.filePath).exists()) {
                    String url = new StringBuilder("file://").append(item.filePath).toString();
                    GlideImageLoader glideLoader = new GlideImageLoader();
                    Context context = viewHolder.thumbnail.getContext();
                    LoadOptions options = new LoadOptions();
                    // Requests a square one fifth of the screen width; a 1080-pixel-wide screen
                    // gives 216 by 216.
                    int size = viewHolder.screenWidth / 5;
                    Point point = options.overrideSize;
                    point.x = size;
                    point.y = size;
                    options.circleCrop = true;
                    options.placeholder = new ColorDrawable(Color.GRAY);
                    glideLoader.requestImage(context, url, options);
                    glideLoader.requestBuilder.into(viewHolder.thumbnail);
                } else {
                    viewHolder.thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
                    // Passes mediaType and id, which MediaThumbCallback combines into the key it
                    // expects back.
                    viewHolder.loader.loadThumbnail(item.mediaType, item.id, 0, new MediaThumbCallback(viewHolder, item));
                }
                // A zero duration hides the overlay that holds the duration text.
                if (item.duration == 0) {
                    viewHolder.selectionOverlay.setVisibility(View.GONE);
                } else {
                    viewHolder.selectionOverlay.setVisibility(View.VISIBLE);
                    TextView duration = viewHolder.durationView;
                    if (item.duration != 0) {
                        // Rounds milliseconds to whole seconds before splitting them; 125600 ms
                        // gives 126 s, shown as 2:06.
                        long totalSeconds = Math.round(item.duration / 1000.0f);
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;
                        duration.setText(String.format(String.format("%d:%02d", minutes, seconds)));
                    }
                }
            }
        }
        // Runs on every bind, so a reused cell never keeps a stale activated state.
        viewHolder.itemView.setActivated(selected);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
        int position = holder.getAdapterPosition();
        if (this.listener != null) {
            Log.d("active", "onItemClick");
            // The listener must be a MediaGridPresenter.PresenterItemListener; the repository
            // comes from its presenter.
            MediaGridPresenter.PresenterItemListener presenterItemListener = (MediaGridPresenter.PresenterItemListener) this.listener;
            // Rejects positions past the end; getItem itself returns null for -1.
            if (getItemCount() > position) {
                MediaInfo item = getItem(position);
                if (item != null) {
                    MediaRepository mediaRepository = presenterItemListener.presenter.model;
                    // The repository's selectedItem is set only by the first click; later clicks
                    // reach only the SelectionListener.
                    if (mediaRepository.selectedItem == null) {
                        mediaRepository.selectedItem = item;
                    }
                    MediaRepository.SelectionListener selectionListener = mediaRepository.selectionListener;
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(item);
                    }
                }
            }
        }
        // The selection changes only when a different position is clicked; both rows redraw.
        if (this.selectedIndex != position) {
            this.notifyItemRangeChanged(this.selectedIndex, 1, null);
            this.selectedIndex = position;
            this.notifyItemRangeChanged(position, 1, null);
        }
    }

    /**
     * Starts at 0, so the first cell is drawn selected until a click or highlightFirstMatch
     * changes it.
     */
    public int selectedIndex = 0;

    public MediaInfo getItem(int position) {
        // Returns null for an empty list or a negative position; positions past the end are not
        // checked here.
        if (this.items.size() <= 0 || position < 0) {
            return null;
        }
        return this.items.get(position);
    }

    public interface ItemClickListener {

    }

    /**
     * Keeps the given list object and redraws every cell; selectedIndex is left as it is.
     */
    public void setItems(List<MediaInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

}
