/* Stand-in for the Aliyun short-video SDK's caption fade animation: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.effect;

public class ActionFade extends ActionBase {
    public float fromAlpha;
    public float toAlpha;

    public void setFromAlpha(float fromAlpha) {
        this.fromAlpha = fromAlpha;
    }

    public void setToAlpha(float toAlpha) {
        this.toAlpha = toAlpha;
    }
}
