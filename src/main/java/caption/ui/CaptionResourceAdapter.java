/*
 * RecyclerView adapter for caption resource forms. Each row shows a placeholder label, a "more"
 * icon or the form's name, and the row at selectedPosition is drawn as selected. Clicking a row
 * either calls moreListener, or moves selectedPosition, reports a selected EffectItem to
 * selectionListener and redraws the old and new rows. setItems inserts the placeholder only if
 * showPlaceholder is already true, so that flag must be set before the list is given.
 */
package caption.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;

import effects.model.EffectItem;
import effects.model.EffectItemListener;
import videoeditor.videdit.R;
import videoeditor.videdit.base.widget.CircularImageView;

/**
 * 字幕效果列表适配器
 */
public class CaptionResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public Context context;
    // 显示的数据列表
    public ArrayList<ResourceForm> items = new ArrayList<>();
    /**
     * Row drawn as selected. It starts at 0, which is the placeholder row when showPlaceholder is
     * set.
     */
    public int selectedPosition = 0;
    public EffectItemListener selectionListener;
    public OnMoreClickListener moreListener;
    // 为true时在列表首位插入一个占位项
    public boolean showPlaceholder;

    public CaptionResourceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view type only encodes selection: 1 for the row at selectedPosition and 2 for every
     * other row. onCreateViewHolder ignores it and inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == selectedPosition) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ResourceViewHolder.
        ResourceViewHolder vh = (ResourceViewHolder) holder;
        ResourceForm item = items.get(position);
        int type = getItemViewType(position);

        // 占位符
        if (position == 0 && showPlaceholder) {
            vh.nameText.setVisibility(View.VISIBLE);
            vh.thumbnail.setVisibility(View.GONE);
            vh.nameText.setText(R.string.no_caption_resource);
        }
        // 更多按钮
        else if (item.isMore()) {
            vh.nameText.setVisibility(View.GONE);
            vh.thumbnail.setVisibility(View.VISIBLE);
            vh.thumbnail.setImageResource(R.mipmap.caption_more_icon);
        }
        // 显示名称
        else {
            vh.thumbnail.setVisibility(View.GONE);
            vh.nameText.setVisibility(View.VISIBLE);
            vh.nameText.setText(item.getName());
        }

        // The holder is stored as the row's tag so onClick can read its current adapter position.
        // The adapter itself is the click listener for every row.
        vh.itemView.setTag(holder);
        vh.itemView.setOnClickListener(this);

        // Selection is shown through the row view's selected state, so any selected look comes
        // from the item layout's resources.
        switch (type) {
            case 1:
                // Selected
                vh.itemView.setSelected(true);
                break;
            case 2:
                // Normal
                vh.itemView.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.svideo_paster_editor_effect_item, parent, false);
        return new ResourceViewHolder(layout);
    }

    /**
     * Looks up the clicked row from the tag set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder vh = (ResourceViewHolder) v.getTag();
        // The position is read at click time rather than at bind time, so it reflects any inserts
        // or moves made since the row was bound.
        int position = vh.getAdapterPosition();
        ResourceForm item = items.get(position);
        // A "more" row never changes the selection. If neither listener applies, the click has no
        // effect.
        if (item.isMore()) {
            if (moreListener != null) {
                moreListener.onMoreClick();
            }
        } else if (selectionListener != null) {
            EffectItem selected = new EffectItem();
            // Only the selected flag is set; the receiver identifies the resource by the position
            // passed with it. Example: with selectedPosition 2, a click on row 5 sets
            // selectedPosition to 5, reports position 5, then redraws rows 2 and 5.
            selected.selected = true;
            // prevIndex is taken before selectedPosition moves so both the old and new rows can be
            // passed to notifyItemChanged afterwards. selectedPosition is already updated when the listener runs.
            int prevIndex = selectedPosition;
            selectedPosition = vh.getAdapterPosition();
            selectionListener.onItemSelected(selected, vh.getAdapterPosition());
            notifyItemChanged(prevIndex);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * A null list is ignored and the current items are kept. The given list itself becomes the
     * adapter's list, so the placeholder is also added to the caller's list. Example: three forms
     * with showPlaceholder true give four rows, with the empty form at 0.
     */
    public void setItems(ArrayList<ResourceForm> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        if (showPlaceholder) {
            items.add(0, new ResourceForm());
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the thumbnail and name views of one row. Which of the two is visible is decided in
     * onBindViewHolder.
     */
    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView thumbnail;
        public TextView nameText;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageview_thumb_nail);
            nameText = itemView.findViewById(R.id.caption_name);
        }
    }

    /**
     * Called when a row whose form reports isMore is clicked.
     */
    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
