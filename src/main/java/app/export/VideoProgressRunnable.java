/*
 * Refreshes the video activity's playback controls: it sets the duration bar from maxSeconds and
 * imageCount, updates the speed text, applies the speed factor to the GL view, then resumes
 * rendering.
 */
package app.export;

import com.welrelor.moviemakereditor.VideoActivity;

public class VideoProgressRunnable implements Runnable {
    public final VideoActivity.DurationChangeListener listener;

    public VideoProgressRunnable(VideoActivity.DurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        VideoActivity activity = listener.owner;
        // Integer division: maxSeconds 30 with 4 images gives 7; an imageCount of zero throws
        // ArithmeticException.
        activity.durationSeekBar.setProgress(MediaFileUtils.maxSeconds / activity.imageCount);
        listener.owner.updateSpeedText();
        VideoActivity videoActivity = listener.owner;
        videoActivity.glView.setSpeed(videoActivity.speedFactor);
        listener.owner.resumeRendering();
    }
}
