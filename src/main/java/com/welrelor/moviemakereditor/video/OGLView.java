/*
 * Holds the image paths, the image count and the total seconds for the preview. Play, pause and
 * speed changes are passed on by writing fields of renderer, which this class never assigns, so
 * renderer must be set before setSpeed, playPreview or pausePreview is called.
 */
package com.welrelor.moviemakereditor.video;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.export.render.GlRenderer;
import app.export.render.ProgressListener;

import java.util.ArrayList;

// The square GL view of VideoActivity's preview; keeps the photos and timing for its GlRenderer.
public class OGLView extends GLSurfaceView {
    public static int frameRate = 30;
    public boolean glSupported;
    public GlRenderer renderer;
    public ProgressListener rendererListener;
    public int numberImage;
    public int seconds;
    public ArrayList<String> listImages = new ArrayList<>();

    public OGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or newer.
        glSupported = activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setNumberImage(int numberImage) {
        this.numberImage = numberImage;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setListImages(ArrayList<String> listImages) {
        this.listImages = listImages;
    }

    public void setRendererListener(ProgressListener rendererListener) {
        this.rendererListener = rendererListener;
    }

    public void setSpeed(int secondsPerImage) {
        // Total time is the image count times the seconds per image. For example, 10 images at 3
        // seconds each gives 30. numberImage must be set first, or seconds becomes 0.
        seconds = numberImage * secondsPerImage;
        renderer.secondsPerImage = secondsPerImage;
    }

    public void playPreview() {
        renderer.playing = true;
    }

    public void pausePreview() {
        renderer.playing = false;
    }

    public void refresh() {
        // Asks the GL thread to draw one more frame.
        requestRender();
    }
}
