/*
 * Handles the caption list's "more" entry by starting MoreCaptionActivity for a result, using the
 * chooser's context.
 */
package caption.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarilor.vlogvideoeditor.editor.effectmanager.MoreCaptionActivity;
import videoeditor.videdit.editor.effects.caption.CaptionChooserView;

public class CaptionMoreListener implements CaptionResourceAdapter.OnMoreClickListener {

    public final CaptionChooserView chooser;
    public CaptionMoreListener(CaptionChooserView chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onMoreClick() {
        Context mContext = chooser.getContext();
        // The chooser's context is cast to Activity so startActivityForResult can be used. The
        // result comes back under request code 1001.
        Intent intent = new Intent(mContext, MoreCaptionActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 1001);
    }
}
