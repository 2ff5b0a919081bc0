/*
 * Plays the intent's video through MyPlayer's shared helpers, then loads an interstitial through
 * InterstitialLoader and a native ad. On back it reuses MyPlayer's exit dialog but wires the rate
 * button to RateAppListener and the exit button to ShowAdAndOpenHomeListener, both of which
 * receive this screen.
 */
package videoeditor.vlogcut.vlogeditor.myplayer;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.slideshow.player.InterstitialLoader;
import app.slideshow.player.RateAppListener;
import app.slideshow.player.ShowAdAndOpenHomeListener;
import app.slideshow.player.VideoPlayerVideoCallback;
import videoeditor.vlogcut.vlogeditor.BaseActivity;
import videoeditor.vlogcut.vlogeditor.R;

/**
 * Plays the video whose path comes in the "video_path" extra. Back asks whether to rate the app
 * or go home, showing the interstitial that was loaded on the way.
 */
public class VideoPlayer extends BaseActivity {
    public static final String TAG = VideoPlayer.class.getSimpleName();
    /**
     * Public and never assigned in this class, so only outside code, such as the loader it is
     * handed to, can fill it.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        MyPlayer.playVideo(this);
        InterstitialAd.load(this, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoader(this));
        loadNativeAd(new VideoPlayerVideoCallback(this));
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = MyPlayer.exitDialog(this);
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new RateAppListener(this, dialog));
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new ShowAdAndOpenHomeListener(this, dialog));
        dialog.show();
    }
}
