/* Stand-in for the Aliyun short-video SDK's MV template record (JSON of the resource server's MV list): see README, "Stand-ins". */
package com.aliyun.svideo.sdk.external.struct.form;

import java.util.List;

/** One MV template; aspectList holds one download per aspect ratio. */
public class IMVForm {
    private int id;
    private String name;
    private String key;
    private String tag;
    private int cat;
    private int level;
    private int sort;
    private int type;
    private long duration;
    private String icon;
    private String previewPic;
    private String previewMp4;
    private List<AspectForm> aspectList;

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPreviewPic() {
        return previewPic;
    }

    public void setPreviewPic(String previewPic) {
        this.previewPic = previewPic;
    }

    public String getPreviewMp4() {
        return previewMp4;
    }

    public void setPreviewMp4(String previewMp4) {
        this.previewMp4 = previewMp4;
    }

    public List<AspectForm> getAspectList() {
        return aspectList;
    }
}
