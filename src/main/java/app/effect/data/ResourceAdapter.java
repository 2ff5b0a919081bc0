/*
 * Lists caption resources in a RecyclerView, drawing each row as downloaded, downloading or not
 * downloaded from the enabled and dirty flags of its ValueHolder. onBindViewHolder styles the
 * action button and progress bar for that state, then stores the item and position on the holder
 * for its click listeners. Tapping a downloaded row returns its id to the calling activity;
 * tapping one not yet downloaded fetches its paster list, which PasterFontCallback turns into font
 * requests. markSelected, replaceItems and updateProgress change the flags or the list from
 * outside and redraw.
 */
package app.effect.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.List;

import image.loader.GlideImageLoader;
import effects.paster.WebPageDialog;
import app.effect.net.request.PasterResponseCallback;
import videoeditor.videdit.editor.R;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceHolder> {

    /**
     * The same list object the constructor received; replaceItems edits it in place, so the
     * caller's reference sees every change.
     */
    public List<ValueHolder<ResourceForm>> items;
    /**
     * Must be a MoreCaptionActivity when set, because the action handler casts it; while it is
     * null, action taps do nothing.
     */
    public ResourceHost listener;
    public Context context;

    public ResourceAdapter(List<ValueHolder<ResourceForm>> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Same coding as the MV list (1 downloaded, 3 downloading, 2 not downloaded), but a
        // position outside the list counts as 1 and gets the Apply style.
        int ret;
        if (position >= 0 && position < items.size()) {
            ValueHolder<ResourceForm> vh = items.get(position);
            if (vh.enabled) {
                ret = 1;
            } else if (vh.dirty) {
                ret = 3;
            } else {
                ret = 2;
            }
        } else {
            ret = 1;
        }
        return ret;
    }

    @Override
    public ResourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_caption_item, parent, false);
        return new ResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(ResourceHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1: {
                holder.actionButton.setText("Apply");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
                holder.actionButton.setTextColor(Color.WHITE);
                holder.actionButton.setBackgroundResource(R.drawable.layou_bg_pink_bg);
            }
            break;
            case 2: {
                // Shows the sort value before " MB Download ", so a sort of 4 reads "4 MB Download
                // ".
                holder.actionButton.setText(items.get(position).value.getSort()+" MB Download ");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
                holder.actionButton.setBackgroundResource(R.drawable.gray_bg);
            }
            break;
            case 3: {
                holder.actionButton.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.GONE);
            }
            break;
            default:
                break;
        }

        // Set for every type after the styling, so the listeners of a recycled holder act on this
        // row and not the previous one.
        holder.item = items.get(position);
        holder.position = position;

        ResourceForm resourceForm = holder.item.value;
        holder.nameView.setText(resourceForm.getName());
        holder.descView.setText(resourceForm.getDescription());
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        glideImageLoader.load(holder.iconView.getContext(), resourceForm.getIcon());
        glideImageLoader.requestBuilder.into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Matches by equals rather than identity, so every holder equal to the selected one is marked
     * downloaded, and the whole list is redrawn.
     */
    public synchronized void markSelected(final ValueHolder<ResourceForm> selected) {
        for (ValueHolder<ResourceForm> item : items) {
            if (item.equals(selected)) {
                item.enabled = true;
                item.dirty = false;
            }
        }

        notifyDataSetChanged();
    }

    public synchronized void replaceItems(List<ValueHolder<ResourceForm>> items) {
        //remove
        List<ValueHolder<ResourceForm>> to_delete = new ArrayList<ValueHolder<ResourceForm>>();
        // Items missing from the new list are collected first and removed after the loop, because
        // removing inside the for-each would break the iteration.
        for (ValueHolder<ResourceForm> item : this.items) {
            if (!items.contains(item)) {
                to_delete.add(item);
            }
        }
        this.items.removeAll(to_delete);
        //add
        for (ValueHolder<ResourceForm> item : items) {
            // Surviving items keep their order and new ones are appended once each; with [A, B, C]
            // and a new list [C, D], the result is [C, D].
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void updateProgress(ResourceAdapter.ResourceHolder holder, int progress, int index) {
        // Views are recycled, so progress is drawn only if the holder still shows the row at
        // index.
        if (holder != null && holder.position == index) {
            holder.actionButton.setBackgroundColor(Color.TRANSPARENT);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(progress);
            ValueHolder<ResourceForm> item = holder.item;
            if (item != null) {
                // Marking the item dirty makes later binds of this row use the downloading state
                // (type 3).
                item.dirty = true;
            }
        }
    }

    /**
     * Has no methods; the click handler casts the listener to MoreCaptionActivity to use it.
     */
    public interface ResourceHost {
    }

    public class ResourceHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView actionButton;
        public ImageView iconView;
        public ImageView badgeView;
        public ProgressBar progressBar;
        public ValueHolder<ResourceForm> item;
        public int position;

        public ResourceHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.name_view_id);
            descView = view.findViewById(R.id.desc_view_id);
            actionButton = view.findViewById(R.id.action_id);
            iconView = view.findViewById(R.id.cover_id);
            progressBar = view.findViewById(R.id.progress_bar_id);
            badgeView = view.findViewById(R.id.new_id);

            actionButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (item.enabled) {
                            // return the chosen caption to the caller
                            Activity activity = (MoreCaptionActivity) listener;
                            Intent intent = new Intent();
                            // The id travels as the extra selected_id with RESULT_OK before the
                            // activity finishes.
                            intent.putExtra("selected_id", item.value.getId());
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            MoreCaptionActivity activity = (MoreCaptionActivity) listener;
                            if (!CommonUtil.hasNetwork(activity)) {
                                ToastUtil.showToast(activity, R.string.no_network);
                            } else {
                                ResourceForm form = item.value;
                                List pasters = new ArrayList<>();
                                // Created fresh on each tap, so fonts are deduplicated only among
                                // the pasters of this one resource.
                                List<Integer> fontIds = new ArrayList<>();
                                ResourceLoader loader = activity.loader;
                                String previewUrl = form.getPreviewUrl();
                                PasterFontCallback callback = new PasterFontCallback(activity, item, position, fontIds, pasters);
                                // Fetches the resource's preview URL; PasterResponseCallback takes
                                // the response with the loader's fetcher and the
                                // PasterFontCallback built for this row.
                                HttpRequest.get("" + previewUrl, null, new PasterResponseCallback(loader.fetcher, callback));
                            }
                        }
                    }
                }
            });

            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web preview opens only for a preview URL that is not empty, with the
                    // resource name and id, in a dialog tagged shortvideo_caption on the context's
                    // fragment manager, so context must be a MoreCaptionActivity.
                    if (item.value.getPreviewUrl() != null) {
                        if (!"".equals(item.value.getPreviewUrl())) {
                            DialogFragment webPageDialog = WebPageDialog.newInstance(item.value.getPreviewUrl(), item.value.getName(), item.value.getId());
                            if (webPageDialog != null) {
                                webPageDialog.show(((MoreCaptionActivity) context).getSupportFragmentManager(),"shortvideo_caption");
                            }
                        }
                    }
                }
            });
        }
    }
}
