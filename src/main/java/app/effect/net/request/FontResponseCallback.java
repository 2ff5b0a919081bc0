package app.effect.net.request;

import com.aliyun.qupaiokhttp.StringHttpRequestCallback;
import com.aliyun.svideo.sdk.external.struct.form.FontForm;

import java.io.IOException;

/**
 * Hands the font record of one caption paster, parsed by the fetcher, to its callback, or the error.
 */
public class FontResponseCallback extends StringHttpRequestCallback {
    public final ResourceFetcher fetcher;
    public final ResultCallback callback;

    public FontResponseCallback(ResourceFetcher fetcher, ResultCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Object font;
        try {
            font = fetcher.parse(response, FontForm.class);
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(font);
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        callback.onFailure(new IOException(statusCode + " " + errorMsg));
    }
}
