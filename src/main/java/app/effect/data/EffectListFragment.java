/*
 * Shows, in a two-column grid, the downloaded entries of one effect type read from the download
 * manager's task store, and lets the user reorder them by long-press drag or drop them by swiping.
 * newInstance supplies the type, which onCreate reads from the arguments. onCreateView builds the
 * adapter over items and appends it to the host activity's effectManager list. onStart runs a
 * background query whose result replaces the contents of items and refreshes the adapter, and
 * onStop cancels it. The host must be an EffectManagerActivity, because onCreateView casts to it.
 */
package app.effect.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import download.manager.DownloadManager;
import download.manager.DownloadTask;
import videoeditor.videdit.editor.R;
import com.quarilor.vlogvideoeditor.editor.effectmanager.EffectManagerActivity;

public class EffectListFragment extends Fragment implements AdapterBase.GenericAdapter.ItemListener {

    /**
     * The type is stored in the arguments under "effect_type", the key that onCreate reads back.
     */
    public static EffectListFragment newInstance(int effectType) {
        EffectListFragment f = new EffectListFragment();
        Bundle args = new Bundle();
        args.putInt("effect_type", effectType);
        f.setArguments(args);
        return f;
    }

    /**
     * The host activity's AdapterBase, read in onCreateView; this fragment's adapter is appended
     * to its items list.
     */
    public AdapterBase effectManager;
    public int effectType;
    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    /**
     * Edited in place by the load, drag and swipe handlers, and handed to the adapter in
     * onCreateView.
     */
    public List<DownloadTask> items = new ArrayList<>();
    /**
     * Holds the most recently started query so onStop can cancel it; it is null until onStart
     * first runs.
     */
    public AsyncTask<Integer, Void, List<DownloadTask>> loadTask = null;
    public EffectLoader loader = new EffectLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, as newInstance provides; without one getArguments returns
        // null and this line throws.
        effectType = getArguments().getInt("effect_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new DownloadAdapter(getContext(), items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // Drag starts on a long press; a swipe left or right removes the item from items.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder
            ) {
                // Up and down are the drag directions, left and right the swipe directions.
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean onMove(
                    RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target
            ) {
                // The backing list is swapped before the adapter is told, so the rebound rows read
                // the new order.
                Collections.swap(items, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(
                    RecyclerView.ViewHolder viewHolder,
                    int direction
            ) {
                // Removes one entry from items and tells the adapter that a single row went at
                // that position.
                items.remove(viewHolder.getAdapterPosition());
                adapter.notifyItemRangeRemoved(viewHolder.getAdapterPosition(), 1);
            }
        }).attachToRecyclerView(recyclerView);
        // Throws ClassCastException if the fragment is hosted by any other activity type. Each run
        // of onCreateView appends one more adapter to the activity's list.
        EffectManagerActivity activity = (EffectManagerActivity) getActivity();
        effectManager = activity.effectManager;
        effectManager.items.add(adapter);
        return view;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onStart() {
        super.onStart();
        // The anonymous task keeps a reference to the fragment. onStop cancels it.
        loadTask = new AsyncTask<Integer, Void, List<DownloadTask>>() {

            @Override
            protected List<DownloadTask> doInBackground(Integer... params) {
                // The single parameter is the effectType passed to execute at the end of onStart.
                int type = params[0];
                List<DownloadTask> tasks = new ArrayList<>();
                // Every column read in the loop must be requested here. For a missing column
                // Cursor.getColumnIndex returns -1, and the getter then throws.
                List<String> columnNames = new ArrayList<>();
                columnNames.add("icon");
                columnNames.add("description");
                columnNames.add("id");
                columnNames.add("isnew");
                columnNames.add("level");
                columnNames.add("name");
                columnNames.add("preview");
                columnNames.add("sort");
                columnNames.add("previewmp4");
                columnNames.add("previewpic");
                columnNames.add("key");
                columnNames.add("duration");
                Map<String, String> filter = new HashMap<>();
                // Only tasks whose stored effectType equals this fragment's type, compared as a
                // string, come back.
                filter.put("effectType", String.valueOf(type));
                Cursor cursor = DownloadManager.getInstance().getDownloader().queryTasks(filter, columnNames);
                while (cursor.moveToNext()) {
                    DownloadTask entry = new DownloadTask();
                    // icon is read before the "assets" check, but rows described as "assets" are
                    // never added, so the read has no effect for them.
                    entry.icon = cursor.getString(cursor.getColumnIndex("icon"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    if (!"assets".equals(description)) {
                        entry.description = description;
                        entry.id = cursor.getInt(cursor.getColumnIndex("id"));
                        entry.isNew = cursor.getInt(cursor.getColumnIndex("isnew"));
                        entry.level = cursor.getInt(cursor.getColumnIndex("level"));
                        entry.name = cursor.getString(cursor.getColumnIndex("name"));
                        entry.previewUrl = cursor.getString(cursor.getColumnIndex("preview"));
                        entry.sort = cursor.getInt(cursor.getColumnIndex("sort"));
                        entry.previewMp4 = cursor.getString(cursor.getColumnIndex("previewmp4"));
                        entry.previewPic = cursor.getString(cursor.getColumnIndex("previewpic"));
                        entry.key = cursor.getString(cursor.getColumnIndex("key"));
                        entry.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        tasks.add(entry);
                    }
                }
                cursor.close();

                // Applies the same "assets" exclusion again to the built entries before returning
                // them.
                List<DownloadTask> result = new ArrayList<>();
                for (DownloadTask task : tasks) {
                    if (!"assets".equals(task.description)) {
                        result.add(task);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<DownloadTask> tasks) {
                super.onPostExecute(tasks);
                // Runs on the main thread. After onStop's cancel, AsyncTask calls onCancelled
                // instead of this method, so a stopped fragment's list is not refilled.
                if (tasks != null) {
                    // Replacing the whole contents discards any drag order or swipe removals made
                    // since the previous load.
                    items.clear();
                    items.addAll(tasks);
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute(effectType);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // Passing true allows the worker thread to be interrupted. The next onStart starts a
            // fresh task and overwrites this field.
            loadTask.cancel(true);
        }
    }
}
