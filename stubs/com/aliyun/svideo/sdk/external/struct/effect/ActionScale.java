/* Stand-in for the Aliyun short-video SDK's caption scale animation: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.effect;

public class ActionScale extends ActionBase {
    public float fromScale;
    public float toScale;

    public void setFromScale(float fromScale) {
        this.fromScale = fromScale;
    }

    public void setToScale(float toScale) {
        this.toScale = toScale;
    }
}
