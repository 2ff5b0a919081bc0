/*
 * Receives a loaded bitmap and sets it on one ImageView, but only when the request key matches
 * this item's key.
 */
package app.media.picker;

import android.graphics.Bitmap;
import android.widget.ImageView;

import videoeditor.videdit.media.MediaInfo;

public class ImageViewCallback implements ExecutorHolder.LoadCallback {
    public final MediaInfo info;
    public final ImageView view;

    public ImageViewCallback(ImageLoaderHolder holder, MediaInfo info, ImageView view) {
        this.info = info;
        this.view = view;
    }

    /**
     * Compares against mediaType shifted left 16 bits OR'd with id; for example, type 1 and id 5
     * give 65541.
     */
    @Override
    public void onBitmapLoaded(int requestKey, Bitmap bitmap) {
        // Only apply the bitmap if it was requested for this item
        if (requestKey == (info.mediaType << 16 | info.id)) {
            this.view.setImageBitmap(bitmap);
        }
    }
}
