/*
 * Draws a translucent rounded rectangle with an opaque oval over it and a rounded outline on top,
 * all kept inside the padding. Every constructor chains into the three-argument one, which calls
 * initPaints, so the paints and rects exist before onDraw, setAlpha or setEffectType run. onDraw
 * reads the current paints on every frame, so the two setters only change paint state and then ask
 * for a redraw.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomRoundedRectWithEllipseView extends View {

    private RectF bounds;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint ovalPaint;
    /**
     * Holds 48dp converted to pixels once in initPaints, and is used for both the fill and the
     * outline so that their corners follow the same curve.
     */
    private float cornerRadius;
    private float strokeWidth;

    private RectF spareRect;
    public CustomRoundedRectWithEllipseView(Context context) {
        this(context, null);
    }

    private void initPaints(Context context) {
        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(0xFFFFBDD4);
        fillPaint.setAlpha(156);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        // 初始化描边画笔
        strokePaint = new Paint();
        strokePaint.setColor(0xFFFF4A80);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Holds 2dp in pixels and is kept in a field because onDraw insets both rects by this
        // width.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAlpha(180);
        // 初始化椭圆画笔
        ovalPaint = new Paint();
        ovalPaint.setColor(0xFFFFBDD4);
        ovalPaint.setStyle(Paint.Style.FILL);
        bounds = new RectF();
        spareRect = new RectF();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // 绘制矩形边框和圆角
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = width - getPaddingRight();
        float bottom = height - getPaddingBottom();

        // The outline rect is inset by half the stroke so that the stroke, which is centred on the
        // path, ends exactly at the padding edge. At density 3 the stroke is 6px, so on a
        // 300px-wide view with no padding the outline rect spans 3..297 and the stroke covers
        // 0..300.
        float halfStrokeWidth = strokeWidth / 2;
        float rectMaxLeft = left + halfStrokeWidth;
        float rectMaxTop = top + halfStrokeWidth;
        float rectMaxRight = right - halfStrokeWidth;
        float rectMaxBottom = bottom - halfStrokeWidth;

        RectF clipRect = new RectF(rectMaxLeft,rectMaxTop,rectMaxRight,rectMaxBottom);

        bounds.set(left, top, right, bottom);
        // The fill and oval are inset by the full stroke width, so they begin where the outline's
        // inner edge lies. In the example above that is 6..294, which leaves no gap and no
        // overlap.
        float strokeRectMaxLeft = left + strokePaint.getStrokeWidth();
        float strokeRectMaxTop = top + strokePaint.getStrokeWidth();
        float strokeRectMaxRight = right - strokePaint.getStrokeWidth();
        float strokeRectMaxBottom = bottom - strokePaint.getStrokeWidth();
        // The drawing order below matters: the opaque oval covers the middle of the translucent
        // fill, and the outline is painted last so that it stays on top.
        bounds.set(strokeRectMaxLeft, strokeRectMaxTop, strokeRectMaxRight, strokeRectMaxBottom);

        // 绘制填充矩形
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        // 绘制窄椭圆
        canvas.drawOval(bounds, ovalPaint);

        // 绘制描边
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * Takes an int, so this is an overload beside View.setAlpha(float) rather than a replacement
     * for it. It clamps only the top of the range and changes only the outline's alpha, leaving
     * the fill and oval as they are. postInvalidate lets a caller off the UI thread request the
     * redraw.
     */
    public void setAlpha(int alpha){
        if(alpha>255)alpha=255;
        try {
            if(alpha>255)
                alpha=255;
            if (strokePaint != null)
                strokePaint.setAlpha(alpha);
            postInvalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Value 0 and value 1 each pick a matched set of fill, outline and oval colours. Any other
     * value keeps the current colours but still triggers a redraw.
     */
    public void setEffectType(int effectType){
        int fillAlpha = fillPaint.getAlpha();
        int strokeAlpha = strokePaint.getAlpha();
        if(effectType == 0) {
            fillPaint.setColor(0xFFFFBDD4);
            strokePaint.setColor(0xFFFF4A80);
            ovalPaint.setColor(0xFFFFBDD4);
        }else if(effectType ==1){
            fillPaint.setColor(0xFFDAFFF8);
            strokePaint.setColor(0xFF58CEB7);
            ovalPaint.setColor(0xFFDAFFF8);
        }
        fillPaint.setAlpha(fillAlpha);
        strokePaint.setAlpha(strokeAlpha);
        postInvalidate();

    }
    public CustomRoundedRectWithEllipseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundedRectWithEllipseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }
}
