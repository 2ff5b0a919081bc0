/*
 * Wheel selection handler in the text dialog that sets the edit text's font. Index 0 restores the
 * default typeface. Any other index treats that font item's url as a local directory and uses the
 * first .ttf file listed in it.
 */
package caption.ui;

import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

import videoeditor.videdit.editor.effects.caption.TextDialog;
import videoeditor.videdit.editor.widget.WheelView;

/**
 * 字体被选择的回调
 */
public class FontSelectListener extends WheelView.WheelSelectListener {
    public final TextDialog dialog;

    public FontSelectListener(TextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int selectedIndex, String item) {

        if (selectedIndex == 0) {
            dialog.editText.setTypeface(Typeface.DEFAULT);
        } else {
            // The url is used as a directory path. If it is not an existing directory, the same
            // path with "tmp" appended is tried, so "/fonts/a" falls back to "/fonts/atmp".
            String fontPath = dialog.fontItems.get(selectedIndex).getUrl();
            File file = new File(fontPath);
            boolean isDownloaded = false;
            if (file.exists() && file.isDirectory()) {
                isDownloaded = true;
            }
            if (!isDownloaded) {
                file = new File(fontPath + "tmp");
                if (file.exists() && file.isDirectory()) {
                    isDownloaded = true;
                }
            }
            if (isDownloaded) {
                // The name match ignores case, so both .ttf and .TTF count. Only the first name
                // returned is used, and the listing order is not defined.
                String[] fonts = file.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith(".ttf");
                    }
                });
                // When no directory or no .ttf file is found, the edit text keeps its current
                // font.
                if (fonts.length > 0) {
                    File fontFile = new File(file, fonts[0]);
                    dialog.editText.setFontPath(fontFile.getAbsolutePath());
                }
            }
        }

        Log.d("TAG", "selectedIndex: " + selectedIndex + ", item: " + item);
    }
}
