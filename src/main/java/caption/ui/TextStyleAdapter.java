/*
 * RecyclerView adapter for the text animation effects in TextDialog. It shows one row per
 * EFFECT_NAMES entry, each with a fixed icon and label chosen by position, and the icon at
 * selectedIndex drawn as selected. Tapping an icon reaches the dialog through the adapter's
 * listener. That tap sets the dialog's effectIndex, builds the matching animation action as
 * dialog.effect, then marks that row and redraws the list. TextDialogConfirmListener later copies
 * effect and effectIndex into the dialog's style state.
 */
package caption.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.effect.ActionFade;
import com.aliyun.svideo.sdk.external.struct.effect.ActionScale;
import com.aliyun.svideo.sdk.external.struct.effect.ActionTranslate;
import com.aliyun.svideo.sdk.external.struct.effect.ActionWipe;

import util.ToastUtils;
import videoeditor.videdit.R;
import videoeditor.videdit.editor.editor.EditorActivity;
import videoeditor.videdit.editor.effects.caption.TextDialog;

public class TextStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public TextDialog.OnEffectSelectListener listener;

    /**
     * -1 means no row is selected, so no icon starts highlighted.
     */
    public int selectedIndex = -1;

    public TextStyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count follows TextDialog.EFFECT_NAMES, while looks and actions exist only for
        // positions 0 to 7.
        return TextDialog.EFFECT_NAMES.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
        // Icons and labels are tied to positions, so this order has to match the actions built in
        // the holder's click switch.
        switch (position) {
            case 0:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_no_icon);
                effectViewHolder.label.setText(R.string.effect_normal);
                break;
            case 1:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_translation_up_icon);
                effectViewHolder.label.setText(R.string.effect_translation_up);
                break;
            case 2:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_translation_down_icon);
                effectViewHolder.label.setText(R.string.effect_translation_down);
                break;
            case 3:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_translation_left_icon);
                effectViewHolder.label.setText(R.string.effect_translation_left);
                break;
            case 4:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_translation_right_icon);
                effectViewHolder.label.setText(R.string.effect_translation_right);
                break;
            case 5:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_dissolve_icon);
                effectViewHolder.label.setText(R.string.effect_dissolve);
                break;
            case 6:
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_wipe_icon);
                effectViewHolder.label.setText(R.string.effect_wipe);
                break;
            case 7:
                // Zoom out reuses the dissolve icon and differs only by its label.
                effectViewHolder.icon.setImageResource(R.drawable.svideo_effect_dissolve_icon);
                effectViewHolder.label.setText(R.string.effect_zoom_out);
                break;
            default:
                break;
        }
        // Selection is shown on the icon, not on the whole row.
        if (position == selectedIndex) {
            effectViewHolder.icon.setSelected(true);
        } else {
            effectViewHolder.icon.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cast to EditorActivity to get its layout inflater, and the item is
        // inflated without a parent.
        View rootView = ((EditorActivity) context).getLayoutInflater().inflate(R.layout.text_effect_item, null);
        EffectViewHolder vh = new EffectViewHolder(rootView);
        return vh;
    }


    /**
     * An inner class, so each holder can reach the adapter's listener and selectedIndex through
     * getAdapter.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {


        public ImageView icon;
        public TextView label;


        public EffectViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be a TextDialog.TextDialogEffectSelector, since its dialog field
                    // is the dialog being changed. Any other listener type throws here.
                    TextDialog.OnEffectSelectListener effectListener = getAdapter().listener;
                    if (effectListener != null) {
                        int pos = getAdapterPosition();
                        TextDialog dialog = ((TextDialog.TextDialogEffectSelector) effectListener).dialog;
                        // The tip toast appears on every tap while showEffectTip is set.
                        if (dialog.showEffectTip) {
                            ToastUtils.show(dialog.editText.getContext(), dialog.editText.getContext().getString(R.string.text_effect_tip));
                        }
                        // effectIndex is set for any position. For a position outside 0 to 7, the
                        // switch leaves the previous effect in place.
                        dialog.effectIndex = pos;
                        // 根据选中位置创建对应的动画效果
                        switch (pos) {
                            // Position 0 means no animation, so the effect is null.
                            case 0:
                                dialog.effect = null;
                                break;
                            // Positions 1 to 4 move the text by 1.0 along one axis, matching their
                            // labels: up is +1 on Y, down is -1 on Y, left is -1 on X and right is
                            // +1 on X.
                            case 1:
                                dialog.effect = new ActionTranslate();
                                ((ActionTranslate) dialog.effect).setToPointY(1.0F);
                                break;
                            case 2:
                                dialog.effect = new ActionTranslate();
                                ((ActionTranslate) dialog.effect).setToPointY(-1.0F);
                                break;
                            case 3:
                                dialog.effect = new ActionTranslate();
                                ((ActionTranslate) dialog.effect).setToPointX(-1.0F);
                                break;
                            case 4:
                                dialog.effect = new ActionTranslate();
                                ((ActionTranslate) dialog.effect).setToPointX(1.0F);
                                break;
                            case 5:
                                // Dissolve fades alpha from 1.0 to 0.2, so the text ends faint
                                // rather than fully hidden.
                                dialog.effect = new ActionFade();
                                ((ActionFade) dialog.effect).setFromAlpha(1.0F);
                                ((ActionFade) dialog.effect).setToAlpha(0.2F);
                                break;
                            case 6:
                                // The wipe mode and direction values go to the animation action as
                                // they are.
                                dialog.effect = new ActionWipe();
                                ((ActionWipe) dialog.effect).setWipeMode(1);
                                ((ActionWipe) dialog.effect).setDirection(2);
                                break;
                            case 7:
                                // Zoom out scales from 1.0 to 0.25, which is a quarter of full
                                // size.
                                dialog.effect = new ActionScale();
                                ((ActionScale) dialog.effect).setFromScale(1.0F);
                                ((ActionScale) dialog.effect).setToScale(0.25F);
                                break;
                            default:
                                break;
                        }
                        // The whole list is redrawn so that the previously selected icon is
                        // cleared as well.
                        getAdapter().selectedIndex = getAdapterPosition();
                        getAdapter().notifyDataSetChanged();
                    }

                }
            });
            label = itemView.findViewById(R.id.item_label);
        }

        /**
         * Gives the holder's anonymous click listener access to the enclosing adapter.
         */
        final TextStyleAdapter getAdapter() {
            return TextStyleAdapter.this;
        }
    }
}
