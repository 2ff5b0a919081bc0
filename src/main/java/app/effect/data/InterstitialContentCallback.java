/*
 * Clears the caption activity's interstitialAd, reached through the load callback that created
 * this object, once the ad is dismissed or fails to show, so a spent ad is not kept.
 */
package app.effect.data;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback owner;

    public InterstitialContentCallback(InterstitialLoadCallback host) {
        this.owner = host;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.activity.interstitialAd = null;

    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
