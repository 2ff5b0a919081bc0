/*
 * Gives the app's activities a shared onCreate that turns on window content transitions before the
 * framework's own setup. It also supplies loadNativeAd, which fetches one unified native ad and
 * inflates it into the fl_adplaceholder frame of the subclass's layout, so a subclass that calls
 * it needs that frame in its content view.
 */
package videoeditor.vlogcut.vlogeditor;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.editor.ui.ThemeConfig;
import app.editor.ui.ThemeType;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and any setContentView in a subclass.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        ThemeType aliyunThemeType = ThemeConfig.currentThemeType;
    }

    /**
     * Loads a native ad into the screen's fl_adplaceholder; its video reports to the callbacks.
     */
    public void loadNativeAd(VideoController.VideoLifecycleCallbacks videoCallbacks) {
        new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID").forUnifiedNativeAd(ad -> {
            ad.getVideoController().setVideoLifecycleCallbacks(videoCallbacks);
            FrameLayout frame = findViewById(R.id.fl_adplaceholder);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.ad_unified_large, frame, false);
            adView.setNativeAd(ad);
            // Clearing the frame first means a later load replaces the earlier ad instead of
            // stacking a second one beside it.
            frame.removeAllViews();
            frame.addView(adView);
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
