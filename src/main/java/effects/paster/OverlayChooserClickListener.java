/*
 * Forwards any click to the static OverlayChooserView.handleClick for the chooser given at
 * construction, whichever view was clicked.
 */
package effects.paster;

import android.view.View;

import videoeditor.videdit.editor.effects.overlay.OverlayChooserView;

public class OverlayChooserClickListener implements View.OnClickListener {
    public final OverlayChooserView view;

    public OverlayChooserClickListener(OverlayChooserView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        OverlayChooserView.handleClick(view);
    }
}
