/*
 * Draws the preview on the GL thread. load decodes the photos, and the next frame builds a
 * VideoExporter holding one Slide, shader program and texture per bitmap. Each frame maps the
 * frame counter to the export's 30-per-second frame index and lets the exporter draw it by the
 * effect's rule. While playing, the counter advances, each whole second is reported, and the last
 * frame stops play and calls runUiUpdate. Frames are paced to 1000 / OGLView.frameRate ms.
 */
package app.export.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import app.export.VideoExporter;
import app.export.gl.ShaderProgram;
import app.export.gl.Slide;
import app.export.util.AssetLoader;

import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.video.OGLView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Draws the slideshow preview at OGLView.frameRate with the export's slides and effect steps (VideoExporter),
// telling its listener each played second and the end of the show.
public class GlRenderer implements GLSurfaceView.Renderer {
    public final Context context;
    public final ProgressListener listener;
    /**
     * Replaced as a whole by load; onDrawFrame reads it once per frame into a local.
     */
    public volatile ArrayList<Bitmap> bitmaps;
    public volatile int secondsPerImage = 2;
    public volatile int effectMode;
    public volatile boolean playing;
    public volatile int frame;
    public VideoExporter slideShow;

    public GlRenderer(Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Decodes the photos (GL thread, no GL calls); the textures are made at the next frame.
    public void load(ArrayList<String> paths, int secondsPerImage) {
        ArrayList<Bitmap> images = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = AssetLoader.decodeBitmap(path);
            if (bitmap != null) {
                images.add(bitmap);
            }
        }
        this.secondsPerImage = secondsPerImage;
        // Clearing slideShow makes the next frame rebuild slides and textures from the new
        // bitmaps.
        slideShow = null;
        frame = 0;
        bitmaps = images;
    }

    public void reset() {
        frame = 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface comes with a new GL context, so textures and programs are rebuilt at the
        // next frame.
        slideShow = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long start = SystemClock.uptimeMillis();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        ArrayList<Bitmap> images = bitmaps;
        if (images == null || images.isEmpty()) {
            return;
        }
        if (slideShow == null) {
            slideShow = new VideoExporter(context, null);
            slideShow.slides = new ArrayList<>();
            String vertexShader = AssetLoader.readRawText(context, R.raw.simple_vertex_shader);
            String fragmentShader = AssetLoader.readRawText(context, R.raw.simple_fragment_shader);
            for (Bitmap bitmap : images) {
                Slide slide = new Slide(new ShaderProgram(vertexShader, fragmentShader), ((float) bitmap.getWidth()) / ((float) bitmap.getHeight()));
                slide.setBitmap(bitmap);
                slideShow.slides.add(slide);
            }
            slideShow.imageCount = slideShow.slides.size();
        }
        VideoExporter show = slideShow;
        show.effectMode = effectMode;
        show.secondsPerImage = secondsPerImage;
        // With secondsPerImage 2 this gives 60 frames per image and a zoomStep of 3 / 3750 =
        // 0.0008.
        show.framesPerImage = secondsPerImage * 30;
        show.zoomStep = 3.0f / ((float) (secondsPerImage * 1875));
        for (Slide slide : show.slides) {
            slide.setEffectMode(effectMode);
            // Frame 0 resets every slide's position to 3, the start of its transition.
            if (frame == 0) {
                slide.position = 3.0f;
            }
        }
        int total = show.imageCount * show.framesPerImage;
        // If frameRate is 60, frame 90 gives index 2700 / 60 = 45. Clamping to total - 1 keeps the
        // last picture once the show has ended.
        int i = Math.min(frame * 30 / OGLView.frameRate, total - 1);
        // the export draws each of its 30 frames a second twice; at 60 frames a second one draw makes the same steps
        switch (effectMode) {
            case 0:
                show.seekSlide(i);
                break;
            case 1:
                show.currentSegment = i / show.framesPerImage;
                show.slides.get(show.currentSegment).applyEffect(10.2f, show.zoomStep, show.currentSegment);
                break;
            case 6:
                show.stepSlideBack(i);
                break;
            default:
                show.advanceSlide(i);
                break;
        }
        if (playing) {
            frame++;
            if (frame % OGLView.frameRate == 0) {
                // frame / frameRate counts whole seconds played, for example 120 / 60 = 2 when
                // frameRate is 60.
                listener.updateProgress(frame / OGLView.frameRate);
            }
            // Play ends once the export index would pass its last frame. The listener must also be
            // a RendererListener, or the cast below throws ClassCastException.
            if (frame * 30 / OGLView.frameRate >= total) {
                playing = false;
                ((RendererListener) listener).runUiUpdate();
            }
        }
        // At 60 frames a second the budget is 1000 / 60 = 16 ms in integer division, and a frame
        // that took longer skips the sleep.
        long wait = 1000 / OGLView.frameRate - (SystemClock.uptimeMillis() - start);
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
    }
}
