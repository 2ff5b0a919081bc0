/*
 * Video lifecycle callback bound to the MyPlayer activity. Its video-end override only calls the
 * base implementation, so no player state changes when a video ends.
 */
package app.slideshow.player;

import com.google.android.gms.ads.VideoController;

import videoeditor.vlogcut.vlogeditor.myplayer.MyPlayer;

public class MyPlayerVideoCallback extends VideoController.VideoLifecycleCallbacks {
        public final MyPlayer player;

        public MyPlayerVideoCallback(MyPlayer player) {
            this.player = player;
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }
