/* Stand-in for the Aliyun short-video SDK's crop callback: see README, "Stand-ins". */
package com.aliyun.crop.supply;

/** Called on the crop's own thread. */
public interface CropCallback {
    void onProgress(int percent);

    void onError(int code);

    /** duration: the kept part's length in ms. */
    void onComplete(long duration);

    void onCancelComplete();
}
