/*
 * Sets up the file downloader once per process and gives the download manager the application
 * context. It also hands out the resource server address from a system property, so the address
 * can change while the app runs.
 */
package videoeditor.vlogcut.vlogeditor;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import download.manager.DownloadManager;

/**
 * The application.
 */
public class VEditor extends Application {
    /** System property naming the resource server's base address (README, "Resource server"). */
    public static final String RESOURCE_SERVER = "resource.server";

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setupOnApplicationOnCreate(this).commit();
        DownloadManager.appContext = this;
    }

    /** The resource server's base address; the argument is not read. */
    public static String enterbuildnumber(String ignored) {
        return System.getProperty(RESOURCE_SERVER, "http://127.0.0.1:8765");
    }
}
