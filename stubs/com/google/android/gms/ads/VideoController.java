/* Stand-in for the Google Mobile Ads SDK (no ad network here): see README, "Stand-ins". */
package com.google.android.gms.ads;

/** The stand-in ads carry no video, so the callbacks are only kept. */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
