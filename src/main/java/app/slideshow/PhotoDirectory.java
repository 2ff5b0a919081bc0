/*
 * Holds the output folder path under the public DCIM directory and creates the folder, with any
 * parents, when the class first loads.
 */
package app.slideshow;

import android.os.Environment;

import java.io.File;

public class PhotoDirectory {
    public static String saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "photoslideshow/";
    static {
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
