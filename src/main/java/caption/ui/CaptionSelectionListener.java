/*
 * Selection callback for the caption chooser. A selected item at position 0 clears the applied
 * caption resource and resets selectedId to 0. A selected item at any other position looks up the
 * chooser's resource at that position, records its id and applies it. Items not marked selected go
 * to the effect change listener instead.
 */
package caption.ui;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import effects.model.EffectItem;
import effects.model.EffectItemListener;
import videoeditor.videdit.editor.effects.caption.CaptionChooserView;
import videoeditor.videdit.editor.view.VideoEditView;

/**
 * 选中了字幕效果的回调
 */
public class CaptionSelectionListener implements EffectItemListener {
    public final CaptionChooserView chooser;

    public CaptionSelectionListener(CaptionChooserView chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onItemSelected(EffectItem selected, int position) {
        if (selected.selected) {
            // 0位置的item表示不使用字幕效果
            if (position == 0) {
                chooser.resourceManager.clear();
                chooser.selectedId = 0;
            } else {
                // 保存选中的ResourceForm
                ResourceForm selectedForm = chooser.resources.get(position);
                // position indexes chooser.resources directly, so that list has to line up row for
                // row with the adapter, placeholder included.
                chooser.selectedId = selectedForm.getId();
                // 运用该字幕效果
                chooser.resourceManager.apply(selectedForm);
            }
        } else {
            // The effect change listener is cast to VideoEditView, and nothing happens when it is
            // unset.
            if (chooser.effectChangeListener != null) {
                ((VideoEditView) chooser.effectChangeListener).applyEffect(selected);
            }
        }
        // Always reports the selection as handled, whichever branch ran.
        return true;
    }
}
