/* Stand-in for the Aliyun short-video SDK's storage helper: see README, "Stand-ins". */
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /** The app's files folder on external storage, else its internal one. */
    public static File getFilesDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
