/*
 * Renders the slideshow to an encoded video on the calling thread. It builds a VideoExporter from
 * the download activity's image list and effect, stores it in ffmpegTask, and sets output to
 * 720x720 at 5,000,000 bits per second. Frames are then drawn through the exporter's EGL surface,
 * and the encoder is released even if a step throws.
 */
package app.video.export;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import app.export.VideoExporter;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class VideoRenderRunnable implements Runnable {
    public final DownloadActivity activity;
    public final int imageCount;

    public VideoRenderRunnable(DownloadActivity activity, int imageCount) {
        this.activity = activity;
        this.imageCount = imageCount;
    }

    @Override
    public final void run() {
        DownloadActivity activity = this.activity;
        int imageCount = this.imageCount;
        if (activity == null) {
            throw null;
        }

        // The activity is passed twice, once for each constructor parameter, and becomes
        // ffmpegTask so other code can reach the running exporter.
        VideoExporter videoExporter = new VideoExporter(activity, activity);
        activity.ffmpegTask = videoExporter;
        videoExporter.imagePaths = activity.imgList;
        videoExporter.effectMode = activity.effectId;
        videoExporter.fileName = "video_maker";
        VideoExporter videoExporter2 = activity.ffmpegTask;
        // Output length is durationFrames times imageCount, e.g. 2 with 5 images gives 10, which
        // yields 300 frames below.
        int seconds = activity.durationFrames * imageCount;
        videoExporter2.width = 720;
        videoExporter2.height = 720;
        videoExporter2.bitrate = 5000000;
        videoExporter2.framesComplete = false;
        videoExporter2.imageCount = imageCount;
        try {
            videoExporter2.setupEncoder();
            VideoExporter.EglCore eglCore = videoExporter2.eglCore;
            // The encoder surface must be current before any drawFrame call, so this follows
            // setupEncoder.
            EGL14.eglMakeCurrent(eglCore.eglDisplay, eglCore.eglSurface, eglCore.eglSurface, eglCore.eglContext);
            eglCore.checkEglError("eglMakeCurrent");
            // 30 frames for every second of output
            int frameCount = seconds * 30;
            for (int frame = 0; frame < frameCount; frame++) {
                // Called before each draw with the end flag false; only the call after the loop
                // passes true.
                videoExporter2.drainEncoder(imageCount, seconds, false);
                videoExporter2.drawFrame(frame);
                VideoExporter.EglCore eglCore2 = videoExporter2.eglCore;
                // Timestamp in nanoseconds, frame × 1,000,000,000 / 30, computed as long; frame 45
                // gets 1,500,000,000, which is 1.5 s.
                EGLExt.eglPresentationTimeANDROID(eglCore2.eglDisplay, eglCore2.eglSurface, frame * 1000000000L / 30L);
                eglCore2.checkEglError("eglPresentationTimeANDROID");
                VideoExporter.EglCore eglCore3 = videoExporter2.eglCore;
                EGL14.eglSwapBuffers(eglCore3.eglDisplay, eglCore3.eglSurface);
                eglCore3.checkEglError("eglSwapBuffers");
            }
            // The final drain with true signals the end of the stream after the last frame is
            // swapped.
            videoExporter2.drainEncoder(imageCount, seconds, true);
        } finally {
            // Runs on success and on failure, so encoder and EGL resources are freed either way.
            videoExporter2.releaseEncoder();
        }
    }
}
