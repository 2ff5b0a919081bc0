/*
 * Backs two player screens. The static playVideo and exitDialog take any BaseActivity whose layout
 * has video_view and the dialog's buttons, so VideoPlayer reuses them. On this screen every back
 * press builds a new exit dialog and wires its rate and exit buttons before showing it.
 */
package videoeditor.vlogcut.vlogeditor.myplayer;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.VideoView;

import app.slideshow.player.DismissAndFinishListener;
import app.slideshow.player.MarketLinkListener;
import app.slideshow.player.MyPlayerVideoCallback;
import videoeditor.vlogcut.vlogeditor.BaseActivity;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * Plays the video whose path comes in the "video_path" extra. Back asks whether to rate the app
 * or leave.
 */
public class MyPlayer extends BaseActivity {
    public static final String EXTRA_VIDEO_PATH = "video_path";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playVideo(this);
        loadNativeAd(new MyPlayerVideoCallback(this));
    }

    /**
     * Starts the screen's video view on the path of its intent.
     */
    public static void playVideo(BaseActivity activity) {
        // The activity's content view must already hold R.id.video_view; called before
        // setContentView, findViewById returns null and the next line throws.
        VideoView videoView = activity.findViewById(R.id.video_view);
        videoView.setVideoPath(activity.getIntent().getStringExtra(EXTRA_VIDEO_PATH));
        videoView.start();
    }

    /**
     * The leave dialog of a player screen, not yet shown.
     */
    public static Dialog exitDialog(BaseActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_exit);
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so pressing it does not close the screen itself; closing is left
        // to the dialog.
        Dialog dialog = exitDialog(this);
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new MarketLinkListener(this, dialog));
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new DismissAndFinishListener(this, dialog));
        dialog.show();
    }
}
