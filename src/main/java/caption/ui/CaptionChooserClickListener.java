/*
 * Click handler that closes the caption chooser's panel by passing its chooser to the static
 * CaptionChooserView.dismissPanel.
 */
package caption.ui;

import android.view.View;

import videoeditor.videdit.editor.effects.caption.CaptionChooserView;

public class CaptionChooserClickListener implements View.OnClickListener {
    public final CaptionChooserView chooser;

    public CaptionChooserClickListener(CaptionChooserView chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        CaptionChooserView.dismissPanel(chooser);
    }
}
