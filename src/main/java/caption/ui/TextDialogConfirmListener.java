/*
 * Confirm handler for the text dialog, which runs its steps in a fixed order.
 */
package caption.ui;

import android.text.Editable;
import android.view.View;

import videoeditor.videdit.editor.effects.caption.TextDialog;

/**
 * 保存所选效果、应用文字并关闭对话框
 */
public class TextDialogConfirmListener implements View.OnClickListener {
    public final TextDialog dialog;

    public TextDialogConfirmListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The effect and its index are copied into styleState before the text is applied and the
        // dialog closes.
        dialog.styleState.effect = dialog.effect;
        dialog.styleState.effectIndex = dialog.effectIndex;
        // The text watcher is removed first, so later changes to the edit text no longer reach it.
        dialog.editText.removeTextChangedListener(dialog.textWatcher);
        Editable editable = dialog.editText.getText();
        TextDialog.applyText(dialog, editable);
        dialog.dismiss();
    }
}
