/* Stand-in for the Google Mobile Ads SDK (no ad network here): see README, "Stand-ins". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
