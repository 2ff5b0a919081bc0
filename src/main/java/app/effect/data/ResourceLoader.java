/*
 * Reads stored ResourceForm entries of effect type 6 from the download manager's task store,
 * skipping rows described as "assets". ResourceFilterCallback calls it for the local list it
 * compares against fetched results. Listener is only a marker type.
 */
package app.effect.data;

import android.database.Cursor;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.manager.DownloadManager;
import app.effect.net.request.ResourceFetcher;

public class ResourceLoader {

    /**
     * Declares no methods, so a caller must cast it to a concrete type to deliver results, as
     * ResourceFilterCallback does with MoreCaptionActivity.ResourceListener.
     */
    public interface Listener {

    }

    public ResourceFetcher fetcher = new ResourceFetcher();

    /**
     * Returns one form per matching row in cursor order, or an empty list when none match. Every
     * column read in the loop must be in the requested list, because getColumnIndex gives -1 for a
     * missing one.
     */
    public List<ResourceForm> queryResourceForms() {
        List<ResourceForm> forms = new ArrayList<>();
        List<String> columnNames = new ArrayList<>();
        columnNames.add("icon");
        columnNames.add("description");
        columnNames.add("id");
        columnNames.add("isnew");
        columnNames.add("level");
        columnNames.add("name");
        columnNames.add("preview");
        columnNames.add("sort");
        Map<String, String> filter = new HashMap<>();
        // Only rows whose effectType matches "6" as a string are returned.
        filter.put("effectType", String.valueOf(6));
        Cursor cursor = DownloadManager.getInstance().getDownloader().queryTasks(filter, columnNames);
        while (cursor.moveToNext()) {
            ResourceForm resourceForm = new ResourceForm();
            // icon is set before the "assets" check, on an object that is dropped if the check
            // fails.
            resourceForm.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            if (!"assets".equals(description)) {
                resourceForm.setDescription(description);
                resourceForm.setId(cursor.getInt(cursor.getColumnIndex("id")));
                resourceForm.setIsNew(cursor.getInt(cursor.getColumnIndex("isnew")));
                resourceForm.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                resourceForm.setName(cursor.getString(cursor.getColumnIndex("name")));
                resourceForm.setPreviewUrl(cursor.getString(cursor.getColumnIndex("preview")));
                resourceForm.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                forms.add(resourceForm);
            }
        }
        cursor.close();
        return forms;
    }
}
