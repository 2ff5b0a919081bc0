/*
 * JUnit rule around each download test. before() starts a ResourceServer over the stubs data
 * directory with port 0 and publishes its base URL under the VEditor.RESOURCE_SERVER system
 * property, saving the old value. Under Robolectric, services the app starts and main-looper
 * messages do not run by themselves. So tests call await, which keeps creating the requested
 * services and advancing the looper until a condition holds. after() pauses all FileDownloader
 * tasks, drains running slots, unbinds and destroys the services, clears the DownloadManager
 * singleton and its database, stops the server and restores the property.
 */
package download.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import resourceserver.ResourceServer;
import videoeditor.vlogcut.vlogeditor.VEditor;

/**
 * The host's part for downloads under Robolectric (BUILD.md): the resource server stand-in the app
 * is pointed at, free space, the FileDownloader services the app starts, and their cleanup.
 */
public class DownloaderHost extends ExternalResource {
    /**
     * Every service controller run() creates is kept here so after() can destroy each one.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Public so tests can build URLs from its baseUrl.
     */
    public ResourceServer server;
    /**
     * Null when the property was unset before the test; after() then clears it instead of
     * restoring it.
     */
    private String previousServer;

    @Override
    protected void before() throws Exception {
        // Gives the root path nonzero block counts so free-space checks under Robolectric see
        // available space.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        server = ResourceServer.start(new File("stubs/resourceserver/data"), 0);
        previousServer = System.getProperty(VEditor.RESOURCE_SERVER);
        // Set before any test code runs, so the manager and the app build their URLs from this
        // server.
        System.setProperty(VEditor.RESOURCE_SERVER, server.baseUrl());
    }

    @Override
    protected void after() {
        // Pausing first stops further transfers, so the drain below only has to wait for the pause
        // callbacks.
        FileDownloader.getImpl().pauseAll();
        try {
            // late callbacks reach this test's manager until no download holds a running slot
            run(() -> DownloadManager.instance == null || DownloadManager.instance.runningTasks == null
                    || DownloadManager.instance.runningTasks.isEmpty());
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so a failure while draining is rethrown as
            // an AssertionError.
            throw new AssertionError(e);
        }
        // Unbinds before the services are destroyed, so FileDownloader no longer holds them.
        FileDownloader.getImpl().unBindService();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        // The next getInstance builds a new manager, so no state such as maxParallelTasks or
        // listeners carries into the next test.
        DownloadManager.instance = null;
        // The database handle is static and shared; it is closed and dropped so the next test
        // opens a new one.
        if (DownloadManager.downloader != null) {
            DownloadManager.downloader.close();
            DownloadManager.downloader = null;
        }
        server.stop();
        // Puts the system property back to what it was before the test.
        if (previousServer == null) {
            System.clearProperty(VEditor.RESOURCE_SERVER);
        } else {
            System.setProperty(VEditor.RESOURCE_SERVER, previousServer);
        }
    }

    /** Runs the services the app started and the main looper until done, for at most 10 s. */
    public void await(BooleanSupplier done) throws Exception {
        // Fails with "timed out" when the condition is still false at the deadline.
        assertTrue("timed out", run(done));
    }

    /**
     * Returns the condition's final value instead of asserting, so after() can drain without
     * failing a test that has already passed.
     */
    private boolean run(BooleanSupplier done) throws Exception {
        // A wall-clock deadline of 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Intent started;
            // Drains every pending start request, since one pass of the looper can cause several
            // services to be started.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // Each service is created and given one start command, with flags 0 and start id
                // 1, as the system would do.
                services.add(Robolectric.buildService(type, started).create().startCommand(0, 1));
            }
            // Advances the looper clock by 10 ms to run due messages and callbacks; the real sleep
            // that follows gives background download threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more so a condition that became true on the last pass still counts.
        return done.getAsBoolean();
    }
}
