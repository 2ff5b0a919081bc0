/*
 * Receives FileDownloader callbacks for one download id and passes them to the DownloadListeners
 * in its list, turning byte counts into a percentage for progress. Completion and error end the
 * download. Completion stores the task through the DownloadManager before any listener is told,
 * and both completion and error then empty the listener list. Pause, completion and error all free
 * this id's running slot and start the oldest task in the manager's waiting queue. notifyPaused
 * and notifyWaiting can also be called directly to report those states to the same listeners.
 */
package download.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FileDownloader listener of one download: forwards each event to the task's listeners, stores a
 * finished task and frees its running slot for the next waiting task. A finish or error ends the
 * download, so its listeners are dropped; a later download of the same id gets its own.
 */
public class DispatchingListener extends FileDownloadLargeFileListener {
    public final int downloadId;
    /**
     * Copy-on-write, so listeners can be added or removed from another thread while a callback
     * loops; each loop walks a snapshot of the list.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DispatchingListener(int downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
        for (DownloadListener listener : listeners) {
            listener.onConnected(downloadId, soFarBytes, totalBytes, 1);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // Multiplies before dividing so a partial download still gives a whole percent: 512 of
        // 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less gives 0 instead of a division
        // by zero.
        int percent = totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0;
        for (DownloadListener listener : listeners) {
            listener.onProgress(downloadId, soFarBytes, totalBytes, task.getSpeed(), percent);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        DownloadManager manager = DownloadManager.getInstance();
        // The row is stored only when the manager still holds a task for this id, and before any
        // listener hears of the finish.
        DownloadTask finished = manager.getTask(downloadId);
        if (finished != null) {
            manager.getDownloader().insert(finished);
        }
        for (DownloadListener listener : listeners) {
            // Every listener gets a 100 percent progress event with the large-file byte counts
            // right before onFinished.
            listener.onProgress(downloadId, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes(), task.getSpeed(), 100);
            listener.onFinished(downloadId, task.getTargetFilePath());
        }
        // Cleared after notifying so each listener hears the finish once; a new download of this
        // id starts from an empty list.
        listeners.clear();
        startNext(manager);
    }

    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // Listeners are kept on pause so they still hear the same download later, but the running
        // slot is freed for a waiting task.
        notifyPaused(downloadId, soFarBytes, totalBytes);
        startNext(DownloadManager.getInstance());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        for (DownloadListener listener : listeners) {
            listener.onError(task, e);
        }
        listeners.clear();
        startNext(DownloadManager.getInstance());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    public void notifyPaused(int downloadId, long soFarBytes, long totalBytes) {
        for (DownloadListener listener : listeners) {
            listener.onPaused(downloadId, soFarBytes, totalBytes);
        }
    }

    public void notifyWaiting(int downloadId) {
        for (DownloadListener listener : listeners) {
            listener.onWait(downloadId);
        }
    }

    /** Frees this download's running slot and starts the oldest waiting task. */
    private void startNext(DownloadManager manager) {
        // The slot is freed before polling so the task started next can take it. The poll holds
        // the manager's lock, so startNext calls that overlap take the queue head one at a time.
        manager.removeRunningTask(downloadId);
        DownloadTask next;
        synchronized (manager) {
            next = manager.waitingTasks.poll();
        }
        // When the waiting queue is empty, nothing is started.
        if (next != null) {
            manager.startTask(next.downloadId, null);
        }
    }
}
