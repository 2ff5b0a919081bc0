/*
 * On a background thread, replaces the cached selection file under the repository's cacheDir. It
 * first removes any existing media_dir.dir file or directory. Then, for an album whose bucketId is
 * not -1, it writes the album and its items through the repository's cacheWriter. With no cacheDir
 * it does nothing; with no album or with the all-media entry, it leaves no cache file.
 */
package app.media.picker;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import videoeditor.videdit.media.MediaInfo;

public class SaveSelectionTask extends AsyncTask<Void, Void, Void> {

    public final MediaRepository owner;

    public SaveSelectionTask(MediaRepository owner) {
        this.owner = owner;
    }

    @Override
    public Void doInBackground(Void[] params) {
        if (this.owner.cacheDir == null) {
            return null;
        }
        // currentAlbum is read once, so the check and the write use the same album.
        AlbumItem albumItem = this.owner.currentAlbum;
        File file = new File(owner.cacheDir);
        File cacheFile = new File(file, "media_dir.dir");
        if (cacheFile.exists()) {
            // A directory is emptied first because File.delete fails on a non-empty directory;
            // only its direct children are removed.
            if (cacheFile.isDirectory()) {
                File[] children = cacheFile.listFiles();
                if (children != null) {
                    for (File child : children) {
                        child.delete();
                    }
                }
                cacheFile.delete();
            } else {
                cacheFile.delete();
            }
        }
        if (albumItem == null || albumItem.bucketId == -1) {
            return null;
        }
        List<MediaInfo> list = this.owner.itemsByAlbum.get(albumItem);
        FolderContents folderContents = new FolderContents();
        folderContents.album = albumItem;
        folderContents.items = list;
        try {
            this.owner.cacheWriter.write(new FileOutputStream(cacheFile), folderContents);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
