/* Stand-in for the Aliyun short-video SDK's caption animation base: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.effect;

/** Base of the caption animations. */
public class ActionBase {
}
