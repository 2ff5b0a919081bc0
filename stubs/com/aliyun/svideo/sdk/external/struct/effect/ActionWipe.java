/* Stand-in for the Aliyun short-video SDK's caption wipe animation: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.effect;

public class ActionWipe extends ActionBase {
    public int wipeMode;
    public int direction;

    public void setWipeMode(int wipeMode) {
        this.wipeMode = wipeMode;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
