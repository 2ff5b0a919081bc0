/*
 * Handles a close tap: when OverlayChooserView.getListener reports a listener, the view's listener
 * field is cast to VideoEditView.OnEditActionListener and its onClose is called.
 */
package effects.paster;

import android.view.View;

import videoeditor.videdit.editor.effects.overlay.OverlayChooserView;
import videoeditor.videdit.editor.view.VideoEditView;

public class OverlayCloseListener implements View.OnClickListener {
    public final OverlayChooserView view;

    public OverlayCloseListener(OverlayChooserView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (OverlayChooserView.getListener(view) != null) {
            ((VideoEditView.OnEditActionListener) view.listener).onClose();
        }
    }
}
