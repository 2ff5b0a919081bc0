package download.manager;

import android.database.sqlite.SQLiteDatabase;

/**
 * Called with the database and both version numbers during an upgrade.
 */
public interface DbUpgradeListener {

    /**
     * On upgrade.
     * @param db         the db
     * @param oldVersion the old version
     * @param newVersion the new version
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
