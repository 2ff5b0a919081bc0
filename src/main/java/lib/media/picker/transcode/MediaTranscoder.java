/*
 * Runs a transcode pass over a copy of mediaList on AsyncTask's thread pool. For each video it
 * makes a temp .mp4 in cacheDir and sets up the shared AliyunICrop with the chosen quality and
 * display mode. It then starts the crop and blocks on a latch until a crop callback arrives; the
 * TranscodeTask is itself the crop callback and republishes crop progress to the main thread. The
 * result keeps other items as they are and puts a new MediaInfo for each video's output in its
 * place, in the same order. Any failure ends the pass with onError and no partial result.
 */
package lib.media.picker.transcode;

import android.os.AsyncTask;
import android.provider.MediaStore;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import videoeditor.videdit.media.MediaInfo;

/**
 * Keeps the picked list and transcodes its videos one by one through the crop, on a background
 * task. Images pass unchanged. The listener hears progress and the outcome on the main thread.
 */
public class MediaTranscoder {
    public interface Listener {
        void onProgress(int percent);

        void onComplete(List<MediaInfo> result);

        void onError(int code);

        void onCancelComplete();
    }

    public AliyunICrop crop;
    public Listener listener;
    public ArrayList<MediaInfo> mediaList = new ArrayList<>();
    public TranscodeTask transcodeTask;
    /** Where transcoded files are written: the app's cache folder. */
    public File cacheDir;

    /** Removes the item and returns the index it had. */
    public int removeMedia(MediaInfo info) {
        // The item must be in the list: otherwise indexOf gives -1 and remove(-1) throws
        // IndexOutOfBoundsException.
        int index = mediaList.indexOf(info);
        mediaList.remove(index);
        return index;
    }

    public void transcode(VideoQuality quality, VideoDisplayMode displayMode) {
        transcodeTask = new TranscodeTask(this, quality, displayMode);
        // THREAD_POOL_EXECUTOR runs the pass beside other AsyncTasks instead of queueing it on the
        // serial executor.
        transcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void release() {
        crop.dispose();
    }

    public static class TranscodeTask extends AsyncTask<Void, Integer, List<MediaInfo>> implements CropCallback {
        public final MediaTranscoder owner;
        public final VideoQuality quality;
        public final VideoDisplayMode displayMode;
        /**
         * Recreated for each video; a crop callback counts it down to wake doInBackground.
         */
        public CountDownLatch latch;
        /**
         * volatile because the crop callbacks may write it on another thread than the one
         * doInBackground reads it on. 0 means no error and -1 means a temp file could not be made.
         */
        public volatile int error;

        public TranscodeTask(MediaTranscoder owner, VideoQuality quality, VideoDisplayMode displayMode) {
            this.owner = owner;
            this.quality = quality;
            this.displayMode = displayMode;
        }

        @Override
        public List<MediaInfo> doInBackground(Void... params) {
            List<MediaInfo> result = new ArrayList<>();
            // Loops over a copy, so changes to mediaList during the pass cannot throw
            // ConcurrentModificationException here.
            for (MediaInfo info : new ArrayList<>(owner.mediaList)) {
                // Anything that is not a MediaStore video passes through as the same object.
                if (info.mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    result.add(info);
                    continue;
                }
                MediaInfo out = new MediaInfo();
                try {
                    // createTempFile picks a unique name in cacheDir, so outputs never overwrite
                    // each other.
                    out.filePath = File.createTempFile("transcode", ".mp4", owner.cacheDir).getAbsolutePath();
                } catch (IOException e) {
                    // -1 tells onPostExecute that the temp file failed; returning null ends the
                    // whole pass.
                    error = -1;
                    return null;
                }
                CropParam param = new CropParam();
                param.setInputPath(info.filePath);
                param.setOutputPath(out.filePath);
                param.setStartTime(0);
                // The crop spans 0 to the item's full duration, so the whole clip is encoded again
                // with the chosen quality and scale mode.
                param.setEndTime(info.duration);
                param.setQuality(quality);
                param.setScaleMode(displayMode);
                // Made before startCrop so the callback of this crop always counts down this
                // video's latch.
                latch = new CountDownLatch(1);
                owner.crop.setCropParam(param);
                owner.crop.setCropCallback(this);
                owner.crop.startCrop();
                try {
                    // Blocks the background thread until onComplete, onError or onCancelComplete;
                    // an interrupt ends the pass with null.
                    latch.await();
                } catch (InterruptedException e) {
                    return null;
                }
                // A nonzero code from onError stops the pass at this video.
                if (error != 0) {
                    return null;
                }
                // The output copies id, type and duration from the input, and its filePath points
                // at the temp file.
                out.id = info.id;
                out.mediaType = info.mediaType;
                out.duration = info.duration;
                result.add(out);
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Progress queued before a cancel is not reported after it.
            if (!isCancelled()) {
                owner.listener.onProgress(values[0]);
            }
        }

        @Override
        public void onPostExecute(List<MediaInfo> result) {
            // null stands for any failure in doInBackground, and error carries the crop code or
            // -1. AsyncTask does not call this after a cancel; it calls onCancelled instead.
            if (result == null) {
                owner.listener.onError(error);
            } else {
                owner.listener.onComplete(result);
            }
        }

        @Override
        public void onProgress(int percent) {
            // publishProgress hands the crop's percent to onProgressUpdate on the main thread.
            publishProgress(percent);
        }

        @Override
        public void onError(int code) {
            // error is set before countDown, so the waiting thread sees the code once await
            // returns.
            error = code;
            latch.countDown();
        }

        @Override
        public void onComplete(long duration) {
            latch.countDown();
        }

        @Override
        public void onCancelComplete() {
            latch.countDown();
        }
    }
}
