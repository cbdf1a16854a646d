/*
 * Draws the frame gains of a SoundFile as white vertical lines centred on the view's middle. It
 * also converts between time and pixel or frame positions. Every conversion reads soundFile, so
 * setSoundFile must come before any of them.
 */
package com.welrelor.moviemakereditor.song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.audio.codec.SoundFile;

/**
 * The song dialog's waveform: one pixel a frame of the {@link SoundFile}, drawn from the frame gains; converts between
 * milliseconds, pixels, seconds and frames.
 */
public class WaveformView extends View {
    public SoundFile soundFile;
    public Paint paint = new Paint();

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    public int millisecsToPixels(int msecs) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1000 ms at
        // 44100 Hz with 1152 samples a frame gives 38.28 + 0.5, which is cut to 38.
        return (int) (msecs * 1.0 * soundFile.sampleRate / (1000.0 * soundFile.samplesPerFrame) + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) soundFile.samplesPerFrame / soundFile.sampleRate;
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * soundFile.sampleRate / soundFile.samplesPerFrame + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int middle = getHeight() / 2;
        // Stops at whichever comes first, the view's width or the last frame, so frames past the
        // width are not drawn.
        for (int x = 0; x < getWidth() && x < soundFile.numFrames; x++) {
            // A gain of 255 fills the full height. On a 200-pixel view, middle is 100 and half is
            // 255 * 100 / 255 = 100, so the line runs from 0 to 200.
            int half = soundFile.frameGains[x] * middle / 255;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
