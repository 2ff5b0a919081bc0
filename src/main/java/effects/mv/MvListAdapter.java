/*
 * Drives a RecyclerView row of MV choices. Position 0 is a fixed "no MV" item, the last position
 * opens MoreMVActivity for a result, and the positions in between show entries of mvForms with
 * their icons. Every row uses one layout and one MvViewHolder. onBindViewHolder fills the holder
 * and makes the adapter its click handler, and onClick moves the check mark from selectedHolder to
 * the tapped holder before calling selectMv. selectMv turns the form at that index into an
 * EffectItem of kind MV, passes it to the listener and records its id in selectedId, which is
 * later handed to MoreMVActivity.
 */
package effects.mv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

import java.util.ArrayList;
import java.util.List;

import image.loader.GlideImageLoader;
import image.loader.LoadOptions;
import image.loader.ResultCallback;

import effects.model.EffectItem;
import effects.model.EffectItemListener;
import effects.model.EffectKind;

import videoeditor.videdit.R;
import videoeditor.videdit.base.widget.CircularImageView;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreMVActivity;

public class MvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public EffectItemListener listener;
    /**
     * Indexed by adapter position: the row at position p shows mvForms.get(p). With n forms there
     * are n + 1 rows, and element 0 is never drawn as an ordinary row, but a tap on row 0 still
     * selects it through selectMv(0).
     */
    public List<IMVForm> mvForms = new ArrayList<>();
    /**
     * Holder currently showing the check mark, remembered so onClick can turn it back to its
     * thumbnail.
     */
    public MvViewHolder selectedHolder;
    /**
     * Starts at 0, so the first row is drawn checked until a tap moves the selection.
     */
    public int selectedPosition = 0;
    /**
     * Id of the last form passed through selectMv; it stays 0 until one is selected.
     */
    public int selectedId;
    public MvListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra row beyond mvForms. For example, 4 forms give 5 rows at positions 0 to 4,
        // where 0 is the first item and 4 is the "more" item.
        return mvForms.size() + 1;
    }

    // 0：首项，2：末尾的“更多”项，1：普通 MV 项
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // With an empty mvForms there is a single row, position 0, and it counts as the first item
        // because this test runs before the last-position test.
        if (position == 0) {
            viewType = 0;
        } else if (position == getItemCount() - 1) {
            viewType = 2;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MvViewHolder holder = (MvViewHolder) viewHolder;
        String title = context.getString(R.string.no_mv);
        int itemType = getItemViewType(position);
        // Reset to the adapter on every bind because holders are recycled; without this, a holder
        // once used for the "more" row would keep launching the activity.
        holder.itemView.setOnClickListener(this);
        if (itemType == 0) {
            // The loader delivers the drawable through the callback, which puts it into this
            // holder's thumbnail.
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.requestImage(context, R.mipmap.mv_none_icon, new LoadOptions());
            imageLoader.loadInto(holder.thumbnail, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Drawable drawable=(Drawable)result;
                    holder.thumbnail.setImageDrawable(drawable);
                }
            });
        } else if (itemType == 2) {
            title = context.getString(R.string.more);
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.requestImage(context, R.mipmap.mv_more_icon, new LoadOptions());
            imageLoader.loadInto(holder.thumbnail, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Drawable drawable=(Drawable)result;
                    holder.thumbnail.setImageDrawable(drawable);
                }
            });

            // Replaces the adapter as listener, so taps on this row never reach onClick and never
            // change the selection.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MoreMVActivity.class);
                    intent.putExtra("selected_id", selectedId);
                    ((Activity) context).startActivityForResult(intent, 1002);

                }
            });
        } else {
            // Position doubles as the list index here (see mvForms).
            IMVForm form = mvForms.get(position);
            title = form.getName();
            GlideImageLoader imageLoader = new GlideImageLoader();
            imageLoader.load(context, form.getIcon());
            imageLoader.loadInto(holder.thumbnail, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    Drawable drawable=(Drawable)result;
                    holder.thumbnail.setImageDrawable(drawable);
                }
            });
        }

        // The selected row swaps its thumbnail for the check icon and becomes selectedHolder.
        // Every other row is reset to the plain look, since a recycled holder may still show the
        // check.
        if (selectedPosition == position) {
            holder.thumbnail.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            selectedHolder = holder;
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.titleText.setText(title);
        // onClick reads the holder back from this tag.
        holder.itemView.setTag(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same item layout; the type only changes what onBindViewHolder
        // puts into it.
        View view = LayoutInflater.from(context).inflate(R.layout.editor_mv_item, parent, false);
        MvViewHolder holder = new MvViewHolder(view);
        holder.container = view.findViewById(R.id.mv_item_container);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while no listener is set, and tapping the selected position again, or a
        // holder with no adapter position, is ignored.
        if (listener != null) {
            MvViewHolder holder = (MvViewHolder) v.getTag();
            int position = holder.getAdapterPosition();
            if (selectedPosition == position || position == RecyclerView.NO_POSITION) {
                return;
            }

            // The old holder is reset before the new one is marked, so only one row shows the
            // check.
            if (selectedHolder != null) {
                selectedHolder.thumbnail.setVisibility(View.VISIBLE);
                selectedHolder.checkIcon.setVisibility(View.GONE);
            }

            holder.thumbnail.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);

            selectedPosition = position;
            selectedHolder = holder;
            selectMv(position);
        }
    }

    /**
     * Positions outside mvForms are ignored with no callback. selectedId is updated even when no
     * listener is set, while selectedPosition and the check mark are left to the caller, as
     * onClick sets them before calling.
     */
    public void selectMv(int position) {
        if (position >= 0 && position < mvForms.size()) {
            EffectItem item = new EffectItem();
            item.kind = EffectKind.MV;
            item.aspectList = mvForms.get(position).getAspectList();
            item.id = mvForms.get(position).getId();
            selectedId = mvForms.get(position).getId();
            if (listener != null) {
                listener.onItemSelected(item, selectedId);
            }
        }
    }

    public static class MvViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView thumbnail;
        public TextView titleText;
        public ImageView checkIcon;
        /**
         * Set by onCreateViewHolder after construction, not by the constructor.
         */
        public FrameLayout container;

        public MvViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mv_item_thumbnail);
            titleText = itemView.findViewById(R.id.mv_item_title);
            checkIcon = itemView.findViewById(R.id.mv_item_check);
        }
    }
}
