/*
 * Plays one URI in a new VideoView and hides the given cover image once the player is prepared,
 * turning on looping at the same moment. Callers place getShowView in their layout and control
 * playback with start and stop; the completion listener passes straight through to the VideoView.
 */
package videoeditor.videdit.editor.effects.imv;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Plays a video in its own view; the cover image stays over it until the video is ready, and the
 * video loops.
 */
public class ViewMediaPlayer {
    public final VideoView videoView;
    public final ImageView cover;

    public ViewMediaPlayer(Context context, MediaPlayer.OnCompletionListener completionListener, Uri uri, ImageView cover) {
        this.cover = cover;
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set here because the MediaPlayer is only handed over once it is
                // prepared.
                mp.setLooping(true);
                ViewMediaPlayer.this.cover.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(uri);
    }

    public View getShowView() {
        return videoView;
    }

    public void start() {
        videoView.start();
    }

    public void stop() {
        videoView.stopPlayback();
    }
}
