/* Stand-in for the Aliyun short-video SDK's logger: see README, "Stand-ins". */
package com.aliyun.common.logger;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT = new Logger("AliYunLog");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefaultLogger() {
        return DEFAULT;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
