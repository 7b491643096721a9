/*
 * Draws one indicator dot as a rounded rectangle whose corner radius is half the view height. At
 * rectWidth 0 the dot is a circle whose diameter equals the height, and it stretches into a pill
 * as rectWidth rises. location picks the anchor: CENTER extends rectWidth on both sides of the
 * middle, LEFT extends rightwards from the left edge, and RIGHT extends leftwards from the right
 * edge. BannerIndicator animates rectWidth and alpha through their setters.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BannerItemView extends View {
    public static final int CENTER = 0;
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    /**
     * A value other than CENTER, RIGHT or LEFT matches no case in onDraw, so rect keeps its
     * previous bounds, which are empty on the first draw.
     */
    private int location = 0;//方向
    private int color = 0xffffffff;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float rectWidth;

    public BannerItemView(Context context) {
        super(context);
        paint.setColor(color);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }

    public BannerItemView(Context context, int location) {
        this(context);
        this.location = location;
    }

    /**
     * Reapplies the stored color field to the paint.
     */
    public void resetColor() {
        setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        switch (location) {
            case CENTER:
                // rect is not clamped to the view. For example, with width 20 and height 12, any
                // rectWidth above (20-12)/2 = 4 draws past both edges.
                rect.left = width / 2f - getHeight() / 2f - rectWidth;
                rect.right = width / 2f + getHeight() / 2f + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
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
     * Changes only the paint and does not invalidate the view, so the new color shows on the next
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
     * ObjectAnimator's "rectWidth" property calls this setter, so its name must match that string.
     * The invalidate call makes each animation frame redraw.
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }
}
