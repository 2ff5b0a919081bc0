/*
 * Runs the home screen. Its buttons start the glitch picker and the settings screen. onCreate
 * loads an interstitial through AdLoadCallback, which stores it in the public interstitialAd
 * field, and loads a native ad through HomeVideoCallback. Every onResume rechecks write access to
 * storage: while access is missing it keeps one dialog up that cannot be cancelled, and once
 * access returns it dismisses that dialog.
 */
package videoeditor.vlogcut.vlogeditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.slideshow.AdDismissHomeCallback;
import app.slideshow.FinishHomeListener;
import app.slideshow.HomeVideoCallback;
import app.slideshow.OpenSettingsHomeListener;
import videoeditor.vlogcut.vlogeditor.activity.VEditroSettings;
import videoeditor.vlogcut.vlogeditor.glitcheffect.GlitchMediaActivity;

/**
 * Home screen: opens the glitch picker and the settings screen, holds an interstitial shown on
 * the way to settings and a native ad, and asks for the settings page while storage access is missing.
 */
public class VlogEditorHome extends BaseActivity {
    public InterstitialAd interstitialAd;
    /**
     * Kept so onResume can tell whether its dialog is already up. It is null before a dialog is
     * built and after access has been granted.
     */
    public AlertDialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_glitch).setOnClickListener(v -> startActivity(new Intent(this, GlitchMediaActivity.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> {
            // The field is null until onAdLoaded runs, so an early tap skips the ad; settings
            // opens in either case.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
            startActivity(new Intent(this, VEditroSettings.class));
        });
        InterstitialAd.load(this, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), new AdLoadCallback(this));
        loadNativeAd(new HomeVideoCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean granted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Resuming while the dialog still shows, for example back from the settings page with
        // access still refused, keeps the one dialog instead of stacking a second.
        if (!granted && (permissionDialog == null || !permissionDialog.isShowing())) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.permission_needed)
                    .setPositiveButton(R.string.open_settings, new OpenSettingsHomeListener(this))
                    .setNegativeButton(R.string.exit, new FinishHomeListener(this))
                    .setCancelable(false)
                    .show();
        } else if (granted && permissionDialog != null) {
            // Access has come back, so the dialog is closed and forgotten; a later refusal then
            // builds a fresh one.
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Keeps the loaded interstitial on the home screen until it is shown.
     */
    public static class AdLoadCallback extends InterstitialAdLoadCallback {
        public final VlogEditorHome home;

        public AdLoadCallback(VlogEditorHome home) {
            this.home = home;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failed load clears the field, so the settings button shows no ad.
            home.interstitialAd = null;
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            home.interstitialAd = interstitialAd;
            interstitialAd.setFullScreenContentCallback(new AdDismissHomeCallback(this));
        }
    }
}
