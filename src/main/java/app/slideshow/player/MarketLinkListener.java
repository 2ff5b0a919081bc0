package app.slideshow.player;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import videoeditor.vlogcut.vlogeditor.myplayer.MyPlayer;

public class MarketLinkListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MyPlayer player;

    public MarketLinkListener(MyPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Without an installed app that handles the market scheme, only the dialog closes.
        Uri uri = Uri.parse("market://details?id=" + player.getPackageName());
        // A VIEW intent on the market URI lets whichever installed store app handles that scheme
        // open the listing.
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            player.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        this.dialog.dismiss();
    }
}
