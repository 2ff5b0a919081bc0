package app.effect.net.request;

import com.aliyun.qupaiokhttp.StringHttpRequestCallback;
import com.aliyun.svideo.sdk.external.struct.form.PasterForm;

import java.io.IOException;

/**
 * Hands the paster list of one resource, parsed by the fetcher, to its callback, or the error.
 */
public class PasterResponseCallback extends StringHttpRequestCallback {
    public final ResourceFetcher fetcher;
    public final ResultCallback callback;

    public PasterResponseCallback(ResourceFetcher fetcher, ResultCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Object forms;
        try {
            forms = fetcher.parseList(response, PasterForm.class);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(forms);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        callback.onFailure(new IOException(statusCode + " " + errorMsg));
    }
}
