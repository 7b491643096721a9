/*
 * Draws a round button with a shadow, a thin grey track ring and, while PRESSED, a progress arc
 * that sweeps clockwise from the top over a timed animation. The view has no touch handling;
 * callers switch it with setState. PRESSED starts the animation through startProgressDelayed, 500
 * ms later when a Handler is set, and NORMAL stops it and reports onStop. Each ProgressAnimation
 * frame sets sweepAngle, reports to the RecordProgressListener and posts an invalidate. onDraw
 * draws the bar, the overlay and the arc in that order, and applyColorScheme changes the button,
 * track and arc colors at run time.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import app.util.Logger;

public class VoiceBarBgView extends View {

    private float progressAngle;
    private RecordProgressListener listener;
    private Handler progressHandler;
    private State state = State.NORMAL;
    private TouchPoint touchPoint = new TouchPoint(0f, 0f);
    /**
     * Diameter in pixels. setState resets it to 42 dp in both states, so a value from setSize is
     * lost at the next state change.
     */
    private float size = dpToPx(42f);
    private int buttonColor = Color.parseColor("#FFFFFFFF");
    private int buttonColorPressed = Color.parseColor("#FFFFFFFF");
    private float shadowRadius = dpToPx(5f);
    private float shadowXOffset = dpToPx(0f);
    private float shadowYOffset = dpToPx(0f);
    private int shadowColor = Color.parseColor("#33787878");
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewInvalidator invalidator = new ViewInvalidator(this);


    private Paint bitmapPaint = new Paint();
    private float sweepAngle;
    private ProgressAnimation progressAnimation;
    private boolean progressStarted;
    private Paint arcPaint;
    /**
     * Arc stroke width in pixels. The track is 2 px thinner, so at density 3 the arc is 6 px and
     * the track 4 px. At density 1 the track comes out at 0 px, which Paint draws as a hairline.
     */
    private float strokeWidth = dpToPx(2f);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = Color.parseColor("#FF58CEB7");
    private int trackColor = Color.parseColor("#FFE3E3E3");
    /**
     * Animation length in ms, 15000 by default. setProgressTime stores the given value plus 500.
     */
    private long progressDuration = (60 * 1000) / 4;


    public VoiceBarBgView(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public VoiceBarBgView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public VoiceBarBgView(final Context context,
                          final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }


    private int computeHeight() {
        return (int) (getSize() + verticalShadowPadding());
    }

    private int computeWidth() {
        return (int) (getSize() + horizontalShadowPadding());
    }

    /**
     * With a 5 dp shadow radius (15 px at density 3) and no offset this returns 30, so the 126 px
     * circle measures 156 px square.
     */
    private int verticalShadowPadding() {
        final float radius = getShadowRadius();
        return hasShadow() ? (int) ((radius + Math.abs(getShadowYOffset())) * 2) : 0;
    }

    private int horizontalShadowPadding() {
        final float radius = getShadowRadius();
        return hasShadow() ? (int) ((radius + Math.abs(getShadowXOffset())) * 2) : 0;
    }


    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(strokeColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth-2f);
        progressAnimation = new ProgressAnimation();


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private boolean isStatePressed() {
        return state == State.PRESSED;
    }

    /**
     * Returns early once the state has left PRESSED, which drops a delayed start after a short
     * press. Cancelling before setDuration lets a restart use the current progressDuration.
     */
    private void startProgressAnimation() {
        if (state != State.PRESSED) {
            return;
        }
        if (null == progressAnimation) {
            progressAnimation = new ProgressAnimation();
        }
        progressAnimation.cancel();
        progressAnimation.setDuration(progressDuration);
        startAnimation(progressAnimation);
        progressStarted = true;
        if (listener != null) {
            listener.onStart();
        }

    }

    private void startProgressDelayed() {
        try {
            if (progressHandler != null) {
                // Passing null removes every pending callback and message on this handler, not
                // only an earlier start posted here. A Handler shared with other code loses its
                // queued work too.
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startProgressAnimation();
                    }

                }, 500);
            } else {
                startProgressAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onStop fires only if a run was started and has not ended. The animation is cancelled in
     * either case.
     */
    private void stopProgressAnimation() {
        if (progressAnimation != null) {
            if (listener != null && progressStarted && !progressAnimation.hasEnded()) {
                listener.onStop();
            }
            progressStarted = false;
            progressAnimation.cancel();
        }
    }

    protected float getCenterX() {
        return getMeasuredWidth() / 2;
    }

    protected float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getButtonColorPressed() {
        return buttonColorPressed;
    }

    protected final float getRadius() {
        return getSize() / 2;
    }

    protected ViewInvalidator getInvalidator() {
        return invalidator;
    }

    protected Paint getPaint() {
        return fillPaint;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowXOffset() {
        return shadowXOffset;
    }

    public float getShadowYOffset() {
        return shadowYOffset;
    }

    public float getSize() {
        return size;
    }

    public State getState() {
        return state;
    }

    public TouchPoint getTouchPoint() {
        return touchPoint;
    }

    /**
     * Insets the square by half the stroke so the whole arc stroke stays inside the button circle.
     * At density 3, center 78, half size 63 and padding 3 give bounds from 18 to 138 on both axes.
     */
    protected RectF getArcBounds() {
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;

        // Calculate stroke padding based on arc stroke width
        float strokePadding = strokeWidth / 2;
        float halfSize = (float)size / 2;
        return new RectF(
                centerX - halfSize + strokePadding,
                centerY - halfSize + strokePadding,
                centerX + halfSize - strokePadding,
                centerY + halfSize -strokePadding);
    }

    protected float dpToPx(final float dp) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        float result = (dp * metrics.density + 0.5f);
        return (int) result;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawBar(canvas);
        drawOverlay(canvas);

        // The arc is drawn only while PRESSED, on top of the bar and overlay, using the last
        // sweepAngle the animation set.
        if (isStatePressed()) {
            drawProgressArc(canvas);
        }
        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("Called  onMeasure");
        setMeasuredDimension(computeWidth(), computeHeight());
        Logger.log("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    protected void drawProgressArc(final Canvas canvas) {
        // -90 degrees is the top of the circle and positive sweeps go clockwise. A sweepAngle of
        // 90 (progress 0.25) ends the arc at the right.
        canvas.drawArc(getArcBounds(), -90f, sweepAngle, false, arcPaint);
    }


    /**
     * Resetting the paint on every draw removes a shadow left from an earlier draw if the radius
     * has since dropped to zero.
     */
    protected void drawBar(final Canvas canvas) {
        resetPaint();
        if (hasShadow()) {
            applyShadowLayer();
        }
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor(getState() == State.PRESSED ? getButtonColorPressed() : getButtonColor());
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());
        // The track color is applied again on every draw, so a changed trackColor field shows up
        // without touching the paint anywhere else.
        trackPaint.setColor(trackColor);
        // The track ring is centered 2 px inside the button edge.
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius() - 2f, trackPaint);
    }

    /**
     * Empty hook between the bar and the arc. An override draws above the filled circle and below
     * the progress arc.
     */
    protected void drawOverlay(final Canvas canvas) {

    }

    protected void applyShadowLayer() {
        getPaint().setShadowLayer(getShadowRadius(),
                getShadowXOffset(),
                getShadowYOffset(),
                getShadowColor());

    }

    protected final void resetPaint() {
        getPaint().reset();
        getPaint().setFlags(
                Paint.ANTI_ALIAS_FLAG
        );
    }

    public boolean hasShadow() {
        return getShadowRadius() > 0f;
    }

    public void setButtonColor(final int buttonColor) {
        this.buttonColor = buttonColor;
        invalidate();
    }

    public void setButtonColorPressed(final int buttonColor) {
        this.buttonColorPressed = buttonColor;
    }

    public void setOnRecordProgressListener(RecordProgressListener listener) {
        this.listener = listener;
    }

    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public void setProgressTime(int ms) {
        this.progressDuration = ms + 500;
    }

    public void setShadowColor(final int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowRadius(final float dp) {
        shadowRadius = dpToPx(dp);
        requestLayout();
    }

    public void setShadowXOffset(final float dp) {
        shadowXOffset = dpToPx(dp);
        requestLayout();
    }

    public void setShadowYOffset(final float dp) {
        shadowYOffset = dpToPx(dp);
        requestLayout();
    }

    public void setSize(final float size) {
        this.size = dpToPx(size);
        requestLayout();
    }

    /**
     * Both states set the same size, so requestLayout changes nothing unless setSize had set a
     * different one. NORMAL stops the animation, with onStop if it was still running. PRESSED
     * starts it through the handler delay.
     */
    public void setState(final State state) {
        this.state = state;
        switch (state) {
            case NORMAL:
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(42F);
                stopProgressAnimation();
                progressAngle = 0;
                break;
            case PRESSED:
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(42f);
                sweepAngle = 0;
                startProgressDelayed();
                break;
        }
        requestLayout();
        invalidate();
    }

    protected void setTouchPoint(final TouchPoint touchPoint) {
        this.touchPoint = touchPoint;
    }

    public enum State {
        NORMAL, PRESSED
    }

    /**
     * Scheme 1 gives the button and track the same color. Any other value sets a white button and
     * leaves trackColor as it was. arcPaint is recolored here because drawing never applies
     * strokeColor again, whereas drawBar reads trackColor and the button colors on every draw.
     */
    public void applyColorScheme(int colorScheme) {
        if (colorScheme == 1) {
            strokeColor = Color.parseColor("#FF58CEB7");
            setButtonColor(Color.parseColor("#5A3D71"));
            setButtonColorPressed(Color.parseColor("#5A3D71"));
            trackColor =  Color.parseColor("#5A3D71");
        } else {
            strokeColor = Color.parseColor("#FF58CEB7");
            setButtonColor(Color.parseColor("#FFffffff"));
            setButtonColorPressed(Color.parseColor("#FFffffff"));
        }
        arcPaint.setColor(strokeColor);

    }


    /**
     * Each frame sets sweepAngle to 360 times the linear progress, so 7.5 s into a 15 s run the
     * arc spans 180 degrees; postInvalidate then redraws it. Completion is reported on the frame
     * that reaches full progress.
     */
    class ProgressAnimation extends Animation {
        public ProgressAnimation() {
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            sweepAngle = 360 * interpolatedTime;
            if (listener != null) {
                if (interpolatedTime < 1f) {
                    listener.onProgress(interpolatedTime);

                } else {
                    listener.onComplete();
                }
            }
            postInvalidate();
        }
    }

    /**
     * onStart comes when the delayed animation actually starts, not at setState. onStop comes only
     * when NORMAL cuts a running animation short.
     */
    public interface RecordProgressListener {
        void onProgress(float progress); // 0.0 -> 1.0

        void onComplete();

        void onStart();

        void onStop();
    }
}
