/*
 * Ring countdown: a filled disc with a grey ring, a progress arc that shrinks from full to empty
 * over the countdown, and the seconds left in the middle. start(seconds) runs it, cancel stops it
 * without reporting; the listener hears onStart and, when the time is up, onFinish.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.StyleableAttrs;

/**
 * The remaining field drives both the arc and the number: the animator lowers it from 1 to 0 and
 * invalidates on each frame, and onDraw reads it.
 */
public class CountDownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int backgroundColor;
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float roundWidth;
    private float textSize;
    private String text;
    /**
     * Seconds used for the number in the middle; it comes from cdv_countdownTime (default 10)
     * until start replaces it.
     */
    private int countdownTime;
    /** Share of the time still left, 1 at the start and 0 at the end. */
    private float remaining = 1f;
    private ValueAnimator animator;
    /**
     * Set before the animator is cancelled, because ValueAnimator also calls onAnimationEnd after
     * a cancel and this flag keeps that call from reporting onFinish.
     */
    private boolean cancelled;
    private OnCountDownListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CountDownView);
        // Each attribute falls back to the default given here when the layout does not set it.
        backgroundColor = a.getColor(StyleableAttrs.CountDownView_cdv_backgroundColor, 0x66000000);
        roundColor = a.getColor(StyleableAttrs.CountDownView_cdv_roundColor, 0xFFCCCCCC);
        roundProgressColor = a.getColor(StyleableAttrs.CountDownView_cdv_roundProgressColor, Color.WHITE);
        // The 2dp ring width and the 12sp text size are converted to pixels for the current
        // display.
        roundWidth = a.getDimension(StyleableAttrs.CountDownView_cdv_roundWidth,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        text = a.getString(StyleableAttrs.CountDownView_cdv_text);
        textColor = a.getColor(StyleableAttrs.CountDownView_cdv_textColor, Color.WHITE);
        textSize = a.getDimension(StyleableAttrs.CountDownView_cdv_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        countdownTime = a.getInteger(StyleableAttrs.CountDownView_cdv_countdownTime, 10);
        a.recycle();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // A countdown already running is stopped first; its end callback sees cancelled as true
        // and stays silent.
        cancel();
        countdownTime = seconds;
        // Cleared after the cancel, so the natural end of the new animator does report onFinish.
        cancelled = false;
        remaining = 1f;
        animator = ValueAnimator.ofFloat(1f, 0f);
        // The long multiplication keeps large second counts from overflowing an int; 0 seconds
        // gives a zero duration that ends almost at once.
        animator.setDuration(seconds * 1000L);
        // Linear timing makes remaining fall evenly, so the number drops once per second.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                remaining = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        // onStart is called synchronously, before the animation begins.
        if (listener != null) {
            listener.onStart();
        }
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            // The flag comes first because animator.cancel() calls onAnimationEnd right away;
            // remaining keeps its last value, so the view stays frozen where it stopped.
            cancelled = true;
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation when the view leaves the window, so it no longer redraws a detached
        // view; the listener is not told.
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is reduced by half the stroke so the ring stays inside the smaller side: a
        // 100x80 view with a 4px stroke gives cx 50, cy 40 and a radius of 38, and a view too
        // small for that draws nothing.
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        if (radius <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(roundProgressColor);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at the top (-90 degrees) and sweeps clockwise by the remaining share: at
        // 0.25 it spans 90 degrees, from twelve to three o'clock.
        canvas.drawArc(arcRect, -90, 360 * remaining, false, paint);
        // Fixed text wins; otherwise the seconds left are rounded up, so with 10 seconds and 0.35
        // remaining, 3.5 shows as 4, the start shows 10 and 0 appears only at the end.
        String label = TextUtils.isEmpty(text) ? String.valueOf((int) Math.ceil(countdownTime * remaining)) : text;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is moved by half of ascent plus descent so the text sits centred vertically
        // on cy.
        canvas.drawText(label, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
    }

    public interface OnCountDownListener {
        void onStart();

        void onFinish();
    }
}
