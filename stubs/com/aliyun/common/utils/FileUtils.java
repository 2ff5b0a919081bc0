/* Stand-in for the Aliyun short-video SDK's file helper: see README, "Stand-ins". */
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {
    /** Deletes the file or folder (with its contents) at the path; tells whether it is gone. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
