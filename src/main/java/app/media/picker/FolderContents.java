/*
 * Pairs an album with its media list, as SaveSelectionTask writes them to the cache.
 */
package app.media.picker;

import java.util.List;

import videoeditor.videdit.media.MediaInfo;

public class FolderContents {
    public AlbumItem album;
    public List<MediaInfo> items;
}
