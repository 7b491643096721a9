/*
 * Masks the child views with a horizontal alpha gradient whose strength follows a progress value,
 * and separately fades the whole layout in through view alpha. animateProgress runs an animator
 * from 0 to maxValue that feeds setProgress. setProgress rebuilds the gradient in updateShader and
 * invalidates, and dispatchDraw then draws the children into an offscreen layer and multiplies
 * them by that gradient. fadeIn runs a second animator from 0 to 1 into setAlpha; it is needed
 * because init leaves the view fully transparent.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AlphaGradientFrameLayout extends FrameLayout {
    /**
     * Animates progress, not alpha. It is built on the first animateProgress call and then reused,
     * so its duration stays the one given then until cancelAnimations clears it.
     */
    private ValueAnimator hideAnimator;
    private Paint        paint;
    private LinearGradient gradientShader;
    private ValueAnimator showAnimator;
    /**
     * Mask strength: at 0 or below, dispatchDraw skips the mask entirely, and at maxValue both
     * gradient ends reach alpha 0.
     */
    private float progress = 0.0f;
    private int[] gradientColors = new int[] {0x00000000, 0xFF000000};
    private float[] gradientStops = new float[] {0.0f, 1.0f};
    private float maxValue = 1.0f;

    /**
     * Update listener for hideAnimator; the cast holds because that animator is built with
     * ofFloat.
     */
    private void updateProgress(ValueAnimator animation) {
        this.setProgress((float) animation.getAnimatedValue());
    }

    public AlphaGradientFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    private void updateAlpha(ValueAnimator animation) {
        applyAlpha((float) animation.getAnimatedValue());
    }

    private void init() {
        paint = new Paint();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Starts invisible, so the layout only shows once fadeIn, or a direct setAlpha call,
        // raises this.
        setAlpha(0.0f);
    }

    private void applyAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * Builds a left-to-right white gradient whose alpha carries the mask; only alpha matters
     * because dispatchDraw composites it with DST_IN. With maxValue 1, progress 0.5 gives a left
     * alpha of 127 and a right alpha of 255. Progress 0.97 gives a left alpha of 7 and a right
     * alpha of (0.03 / 10) * 255, which truncates to 0.
     */
    private void updateShader(){
        try {
            int width = getWidth();
            float finalIn = 1.0f;
            float finalOut = 1.0f;
            // Once progress passes 95% of maxValue, the right end drops from opaque to at most
            // (0.05 / 10) * 255, about 1, so the whole mask vanishes over the last 5%.
            if(progress > (maxValue * 0.95f)) {
                finalIn = (maxValue - progress) / 10f;
            }
            if(finalIn > 1 ) {
                finalIn = 1;
            }

            // The left end fades linearly as progress rises; the clamp at 1 keeps a negative
            // progress from pushing alpha past 255.
            finalOut = (maxValue - progress);
            if(finalOut > 1) {
                finalOut = 1f;
            }

            // Before the first layout the width is 0, so no gradient can span the view and the
            // paint gets no shader.
            if (width > 0) {
                gradientShader = new LinearGradient(
                    0, 0,
                    width, 0,
                    new int[]{Color.argb((int) (255 * finalOut), 255, 255, 255), Color.argb((int) (255 * finalIn), 255, 255, 255)}, //Use only alpha range
                    new float[]{0.0f, 1.0f},
                    Shader.TileMode.CLAMP
                );

                paint.setShader(gradientShader);
            } else {
                paint.setShader(null);
            }
        } catch (Exception error){
            error.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * Target of hideAnimator updates; the gradient is rebuilt for the new value before
     * invalidating, so the next dispatchDraw uses it.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        updateShader();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // No mask is needed at zero progress, so the children draw straight to the canvas without
        // the cost of an offscreen layer.
        if (progress <= 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // The children render into a separate layer so the DST_IN rect below masks only them, not
        // what the parent drew beneath.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        if (gradientShader != null) {
            // DST_IN keeps each child pixel scaled by the gradient's alpha at that spot, leaving
            // its colour unchanged.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            // Cleared so the shared paint carries no transfer mode into later use.
            paint.setXfermode(null);
        }

        // Composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Nulling the fields, not just cancelling them, makes fadeIn and animateProgress build fresh
     * animators with their next duration argument.
     */
    public void cancelAnimations() {
        try {
            if (showAnimator != null) {
                showAnimator.cancel();
                showAnimator = null;
            }
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void fadeIn(long duration) {
        try {
            this.setVisibility(VISIBLE);
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofFloat(0.0f, 1f);
                showAnimator.setDuration(duration);
                showAnimator.addUpdateListener(this::updateAlpha);
            }
            // A running fade is cancelled and restarted from 0 rather than left to continue.
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            showAnimator.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void animateProgress(long duration) {
        try {
            this.setVisibility(VISIBLE);
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofFloat(0f, maxValue);
                hideAnimator.setDuration(duration);
                hideAnimator.addUpdateListener(this::updateProgress);
            }
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            hideAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlphaGradientFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphaGradientFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
