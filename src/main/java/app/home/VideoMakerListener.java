/*
 * Holds the video maker activity as a MarkerListener; it overrides no listener method itself.
 */
package app.home;

import app.video.listener.MarkerListener;

import com.welrelor.maker.activity.VideoMakerActivity;

public class VideoMakerListener implements MarkerListener {
    public final VideoMakerActivity activity;

    public VideoMakerListener(VideoMakerActivity activity) {
        this.activity = activity;
    }
}
