/*
 * Returns the video activity to its idle state: it shows the play button, stops the player, pauses
 * and resumes the GL view, resets its renderer, prepares and pauses audio, redraws, and clears
 * playing.
 */
package app.export;

import android.view.View;

import com.welrelor.moviemakereditor.VideoActivity;

public class VideoResetRunnable implements Runnable {
    public final VideoActivity activity;

    public VideoResetRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playButton.setVisibility(View.VISIBLE);
        activity.mediaPlayer.stop();
        activity.glView.onPause();
        activity.glView.onResume();
        activity.glView.renderer.reset();
        activity.prepareAudio();
        activity.mediaPlayer.pause();
        activity.glView.refresh();
        activity.playing = false;
    }
}
