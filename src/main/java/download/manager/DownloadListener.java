package download.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 下载监听，如需监听下载进度和状态请实现
 */
public class DownloadListener {

    /**
     * Connected.
     *
     * @param taskId               the task id
     * @param totalBytes           the total bytes 总字节数
     * @param progressBytes        the progress bytes
     * @param connectedThreadCount the concurrent threads current
     */
    public void onConnected(int taskId, long totalBytes, long progressBytes,
                            int connectedThreadCount) {

    }

    /**
     * 下载进度
     *
     * @param taskId               the task id
     * @param totalBytes           the total bytes
     * @param progressBytes        the progress bytes
     * @param concurrentProgress   the concurrent progress
     * @param concurrentThreadCount the concurrent threads current
     */
    public void onProgress(int taskId, long totalBytes,
                           long progressBytes,long concurrentProgress, int concurrentThreadCount) {

    }


    /**
     * 完成
     * 下载完成后会有下载路径的回调
     *
     * @param taskId   the task id
     * @param filePath the file path
     */
    public void onFinished(int taskId, String filePath) {

    }

    /**
     * 错误回调
     *
     * @param task      the task
     * @param throwable the throwable
     */
    public void onError(BaseDownloadTask task, Throwable throwable) {

    }

    /**
     * 暂停
     */
    public void onPaused(int taskId, long progressBytes, long totalBytes) {

    }

    /**
     * 排队等待
     */
    public void onWait(int taskId) {

    }
}
