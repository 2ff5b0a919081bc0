/*
 * Parses the response as a list of PasterForm records. FontManager uses it to fill in a caption's
 * paster list.
 */
package app.effect.net.request;

import com.aliyun.svideo.sdk.external.struct.form.PasterForm;

/**
 * Hands the paster list of one resource, parsed by the fetcher, to its callback, or the error.
 */
public class PasterResponseCallback extends FormResponseCallback {
    public PasterResponseCallback(ResourceFetcher fetcher, ResultCallback callback) {
        super(fetcher, callback, PasterForm.class, true);
    }
}
