/*
 * Sets an album row's thumbnail to a bitmap from ExecutorHolder when the request key matches that
 * album.
 */
package app.media.picker;

import android.graphics.Bitmap;

public class ThumbCallback implements ExecutorHolder.LoadCallback{

    public final AlbumViewHolder holder;
    public final AlbumItem item;

    public ThumbCallback(AlbumViewHolder holder, AlbumItem item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * The key is thumbId shifted left 16 bits OR'd with bucketId; for example, thumbId 2 and
     * bucketId 7 give 131079.
     */
    @Override
    public void onBitmapLoaded(int requestKey, Bitmap bitmap) {
        // Only apply the bitmap if it was requested for this album
        if (requestKey == (item.thumbId << 16 | item.bucketId)) {
            holder.thumbnail.setImageBitmap(bitmap);
        }
    }
}
