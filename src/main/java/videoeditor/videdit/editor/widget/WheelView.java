/*
 * A ScrollView around a vertical LinearLayout that holds one clickable TextView per name. setItems
 * rebuilds the column, and setSelection recolours the rows and notifies the listener. A pick
 * happens only by a tap or a direct setSelection call; scrolling never changes it.
 */
package videoeditor.videdit.editor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling column of names; the picked one is highlighted and reported to the listener.
 */
public class WheelView extends ScrollView {

    /** Told the picked index and its name. */
    public static class WheelSelectListener {
        /**
         * Does nothing by default, so subclasses override only what they need.
         */
        public void onItemSelected(int selectedIndex, String item) {
        }
    }

    public final LinearLayout column;
    public List<String> items;
    /**
     * -1 until the first setSelection; setItems leaves it unchanged.
     */
    public int selectedIndex = -1;
    public WheelSelectListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setItems(List<String> items) {
        this.items = items;
        column.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setGravity(Gravity.CENTER);
            // The padding is in pixels, 16 above and below each row.
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                }
            });
            column.addView(row);
        }
    }

    public void setOnWheelViewListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public void setSelection(int index) {
        selectedIndex = index;
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(i == index ? Color.WHITE : Color.GRAY);
        }
        if (listener != null) {
            // index must lie within items, and the listener is told again even when the same row
            // is picked twice.
            listener.onItemSelected(index, items.get(index));
        }
    }
}
