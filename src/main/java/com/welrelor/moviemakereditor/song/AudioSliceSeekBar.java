/*
 * A two-thumb range bar over 0..maxValue with a playing-position marker. A touch down picks the
 * nearer thumb, and each touch event moves that thumb without letting it pass the other one. Every
 * change, whether from touch or from setLeftProgress/setRightProgress, goes through
 * notifySliceChanged, which redraws and then passes both values to the listener. onDraw turns
 * values into x positions through xOf. setSliceBlocked stops touch handling but leaves drawing as
 * it is.
 */
package com.welrelor.moviemakereditor.song;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The song dialog's slice bar: a left and a right thumb choose the part of the song (milliseconds, 0..max); a marker
 * shows the playing position. Dragging a thumb reports both values to the listener.
 */
public class AudioSliceSeekBar extends View {
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    public interface SliceChangeListener {
        void onSliceChanged(int left, int right);
    }

    public SliceChangeListener listener;
    public int maxValue = 100;
    public int leftProgress;
    public int rightProgress;
    /**
     * -1 means no marker, so onDraw skips the red line; clearPlayingProgress restores this value.
     */
    public int playingProgress = -1;
    /**
     * Set on ACTION_DOWN and reset after ACTION_UP. Move events that come while it is NONE change
     * neither thumb but still notify the listener.
     */
    public int selectedThumb = SELECT_THUMB_NONE;
    public boolean blocked;
    public Paint paint = new Paint();

    public AudioSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setSeekBarChangeListener(SliceChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        notifySliceChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        notifySliceChanged();
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    public void setPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void clearPlayingProgress() {
        playingProgress = -1;
        invalidate();
    }

    public void notifySliceChanged() {
        invalidate();
        if (listener != null) {
            listener.onSliceChanged(leftProgress, rightProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would divide by zero below. Returning false declines the gesture, so no
        // further events of it arrive.
        if (blocked || getWidth() == 0) {
            return false;
        }
        // Maps the touch x to a value in 0..maxValue. The long product avoids int overflow:
        // maxValue 200000 at x 250 of width 500 gives 50,000,000 / 500 = 100000. Touches past
        // either edge are clamped to 0 or maxValue.
        int value = (int) Math.max(0, Math.min(maxValue, (long) maxValue * (long) event.getX() / getWidth()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ties go to the left thumb. With left 40 and right 60, a touch at 50 picks left. With
            // both thumbs at 50, left is chosen, so it can then only be dragged downward.
            selectedThumb = Math.abs(value - leftProgress) <= Math.abs(value - rightProgress) ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
        }
        // The min/max keep leftProgress ≤ rightProgress while dragging, so the thumbs stop at each
        // other instead of crossing.
        if (selectedThumb == SELECT_THUMB_LEFT) {
            leftProgress = Math.min(value, rightProgress);
        } else if (selectedThumb == SELECT_THUMB_RIGHT) {
            rightProgress = Math.max(value, leftProgress);
        }
        notifySliceChanged();
        // Reset comes after the up event's value has been applied and reported, so the final
        // position is not lost.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectedThumb = SELECT_THUMB_NONE;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f, left = xOf(leftProgress), right = xOf(rightProgress);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(left, y, right, y, paint);
        // The radius y / 2 is a quarter of the view height.
        canvas.drawCircle(left, y, y / 2, paint);
        canvas.drawCircle(right, y, y / 2, paint);
        if (playingProgress >= 0) {
            paint.setColor(Color.RED);
            canvas.drawLine(xOf(playingProgress), 0, xOf(playingProgress), getHeight(), paint);
        }
    }

    /**
     * Returns 0 when maxValue is 0 to avoid division by zero. Width 600 with maxValue 300 puts
     * value 150 at x 300.
     */
    public float xOf(int value) {
        return maxValue == 0 ? 0 : (float) getWidth() * value / maxValue;
    }
}
