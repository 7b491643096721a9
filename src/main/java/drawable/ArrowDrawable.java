/*
 * Downward tooltip arrow: a filled triangle with a base of the given width in dp, centred in the
 * bounds and pointing to their bottom edge.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The base width is turned into pixels once, using the system display density. Each draw rebuilds
 * a three-point path from the current bounds, with the base along the top edge and the tip at the
 * bottom centre. Alpha and colour filter changes go to the shared paint and trigger a redraw.
 */
public class ArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float baseWidth;

    public ArrowDrawable(int baseWidthDp, int color) {
        this.baseWidth = baseWidthDp * Resources.getSystem().getDisplayMetrics().density;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The base is capped at the bounds width; for example, 20 dp at density 3 is 60 px, so
        // bounds 40 px wide give a half-width of 20.
        float half = Math.min(baseWidth, b.width()) / 2f;
        path.reset();
        path.moveTo(b.exactCenterX() - half, b.top);
        path.lineTo(b.exactCenterX() + half, b.top);
        path.lineTo(b.exactCenterX(), b.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the corners around the triangle are left transparent and
        // the edges are antialiased.
        return PixelFormat.TRANSLUCENT;
    }
}
