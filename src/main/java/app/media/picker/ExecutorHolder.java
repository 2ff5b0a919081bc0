/*
 * Loads MediaStore mini thumbnails for images and videos on one background thread and delivers
 * each bitmap on the main thread. Each bitmap comes with a key built from the media type and id.
 * Callers match that key against the key they expect, so a late result can be recognised.
 */
package app.media.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches MediaStore thumbnails on its own thread and hands each to its callback on the main
 * thread, with the key type << 16 | id.
 */
public class ExecutorHolder {
    /**
     * There is a single worker thread, so thumbnail requests run one at a time in the order they
     * were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public ContentResolver resolver;
    public Handler handler = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onBitmapLoaded(int requestKey, Bitmap bitmap);
    }

    public ExecutorHolder(Context context) {
        this.resolver = context.getContentResolver();
    }

    public void loadThumbnail(final int type, final int id, int resId, final LoadCallback callback) {
        // The type occupies the bits above 16 and the id the low 16 bits: type 3 and id 42 give 3
        // << 16 | 42 = 196650. Ids up to 65535 keep the two parts apart.
        final int key = type << 16 | id;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The thumbnail calls block, which is why they run on the executor. The type picks
                // the video or the image thumbnail table.
                final Bitmap bitmap = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)
                        : MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                // The result is posted to the main looper, so callbacks can touch views directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(key, bitmap);
                    }
                });
            }
        });
    }
}
