/*
 * A mutable holder that choosers pass to an EffectItemListener; selected marks whether this is the
 * picked item.
 */
package effects.model;

import com.aliyun.svideo.sdk.external.struct.form.AspectForm;

import java.util.List;

/**
 * One picked effect: its kind, resource id, files (localPath, url) and an MV's aspects.
 */
public class EffectItem {
    public EffectKind kind;
    public int id;
    public String url;
    public String localPath;
    public boolean selected;
    public List<AspectForm> aspectList;

    public String getUrl() {
        return url;
    }
}
