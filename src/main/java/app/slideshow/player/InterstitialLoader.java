/*
 * Receives the result of an interstitial ad load for the video player. A loaded ad is stored in
 * the player's interstitialAd field; a failed load sets that field to null.
 */
package app.slideshow.player;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import videoeditor.vlogcut.vlogeditor.myplayer.VideoPlayer;

public class InterstitialLoader extends InterstitialAdLoadCallback {
        public final VideoPlayer player;

        public InterstitialLoader(VideoPlayer player) {
            this.player = player;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            this.player.interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            this.player.interstitialAd = interstitialAd;
            Log.e(VideoPlayer.TAG, "onAdLoaded");
            // The dismiss callback clears the stored ad after it is shown or fails to show, so a
            // used ad is not kept for a later show.
            interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));
        }
    }
