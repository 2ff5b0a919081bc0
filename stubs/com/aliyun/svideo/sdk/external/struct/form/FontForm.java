/* Stand-in for the Aliyun short-video SDK's font record: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.form;

/** One font: its id and the URL of its file. */
public class FontForm {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
