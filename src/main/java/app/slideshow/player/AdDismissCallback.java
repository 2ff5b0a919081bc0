/*
 * Fullscreen callback that the interstitial loader sets on each loaded ad. It clears the player's
 * ad field when the ad is dismissed or fails to show, so a later click loads a fresh ad.
 */
package app.slideshow.player;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AdDismissCallback extends FullScreenContentCallback {
        public final InterstitialLoader loader;

        public AdDismissCallback(InterstitialLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            this.loader.player.interstitialAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            this.loader.player.interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }
    }
