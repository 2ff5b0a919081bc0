/*
 * Parses a single FontForm record, not a list, from the response and passes it on through the
 * shared FormResponseCallback flow.
 */
package app.effect.net.request;

import com.aliyun.svideo.sdk.external.struct.form.FontForm;

/**
 * Hands the font record of one caption paster, parsed by the fetcher, to its callback, or the error.
 */
public class FontResponseCallback extends FormResponseCallback {
    public FontResponseCallback(ResourceFetcher fetcher, ResultCallback callback) {
        super(fetcher, callback, FontForm.class, false);
    }
}
