/*
 * Queries MediaStore for the device's videos and images and groups them into albums by bucket id.
 * All of this work runs in LoadTask off the main thread. The task's onPostExecute then copies the
 * results into the public lists and restores the album saved in the cache dir. It then calls the
 * listeners in a fixed order: popup refresh, albums loaded, current album changed, completion.
 */
package app.media.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.aliyun.jasonparse.JSONSupportImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import videoeditor.videdit.media.MediaInfo;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * The device's images and videos from MediaStore: all items, the albums (first the all-media
 * entry, bucketId -1) and each album's items. The load task fills them and reports to the
 * listeners on the main thread.
 */
public class MediaRepository {
    /**
     * ResultListener has no methods. onPostExecute casts it to FolderPopup.PopupResultListener to
     * reach the popup's adapter.
     */
    public interface ResultListener {
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface SelectionListener {
        void onItemSelected(MediaInfo item);
    }

    public interface DirLoadListener {
        void onDirLoaded(List<AlbumItem> albums);
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public Context context;
    public JSONSupportImpl cacheWriter;
    public String cacheDir;
    /** 0 loads images and videos. */
    public int loadMode;
    /**
     * The repository creates a single LoadTask, and an AsyncTask can be executed only once.
     */
    public LoadTask loadTask = new LoadTask(this);
    /**
     * These lists are written only in onPostExecute, on the main thread, by appending the task's
     * results.
     */
    public List<MediaInfo> allItems = new ArrayList<>();
    public List<AlbumItem> albums = new ArrayList<>();
    /**
     * The map is keyed by AlbumItem object, so lookups need the same instances that albums holds.
     * The all-media entry has no list in this map.
     */
    public HashMap<AlbumItem, List<MediaInfo>> itemsByAlbum = new HashMap<>();
    public AlbumItem currentAlbum;
    public MediaInfo selectedItem;
    /**
     * DirLoadCallback sets this flag once the albums have been delivered.
     */
    public boolean popupEnabled;
    public ResultListener resultListener;
    public ChangeListener changeListener;
    public SelectionListener selectionListener;
    public DirLoadListener onDirLoadListener;
    public CompletionListener onCompletionListener;

    public MediaRepository(Context context, JSONSupportImpl cacheWriter) {
        this.context = context;
        this.cacheWriter = cacheWriter;
        this.cacheDir = context.getCacheDir().getAbsolutePath();
    }

    /** Reads one MediaStore table into items, with each item's album id and name beside it. */
    public static void query(ContentResolver resolver, Uri uri, int mediaType, List<MediaInfo> items, List<Integer> bucketIds, List<String> bucketNames) {
        boolean video = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        // Videos add the DURATION column at index 4. Images have only the first four columns and
        // get a duration of 0.
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        // Rows come newest first, by DATE_ADDED.
        Cursor cursor = resolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing and leaves the lists as they were.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            MediaInfo info = new MediaInfo();
            info.id = cursor.getInt(0);
            info.filePath = cursor.getString(1);
            info.mediaType = mediaType;
            info.duration = video ? cursor.getInt(4) : 0;
            items.add(info);
            bucketIds.add(cursor.getInt(2));
            bucketNames.add(cursor.getString(3));
        }
        // The cursor is closed only after the loop has read every row.
        cursor.close();
    }

    /**
     * Builds its results in its own fields during doInBackground and hands them to the owner only
     * in onPostExecute. This keeps the owner's lists from being touched off the main thread.
     */
    public static class LoadTask extends AsyncTask<Void, Void, Void> {
        public final MediaRepository owner;
        public List<MediaInfo> items = new ArrayList<>();
        public List<AlbumItem> albums = new ArrayList<>();
        public HashMap<AlbumItem, List<MediaInfo>> itemsByAlbum = new HashMap<>();
        /** The album saved on leaving (SaveSelectionTask) while it is still there, else all media. */
        public AlbumItem start;

        public LoadTask(MediaRepository owner) {
            this.owner = owner;
        }

        @Override
        public Void doInBackground(Void... params) {
            List<Integer> bucketIds = new ArrayList<>();
            List<String> bucketNames = new ArrayList<>();
            ContentResolver resolver = owner.context.getContentResolver();
            // Videos are queried first, so every video, newest first, comes before every image in
            // items.
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, items, bucketIds, bucketNames);
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, items, bucketIds, bucketNames);
            AlbumItem all = new AlbumItem();
            all.bucketId = -1;
            all.name = owner.context.getString(R.string.picker_all_media);
            // The all-media count is the total of both queries, for example 10 videos and 25
            // images give 35.
            all.count = items.size();
            albums.add(all);
            HashMap<Integer, AlbumItem> byId = new HashMap<>();
            for (int i = 0; i < items.size(); i++) {
                MediaInfo info = items.get(i);
                // An album is created the first time its bucket id appears. So album order follows
                // item order, and an album's cover path is its first item in videos-first,
                // newest-first order.
                AlbumItem album = byId.get(bucketIds.get(i));
                if (album == null) {
                    album = new AlbumItem();
                    album.bucketId = bucketIds.get(i);
                    album.name = bucketNames.get(i);
                    album.path = info.filePath;
                    byId.put(album.bucketId, album);
                    albums.add(album);
                    itemsByAlbum.put(album, new ArrayList<MediaInfo>());
                }
                album.count++;
                itemsByAlbum.get(album).add(info);
                // The all-media entry takes the very first item's path as its cover. With no items
                // at all, its path stays null.
                if (all.path == null) {
                    all.path = info.filePath;
                }
            }
            start = all;
            // The saved selection is read from media_dir.dir in the cache dir. The \A delimiter
            // makes the scanner return the whole file as one token.
            File saved = new File(owner.cacheDir, "media_dir.dir");
            if (saved.isFile()) {
                try (Scanner scanner = new Scanner(saved, "UTF-8")) {
                    FolderContents contents = owner.cacheWriter.readValue(scanner.useDelimiter("\\A").next(), FolderContents.class);
                    for (AlbumItem album : albums) {
                        // Albums are matched by bucketId, so a saved -1 restores the all-media
                        // entry. A saved album that no longer exists leaves start at all media.
                        if (album.bucketId == contents.album.bucketId) {
                            start = album;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /** The lists the adapters hold are filled here, on the main thread. */
        @Override
        public void onPostExecute(Void result) {
            // Results are appended to the owner's lists, which begin empty, instead of replacing
            // them.
            owner.allItems.addAll(items);
            owner.albums.addAll(albums);
            owner.itemsByAlbum.putAll(itemsByAlbum);
            // This cast succeeds only when resultListener is null or a
            // FolderPopup.PopupResultListener.
            FolderPopup.PopupResultListener listener = (FolderPopup.PopupResultListener) owner.resultListener;
            if (listener != null) {
                // totalCount is set before the RefreshTask is posted, and the posted task runs
                // only after this method returns.
                listener.popup.adapter.totalCount = items.size();
                new Handler(Looper.getMainLooper()).post(new RefreshTask(listener));
            }
            if (owner.onDirLoadListener != null) {
                owner.onDirLoadListener.onDirLoaded(owner.albums);
            }
            // currentAlbum is set after onDirLoaded and before onChanged, so a change listener
            // reads the restored album.
            owner.currentAlbum = start;
            if (owner.changeListener != null) {
                owner.changeListener.onChanged();
            }
            // Completion is reported last, after every list and the current album are in place.
            if (owner.onCompletionListener != null) {
                owner.onCompletionListener.onCompletion();
            }
        }
    }
}
