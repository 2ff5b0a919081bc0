/* Stand-in for the Google Mobile Ads SDK (no ad network here): see README, "Stand-ins". */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
