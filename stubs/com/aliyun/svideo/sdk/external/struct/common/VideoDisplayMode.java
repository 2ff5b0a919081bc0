/* Stand-in for an enum of the Aliyun short-video SDK: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode {
    FILL
}
