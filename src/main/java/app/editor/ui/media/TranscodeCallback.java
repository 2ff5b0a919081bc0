/*
 * Reacts to the media transcoder's events for GlitchMediaActivity by setting isBusy and the UI. A
 * completed transcode closes the loading dialog and starts EditorActivity with the result list. An
 * error closes the dialog and shows a toast, and a cancel enables the start button again.
 */
package app.editor.ui.media;

import android.content.Intent;

import com.aliyun.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lib.media.picker.transcode.MediaTranscoder;
import videoeditor.videdit.editor.editor.EditorActivity;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * The transcode's outcome: busy while it runs; when done the dialog closes and the editor opens
 * with the transcoded media; an error closes the dialog with a toast; a cancel frees start again.
 */
public class TranscodeCallback implements MediaTranscoder.Listener {
    public final GlitchMediaActivity activity;

    public TranscodeCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int percent) {
        // Each progress report marks the activity busy, whatever the percent value. The other
        // three outcomes set isBusy back to false.
        activity.isBusy = true;
    }

    @Override
    public void onComplete(List<MediaInfo> result) {
        activity.isBusy = false;
        activity.loadingDialog.dismiss();
        // The result is copied into a new ArrayList because putParcelableArrayListExtra accepts
        // only that type.
        activity.startActivity(new Intent(activity, EditorActivity.class)
                .putParcelableArrayListExtra(EditorActivity.EXTRA_MEDIA, new ArrayList<>(result)));
    }

    @Override
    public void onError(int code) {
        activity.isBusy = false;
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity, R.string.picker_transcode_failed);
    }

    @Override
    public void onCancelComplete() {
        activity.isBusy = false;
        // After a cancel only the start button is enabled again. The loading dialog is not
        // dismissed here.
        activity.startButton.setEnabled(true);
    }
}
