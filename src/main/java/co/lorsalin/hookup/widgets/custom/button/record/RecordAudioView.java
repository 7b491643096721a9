/*
 * Draws a round record button that grows and spins its background while held, and runs a timed
 * progress animation that reports to a RecordProgressListener. A touch inside the button's circle
 * changes the state through setState, which resizes the button, requests layout and starts or
 * stops the progress. Starting goes through startProgressDelayed: with a Handler set, the
 * animation begins 500 ms after the press, and only if the button is still pressed. Each animation
 * frame posts an invalidate, and every onDraw while pressed advances the background rotation, so
 * the spin speed follows the frame rate. releaseBitmaps frees the decoded bitmaps that onDraw
 * reads.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;

import app.res.DrawableIds;

import app.util.Logger;
import app.util.AppHelper;

public class RecordAudioView extends View {

    private RecordProgressListener listener;
    private Handler progressHandler;
    private State state = State.NORMAL;
    private TouchPoint touchPoint = new TouchPoint(0f, 0f);

    /**
     * Diameter of the button circle in pixels. setState overwrites it with 80 dp for NORMAL and
     * 100 dp for PRESSED, so a value from setSize lasts only until the next state change.
     */
    private float size = dpToPx(80f);
    private int buttonColor = Color.parseColor("#fff72a81");
    private int buttonColorPressed = Color.parseColor("#FFFFFFFF");
    /**
     * The shadow values feed only the measured size, through the padding methods. At density 3, 20
     * dp becomes 60 px, which adds 120 px to both width and height.
     */
    private float shadowRadius = dpToPx(20f);
    private float shadowXOffset = dpToPx(0f);
    private float shadowYOffset = dpToPx(0f);
    private int shadowColor = Color.parseColor("#33787878");
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewInvalidator invalidator = new ViewInvalidator(this);
    private Bitmap pressedIcon;
    private Bitmap normalIcon;
    private float rotationAngle; // Angle for rotation animation
    private Bitmap backgroundBitmap;
    private Runnable pendingStart;
    private boolean progressStarted;


    private Paint bitmapPaint = new Paint();
    private float sweepAngle;
    private ProgressAnimation progressAnimation;
    private Paint strokePaint;
    private float strokeWidth = dpToPx(3f);
    private int strokeColor = Color.parseColor("#ffec4956");
    /**
     * Length of the progress animation in ms, 15000 by default. setProgressTime replaces it with
     * the given value plus 500.
     */
    private long progressDuration = (60 * 1000) / 4;

    public RecordAudioView(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public RecordAudioView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RecordAudioView(final Context context,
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
     * The padding covers the blur radius plus the offset on both sides. A radius of 60 px with
     * offset 0 returns 120, and a radius that is not positive returns 0.
     */
    private int verticalShadowPadding() {
        final float radius = getShadowRadius();
        return hasShadow() ? (int) ((radius + Math.abs(getShadowYOffset())) * 2) : 0;
    }

    private int horizontalShadowPadding() {
        final float radius = getShadowRadius();
        return hasShadow() ? (int) ((radius + Math.abs(getShadowXOffset())) * 2) : 0;
    }

    /**
     * Cancels the animation, detaches it from the view and drops the reference, so the next
     * startProgressAnimation builds a new ProgressAnimation. Any exception is printed and
     * swallowed.
     */
    private void cancelProgressAnimation() {
        try {
            if (progressAnimation != null)
                progressAnimation.cancel();

            clearAnimation();
            progressAnimation = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps 10 degrees per call and wraps once past 360. From 350 it goes to 360 and then to 0, so
     * the full turn is drawn at both 360 and 0.
     */
    private void advanceRotation() {
        rotationAngle += 10; // Adjust the rotation speed as needed
        if (rotationAngle > 360) {
            rotationAngle = 0;
        }
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        progressAnimation = new ProgressAnimation();


        // The icon resources depend on AppGlobal.isDarkMode(). In each branch the normal
        // and pressed icons come from the same resource.
        if (AppGlobal.isDarkMode()) {
            normalIcon = BitmapFactory.decodeResource(context.getResources(),
                    DrawableIds.ic_voice_black_dark);
            pressedIcon = BitmapFactory.decodeResource(context.getResources(),
                    DrawableIds.ic_voice_black_dark);
        }else{
            normalIcon = BitmapFactory.decodeResource(context.getResources(),
                    DrawableIds.ic_voice_black);
            pressedIcon = BitmapFactory.decodeResource(context.getResources(),
                    DrawableIds.ic_voice_black);
        }

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.bg_btn_record_voice);


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private boolean isStatePressed() {
        return state == State.PRESSED;
    }

    /**
     * Returns early if the state is no longer PRESSED, which drops a delayed start after a press
     * released within the delay. Cancelling before setDuration lets a restart use the current
     * progressDuration. onStart fires only after startAnimation has been called.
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
                // Vibrates for 200 ms at the press, while the animation is posted 500 ms later.
                // With no handler there is neither vibration nor delay.
                AppHelper.vibrate2(AppApplication.getInstance(), 200L);
                if (pendingStart != null) progressHandler.removeCallbacks(pendingStart);
                pendingStart = new Runnable() {
                    @Override
                    public void run() {
                        startProgressAnimation();
                    }

                };
                progressHandler.postDelayed(pendingStart, 500);
            } else {
                startProgressAnimation();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    private void stopProgressAnimation() {
        if (progressAnimation != null) {
            // onStop is reported only for a run that was started and has not ended, so releasing
            // before the delayed start or after the animation has finished gives no onStop. The
            // animation is cancelled either way.
            if (listener != null && progressStarted && !progressAnimation.hasEnded()) {
                listener.onStop();
            }
            progressStarted = false;
            progressAnimation.cancel();
        }
    }

    /**
     * getMeasuredWidth() / 2 is integer division, so a 361 px width gives 180, not 180.5.
     */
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
     * Cancels the progress animation and recycles the three bitmaps, skipping any that are null or
     * already recycled. drawIcon and drawRotatingBackground read these fields without null checks,
     * so the view must not be drawn again after this call.
     */
    public void releaseBitmaps() {
        cancelProgressAnimation();
        if (null != normalIcon && !normalIcon.isRecycled()) {
            normalIcon.recycle();
            normalIcon = null;
        }
        if (null != pressedIcon && !pressedIcon.isRecycled()) {
            pressedIcon.recycle();
            pressedIcon = null;
        }

        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        rotationAngle = 0;
    }

    /**
     * Adds 0.5 and then truncates to whole pixels. At density 2.75, 80 dp gives 220.5 and returns
     * 220.0. Field initializers call this, which works because the View constructor has set the
     * context before they run.
     */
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
        drawRotatingBackground(canvas);
        drawIcon(canvas);
        isStatePressed();
        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("Called  onMeasure");
        // Ignores the parent's measure specs and reports the button size plus the shadow padding.
        // At density 3 this is 360 px when NORMAL and 420 px when PRESSED.
        setMeasuredDimension(computeWidth(), computeHeight());
        Logger.log("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);
        // The hit test uses the current radius, so the hit area is larger while PRESSED (100 dp)
        // than in NORMAL (80 dp).
        final TouchPoint point = new TouchPoint(event.getX(), event.getY());
        final boolean isWithinRadius = point.isWithin(getCenterX(), getCenterY(), getRadius());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for a down inside the circle claims the gesture. A down outside
                // returns false, so the view gets no further events of that gesture.
                if (isWithinRadius) {
                    setState(State.PRESSED);
                    setTouchPoint(point);
                    Logger.log("Detected the ACTION_DOWN motion event");
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isWithinRadius || getState() == State.PRESSED) {
                    setState(State.NORMAL);
                    getTouchPoint().clear();
                    Logger.log("Detected the ACTION_UP motion event");
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging out of the circle while pressed releases the button just as lifting the
                // finger does, which stops the progress.
                if (!isWithinRadius && getState() == State.PRESSED) {
                    setState(State.NORMAL);
                    getTouchPoint().clear();
                    Logger.log("Detected the ACTION_MOVE motion event");
                    return true;
                }
                break;
            default:
                Logger.log("Detected unrecognized motion event");

        }
        return false;
    }

    protected void drawIcon(final Canvas canvas) {
        final int x = (int) getCenterX();
        final int y = (int) getCenterY();
        switch (state) {
            case PRESSED:
                // The icon is centered using integer halves, so an odd-sized icon sits half a
                // pixel up and to the left.
                canvas.drawBitmap(pressedIcon, x - pressedIcon.getWidth() / 2, y - pressedIcon.getHeight() / 2, bitmapPaint);
                break;
            case NORMAL:
                canvas.drawBitmap(normalIcon, x - normalIcon.getWidth() / 2, y - normalIcon.getHeight() / 2, bitmapPaint);
        }

    }

    /**
     * NORMAL draws the background unrotated at 60 percent. PRESSED draws it at 90 percent, rotated
     * by the current angle, and then advances the angle for the next frame.
     */
    protected void drawRotatingBackground(final Canvas canvas) {
        final Matrix matrix = new Matrix();
        float degree = 0;
        float scale = 0.6f;
        if (getState() == State.PRESSED) {
            scale = 0.9f;
            degree = rotationAngle;
            advanceRotation();
        }


        // Center the background bitmap
        int bitmapWidth = backgroundBitmap.getWidth();
        int bitmapHeight = backgroundBitmap.getHeight();
        int centerX = (int) getCenterX();
        int centerY = (int) getCenterY();

        // Scale and rotation pivot on the bitmap's own center, and the translation then moves that
        // center onto the view center. A 300 px bitmap in a 420 px view is shifted 60 px on each
        // axis.
        matrix.postScale(scale, scale, bitmapWidth / 2, bitmapHeight / 2);
        matrix.postRotate(degree, bitmapWidth / 2, bitmapHeight / 2); // Rotate around image center
        matrix.postTranslate(centerX - bitmapWidth / 2, centerY - bitmapHeight / 2);

        canvas.drawBitmap(backgroundBitmap, matrix, null);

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

    /**
     * For example, setProgressTime(10000) gives a 10500 ms animation.
     */
    public void setProgressTime(int ms) {
        this.progressDuration = ms + 500;
    }

    public void setShadowColor(final int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    /**
     * Takes dp and stores pixels. requestLayout is needed because the shadow padding is part of
     * the measured size.
     */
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
     * Both branches reset shadowColor and size, so any value from setShadowColor or setSize is
     * lost on each state change. requestLayout applies the new size and invalidate redraws.
     */
    public void setState(final State state) {
        this.state = state;
        switch (state) {
            case NORMAL:
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(80f);
                stopProgressAnimation();
                rotationAngle = 0;
                break;
            case PRESSED:
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(100f);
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
     * Each frame sets sweepAngle to 360 times the linear progress and calls postInvalidate. That
     * invalidate is what keeps onDraw running, and so the background rotating, while the button is
     * held.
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
                // While the progress is below 1.0, the listener gets onProgress with 0.0 up to
                // 1.0; at 1.0 it gets onComplete.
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
     * onStart comes after the press delay, not at the press itself. onStop comes only when a
     * release cuts a running animation short.
     */
    public interface RecordProgressListener {
        void onProgress(float progress); // 0.0 -> 1.0

        void onComplete();

        void onStart();

        void onStop();
    }
}
