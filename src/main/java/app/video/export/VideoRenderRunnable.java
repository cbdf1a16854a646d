package app.video.export;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import app.export.VideoExporter;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class VideoRenderRunnable implements Runnable {
    public final DownloadActivity activity;
    public final int scale;

    public VideoRenderRunnable(DownloadActivity activity, int i) {
        this.activity = activity;
        this.scale = i;
    }

    @Override
    public final void run() {
        DownloadActivity activity = this.activity;
        int scale = this.scale;
        if (activity == null) {
            throw null;
        }

        VideoExporter videoExporter = new VideoExporter(activity, activity);
        activity.ffmpegTask = videoExporter;
        videoExporter.imagePaths = activity.imgList;
        videoExporter.effectMode = activity.effectId;
        videoExporter.fileName = "video_maker";
        VideoExporter videoExporter2 = activity.ffmpegTask;
        int i = activity.durationFrames * scale;
        videoExporter2.width = 720;
        videoExporter2.height = 720;
        videoExporter2.bitrate = 5000000;
        videoExporter2.framesComplete = false;
        videoExporter2.imageCount = scale;
        try {
            videoExporter2.setupEncoder();
            VideoExporter.EglCore eglCore = videoExporter2.eglCore;
            EGL14.eglMakeCurrent(eglCore.eglDisplay, eglCore.eglSurface, eglCore.eglSurface, eglCore.eglContext);
            eglCore.checkEglError("eglMakeCurrent");
            // 30 frames for every second of output
            int i2 = i * 30;
            for (int i3 = 0; i3 < i2; i3++) {
                videoExporter2.drainEncoder(scale, i, false);
                videoExporter2.drawFrame(i3);
                VideoExporter.EglCore eglCore2 = videoExporter2.eglCore;
                EGLExt.eglPresentationTimeANDROID(eglCore2.eglDisplay, eglCore2.eglSurface, i3 * 1000000000L / 30L);
                eglCore2.checkEglError("eglPresentationTimeANDROID");
                VideoExporter.EglCore eglCore3 = videoExporter2.eglCore;
                EGL14.eglSwapBuffers(eglCore3.eglDisplay, eglCore3.eglSurface);
                eglCore3.checkEglError("eglSwapBuffers");
            }
            videoExporter2.drainEncoder(scale, i, true);
        } finally {
            videoExporter2.releaseEncoder();
        }
    }
}
