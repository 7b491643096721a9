/*
 * Frame that draws a blurred shadow and a filled rounded panel behind its children. The blur, the
 * shadow offset and the side offsets become padding, so children sit inside the panel.
 */
package co.lorsalin.hookup.widgets.custom.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.StyleableAttrs;

/**
 * Reads shadow colour, blur and offsets, preferring each sl_ attribute and falling back to the
 * plain shadow attribute, then to a default. The constructor turns these values into padding so
 * the content area leaves room for the shadow. onDraw fills that content area with a rounded panel
 * that carries a shadow layer. Children draw after onDraw, so they appear on top of the panel.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float blur;
    private float dx;
    private float dy;
    private float corner;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ShadowLayout);
        int shadowColor = a.getColor(StyleableAttrs.ShadowLayout_sl_shadow_color,
                a.getColor(StyleableAttrs.ShadowLayout_shadowColor, 0x33000000));
        blur = a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_blur,
                a.getDimension(StyleableAttrs.ShadowLayout_shadowRadius, 6 * density));
        dx = a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_dx,
                a.getDimension(StyleableAttrs.ShadowLayout_shadowDx, 0));
        dy = a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_dy,
                a.getDimension(StyleableAttrs.ShadowLayout_shadowDy, 0));
        int bgColor = a.getColor(StyleableAttrs.ShadowLayout_sl_bg_color, Color.WHITE);
        boolean round = a.getBoolean(StyleableAttrs.ShadowLayout_sl_shadow_round, true);
        int left = (int) a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_left, 0);
        int top = (int) a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_top, 0);
        int right = (int) a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_right, 0);
        int bottom = (int) a.getDimension(StyleableAttrs.ShadowLayout_sl_shadow_offset_bottom, 0);
        a.recycle();
        corner = round ? 12 * density : 0;
        shadowPaint.setColor(bgColor);
        // The radius is kept at least 0.1 because a shadow layer with radius 0 is removed, which
        // would also drop the offset shadow.
        shadowPaint.setShadowLayer(Math.max(blur, 0.1f), dx, dy, shadowColor);
        bgPaint.setColor(bgColor);
        // Software layer so the shadow layer on a shape is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        int b = (int) blur;
        // Each side gets the blur, plus the shadow offset on the side the shadow falls toward,
        // plus that side's extra offset; e.g. blur 6, dx 0 and dy 4 give padding 6, 6, 6, 10.
        setPadding(b + Math.max(0, (int) -dx) + left, b + Math.max(0, (int) -dy) + top,
                b + Math.max(0, (int) dx) + right, b + Math.max(0, (int) dy) + bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The panel covers exactly the padded content area, the same region the children are laid
        // out in.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Skipped when the padding leaves no room, such as before layout gives the view a size.
        if (rect.width() > 0 && rect.height() > 0) {
            canvas.drawRoundRect(rect, corner, corner, shadowPaint);
            // Second pass repaints the same shape without a shadow over the first.
            canvas.drawRoundRect(rect, corner, corner, bgPaint);
        }
        super.onDraw(canvas);
    }
}
