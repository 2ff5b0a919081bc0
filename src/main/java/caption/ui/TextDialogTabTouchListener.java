/*
 * Touch handler that selects the first tab and consumes the event when a press lands while any
 * other tab is selected.
 */
package caption.ui;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import videoeditor.videdit.editor.effects.caption.TextDialog;

/**
 * 按下时若当前不在第一个标签页，则切换到第一个标签页
 */
public class TextDialogTabTouchListener implements View.OnTouchListener {
    public final TextDialog dialog;

    public TextDialogTabTouchListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog.tabLayout.getSelectedTabPosition() != 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TabLayout.Tab tab = dialog.tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                    return true;
                }
            }
        }
        // Returning false in every other case lets the view handle the touch normally. This covers
        // the first tab already being selected, actions other than a press, and no tab at index 0.
        return false;
    }
}
