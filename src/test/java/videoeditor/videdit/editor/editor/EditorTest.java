/*
 * Drives EditorActivity with two empty MediaInfo clips and checks that each toolbar button puts
 * its chooser into VideoEditView.chooserContainer, and that picks there change the view's fields
 * and preview. Stored downloads are inserted straight into the DownloadManager database with
 * store() before the activity opens, so the choosers list them. Caption picks really download from
 * the DownloaderHost server and need host.await. The "more" buttons are checked by taking the
 * result-expecting intent the editor started and feeding a result back with receiveResult. row()
 * forces lists through measure and layout so that their view holders exist to be clicked.
 */
package videoeditor.videdit.editor.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.sdk.external.struct.effect.ActionTranslate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreMVActivity;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;
import download.manager.DownloadManager;
import download.manager.DownloadTask;
import download.manager.DownloaderHost;
import effects.model.EffectItem;
import effects.model.EffectKind;
import effects.mv.MvListAdapter;
import videoeditor.videdit.R;
import videoeditor.videdit.editor.effects.caption.CaptionChooserView;
import videoeditor.videdit.editor.effects.caption.TextDialog;
import videoeditor.videdit.editor.effects.overlay.OverlayChooserView;
import videoeditor.videdit.editor.effects.paint.PaintChooserView;
import videoeditor.videdit.editor.view.VideoEditView;
import videoeditor.videdit.media.MediaInfo;

/** The editor and its choosers, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Used for the application's files directory and resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts the file server and points the app at it; caption downloads and MorePasterActivity
     * fetch from it.
     */
    @Rule
    public final DownloaderHost host = new DownloaderHost();
    private EditorActivity editor;
    private VideoEditView view;
    /**
     * Starts at 1 and is bumped by store(), so every stored row in a test has its own download id
     * and URL.
     */
    private int nextDownloadId = 1;

    @Before
    public void setUp() throws Exception {
        // Creates the manager singleton before any test inserts rows through getDownloader; the
        // rule clears it afterwards.
        DownloadManager.getInstance();
    }

    /** A finished download as the "more" screens store it. */
    private DownloadTask store(int type, int id, String name) {
        // Builds the row only; callers insert it. The URL ends with the download id, so it is
        // unique per row.
        DownloadTask task = new DownloadTask();
        task.downloadId = nextDownloadId++;
        task.resourceType = type;
        task.id = id;
        task.name = name;
        task.url = host.server.baseUrl() + "/stored/" + task.downloadId;
        return task;
    }

    private void open() {
        // Two entries, which the editor shows as "2 clips".
        ArrayList<MediaInfo> media = new ArrayList<>();
        media.add(new MediaInfo());
        media.add(new MediaInfo());
        // setup() runs create, start, resume and visible, so the editor's views and editView exist
        // at once.
        editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(app, EditorActivity.class).putParcelableArrayListExtra(EditorActivity.EXTRA_MEDIA, media)).setup().get();
        view = editor.editView;
    }

    private View chooser(int button) {
        // Clicks the toolbar button and returns what the container then holds first; opening
        // another chooser replaces the previous one, as the count of 1 below checks.
        editor.findViewById(button).performClick();
        return view.chooserContainer.getChildAt(0);
    }

    private static View row(RecyclerView list, int position) {
        // Width is exactly 2000; the height spec, a plain 1000 with no mode bits, is UNSPECIFIED.
        // The layout is then 1000 tall, so the rows the tests click get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), 1000);
        list.layout(0, 0, 2000, 1000);
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so
        // only visible positions can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editorShowsTheMediaAndOpensEachChooser() {
        open();
        assertEquals("2 clips", ((TextView) editor.findViewById(R.id.preview_media)).getText().toString());
        assertTrue(chooser(R.id.btn_caption) instanceof CaptionChooserView);
        assertTrue(((RecyclerView) chooser(R.id.btn_mv)).getAdapter() instanceof MvListAdapter);
        assertTrue(chooser(R.id.btn_paint) instanceof PaintChooserView);
        assertTrue(chooser(R.id.btn_sticker) instanceof OverlayChooserView);
        // After four buttons only the last chooser remains.
        assertEquals(1, view.chooserContainer.getChildCount());
        editor.findViewById(R.id.btn_text).performClick();
        // The text button opens a TextDialog instead of placing a chooser.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextDialog);
    }

    @Test
    public void captionIsDownloadedWithItsFontAppliedEditedAndCleared() throws Exception {
        // A type 6 row with id 301 is what the caption chooser lists.
        DownloadTask caption = store(6, 301, "Bubbles");
        // The preview URL points at this caption's JSON on the server.
        caption.previewUrl = host.server.baseUrl() + "/shortvideo/caption/301.json";
        DownloadManager.getInstance().getDownloader().insert(caption);
        open();
        CaptionChooserView chooser = (CaptionChooserView) chooser(R.id.btn_caption);
        RecyclerView list = chooser.findViewById(R.id.caption_list);
        // Three rows: None at 0, the stored caption at 1 and the "more" entry at 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("None", ((TextView) row(list, 0).findViewById(R.id.caption_name)).getText().toString());
        assertEquals("Bubbles", ((TextView) row(list, 1).findViewById(R.id.caption_name)).getText().toString());

        // edit does nothing while no caption is applied
        chooser.findViewById(R.id.caption_edit).performClick();
        // With no caption applied, edit shows no dialog; none has been shown in this test yet, so
        // the latest is null.
        assertNull(ShadowDialog.getLatestDialog());

        // Choosing the caption starts downloads, so the test waits until both the caption and its
        // font path are set.
        row(list, 1).performClick();
        host.await(() -> view.caption != null && view.fontPath != null);
        assertEquals(301, chooser.selectedId);
        assertTrue(Files.readAllBytes(new File(view.caption.localPath).toPath()).length > 0);
        // The applied caption's url is the font file on the server, not the row's /stored/ URL.
        assertEquals(host.server.baseUrl() + "/files/font/app_font.ttf", view.caption.url);
        // The font lands under font/1/ in a real file.
        assertTrue(view.fontPath.endsWith("font/1/app_font.ttf"));
        assertTrue(new File(view.fontPath).isFile());

        chooser.findViewById(R.id.caption_edit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // None clears caption and font and resets the chooser's selection to 0.
        row(list, 0).performClick();
        assertNull(view.caption);
        assertNull(view.fontPath);
        assertEquals(0, chooser.selectedId);

        // "more" opens the caption screen; what it returns is selected
        row(list, 2).performClick();
        // "More" starts MoreCaptionActivity for a result with request code 1001; here its result
        // is handed back by hand.
        ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MoreCaptionActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(1001, more.requestCode);
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("selected_id", 301));
        // Applying the returned id goes through the download again, so the test waits before
        // reading the selection at position 1.
        host.await(() -> view.caption != null);
        assertEquals(1, chooser.adapter.selectedPosition);

        // Close removes the chooser from the container.
        chooser.findViewById(R.id.caption_close).performClick();
        assertEquals(0, view.chooserContainer.getChildCount());
    }

    @Test
    public void textDialogKeepsTextStyleAndFontOnlyOnConfirm() throws Exception {
        open();
        // The font is copied to the same font/1 path that a caption download produces.
        File font = new File(app.getFilesDir(), "font/1/app_font.ttf");
        font.getParentFile().mkdirs();
        Files.copy(new File("stubs/resourceserver/data/files/font/app_font.ttf").toPath(), font.toPath());
        EffectItem fontItem = new EffectItem();
        fontItem.kind = EffectKind.FONT;
        fontItem.url = font.getPath();
        // Applying a FONT item gives the dialog's font wheel a font to offer.
        view.applyEffect(fontItem);

        editor.findViewById(R.id.btn_text).performClick();
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        // Confirm stays disabled until there is text.
        assertFalse(dialog.findViewById(R.id.text_confirm).isEnabled()); // nothing typed yet
        dialog.editText.setText("Hello");
        assertTrue(dialog.findViewById(R.id.text_confirm).isEnabled());
        // Tab 1 shows the style list.
        dialog.tabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, dialog.styleList.getVisibility());
        // a press on the text field goes back to the text tab
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) with no meta state is enough to switch back.
        dialog.editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, dialog.tabLayout.getSelectedTabPosition());
        assertEquals(View.GONE, dialog.styleList.getVisibility());

        // The style list has 8 entries.
        assertEquals(8, dialog.styleList.getAdapter().getItemCount());
        // With no caption applied, picking style 3 shows a toast but still sets the dialog's
        // pending effect, an ActionTranslate with toPointX -1.
        row(dialog.styleList, 3).findViewById(R.id.item_icon).performClick();
        assertEquals("Apply a caption to see its animation", ShadowToast.getTextOfLatestToast());
        assertEquals(-1.0f, ((ActionTranslate) dialog.effect).toPointX, 0);
        assertNull(view.textStyle.effect); // pending until confirm

        // Wheel entry 1 is the applied font, which the text field takes at once.
        dialog.fontWheel.column.getChildAt(1).performClick();
        assertEquals(font.getPath(), dialog.editText.fontPath);
        // Confirm closes the dialog and copies text, style index, effect and font into the view
        // and its preview.
        dialog.findViewById(R.id.text_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", view.text);
        assertEquals(3, view.textStyle.effectIndex);
        assertTrue(view.textStyle.effect instanceof ActionTranslate);
        assertEquals(font.getPath(), view.textFontPath);
        assertEquals("Hello", ((TextView) editor.findViewById(R.id.preview_caption)).getText().toString());

        // closing keeps nothing
        editor.findViewById(R.id.btn_text).performClick();
        // A new dialog opens for the second round.
        dialog = (TextDialog) ShadowDialog.getLatestDialog();
        assertEquals(font.getPath(), dialog.editText.fontPath); // the kept font shows again
        // New text, style 5 and wheel entry 0 are all pending and are dropped when the dialog is
        // closed with text_close.
        dialog.editText.setText("Other");
        row(dialog.styleList, 5).findViewById(R.id.item_icon).performClick();
        dialog.fontWheel.column.getChildAt(0).performClick();
        dialog.findViewById(R.id.text_close).performClick();
        // The confirmed values survive the close unchanged.
        assertEquals("Hello", view.text);
        assertEquals(3, view.textStyle.effectIndex);
        assertEquals(font.getPath(), view.textFontPath);
    }

    @Test
    public void mvListAppliesNoneStoredAndTheMoreScreensChoice() throws Exception {
        // Two stored type 3 rows with ids 101 and 102.
        DownloadManager.getInstance().getDownloader().insert(store(3, 101, "City"));
        DownloadManager.getInstance().getDownloader().insert(store(3, 102, "Beach"));
        open();
        RecyclerView list = (RecyclerView) chooser(R.id.btn_mv);
        MvListAdapter adapter = (MvListAdapter) list.getAdapter();
        // None, the two stored MVs and "More" make 4 rows.
        assertEquals(4, adapter.getItemCount());
        assertEquals("None", ((TextView) row(list, 0).findViewById(R.id.mv_item_title)).getText().toString());
        assertEquals("More", ((TextView) row(list, 3).findViewById(R.id.mv_item_title)).getText().toString());
        // mvForms is indexed by adapter position, so entry 2 is the title shown in row 2.
        String second = adapter.mvForms.get(2).getName();
        assertEquals(second, ((TextView) row(list, 2).findViewById(R.id.mv_item_title)).getText().toString());

        // Picking a row applies an item of kind MV with that form's id and shows the row's check
        // mark.
        row(list, 2).performClick();
        assertEquals(adapter.mvForms.get(2).getId(), view.mv.id);
        assertEquals(EffectKind.MV, view.mv.kind);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.mv_item_check).getVisibility());
        // None clears the applied MV.
        row(list, 0).performClick();
        assertNull(view.mv);

        row(list, 3).performClick();
        // "More" starts MoreMVActivity for a result with request code 1002.
        ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MoreMVActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(1002, more.requestCode);
        // A cancelled result is ignored even when it carries an id.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_CANCELED, new Intent().putExtra("selected_id", 101));
        assertNull(view.mv);
        // An OK result applies the returned id, and the preview shows that id as text.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("selected_id", 101));
        assertEquals(101, view.mv.id);
        assertEquals("101", ((TextView) editor.findViewById(R.id.preview_mv)).getText().toString());
    }

    @Test
    public void paintAppliesTheChosenColourOrNone() {
        open();
        RecyclerView list = (RecyclerView) chooser(R.id.btn_paint);
        // One row per colour in paint_colors plus row 0, which is "none".
        assertEquals(app.getResources().obtainTypedArray(R.array.paint_colors).length() + 1, list.getAdapter().getItemCount());
        // Before any pick, row 1 is shown selected.
        assertTrue(row(list, 1).findViewById(R.id.paint_color).isSelected());
        row(list, 3).findViewById(R.id.paint_color).performClick();
        // paintColor is a nullable Integer, hence the cast; null means no paint.
        assertEquals(0xFFF44336, (int) view.paintColor);
        assertTrue(row(list, 3).findViewById(R.id.paint_color).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.paint_color).isSelected());
        list = (RecyclerView) chooser(R.id.btn_paint); // reopened, it shows the colour left applied
        assertTrue(row(list, 3).findViewById(R.id.paint_color).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.paint_color).isSelected());
        // Row 0 removes the paint.
        row(list, 0).findViewById(R.id.paint_color).performClick();
        assertNull(view.paintColor);
    }

    @Test
    public void stickersShowInPagesAndATapAppliesOne() throws Exception {
        // Nine stored stickers: the first eight under resource 201 and the ninth under 203. Their
        // paster ids run from 2010 to 2018, and each gets a real image file copied from a
        // drawable.
        for (int i = 0; i < 9; i++) {
            DownloadTask sticker = i < 8 ? store(2, 201, "Animals") : store(2, 203, "Clouds");
            sticker.pasterId = 2010 + i;
            sticker.path = new File(app.getFilesDir(), "paster" + i + ".png").getPath();
            Files.copy(new File("src/main/res/drawable/editor_check.png").toPath(), new File(sticker.path).toPath());
            DownloadManager.getInstance().getDownloader().insert(sticker);
        }
        open();
        OverlayChooserView chooser = (OverlayChooserView) chooser(R.id.btn_sticker);
        RecyclerView pages = chooser.findViewById(R.id.overlay_pages);
        // Nine stickers at 8 a page make 2 pages.
        assertEquals(2, pages.getAdapter().getItemCount()); // 8 a page
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) row(pages, 0)).getChildAt(0);
        // The first page's first row holds 4 stickers.
        assertEquals(4, firstRow.getChildCount());
        // The third sticker is index 2 in pasterForms, paster id 2010 + 2 = 2012, with the path
        // stored for it.
        firstRow.getChildAt(2).performClick();
        assertEquals(chooser.adapter.pasterForms.get(2).getId(), view.paster.id);
        assertEquals(chooser.adapter.paths.get(2), view.paster.localPath);
        assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.preview_sticker)).getDrawable());

        // "more" opens the sticker screen: back applies nothing, Apply applies that sticker's first paster
        chooser.findViewById(R.id.overlay_more).performClick();
        // "More" starts MorePasterActivity for a result with request code 1003.
        ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MorePasterActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals(1003, more.requestCode);
        // Cancelled, so the applied sticker stays 2012.
        shadowOf(editor).receiveResult(more.intent, Activity.RESULT_CANCELED, new Intent().putExtra("selected_id", 203));
        assertEquals(2012, view.paster.id);
        // Builds the real screen from the same intent; its list loads from the server, so the test
        // waits until an item for resource 203 appears.
        MorePasterActivity screen = Robolectric.buildActivity(MorePasterActivity.class, more.intent).setup().get();
        int[] clouds = {-1};
        host.await(() -> {
            for (int i = 0; i < screen.adapter.items.size(); i++) {
                if (screen.adapter.items.get(i).value.getId() == 203) {
                    clouds[0] = i;
                }
            }
            return clouds[0] >= 0;
        });
        // The apply button's id comes from the other module's R class.
        row(screen.recyclerView, clouds[0]).findViewById(videoeditor.vlogcut.vlogeditor.R.id.item_apply).performClick();
        // Hands the screen's actual result code and intent back to the editor.
        shadowOf(editor).receiveResult(more.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Resource 203 has a single paster, 2010 + 8 = 2018, which is applied.
        assertEquals(2018, view.paster.id);
        // The chooser is read again from the container before its selection is checked.
        chooser = (OverlayChooserView) view.chooserContainer.getChildAt(0);
        // The applied sticker is the ninth, index 8.
        assertEquals(8, chooser.adapter.selectedIndex);
        // Close empties the container.
        chooser.findViewById(R.id.overlay_close).performClick();
        assertEquals(0, view.chooserContainer.getChildCount());
    }
}
