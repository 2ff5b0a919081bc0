/*
 * Asks for storage permission after the splash finds it missing. It shows a consent line with two
 * tappable phrases. The grant button either requests read and write storage, or opens home when
 * both are already held or the device is older than Android 6.0. The request goes out with code
 * 28, and onRequestPermissionsResult answers only that code: it opens home on a grant and closes
 * the screen otherwise. Cancel closes the screen without opening anything.
 */
package videoeditor.vlogcut.vlogeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

public class VlogEditorPermission extends Activity {
	public TextView termsText;
	public Button grantButton,cancelButton;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(2131558656);
	termsText=(TextView) findViewById(2131362644);
	SpannableString ss =new SpannableString("By Proceeding, you agree to the Terms of Service and Privacy Policy ");
	ClickableSpan clickableSpan1 = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://appmaker.example/"));
			startActivity(intent);

		}
	};

	ClickableSpan clickableSpan2 = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://appmaker.example/"));
			startActivity(intent);

		}
	};

	// Offsets are character positions in the sentence above: 32 to 48 (end excluded) is "Terms of
	// Service" and 53 to 67 is "Privacy Policy", so any change to the wording needs new offsets.
	ss.setSpan(clickableSpan1, 32, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	ss.setSpan(clickableSpan2, 53, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	termsText.setText(ss);
	// LinkMovementMethod routes taps on the text to the ClickableSpans; without it the two phrases
	// would not respond.
	termsText.setMovementMethod(LinkMovementMethod.getInstance());
	grantButton=(Button) findViewById(2131361866);
	cancelButton=(Button) findViewById(2131361870);
	grantButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int readPermission = ContextCompat.checkSelfPermission(VlogEditorPermission.this,
						Manifest.permission.READ_EXTERNAL_STORAGE);
				int writePermission = ContextCompat.checkSelfPermission(VlogEditorPermission.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Both permissions are requested if either is missing. With both already granted,
				// the button opens home, as on older devices.
				if (readPermission != PackageManager.PERMISSION_GRANTED ||
						writePermission != PackageManager.PERMISSION_GRANTED) {
					String[] permissions;
					if (ActivityCompat.shouldShowRequestPermissionRationale(VlogEditorPermission.this,
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
						ActivityCompat.requestPermissions(VlogEditorPermission.this, permissions,28);
						// Returning here keeps the screen open; moving on waits for
						// onRequestPermissionsResult.
						return;
					} else {
						permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
						ActivityCompat.requestPermissions(VlogEditorPermission.this, permissions,28);
						return;
					}

				}

			}
			startActivity(new Intent(VlogEditorPermission.this, VlogEditorHome.class));
			finish();
		}
	});
	cancelButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions,
									   int[] grantResults) {
	if (requestCode == 28) {
		// An empty result array, as when the request is interrupted, leaves the screen open and
		// does nothing.
		if (grantResults.length > 0) {
			// Only the first entry decides, which is the read permission in request order, so a
			// granted read with a denied write still opens home.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(new Intent(this, VlogEditorHome.class));
				finish();
			} else {
				Toast.makeText(VlogEditorPermission.this, 2131820707, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
}
