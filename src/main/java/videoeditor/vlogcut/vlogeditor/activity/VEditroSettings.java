/*
 * Shows the settings screen: a title, a back button and the folder where saved videos go. It then
 * wires four cards: two open this app's store page through a market: link, one shares a text with
 * a store web link through a chooser, and one opens a web page. Each card's launch sits in a try
 * block with an empty catch, so a failed launch leaves the screen as it is.
 */
package videoeditor.vlogcut.vlogeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.sdk.android.oss_android_sdk.R;

public class VEditroSettings extends Activity implements View.OnClickListener {

	public static final String TAG = VEditroSettings.class.getSimpleName();
	public ImageButton backButton;
	public TextView titleView;
	public CardView shareCard,rateCard,rateAltCard,websiteCard;
	public String savedPath;
	public TextView savedPathText;

	@Override
	public void onClick(View view) {
		// Only the back button uses this activity as its listener; the cards get their own
		// anonymous listeners below.
		if (view == backButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "== app settings=");
		setContentView(2131558655);
		// The path is the external storage root plus a string resource. For example, root
		// /storage/emulated/0 and resource value X give /storage/emulated/0/X; the path is only
		// displayed here.
		savedPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(2131820575);
		titleView = findViewById(2131362134);
		titleView.setText(2131820579);
		backButton = findViewById(2131361961);
		backButton.setOnClickListener(this);
		savedPathText=findViewById(2131362643);
		savedPathText.setText(new StringBuilder("Saved path:- ").append(savedPath).toString());
		rateCard=findViewById(2131361979);
		rateCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					final String appPackageName = getPackageName();
					// market: links are handled by an installed store app; without one,
					// startActivity throws, the exception is caught, and the tap does nothing.
					Uri uri = Uri.parse("market://details?id=" + appPackageName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception anfe) {

				}

			}
		});
		shareCard=findViewById(2131362124);
		shareCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent sharingIntent = new Intent(
							Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = "Try this awesome application "
							+ getResources().getString(R.string.app_name)
							+" .click the link to download now "
							+ "http://play.google.com/store/apps/details?id="
							+ getPackageName();
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							shareBody);
					// The chooser asks for a target on every share rather than using a default
					// app.
					startActivity(Intent.createChooser(sharingIntent,
							"Share using"));

				} catch (Exception e) {

				}
			}
		});
		rateAltCard=findViewById(2131362214);
		rateAltCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					final String appPackageName = getPackageName();
					Uri uri = Uri.parse("market://details?id=" + appPackageName);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);

				} catch (Exception anfe) {

				}
			}
		});
		websiteCard=findViewById(2131362330);
		websiteCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://appmaker.example/"));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}
}
