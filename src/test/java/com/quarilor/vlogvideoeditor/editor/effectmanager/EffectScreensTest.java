/*
 * Drives the MV, sticker and caption download screens and the effect manager under Robolectric,
 * against a local resource server run by the DownloaderHost rule, whose await polls a condition.
 * Helpers lay out a RecyclerView to reach its holders, collect every progress bar row 0 shows,
 * open screens with one int extra, read the selected_id result and insert stored download tasks
 * directly. The tests cover progress and apply, the network and space checks, pausing with the
 * screen, the download limit, undoing failed starts, single pages, list refresh after a server
 * change, and deleting, dragging and swiping in the manager.
 */
package com.quarilor.vlogvideoeditor.editor.effectmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.effect.data.DownloadAdapter;
import app.effect.data.EffectListFragment;
import app.effect.data.IMVAdapter;
import app.effect.data.PasterAdapter;
import app.effect.data.ResourceAdapter;
import download.manager.DownloadManager;
import download.manager.DownloadManagerTest;
import download.manager.DownloadTask;
import download.manager.DownloaderHost;
import effects.mv.MvPreviewDialog;
import effects.paster.WebPageDialog;
import resourceserver.ResourceServer;
import videoeditor.vlogcut.vlogeditor.VEditor;

/** The MV, sticker and caption screens and the effect manager against the resource server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EffectScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests replace host.server when they restart the server, so later calls such as baseUrl reach
     * the new one.
     */
    @Rule
    public final DownloaderHost host = new DownloaderHost();

    @Before
    public void setUp() throws Exception {
        // local lists load at once, so the server's list always answers after them
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // isShowing is static, so without this reset a page left open in one test would carry into
        // the next test in the same process.
        WebPageDialog.isShowing = false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // A RecyclerView creates no holders until it is measured and laid out; the fixed exact
        // size gives it rows to return, and findViewHolderForAdapterPosition gives null for rows
        // it has not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        // The cast is unchecked, so the caller's declared holder type must match the adapter, or a
        // ClassCastException comes at the caller's assignment.
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    /** The progress bars of every view laid out as row 0 from now on, the current one first. */
    private static List<ProgressBar> rowZeroBars(RecyclerView list) {
        List<ProgressBar> bars = new ArrayList<>();
        bars.add(row(list, 0).itemView.findViewById(videoeditor.vlogcut.vlogeditor.R.id.progress_bar_id));
        // Rebinding during a download can attach a different view at position 0; the listener
        // keeps each new one, so progress shown on a later view is not missed.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (list.getChildAdapterPosition(view) == 0) {
                    bars.add(view.findViewById(videoeditor.vlogcut.vlogeditor.R.id.progress_bar_id));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return bars;
    }

    /** The furthest progress row 0 showed, whichever of its views the download reached. */
    private static int progressShown(List<ProgressBar> bars) {
        int shown = 0;
        for (ProgressBar bar : bars) {
            // Taking the maximum means a newer view that never showed progress cannot hide the 100
            // an earlier view reached.
            shown = Math.max(shown, bar.getProgress());
        }
        return shown;
    }

    private static <A extends Activity> ActivityController<A> open(Class<A> type, String key, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        // setup drives create, start, postCreate, resume and visible, so the screen's onCreate
        // work has run when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static int resultId(Activity activity) {
        // -1 marks a result without a selected_id extra.
        return shadowOf(activity).getResultIntent().getIntExtra("selected_id", -1);
    }

    private static void store(int effectType, int id, String name) {
        DownloadTask task = new DownloadTask();
        // The download id is effectType * 1000 + id, so store(3, 101, ...) gives 3101; ids stay
        // apart across types as long as id stays below 1000.
        task.downloadId = effectType * 1000 + id;
        task.resourceType = effectType;
        task.id = id;
        task.name = name;
        // Writing straight into the downloader's table makes the effect look already downloaded to
        // the screens and the manager, with no network traffic.
        DownloadManager.getInstance().getDownloader().insert(task);
    }

    @Test
    public void mvDownloadsEveryAspectWithProgressThenApplyReturnsIt() throws Exception {
        MoreMVActivity activity = open(MoreMVActivity.class, "selected_id", 7).get();
        // Waiting for both rows lets the server's answer land before any row is read.
        host.await(() -> activity.adapter.items.size() == 2);
        IMVAdapter.IMVHolder holder = row(activity.recyclerView, 0);
        assertEquals("Sunny", holder.nameView.getText().toString());
        assertEquals("1 MB Download ", holder.actionView.getText().toString());

        // Bars are collected before the click because the row may be rebound while the download
        // runs.
        List<ProgressBar> bars = rowZeroBars(activity.recyclerView);
        holder.actionView.performClick();
        // The wait ends once row 0 is marked enabled, the state in which it offers Apply.
        host.await(() -> activity.adapter.items.get(0).enabled);
        assertEquals(100, progressShown(bars));
        holder = row(activity.recyclerView, 0);
        assertEquals("Apply", holder.actionView.getText().toString());
        // One stored MV form and an empty downloading set show that the download was recorded and
        // its in-progress mark removed.
        assertEquals(1, activity.loader.queryImvForms().size());
        assertTrue(activity.adapter.downloadingForms.isEmpty());

        holder.actionView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 101 is the downloaded MV's id, returned in place of the 7 the screen was opened with.
        assertEquals(101, resultId(activity));
    }

    @Test
    public void mvBackManageAndPreview() throws Exception {
        ActivityController<MoreMVActivity> controller = open(MoreMVActivity.class, "selected_id", 7);
        MoreMVActivity activity = controller.get();
        host.await(() -> activity.adapter.items.size() == 2);
        activity.moreButton.performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectManagerActivity.class.getName(), manage.getComponent().getClassName());
        // Tab 3 is the tab the manager test finds stored MVs on, matching effectType 3.
        assertEquals(3, manage.getIntExtra("key_tab", -1));

        IMVAdapter.IMVHolder holder = row(activity.recyclerView, 1);
        // Tapping the row body opens no preview; the icon opens one once the item has a preview
        // address.
        holder.itemView.performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("iMV"));
        // The preview address points at a file the server serves, so the dialog has something to
        // load.
        activity.adapter.items.get(1).value.setPreviewMp4(host.server.baseUrl() + "/files/mv/102_1.zip");
        holder.iconView.performClick();
        host.await(() -> activity.getSupportFragmentManager().findFragmentByTag("iMV") != null);
        MvPreviewDialog dialog = (MvPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag("iMV");
        assertEquals(2, dialog.container.getChildCount());
        assertTrue(dialog.container.getChildAt(0) instanceof VideoView);
        assertSame(dialog.previewImage, dialog.container.getChildAt(1));
        // back from the background, the preview has one player and one thumbnail, the old player stopped
        VideoView first = (VideoView) dialog.container.getChildAt(0);
        controller.pause().stop();
        assertEquals(ShadowVideoView.STOP, shadowOf(first).getCurrentVideoState());
        controller.restart().start().resume();
        assertEquals(2, dialog.container.getChildCount());
        assertSame(dialog.previewImage, dialog.container.getChildAt(1));

        activity.onBackPressed();
        // Back cancels and returns the id the screen was opened with, 7, unchanged.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(7, resultId(activity));
    }

    @Test
    public void mvDownloadNeedsNetworkAndTenMegabytesFree() throws Exception {
        MoreMVActivity activity = open(MoreMVActivity.class, "selected_id", 0).get();
        host.await(() -> activity.adapter.items.size() == 2);
        IMVAdapter.IMVHolder holder = row(activity.recyclerView, 0);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        holder.actionView.performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        // With ShadowStatFs's 4096-byte blocks, 2000 available blocks come to 8,192,000 bytes,
        // under the ten megabytes the check needs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 2000, 2000);
        holder.actionView.performClick();
        assertEquals("Not enough free space", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts anything: no MV is queued and the row stays not enabled.
        assertTrue(activity.mvList.isEmpty());
        assertFalse(activity.adapter.items.get(0).enabled);
    }

    @Test
    public void stickerDownloadPausesWithTheScreenThenTheLimitHoldsAndItApplies() throws Exception {
        ActivityController<MorePasterActivity> controller = open(MorePasterActivity.class, "selected_id", 0);
        MorePasterActivity activity = controller.get();
        FrameLayout ad = activity.findViewById(videoeditor.vlogcut.vlogeditor.R.id.fl_adplaceholder);
        // The wait covers both rows, the native ad view in its placeholder and the loaded
        // interstitial, so the later ad check starts from a known state.
        host.await(() -> activity.adapter.items.size() == 2 && ad.getChildCount() == 1 && activity.interstitialAd != null);
        PasterAdapter.PasterHolder holder = row(activity.recyclerView, 0);
        assertEquals("Hearts", holder.nameView.getText().toString());

        // one download at a time: the sticker's second file waits in the manager's queue
        DownloadManager downloads = DownloadManager.getInstance();
        // With one parallel task the second file has to queue, which lets the test watch what
        // pausing does to a waiting task.
        downloads.config.maxParallelTasks = 1;
        String url = host.server.baseUrl() + "/files/paster/2012.png";
        // The id is computed the way the downloader computes it, from the URL and its default save
        // path, so the recorder attaches to the exact task for 2012.png.
        int second = FileDownloadUtils.generateId(url, FileDownloadUtils.getDefaultSaveFilePath(url));
        DownloadManagerTest.Recorder recorder = new DownloadManagerTest.Recorder();
        downloads.listenerPool.get(second).listeners.add(recorder);
        holder.applyButton.performClick();
        // one main-looper task at a time, so the screen pauses right after the list's answer
        long end = System.currentTimeMillis() + 10000;
        // The loop gives up after ten seconds. It runs main-looper tasks one at a time and sleeps
        // while idle, so download callbacks from other threads can post theirs.
        while (activity.downloadTasks.size() < 2 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // At this point one file runs and the other waits.
        assertEquals(1, downloads.waitingTasks.size());
        // Pausing the screen drops the queued task: the recorder sees it wait, then pause.
        controller.pause();
        assertTrue(downloads.waitingTasks.isEmpty());
        assertEquals(Arrays.asList("wait " + second, "paused " + second), recorder.events);
        // Resuming queues the file again, and this time it finishes.
        controller.resume();
        host.await(() -> activity.adapter.items.get(0).enabled);
        assertEquals(Arrays.asList("wait " + second, "paused " + second, "wait " + second, "finished " + second), recorder.events);
        assertEquals(1, activity.loader.queryResourceForms().size());
        // each finished file gave its one back, so the limit still counts from nothing
        assertEquals(0, activity.downloadCount);
        // Raising the count to 48 makes the next tap hit the limit; the refusal leaves the count,
        // the sticker list and the two tasks unchanged.
        activity.downloadCount += 48;
        PasterAdapter.PasterHolder stars = row(activity.recyclerView, 1);
        stars.applyButton.performClick();
        host.await(() -> "Too many downloads at once, please wait".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, activity.downloadCount);
        assertTrue(activity.stickerList.isEmpty());
        assertEquals(2, activity.downloadTasks.size());
        holder = row(activity.recyclerView, 0);
        assertEquals("Apply", holder.applyButton.getText().toString());
        activity.moreButton.performClick();
        // Tab 0 is where the manager test finds stored stickers, effectType 2.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("key_tab", -1));

        holder.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 201 is the Hearts sticker's id.
        assertEquals(201, resultId(activity));
        activity.onBackPressed();
        // Back uses up the interstitial loaded at the start, leaving the field null.
        assertNull(activity.interstitialAd);
    }

    @Test
    public void failedDownloadsUndoTheirStartSoTheyCanBeRetried() throws Exception {
        // the download folder is full, so every file fails once it is connected
        File folder = app.getExternalFilesDir(null);
        // Zero free and zero available blocks on the app's external files folder leave no room for
        // any file.
        ShadowStatFs.registerStats(folder, 100000, 0, 0);
        MoreMVActivity mv = open(MoreMVActivity.class, "selected_id", 0).get();
        host.await(() -> mv.adapter.items.size() == 2);
        ((IMVAdapter.IMVHolder) row(mv.recyclerView, 0)).actionView.performClick();
        // The download_failed toast marks the point where the failure has been handled.
        host.await(() -> mv.getString(videoeditor.vlogcut.vlogeditor.R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing stays in the downloading set and the row is not left dirty, so the next tap
        // starts over.
        assertTrue(mv.adapter.downloadingForms.isEmpty());
        assertFalse(mv.adapter.items.get(0).dirty);

        MorePasterActivity stickers = open(MorePasterActivity.class, "selected_id", 0).get();
        host.await(() -> stickers.adapter.items.size() == 2);
        // The toast log is cleared so the wait below sees only the sticker's own toast.
        ShadowToast.reset();
        ((PasterAdapter.PasterHolder) row(stickers.recyclerView, 1)).applyButton.performClick();
        host.await(() -> ShadowToast.shownToastCount() > 0);
        // The failed download gave back its count, so failures do not use up the limit.
        assertEquals(0, stickers.downloadCount);
        assertTrue(stickers.stickerList.isEmpty());

        // with room again, the same taps download both
        ShadowStatFs.registerStats(folder, 100000, 100000, 100000);
        ((IMVAdapter.IMVHolder) row(mv.recyclerView, 0)).actionView.performClick();
        host.await(() -> mv.adapter.items.get(0).enabled);
        ((PasterAdapter.PasterHolder) row(stickers.recyclerView, 1)).applyButton.performClick();
        host.await(() -> stickers.adapter.items.get(1).enabled);
        // A success also brings the count back to zero.
        assertEquals(0, stickers.downloadCount);
    }

    @Test
    public void stickerPagesOpenOneAtATime() throws Exception {
        ActivityController<MorePasterActivity> controller = open(MorePasterActivity.class, "selected_id", 0);
        MorePasterActivity activity = controller.get();
        host.await(() -> activity.adapter.items.size() == 2);
        PasterAdapter.PasterHolder holder = row(activity.recyclerView, 1);
        // Two taps in a row would each open a page; the test checks that only one stays open.
        holder.itemView.performClick();
        holder.iconView.performClick();
        // Idling runs the pending fragment transactions, so getFragments sees every dialog that
        // was committed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pages = new ArrayList<>();
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof WebPageDialog) {
                pages.add(shown.getArguments().getString("url"));
            }
        }
        // The one page is row 1's JSON page, 202 being the Stars sticker.
        assertEquals(java.util.Collections.singletonList(host.server.baseUrl() + "/shortvideo/sticker/202.json"), pages);

        // the server now lists Stars alone: back on the screen, row 0 shows Stars, not Hearts
        JsonArray list = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/resourceserver/data/shortvideo/sticker/stickers.json").toPath()))).getAsJsonArray();
        // Dropping the first entry removes Hearts from a copy of the sticker list.
        list.remove(0);
        // The copy goes in the cache folder, so the data under stubs stays unchanged.
        File changed = new File(app.getCacheDir(), "server");
        Path sticker = Files.createDirectories(changed.toPath().resolve("shortvideo/sticker"));
        Files.write(sticker.resolve("stickers.json"), list.toString().getBytes());
        host.server.stop();
        // Port 0 lets the system pick a free port, so the base address changes and the property
        // must be updated for the screen's next request.
        host.server = ResourceServer.start(changed, 0);
        System.setProperty(VEditor.RESOURCE_SERVER, host.server.baseUrl());
        // Passing through stop and restart makes the screen ask for its list again when it
        // resumes.
        controller.pause().stop().restart().start().resume();
        host.await(() -> activity.adapter.items.size() == 1);
        assertEquals("Stars", ((PasterAdapter.PasterHolder) row(activity.recyclerView, 0)).nameView.getText().toString());
    }

    @Test
    public void captionDownloadsPastersThenFontsThenApplies() throws Exception {
        MoreCaptionActivity activity = open(MoreCaptionActivity.class, "selected_id", 0).get();
        host.await(() -> activity.adapter.items.size() == 2 && activity.interstitialAd != null);
        ResourceAdapter.ResourceHolder holder = row(activity.recyclerView, 0);
        assertEquals("Bubble", holder.nameView.getText().toString());
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("shortvideo_caption"));

        List<ProgressBar> bars = rowZeroBars(activity.recyclerView);
        holder.actionButton.performClick();
        host.await(() -> activity.adapter.items.get(0).enabled);
        assertEquals(100, progressShown(bars));
        assertEquals(1, activity.loader.queryResourceForms().size());
        // The font is stored as its own task with effectType 1, so the test looks it up by that
        // column and reads its name.
        android.database.Cursor fonts = DownloadManager.getInstance().getDownloader().queryTasks(
                java.util.Collections.singletonMap("effectType", "1"), java.util.Collections.singletonList("name"));
        assertTrue(fonts.moveToFirst());
        assertEquals("app_font.ttf", fonts.getString(0));
        fonts.close();

        holder = row(activity.recyclerView, 0);
        holder.actionButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 301 is the Bubble caption's id, the same id the local-list test stores with effectType
        // 6.
        assertEquals(301, resultId(activity));
    }

    @Test
    public void managerListsStoredEffectsPerTabAndDeleteUnkeepsThem() throws Exception {
        // One MV of type 3 and three stickers of type 2, stored with download ids 3101, 2201, 2202
        // and 2203.
        store(3, 101, "Sunny");
        store(2, 201, "Hearts");
        store(2, 202, "Stars");
        store(2, 203, "Clouds");
        ActivityController<EffectManagerActivity> controller = open(EffectManagerActivity.class, "key_tab", 3);
        EffectManagerActivity manager = controller.get();
        assertEquals(3, manager.tabLayout.getSelectedTabPosition());
        EffectListFragment[] tab = new EffectListFragment[1];
        // The one-slot array lets the lambda hand back the fragment it found, since a lambda
        // cannot assign a local variable.
        host.await(() -> (tab[0] = (EffectListFragment) manager.getSupportFragmentManager()
                .findFragmentById(videoeditor.vlogcut.vlogeditor.R.id.fragment_container)).items.size() == 1);
        assertEquals(3, tab[0].effectType);
        DownloadAdapter.DownloadHolder mv = row(tab[0].recyclerView, 0);
        assertEquals("Sunny", mv.nameView.getText().toString());
        // Deleting the MV removes it from the tab and from the loader's stored MV forms.
        mv.actionButton.performClick();
        assertEquals(0, tab[0].items.size());
        assertTrue(new app.effect.data.EffectLoader().queryImvForms().isEmpty());

        manager.tabLayout.getTabAt(0).select();
        host.await(() -> (tab[0] = (EffectListFragment) manager.getSupportFragmentManager()
                .findFragmentById(videoeditor.vlogcut.vlogeditor.R.id.fragment_container)).items.size() == 3);
        RecyclerView list = tab[0].recyclerView;
        assertTrue(list.getItemDecorationAt(0) instanceof ItemTouchHelper);
        // ItemTouchHelper keeps its callback in the private mCallback field; reflection reaches it
        // so onMove and onSwiped can be called without touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        // Moving row 0 onto row 1 swaps Hearts and Stars, so the items read 202, 201, 203.
        callback.onMove(list, row(list, 0), row(list, 1));
        assertEquals(202, tab[0].items.get(0).id);
        // the dragged row deletes what it shows, not what its last bind put there
        DownloadAdapter.DownloadHolder dragged = row(list, 0);
        assertEquals("Stars", dragged.nameView.getText().toString());
        dragged.actionButton.performClick();
        assertEquals(Arrays.asList(201, 203), Arrays.asList(tab[0].items.get(0).id, tab[0].items.get(1).id));
        List<Integer> kept = new ArrayList<>();
        for (com.aliyun.svideo.sdk.external.struct.form.ResourceForm form : new app.effect.data.EffectLoader().queryResourceForms()) {
            kept.add(form.getId());
        }
        // The store agrees with the tab: only 201 and 203 remain.
        assertEquals(Arrays.asList(201, 203), kept);
        // A left swipe on row 0 deletes Hearts, leaving 203 alone.
        callback.onSwiped(row(list, 0), ItemTouchHelper.LEFT);
        assertEquals(1, tab[0].items.size());
        assertEquals(203, tab[0].items.get(0).id);
        ((DownloadAdapter.DownloadHolder) row(list, 0)).actionButton.performClick();
        assertTrue(tab[0].items.isEmpty());
        assertEquals(2, manager.effectManager.items.size());

        MoreMVActivity more = open(MoreMVActivity.class, "selected_id", 0).get();
        host.await(() -> more.adapter.items.size() == 2);
        // Back on the MV screen, the deleted Sunny is listed again but not enabled, so it has to
        // be downloaded anew.
        assertFalse(more.adapter.items.get(0).enabled);
        assertEquals(101, more.adapter.items.get(0).value.getId());
    }

    @Test
    public void failedListRequestStillShowsLocalStickers() throws Exception {
        store(2, 201, "Hearts");
        // With the server stopped, the list request fails.
        host.server.stop();
        MorePasterActivity activity = open(MorePasterActivity.class, "selected_id", 0).get();
        host.await(() -> activity.adapter.items.size() == 1);
        PasterAdapter.PasterHolder holder = row(activity.recyclerView, 0);
        // The locally stored Hearts still shows and already offers Apply.
        assertEquals("Apply", holder.applyButton.getText().toString());
        // A new server is started for the steps below and, through host.server, for the rule.
        host.server = ResourceServer.start(new File("stubs/resourceserver/data"), 0);

        // an answer that is no JSON list fails too: the local caption is still listed
        store(6, 301, "Bubble");
        // Any path the screen appends lands after the ?, in the query, so the server answers with
        // the st1.png file instead of a list.
        System.setProperty(VEditor.RESOURCE_SERVER, host.server.baseUrl() + "/files/icon/st1.png?");
        MoreCaptionActivity captions = open(MoreCaptionActivity.class, "selected_id", 0).get();
        host.await(() -> captions.adapter.items.size() == 1);
        // The stored Bubble caption is listed and enabled even though the list request failed.
        assertTrue(captions.adapter.items.get(0).enabled);
    }
}
