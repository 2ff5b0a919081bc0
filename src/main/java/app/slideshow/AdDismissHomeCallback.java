/*
 * Clears the home screen's stored interstitial ad once that ad is dismissed or fails to show, so
 * the used ad is not kept. When the ad appears on screen, nothing happens.
 */
package app.slideshow;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome.AdLoadCallback;

public class AdDismissHomeCallback extends FullScreenContentCallback {
        public final AdLoadCallback owner;

        public AdDismissHomeCallback(AdLoadCallback owner) {
            this.owner = owner;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // The owning load callback gives access to the home activity whose ad field is reset.
            this.owner.home.interstitialAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            this.owner.home.interstitialAd = null;
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }
    }
