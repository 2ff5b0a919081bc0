/*
 * Listens for the end of a media load and shows a toast only when the loader found no images or
 * videos at all.
 */
package app.editor.ui.media;

import com.aliyun.common.utils.ToastUtil;

import app.media.picker.MediaRepository;
import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * Tells the user when the device has no images or videos.
 */
public class CompletionCallback implements MediaRepository.CompletionListener {
    public final GlitchMediaActivity activity;

    public CompletionCallback(GlitchMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        // The repository adds every found item to allItems before it calls onCompletion, so an
        // empty list here means both MediaStore queries returned nothing.
        if (activity.mediaLoader.allItems.isEmpty()) {
            ToastUtil.showToast(activity, R.string.picker_no_media);
        }
    }
}
