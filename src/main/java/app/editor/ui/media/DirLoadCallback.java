/*
 * Turns on the album popup flag once the album list has been delivered. The delivered list itself
 * is not read here.
 */
package app.editor.ui.media;

import java.util.List;

import app.media.picker.AlbumItem;
import app.media.picker.MediaRepository;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * Once the albums are loaded, the album anchor opens the album list.
 */
public class DirLoadCallback implements MediaRepository.DirLoadListener {
    public final GlitchMediaActivity activity;

    public DirLoadCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirLoaded(List<AlbumItem> albums) {
        // Runs on the main thread, because the repository calls onDirLoaded from onPostExecute,
        // after the albums list is filled.
        activity.mediaLoader.popupEnabled = true;
    }
}
