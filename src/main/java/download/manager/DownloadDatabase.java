/*
 * Keeps finished downloads in one table of a SQLite file at schema version 1. insert writes every
 * field of a DownloadTask as one row keyed by downloadId. queryTasks reads distinct column
 * combinations of rows with state 1 under an equality filter. delete, removeResource and
 * updateState change rows by download id or by resource id. Schema upgrades go to the listener
 * given at construction and are not handled here.
 */
package download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SQLite table of finished downloads, one row per download id, with the resource it belongs to and
 * its effect type. state 1 keeps the row in queries; updateState(id, false) hides a resource.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "download_task";
    public final DbUpgradeListener listener;

    public DownloadDatabase(Context context, int threadCount, Map<String, String> headers, DbUpgradeListener listener) {
        super(context, "download_tasks.db", null, 1);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "key" is quoted because KEY is an SQLite keyword. The columns must match the keys insert
        // puts: effectType holds resourceType and subtype holds DownloadTask.type.
        db.execSQL("CREATE TABLE " + TABLE + " (downloadId INTEGER PRIMARY KEY, effectType INTEGER, state INTEGER,"
                + " url TEXT, path TEXT, id INTEGER, name TEXT, description TEXT, icon TEXT, tag TEXT, \"key\" TEXT,"
                + " cat INTEGER, level INTEGER, sort INTEGER, subtype INTEGER, isnew INTEGER, flag INTEGER,"
                + " aspect INTEGER, duration INTEGER, md5 TEXT, preview TEXT, previewpic TEXT, previewmp4 TEXT,"
                + " downloadurl TEXT, pasterid INTEGER, pastername TEXT, pastericon TEXT, pasterpriority INTEGER,"
                + " pastersort INTEGER, pasterpreview TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            // With no listener, an upgrade leaves the existing table as it is.
            listener.onUpgrade(db, oldVersion, newVersion);
        }
    }

    /** Stores a finished download, kept. */
    public void insert(DownloadTask task) {
        ContentValues v = new ContentValues();
        v.put("downloadId", task.downloadId);
        v.put("effectType", task.resourceType);
        // state is always 1 here, so storing a download again also undoes an earlier
        // updateState(id, false) for that row.
        v.put("state", 1);
        v.put("url", task.url);
        v.put("path", task.path);
        v.put("id", task.id);
        v.put("name", task.name);
        v.put("description", task.description);
        v.put("icon", task.icon);
        v.put("tag", task.tag);
        v.put("key", task.key);
        v.put("cat", task.cat);
        v.put("level", task.level);
        v.put("sort", task.sort);
        v.put("subtype", task.type);
        v.put("isnew", task.isNew);
        v.put("flag", task.flag);
        v.put("aspect", task.aspect);
        v.put("duration", task.duration);
        v.put("md5", task.md5);
        v.put("preview", task.previewUrl);
        v.put("previewpic", task.previewPic);
        v.put("previewmp4", task.previewMp4);
        v.put("downloadurl", task.downloadUrl);
        v.put("pasterid", task.pasterId);
        v.put("pastername", task.pasterName);
        v.put("pastericon", task.pasterIcon);
        v.put("pasterpriority", task.pasterPriority);
        v.put("pastersort", task.pasterSort);
        v.put("pasterpreview", task.pasterPreviewUrl);
        // downloadId is the primary key, so CONFLICT_REPLACE overwrites an earlier row of the same
        // download instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Distinct rows of the asked columns among kept downloads whose columns equal the filter's
     * values (so the aspects of one MV give one row).
     */
    public Cursor queryTasks(Map<String, String> filter, List<String> columns) {
        // DISTINCT merges rows that agree in every asked column: asking for id and name over two
        // stored downloads of resource 7 yields the single row (7, name).
        StringBuilder sql = new StringBuilder("SELECT DISTINCT ");
        // An empty column list leaves nothing after DISTINCT, so callers must ask for at least one
        // column.
        for (int i = 0; i < columns.size(); i++) {
            // Column names are quoted but written into the SQL text as given, so they must be real
            // column names; only filter values travel as bind arguments.
            sql.append(i > 0 ? ", " : "").append('"').append(columns.get(i)).append('"');
        }
        sql.append(" FROM ").append(TABLE).append(" WHERE state = 1");
        List<String> args = new ArrayList<>();
        // Each filter entry adds one AND equality, for example {id: "7"} adds AND "id" = ? bound
        // to "7". An empty filter returns every row with state 1.
        for (Map.Entry<String, String> e : filter.entrySet()) {
            sql.append(" AND \"").append(e.getKey()).append("\" = ?");
            args.add(e.getValue());
        }
        // The caller owns the returned cursor and must close it.
        return getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /** Removes one download; false if the database refused. */
    public boolean delete(int downloadId) {
        try {
            getWritableDatabase().delete(TABLE, "downloadId = ?", new String[]{String.valueOf(downloadId)});
            // Returns true even when no row had this id; only an SQLiteException gives false.
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /** Removes every download of a resource. */
    public void removeResource(int resourceId) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(resourceId)});
    }

    /** Keeps (true) or hides (false) every download of a resource. */
    public void updateState(int resourceId, boolean kept) {
        ContentValues v = new ContentValues();
        // Rows with state 0 stay in the table, but queryTasks skips them.
        v.put("state", kept ? 1 : 0);
        getWritableDatabase().update(TABLE, v, "id = ?", new String[]{String.valueOf(resourceId)});
    }
}
