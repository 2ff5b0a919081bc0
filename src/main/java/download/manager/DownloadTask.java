/*
 * A plain mutable record of one download and its resource's metadata. DownloadDatabase.insert
 * copies it field by field into a row when the download finishes.
 */
package download.manager;

/**
 * One download: the file (url, path) and the resource it belongs to. id is the resource id, downloadId
 * the FileDownloader id that addTask sets; two tasks are the same download when their downloadIds match.
 */
public class DownloadTask {
    public int downloadId;
    public String url;
    public String path;
    /** Effect type the finished download is stored under (2 paster, 3 MV). */
    public int resourceType;

    public int id;
    public String name;
    public String description;
    public String icon;
    public String tag;
    public String key;
    public int cat;
    public int level;
    public int sort;
    /**
     * Stored in the subtype column.
     */
    public int type;
    public int isNew;
    public int flag;
    public int aspect;
    public long duration;
    public String md5;
    public String previewUrl;
    public String previewPic;
    public String previewMp4;
    public String downloadUrl;

    /**
     * The paster fields fill the paster* columns of the stored row.
     */
    public int pasterId;
    public String pasterName;
    public String pasterIcon;
    public int pasterPriority;
    public int pasterSort;
    public String pasterPreviewUrl;

    @Override
    public boolean equals(Object o) {
        // Only downloadId counts, so two files of the same resource are different tasks. hashCode
        // returns downloadId, which keeps equal tasks in the same hash bucket and lets list
        // lookups match by download.
        return o instanceof DownloadTask && ((DownloadTask) o).downloadId == downloadId;
    }

    @Override
    public int hashCode() {
        return downloadId;
    }
}
