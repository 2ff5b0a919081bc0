/*
 * Checks the app's entry screens under Robolectric. VEditorInit, after a fade, opens
 * VlogEditorHome when storage access is granted and VlogEditorPermission otherwise. The permission
 * screen has linked terms text plus grant and cancel buttons, and VEditroSettings has link cards.
 * The helpers grant storage through the application shadow and read the class of the next activity
 * one has started. Timed behaviour is driven by advancing the main looper's clock, not by real
 * waiting.
 */
package videoeditor.vlogcut.vlogeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import videoeditor.vlogcut.vlogeditor.activity.VEditorInit;
import videoeditor.vlogcut.vlogeditor.activity.VEditroSettings;
import videoeditor.vlogcut.vlogeditor.activity.VlogEditorPermission;

/** The splash, the consent screen and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * Grants both storage permissions through the application shadow, so permission checks see
     * them as held.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main-looper tasks already due without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent off the activity's queue, so each call consumes one; null when
     * nothing was started.
     */
    static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String splashDestination() {
        // A fresh splash, set up to the visible state.
        VEditorInit splash = Robolectric.buildActivity(VEditorInit.class).setup().get();
        // Advancing 2100 ms of looper time lets the fade end; the splash must then be finishing
        // and have started exactly its destination.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        return nextStarted(splash);
    }

    @Test
    public void splashFadesIntoHomeWhenStorageIsWritable() {
        grantStorage();
        assertEquals(VlogEditorHome.class.getName(), splashDestination());
    }

    @Test
    public void splashOpensConsentScreenWithoutStorageAccess() {
        // No storage grant here, so the splash goes to the consent screen.
        assertEquals(VlogEditorPermission.class.getName(), splashDestination());
        // left during the fade, the splash opens nothing until it is back and the fade has ended
        ActivityController<VEditorInit> left = Robolectric.buildActivity(VEditorInit.class).create().start().resume();
        // Stopped before the fade ends.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The fade ended while stopped, and nothing was started.
        assertNull(nextStarted(left.get()));
        // Once back in front, the next 2100 ms brings the pending start.
        left.restart().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(VlogEditorPermission.class.getName(), nextStarted(left.get()));
        // closed with back during the fade, it opens nothing
        ActivityController<VEditorInit> closed = Robolectric.buildActivity(VEditorInit.class).create().start().resume();
        // Back during the fade, then destroyed; the later fade end must open nothing.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(nextStarted(closed.get()));
    }

    @Test
    public void consentLinksOpenTheTermsPage() {
        VlogEditorPermission screen = Robolectric.buildActivity(VlogEditorPermission.class).setup().get();
        TextView terms = screen.findViewById(R.id.tv_terms);
        Spanned text = (Spanned) terms.getText();
        // The terms text carries exactly two clickable spans, in text order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Clicking the privacy span starts an ACTION_VIEW intent.
        links[1].onClick(terms);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void grantRequestsStorageThenOpensHome() {
        VlogEditorPermission screen = Robolectric.buildActivity(VlogEditorPermission.class).setup().get();
        // Grant asks for both permissions with request code 28.
        screen.findViewById(R.id.btn_grant).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(28, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // The result is delivered by hand with both granted; the screen then opens home and
        // finishes.
        screen.onRequestPermissionsResult(28, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(VlogEditorHome.class.getName(), nextStarted(screen));
        assertTrue(screen.isFinishing());

        // with access already granted, the button opens home at once
        grantStorage();
        // Here access is already held before the screen is built.
        VlogEditorPermission granted = Robolectric.buildActivity(VlogEditorPermission.class).setup().get();
        // Drops anything started while the screen was set up, so the next intent read comes from
        // the button.
        shadowOf(granted).clearNextStartedActivities();
        granted.findViewById(R.id.btn_grant).performClick();
        assertEquals(VlogEditorHome.class.getName(), nextStarted(granted));
        assertTrue(granted.isFinishing());
    }

    @Test
    public void refusedOrCancelledConsentClosesTheScreen() {
        VlogEditorPermission refused = Robolectric.buildActivity(VlogEditorPermission.class).setup().get();
        // A denial, even with an empty permission array, shows a toast, opens nothing and finishes
        // the screen.
        refused.onRequestPermissionsResult(28, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(refused));
        assertTrue(refused.isFinishing());

        VlogEditorPermission cancelled = Robolectric.buildActivity(VlogEditorPermission.class).setup().get();
        // Cancel only finishes the screen.
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void settingsShowsSavedPathAndOpensEachLink() {
        VEditroSettings settings = Robolectric.buildActivity(VEditroSettings.class).setup().get();
        // The saved path line must end in the VlogEditor folder.
        assertTrue(((TextView) settings.findViewById(R.id.tv_saved_path)).getText().toString()
                .matches("Saved path:- .*/VlogEditor"));
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        // Both rate cards open the store's details page for this package.
        String market = "market://details?id=" + settings.getPackageName();
        settings.findViewById(R.id.card_rate).performClick();
        assertEquals(market, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.card_rate_us).performClick();
        assertEquals(market, shadowOf(settings).getNextStartedActivity().getDataString());
        // Share starts a chooser; the text to share sits in the intent wrapped under EXTRA_INTENT.
        settings.findViewById(R.id.card_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Vlog Editor"));
        // The website card starts an intent that carries a URI.
        settings.findViewById(R.id.card_website).performClick();
        assertNotNull(shadowOf(settings).getNextStartedActivity().getData());
        // Back finishes the settings screen.
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
