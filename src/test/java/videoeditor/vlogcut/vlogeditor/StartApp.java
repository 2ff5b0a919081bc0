/*
 * Runs the app's start path under Robolectric against a local resource server and captures where
 * it ends. The server's base URL is published through the VEditor.RESOURCE_SERVER system property
 * before the splash starts. The splash's recorded intent is then launched by hand, and the
 * resulting window is rendered to a PNG.
 */
package videoeditor.vlogcut.vlogeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import resourceserver.ResourceServer;
import videoeditor.vlogcut.vlogeditor.activity.VEditorInit;

/**
 * Starts the app under Robolectric as its host (README, "Start") with the resource server stand-in:
 * launches VEditorInit, lets the splash run its course, then reports the screen it reached and writes
 * a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // the resource server stand-in (README, "Resource server"), where VEditor.enterbuildnumber points
        ResourceServer server = ResourceServer.start(new File("stubs/resourceserver/data"), 0);
        // Port 0 lets the system pick a free port, so the URL is read from the running server
        // rather than fixed. The property must be set before the splash is built.
        System.setProperty(VEditor.RESOURCE_SERVER, server.baseUrl());
        System.out.println("Resource server: " + server.baseUrl());
        Activity splash = Robolectric.buildActivity(VEditorInit.class).setup().get();
        // Advances the paused main looper's clock by three seconds so that the splash's delayed
        // posts run. If the splash starts nothing in that time, next is null and the following
        // line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the started intent, so the target activity is built here from
        // the intent's component class. The intent itself is passed so that its extras reach the
        // new activity.
        Activity reached = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = reached.getWindow().getDecorView();
        // The decor view has no size until it is measured and laid out, and drawing it unmeasured
        // would give an empty 720 by 1280 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        // The quality of 100 has no effect for the lossless PNG format.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + reached.getClass().getName() + " (" + png.getAbsolutePath() + ")");
    }
}
