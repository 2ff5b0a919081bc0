/*
 * Parses the response as a list of IMVForm records and passes it on through the shared
 * FormResponseCallback flow.
 */
package app.effect.net.request;

import com.aliyun.svideo.sdk.external.struct.form.IMVForm;

/**
 * Hands the MV list, parsed by the fetcher, to its callback, or the error.
 */
public class MvListCallback extends FormResponseCallback {
    public MvListCallback(ResourceFetcher fetcher, ResultCallback callback) {
        super(fetcher, callback, IMVForm.class, true);
    }
}
