/*
 * Adds spacing between the cells of a four-column grid: a bottom gap under every cell and side
 * gaps that depend on the column. The gap size is set to one density-independent pixel, rounded,
 * on the first offset request.
 */
package app.media.picker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int verticalSpacing = -1;
    public int horizontalSpacing = -1;

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        rect.set(0, 0, 0, 0);
        // -1 means not yet computed; density is read from the view on first use. Example: density
        // 2.75 gives (int)(2.75 + 0.5) = 3 pixels.
        if (this.verticalSpacing == -1) {
            float density = view.getContext().getResources().getDisplayMetrics().density;
            this.verticalSpacing = (int) (1.0f * density + 0.5f);
            this.horizontalSpacing = (int) (1.0f * density + 0.5f);
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        int position = viewHolder != null ? viewHolder.getLayoutPosition() : -1;
        rect.bottom = this.verticalSpacing;
        // Columns 0 and 3 get a full gap on their inner side and columns 1 and 2 get half a gap on
        // each side (3 / 2 = 1 pixel). Position -1 gives -1 % 4 = -1, which takes the last branch.
        int column = position % 4;
        if (column == 0) {
            rect.right = this.horizontalSpacing;
        } else if (column == 1 || column == 2 ) {
            rect.right = rect.left = horizontalSpacing / 2;
        } else {
            rect.left = this.horizontalSpacing;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    }
}
