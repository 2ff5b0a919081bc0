/*
 * Lists MV templates in a two-column grid and returns the chosen template's id to the caller. Each
 * onStart issues a network request whose listener merges remote and local forms into the adapter's
 * list. A tap reaches onItemSelected through the adapter's host and finishes with RESULT_OK, while
 * back finishes with RESULT_CANCELED and the id it was started with. MvDownloadCallback tracks one
 * item's download through the adapter's downloadingForms, and any non-empty state there stops
 * onResult from changing the list. onResult, onError and onFinished all change that state while
 * holding the adapter's lock.
 */
package com.quarilor.vlogvideoeditor.editor.effectmanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.data.EffectLoader;
import app.effect.data.IMVAdapter;
import app.effect.data.ImvFormCallback;
import app.effect.data.ValueHolder;
import app.effect.net.request.MvListCallback;
import app.effect.net.request.ResourceFetcher;
import download.manager.DownloadListener;
import download.manager.DownloadManager;
import download.manager.DownloadTask;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VEditor;

public class MoreMVActivity extends AppCompatActivity implements IMVAdapter.IMVHost, View.OnClickListener {

    public static final String TAG = MoreMVActivity.class.getName();

    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageButton backButton;
    public ImageButton moreButton;

    public IMVAdapter adapter;
    public EffectLoader loader = new EffectLoader();

    public AsyncTask<Void, Void, List<ValueHolder<IMVForm>>> loadTask;

    public List<IMVForm> mvList = null;

    /**
     * Read from the "selected_id" extra when the activity is created, and sent back unchanged when
     * the user leaves without choosing.
     */
    public int selectedId;

    public String title = "MV";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the starting intent carries no such extra.
        selectedId = getIntent().getIntExtra("selected_id", 0);
        setContentView(R.layout.activity_more_asset);
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        backButton = findViewById(R.id.btn_close);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_manage);
        moreButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new IMVAdapter(this);
        recyclerView.setAdapter(adapter);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(MoreMVActivity.this, 2));
        // The adapter reports taps through host, which leads to onItemSelected.
        adapter.host = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // local is dereferenced without a check, so it must be non-null, while a null remote
        // counts as zero items.
        EffectLoader.LoadCallback<IMVForm> listener = new EffectLoader.LoadCallback<IMVForm>() {
            @Override
            public void onResult(List<IMVForm> local, List<IMVForm> remote, Throwable error) {
                Log.d("moreMv", "localSize : " + local.size() + " ,remoteSize : " + (remote == null ? 0 : remote.size()));
                // Remote forms are wrapped with false and local ones with true. With 3 remote and
                // 2 local forms, items holds 5 holders, the remote ones first.
                List<ValueHolder<IMVForm>> items = new ArrayList<>();
                List<ValueHolder<IMVForm>> localItems = new ArrayList<>();
                for (IMVForm form : local) {
                    localItems.add(new ValueHolder<IMVForm>(form, true));
                }
                if (remote != null ) {
                    for (IMVForm form : remote) {
                        items.add(new ValueHolder<IMVForm>(form, false));
                    }
                }
                items.addAll(localItems);
                IMVAdapter mvAdapter = adapter;
                // This is the same lock the download callbacks take, so a download cannot start
                // being tracked halfway through a merge.
                synchronized (mvAdapter) {
                    // The list is only replaced while no download is running
                    if (mvAdapter.downloadingForms.size() == 0) {
                        // Stale entries are gathered first and removed afterwards, because
                        // removing during the for-each would throw a
                        // ConcurrentModificationException. Both contains checks rely on
                        // ValueHolder equality, so a holder already in the list keeps its own
                        // instance and flags.
                        List<ValueHolder<IMVForm>> removed = new ArrayList<>();
                        for (ValueHolder<IMVForm> item : mvAdapter.items) {
                            if (!items.contains(item)) {
                                removed.add(item);
                            }
                        }
                        mvAdapter.items.removeAll(removed);
                        for (ValueHolder<IMVForm> item : items) {
                            if (!mvAdapter.items.contains(item)) {
                                mvAdapter.items.add(item);
                            }
                        }
                        // New holders are appended at the end, so the list is sorted again before
                        // the grid is redrawn.
                        Collections.sort(mvAdapter.items, mvAdapter.comparator);
                        mvAdapter.notifyDataSetChanged();
                    }
                }
                // Holds a new empty list with capacity items.size(), not the forms themselves.
                // From then on the download callbacks can call remove on it.
                mvList = new ArrayList<>(items.size());
            }
        };
        ResourceFetcher api = loader.fetcher;
        // The listener reaches the request only wrapped in ImvFormCallback, which is itself
        // wrapped in MvListCallback together with the loader's fetcher.
        ImvFormCallback callback = new ImvFormCallback(loader, listener);
        HttpRequest.get(VEditor.enterbuildnumber("QXVnIDEwLCAyMDEyIC0gQ29udmVydGVyLlRvU3RyaW5nKCBCaXRD")
                + "/shortvideo/mv/getmv.json", new MvListCallback(api, callback));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes right away with RESULT_OK and the tapped form's id. The position argument is not
     * used.
     */
    public void onItemSelected(int position, ValueHolder<IMVForm> item) {
        Intent data = new Intent();
        data.putExtra("selected_id", item.value.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("selected_id", selectedId);
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == moreButton) {
            Intent intent = new Intent(MoreMVActivity.this, EffectManagerActivity.class);
            // Opens the effect manager on tab index 3.
            intent.putExtra("key_tab", 3);
            startActivity(intent);
        }
    }

    /**
     * Download listener bound to one item and its grid position. It holds the activity weakly, so
     * once the activity is collected every callback returns without doing anything. items is a
     * shared list of download tasks that onError deletes and clears.
     */
    public static class MvDownloadCallback extends DownloadListener {

        public WeakReference<MoreMVActivity> activityRef;
        public ValueHolder<IMVForm> item;
        public int position;
        public List<DownloadTask> items;

        public MvDownloadCallback(MoreMVActivity activity, ValueHolder<IMVForm> item, int position, List<DownloadTask> items) {
            activityRef = new WeakReference<>(activity);
            this.item = item;
            this.position = position;
            this.items = items;
        }

        @Override
        public void onConnected(int taskId, long soFarBytes, long totalBytes, int percent) {
            MoreMVActivity activity = activityRef.get();
            if (activity != null) {
                IMVAdapter adapter = activity.adapter;
                // The contains check keeps a form in downloadingForms at most once, so a single
                // remove in onFinished clears it.
                if (!adapter.downloadingForms.contains(item.value)) {
                    adapter.downloadingForms.add(item.value);
                    // Marked dirty only when the form is first added.
                    item.dirty = true;
                }
            }
        }

        @Override
        public void onProgress(int taskId, long soFarBytes, long totalBytes, long speedInBytesPerSecond, int percent) {
            // The 1.0F factor forces float division. For example, 512 of 2048 bytes logs 0.25,
            // where integer division would give 0.
            Log.d(TAG, "Currently downloaded" + soFarBytes * 1.0F / totalBytes);
            MoreMVActivity activity = activityRef.get();
            if (activity != null) {
                // Returns null when that position is not currently laid out, and the update is
                // then skipped.
                IMVAdapter.IMVHolder holder =
                        (IMVAdapter.IMVHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
                // Only update the holder if it is still bound to this item
                if (holder != null && holder.position == position) {
                    // The cover tint is cleared so the progress bar shows through.
                    holder.coverView.setBackgroundColor(Color.TRANSPARENT);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(percent);
                }
            }
        }

        @Override
        public void onError(BaseDownloadTask task, Throwable ex) {
            MoreMVActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtil.showToast(activity, R.string.download_failed);
                // Synchronized on the shared task list itself, so every task is deleted and the
                // list is emptied as one step.
                synchronized (items) {
                    for (DownloadTask downloadItem : items) {
                        DownloadManager.getInstance().deleteTask(downloadItem.downloadId);
                    }
                    items.clear();
                }
                // The item's resource id is dropped from the downloader.
                DownloadManager.getInstance().getDownloader().removeResource(item.value.getId());
                // The item leaves the downloading lists, so it shows its download button again.
                activity.mvList.remove(item.value);
                // This takes the adapter lock used by onResult, and clearing downloadingForms here
                // allows the next list merge to run.
                synchronized (activity.adapter) {
                    item.dirty = false;
                    activity.adapter.downloadingForms.remove(item.value);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFinished(int taskId, String absolutePath) {
            MoreMVActivity activity = activityRef.get();
            if (activity != null) {
                activity.mvList.remove(item.value);
                Log.d(TAG, "Download completed");
                IMVAdapter adapter = activity.adapter;
                synchronized (adapter) {
                    // Once downloadingForms is empty, the next onResult may replace the adapter
                    // list again.
                    item.enabled = true;
                    item.dirty = false;
                    adapter.downloadingForms.remove(item.value);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

}
