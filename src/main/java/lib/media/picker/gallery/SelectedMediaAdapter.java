/*
 * Backs a RecyclerView with an in-memory list of picked MediaInfo. addMedia, setItemDuration,
 * moveItem and the row's remove button each change the list and send the matching RecyclerView
 * notification. After an add, a removal or a duration change, the adapter sums all durations and
 * passes the total to the ItemListener, with a flag for whether it exceeds maxDuration. Thumbnails
 * load through the ImageLoaderHolder's loader into an ImageViewCallback bound to the row's image.
 */
package lib.media.picker.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.media.picker.ImageLoaderHolder;
import app.media.picker.ImageViewCallback;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * The strip of picked items. Each shows its MediaStore thumbnail and a remove button; the total
 * duration goes to the listener after every change, marked when it passes maxDuration.
 */
public class SelectedMediaAdapter extends RecyclerView.Adapter<SelectedMediaAdapter.Holder> {
    public interface ItemListener {
        void onItemClick(int position, MediaInfo info);

        void onItemRemoved(MediaInfo info);

        void onDurationChanged(long total, boolean overLimit);
    }

    public ImageLoaderHolder imageLoader;
    public long maxDuration;
    public ArrayList<MediaInfo> items = new ArrayList<>();
    public ItemListener itemListener;

    public SelectedMediaAdapter(ImageLoaderHolder imageLoader, long maxDuration) {
        this.imageLoader = imageLoader;
        this.maxDuration = maxDuration;
    }

    public void addMedia(MediaInfo info) {
        items.add(info);
        notifyItemInserted(items.size() - 1);
        durationChanged();
    }

    public void setItemDuration(int position, long duration) {
        items.get(position).duration = (int) duration;
        // Rebinds the row and sums the total again, so the over-limit flag follows duration edits.
        notifyItemChanged(position);
        durationChanged();
    }

    public void moveItem(int from, int to) {
        // Removing first shifts the later items down, and inserting then places the item at the
        // target index: moving 0 to 2 in [A, B, C] gives [B, C, A].
        items.add(to, items.remove(from));
        // Reordering never changes the total, so no durationChanged call is needed.
        notifyItemMoved(from, to);
    }

    public void durationChanged() {
        // Summed as a long. Items of 3000 and 4500 with maxDuration 7000 give a total of 7500 and
        // overLimit true; a total equal to the limit is not over.
        long total = 0;
        for (MediaInfo info : items) {
            total += info.duration;
        }
        if (itemListener != null) {
            itemListener.onDurationChanged(total, total > maxDuration);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaInfo info = items.get(position);
        // Cleared first so a recycled row does not keep showing the previous item's thumbnail
        // while the new one loads.
        holder.image.setImageDrawable(null);
        imageLoader.loader.loadThumbnail(info.mediaType, info.id, 0, new ImageViewCallback(imageLoader, info, holder.image));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public View removeButton;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.selected_image);
            removeButton = view.findViewById(R.id.selected_remove);
            view.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes from a row already being removed or data changed before layout.
            // With no listener, every tap is ignored, including remove.
            if (position == RecyclerView.NO_POSITION || itemListener == null) {
                return;
            }
            MediaInfo info = items.get(position);
            // One click listener serves both the whole row and its remove button; the clicked view
            // tells them apart.
            if (v == removeButton) {
                // The item is removed and the view notified before the listener is told, so the
                // listener already sees the list without it; the total is recomputed last.
                items.remove(position);
                notifyItemRemoved(position);
                itemListener.onItemRemoved(info);
                durationChanged();
            } else {
                itemListener.onItemClick(position, info);
            }
        }
    }
}
