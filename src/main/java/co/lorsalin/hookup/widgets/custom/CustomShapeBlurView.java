/*
 * Paints the blurred bitmap that the parent blur view supplies as a rounded rectangle filling this
 * view, then paints the overlay colour in the same shape. The bitmap is stretched to the view
 * through a shader matrix, so a bitmap of any size fills the rectangle edge to edge.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mmin18.widget.RealtimeBlurView;

import app.util.DensityUtils;

public class CustomShapeBlurView extends RealtimeBlurView {

    /**
     * A negative value means the view height is used as the radius; the constructor replaces the
     * default with 20dp and setRadius can change it again.
     */
    private float cornerRadius = -1;

    Paint paint = new Paint();

    RectF rect = new RectF();

    public CustomShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cornerRadius = DensityUtils.dp2px(context, 20);
    }

    @Override
    protected void drawBlurredBitmap(Canvas canvas, Bitmap bitmap, int overlapColor) {
        if (bitmap != null) {
            // Only the right and bottom edges are updated, so the rect always starts at 0,0 and
            // tracks the current size.
            rect.right = getWidth();
            rect.bottom = getHeight();

            paint.reset();
            paint.setAntiAlias(true);

            Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The bitmap is scaled per axis to the view size. For example, a 100×25 bitmap on a
            // 400×100 view gets a scale of 4 on both axes.
            matrix.postScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);

            // Using the height as the radius makes the canvas shrink the corners to fit, which
            // gives fully round ends.
            if (this.cornerRadius < 0) {
                canvas.drawRoundRect(rect, getHeight(), getHeight(), paint);
            } else {
                canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, paint);
            }

            // The shader is cleared before the overlay pass so that the overlay colour is drawn as
            // a flat tint over exactly the same shape.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(overlapColor);
            if (this.cornerRadius < 0) {
                canvas.drawRoundRect(rect, getHeight(), getHeight(), paint);
            } else {
                canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, paint);
            }
        }
    }

    /**
     * Any negative radius switches back to height-based rounding on the next draw.
     */
    public void setRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }
}
