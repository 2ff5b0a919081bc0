/*
 * Drives the home screen, the two players and the photo permission screen under Robolectric, and
 * checks their ads, dialogs, started intents and finishing. Tests that expect no permission dialog
 * call AppScreensTest.grantStorage before building a screen, and the second test leaves it out to
 * reach the refusal path. AppScreensTest.idle runs pending work, and nextStarted reads the class
 * name of the next activity a screen started. Robolectric's shadows record the latest dialog and
 * every started intent, so each assertion reads what a screen left behind.
 */
package videoeditor.vlogcut.vlogeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static videoeditor.vlogcut.vlogeditor.AppScreensTest.grantStorage;
import static videoeditor.vlogcut.vlogeditor.AppScreensTest.idle;
import static videoeditor.vlogcut.vlogeditor.AppScreensTest.nextStarted;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import videoeditor.vlogcut.vlogeditor.activity.VEditroSettings;
import videoeditor.vlogcut.vlogeditor.myplayer.MyPlayer;
import videoeditor.vlogcut.vlogeditor.myplayer.VideoPlayer;

/** The home screen, the players and the photo permission screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndPlayersTest {
    /**
     * The standard value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, written out. Both
     * settings intents in this class are compared against it.
     */
    private static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * Fails when the placeholder frame is empty, because getChildAt(0) then gives null and null is
     * never an instance of UnifiedNativeAdView.
     */
    private static void assertNativeAdShown(Activity activity) {
        FrameLayout slot = activity.findViewById(R.id.fl_adplaceholder);
        assertTrue(slot.getChildAt(0) instanceof UnifiedNativeAdView);
    }

    @Test
    public void homeLoadsAdsAndShowsInterstitialOnTheWayToSettings() {
        grantStorage();
        VlogEditorHome home = Robolectric.buildActivity(VlogEditorHome.class).setup().get();
        idle();
        // With access granted before setup, no permission dialog may be created.
        assertNull(home.permissionDialog);
        assertNativeAdShown(home);
        assertNotNull(home.interstitialAd);
        home.findViewById(R.id.btn_settings).performClick();
        // No idle runs between the click and this assertion, so the ad must be shown and its
        // reference dropped within the click itself.
        assertNull("cleared once dismissed", home.interstitialAd);
        assertEquals(VEditroSettings.class.getName(), nextStarted(home));
    }

    @Test
    public void homeWithoutStorageOffersSettingsOrExitOnEveryReturn() {
        ActivityController<VlogEditorHome> controller = Robolectric.buildActivity(VlogEditorHome.class).setup();
        VlogEditorHome home = controller.get();
        // No storage was granted for this test, so setup alone must have shown the access dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SETTINGS_ACTION, settings.getAction());
        // The data URI must name this app's own package, so the details screen opens for this app.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        // back from settings still without access: the dialog again, one copy of it
        assertFalse(dialog.isShowing());
        // A full stop, restart and resume, as when the user comes back from the settings screen,
        // must show the dialog again.
        controller.pause().stop().restart().start().resume();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // A bare pause and resume must not build a second dialog, so the latest dialog is still
        // the same object.
        controller.pause().resume();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void myPlayerBackOffersRatingOrLeaving() {
        MyPlayer player = Robolectric.buildActivity(MyPlayer.class,
                new Intent().putExtra(MyPlayer.EXTRA_VIDEO_PATH, "/sdcard/clip.mp4")).setup().get();
        idle();
        assertNativeAdShown(player);
        player.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + player.getPackageName(),
                shadowOf(player).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(player.isFinishing());
        // with no store app to open, the rate button only closes the dialog
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.onBackPressed();
        Dialog noStore = ShadowDialog.getLatestDialog();
        noStore.findViewById(R.id.btn_rate).performClick();
        assertFalse(noStore.isShowing());
        player.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_exit).performClick();
        assertFalse(second.isShowing());
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoPlayerGoesHomeShowingItsInterstitial() {
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class,
                new Intent().putExtra(MyPlayer.EXTRA_VIDEO_PATH, "/sdcard/clip.mp4")).setup().get();
        idle();
        // The interstitial is loaded during setup, before any back press.
        assertNotNull(player.interstitialAd);
        // with no store app to open, the rate button only closes the dialog
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.onBackPressed();
        Dialog noStore = ShadowDialog.getLatestDialog();
        noStore.findViewById(R.id.btn_rate).performClick();
        assertFalse(noStore.isShowing());
        // Intent checking is switched back off so that the home intent started by the exit button
        // is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(VlogEditorHome.class.getName(), nextStarted(player));
        assertTrue(player.isFinishing());
        // Exit both starts home and finishes the player, and the ad reference is gone after the
        // click.
        assertNull("cleared once dismissed", player.interstitialAd);
        // With no ad ready, going home loads one for the next time.
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // The reload is checked only after idle, because the load's result arrives on the main
        // looper.
        idle();
        assertNotNull(player.interstitialAd);
    }

    @Test
    public void photoPermissionClosesWhenGrantedAndOffersSettingsWhenRefused() {
        PhotoPermission refused = Robolectric.buildActivity(PhotoPermission.class).setup().get();
        // Setup itself asks for the permission.
        assertNotNull(shadowOf(refused).getLastRequestedPermission());
        // Drains the intent setup may have started, so that the later getNextStartedActivity
        // returns only the settings intent.
        shadowOf(refused).getNextStartedActivity();
        // Delivers a refusal for request code 1, which makes the screen show its settings-or-leave
        // dialog.
        refused.onRequestPermissionsResult(1, PhotoPermission.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SETTINGS_ACTION, shadowOf(refused).getNextStartedActivity().getAction());
        // The same dialog's negative button finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(refused.isFinishing());

        grantStorage();
        PhotoPermission granted = Robolectric.buildActivity(PhotoPermission.class).setup().get();
        // With access already granted, setup alone sets RESULT_OK and finishes, without asking for
        // anything.
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());
        assertTrue(granted.isFinishing());
    }
}
