/*
 * RecyclerView holder for paster items. The constructor leaves imageView null, so it must be
 * assigned before an image callback uses it.
 */
package effects.paster;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import videoeditor.videdit.base.widget.CircularImageView;

public class PasterViewHolder extends RecyclerView.ViewHolder {
    public CircularImageView imageView;
    public PasterViewHolder(View itemView) {
        super(itemView);
    }
}
