/*
 * Exercises the glitch picker's media gallery, album popup, selected strip, transcode and hand-off
 * to the editor, together with the video cutter it opens. The provider registered as authority
 * "media" answers the gallery's queries from three small files that setUp writes to the cache
 * folder. Because loading, copying and cutting run off the main thread, waitFor alternates real
 * sleeps with main-looper steps until a condition holds. HeldCrop, placed on the activity's crop
 * field, blocks a copy at its first progress report, which lets tests cancel or close a screen
 * while output is half made.
 */
package videoeditor.vlogcut.vlogeditor.glitcheffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import app.media.picker.AlbumViewHolder;
import app.media.picker.FolderPopup;
import app.trim.thumbs.data.Clip;
import lib.media.common.util.ClickUtil;
import loading.dialog.LoadingDialog;
import videoeditor.videdit.editor.editor.EditorActivity;
import videoeditor.videdit.media.MediaInfo;
import videoeditor.videdit.trimcut.VideoCutterActivity;
import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

/** The glitch picker, its gallery, strip and transcode, and the video cutter, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class GlitchMediaActivityTest {
    /**
     * Static because Robolectric creates the Media provider itself, so the provider can reach the
     * test's files only through a shared field. setUp refills it before each test.
     */
    static File[] files = new File[3];

    /** The host's MediaStore: two videos in "Camera", one image in "Shots". */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // Values fill the requested columns by position, and MatrixCursor.addRow throws
            // IllegalArgumentException when a row's length differs from the column count. The
            // video rows therefore need a five-column projection, and the image row a four-column
            // one.
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.toString().contains("video")) {
                // The 5000 and 8000 are durations in ms, and the gallery shows 5000 as "0:05".
                c.addRow(new Object[]{1, files[0].getPath(), 10, "Camera", 5000});
                c.addRow(new Object[]{2, files[1].getPath(), 10, "Camera", 8000});
            } else {
                c.addRow(new Object[]{3, files[2].getPath(), 20, "Shots"});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every open call and kept so that a test can drive the picker's lifecycle
     * afterwards.
     */
    ActivityController<GlitchMediaActivity> controller;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each file holds "content of i", and the transcode test reads these bytes back from
            // the copied output.
            files[i] = new File(app.getCacheDir(), "media" + i);
            Files.write(files[i].toPath(), ("content of " + i).getBytes());
        }
        // Registers the provider under authority "media", the MediaStore authority, so the
        // activity's MediaStore queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // Puts the last-click time far in the past before every test, so ClickUtil's stored time
        // does not carry over from an earlier test.
        ClickUtil.lastClickTime = -10000;
    }

    /**
     * Each round runs 20 ms of main-looper work and then sleeps 10 ms of real time. Worker threads
     * need the real time to advance, and their posts to the main thread need the looper steps.
     * After 10 s of wall time the final assertion fails.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    GlitchMediaActivity open(Bundle state) throws Exception {
        controller = Robolectric.buildActivity(GlitchMediaActivity.class);
        // A non-null state reaches onCreate as the saved bundle.
        controller = state == null ? controller.setup() : controller.setup(state);
        GlitchMediaActivity a = controller.get();
        // The album is set asynchronously, and the gallery is only populated once it is set.
        waitFor(() -> a.mediaLoader.currentAlbum != null);
        return a;
    }

    static RecyclerView.ViewHolder holder(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Raw ints are MeasureSpecs in UNSPECIFIED mode. The layout call then fixes the list at
        // 720 by 1000, and findViewHolderForAdapterPosition returns null for rows not laid out.
        rv.measure(720, 1000);
        rv.layout(0, 0, 720, 1000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensThePicker() {
        VlogEditorHome home = Robolectric.buildActivity(VlogEditorHome.class).setup().get();
        home.findViewById(R.id.btn_glitch).performClick();
        assertEquals(GlitchMediaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryListsAlbumsSwitchesAndStartsAgainOnTheSavedChoice() throws Exception {
        GlitchMediaActivity a = open(null);
        // "All media" holds two videos and one image, giving three items.
        assertEquals(3, a.listController.adapter.getItemCount());
        assertEquals("0:05", ((TextView) holder(a, R.id.rv_gallery, 0).itemView.findViewById(R.id.media_duration)).getText().toString());
        // Reaches the popup through the loader's listener. The cast throws if the loader holds a
        // listener of another type.
        FolderPopup popup = ((FolderPopup.PopupResultListener) a.mediaLoader.resultListener).popup;
        a.findViewById(R.id.tv_album_anchor).performClick();
        assertTrue(popup.popup.isShowing());
        RecyclerView albums = (RecyclerView) popup.popup.getContentView();
        albums.measure(720, 1000);
        albums.layout(0, 0, 720, 1000);
        // Row 0 is the all-media entry counting all three items, and row 1 is "Camera" with its
        // two videos.
        AlbumViewHolder all = (AlbumViewHolder) albums.findViewHolderForAdapterPosition(0);
        assertEquals("All media", all.title.getText().toString());
        assertEquals("3", all.countView.getText().toString());
        AlbumViewHolder camera = (AlbumViewHolder) albums.findViewHolderForAdapterPosition(1);
        assertEquals("Camera", camera.title.getText().toString());
        assertEquals("2", camera.countView.getText().toString());
        camera.itemView.performClick();
        // Choosing an album closes the popup and narrows the gallery to that album.
        assertFalse(popup.popup.isShowing());
        assertEquals(2, a.listController.adapter.getItemCount());

        File saved = new File(app.getCacheDir(), "media_dir.dir");
        controller.pause().stop().destroy();
        // The choice is written to disk on a worker after destroy, so the test polls until the
        // file is non-empty.
        waitFor(() -> saved.length() > 0);
        String json = new String(Files.readAllBytes(saved.toPath()));
        assertTrue(json, json.contains("Camera") && json.contains(files[1].getPath()));

        // opened again, the picker starts on the saved album, with its items from the query
        a = open(null);
        assertEquals("Camera", a.mediaLoader.currentAlbum.name);
        assertEquals(2, a.listController.adapter.getItemCount());
        // The anchor reads "Albums" even though "Camera" is current.
        assertEquals("Albums", text(a, R.id.tv_album_anchor));
    }

    @Test
    public void stripAddsMovesRemovesAndTakesTheCut() throws Exception {
        GlitchMediaActivity a = open(null);
        holder(a, R.id.rv_gallery, 0).itemView.performClick();
        holder(a, R.id.rv_gallery, 2).itemView.performClick();
        // Only the last picked gallery item is activated, yet both picks are in the strip.
        assertFalse(holder(a, R.id.rv_gallery, 0).itemView.isActivated());
        assertTrue(holder(a, R.id.rv_gallery, 2).itemView.isActivated());
        assertEquals(2, a.mediaAdapter.getItemCount());
        // Only the video at position 0 has a duration (5000 ms). The image adds nothing, so the
        // total is "00:00:05".
        assertEquals("00:00:05", text(a, R.id.tv_total_duration));
        MediaInfo video = a.cropManager.mediaList.get(0);
        MediaInfo image = a.cropManager.mediaList.get(1);

        // A long press on the first item and a drag past the second, through the strip's touch helper.
        RecyclerView strip = a.findViewById(R.id.rv_selected);
        View first = holder(a, R.id.rv_selected, 0).itemView;
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the down event for a second passes the long-press timeout, which starts the
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 1; i <= 3; i++) {
            // Three moves of two thirds of a width each end two widths to the right, past the
            // second item.
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + i * first.getWidth() * 2 / 3f, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + first.getWidth() * 2, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(image, a.mediaAdapter.items.get(0));
        // The adapter and cropManager.mediaList must be reordered together.
        assertEquals(image, a.cropManager.mediaList.get(0));
        holder(a, R.id.rv_selected, 0).itemView.findViewById(R.id.selected_remove).performClick();
        assertEquals(1, a.mediaAdapter.getItemCount());
        // Removing the image leaves only the video, in both lists.
        assertEquals(video, a.cropManager.mediaList.get(0));

        holder(a, R.id.rv_selected, 0).itemView.performClick();
        ShadowActivity.IntentForResult cut = shadowOf(a).getNextStartedActivityForResult();
        // Clicking a strip item opens the cutter for a result with request code 1.
        assertEquals(1, cut.requestCode);
        assertEquals(VideoCutterActivity.class.getName(), cut.intent.getComponent().getClassName());
        // A result without a positive duration is dropped.
        shadowOf(a).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("crop_path", "/c.mp4"));
        assertEquals(files[0].getPath(), video.filePath);
        shadowOf(a).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("crop_path", "/c.mp4")
                .putExtra("duration", 3600000L).putExtra("start_time", 1000L));
        assertEquals("/c.mp4", a.cropManager.mediaList.get(0).filePath);
        // The entry in cropManager.mediaList is the same video object, so the cut's start time
        // lands on it.
        assertEquals(1000L, video.startTime);
        // The gallery holds its own object for the file, which keeps the original path.
        assertEquals(files[0].getPath(), a.listController.adapter.items.get(0).filePath);
        assertEquals("01:00:00", text(a, R.id.tv_total_duration));
        assertTrue(a.findViewById(R.id.tv_total_duration).isActivated());
        // 3725400 ms is 1 h 2 min 5.4 s, and the leftover fraction is dropped.
        assertEquals("01:02:05", a.formatDuration(3725400));
    }

    @Test
    public void startTranscodesIntoTheEditorAndTheListSurvivesARestart() throws Exception {
        GlitchMediaActivity a = open(null);
        a.findViewById(R.id.btn_glitch_start).performClick();
        // With an empty strip, start only shows a toast.
        assertEquals(a.getString(R.string.picker_select_first), ShadowToast.getTextOfLatestToast());
        holder(a, R.id.rv_gallery, 0).itemView.performClick();
        holder(a, R.id.rv_gallery, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.btn_glitch_start).performClick();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.picker_transcoding), ((TextView) dialog.findViewById(R.id.loading_message)).getText().toString());
        waitFor(() -> !dialog.isShowing());
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        MediaInfo out = editor.<MediaInfo>getParcelableArrayListExtra(EditorActivity.EXTRA_MEDIA).get(0);
        // The transcoded output is a byte copy of the source video, written to the cache folder.
        assertEquals("content of 0", new String(Files.readAllBytes(new File(out.filePath).toPath())));
        assertEquals(app.getCacheDir(), new File(out.filePath).getParentFile());
        // The image at index 1 is passed on with its original path.
        assertEquals(files[2].getPath(), editor.<MediaInfo>getParcelableArrayListExtra(EditorActivity.EXTRA_MEDIA).get(1).filePath);

        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        GlitchMediaActivity again = open(state);
        // The counts are checked after a further pause and resume as well as after the restore.
        controller.pause().resume();
        assertEquals(2, again.mediaAdapter.getItemCount());
        assertEquals(2, again.cropManager.mediaList.size());
        // The restored strip keeps the source path, not the transcoded copy's.
        assertEquals(files[0].getPath(), again.cropManager.mediaList.get(0).filePath);
    }

    @Test
    public void cancelAndFailedTranscode() throws Exception {
        GlitchMediaActivity a = open(null);
        HeldCrop held = new HeldCrop();
        // The copy started by the next click now blocks at its first progress report.
        a.cropManager.crop = held;
        // Position 1 is the second video, files[1].
        holder(a, R.id.rv_gallery, 1).itemView.performClick();
        a.findViewById(R.id.btn_glitch_start).performClick();
        assertTrue(held.reached.await(10, TimeUnit.SECONDS));
        // Backing out of the loading dialog cancels the task while the worker is still blocked.
        a.loadingDialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only released after the cancel, so the copy cannot finish first.
        held.release.countDown();
        assertTrue(a.cropManager.transcodeTask.isCancelled());
        assertTrue(a.startButton.isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With its source deleted, the next copy fails. held is still installed, but both its
        // latches are spent, so it no longer blocks.
        files[1].delete();
        // Clearing old toasts lets waitFor see only the failure toast.
        ShadowToast.reset();
        ClickUtil.lastClickTime = -10000;
        a.loadingDialog.dismiss();
        a.findViewById(R.id.btn_glitch_start).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.picker_transcode_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialog.isShowing());
        assertFalse(a.isBusy);
    }

    /** The crop stand-in, holding its copy at the first progress until released. */
    static class HeldCrop extends AliyunICrop {
        final CountDownLatch reached = new CountDownLatch(1), release = new CountDownLatch(1);

        @Override
        public void setCropCallback(final CropCallback cb) {
            super.setCropCallback(new CropCallback() {
                @Override public void onProgress(int percent) {
                    reached.countDown();
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    cb.onProgress(percent);
                }
                @Override public void onError(int code) { cb.onError(code); }
                @Override public void onComplete(long duration) { cb.onComplete(duration); }
                @Override public void onCancelComplete() { cb.onCancelComplete(); }
            });
        }
    }

    /**
     * Kept so that the cancel loop can destroy the cutter currently open.
     */
    ActivityController<VideoCutterActivity> cutterController;

    /** Opens the cutter on the first video, and starts a held cut when done is clicked. */
    VideoCutterActivity cutter(HeldCrop held) {
        Clip clip = new Clip();
        clip.path = files[0].getPath();
        clip.endTime = 8000;
        cutterController = Robolectric.buildActivity(VideoCutterActivity.class,
                new Intent(app, VideoCutterActivity.class).putExtra(VideoCutterActivity.EXTRA_CLIP, clip)).setup();
        // Installed after setup, which is in time because the cut only starts when done is
        // clicked.
        cutterController.get().crop = held;
        return cutterController.get();
    }

    @Test
    public void cutterWritesThePartAndACancelledCutDeletesIt() throws Exception {
        HeldCrop held = new HeldCrop();
        VideoCutterActivity a = cutter(held);
        // The cutter's frame grid has ten entries for the 8000 ms clip.
        assertEquals(10, ((GridView) a.findViewById(R.id.cutter_frames)).getAdapter().getCount());
        ((SeekBar) a.findViewById(R.id.cutter_start)).setProgress(2000);
        ((SeekBar) a.findViewById(R.id.cutter_end)).setProgress(6000);
        a.findViewById(R.id.cutter_done).performClick();
        assertTrue(held.reached.await(10, TimeUnit.SECONDS));
        // the result keeps the start the cut began with
        ((SeekBar) a.findViewById(R.id.cutter_start)).setProgress(3000);
        held.release.countDown();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The duration is end minus start, 6000 minus 2000.
        assertEquals(4000L, result.getLongExtra("duration", 0));
        assertEquals(2000L, result.getLongExtra("start_time", 0));
        assertTrue(new File(result.getStringExtra("crop_path")).exists());

        // A cut cancelled, or left by closing the screen, while it copies deletes its output.
        for (boolean close : new boolean[]{false, true}) {
            HeldCrop copying = new HeldCrop();
            VideoCutterActivity b = cutter(copying);
            b.findViewById(R.id.cutter_done).performClick();
            assertTrue(copying.reached.await(10, TimeUnit.SECONDS));
            File output = new File(b.filePath);
            // The output file exists before the first progress report.
            assertTrue(output.exists());
            if (close) {
                cutterController.pause().stop().destroy();
            } else {
                b.findViewById(R.id.cutter_cancel).performClick();
                assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
            }
            copying.release.countDown();
            // Released only after the cancel or destroy, so the worker finishes its copy and
            // deletes the output, and the test polls until it is gone.
            waitFor(() -> !output.exists());
        }
    }
}
