/*
 * Receives the outcome of one font request for a PasterFontCallback and counts it against that
 * position's pending total in the activity's fontCounts map. Each success adds the returned
 * FontForm to the owner's pasters list. Success and failure both decrement the count, and
 * whichever call brings it to zero calls MoreCaptionActivity.onFontsLoaded with the collected
 * list.
 */
package app.effect.data;

import com.aliyun.svideo.sdk.external.struct.form.FontForm;

import app.effect.net.request.ResultCallback;
import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;

public class FontLoadCallback implements ResultCallback {
    public final PasterFontCallback owner;

    public FontLoadCallback(PasterFontCallback pasterFontCallback) {
        this.owner = pasterFontCallback;
    }

    // Counts down the pending font loads for this position and finishes once none remain.
    @Override
    public void onFailure(Throwable th) {
        // The count for this position must already be in the map; otherwise get returns null and
        // intValue throws.
        int intValue = this.owner.activity.fontCounts.get(this.owner.position).intValue() - 1;
        this.owner.activity.fontCounts.put(this.owner.position, intValue);
        if (intValue == 0) {
            PasterFontCallback pasterFontCallback = this.owner;
            MoreCaptionActivity.onFontsLoaded(pasterFontCallback.activity, pasterFontCallback.item, pasterFontCallback.pasters, pasterFontCallback.position);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // A failure adds nothing, so pasters can end up shorter than the starting count. For
        // example, a count of 3 with one failure finishes with two fonts.
        this.owner.pasters.add((FontForm) obj);
        int intValue = this.owner.activity.fontCounts.get(this.owner.position).intValue() - 1;
        this.owner.activity.fontCounts.put(this.owner.position, intValue);
        if (intValue == 0) {
            PasterFontCallback pasterFontCallback = this.owner;
            MoreCaptionActivity.onFontsLoaded(pasterFontCallback.activity, pasterFontCallback.item, pasterFontCallback.pasters, pasterFontCallback.position);
        }
    }
}
