/*
 * Video lifecycle callback tied to the home activity; its only override, for video end, just calls
 * the base implementation.
 */
package app.slideshow;

import com.google.android.gms.ads.VideoController;

import videoeditor.vlogcut.vlogeditor.VlogEditorHome;

public class HomeVideoCallback extends VideoController.VideoLifecycleCallbacks {
        public final VlogEditorHome home;

        public HomeVideoCallback(VlogEditorHome home) {
            this.home = home;
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }
