/*
 * Coordinates downloads over the FileDownloader library. init builds a configuration, binds the
 * library's service and creates the shared DownloadDatabase; addTask then gives a task its id and
 * registers it in tasksById. startTask attaches a caller's listener to the task's
 * DispatchingListener from listenerPool, then either starts the download or, when runningTasks has
 * reached config.maxParallelTasks, puts the task in waitingTasks. pauseTask and deleteTask take
 * tasks back out of these collections. instance, downloader and appContext are static, and init
 * only does its setup while downloader is null.
 */
package download.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.common.utils.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import okhttp3.Headers;

public class DownloadManager {
    public static DownloadManager instance;
    /**
     * Set only by init; while it is null, the constructor and getDownloader run setup again.
     */
    public static DownloadDatabase downloader;
    public static Context appContext;

    public DownloadConfig config;
    public Map<String, String> customHeaders;
    public ListenerPool listenerPool;

    /**
     * 等待执行的任务的队列
     */
    public Queue<DownloadTask> waitingTasks;

    /**
     * The Running tasks.
     * 正在执行的任务
     */
    public List<DownloadTask> runningTasks;
    /**
     * Keys are the ids assigned by addTask; getTask and startTask look tasks up here.
     */
    public SparseArray<DownloadTask> tasksById = new SparseArray<>();
    public int autoRetryTimes;
    public Headers defaultHeaders;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                } else if (downloader == null && appContext != null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The other instance fields are created only by init, so without appContext, waitingTasks,
     * runningTasks, config and listenerPool stay null.
     */
    public DownloadManager() {
        if (downloader == null && appContext != null) {
            init(appContext);
        }
    }

    public DownloadDatabase getDownloader() {
        if (downloader == null && appContext != null) {
            init(appContext);
        }
        return downloader;
    }


    public DownloadTask addTask(DownloadTask task, String saveFile) {
        String path = task.path;
        // An empty saveFile returns null and registers nothing.
        if (TextUtils.isEmpty(saveFile)) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {//默认保存路径
            if (TextUtils.isEmpty(saveFile)) {
                path = null;
            } else {
                // With no path on the task, a default file path is derived from saveFile under the
                // root that init sets with setDefaultSaveRootPath.
                path = FileDownloadUtils.getDefaultSaveFilePath(saveFile);
            }
            task.path = path;
        }

        // The same saveFile and path give the same id, so adding that pair again replaces the
        // earlier entry in tasksById.
        int taskId = FileDownloadUtils.generateId(saveFile, path);
        task.downloadId = taskId;
        tasksById.put(taskId, task);

        return task;
    }

    /**
     * 删除任务
     */
    public void deleteTask(int taskId) {
        // The task is paused and dropped only when the database delete succeeds. Pausing comes
        // before removeWaitingTask because pauseTask only reports a pause through the listener
        // while the task is still in waitingTasks.
        if (downloader.delete(taskId)) {
            pauseTask(taskId);
            removeRunningTask(taskId);
            removeWaitingTask(taskId);
            try{
                tasksById.remove(taskId);
            }catch (Exception e){

            }
        } else {
            Log.e("c", "delete failure");
        }
    }

    /**
     * Gets task.
     *
     * @param taskId the task id
     * @return the task
     */
    public DownloadTask getTask(int taskId) {
        // Returns null both for an unknown id and while no task has been added.
        return (tasksById != null && tasksById.size() > 0) ? tasksById.get(taskId) : null;
    }


    public final void init(Context context) {
        File defaultFilesDirectory = StorageUtils.getFilesDirectory(context);
        if (!defaultFilesDirectory.exists()) {
            defaultFilesDirectory.mkdirs();
        }
        DownloadConfig.Builder builder = new DownloadConfig.Builder(context);
        // These settings replace the builder defaults and give 50 parallel tasks. autoRetryTimes
        // keeps the builder default of 3, and no default headers are added.
        builder.maxParallelTasks = 50;
        builder.customHeaders = new HashMap<String, String>();
        builder.threadCount = 1;
        builder.listener = null;
        builder.saveDirectory = defaultFilesDirectory.getAbsolutePath();
        if (downloader == null) {
            DownloadConfig downloadConfig = new DownloadConfig(builder);
            synchronized (this) {

                if (!FileDownloader.getImpl().isServiceConnected()) {
                    FileDownloader.getImpl().bindService();
                }
                FileDownloadLog.NEED_LOG = true;
                this.config = downloadConfig;
                this.customHeaders = config.customHeaders;
                downloader = new DownloadDatabase(downloadConfig.context, downloadConfig.threadCount, customHeaders, downloadConfig.listener);

                waitingTasks = new LinkedList<>();
                runningTasks = Collections.synchronizedList(new ArrayList<>());
                listenerPool = new ListenerPool();
                this.autoRetryTimes = downloadConfig.autoRetryTimes;
                this.defaultHeaders = downloadConfig.defaultHeaders;
                instance = this;
                String saveDirectory = downloadConfig.saveDirectory;
                // An empty save directory leaves the library's default root unchanged.
                if (!StringUtils.isEmpty(saveDirectory)) {
                    FileDownloadUtils.setDefaultSaveRootPath(saveDirectory);
                }
            }
        }
    }

    /**
     * 暂停任务
     *
     * @param taskId the task id
     */
    public synchronized void pauseTask(int taskId) {
        // This probe has only its download id set, which is what DownloadTask equality compares.
        DownloadTask fake = new DownloadTask();
        fake.downloadId = taskId;
        // A task still in the queue has no running download, so it is removed and the pause is
        // reported through its listener with the library's byte counts; otherwise the library
        // pauses the active download.
        if (waitingTasks.contains(fake)) {
            DispatchingListener taskListener = listenerPool.get(taskId);
            removeWaitingTask(taskId);
            taskListener.notifyPaused(taskId, FileDownloader.getImpl().getSoFar(taskId),FileDownloader.getImpl().getTotal(taskId));
        }else{
            FileDownloader.getImpl().pause(taskId);
        }
    }

    public synchronized void removeRunningTask(int taskId) {
        // Removes only the first task with this id, freeing the slot counted by startTask.
        for (Iterator<DownloadTask> iterator = runningTasks.iterator(); iterator.hasNext(); ) {
            DownloadTask next = iterator.next();
            if (next != null && next.downloadId == taskId) {
                try {
                    iterator.remove();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public synchronized void removeWaitingTask(int taskId) {
        for (Iterator<DownloadTask> iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
            DownloadTask task = iterator.next();
            if (task != null && task.downloadId == taskId) {
                try {
                    iterator.remove();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * 开始队列中的任务,如果taskListener不为空就会监听这个任务
     *
     * @param taskId the task id
     */
    public void startTask(int taskId, DownloadListener taskListener) {
        // An unknown id only logs an error; addTask must have registered the task first.
        DownloadTask task = getTask(taskId);
        if (task != null) {
            DispatchingListener pool = listenerPool.get(taskId);
            if (taskListener != null && !pool.listeners.contains(taskListener)) {
                pool.listeners.add(taskListener);
            }
            // With maxParallelTasks 50 and 50 tasks already running, the 51st call queues the task
            // once and reports it as waiting instead of starting it.
            if (runningTasks.size() >= config.maxParallelTasks) {
                if (!waitingTasks.contains(task)) {
                    waitingTasks.offer(task);
                }
                pool.notifyWaiting(taskId);
                return;
            }

            // The slot is taken before the download starts, once per task. removeRunningTask frees it.
            if (!runningTasks.contains(task)) {
                runningTasks.add(task);
            }
            // The task's dispatcher receives the download callbacks, progress is reported up to
            // 100 times, and failures are retried autoRetryTimes times.
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(task.url).setPath(task.path)
                    .setCallbackProgressTimes(100)
                    .setAutoRetryTimes(autoRetryTimes)
                    .setListener(pool);
            for(int i =0;i<defaultHeaders.size();i++){
                downloadTask.addHeader(defaultHeaders.name(i), defaultHeaders.value(i));
            }
            downloadTask.start();
        }else{
            Log.e("c", "Task does not exist!");
        }
    }


}
