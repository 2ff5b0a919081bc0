/*
 * Stores a loaded interstitial ad on the caption activity, or clears that field when loading
 * fails. On load it also attaches an InterstitialContentCallback, so the same field is cleared
 * again after the ad is dismissed or fails to show.
 */
package app.effect.data;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final MoreCaptionActivity activity;


    public InterstitialLoadCallback(MoreCaptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.e(MoreCaptionActivity.TAG, "onAdLoaded");
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
