/*
 * Turns a flat item list into sideways pages. A horizontal LinearLayoutManager scrolls the pages,
 * and a PagerSnapHelper settles on one page after a fling. setPageAdapter wraps the PageAdapter in
 * a RecyclerView adapter whose items are pages. Each page is a vertical LinearLayout, rebuilt on
 * every bind from rows of horizontal layouts holding newly created item views.
 */
package videoeditor.videdit.base.widget.pagerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a PageAdapter's items in pages of rows x columns, one page per screen, swiped sideways.
 */
public class PageRecyclerView extends RecyclerView {

    /** The items laid out on the pages. */
    public interface PageAdapter<VH extends RecyclerView.ViewHolder> {
        int getItemCount();

        VH onCreateViewHolder(ViewGroup parent);

        void onBindViewHolder(VH holder, int position);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public <VH extends RecyclerView.ViewHolder> void setPageAdapter(final PageAdapter<VH> items, final int rows, final int columns) {
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                // Ceiling division: 10 items at 2 rows x 4 columns give (10 + 7) / 8 = 2 pages,
                // and 0 items give 0 pages.
                return (items.getItemCount() + rows * columns - 1) / (rows * columns);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout page = new LinearLayout(parent.getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                // A page takes the list's width once the list is laid out, so exactly one page
                // fits per screen. Before layout the width is 0, so MATCH_PARENT is used instead.
                page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int page) {
                LinearLayout pageView = (LinearLayout) holder.itemView;
                // Cleared because a recycled page still holds the rows of the page it showed
                // before.
                pageView.removeAllViews();
                for (int r = 0; r < rows; r++) {
                    LinearLayout row = new LinearLayout(pageView.getContext());
                    // The weight sum stays at columns even in a short row, so in a partly filled
                    // last row, items using weight 1 keep the same width as in full rows.
                    row.setWeightSum(columns);
                    pageView.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    for (int c = 0; c < columns; c++) {
                        // Row-major index: with 2 rows x 4 columns, page 1, row 0, column 2 is (1
                        // * 2 + 0) * 4 + 2 = 10.
                        int position = (page * rows + r) * columns + c;
                        // Cells past the last item stay empty.
                        if (position < items.getItemCount()) {
                            // Item holders are created anew on every bind and not recycled; the
                            // row is passed as parent so the item can size itself against it.
                            VH item = items.onCreateViewHolder(row);
                            items.onBindViewHolder(item, position);
                            row.addView(item.itemView);
                        }
                    }
                }
            }
        });
    }
}
