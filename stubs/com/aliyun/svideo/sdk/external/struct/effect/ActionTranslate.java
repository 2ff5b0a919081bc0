/* Stand-in for the Aliyun short-video SDK's caption move animation: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.effect;

public class ActionTranslate extends ActionBase {
    public float toPointX;
    public float toPointY;

    public void setToPointX(float toPointX) {
        this.toPointX = toPointX;
    }

    public void setToPointY(float toPointY) {
        this.toPointY = toPointY;
    }
}
