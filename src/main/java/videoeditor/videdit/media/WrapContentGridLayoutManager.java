/*
 * A GridLayoutManager subclass that passes all four constructor arguments straight to its parent
 * and adds nothing else.
 */
package videoeditor.videdit.media;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The media grid's layout manager.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
