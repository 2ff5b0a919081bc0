/*
 * Runs a set of downloads one after another and reports one combined percentage for the whole set.
 * enqueue registers the caller's listener under the download id, hooks a forwarding listener into
 * the manager's dispatcher, and builds an unstarted FileDownloader task when a parallel slot is
 * free. startNext then starts the oldest queued task, and each finish starts the next one, so the
 * caller enqueues every id first and calls startNext once. The progress fields are shared by all
 * the forwarding listeners this queue creates.
 */
package app.effect.data;

import android.util.Log;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.LinkedList;

import download.manager.DispatchingListener;
import download.manager.DownloadListener;
import download.manager.DownloadManager;
import download.manager.DownloadTask;

public class DownloadQueue {

    /**
     * Tasks built but not yet started, in FIFO order; startNext removes them from the head.
     */
    public LinkedList<BaseDownloadTask> tasks = new LinkedList<BaseDownloadTask>();
    public int progress = 0;
    /**
     * baseProgress is the combined percentage reached when the last task finished, and progress
     * adds the running task's share to it.
     */
    public int baseProgress = 0;
    /**
     * Starts at 1 so the division in onProgress is never by zero before any task is queued.
     */
    public int taskTotal = 1;
    public SparseArray<DownloadListener> listeners = new SparseArray<DownloadListener>();

    /**
     * The caller's listener is stored per id; the forwarding listener below looks it up on each
     * event, so a later enqueue with the same id replaces it.
     */
    public void enqueue(final int downloadId, final DownloadListener listener) {
        listeners.put(downloadId, listener);
        BaseDownloadTask task = null;
        DownloadListener taskListener = new DownloadListener() {
            @Override
            public void onConnected(int downloadId, long totalBytes, long totalSegmentCount, int segmentId) {
                if (listeners != null) {
                    listeners.get(downloadId).onConnected(downloadId, totalBytes, totalSegmentCount, segmentId);
                }
            }

            @Override
            public void onProgress(int downloadId, long totalBytes, long totalSegmentCount, long partBytes, int badgePercent) {
                // Each task adds at most 100 / taskTotal. With two tasks, the first at 50% gives 0
                // + 25 = 25 and at 100% gives 50; after it finishes baseProgress is 50, and the
                // second at 100% gives 50 + 50 = 100.
                progress = baseProgress + badgePercent / taskTotal;
                if (listeners.get(downloadId) != null) {
                    listeners.get(downloadId).onProgress(downloadId, totalBytes, totalSegmentCount, partBytes, progress);
                }

            }

            @Override
            public void onFinished(int downloadId, String path) {
                // The finished task's share is locked in before the next task starts reporting.
                baseProgress = progress;
                // While tasks are left, the caller gets no onFinished; only the last task's finish
                // is forwarded.
                if (startNext()) {
                    return;
                }
                if (listeners.get(downloadId) != null) {
                    listeners.get(downloadId).onFinished(downloadId, path);
                }
            }

            @Override
            public void onError(BaseDownloadTask task, Throwable e) {

                if (listeners.get(task.getDownloadId()) != null) {
                    listeners.get(task.getDownloadId()).onError(task, e);
                }
            }
        };
        DownloadManager downloadManager = DownloadManager.getInstance();
        DownloadTask downloadTask = downloadManager.getTask(downloadId);
        if (downloadTask != null) {
            DispatchingListener dispatcher = downloadManager.listenerPool.get(downloadId);
            if (!dispatcher.listeners.contains(taskListener)) {
                dispatcher.listeners.add(taskListener);
            }

            // Starts a task only below maxParallelTasks, taking one running slot at most. Otherwise it
            // joins waitingTasks once, and nothing is added to this queue.
            if (downloadManager.runningTasks.size() < downloadManager.config.maxParallelTasks) {
                if (!downloadManager.runningTasks.contains(downloadTask)) {
                    downloadManager.runningTasks.add(downloadTask);
                }
                // Built but not started here; FileDownloader gets up to 100 progress callbacks at
                // least 100 ms apart, and the dispatcher receives all its events.
                task = FileDownloader.getImpl()
                        .create(downloadTask.url)
                        .setPath(downloadTask.path)
                        .setCallbackProgressTimes(100)
                        .setCallbackProgressMinInterval(100)
                        .setAutoRetryTimes(downloadManager.autoRetryTimes).setListener(dispatcher);
                for (int i = 0; i < downloadManager.defaultHeaders.size(); i++) {
                    task.addHeader(downloadManager.defaultHeaders.name(i), downloadManager.defaultHeaders.value(i));
                }
            } else {
                if (!downloadManager.waitingTasks.contains(downloadTask)) {
                    downloadManager.waitingTasks.offer(downloadTask);
                }
                dispatcher.notifyWaiting(downloadId);
            }
        } else {
            Log.e("c", "Task does not exist!");
        }

        // A waiting or unknown task leaves task null, so nothing joins this queue for that id.
        if (task != null) {
            tasks.add(task);
        }
        // taskTotal is the queue size at the last enqueue and is not reduced by startNext, so
        // every id has to be enqueued before the first start.
        if (tasks.size() > 0) {
            taskTotal = tasks.size();
        }
    }

    /**
     * Returns false when nothing is queued, which onFinished reads as the end of the whole set.
     */
    public boolean startNext() {
        if (tasks.isEmpty()) {
            return false;
        }
        BaseDownloadTask task = tasks.poll();
        task.start();
        return true;
    }
}
