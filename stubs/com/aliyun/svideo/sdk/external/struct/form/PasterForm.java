/* Stand-in for the Aliyun short-video SDK's paster record: see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.form;

/** One paster file of a resource; a caption paster's previewUrl answers its font record. */
public class PasterForm {
    private int id;
    private String name;
    private String icon;
    private int priority;
    private int sort;
    private int type;
    private int fontId;
    private String downloadUrl;
    private String previewUrl;
    private String MD5;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPriority() {
        return priority;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public int getFontId() {
        return fontId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getMD5() {
        return MD5;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
