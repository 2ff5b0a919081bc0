/*
 * Builds a paged grid of stored stickers by querying the download manager for rows of effectType
 * 2. Each row fills three parallel lists in the adapter at the same index. A tap, or select after
 * the sticker screen returns, runs PasterPageAdapter.select, which packs the row into a PASTER
 * EffectItem and hands it to the editor's applyEffect. editView stays null until the caller
 * assigns it, as the editor's openOverlayChooser does right after construction, so nothing may be
 * selected before then. The more and close buttons go to listener classes that receive this view.
 */
package videoeditor.videdit.editor.effects.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.svideo.sdk.external.struct.form.PasterForm;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.manager.DownloadManager;
import effects.model.EffectItem;
import effects.model.EffectKind;
import effects.paster.OverlayChooserClickListener;
import effects.paster.OverlayCloseListener;
import effects.paster.PasterAdapterBase;
import effects.paster.PasterImageCallback;
import effects.paster.PasterViewHolder;
import image.loader.GlideImageLoader;
import videoeditor.videdit.R;
import videoeditor.videdit.base.widget.pagerecyclerview.PageRecyclerView;
import videoeditor.videdit.editor.view.VideoEditView;

/**
 * The pasters of the stored stickers in pages; a tap applies one.
 */
public class OverlayChooserView extends FrameLayout {
    /** An OnEditActionListener (close). */
    public Object listener;
    public VideoEditView editView;
    public final PasterPageAdapter adapter;

    public OverlayChooserView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_overlay_chooser, this, true);
        adapter = new PasterPageAdapter(context, this);
        Map<String, String> filter = new HashMap<>();
        // The filter value is passed as the string "2", not as an int.
        filter.put("effectType", String.valueOf(2));
        // The cursor columns follow this list, so getInt(0) is pasterid, index 3 is path and index
        // 4 is id.
        Cursor cursor = DownloadManager.getInstance().getDownloader().queryTasks(filter,
                Arrays.asList("pasterid", "pastername", "pastericon", "path", "id"));
        // Every row appends to all three lists, so index i of pasterForms, paths and stickerIds
        // always describes one row.
        while (cursor.moveToNext()) {
            PasterForm paster = new PasterForm();
            paster.setId(cursor.getInt(0));
            paster.setName(cursor.getString(1));
            paster.setIcon(cursor.getString(2));
            adapter.pasterForms.add(paster);
            adapter.paths.add(cursor.getString(3));
            adapter.stickerIds.add(cursor.getInt(4));
        }
        cursor.close();
        ((PageRecyclerView) findViewById(R.id.overlay_pages)).setPageAdapter(adapter, 2, 4);
        findViewById(R.id.overlay_more).setOnClickListener(new OverlayChooserClickListener(this));
        findViewById(R.id.overlay_close).setOnClickListener(new OverlayCloseListener(this));
    }

    /** Opens the sticker screen for more stickers; its choice returns under request code 1003. */
    public static void handleClick(OverlayChooserView view) {
        ((Activity) view.getContext()).startActivityForResult(new Intent(view.getContext(), MorePasterActivity.class), 1003);
    }

    /** Selects and applies the first paster of a stored sticker. */
    public void select(int stickerId) {
        // indexOf boxes the int and compares by value; an id that is not stored gives -1, and
        // nothing is selected or applied.
        int position = adapter.stickerIds.indexOf(stickerId);
        if (position >= 0) {
            adapter.select(position);
        }
    }

    public static Object getListener(OverlayChooserView view) {
        return view.listener;
    }

    /** One page cell per stored paster; its file is the sticker applied. */
    public static class PasterPageAdapter extends PasterAdapterBase {
        public final OverlayChooserView chooser;
        /**
         * Parallel to pasterForms; these lists are filled only by the chooser's constructor.
         */
        public List<String> paths = new ArrayList<>();
        public List<Integer> stickerIds = new ArrayList<>();

        public PasterPageAdapter(Context context, OverlayChooserView chooser) {
            super(context);
            this.chooser = chooser;
        }

        @Override
        public int getItemCount() {
            // Counting pasterForms alone is enough, because the three lists always grow together.
            return pasterForms.size();
        }

        @Override
        public PasterViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.editor_paster_item, parent, false);
            PasterViewHolder holder = new PasterViewHolder(view);
            holder.imageView = view.findViewById(R.id.paster_image);
            return holder;
        }

        @Override
        public void onBindViewHolder(final PasterViewHolder holder, final int position) {
            GlideImageLoader loader = new GlideImageLoader();
            loader.load(context, pasterForms.get(position).getIcon());
            loader.loadInto(holder.imageView, new PasterImageCallback(this, holder));
            // select calls notifyDataSetChanged, so every cell rebinds and only the new
            // selectedIndex stays highlighted.
            holder.itemView.setSelected(position == selectedIndex);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }

        /**
         * item.id comes from the pasterid column, while select(int) looks rows up by the separate
         * id column held in stickerIds.
         */
        public void select(int position) {
            selectedIndex = position;
            EffectItem item = new EffectItem();
            item.kind = EffectKind.PASTER;
            item.id = pasterForms.get(position).getId();
            item.url = pasterForms.get(position).getIcon();
            item.localPath = paths.get(position);
            chooser.editView.applyEffect(item);
            ((PageRecyclerView) chooser.findViewById(R.id.overlay_pages)).getAdapter().notifyDataSetChanged();
        }
    }
}
