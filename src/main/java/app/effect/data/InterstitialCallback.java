package app.effect.data;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the activity's interstitial field once the ad is dismissed or fails to show, so a used ad
 * is never shown twice.
 */
public class InterstitialCallback extends FullScreenContentCallback {

        public final PasterInterstitialLoadCallback loader;

        public InterstitialCallback(final PasterInterstitialLoadCallback loader) {
            this.loader = loader;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
        }

        /**
         * The activity has no ad after this until another load succeeds.
         */
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            loader.activity.interstitialAd = null;

        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            loader.activity.interstitialAd = null;

        }
    }
