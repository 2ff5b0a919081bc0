/*
 * Lets the user pick media and transcode it. onCreate stores a glitch flag in preferences and
 * builds a MediaPickerConfig from intent extras with defaults. It then sets up a MediaTranscoder,
 * a MediaRepository whose load task starts at once, a MediaGridPresenter for the gallery grid and
 * a horizontal strip of chosen items. The start button transcodes the transcoder's mediaList under
 * a loading dialog, and cancelling that dialog cancels the transcode through CancelListener.
 * onActivityResult swaps an item in mediaList for its cropped output at the same index, and the
 * list survives recreation through onSaveInstanceState, onRestoreInstanceState and onResume.
 */
package videoeditor.vlogcut.vlogeditor.glitcheffect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.media.CompletionCallback;
import app.editor.ui.media.DirLoadCallback;
import app.editor.ui.media.MediaLoadCallback;
import app.editor.ui.media.SelectedItemCallback;
import app.editor.ui.media.SelectedItemTouchCallback;
import app.editor.ui.media.TranscodeCallback;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import app.media.picker.ExecutorHolder;
import app.media.picker.FolderPopup;
import app.media.picker.ImageLoaderHolder;
import app.media.picker.MediaGridPresenter;
import app.media.picker.MediaRepository;
import app.media.picker.SaveSelectionTask;
import lib.media.common.util.ClickUtil;
import lib.media.picker.config.MediaPickerConfig;
import lib.media.picker.gallery.SelectedMediaAdapter;
import lib.media.picker.transcode.MediaTranscoder;
import loading.dialog.LoadingDialog;
import util.ToastUtils;
import videoeditor.videdit.media.MediaInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public class GlitchMediaActivity extends Activity implements View.OnClickListener {

    public static final String TAG = GlitchMediaActivity.class.getSimpleName();
    public TextView titleText;
    public ImageButton backButton;
    public Button startButton;
    public MediaPickerConfig exportConfig;
    public boolean isBusy = false;
    public MediaTranscoder cropManager;
    public LoadingDialog loadingDialog;
    public MediaRepository mediaLoader;
    public MediaGridPresenter listController;
    public SelectedMediaAdapter mediaAdapter;
    public ExecutorHolder threadPool;
    public TextView durationText;
    public ArrayList<MediaInfo> savedMedia;
    public MediaInfo pendingMedia;
    /**
     * Used with pendingMedia in onActivityResult: selectedPosition addresses the item in the
     * strip, while pendingMedia is the item in the transcoder's list.
     */
    public int selectedPosition;

    /**
     * Rounds milliseconds to whole seconds and splits them into hours, minutes and seconds for a
     * three-argument format string resource. For example, 3,725,400 ms rounds to 3725 s, giving 1
     * h with 125 s left, so 2 min and 5 s. Math.round rounds halves up, so 1,500 ms counts as 2 s
     * and 1,499 ms as 1 s.
     */
    public final String formatDuration(long timeMillis) {
        int totalSeconds = Math.round(timeMillis / 1000.0F);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        return String.format(this.getString(2131820980), hours, minutes, seconds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is handled; any other result leaves both lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String outputPath = data.getStringExtra("crop_path");
            switch(requestCode) {
                case 1:
                    // Request code 1 carries a duration and a start time besides the output path.
                    // The item is updated only when the path is non-empty, the duration is
                    // positive and pendingMedia is set.
                    long duration = data.getLongExtra("duration", 0L);
                    long inPoint = data.getLongExtra("start_time", 0L);
                    if (!TextUtils.isEmpty(outputPath) && duration > 0L && this.pendingMedia != null) {
                        this.mediaAdapter.setItemDuration(this.selectedPosition, duration);
                        // removeMedia returns the old position, and the same MediaInfo object is
                        // reinserted there after its path, start and duration change, so its place
                        // in mediaList stays the same.
                        int indexOld = this.cropManager.removeMedia(this.pendingMedia);
                        MediaInfo originInfo = this.pendingMedia;
                        originInfo.filePath = outputPath;
                        originInfo.startTime = inPoint;
                        originInfo.duration = (int)duration;
                        this.cropManager.mediaList.add(indexOld, originInfo);
                    }
                    break;
                case 2:
                    // Request code 2 only replaces the file path: duration and start time stay as
                    // they were, and the strip is not touched.
                    if (!TextUtils.isEmpty(outputPath) && this.pendingMedia != null) {
                        int indexOld = this.cropManager.removeMedia(this.pendingMedia);
                        MediaInfo originInfo = this.pendingMedia;
                        originInfo.filePath = outputPath;
                        this.cropManager.mediaList.add(indexOld, originInfo);
                    }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) {
            this.finish();
        } else {
            if (v.getId() == 2131361963) {
                // Taps that ClickUtil judges too close to the previous one are dropped.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (this.isBusy) {
                    ToastUtil.showToast(this, 2131820699);
                    return;
                }

                // Transcoding starts only when at least one item is selected and no loading dialog
                // is already showing; either other case falls through to the toast below.
                if (this.cropManager.mediaList.size() > 0) {
                    if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
                        this.loadingDialog = LoadingDialog.show(this, null, this.getResources().getString(2131820983));
                        // The dialog can be cancelled with Back but not by touching outside it,
                        // and a cancel runs CancelListener.
                        this.loadingDialog.setCancelable(true);
                        this.loadingDialog.setCanceledOnTouchOutside(false);
                        this.loadingDialog.setOnCancelListener(new GlitchMediaActivity.CancelListener(this));
                        // Quality and display mode come from the config built in onCreate, which
                        // defaults them to SSD and FILL.
                        this.cropManager.transcode(this.exportConfig.videoQuality, this.exportConfig.displayMode);
                        return;
                    }
                }
                ToastUtil.showToast(this, 2131820780);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("== Media Selector ", "== Media Selector=");
        this.setContentView(2131558657);
        // commit writes the flag synchronously before setup continues.
        SharedPreferences prefs = this.getSharedPreferences("myglitch", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("glitch", true);
        edit.commit();
        int ratioMode = this.getIntent().getIntExtra("video_ratio", 1);
        int resolutionMode = this.getIntent().getIntExtra("video_RESOLUTION", 3);
        boolean tailAnimation = this.getIntent().getBooleanExtra("tail_animation", false);
        final String entrance = this.getIntent().getStringExtra("entrance");
        VideoDisplayMode displayMode = (VideoDisplayMode)this.getIntent().getSerializableExtra("crop_mode");
        if (displayMode == null) {
            displayMode = VideoDisplayMode.FILL;
        }

        final int frameRate = this.getIntent().getIntExtra("video_framerate", 25);
        final int gop = this.getIntent().getIntExtra("video_gop", 125);
        final int bitrate = this.getIntent().getIntExtra("video_bitrate", 0);
        VideoQuality quality = (VideoQuality)this.getIntent().getSerializableExtra("video_quality");
        VideoCodecs codec = (VideoCodecs)this.getIntent().getSerializableExtra("video_codexc");
        if (quality == null) {
            quality = VideoQuality.SSD;
        }

        if (codec == null) {
            codec = VideoCodecs.H264_HARDWARE;
        }

        // exportConfig gathers these values in one object, and onClick reads its quality and
        // display mode when transcoding starts.
        this.exportConfig = new MediaPickerConfig();
        this.exportConfig.ratioMode = ratioMode;
        this.exportConfig.resolutionMode = resolutionMode;
        this.exportConfig.tailAnimation = tailAnimation;
        this.exportConfig.entrance = entrance;
        this.exportConfig.displayMode = displayMode;
        this.exportConfig.frameRate = frameRate;
        this.exportConfig.gop = gop;
        this.exportConfig.bitrate = bitrate;
        this.exportConfig.videoQuality = quality;
        this.exportConfig.videoCodec = codec;
        this.cropManager = new MediaTranscoder();
        // The transcoder gets its cache directory, a crop instance and a TranscodeCallback before
        // any transcode can start from the start button.
        this.cropManager.cacheDir = this.getCacheDir();
        this.cropManager.crop = AliyunCropCreator.createCropInstance(this);
        this.cropManager.listener = new TranscodeCallback(this);
        this.startButton = (Button)this.findViewById(2131361963);
        this.startButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView)this.findViewById(2131362132);
        this.titleText = this.findViewById(2131362134);
        this.titleText.setText(2131820663);
        this.backButton = this.findViewById(2131362128);
        this.backButton.setOnClickListener(this);
        this.mediaLoader = new MediaRepository(this, new JSONSupportImpl());
        this.threadPool = new ExecutorHolder(this);
        FolderPopup folderPopup = new FolderPopup(this,  this.findViewById(2131362592), this.threadPool, mediaLoader);
        this.listController = new MediaGridPresenter(recyclerView, folderPopup,  this.mediaLoader, this.threadPool);
        this.mediaLoader.loadMode = 0;
        try {
            // The load runs on the shared AsyncTask thread pool. A SecurityException thrown while
            // starting it is shown as a toast, and setup carries on.
            this.mediaLoader.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (SecurityException e) {
            ToastUtils.show(this, "Permission denied");
        }
        this.mediaLoader.selectionListener = new MediaLoadCallback(this);
        this.mediaLoader.onDirLoadListener = new DirLoadCallback(this);
        this.mediaLoader.onCompletionListener = new CompletionCallback(this);
        RecyclerView mediaRecyclerView = (RecyclerView)this.findViewById(2131362373);
        this.durationText = (TextView)this.findViewById(2131362628);
        this.mediaAdapter = new SelectedMediaAdapter(new ImageLoaderHolder(this), 300000L);
        mediaRecyclerView.setAdapter(this.mediaAdapter);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.durationText.setText(this.formatDuration(0L));
        this.durationText.setActivated(false);
        (new ItemTouchHelper(new SelectedItemTouchCallback(this))).attachToRecyclerView(mediaRecyclerView);
        this.mediaAdapter.itemListener = new SelectedItemCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Selection state is saved on a background thread through SaveSelectionTask. The running
        // load is cancelled without interrupting its thread, the transcoder is released, and the
        // executor stops taking new tasks while already submitted ones still run.
        new SaveSelectionTask(this.mediaLoader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        if (this.mediaLoader.loadTask != null) {
            this.mediaLoader.loadTask.cancel(false);
        }

        this.cropManager.release();
        ((ExecutorService)this.threadPool.executor).shutdown();
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        ArrayList<MediaInfo> list = state.getParcelableArrayList("bundle_key_save_transcoder");
        // A null or empty saved list is ignored, so onResume re-adds items only when there is
        // something to restore.
        if (list != null && list.size() != 0) {
            this.savedMedia = list;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restored items are re-added to both the strip and the transcoder list in saved order.
        // savedMedia is cleared once they are added, so a later resume does not add them twice.
        if (this.savedMedia != null) {
            Iterator<MediaInfo> itr = this.savedMedia.iterator();

            while(itr.hasNext()) {
                MediaInfo cur = itr.next();
                this.mediaAdapter.addMedia(cur);
                this.cropManager.mediaList.add(cur);
            }
            this.savedMedia = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the transcoder's own list, which onRestoreInstanceState reads back under the same
        // key.
        outState.putParcelableArrayList("bundle_key_save_transcoder", this.cropManager.mediaList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A restored list that onResume has not yet added is dropped here.
        this.savedMedia = null;
    }

    /**
     * Cancels a running transcode when the loading dialog is cancelled. The activity is held
     * weakly so the dialog's listener does not keep a destroyed activity alive, and nothing
     * happens once it is gone.
     */
    public static class CancelListener implements DialogInterface.OnCancelListener {
        public WeakReference<GlitchMediaActivity> activityRef;

        public CancelListener(GlitchMediaActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            GlitchMediaActivity activity = this.activityRef.get();
            if (activity != null) {
                // cancel(true) may interrupt the transcode task's thread; the crop engine is
                // stopped separately, and the listener hears onCancelComplete only when one is
                // set.
                activity.startButton.setEnabled(false);
                MediaTranscoder transcoder = activity.cropManager;
                transcoder.transcodeTask.cancel(true);
                transcoder.crop.cancel();
                MediaTranscoder.Listener listener = transcoder.listener;
                if (listener != null) {
                    listener.onCancelComplete();
                }

            }
        }
    }
}
