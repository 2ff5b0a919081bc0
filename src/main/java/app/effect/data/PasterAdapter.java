/*
 * Lists paster resources as RecyclerView rows whose look depends on whether each one is applied,
 * downloading or can be downloaded. Items are ValueHolder wrappers around ResourceForm.
 * updateItems merges a new list into the current one, keeping entries that are already there, and
 * sorts the result with ResourceComparator. Full binds set the button state from the item's flags,
 * and payload binds for download_start and download_finish change only the progress and button
 * views. Clicks cast the context to MorePasterActivity and the listener to its ItemActionListener.
 * That activity's stickerList and loader drive the download request.
 */
package app.effect.data;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.CommonUtil;
import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import effects.paster.WebPageDialog;
import image.loader.GlideImageLoader;
import app.effect.net.request.PasterResponseCallback;
import videoeditor.videdit.editor.R;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;

/**
 * Both the context and the listener must be of the MorePasterActivity types the click handlers
 * cast to; any other type throws ClassCastException on the first such click.
 */
public class PasterAdapter extends RecyclerView.Adapter {

    public Context context;
    public PasterClickListener listener;

    /**
     * These int constants are what getItemViewType returns, and onBindViewHolder switches on them.
     */
    public @interface ITEM_TYPE {
        int NONE = 0;
        int APPLY = 1;
        int NORMAL = 2;
        int DOWNLOAD = 3;
    }

    /**
     * Kept sorted by comparator after every updateItems, so a row's position follows that sort
     * order.
     */
    public List<ValueHolder<ResourceForm>> items = new ArrayList<>();
    /**
     * While this holds any entry, updateItems returns without changing the list.
     */
    public ArrayList<ResourceForm> downloading = new ArrayList<>();
    public Comparator<ValueHolder<ResourceForm>> comparator = new ResourceComparator();

    public PasterAdapter(Context context){
        this.context = context;
    }

    // Implemented by MorePasterActivity.ItemActionListener, to which the adapter casts it.
    public interface PasterClickListener {
    }

    /**
     * Orders null holders first, then enabled before not enabled, then a null value before a
     * non-null one, then ascending id. For example, an enabled item with id 9 comes before a
     * disabled one with id 2, and among disabled items id 2 comes before id 5.
     */
    public class ResourceComparator implements Comparator<ValueHolder<ResourceForm>> {

        @Override
        public int compare(ValueHolder<ResourceForm> o1, ValueHolder<ResourceForm> o2) {
            if(o1 == null && o2 == null){ return 0; }
            if(o1 == null && o2 != null){ return -1;}
            if(o1 != null && o2 == null){ return 1; }
            if(o1.enabled && !o2.enabled){ return -1; }
            if(!o1.enabled && o2.enabled){ return 1; }
            if(o1.value == null && o2.value == null){ return 0; }
            if(o1.value != null && o2.value == null){ return 1; }
            if(o1.value == null && o2.value != null){ return -1; }
            if(o1.value != null && o2.value != null){
                // By this point both values are non-null, so equal ids give 0, a larger o1 id
                // gives 1, and the fall-through below gives -1.
                if(o1.value.getId() >= o2.value.getId()) {
                    return o1.value.getId() == o2.value.getId() ? 0 : 1;
                }
            }
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @ITEM_TYPE
    public int getItemViewType(int position) {
        // Positions outside the list map to NONE and are not looked up, so this never throws for a
        // bad index.
        if (position < 0 || position >= items.size()) {
            return ITEM_TYPE.NONE;
        }
        ValueHolder<ResourceForm> item = items.get(position);
        // enabled wins over dirty: an enabled item shows APPLY even if dirty is also set.
        return item.enabled ? ITEM_TYPE.APPLY : (item.dirty ? ITEM_TYPE.DOWNLOAD : ITEM_TYPE.NORMAL);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only APPLY, NORMAL and DOWNLOAD get a case; a position outside the list would already
        // fail at items.get below.
        PasterHolder pasterHolder = (PasterHolder) holder;
        int viewType = getItemViewType(position);
        ValueHolder<ResourceForm> item = items.get(position);
        switch (viewType) {
            case ITEM_TYPE.APPLY:
                ((PasterHolder) holder).applyButton.setText("Apply");
                ((PasterHolder) holder).applyButton.setVisibility(View.VISIBLE);
                ((PasterHolder) holder).progressBar.setVisibility(View.GONE);
                ((PasterHolder) holder).applyButton.setTextColor(Color.WHITE);
                ((PasterHolder) holder).applyButton.setBackgroundResource(R.drawable.bg_red_all_btn);
                ((PasterHolder) holder).optionButton.setVisibility(View.GONE);
                break;
            // The label is built from the form's sort value followed by the words MB Download.
            case ITEM_TYPE.NORMAL:
                ((PasterHolder) holder).applyButton.setText(items.get(position).value.getSort()+" MB Download ");
                ((PasterHolder) holder).applyButton.setVisibility(View.VISIBLE);
                ((PasterHolder) holder).progressBar.setVisibility(View.GONE);
                ((PasterHolder) holder).optionButton.setVisibility(View.GONE);
                ((PasterHolder) holder).applyButton.setBackgroundResource(R.drawable.bg_blue_all_btn);
                break;
            case ITEM_TYPE.DOWNLOAD:
                ((PasterHolder) holder).applyButton.setVisibility(View.GONE);
                ((PasterHolder) holder).progressBar.setVisibility(View.VISIBLE);
                ((PasterHolder) holder).optionButton.setVisibility(View.GONE);
                break;
        }
        // Each full bind resets progress to zero, so a recycled row does not keep another item's
        // progress.
        pasterHolder.progressBar.setProgress(0);
        // Name and icon reload only when the holder's position or item changes. Position starts at
        // -1, so the first bind always loads them.
        if (position != pasterHolder.position || item != pasterHolder.item) {
            pasterHolder.item = item;
            pasterHolder.position = position;
            ResourceForm form = item.value;
            pasterHolder.nameView.setText(form.getName());
            GlideImageLoader gl = new GlideImageLoader();
            gl.load(pasterHolder.iconView.getContext(), form.getIcon());
            gl.requestBuilder.into(pasterHolder.iconView);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        PasterHolder pasterHolder = (PasterHolder) holder;
        // Payload binds take a lock on the class object, so two of them never run their view
        // changes at the same time.
        synchronized (PasterAdapter.class) {
            // Payloads are applied in order, so when both arrive together the later one decides
            // what the row shows; anything other than these two strings is ignored.
            if (payloads != null && payloads.size() != 0) {
                Iterator iterator = payloads.iterator();
                while (iterator.hasNext()) {
                    Object payload = iterator.next();
                    if ("download_start".equals(payload)) {
                        pasterHolder.progressBar.setVisibility(View.VISIBLE);
                        pasterHolder.progressBar.setProgress(0);
                    }else if ("download_finish".equals(payload)) {
                        pasterHolder.progressBar.setVisibility(View.GONE);
                        pasterHolder.optionButton.setVisibility(View.GONE);
                        pasterHolder.progressBar.setProgress(0);
                        pasterHolder.applyButton.setText("Apply");
                        pasterHolder.applyButton.setVisibility(View.VISIBLE);
                        pasterHolder.applyButton.setTextColor(Color.WHITE);
                        pasterHolder.applyButton.setBackgroundResource(R.drawable.bg_red_all_btn);
                    }
                }
            }else {
                // With no payloads this does a full bind, which is what RecyclerView expects from
                // the three-argument form.
                onBindViewHolder(pasterHolder,position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share the item_pter layout; only the bind step tells them apart.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pter, parent, false);
        RecyclerView.ViewHolder holder = new PasterHolder(convertView);
        return holder;
    }

    public class PasterHolder extends RecyclerView.ViewHolder {
        public ImageView iconView, optionButton;
        public TextView nameView,subtitleView, applyButton;
        public ProgressBar progressBar;

        public ValueHolder<ResourceForm> item;
        /**
         * Stays at -1 until the first full bind, so the check there always loads the name and icon
         * the first time; payload binds never update it.
         */
        public int position = -1;


        public PasterHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text_name);
            subtitleView = view.findViewById(R.id.text_description);
            iconView = view.findViewById(R.id.item_background);
            progressBar = view.findViewById(R.id.item_progress);
            optionButton = view.findViewById(R.id.item_option);
            applyButton = view.findViewById(R.id.item_apply);
            // This initial text is replaced by every full bind.
            applyButton.setText(context.getResources().getString(R.string.ok));
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's item and position from the last full bind, not the
                    // current adapter position.
                    if (item.enabled) {
                        if (listener != null) {
                            ((MorePasterActivity.ItemActionListener) listener).select(position, item);
                        }
                    } else {
                        if (listener != null) {
                            MorePasterActivity.ItemActionListener handler = (MorePasterActivity.ItemActionListener) listener;
                            MorePasterActivity activity = (MorePasterActivity) context;
                            if (!CommonUtil.hasNetwork(activity)) {
                                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                            } else if (CommonUtil.SDFreeSize() < 10000000L) {
                                Toast.makeText(activity, R.string.sdcard_not_enough, Toast.LENGTH_SHORT).show();
                            } else if (!activity.stickerList.contains(item.value)) {
                                // Remember the paster as downloading, then fetch it
                                activity.stickerList.add(item.value);
                                // The form was recorded just above, so repeated taps on the same
                                // item send no second request while it stays in stickerList.
                                ResourceForm form = item.value;
                                EffectLoader loader = activity.loader;
                                String previewUrl = form.getPreviewUrl();
                                // The callback gets the holder's last bound position and item. It
                                // reaches the activity's handler once the preview request returns
                                // through PasterResponseCallback and the loader's fetcher.
                                PasterSuccessCallback callback = new PasterSuccessCallback(handler, item, position, form);
                                HttpRequest.get("" + previewUrl, null, new PasterResponseCallback(loader.fetcher, callback));
                            }
                        }
                    }
                }
            });
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ((MorePasterActivity.ItemActionListener) listener).select(position, item);
                    }
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("==clicker","====");
                    // A tap on the row body opens a web dialog for the preview URL, and does
                    // nothing when that URL is null or empty.
                    if (item.value.getPreviewUrl() == null || "".equals(item.value.getPreviewUrl())) {
                        return;
                    }
                    DialogFragment fragment = WebPageDialog.newInstance(item.value.getPreviewUrl(), item.value.getName(), item.value.getId());
                    if (fragment != null) {
                        fragment.show(((MorePasterActivity)context).getSupportFragmentManager(), "shortvideo_overlay");
                    }
                }
            });
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the icon passes the form's description as the dialog's URL
                    // argument. It stops early on a null or empty description, the same way the
                    // row body click does.
                    if (item.value.getDescription() == null || "".equals(item.value.getDescription())) {
                        return;
                    }
                    DialogFragment fragment = WebPageDialog.newInstance(item.value.getDescription(), item.value.getName(), item.value.getId());
                    if (fragment != null) {
                        fragment.show(((MorePasterActivity)context).getSupportFragmentManager(), "shortvideo_overlay");
                    }
                }
            });
        }
    }

    /**
     * Merges instead of replacing. For items [A, B] and newItems [B, C], A is removed and C is
     * added, and the list is then sorted. B keeps its instance, so the identity check in
     * onBindViewHolder skips reloading its icon unless its position changes.
     */
    public synchronized void updateItems(List<ValueHolder<ResourceForm>> newItems) {
        if (downloading.size() != 0) {
            return;
        }
        ArrayList<ValueHolder<ResourceForm>> delRes = new ArrayList<ValueHolder<ResourceForm>>();

        // Membership is tested with equals, so the removal set is collected first and removed in
        // one call, not while iterating over items.
        for (ValueHolder<ResourceForm> holder : items) {
            if (!newItems.contains(holder)) {
                delRes.add(holder);
            }
        }
        items.removeAll(delRes);

        // The contains check also stops duplicates in newItems from being added twice.
        for (ValueHolder<ResourceForm> r : newItems) {
            if (!items.contains(r)) {
                items.add(r);
            }
        }

        Collections.sort(items, comparator);

        // A full refresh, since the merge and the sort can move any row.
        this.notifyDataSetChanged();
    }

}
