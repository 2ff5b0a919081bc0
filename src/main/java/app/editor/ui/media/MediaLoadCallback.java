/*
 * Reacts to a gallery selection by building a new MediaInfo and appending that same object to the
 * strip adapter and to the crop manager's list, so both lists grow in step.
 */
package app.editor.ui.media;

import app.media.picker.MediaRepository;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * A copy of a tapped gallery item goes to the strip and to the transcoder's list, so a cut
 * changes only that copy, not the gallery's item.
 */
public class MediaLoadCallback implements MediaRepository.SelectionListener {
    public final GlitchMediaActivity activity;

    public MediaLoadCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MediaInfo item) {
        // Only id, type, path, duration and start time are copied. Every other field of the new
        // MediaInfo keeps its default value.
        MediaInfo copy = new MediaInfo();
        copy.id = item.id;
        copy.mediaType = item.mediaType;
        copy.filePath = item.filePath;
        copy.duration = item.duration;
        copy.startTime = item.startTime;
        activity.mediaAdapter.addMedia(copy);
        // It is appended after addMedia, so the same index names the same item in both lists,
        // which the drag callback's paired moves depend on.
        activity.cropManager.mediaList.add(copy);
    }
}
