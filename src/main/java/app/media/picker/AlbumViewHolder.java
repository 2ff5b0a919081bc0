package app.media.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one album row: title, count and thumbnail.
 */
public class AlbumViewHolder extends RecyclerView.a0 {
    public LinearLayout container;
    public TextView countView;
    public ExecutorHolder loader;
    public ImageView thumbnail;
    public TextView title;

    public AlbumViewHolder(View view, ExecutorHolder loader) {
        super(view);
        this.container = (LinearLayout) view.findViewById(2131296890);
        this.thumbnail = (ImageView) view.findViewById(2131296976);
        this.title = (TextView) view.findViewById(2131297057);
        this.countView = (TextView) view.findViewById(2131297059);
        this.loader = loader;
        // AlbumAdapter.onClick reads this holder back from the clicked view's tag.
        view.setTag(this);
    }
}
