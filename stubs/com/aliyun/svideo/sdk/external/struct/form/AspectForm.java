/* Stand-in for the Aliyun short-video SDK's MV aspect record: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.form;

/** One aspect ratio of an MV template and the file to download for it. */
public class AspectForm {
    private int aspect;
    private String download;
    private String md5;

    public int getAspect() {
        return aspect;
    }

    public String getDownload() {
        return download;
    }

    public String getMd5() {
        return md5;
    }
}
