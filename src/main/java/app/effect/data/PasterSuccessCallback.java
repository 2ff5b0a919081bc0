/*
 * Starts the downloads of one paster resource once its paster list arrives. The list size is first
 * added to the activity's downloadCount. If the total stays under the limit, the row is marked
 * downloading, and one DownloadTask per paster is built, registered with DownloadManager and
 * queued with a PasterDownloadListener. All those listeners share one task list: each removes its
 * own task when it finishes, and the row is marked downloaded once that list is empty.
 */
package app.effect.data;

import com.aliyun.svideo.sdk.external.struct.form.PasterForm;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.List;

import download.manager.DownloadManager;
import download.manager.DownloadTask;
import app.effect.net.request.ResultCallback;
import util.ToastUtils;
import videoeditor.videdit.editor.R;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;

public class PasterSuccessCallback implements ResultCallback {

    public final MorePasterActivity.ItemActionListener host;
    public final ValueHolder<ResourceForm> item;
    public final ResourceForm form;
    public final int position;

    public PasterSuccessCallback(MorePasterActivity.ItemActionListener host, ValueHolder<ResourceForm> item, int position, ResourceForm form) {
        this.host = host;
        this.item = item;
        this.position = position;
        this.form = form;
    }

    @Override
    public void onSuccess(Object o) {
        List<PasterForm> paster_items = (List<PasterForm>) o;
        int size = paster_items.size();
        // Added before the check so the limit counts these pasters too: with 45 in progress, a
        // resource of 8 makes 53 and is refused, while 40 plus 8 makes 48 and goes ahead.
        host.activity.downloadCount += size;
        // at most 50 pasters may be downloading at once
        if (host.activity.downloadCount < 50) {
            PasterAdapter adapter = host.activity.adapter;
            // The contains check keeps the form in the adapter's downloading list only once, even
            // if this callback runs again for the same item.
            if (!adapter.downloading.contains(item.value)) {
                adapter.downloading.add(item.value);
                item.dirty = true;
            }
            // Redraws only this row; the payload "download_start" is passed on to its bind.
            host.activity.adapter.notifyItemChanged(position, "download_start");
            DownloadQueue queue = new DownloadQueue();
            List<DownloadTask> tasks_to_progress = new ArrayList<DownloadTask>();
            for (int i = 0; i < size; i++) {
                PasterForm form_item = paster_items.get(i);
                DownloadTask task = new DownloadTask();
                // Resource-level fields come from form and paster-level ones from form_item, so
                // every task of one resource shares id, name and icon but has its own URL, md5 and
                // paster id.
                task.resourceType = 2;
                task.name = form.getName();
                task.description = form.getDescription();
                task.icon = form.getIcon();
                task.isNew = form.getIsNew();
                task.id = form.getId();
                task.level = form.getLevel();
                task.previewUrl = form.getPreviewUrl();
                task.sort = form.getSort();

                task.pasterName = form_item.getName();
                task.pasterIcon = form_item.getIcon();
                task.pasterId = form_item.getId();
                task.pasterPriority = form_item.getPriority();
                task.url = form_item.getDownloadUrl();
                task.downloadUrl = form_item.getDownloadUrl();
                task.pasterSort = form_item.getSort();
                task.pasterPreviewUrl = form_item.getPreviewUrl();
                task.md5 = form_item.getMD5();
                task.type = form_item.getType();
                task.flag = 1;
                // addTask returns the registered task whose downloadId keys the queue entry; that
                // same object goes into the activity's downloadTasks and the shared list, where
                // onError finds it by id.
                DownloadTask added_task = DownloadManager.getInstance().addTask(task, task.downloadUrl);
                queue.enqueue(added_task.downloadId, new PasterDownloadListener(this, tasks_to_progress, added_task, size));
                host.activity.downloadTasks.add(added_task);
                tasks_to_progress.add(added_task);
                queue.startNext();
            }
        } else {
            // Over the limit, the count added above is taken back, the form is removed from
            // stickerList, and a limit message is shown.
            host.activity.downloadCount -= size;
            if (host.activity.stickerList.contains(item.value)) {
                host.activity.stickerList.remove(item.value);
            }
            ToastUtils.show(host.activity.getApplicationContext(), host.activity.getResources().getString(R.string.tips_download_limit));
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
