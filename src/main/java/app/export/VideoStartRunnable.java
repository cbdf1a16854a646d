/*
 * Sets the GL view's frame rate to 60 and queues a RenderEvent for that view through queueEvent.
 */
package app.export;

import app.export.gl.RenderEvent;

import com.welrelor.moviemakereditor.VideoActivity;
import com.welrelor.moviemakereditor.video.OGLView;

public class VideoStartRunnable implements Runnable {
    public final VideoActivity activity;

    public VideoStartRunnable(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OGLView glView = activity.glView;
        if (glView == null) {
            throw null;
        }
        // frameRate is static, so the 60 applies to every OGLView, not only this one.
        OGLView.frameRate = 60;
        glView.queueEvent(new RenderEvent(glView));
    }
}
