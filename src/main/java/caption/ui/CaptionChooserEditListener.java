/*
 * Click handler that starts an edit action on the caption chooser, but only while the chooser
 * currently has an editor.
 */
package caption.ui;

import android.view.View;

import videoeditor.videdit.editor.effects.caption.CaptionChooserView;
import videoeditor.videdit.editor.view.VideoEditView;

/**
 * 存在编辑对象时触发编辑操作
 */
public class CaptionChooserEditListener implements View.OnClickListener {
    public final CaptionChooserView chooser;

    public CaptionChooserEditListener(CaptionChooserView chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(View v) {
        // With no editor the click does nothing. editListener is cast to
        // VideoEditView.OnEditActionListener, so it has to be of that type.
        if (CaptionChooserView.getEditor(chooser) != null) {
            ((VideoEditView.OnEditActionListener) chooser.editListener).onEditAction();
        }
    }
}
