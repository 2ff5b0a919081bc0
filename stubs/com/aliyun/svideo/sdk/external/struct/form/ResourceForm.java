/* Stand-in for the Aliyun short-video SDK's effect resource record (sticker / caption lists): see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.form;

import java.util.List;

/** One sticker or caption resource; previewUrl answers its paster list. */
public class ResourceForm {
    private int id;
    private String name;
    private String description;
    private String icon;
    private int isNew;
    private int level;
    private int sort;
    private String previewUrl;
    private List<PasterForm> pasterList;
    private boolean more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setPasterList(List<PasterForm> pasterList) {
        this.pasterList = pasterList;
    }

    public List<PasterForm> getPasterList() {
        return pasterList;
    }

    /** The "more" entry at the end of a chooser's list. */
    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
