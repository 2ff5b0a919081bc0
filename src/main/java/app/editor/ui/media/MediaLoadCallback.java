package app.editor.ui.media;

import app.media.picker.MediaRepository;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * A tapped gallery item goes to the strip and to the transcoder's list.
 */
public class MediaLoadCallback implements MediaRepository.SelectionListener {
    public final GlitchMediaActivity activity;

    public MediaLoadCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MediaInfo item) {
        activity.mediaAdapter.addMedia(item);
        activity.cropManager.mediaList.add(item);
    }
}
