/*
 * Colour bar: a rounded strip running through the hues (white first, black last) along its
 * orientation, with a ring indicator on the picked colour. A touch picks the colour under it and
 * reports start, every change, and end to the ColorChangeListener.
 */
package co.lorsalin.hookup.widgets.custom.picker.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.res.StyleableAttrs;

/**
 * Maps a touch position along a strip to a colour blended between neighbouring stops of a fixed
 * eight-stop list, and draws that strip plus a ring at the picked spot. onSizeChanged must run
 * before the first touch or draw, because it sets the strip rectangle and gradient that
 * onTouchEvent and onDraw read. Each touch event clamps its position to a 0-1 fraction and stores
 * that fraction and the blended colour. It then notifies the listener according to the action and
 * requests a redraw. Until the first touch the colour stays transparent, which onDraw uses to hide
 * the ring.
 */
public class ColorPickerView extends View {

    /**
     * Stops are spaced evenly along the drawn gradient, because it gets null positions. colorAt
     * interpolates the same list over seven equal intervals, so the reported colour matches the
     * strip.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final boolean vertical;
    private final boolean indicatorEnable;
    private final int indicatorColor;
    /** Position of the pick along the bar, 0 to 1. */
    private float fraction;
    /**
     * Transparent means nothing has been picked yet; colorAt returns an opaque rgb colour, so
     * after a touch this value is never transparent again.
     */
    private int color = Color.TRANSPARENT;
    private ColorChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorPickerView);
        indicatorColor = a.getColor(StyleableAttrs.ColorPickerView_indicatorColor, Color.WHITE);
        indicatorEnable = a.getBoolean(StyleableAttrs.ColorPickerView_indicatorEnable, true);
        // Orientation value 1 selects a vertical bar; any other value, including the default 0,
        // gives horizontal.
        vertical = a.getInt(StyleableAttrs.ColorPickerView_orientation, 0) == 1;
        a.recycle();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        // Ring stroke of 3dp, converted to pixels with the screen density.
        indicatorPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorPickerChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the short side is kept free at each end so the ring, whose radius is about that
        // half, fits at the bar's ends; e.g. a 400x40 view gets a bar from x=20 to x=380, spanning
        // y=10 to y=30.
        float inset = Math.min(w, h) / 2f;
        if (vertical) {
            // A vertical bar takes the middle half of the width, and its gradient runs top to
            // bottom to match the fraction computed in onTouchEvent.
            bar.set(w / 4f, inset, w * 3 / 4f, h - inset);
            barPaint.setShader(new LinearGradient(0, bar.top, 0, bar.bottom, COLORS, null, Shader.TileMode.CLAMP));
        } else {
            bar.set(inset, h / 4f, w - inset, h * 3 / 4f);
            barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the bar's thickness gives fully rounded ends.
        float r = Math.min(bar.width(), bar.height()) / 2f;
        canvas.drawRoundRect(bar, r, r, barPaint);
        if (indicatorEnable && color != Color.TRANSPARENT) {
            // The ring centre sits on the bar's centre line at the stored fraction of its length,
            // the same mapping onTouchEvent used to pick the colour.
            float cx = vertical ? bar.centerX() : bar.left + bar.width() * fraction;
            float cy = vertical ? bar.top + bar.height() * fraction : bar.centerY();
            indicatorPaint.setColor(indicatorColor);
            // The radius subtracts the stroke width so the ring stays inside the view's short
            // side.
            canvas.drawCircle(cx, cy, Math.min(getWidth(), getHeight()) / 2f - indicatorPaint.getStrokeWidth(), indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Position is measured from the bar, not the view, so touches in the end insets give
        // values below 0 or above 1 until the clamp below.
        float pos = vertical ? (event.getY() - bar.top) / bar.height() : (event.getX() - bar.left) / bar.width();
        fraction = Math.max(0f, Math.min(1f, pos));
        color = colorAt(fraction);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has started.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Down reports start before the first change, and up or cancel report a final
                // change before end, so a gesture reads as start, changes, end.
                if (listener != null) listener.onColorStart(this);
                if (listener != null) listener.onColorChanged(this, color);
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) listener.onColorChanged(this, color);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onColorChanged(this, color);
                if (listener != null) listener.onColorEnd(this);
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture so the move, up and cancel events keep arriving.
        return true;
    }

    /**
     * Linear blend of each channel between the two stops around f; e.g. f=0.5 gives scaled 3.5,
     * i=3 (green) and t=0.5, halfway to cyan: rgb(0,255,127).
     */
    private static int colorAt(float f) {
        float scaled = f * (COLORS.length - 1);
        // Capping i at length-2 keeps i+1 in range at f=1, where scaled is 7, i becomes 6 and t is
        // 1, giving exactly black.
        int i = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        return Color.rgb((int) (Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                (int) (Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                (int) (Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }

    public interface ColorChangeListener {
        void onColorStart(ColorPickerView picker);

        /**
         * Receives the same value getColor returns at that moment.
         */
        void onColorChanged(ColorPickerView picker, int color);

        void onColorEnd(ColorPickerView picker);
    }
}
