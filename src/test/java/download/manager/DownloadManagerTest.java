/*
 * Exercises DownloadManager end to end under Robolectric. Each test registers DownloadTask rows
 * with addTask, then starts them directly or through a DownloadQueue. DownloaderHost.await then
 * runs the started services and the main looper until a Recorder listener has heard the expected
 * callbacks. The assertions check the order of listener events, the runningTasks and waitingTasks
 * collections, the bytes written to disk and the rows the downloader's database returns. The
 * manager is a singleton fetched in setUp, and the host rule clears it after every test.
 */
package download.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.qupaiokhttp.StringHttpRequestCallback;
import com.aliyun.svideo.sdk.external.struct.form.AspectForm;
import com.aliyun.svideo.sdk.external.struct.form.IMVForm;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.effect.data.DownloadQueue;
import videoeditor.vlogcut.vlogeditor.VEditor;

/** The download engine against the resource server stand-in, with FileDownloader in the app's process. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Used only to find the external files directory that finished downloads must land in.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * As a rule, the host starts the file server and points the app at it before each test. After
     * each test it waits for running slots to drain, destroys the services and clears the manager
     * singleton and its database.
     */
    @Rule
    public final DownloaderHost host = new DownloaderHost();
    /**
     * The singleton for the current test, read in setUp after the rule has prepared the server.
     */
    private DownloadManager manager;

    /** Records what a listener is told, in order. */
    public static class Recorder extends DownloadListener {
        /**
         * Only finish, error, pause and wait are logged here, each as a word plus the download id,
         * so a test can compare the whole sequence against one list; progress goes to percents
         * instead so it never disturbs that comparison.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Every progress callback appends its percent, repeats included, so a test can look for a
         * value passed on the way and for the last one.
         */
        final List<Integer> percents = new ArrayList<>();
        /**
         * Path from the latest onFinished; stays null until a download finishes.
         */
        String path;

        @Override
        public void onProgress(int id, long soFar, long total, long speed, int percent) {
            // The id, byte counts and speed are ignored; only the percent the listener was given
            // is kept.
            percents.add(percent);
        }

        @Override
        public void onFinished(int id, String filePath) {
            events.add("finished " + id);
            path = filePath;
        }

        @Override
        public void onError(BaseDownloadTask task, Throwable e) {
            // The error callback gets the task rather than an id, so the logged id comes from
            // getDownloadId to match what addTask returned.
            events.add("error " + task.getDownloadId());
        }

        @Override
        public void onPaused(int id, long soFar, long total) {
            events.add("paused " + id);
        }

        @Override
        public void onWait(int id) {
            events.add("wait " + id);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Runs after the host rule's before(), so the manager sees the server address the rule
        // set.
        manager = DownloadManager.getInstance();
    }

    /**
     * Registers a type 2 task for a server path and returns the download id the manager gives it,
     * without starting it. The delete test adds the same resourceId and path twice and expects the
     * same id back.
     */
    private int add(int resourceId, String file) {
        DownloadTask task = new DownloadTask();
        task.id = resourceId;
        task.resourceType = 2;
        // The server path is appended to what VEditor.enterbuildnumber("") returns, the same
        // prefix the app builds its request URLs from.
        task.url = VEditor.enterbuildnumber("") + file;
        return manager.addTask(task, task.url).downloadId;
    }

    @Test
    public void queuedMvAspectsDownloadWithCombinedProgressAndAreStored() throws Exception {
        String[] list = new String[1];
        // The callback fills the one-element array because an anonymous class can only capture
        // effectively final locals; it fires only while the looper runs, hence the await below.
        HttpRequest.get(VEditor.enterbuildnumber("") + "/shortvideo/mv/getmv.json", new StringHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                list[0] = response;
            }
        });
        host.await(() -> list[0] != null);
        // Only the first form of the returned array is downloaded.
        IMVForm form = new JSONSupportImpl().readValue(list[0], IMVForm[].class)[0];
        DownloadQueue queue = new DownloadQueue();
        Recorder recorder = new Recorder();
        List<Integer> ids = new ArrayList<>();
        // One task per aspect; all share the form's id, name and type 3 and differ only in URL and
        // aspect, and all report to the same recorder through the queue.
        for (AspectForm aspect : form.getAspectList()) {
            DownloadTask task = new DownloadTask();
            task.resourceType = 3;
            task.id = form.getId();
            task.name = form.getName();
            task.url = aspect.getDownload();
            task.aspect = aspect.getAspect();
            ids.add(manager.addTask(task, task.url).downloadId);
            // Queues the id just added, so queue order follows the aspect list.
            queue.enqueue(ids.get(ids.size() - 1), recorder);
        }
        // startNext begins the queue; the test then waits only for the first logged event, which
        // must be the single finish.
        queue.startNext();
        host.await(() -> !recorder.events.isEmpty());

        // one finish, for the last aspect, after progress that rose to 100 across both
        assertEquals(Collections.singletonList("finished " + ids.get(1)), recorder.events);
        // Progress is combined across the two aspects, so the first aspect fully downloaded reads
        // 50 and the second brings it to 100.
        assertTrue(recorder.percents.contains(50));
        assertEquals(100, (int) recorder.percents.get(recorder.percents.size() - 1));
        // Downloads are written under the app's external files directory.
        assertTrue(recorder.path.startsWith(app.getExternalFilesDir(null).getPath()));
        // The finished file must match the server's source file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/resourceserver/data/files/mv/101_2.zip").toPath()),
                Files.readAllBytes(new File(recorder.path).toPath())));
        // The finish must also release the running slot.
        assertTrue(manager.runningTasks.isEmpty());

        // queryTasks takes a column-to-value filter and the columns to return. Although two aspect
        // tasks were added for one form, the effectType 3 query gives a single row, with id and
        // name in the order asked.
        Cursor cursor = manager.getDownloader().queryTasks(Collections.singletonMap("effectType", "3"), Arrays.asList("id", "name"));
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(form.getId(), cursor.getInt(0));
        assertEquals(form.getName(), cursor.getString(1));
        cursor.close();
    }

    @Test
    public void taskBeyondTheLimitWaitsAndStartsWhenASlotFrees() throws Exception {
        // With one slot, the second start cannot run until the first download ends.
        manager.config.maxParallelTasks = 1;
        int first = add(201, "/files/paster/2011.png");
        int second = add(201, "/files/paster/2012.png");
        Recorder recorder = new Recorder();
        manager.startTask(first, recorder);
        // The wait callback fires at once, inside startTask, so it is already logged before any
        // looper work.
        manager.startTask(second, recorder);
        assertEquals(Collections.singletonList("wait " + second), recorder.events);
        assertEquals(1, manager.runningTasks.size());

        // Three events means the wait plus both finishes; the second finish proves the queued task
        // was started when the first freed its slot.
        host.await(() -> recorder.events.size() == 3);
        assertEquals(Arrays.asList("wait " + second, "finished " + first, "finished " + second), recorder.events);
        // A waiting task that starts leaves waitingTasks.
        assertTrue(manager.waitingTasks.isEmpty());
        assertTrue(manager.runningTasks.isEmpty());
    }

    @Test
    public void pausingAWaitingTaskReportsPausedAndDropsItFromTheQueue() throws Exception {
        manager.config.maxParallelTasks = 1;
        int first = add(201, "/files/paster/2011.png");
        int second = add(201, "/files/paster/2012.png");
        Recorder recorder = new Recorder();
        // A null listener is accepted; here the first task only has to hold the single slot.
        manager.startTask(first, null);
        manager.startTask(second, recorder);
        // Pausing a task that is still waiting reports paused straight away and removes it from
        // the queue, without it ever running.
        manager.pauseTask(second);
        assertEquals(Arrays.asList("wait " + second, "paused " + second), recorder.events);
        assertTrue(manager.waitingTasks.isEmpty());
    }

    @Test
    public void deletingAFinishedTaskForgetsItAndItsListeners() throws Exception {
        // A fresh resource id keeps this test's stored row apart from the other tests' rows.
        int id = add(202, "/files/paster/2021.png");
        Recorder recorder = new Recorder();
        manager.startTask(id, recorder);
        host.await(() -> !recorder.events.isEmpty());
        // A finished download leaves a row for its resource id.
        Cursor stored = manager.getDownloader().queryTasks(Collections.singletonMap("id", "202"), Collections.singletonList("id"));
        assertEquals(1, stored.getCount());
        stored.close();

        // Deleting removes both the manager's record of the task and its stored row.
        manager.deleteTask(id);
        assertNull(manager.getTask(id));
        Cursor cursor = manager.getDownloader().queryTasks(Collections.singletonMap("id", "202"), Collections.singletonList("id"));
        assertEquals(0, cursor.getCount());
        cursor.close();

        // downloading it again tells only the new listener
        assertEquals(id, add(202, "/files/paster/2021.png"));
        Recorder again = new Recorder();
        // The same listener is passed twice here.
        manager.startTask(id, again);
        // started again while it runs, it still holds one slot, freed when it finishes
        manager.startTask(id, again);
        assertEquals(1, manager.runningTasks.size());
        host.await(() -> !again.events.isEmpty());
        // Even with the listener registered twice, it hears one finish.
        assertEquals(Collections.singletonList("finished " + id), again.events);
        assertEquals(Collections.singletonList("finished " + id), recorder.events);
        assertTrue(manager.runningTasks.isEmpty());
    }

    @Test
    public void missingFileReachesOnErrorAndFreesItsSlot() throws Exception {
        // The server has no file at this path, so the download fails.
        int id = add(203, "/files/paster/missing.png");
        DownloadQueue queue = new DownloadQueue();
        Recorder recorder = new Recorder();
        queue.enqueue(id, recorder);
        queue.startNext();
        host.await(() -> !recorder.events.isEmpty());
        assertEquals(Collections.singletonList("error " + id), recorder.events);
        // A failed download frees its slot the same way a finished one does.
        assertTrue(manager.runningTasks.isEmpty());
        // Nothing is stored for the failed type 2 download, so the cursor has no first row.
        Cursor cursor = manager.getDownloader().queryTasks(Collections.singletonMap("effectType", "2"), Collections.singletonList("id"));
        assertFalse(cursor.moveToFirst());
        cursor.close();
    }

    @Test
    public void hiddenResourcesLeaveQueriesAndRemovedOnesLeaveTheTable() {
        DownloadDatabase database = manager.getDownloader();
        // Inserts three rows directly, with downloadIds 1 to 3; rows 1 and 2 belong to resource 10
        // and row 3 to resource 11.
        for (int i = 1; i <= 3; i++) {
            DownloadTask task = new DownloadTask();
            task.downloadId = i;
            task.id = i < 3 ? 10 : 11;
            task.resourceType = 2;
            database.insert(task);
        }
        List<String> columns = Collections.singletonList("id");
        // Three rows but two distinct resource ids give a count of 2, so queries return one row
        // per resource.
        Cursor both = database.queryTasks(Collections.singletonMap("effectType", "2"), columns);
        assertEquals(2, both.getCount());
        both.close();

        // Marking resource 10 false hides it from queries without deleting it: 2 drops to 1.
        database.updateState(10, false);
        Cursor kept = database.queryTasks(Collections.singletonMap("effectType", "2"), columns);
        assertEquals(1, kept.getCount());
        kept.close();

        // Removing resource 11 deletes its row. Setting 10 back to true shows it again, so an
        // empty filter, which matches everything, yields exactly one row, id 10.
        database.removeResource(11);
        database.updateState(10, true);
        Cursor left = database.queryTasks(Collections.emptyMap(), columns);
        assertTrue(left.moveToFirst());
        assertEquals(10, left.getInt(0));
        assertFalse(left.moveToNext());
        left.close();
    }
}
