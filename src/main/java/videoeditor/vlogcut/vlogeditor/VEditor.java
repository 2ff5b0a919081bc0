package videoeditor.vlogcut.vlogeditor;

import android.app.Application;

/**
 * The application.
 */
public class VEditor extends Application {
}
