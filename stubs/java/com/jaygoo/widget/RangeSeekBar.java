// Stand-in for RangeSeekBar: a track with one thumb (mode single) or two (mode range) between min and max (attributes
// rsb_mode, rsb_min, rsb_max; default range 0..100); dragging a thumb moves its value and tells the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean single;
    private final SeekBar left, right;
    private float min = 0, max = 100;
    private int defaultColor = 0xFFD7D7D7, progressColor = 0xFF4BD962;
    private OnRangeChangedListener listener;
    private SeekBar dragging;

    public RangeSeekBar(Context context) { this(context, null); }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mode = 2;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String n = attrs.getAttributeName(i);
            // Only rsb_mode, rsb_min and rsb_max are read, matched by raw attribute name. Other
            // library attributes, such as the colors, are ignored.
            if ("rsb_mode".equals(n)) mode = attrs.getAttributeIntValue(i, mode);
            else if ("rsb_min".equals(n)) min = attrs.getAttributeFloatValue(i, min);
            else if ("rsb_max".equals(n)) max = attrs.getAttributeFloatValue(i, max);
        }
        single = mode == MODE_SINGLE;
        left = new SeekBar(min);
        right = new SeekBar(max);
    }

    public SeekBar getLeftSeekBar() { return left; }

    public void setOnRangeChangedListener(OnRangeChangedListener l) { listener = l; }

    public void setProgressDefaultColor(int color) { defaultColor = color; invalidate(); }

    public void setRange(float min, float max) {
        if (max <= min) throw new IllegalArgumentException("setRange() max must be greater than min");
        this.min = min;
        this.max = max;
        setProgress(left.progress, right.progress);
    }

    public void setProgress(float value) { setProgress(value, max); }

    public void setProgress(float leftValue, float rightValue) {
        left.progress = clamp(Math.min(leftValue, rightValue));
        right.progress = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left.progress, right.progress, false);
    }

    private float clamp(float v) { return Math.max(min, Math.min(max, v)); }

    private float x(float value) { return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (value - min) / (max - min); }

    /**
     * Only a plain track, the progress segment and white round thumbs are drawn. The library's
     * thumb drawables, tick marks and indicators are not.
     */
    @Override protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, r = getHeight() / 4f;
        paint.setStrokeWidth(r / 2);
        paint.setColor(defaultColor);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(single ? getPaddingLeft() : x(left.progress), y, x(single ? left.progress : right.progress), y, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x(left.progress), y, r, paint);
        if (!single) canvas.drawCircle(x(right.progress), y, r, paint);
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || getWidth() <= getPaddingLeft() + getPaddingRight()) return false;
        float v = clamp(min + (e.getX() - getPaddingLeft()) * (max - min) / (getWidth() - getPaddingLeft() - getPaddingRight()));
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = single || Math.abs(v - left.progress) <= Math.abs(v - right.progress) ? left : right;
                if (listener != null) listener.onStartTrackingTouch(this, dragging == left);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == null) return false;
                dragging.progress = dragging == left ? Math.min(v, single ? max : right.progress) : Math.max(v, left.progress);
                invalidate();
                if (listener != null) listener.onRangeChanged(this, left.progress, right.progress, true);
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) listener.onStopTrackingTouch(this, dragging == left);
                    dragging = null;
                }
                return true;
            default:
                return false;
        }
    }
}
