/*
 * Dialog button handler that closes the home activity on click, whatever dialog or button index
 * reports the click.
 */
package app.slideshow;

import android.content.DialogInterface;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

public class FinishHomeListener implements DialogInterface.OnClickListener {
    public final VlogEditorHome home;

    public FinishHomeListener(VlogEditorHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.home.finish();
    }
}
