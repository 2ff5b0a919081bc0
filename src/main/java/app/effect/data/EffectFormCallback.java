/*
 * Turns a request's outcome into a LoadCallback result for ResourceForm entries of effect type 2,
 * pairing what EffectLoader has stored locally with what the request returned. On failure the
 * listener gets the stored list, null diffs and the error. On success it gets the stored list plus
 * only those received forms whose ids are not stored yet.
 */
package app.effect.data;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.util.ArrayList;
import java.util.List;

import app.effect.net.request.ResultCallback;

public class EffectFormCallback implements ResultCallback {
    public final EffectLoader loader;
    public final EffectLoader.LoadCallback listener;

    public EffectFormCallback(EffectLoader effectLoader, EffectLoader.LoadCallback callback) {
        this.loader = effectLoader;
        this.listener = callback;
    }

    @Override
    public void onFailure(Throwable th) {
        List<ResourceForm> queryResourceForms = this.loader.queryResourceForms();
        EffectLoader.LoadCallback callback = this.listener;
        if (callback != null) {
            callback.onResult(queryResourceForms, null, th);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List<ResourceForm> list = (List) obj;
        EffectLoader.LoadCallback callback = this.listener;
        if (callback != null) {
            List<ResourceForm> queryResourceForms = this.loader.queryResourceForms();
            List<Integer> storedIds = null;
            // storedIds stays null when nothing is stored, and the received list then reaches the
            // listener untouched.
            if (queryResourceForms.size() > 0) {
                storedIds = new ArrayList<>(queryResourceForms.size());
                for (ResourceForm resourceForm : queryResourceForms) {
                    storedIds.add(resourceForm.getId());
                }
            }
            // drop received entries whose ids are already stored locally
            if (storedIds != null && storedIds.size() > 0) {
                // Stepping i back after a removal re-checks the element that slid into slot i. For
                // example, received ids [5, 7, 9] with 5 and 7 stored lose both at index 0 and
                // leave [9]. The list passed to onSuccess is edited in place.
                for (int i = 0; i < list.size(); i++) {
                    if (storedIds.contains(list.get(i).getId())) {
                        list.remove(i);
                        i--;
                    }
                }
            }
            this.listener.onResult(queryResourceForms, list, null);
        }
    }
}
