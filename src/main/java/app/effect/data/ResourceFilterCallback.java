/*
 * Reports a request's outcome for ResourceForm entries of effect type 6, using ResourceLoader for
 * the locally stored list. Failure delivers the stored forms, null diffs and the error. Success
 * delivers the stored forms and the received forms whose ids are not stored yet.
 * ResourceLoader.Listener declares no methods, so every delivery casts the listener to
 * MoreCaptionActivity.ResourceListener.
 */
package app.effect.data;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.List;

import app.effect.net.request.ResultCallback;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

public class ResourceFilterCallback implements ResultCallback {
    public final ResourceLoader loader;
    public final ResourceLoader.Listener listener;

    public ResourceFilterCallback(ResourceLoader resourceLoader, ResourceLoader.Listener listener) {
        this.loader = resourceLoader;
        this.listener = listener;
    }

    @Override
    public void onFailure(Throwable th) {
        List<ResourceForm> localForms = this.loader.queryResourceForms();
        ResourceLoader.Listener listener = this.listener;
        if (listener != null) {
            ((MoreCaptionActivity.ResourceListener) listener).onResult(localForms, null, th);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // A raw list, so each element is cast to ResourceForm only when its id is compared.
        List list = (List) obj;
        ResourceLoader.Listener listener = this.listener;
        if (listener != null) {
            List<ResourceForm> localForms = this.loader.queryResourceForms();
            List<Integer> storedIds = null;
            if (localForms.size() > 0) {
                storedIds = new ArrayList<>(localForms.size());
                for (ResourceForm resourceForm : localForms) {
                    storedIds.add(resourceForm.getId());
                }
            }
            // drop received entries whose ids are already stored locally
            if (storedIds != null && storedIds.size() > 0) {
                // Backing up one index after a removal re-checks the element that moved into slot
                // i. For example, received ids [2, 3] with 2 stored become [3].
                for (int i = 0; i < list.size(); i++) {
                    if (storedIds.contains(((ResourceForm) list.get(i)).getId())) {
                        list.remove(i);
                        i--;
                    }
                }
            }
            ((MoreCaptionActivity.ResourceListener) this.listener).onResult(localForms, list, null);
        }
    }
}
