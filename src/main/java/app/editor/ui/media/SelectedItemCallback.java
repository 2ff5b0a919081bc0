/*
 * Handles the selected-media strip's events for GlitchMediaActivity. A tapped video is stored on
 * the activity and opens VideoCutterActivity with a Clip covering the whole video. A removal is
 * passed on to the crop manager, and a duration change updates the label's text and activated
 * state.
 */
package app.editor.ui.media;

import android.content.Intent;
import android.provider.MediaStore;

import app.trim.thumbs.data.Clip;
import lib.media.picker.gallery.SelectedMediaAdapter;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.videdit.trimcut.VideoCutterActivity;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * The strip's events: a tapped video opens the cutter (request 1), a removed item leaves the
 * transcoder's list, and the total duration shows under the strip.
 */
public class SelectedItemCallback implements SelectedMediaAdapter.ItemListener {
    public final GlitchMediaActivity activity;

    public SelectedItemCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, MediaInfo info) {
        // Images get no cutter: any media type other than video returns here.
        if (info.mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            return;
        }
        // The item and its strip position are kept on the activity for the moment the cutter
        // returns with request code 1.
        activity.pendingMedia = info;
        activity.selectedPosition = position;
        Clip clip = new Clip();
        clip.path = info.filePath;
        // The clip ends at the item's full duration, so a video with duration 12000 gives endTime
        // 12000, with the start left at the Clip default.
        clip.endTime = info.duration;
        activity.startActivityForResult(new Intent(activity, VideoCutterActivity.class).putExtra(VideoCutterActivity.EXTRA_CLIP, clip), 1);
    }

    @Override
    public void onItemRemoved(MediaInfo info) {
        activity.cropManager.removeMedia(info);
    }

    @Override
    public void onDurationChanged(long total, boolean overLimit) {
        activity.durationText.setText(activity.formatDuration(total));
        // The over-limit flag is carried by the label's activated view state, so the label's
        // drawables or colours can change for it.
        activity.durationText.setActivated(overLimit);
    }
}
