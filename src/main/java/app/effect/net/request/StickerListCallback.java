package app.effect.net.request;

import com.aliyun.qupaiokhttp.StringHttpRequestCallback;
import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

import java.io.IOException;

/**
 * Hands a resource list (stickers, captions), parsed by the fetcher, to its callback, or the error.
 */
public class StickerListCallback extends StringHttpRequestCallback {
    public final ResourceFetcher fetcher;
    public final ResultCallback callback;

    public StickerListCallback(ResourceFetcher fetcher, ResultCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Object forms;
        try {
            forms = fetcher.parseList(response, ResourceForm.class);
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
