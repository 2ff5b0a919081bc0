/*
 * Reads a Clip from the intent, samples ten frames across its range for the thumbnail grid, and
 * sets both seek bars to span the clip length in milliseconds. Done builds a CropParam from the
 * bar offsets added to the clip start and starts the crop. The crop callbacks post their work to
 * the UI thread before they change state or finish. The cropping flag stops a second cut from
 * starting, and cancel is sent only while that flag is set.
 */
package videoeditor.videdit.trimcut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import app.trim.thumbs.DeleteFileTask;
import app.trim.thumbs.ThumbnailAdapter;
import app.trim.thumbs.data.Clip;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * Cuts a video: ten frames in a strip, two bars for the start and the end of the part to keep.
 * Done writes that part through the crop and returns crop_path, duration and start_time (ms);
 * a cancelled cut deletes its output file.
 */
public class VideoCutterActivity extends Activity implements CropCallback {
    public static final String EXTRA_CLIP = "clip";
    public Clip clip;
    public String filePath;
    public SeekBar startBar;
    public SeekBar endBar;
    public AliyunICrop crop;
    /**
     * Set by cut; onError clears it so that Done can be tried again.
     */
    public boolean cropping;
    /**
     * The absolute start of the kept part in milliseconds, returned as start_time.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cutter);
        clip = (Clip) getIntent().getSerializableExtra(EXTRA_CLIP);
        // For start 2000 and end 12000, length is 10000, and frame i is taken at 2000 + 1000*i ms,
        // multiplied by 1000 because getFrameAtTime takes microseconds.
        int length = (int) (clip.endTime - clip.startTime);
        // Soft references let the garbage collector reclaim thumbnails under memory pressure, so
        // the adapter can receive cleared references.
        ArrayList<SoftReference<Bitmap>> frames = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(clip.path);
        for (int i = 0; i < 10; i++) {
            // The long cast keeps length*i from overflowing an int; at i = 9, that happens above
            // 238609294 ms.
            frames.add(new SoftReference<>(retriever.getFrameAtTime((clip.startTime + (long) length * i / 10) * 1000)));
        }
        try {
            // release is declared to throw IOException, which is only logged.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((GridView) findViewById(R.id.cutter_frames)).setAdapter(new ThumbnailAdapter(this, frames));
        startBar = findViewById(R.id.cutter_start);
        endBar = findViewById(R.id.cutter_end);
        startBar.setMax(length);
        endBar.setMax(length);
        // The end bar starts at the full length, so Done without moving either bar keeps the whole
        // clip.
        endBar.setProgress(length);
        findViewById(R.id.cutter_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut();
            }
        });
        findViewById(R.id.cutter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is sent only while a crop is running; the activity finishes either way.
                if (cropping) {
                    crop.cancel();
                }
                finish();
            }
        });
        crop = AliyunCropCreator.createCropInstance(this);
    }

    public void cut() {
        // Further taps are ignored while a crop is running.
        if (cropping) {
            return;
        }
        cropping = true;
        // The millisecond timestamp in the name gives every cut its own file in the cache
        // directory.
        filePath = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        CropParam param = new CropParam();
        param.setInputPath(clip.path);
        param.setOutputPath(filePath);
        // For clip start 2000, a start bar of 1500 and an end bar of 8000, the crop covers 3500 to
        // 10000 ms and start_time is 3500.
        startTime = clip.startTime + startBar.getProgress();
        param.setStartTime(startTime);
        param.setEndTime(clip.startTime + endBar.getProgress());
        crop.setCropParam(param);
        crop.setCropCallback(this);
        crop.startCrop();
    }

    /** Leaving while a cut runs cancels it, so its output is deleted. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cropping) {
            crop.cancel();
        }
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cropping = false;
                ToastUtil.showToast(VideoCutterActivity.this, R.string.picker_transcode_failed);
            }
        });
    }

    @Override
    public void onComplete(final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // duration comes from the callback, while filePath and startTime were stored by
                // cut.
                setResult(RESULT_OK, new Intent().putExtra("crop_path", filePath)
                        .putExtra("duration", duration)
                        .putExtra("start_time", startTime));
                finish();
            }
        });
    }

    @Override
    public void onCancelComplete() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run in parallel instead of
        // waiting in AsyncTask's default serial queue.
        new DeleteFileTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
