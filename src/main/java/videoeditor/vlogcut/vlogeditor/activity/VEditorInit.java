/*
 * Shows a fullscreen splash that keeps the screen on and fades the root layout from transparent to
 * opaque over two seconds. When the fade ends, the listener picks the next screen. On Android 6.0
 * and up, holding the write-storage permission leads home and lacking it leads to the permission
 * screen; older versions go straight home. onStop pauses the fade and onStart resumes it, so only
 * a fade that runs to its end moves on.
 */
package videoeditor.vlogcut.vlogeditor.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import videoeditor.vlogcut.vlogeditor.R;
import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

public class VEditorInit extends Activity {
    public SharedPreferences prefs;
    /**
     * Set only by the fade's end callback; navigateIfAnimationEnded does nothing until it is true.
     */
    public boolean animEnded = false;
    public ObjectAnimator alphaAnimator;

    /**
     * Starts the home screen and finishes the splash, then sets the fade animations;
     * overridePendingTransition applies to the transition just requested by startActivity and
     * finish, so it has to come after them.
     */
    public static void navigateIfAnimationEnded(VEditorInit activity) {
        Log.e("SplashActivity","isAniminEnd"+activity.animEnded);
        if (activity.animEnded) {
            activity.startActivity(new Intent(activity, VlogEditorHome.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the splash; onDestroy then removes the listener, so the fade can no
        // longer navigate.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131558482);
        prefs = getSharedPreferences("myadpref_l", MODE_PRIVATE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        prefs.getInt("adcount_l", 1);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        RelativeLayout root = (RelativeLayout) findViewById(2131362360);
        // The fade drives the root layout's alpha from 0 to 1 over 2000 ms, and the listener below
        // runs once it finishes.
        alphaAnimator = ObjectAnimator.ofFloat(root, "alpha", 0f, 1f);
        alphaAnimator.setDuration(2000);
        alphaAnimator.start();
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animEnded = true;
                Log.e("===1===", "==");

                // Runtime permissions start at API 23 (M); below that the permission is granted at
                // install, so the splash goes straight home.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = (ContextCompat.checkSelfPermission(VEditorInit.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    if (hasPermission) {
                        navigateIfAnimationEnded(VEditorInit.this);
                        //proceed with functionality
                    } else {

                        if (animEnded) {
                            // Without write permission, the splash hands over to the permission
                            // screen with the same fade instead of going home.
                            Intent intent = new Intent(VEditorInit.this, VlogEditorPermission.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            //activate permission screen. allow to continue
                        }
                    }
                } else {
                    //proceed with functionality
                    Log.e("===2===", "==");
                    navigateIfAnimationEnded(VEditorInit.this);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The keep-screen-on flag from onCreate is cleared here and in onStop, and nothing adds it
        // again on onStart.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        if (alphaAnimator != null) {
            // Listeners go first, so the cancel does not reach onAnimationEnd and navigate.
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
        // The fade is paused, not cancelled: a cancel would deliver onAnimationEnd and navigate
        // although the user left. onStart resumes it.
        if (alphaAnimator != null) alphaAnimator.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the fade paused in onStop. On the first start the animator is running rather
        // than paused, so this has no effect; after onDestroy the field is null.
        if (alphaAnimator != null) alphaAnimator.resume();
    }
}
