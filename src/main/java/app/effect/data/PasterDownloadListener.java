package app.effect.data;

import android.util.Log;
import android.view.View;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

import download.manager.DownloadListener;
import download.manager.DownloadManager;
import download.manager.DownloadTask;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;

/**
 * One listener for each paster file of a resource. tasks is the list shared by all files of that
 * resource, and size is the number of files.
 */
public class PasterDownloadListener extends DownloadListener {

    public final PasterSuccessCallback owner;
    public final List<DownloadTask> tasks;
    public final DownloadTask task;
    public final int size;

    public PasterDownloadListener(PasterSuccessCallback owner, List<DownloadTask> tasks,
                           DownloadTask task, int size) {
        this.owner = owner;
        this.tasks = tasks;
        this.task = task;
        this.size = size;
    }

    /**
     * On any file error, every shared task with this resource's id is deleted from the manager, from
     * the shared list and from the activity's list, and gives its one back to the download count.
     * The item goes back to not downloaded and not downloading, and the list is redrawn. The
     * resource is also removed from the downloader by id.
     */
    @Override
    public void onError(BaseDownloadTask task, Throwable e) {
        ToastUtil.showToast(owner.host.activity, e.getMessage());
        synchronized (owner.host.activity.downloadTasks) {
            List<DownloadTask> to_delete = new ArrayList<DownloadTask>();
            for (DownloadTask t : tasks) {
                if (t.id == owner.item.value.getId()) {
                    DownloadManager.getInstance().deleteTask(t.downloadId);
                    to_delete.add(t);
                }
            }
            owner.host.activity.downloadTasks.removeAll(to_delete);
            tasks.removeAll(to_delete);
            owner.host.activity.downloadCount -= to_delete.size();
            owner.host.activity.stickerList.remove(owner.item.value);
            to_delete.clear();

            PasterAdapter adapter = owner.host.activity.adapter;
            ValueHolder<ResourceForm> item = owner.item;
            item.enabled = false;
            item.dirty = false;
            adapter.downloading.remove(item.value);
            adapter.notifyDataSetChanged();

        }
        DownloadManager.getInstance().getDownloader().removeResource(owner.item.value.getId());
    }

    @Override
    public void onFinished(int taskId, String path) {
        // Each finished file removes its own task. The item is only marked enabled when the shared
        // list is empty, which is after the last file finishes.
        boolean completed;
        synchronized (tasks) {
            tasks.remove(task);
            owner.host.activity.stickerList.remove(owner.item.value);
            completed = tasks.size() == 0;
            // Every finished file takes its one back from the activity's download count.
            owner.host.activity.downloadCount = owner.host.activity.downloadCount - 1;

        }
        if (completed) {
            Log.d(MorePasterActivity.TAG, "Download completed");
            PasterAdapter adapter = owner.host.activity.adapter;
            ValueHolder<ResourceForm> item = owner.item;
            int position = owner.position;
            synchronized (adapter) {
                item.enabled = true;
                item.dirty = false;
                adapter.downloading.remove(item.value);
                // Redraws only this row, with "download_finish" as the payload.
                adapter.notifyItemRangeChanged(position, 1, "download_finish");
            }

        }
    }

    @Override
    public void onProgress(int taskId, long soFarBytes, long totalBytes, long speed, int progress) {
        synchronized (this) {
            Log.d(MorePasterActivity.TAG, "Material[" + owner.item.value.getName() + "]" + "Currently downloaded progress");
            PasterAdapter.PasterHolder holder = (PasterAdapter.PasterHolder) owner.host.activity.recyclerView.findViewHolderForAdapterPosition(owner.position);
            // Nothing is drawn if there is no holder or it now shows another row.
            int position = owner.position;
            // only move forward, and only while the item is not yet downloaded
            if (holder != null && holder.position == position && holder.progressBar.getProgress() <= progress && !holder.item.enabled) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(progress);
            }

        }
    }

    @Override
    public void onConnected(int taskId, long soFarBytes, long totalBytes, int speed) {
    }
}
