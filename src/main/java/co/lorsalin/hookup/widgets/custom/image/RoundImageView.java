/*
 * Image view clipped to a circle (type 0, the default) or to a rounded rectangle (type 1) whose
 * corners take the per-corner radii, falling back to borderRadius / radius.
 */
package co.lorsalin.hookup.widgets.custom.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.StyleableAttrs;

/**
 * The clip path is rebuilt on every draw from the current size, so it follows resizes without
 * extra bookkeeping.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Values of the type attribute. Any value other than TYPE_CIRCLE draws the rounded rectangle.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private int type;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundImageView);
        type = a.getInt(StyleableAttrs.RoundImageView_type, TYPE_CIRCLE);
        // The radius falls back from borderRadius to radius to 10 dp. At density 3 with neither
        // set, every corner not set on its own gets 30 px.
        float r = a.getDimension(StyleableAttrs.RoundImageView_borderRadius,
                a.getDimension(StyleableAttrs.RoundImageView_radius, 10 * getResources().getDisplayMetrics().density));
        float tl = a.getDimension(StyleableAttrs.RoundImageView_top_left, r);
        float tr = a.getDimension(StyleableAttrs.RoundImageView_top_right, r);
        float br = a.getDimension(StyleableAttrs.RoundImageView_bottom_right, r);
        float bl = a.getDimension(StyleableAttrs.RoundImageView_bottom_left, r);
        a.recycle();
        float[] corners = {tl, tl, tr, tr, br, br, bl, bl};
        // The radii are copied into the final array that onDraw passes to addRoundRect.
        System.arraycopy(corners, 0, radii, 0, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            // The circle fits the shorter side and is centred, so a 200x100 view shows a 100 px
            // circle in the middle.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // The clip is saved and restored around super's drawing, so it limits only the image and
        // nothing drawn on this canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
