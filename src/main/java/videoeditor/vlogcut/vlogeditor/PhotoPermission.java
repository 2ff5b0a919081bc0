/*
 * Gates a caller on storage read access. onCreate returns RESULT_OK at once when the first listed
 * permission is already held, and otherwise asks for both. onRequestPermissionsResult then either
 * finishes with RESULT_OK or shows a dialog that cannot be cancelled and whose buttons lead to the
 * settings page or close the screen. Both the check and the grant test look only at index 0, the
 * read permission.
 */
package videoeditor.vlogcut.vlogeditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.slideshow.FinishPermissionListener;
import app.slideshow.OpenSettingsPermissionListener;

/**
 * Asks for access to the photos in storage. It closes with RESULT_OK once access is granted;
 * after a refusal a dialog offers the app's settings page or closes the screen.
 */
public class PhotoPermission extends BaseActivity {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Request code 1 is never compared in the result callback, so every result gets the
            // same handling.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array falls through to the dialog, the same as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_OK);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_needed)
                    .setPositiveButton(R.string.open_settings, new OpenSettingsPermissionListener(this))
                    .setNegativeButton(R.string.exit, new FinishPermissionListener(this))
                    .setCancelable(false)
                    .show();
        }
    }
}
