/*
 * Stores a loaded interstitial on MorePasterActivity and attaches its full-screen content
 * callback. When a load fails, the field is set to null, so the activity holds either the current
 * ad or nothing.
 */
package app.effect.data;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.quarilor.vlogvideoeditor.editor.effectmanager.MorePasterActivity;

/**
 * Keeps the activity's interstitial field as either a loaded ad or null.
 */
public class PasterInterstitialLoadCallback extends InterstitialAdLoadCallback {

        public final MorePasterActivity activity;

        public PasterInterstitialLoadCallback(final MorePasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The field is set before the content callback is attached, so the ad is already
            // stored by the time that callback exists.
            activity.interstitialAd = interstitialAd;
            Log.e(MorePasterActivity.TAG, "onAdLoaded");
            // The show callback clears that same field after dismissal or a failed show.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        }

        /**
         * A failed load leaves interstitialAd null instead of keeping any earlier ad.
         */
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error
            activity.interstitialAd = null;
        }
    }
