package app.media.picker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import g.d.b.b.g.a.eg2;

/**
 * Sets per-item offsets in the grid: spacing below every item, plus horizontal spacing chosen by
 * column.
 */
public class GridSpacingDecoration extends RecyclerView.l {

    public int verticalSpacing = -1;
    public int horizontalSpacing = -1;

    @Override
    public void f(Rect rect, View view, RecyclerView recyclerView, RecyclerView.x state) {
        ((RecyclerView.n) view.getLayoutParams()).a();
        rect.set(0, 0, 0, 0);
        // -1 means not yet computed. Both values are computed once from the first view's context
        // and reused after that.
        if (this.verticalSpacing == -1) {
            this.verticalSpacing = eg2.r(view.getContext(), 1.0f);
            this.horizontalSpacing = eg2.r(view.getContext(), 1.0f);
        }
        RecyclerView.a0 viewHolder = RecyclerView.K(view);
        // A view with no holder gets -1. In Java -1 % 4 is -1, so it falls into the last branch
        // and gets a left offset only.
        int position = viewHolder != null ? viewHolder.g() : -1;
        rect.bottom = this.verticalSpacing;
        // Columns cycle in fours. The outer columns get full spacing on their inner side, and the
        // middle ones get half on each side, e.g. 3 px gives 1 px each.
        int i2 = position % 4;
        if (i2 == 0) {
            rect.right = this.horizontalSpacing;
        } else if (i2 == 1 || i2 == 2 ) {
            rect.right = rect.left = horizontalSpacing / 2;
        } else {
            rect.left = this.horizontalSpacing;
        }
    }

    @Override
    public void g(Canvas canvas, RecyclerView recyclerView, RecyclerView.x state) {
    }
}
