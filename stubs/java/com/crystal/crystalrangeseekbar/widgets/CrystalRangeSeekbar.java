/*
 * Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal:crystalrangeseekbar), which is not served: called members only.
 * A range bar with two thumbs between minValue and maxValue; with a fixed gap both thumbs move together, the selection
 * keeping that width. Dragging reports valueChanged, letting go reports finalValue; values are whole numbers (Long), as the
 * library's default integer data type gives them.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private static final float THUMB_RADIUS = 24f;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private float minValue = 0f;
    private float maxValue = 100f;
    private float fixGap = -1f;
    private double selectedMin = 0d;
    private double selectedMax = 100d;
    private boolean draggingMin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** Takes the values set: the selection starts at the minimum, as wide as the fixed gap (or the whole range). */
    public void apply() {
        selectedMin = minValue;
        selectedMax = fixGap > 0 ? minValue + gap() : maxValue;
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private float gap() {
        return Math.min(fixGap, maxValue - minValue);
    }

    private double valueAt(float x) {
        float usable = getWidth() - 2 * THUMB_RADIUS;
        double ratio = usable > 0 ? (x - THUMB_RADIUS) / usable : 0;
        return minValue + Math.max(0, Math.min(1, ratio)) * (maxValue - minValue);
    }

    private float xOf(double value) {
        float usable = getWidth() - 2 * THUMB_RADIUS;
        return THUMB_RADIUS + (maxValue > minValue ? (float) ((value - minValue) / (maxValue - minValue)) * usable : 0);
    }

    private void moveThumb(double value) {
        if (fixGap > 0) {
            float gap = gap();
            if (draggingMin) {
                selectedMin = Math.max(minValue, Math.min(value, maxValue - gap));
                selectedMax = selectedMin + gap;
            } else {
                selectedMax = Math.max(minValue + gap, Math.min(value, maxValue));
                selectedMin = selectedMax - gap;
            }
        } else if (draggingMin) {
            selectedMin = Math.max(minValue, Math.min(value, selectedMax));
        } else {
            selectedMax = Math.max(selectedMin, Math.min(value, maxValue));
        }
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax));
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(valueAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(valueAt(event.getX()));
                if (finalValueListener != null) {
                    finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (THUMB_RADIUS * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(THUMB_RADIUS / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(THUMB_RADIUS, cy, getWidth() - THUMB_RADIUS, cy, paint);
        paint.setColor(Color.BLACK);
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        canvas.drawCircle(xOf(selectedMin), cy, THUMB_RADIUS, paint);
        canvas.drawCircle(xOf(selectedMax), cy, THUMB_RADIUS, paint);
    }
}
