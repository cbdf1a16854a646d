package app.export.gl;

import com.welrelor.moviemakereditor.video.OGLView;

// Queued on the GL thread: hands the view's photos and timing to its renderer and starts the preview.
public class RenderEvent implements Runnable {
    public final OGLView glView;

    public RenderEvent(OGLView glView) {
        this.glView = glView;
    }

    @Override
    public void run() {
        glView.renderer.load(glView.listImages, glView.seconds / glView.numberImage);
        glView.renderer.playing = true;
    }
}
