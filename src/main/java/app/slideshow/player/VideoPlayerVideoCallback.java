/*
 * Video lifecycle callback bound to the VideoPlayer activity. Its video-end override only calls
 * the base implementation and changes no player state.
 */
package app.slideshow.player;

import com.google.android.gms.ads.VideoController;

import videoeditor.vlogcut.vlogeditor.myplayer.VideoPlayer;

public class VideoPlayerVideoCallback extends VideoController.VideoLifecycleCallbacks {
        public final VideoPlayer player;

        public VideoPlayerVideoCallback(VideoPlayer player) {
            this.player = player;
        }

        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }
