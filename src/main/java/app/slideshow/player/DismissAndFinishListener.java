/*
 * Click handler for a dialog button in the player. It first dismisses the dialog and then finishes
 * the player activity.
 */
package app.slideshow.player;

import android.app.Dialog;
import android.view.View;

import videoeditor.vlogcut.vlogeditor.myplayer.MyPlayer;

public class DismissAndFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MyPlayer player;

    public DismissAndFinishListener(MyPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.player.finish();
    }
}
