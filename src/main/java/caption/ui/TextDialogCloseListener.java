/*
 * Click handler that only dismisses the text dialog, without saving the chosen effect or applying
 * the text.
 */
package caption.ui;

import android.view.View;

import videoeditor.videdit.editor.effects.caption.TextDialog;

public class TextDialogCloseListener implements View.OnClickListener {
    public final TextDialog dialog;

    public TextDialogCloseListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
