/*
 * Looks up the album row's container, thumbnail, title and count views once and keeps the
 * ExecutorHolder used for thumbnails. It stores itself as the row view's tag, which
 * AlbumAdapter.onClick reads back to find the clicked position.
 */
package app.media.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import videoeditor.vlogcut.vlogeditor.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView countView;
    public ExecutorHolder loader;
    public ImageView thumbnail;
    public TextView title;

    public AlbumViewHolder(View view, ExecutorHolder loader) {
        super(view);
        this.container = (LinearLayout) view.findViewById(R.id.album_container);
        this.thumbnail = (ImageView) view.findViewById(R.id.album_thumbnail);
        this.title = (TextView) view.findViewById(R.id.album_title);
        this.countView = (TextView) view.findViewById(R.id.album_count);
        this.loader = loader;
        view.setTag(this);
    }
}
