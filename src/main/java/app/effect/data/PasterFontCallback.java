/*
 * Receives the paster list of one caption resource, stores it on that resource and then requests
 * each distinct font once. The fontIds list comes from the caller and collects every font id
 * already requested, while activity.fontCounts maps the row position to how many requests this
 * callback started.
 */
package app.effect.data;

import android.util.Log;

import com.aliyun.qupaiokhttp.HttpRequest;
import com.aliyun.svideo.sdk.external.struct.form.PasterForm;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.List;

import app.effect.net.request.FontResponseCallback;
import app.effect.net.request.ResultCallback;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

public class PasterFontCallback implements ResultCallback {
    public final MoreCaptionActivity activity;
    public final ValueHolder<ResourceForm> item;
    public final int position;
    public final List<Integer> fontIds;
    public final List pasters;

    public PasterFontCallback(MoreCaptionActivity activity, ValueHolder<ResourceForm> item, int position, List<Integer> fontIds, List pasters) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.fontIds = fontIds;
        this.pasters = pasters;
    }

    @Override
    public void onSuccess(Object o) {
        List<PasterForm> pasterForms = (List<PasterForm>) o;
        ResourceForm resourceForm = item.value;
        resourceForm.setPasterList(pasterForms);
        // Reset to 0 before the loop so the get below never returns null; with pasters using font
        // ids 7, 7 and 9, the count ends at 2 and two requests go out.
        activity.fontCounts.put(position, 0);
        for (PasterForm pasterForm : pasterForms) {
            // each distinct font is requested only once
            if (!fontIds.contains(pasterForm.getFontId())) {
                fontIds.add(pasterForm.getFontId());
                activity.fontCounts.put(position, activity.fontCounts.get(position) + 1);
                ResourceLoader loader = activity.loader;
                String previewUrl = pasterForm.getPreviewUrl();
                FontLoadCallback callback = new FontLoadCallback(this);
                Log.e("== Calling Font ", "==getFontById" + previewUrl);
                StringBuilder builder = new StringBuilder();
                builder.append(previewUrl);
                Log.e("===Id==", new StringBuilder("==").append(builder.toString()).toString());
                // The request goes to the paster's preview URL, and FontResponseCallback handles
                // the response with the loader's fetcher and a FontLoadCallback wrapping this
                // object.
                HttpRequest.get(builder.toString(), null, new FontResponseCallback(loader.fetcher, callback));
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
