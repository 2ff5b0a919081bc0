/*
 * Parses the response as a list of ResourceForm records. MoreCaptionActivity uses it for its
 * caption list request.
 */
package app.effect.net.request;

import com.aliyun.svideo.sdk.external.struct.form.ResourceForm;

/**
 * Hands a resource list (stickers, captions), parsed by the fetcher, to its callback, or the error.
 */
public class StickerListCallback extends FormResponseCallback {
    public StickerListCallback(ResourceFetcher fetcher, ResultCallback callback) {
        super(fetcher, callback, ResourceForm.class, true);
    }
}
