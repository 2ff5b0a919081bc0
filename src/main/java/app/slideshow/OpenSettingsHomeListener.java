/*
 * Dialog button handler that opens this app's details page in the system settings, where
 * permissions can be changed by hand.
 */
package app.slideshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

public class OpenSettingsHomeListener implements DialogInterface.OnClickListener {
    public final VlogEditorHome home;

    public OpenSettingsHomeListener(VlogEditorHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // The package: URI names this app, so the details page for this app opens.
        intent.setData(Uri.parse("package:" + this.home.getPackageName()));
        // These flags start the settings page in a new task that keeps no history and stays out of
        // recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.home.startActivity(intent);
    }
}
