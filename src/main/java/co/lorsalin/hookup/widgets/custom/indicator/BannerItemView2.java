/*
 * Draws one indicator bar as a rounded rectangle whose corner radius is half the view height. It
 * works like BannerItemView except in CENTER, where the bar starts half a height in from the left
 * and ends half a height before rectWidth. BannerIndicator3 sets rectWidth once to the bar width,
 * then only animates alpha and recolors through applyColor.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BannerItemView2 extends View {
    public static final int CENTER = 0;
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    /**
     * Defaults to CENTER. BannerIndicator3 passes its align through the location constructor.
     */
    private int location = CENTER;//方向
    private int color = 0xffffffff;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float rectWidth;

    public BannerItemView2(Context context) {
        super(context);
        paint.setColor(color);
    }

    public BannerItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }

    public BannerItemView2(Context context, int location) {
        this(context);
        this.location = location;
    }

    /**
     * Stores and applies the color, then schedules a redraw with postInvalidate, which may be
     * called off the UI thread.
     */
    public void applyColor(int color) {
        this.color = color;
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidth();
        int height = getHeight();
        switch (location) {
            case CENTER:
                // inset by half the height on both sides of rectWidth
                rect.left = height / 2f;
                // For example, with rectWidth 40 and height 12 the bar runs from 6 to 34, so it is
                // 28 px long and centered in a 40 px view. rectWidth must be at least the height
                // for the bar to have any length.
                rect.right = rectWidth - rect.left;
                rect.top = 0;
                rect.bottom = height;
                break;
            // LEFT and RIGHT use the same layout as BannerItemView: rectWidth added beyond one cap
            // the size of the height.
            case LEFT:
                rect.left = 0;
                rect.right = getHeight() + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            case RIGHT:
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                rect.top = 0;
                rect.bottom = getHeight();
                break;
        }
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    public int getLocation() {
        return location;
    }

    /**
     * Unlike applyColor, this does not invalidate the view, so the change appears on the next
     * draw.
     */
    public void setColor(int color) {
        if(paint!=null) {
            this.color = color;
            paint.setColor(this.color);
        }
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    /**
     * Named to match an animated "rectWidth" property. It invalidates so the bar redraws at its
     * new length.
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }
}
