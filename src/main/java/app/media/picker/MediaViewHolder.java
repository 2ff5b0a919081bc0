/*
 * Looks up a media cell's thumbnail, duration text and duration overlay views once. It records the
 * screen width in pixels, which MediaAdapter divides by five to get the thumbnail size. It stores
 * itself as the view's tag so MediaAdapter.onClick can find the clicked position.
 */
package app.media.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videoeditor.vlogcut.vlogeditor.R;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    public TextView durationView;
    public ExecutorHolder loader;
    public View selectionOverlay;
    public ImageView thumbnail;
    public int screenWidth;

    public MediaViewHolder(View view, ExecutorHolder loader) {
        super(view);
        screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        this.loader = loader;
        this.thumbnail = (ImageView) view.findViewById(R.id.media_thumbnail);
        this.durationView = (TextView) view.findViewById(R.id.media_duration);
        this.selectionOverlay = view.findViewById(R.id.media_duration_overlay);
        view.setTag(this);
    }
}
