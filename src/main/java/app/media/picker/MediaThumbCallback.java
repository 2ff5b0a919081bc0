/*
 * Applies a bitmap from ExecutorHolder to a media cell's thumbnail when the request key matches
 * that cell's item.
 */
package app.media.picker;

import android.graphics.Bitmap;

import videoeditor.videdit.media.MediaInfo;

public class MediaThumbCallback implements ExecutorHolder.LoadCallback{

    public final MediaViewHolder holder;
    public final MediaInfo info;

    public MediaThumbCallback(MediaViewHolder holder, MediaInfo info) {
        this.holder = holder;
        this.info = info;
    }

    /**
     * The key is mediaType shifted left 16 bits OR'd with id, the same pair MediaAdapter passes to
     * loadThumbnail.
     */
    @Override
    public void onBitmapLoaded(int requestKey, Bitmap bitmap) {
        // Only apply the bitmap if it was requested for this item
        if (requestKey == (info.mediaType << 16 | info.id)) {
            holder.thumbnail.setImageBitmap(bitmap);
        }
    }

}
