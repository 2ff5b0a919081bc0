/*
 * Dialog button handler that finishes the permission activity on click; the dialog and the button
 * index passed in are ignored.
 */
package app.slideshow;

import android.content.DialogInterface;

import videoeditor.vlogcut.vlogeditor.PhotoPermission;

public class FinishPermissionListener implements DialogInterface.OnClickListener {
    public final PhotoPermission permission;

    public FinishPermissionListener(PhotoPermission permission) {
        this.permission = permission;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.permission.finish();
    }
}
