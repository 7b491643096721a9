/*
 * Draws a filled rounded rectangle with a triangular arrow behind a FrameLayout's children, using
 * the padding on one side as the space for the arrow. init reads the fill color, corner radius,
 * direction (1 left, 2 top, 3 right, 4 bottom) and an offset along the edge. onSizeChanged insets
 * the bubble by the padding and puts the arrow's base point at the middle of the chosen edge,
 * shifted by the offset. onDraw then fills one path that holds both the rectangle and the
 * triangle.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.StyleableAttrs;

public class BubbleLayout extends FrameLayout {

    private Paint paint;
    private Path path;
    private Path spareArrowPath;
    private RectF bubbleRect;
    /**
     * Centre of the arrow's base on the bubble edge; it is (0,0) until the first onSizeChanged,
     * which onDraw treats as not ready.
     */
    private Point arrowPoint;
    private int radius;
    private int direction;
    /**
     * Pixel shift of the arrow along its edge: positive moves right for top and bottom arrows and
     * down for left and right arrows.
     */
    private int triangleOffset;

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds the offset to the current point, so each call shifts it again; setTriangleOffset(20)
     * called twice moves the arrow 40px until the next size change recomputes it from the centre.
     */
    private void offsetArrow() {
        switch (direction) {
            case 2: // top
                arrowPoint.x += triangleOffset;
                break;
            case 1: // left
            case 3: // right
                arrowPoint.y += triangleOffset;
                break;
            case 4: // bottom
                arrowPoint.x += triangleOffset;
                break;
        }
    }

    /**
     * The arrow reaches half the bottom padding below the bubble. For example, with paddingBottom
     * 20 and base (100,180) the triangle runs from (110,180) to the tip (100,190) and back to
     * (90,180). With zero padding nothing at all is drawn, not even the rectangle.
     */
    private void drawBottomArrow(@NonNull Canvas canvas) {
        int paddingBottom = getPaddingBottom();
        if (paddingBottom == 0) {
            return;
        }
        path.reset();
        path.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + paddingBottom / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingBottom / 2);
        path.lineTo(arrowPoint.x - paddingBottom / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * The tip points left by half of paddingLeft, and the base spans the same amount above and
     * below the base point.
     */
    private void drawLeftArrow(@NonNull Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        if (paddingLeft == 0) {
            return;
        }
        path.reset();
        path.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - paddingLeft / 2);
        path.lineTo(arrowPoint.x - paddingLeft / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingLeft / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Mirrors the left arrow, pointing right by half of paddingRight.
     */
    private void drawRightArrow(@NonNull Canvas canvas) {
        int paddingRight = getPaddingRight();
        if (paddingRight == 0) {
            return;
        }
        path.reset();
        path.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - paddingRight / 2);
        path.lineTo(arrowPoint.x + paddingRight / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + paddingRight / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * The tip rises half of paddingTop above the bubble's top edge.
     */
    private void drawTopArrow(@NonNull Canvas canvas) {
        int paddingTop = getPaddingTop();
        if (paddingTop == 0) {
            return;
        }
        path.reset();
        path.addRoundRect(bubbleRect, radius, radius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + paddingTop / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y - paddingTop / 2);
        path.lineTo(arrowPoint.x - paddingTop / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.BubbleLayout);
        // Opaque white unless the XML gives a background color.
        int bgColor = ta.getColor(StyleableAttrs.BubbleLayout_bl_background_color, 0xFFFFFFFF);
        ta.getColor(StyleableAttrs.BubbleLayout_bl_shadow_color, Color.parseColor("#999999"));
        int defShadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4,
                getResources().getDisplayMetrics());
        ta.getDimensionPixelSize(StyleableAttrs.BubbleLayout_bl_shadow_size, defShadowSize);
        this.radius = ta.getDimensionPixelSize(StyleableAttrs.BubbleLayout_bl_radius, 0);
        // 1 = left, 2 = top, 3 = right, 4 = bottom
        this.direction = ta.getInt(StyleableAttrs.BubbleLayout_bl_direction, 4);
        this.triangleOffset = ta.getDimensionPixelOffset(StyleableAttrs.BubbleLayout_bl_offset, 0);
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        path = new Path();
        spareArrowPath = new Path();
        bubbleRect = new RectF();
        arrowPoint = new Point();
        // FrameLayout skips onDraw by default, so without this the bubble would never be painted.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until layout has placed the arrow on positive coordinates.
        if (arrowPoint.x <= 0 || arrowPoint.y <= 0) {
            return;
        }
        switch (direction) {
            case 2: // top
                drawTopArrow(canvas);
                break;
            case 1: // left
                drawLeftArrow(canvas);
                break;
            case 3: // right
                drawRightArrow(canvas);
                break;
            case 4: // bottom
                drawBottomArrow(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The padding on every side is left outside the bubble, which leaves room for the arrow on
        // its side.
        bubbleRect.left = getPaddingLeft();
        bubbleRect.top = getPaddingTop();
        bubbleRect.right = w - getPaddingRight();
        bubbleRect.bottom = h - getPaddingBottom();
        switch (direction) {
            case 2: // top
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case 1: // left
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case 3: // right
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
            case 4: // bottom
                arrowPoint.x = w / 2;
                arrowPoint.y = h - getPaddingBottom();
                break;
        }
        // The offset is applied after the centre is recomputed, so after a size change it counts
        // once.
        if (triangleOffset != 0) {
            offsetArrow();
        }
    }

    /**
     * Shifts the current arrow point by the new value and redraws.
     */
    public void setTriangleOffset(int triangleOffset) {
        this.triangleOffset = triangleOffset;
        offsetArrow();
        invalidate();
    }

}
