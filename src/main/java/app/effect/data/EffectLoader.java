/*
 * Reads downloaded effect entries from the download manager's task store and turns each row into a
 * form object. queryImvForms builds IMVForm objects from rows of effect type 3, and
 * queryResourceForms builds ResourceForm objects from rows of effect type 2. Both skip rows whose
 * description is "assets", keep the cursor's row order without sorting by the sort column, and
 * close the cursor before returning. EffectFormCallback and ImvFormCallback call these queries for
 * the stored list they compare against fresh results, and report through LoadCallback.
 */
package app.effect.data;

import android.database.Cursor;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.manager.DownloadManager;
import app.effect.net.request.ResourceFetcher;

public class EffectLoader {

    /**
     * all is the stored list, diffs the received entries not yet stored (null on failure), and err
     * the failure cause (null on success).
     */
    public interface LoadCallback<T> {
        void onResult(List<T> all, List<T> diffs, Throwable err);
    }

    public ResourceFetcher fetcher = new ResourceFetcher();

    /**
     * Builds one IMVForm per stored row of effect type 3 and returns them in cursor order; the
     * result is empty when nothing matches.
     */
    public List<IMVForm> queryImvForms() {
        List<IMVForm> forms = new ArrayList<>();
        // Each column read below must appear here, because Cursor.getColumnIndex returns -1 for an
        // unrequested column and the getter then throws.
        List<String> columnNames = new ArrayList<>();
        columnNames.add("tag");
        columnNames.add("cat");
        columnNames.add("id");
        columnNames.add("subtype");
        columnNames.add("level");
        columnNames.add("name");
        columnNames.add("description");
        columnNames.add("previewpic");
        columnNames.add("previewmp4");
        columnNames.add("sort");
        columnNames.add("duration");
        columnNames.add("key");
        columnNames.add("icon");
        Map<String, String> filter = new HashMap<>();
        // The filter value is compared as a string, so the type is converted first.
        filter.put("effectType", String.valueOf(3));
        Cursor cursor = DownloadManager.getInstance().getDownloader().queryTasks(filter, columnNames);
        List<Integer> idlist = new ArrayList<>();
        while (cursor.moveToNext()) {
            IMVForm imvForm = new IMVForm();
            // tag, cat and id are set before the "assets" check, on an object that is discarded if
            // the check fails.
            imvForm.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            imvForm.setCat(cursor.getInt(cursor.getColumnIndex("cat")));
            imvForm.setId(cursor.getInt(cursor.getColumnIndex("id")));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            if (!"assets".equals(description)) {
                imvForm.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
                imvForm.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                imvForm.setName(cursor.getString(cursor.getColumnIndex("name")));
                imvForm.setPreviewPic(cursor.getString(cursor.getColumnIndex("previewpic")));
                imvForm.setPreviewMp4(cursor.getString(cursor.getColumnIndex("previewmp4")));
                imvForm.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                // The stored "subtype" column fills the form's type, which is separate from the
                // effectType used in the filter.
                imvForm.setType(cursor.getInt(cursor.getColumnIndex("subtype")));
                imvForm.setKey(cursor.getString(cursor.getColumnIndex("key")));
                imvForm.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                forms.add(imvForm);
                idlist.add(imvForm.getId());
            }
        }
        cursor.close();
        return forms;
    }

    /**
     * Builds one ResourceForm per stored row of effect type 2. Unlike queryImvForms, it requests
     * no preview video, preview picture, key or duration columns.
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
        filter.put("effectType", String.valueOf(2));
        Cursor cursor = DownloadManager.getInstance().getDownloader().queryTasks(filter, columnNames);
        while (cursor.moveToNext()) {
            ResourceForm resourceForm = new ResourceForm();
            resourceForm.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            // A null description passes this check, since only the exact string "assets" is
            // excluded.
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
