/*
 * Handles IMVForm entries of effect type 3 the way EffectFormCallback handles resource forms. On
 * failure the listener gets the forms that EffectLoader.queryImvForms finds stored, null diffs and
 * the error. On success it gets the stored forms plus the received ones whose ids are not yet
 * stored.
 */
package app.effect.data;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

import java.util.ArrayList;
import java.util.List;

import app.effect.net.request.ResultCallback;

public class ImvFormCallback implements ResultCallback {
    public final EffectLoader loader;
    public final EffectLoader.LoadCallback listener;

    public ImvFormCallback(EffectLoader effectLoader, EffectLoader.LoadCallback callback) {
        this.loader = effectLoader;
        this.listener = callback;
    }

    @Override
    public void onFailure(Throwable th) {
        List<IMVForm> queryImvForms = this.loader.queryImvForms();
        EffectLoader.LoadCallback callback = this.listener;
        if (callback != null) {
            callback.onResult(queryImvForms, null, th);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        List<IMVForm> list = (List) obj;
        EffectLoader.LoadCallback callback = this.listener;
        // With no listener nothing is queried, and the received list is left as it is.
        if (callback != null) {
            List<IMVForm> queryImvForms = this.loader.queryImvForms();
            List<Integer> storedIds = null;
            if (queryImvForms.size() > 0) {
                storedIds = new ArrayList<>(queryImvForms.size());
                for (IMVForm iMVForm : queryImvForms) {
                    storedIds.add(iMVForm.getId());
                }
            }
            // drop received entries whose ids are already stored locally
            if (storedIds != null && storedIds.size() > 0) {
                // Decrementing i after a remove keeps the shifted next element from being skipped.
                // For example, received ids [4, 4, 8] with 4 stored become [8].
                for (int i = 0; i < list.size(); i++) {
                    if (storedIds.contains(list.get(i).getId())) {
                        list.remove(i);
                        i--;
                    }
                }
            }
            this.listener.onResult(queryImvForms, list, null);
        }
    }
}
