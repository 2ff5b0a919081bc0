package app.slideshow.player;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import videoeditor.vlogcut.vlogeditor.myplayer.MyPlayer;

/**
 * Opens this app's store listing through the market scheme, then closes the dialog.
 */
public class MarketLinkListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MyPlayer player;

    public MarketLinkListener(MyPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Needs an installed app that handles the market scheme.
        Uri uri = Uri.parse("market://details?id=" + player.getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        player.startActivity(intent);
        this.dialog.dismiss();
    }
}
