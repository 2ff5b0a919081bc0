/*
 * Click handler on a video player dialog. It closes the dialog, restarts the app at the home
 * screen in a cleared task and finishes the player. It then shows a ready interstitial ad, or
 * starts loading one.
 */
package app.slideshow.player;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome;
import videoeditor.vlogcut.vlogeditor.myplayer.VideoPlayer;

public class ShowAdAndOpenHomeListener implements View.OnClickListener {
    public final Dialog dialog;
    public final VideoPlayer player;

    public ShowAdAndOpenHomeListener(VideoPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.player, VlogEditorHome.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities from the task, so home opens as
        // a fresh root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.player.startActivity(intent);
        this.player.finish();
        // Any exception from showing or loading the ad is swallowed, so ad errors do not reach the
        // caller.
        try {
            // InterstitialLoader sets this field after a load, and AdDismissCallback clears it
            // after use, so null means no ad is ready.
            if (this.player.interstitialAd != null) {
                this.player.interstitialAd.show(this.player);
            } else if (this.player.interstitialAd == null) {
                // No ad ready yet: load one for the next time
                InterstitialAd.load(this.player, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(),
                        new InterstitialLoader(this.player));
            }
        } catch (Exception unused) {
        }
    }
}
