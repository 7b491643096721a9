/*
 * Frame that casts a shadow of its children's outline: the shadow falls at the given angle and
 * distance with the given blur radius and colour, and is drawn only while ssl_shadowed is on.
 */
package co.lorsalin.hookup.widgets.custom.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.res.StyleableAttrs;

/**
 * Turns an angle and a distance into a fixed x/y shadow offset at construction, and pads every
 * side by blur radius plus distance so the shadows have room. dispatchDraw draws a blurred rounded
 * rectangle at each visible child's bounds shifted by that offset, then lets the children draw
 * over them. Every setting is fixed once the constructor returns.
 */
public class SuperShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final boolean shadowed;
    private final float offsetX;
    private final float offsetY;
    private final float radius;

    public SuperShadowLayout(Context context) {
        this(context, null);
    }

    public SuperShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SuperShadowLayout);
        int angle = a.getInteger(StyleableAttrs.SuperShadowLayout_ssl_shadow_angle, 90);
        int color = a.getColor(StyleableAttrs.SuperShadowLayout_ssl_shadow_color, 0x33000000);
        float distance = a.getDimension(StyleableAttrs.SuperShadowLayout_ssl_shadow_distance, 2 * density);
        radius = a.getDimension(StyleableAttrs.SuperShadowLayout_ssl_shadow_radius, 6 * density);
        boolean vertical = a.getBoolean(StyleableAttrs.SuperShadowLayout_ssl_shadow_vertical, false);
        shadowed = a.getBoolean(StyleableAttrs.SuperShadowLayout_ssl_shadowed, true);
        a.recycle();
        // ssl_shadow_vertical overrides the angle with 90 degrees. Because y grows downward, 90
        // puts the shadow straight below: a distance of 4px gives an offset of about (0, 4).
        double rad = Math.toRadians(vertical ? 90 : angle);
        offsetX = (float) (distance * Math.cos(rad));
        offsetY = (float) (distance * Math.sin(rad));
        paint.setColor(color);
        // The blur mask is set only for a positive radius; with 0 the shadow is a sharp rounded
        // rectangle.
        if (radius > 0) {
            paint.setMaskFilter(new android.graphics.BlurMaskFilter(radius, android.graphics.BlurMaskFilter.Blur.NORMAL));
        }
        // Software layer so the blur mask filter takes effect when drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // The same pad goes on every side, and clip-to-padding is turned off so drawing near the
        // padding is not cut.
        int pad = (int) (radius + distance);
        setPadding(pad, pad, pad, pad);
        setClipToPadding(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowed) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                // Uses the child's layout bounds shifted by the fixed offset, with the blur radius
                // reused as the corner radius.
                rect.set(child.getLeft() + offsetX, child.getTop() + offsetY, child.getRight() + offsetX, child.getBottom() + offsetY);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
        // Children draw after their shadows, so they cover them.
        super.dispatchDraw(canvas);
    }
}
