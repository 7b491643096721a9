/*
 * Moves a stretched indicator image along a tab strip as a pager scrolls. setPositionData supplies
 * per-tab geometry. onPageScrolled slides the view's X between the current and next tab's left
 * edge by the scroll fraction and pins Y near the bottom. onPageSelected sizes the view's layout
 * params to the selected tab's span. mode chooses which edges are used: 0 uses the item edges plus
 * xOffset, 1 the content edges plus xOffset, and 2 a bar lineWidth wide centered on the item.
 * lineHeight and yOffset set the vertical placement in both callbacks.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import app.res.DrawableIds;
import app.util.Logger;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class ImagePagerIndicator extends AppCompatImageView implements IPagerIndicator {

    /**
     * Holds 0, 1 or 2, as setMode enforces, and starts at 0.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float xOffset;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * Per-tab geometry, read through FragmentContainerHelper.getImitativePositionData with the page index and the index
     * after it.
     */
    private List positionData;
    private RectF indicatorRect = null;

    public ImagePagerIndicator(@NonNull Context context) {
        super(context);
        init();
    }

    public ImagePagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public ImagePagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onPositionDataProvide(List dataList) {
        positionData = dataList;
    }

    /**
     * FIT_XY stretches the drawable to whatever size onPageSelected writes into the layout params.
     */
    public void init() {
        setScaleType(ScaleType.FIT_XY);
        setImageResource(DrawableIds.indicator);
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getMode() {
        return mode;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.log("onPageScrolled :onPageScrollStateChanged state=" + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionData == null || positionData.isEmpty()) {
            return;
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);
        float leftX;
        float nextLeftX;
        if (mode == 0) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
        } else if (mode == 1) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
        } else {
            // Centers the line on the item. For an item at left 100 and width 80 with lineWidth
            // 40, leftX is 100 + (80-40)/2 = 120.
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            float rightX = current.mLeft + (current.width() + lineWidth) / 2;
            float nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }
        setX(leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset));
        // Uses the view's own height, placing its top lineHeight plus yOffset above that height.
        setY(getHeight() - lineHeight - yOffset);
        Logger.log("onPageScrolled =" + position + ",positionOffset = " + positionOffset);
    }

    /**
     * Builds the selected tab's span. The next tab is blended in with a fraction of 0, so only the
     * current tab's left and right decide the rectangle.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.log("onPageScrolled =" + position + ",onPageSelected ~~~~~~~~~~~~~~~");
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionData, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionData, position + 1);
        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == 0) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else if (mode == 1) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else {
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }
        if (indicatorRect == null) {
            indicatorRect = new RectF();
        }
        indicatorRect.left = leftX + (nextLeftX - leftX) * 0;
        indicatorRect.right = rightX + (nextRightX - rightX) * 0;
        // The height comes out as exactly lineHeight, because (h - yOffset) - (h - lineHeight -
        // yOffset) = lineHeight.
        indicatorRect.top = getHeight() - lineHeight - yOffset;
        indicatorRect.bottom = getHeight() - yOffset;
        int width = (int) indicatorRect.width();
        int height = (int) indicatorRect.height();
        // Modifies the existing params object in place and asks for a layout when the size
        // changed, so the new size applies; an unchanged size asks for none, since the navigator
        // calls this after each of its layouts.
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean resized = params.width != width || params.height != height;
        params.width = width;
        params.height = height;
        if (resized) {
            requestLayout();
        }
    }

    /**
     * A null argument falls back to a linear interpolator, so the field never holds null.
     */
    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
        if (endInterpolator == null) {
            endInterpolator = new LinearInterpolator();
        }
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Any value other than 0, 1 or 2 throws IllegalArgumentException and leaves the previous mode
     * in place.
     */
    public void setMode(int mode) {
        if (mode == 2 || mode == 0 || mode == 1) {
            this.mode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    /**
     * A null argument falls back to a linear interpolator. onPageScrolled depends on this, since
     * it calls getInterpolation on the field.
     */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
        if (startInterpolator == null) {
            startInterpolator = new LinearInterpolator();
        }
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
