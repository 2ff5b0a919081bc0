/*
 * Lists captions in a two-column grid and lets the user fetch and apply them. The list is
 * requested from the server on each start, and ResourceListener shows the local captions first,
 * then the server's. Downloads are queued one at a time, with progress shown in the caption's row.
 * The back button shows a loaded interstitial before leaving, and the manage button opens
 * EffectManagerActivity on its captions tab.
 */
package com.quarilor.vlogvideoeditor.editor.effectmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.FontForm;
import com.aliyun.svideo.sdk.external.struct.form.PasterForm;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.effect.data.DownloadQueue;
import app.effect.data.InterstitialLoadCallback;
import app.effect.data.ResourceAdapter;
import app.effect.data.ResourceFilterCallback;
import app.effect.data.ResourceLoader;
import app.effect.data.ValueHolder;
import app.effect.net.request.StickerListCallback;
import download.manager.DownloadListener;
import download.manager.DownloadManager;
import download.manager.DownloadTask;
import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VEditor;

/**
 * Caption picker: local captions (effect type 6) merged with the server's. Download fetches a
 * caption's pasters, then its fonts, then the files; Apply returns "selected_id" with RESULT_OK.
 */
public class MoreCaptionActivity extends AppCompatActivity implements ResourceAdapter.ResourceHost, View.OnClickListener {

    /**
     * The full class name serves as the log tag.
     */
    public static final String TAG = MoreCaptionActivity.class.getName();

    public RecyclerView recyclerView;
    public ImageButton backButton;
    public ImageButton moreButton;
    public ResourceAdapter adapter;
    public ResourceLoader loader = new ResourceLoader();
    /** Fonts still loading per row position. */
    public Map<Integer, Integer> fontCounts = new HashMap<>();
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_asset);
        ((TextView) findViewById(R.id.title)).setText(R.string.captions);
        backButton = findViewById(R.id.btn_close);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_manage);
        moreButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        // The adapter starts with an empty list, which onStart's request fills through
        // ResourceListener.
        adapter = new ResourceAdapter(new ArrayList<ValueHolder<ResourceForm>>(), this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // The grid has two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The caption list is requested again on every onStart. The base address comes from
        // VEditor.enterbuildnumber, and the result passes through ResourceFilterCallback before it
        // reaches ResourceListener.
        HttpRequest.get(VEditor.enterbuildnumber("QXVnIDEwLCAyMDEyIC0gQ29udmVydGVyLlRvU3RyaW5nKCBCaXRD")
                + "/shortvideo/caption/captions.json", new StickerListCallback(loader.fetcher, new ResourceFilterCallback(loader, new ResourceListener())));
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == moreButton) {
            Intent intent = new Intent(this, EffectManagerActivity.class);
            // Tab 1 of EffectManagerActivity is the captions tab, which lists effect type 6.
            intent.putExtra("key_tab", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A loaded ad is shown, and the activity finishes straight after, whether an ad was loaded
        // or not.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        super.onBackPressed();
    }

    /** Shows the local captions (applicable) and the server's others. */
    public class ResourceListener implements ResourceLoader.Listener {
        /**
         * Local entries come first and are flagged true. A null remote list, as after an error,
         * shows the local ones only.
         */
        public void onResult(List<ResourceForm> local, List<ResourceForm> remote, Throwable error) {
            List<ValueHolder<ResourceForm>> items = new ArrayList<>();
            for (ResourceForm form : local) {
                items.add(new ValueHolder<>(form, true));
            }
            if (remote != null) {
                for (ResourceForm form : remote) {
                    items.add(new ValueHolder<>(form, false));
                }
            }
            // The whole list is replaced at once, so a repeated onStart does not add duplicate
            // rows.
            adapter.replaceItems(items);
        }
    }

    /**
     * The caption's pasters and fonts are known: downloads the paster files (effect type 6) and the
     * font files (effect type 1) one after another, showing progress in the row, then marks it
     * applicable.
     */
    public static void onFontsLoaded(final MoreCaptionActivity activity, final ValueHolder<ResourceForm> item, List fonts, final int position) {
        ResourceForm form = item.value;
        // One listener is shared by every queued task, so progress from paster and font downloads
        // all goes to the same row position.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(int taskId, long totalBytes, long progressBytes, long speed, int progress) {
                // The holder is looked up on every report because rows are recycled. It is null
                // while the row at that position is not laid out.
                activity.adapter.updateProgress((ResourceAdapter.ResourceHolder) activity.recyclerView.findViewHolderForAdapterPosition(position), progress, position);
            }

            @Override
            public void onFinished(int taskId, String filePath) {
                // markSelected runs each time a queued task finishes, not once for the whole
                // queue.
                activity.adapter.markSelected(item);
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable throwable) {
                // On any failed task the item's dirty flag is cleared and every row is redrawn.
                ToastUtil.showToast(activity, R.string.download_failed);
                item.dirty = false;
                activity.adapter.notifyDataSetChanged();
            }
        };
        // Paster files are queued first and fonts after them, in the order the queue will run
        // them.
        List<DownloadTask> tasks = new ArrayList<>();
        for (PasterForm paster : form.getPasterList()) {
            tasks.add(pasterTask(form, paster));
        }
        for (Object o : fonts) {
            tasks.add(fontTask((FontForm) o));
        }
        DownloadQueue queue = new DownloadQueue();
        for (DownloadTask task : tasks) {
            // Each task is registered with the manager under its URL, and its id is queued with
            // the shared listener. startNext then begins the first one.
            queue.enqueue(DownloadManager.getInstance().addTask(task, task.url).downloadId, listener);
        }
        queue.startNext();
    }

    /** The download of one paster file of a caption, stored as effect type 6. */
    public static DownloadTask pasterTask(ResourceForm form, PasterForm paster) {
        DownloadTask task = new DownloadTask();
        // Effect type 6 stores the file with the caption's details and the paster's own details
        // side by side.
        task.resourceType = 6;
        task.id = form.getId();
        task.name = form.getName();
        task.description = form.getDescription();
        task.icon = form.getIcon();
        task.isNew = form.getIsNew();
        task.level = form.getLevel();
        task.previewUrl = form.getPreviewUrl();
        task.sort = form.getSort();
        task.pasterId = paster.getId();
        task.pasterName = paster.getName();
        task.pasterIcon = paster.getIcon();
        task.pasterPriority = paster.getPriority();
        task.pasterSort = paster.getSort();
        task.pasterPreviewUrl = paster.getPreviewUrl();
        task.type = paster.getType();
        task.md5 = paster.getMD5();
        task.url = paster.getDownloadUrl();
        // downloadUrl repeats url, and both come from the paster's download URL.
        task.downloadUrl = task.url;
        return task;
    }

    /**
     * The download of a caption font, stored as effect type 1, each in a folder of its own where
     * the text dialog's font list finds it.
     */
    public static DownloadTask fontTask(FontForm font) {
        DownloadTask task = new DownloadTask();
        task.resourceType = 1;
        task.id = font.getId();
        task.url = font.getUrl();
        task.downloadUrl = task.url;
        // The file name is the last segment of the URL, so a URL ending in /fonts/a.ttf gives
        // a.ttf.
        task.name = Uri.parse(font.getUrl()).getLastPathSegment();
        // Font id 5 with the name a.ttf gives font/5/a.ttf under the default save root.
        task.path = new File(FileDownloadUtils.getDefaultSaveRootPath(), "font/" + font.getId() + "/" + task.name).getPath();
        return task;
    }
}
