/*
 * Draws an upper half-ellipse filled with a horizontal gradient, revealed by a band that grows
 * vertically from the middle. init sets the band to minHeight and gives the paint a transparent
 * colour, so nothing shows until startAnimation sets an opaque colour and animates the band height
 * from minHeight to maxHeight. onSizeChanged must run before onDraw, because it builds the arc and
 * band bounds from the width and maxHeight.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class AnimatedSemicircleView extends View {
    private Paint paint;
    private float currentHeight;
    private float maxHeight;
    private float minHeight;
    private ValueAnimator growAnimator;
    private RectF arcBounds;
    private RectF clipRect;

    public AnimatedSemicircleView(Context context) {
        this(context, null);
    }

    public AnimatedSemicircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedSemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        // The paint's alpha also applies to the shader set in onDraw, so the shape stays invisible
        // until startAnimation changes the colour.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Heights scale with screen density; at density 2, maxHeight is 358 px and minHeight is
        // 160 px.
        maxHeight = dpToPx(179);
        minHeight = dpToPx(80);
        currentHeight = minHeight;
    }

    private float dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    public void startAnimation() {
        paint.setColor(Color.parseColor("#58CEB7")); // Set to initial color

        // Each call builds a new animator that starts from minHeight, runs for 200 ms and speeds
        // up toward the end.
        growAnimator = ValueAnimator.ofFloat(minHeight, maxHeight);
        growAnimator.setDuration(200);
        growAnimator.setInterpolator(new AccelerateInterpolator());
        growAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentHeight = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        growAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Create path to clip the canvas, limiting drawing to the arc area
        Path clipPath = new Path();
        // The oval is twice maxHeight tall, so sweeping -180 degrees from 0 traces its top half.
        // Clipping to that open arc closes it with a straight chord at y = maxHeight.
        clipPath.addArc(arcBounds, 0, -180); // Define the region of the arc
        canvas.save();
        canvas.clipPath(clipPath); // This ensures that nothing can be drawn outside of the arc

        // Draw growing rectangle that is strictly confined within the defined clipRect
        if (currentHeight > 0) {
            // The band is centred on maxHeight / 2 and grows both ways. At density 2 it starts at
            // y 99 to 259 and ends at 0 to 358, filling the half-ellipse.
            float centerY = clipRect.centerY();
            RectF growingRect = new RectF(
                    clipRect.left,
                    centerY - currentHeight / 2,
                    clipRect.right,
                    centerY + currentHeight / 2
            );

            // Apply the gradient
            LinearGradient gradient = new LinearGradient(
                    0, 0, getWidth(), 0,
                    0XFF9AE4D6, 0XFF58CEB7, Shader.TileMode.CLAMP);
            // The gradient runs across the full view width and is rebuilt on every draw so it
            // follows the current width.
            paint.setShader(gradient);

            canvas.drawRect(growingRect, paint);
        }

        canvas.restore(); // Restore canvas to remove the clip effect
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Define rect where the top half-circle arc is drawn
        arcBounds = new RectF(0, 0, getWidth(), 2 * maxHeight);
        // Define clipping rectangle precisely between start and top of the arc
        clipRect = new RectF(0, 0, getWidth(), maxHeight);
    }


}
