/*
 * Frame drawn as a speech bubble: a rounded panel with a triangular "look" on one side pointing
 * at lookPosition along that side, under an optional shadow. Padding keeps children inside the
 * panel.
 */
package co.lorsalin.hookup.widgets.happybubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res.StyleableAttrs;

/**
 * The XML attributes are read once into fields. updatePadding keeps room on every side for the
 * padding and the shadow, plus the arrow length on the look side. Each onDraw rebuilds one path, a
 * rounded rectangle inset the same way plus a triangle, fills it with bubbleColor under an
 * optional shadow layer and then lets FrameLayout draw. BubbleDialog drives it through setLook and
 * setLookPosition.
 */
public class BubbleLayout extends FrameLayout {

    /**
     * Names the side of the panel that carries the arrow.
     */
    public enum Look { LEFT, TOP, RIGHT, BOTTOM }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private Look look = Look.BOTTOM;
    /**
     * A value of -1 centres the arrow on its side. A value of 0 or more counts pixels from the
     * view's left edge for TOP and BOTTOM, or from its top edge for LEFT and RIGHT.
     */
    private int lookPosition = -1;
    private int lookWidth;
    private int lookLength;
    private int bubbleColor;
    private int bubbleRadius;
    private int bubblePadding;
    private int shadowColor;
    private int shadowRadius;
    private int shadowX;
    private int shadowY;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HappyBubbleLayout);
        // lookAt counts from 1. It is clamped to 1..4 and then reduced by 1, so 1 gives LEFT and 4
        // gives BOTTOM, the default. A value of 0 clamps to LEFT and 9 clamps to BOTTOM.
        int lookAt = a.getInt(StyleableAttrs.HappyBubbleLayout_lookAt, 4);
        look = Look.values()[Math.max(1, Math.min(lookAt, 4)) - 1];
        lookPosition = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_lookPosition, -1);
        lookWidth = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_lookWidth, BubbleUtils.dpToPx(context, 17));
        lookLength = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_lookLength, BubbleUtils.dpToPx(context, 8));
        bubbleColor = a.getColor(StyleableAttrs.HappyBubbleLayout_bubbleColor, Color.WHITE);
        bubbleRadius = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_bubbleRadius, BubbleUtils.dpToPx(context, 8));
        bubblePadding = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_bubblePadding, BubbleUtils.dpToPx(context, 8));
        shadowColor = a.getColor(StyleableAttrs.HappyBubbleLayout_shadowColor, Color.GRAY);
        shadowRadius = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_shadowRadius, BubbleUtils.dpToPx(context, 2));
        shadowX = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_shadowX, BubbleUtils.dpToPx(context, 1));
        shadowY = a.getDimensionPixelOffset(StyleableAttrs.HappyBubbleLayout_shadowY, BubbleUtils.dpToPx(context, 1));
        a.recycle();
        // The hardware renderer draws Paint.setShadowLayer only for text before Android P, so the
        // view draws in software to show the shadow around the path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default; this turns it on so the bubble is painted.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setBubbleColor(int color) {
        this.bubbleColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        this.bubbleRadius = radius;
        invalidate();
    }

    public void setLook(Look look) {
        this.look = look;
        // A new look moves the arrow to another side, so the padding must follow to keep children
        // clear of it.
        updatePadding();
    }

    public void setLookPosition(int position) {
        this.lookPosition = position;
        invalidate();
    }

    private void updatePadding() {
        // With the defaults, 8 dp padding plus a 2 dp shadow gives 10 dp on each side, and the
        // look side gets another 8 dp, for 18 dp.
        int p = bubblePadding + shadowRadius;
        setPadding(p + (look == Look.LEFT ? lookLength : 0), p + (look == Look.TOP ? lookLength : 0),
                p + (look == Look.RIGHT ? lookLength : 0), p + (look == Look.BOTTOM ? lookLength : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int s = shadowRadius;
        rect.set(s + (look == Look.LEFT ? lookLength : 0), s + (look == Look.TOP ? lookLength : 0),
                w - s - (look == Look.RIGHT ? lookLength : 0), h - s - (look == Look.BOTTOM ? lookLength : 0));
        // The corner radius is capped at half the shorter side so the corners never overlap; for
        // example, a 100x30 rectangle with radius 24 draws with 15.
        float r = Math.min(bubbleRadius, Math.min(rect.width(), rect.height()) / 2f);
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        // along is measured in view coordinates, not rectangle coordinates, which is why
        // BubbleDialog passes the anchor's centre minus the window's x.
        float along = lookPosition >= 0 ? lookPosition : (horizontal ? w : h) / 2f;
        float half = lookWidth / 2f;
        Path arrow = new Path();
        switch (look) {
            case TOP:
                // The triangle's base lies on the panel edge, and its tip reaches lookLength
                // outward into the room that updatePadding keeps free.
                arrow.moveTo(along - half, rect.top);
                arrow.lineTo(along, rect.top - lookLength);
                arrow.lineTo(along + half, rect.top);
                break;
            case BOTTOM:
                arrow.moveTo(along - half, rect.bottom);
                arrow.lineTo(along, rect.bottom + lookLength);
                arrow.lineTo(along + half, rect.bottom);
                break;
            case LEFT:
                arrow.moveTo(rect.left, along - half);
                arrow.lineTo(rect.left - lookLength, along);
                arrow.lineTo(rect.left, along + half);
                break;
            default:
                arrow.moveTo(rect.right, along - half);
                arrow.lineTo(rect.right + lookLength, along);
                arrow.lineTo(rect.right, along + half);
                break;
        }
        arrow.close();
        path.addPath(arrow);
        paint.setColor(bubbleColor);
        // A shadow is set only when its colour is not fully transparent and its radius is
        // positive. Otherwise the shadow is cleared, so one from an earlier draw does not stay on
        // the shared paint.
        if (Color.alpha(shadowColor) > 0 && s > 0) {
            paint.setShadowLayer(s, shadowX, shadowY, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawPath(path, paint);
        // FrameLayout draws its children after onDraw, so they appear on top of the bubble.
        super.onDraw(canvas);
    }
}
