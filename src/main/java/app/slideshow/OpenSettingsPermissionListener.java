/*
 * Dialog button handler that takes the user from the permission activity to this app's details
 * page in the system settings.
 */
package app.slideshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import videoeditor.vlogcut.vlogeditor.PhotoPermission;

public class OpenSettingsPermissionListener implements DialogInterface.OnClickListener {
    public final PhotoPermission permission;

    public OpenSettingsPermissionListener(PhotoPermission permission) {
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // The package: URI built from this activity's package name selects this app's page.
        intent.setData(Uri.parse("package:" + this.permission.getPackageName()));
        // These flags start settings in a new task that keeps no history and stays out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.permission.startActivity(intent);
    }
}
