/*
 * Holds the settings for the download manager. They are filled in through the public fields of the
 * nested Builder and copied once by the constructor, which also builds the default request headers
 * from the builder's header builder.
 */
package download.manager;

import android.content.Context;

import java.util.Map;

import okhttp3.Headers;

public class DownloadConfig {
    /**
     * 配置上下文
     */
    public Context context;
    /**
     * The Save directory.
     */
    public String saveDirectory;
    /**
     * The Custom headers.
     */
    public Map<String, String> customHeaders;
    public int threadCount;
    /**
     * 最大允许同时执行的任务数
     */
    public int maxParallelTasks = 3;

    public int autoRetryTimes;
    /**
     * The Listener.
     */
    public DbUpgradeListener listener;
    public Headers defaultHeaders;

    /**
     * Builder defaults are one thread, one parallel task and three automatic retries. These values
     * only take effect when the builder is passed to the DownloadConfig constructor.
     */
    public static class Builder {
        /**
         * The Context.
         */
        public Context context;
        /**
         * The Save directory.
         */
        public String saveDirectory;
        /**
         * The Custom headers.
         */
        public Map<String, String> customHeaders;
        public int threadCount = 1;
        /**
         * 最大允许同时执行的任务数
         */
        public int maxParallelTasks = 1;

        public int autoRetryTimes = 3;
        /**
         * The Listener.
         */
        public DbUpgradeListener listener;
        public Headers.Builder headersBuilder;


        /**
         * Instantiates a new Builder.
         *
         * @param context Context
         */
        public Builder(Context context) {
            this.context = context;
            headersBuilder = new Headers.Builder();
        }
    }

    public DownloadConfig(Builder builder) {
        this.context = builder.context;
        this.saveDirectory = builder.saveDirectory;
        this.customHeaders = builder.customHeaders;
        this.threadCount = builder.threadCount;
        this.listener = builder.listener;
        // A count of zero or below keeps the field default of 3, so a builder value of 0 gives 3
        // parallel tasks while 5 gives 5.
        if (builder.maxParallelTasks > 0) {
            this.maxParallelTasks = builder.maxParallelTasks;
        }
        this.autoRetryTimes = builder.autoRetryTimes;
        // Only headers added to headersBuilder before this call end up in defaultHeaders.
        this.defaultHeaders = builder.headersBuilder.build();
    }
}
