/*
 * Background task that deletes the file at the cutter activity's filePath off the UI thread. It
 * reads the path when it runs, and it returns no result.
 */
package app.trim.thumbs;

import android.os.AsyncTask;

import com.aliyun.common.utils.FileUtils;

import videoeditor.videdit.trimcut.VideoCutterActivity;

public class DeleteFileTask extends AsyncTask {
    public final VideoCutterActivity activity;

    public DeleteFileTask(VideoCutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] p) {
        FileUtils.deleteFile(this.activity.filePath);
        return null;
    }
}
