/*
 * Draws a row of pill-shaped page dots for a ViewPager and animates the selected one.
 * setUpWidthViewPager builds one BannerItemView per adapter page, sized from the styled slider
 * width and height with gap margins, then listens for page selection. Each change calls setLarge
 * on the new page and setSmall on the old one. setLarge tints the dot from colors by page index,
 * grows its rectWidth from 0 to computeTargetWidth and fades alpha from 0.4 to 1 over 618 ms, and
 * setSmall runs the reverse. currentPosition is the state shared by the listener and the
 * animations.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.res.StyleableAttrs;

public class BannerIndicator extends LinearLayout {

    private int gap;
    private int sliderWidth;
    private int sliderHeight;
    private int align;
    private int currentPosition;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Selected tint, indexed by page. A page at or past the array's length keeps whatever color
     * its dot already has when it is selected.
     */
    public int[] colors = {0xFFFF6BB1, 0xFF46DC7D, 0xFFF99A4F, 0xFF7EB5FF};

    /**
     * Replaces the tint table by reference. Only dots selected afterwards are affected, because
     * setLarge reads the table when each animation starts.
     */
    public void setPColor(int[] colors) {
        this.colors = colors;
    }

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When an attribute is absent, getDimension returns its default unchanged, so those defaults
     * are raw pixels. align defaults to 1, which is BannerItemView.RIGHT, so the dots grow
     * leftwards from their right edge.
     */
    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BannerIndicator);
        gap = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_gap, 10);
        sliderWidth = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_slider_width, 20);
        sliderHeight = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_slider_height, 12);
        align = typeArray.getInt(StyleableAttrs.BannerIndicator_sleider_align, 1);
        typeArray.recycle();
    }

    /**
     * The pager must already have its adapter, because the page count is read only here. The old
     * dots are removed first. With fewer than two pages the row stays empty and no listener is
     * attached.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        this.removeAllViews();
        if (this.viewPager != null && pageChangeListener != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() < 2)
            return;
        currentPosition = 0;
        this.viewPager = viewPager;
        //高，宽，间隔，颜色，方向
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // Every dot gets the same align, so computeTargetWidth gives them all the same grow
            // distance.
            BannerItemView itemView = new BannerItemView(getContext(), align);
            LayoutParams params = new LinearLayout.LayoutParams(sliderWidth, sliderHeight);
            // Only dots after the first get the leading gap, so n dots span n*sliderWidth +
            // (n-1)*gap. For example, 4 dots at the defaults take 4*20 + 3*10 = 110 px.
            if (i > 0) {//index>0角标不在左边
                params.setMargins(gap, 0, 0, 0);
                itemView.setAlpha(0.4f);
            } else {
                params.setMargins(0, 0, 0, 0);
                itemView.setAlpha(1);
            }
            itemView.setLayoutParams(params);
            addView(itemView);
            // Animates the first dot into its selected state: tint colors[0], rectWidth from 0 to
            // the target, and alpha from 0.4 to 1.
            setLarge(0);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (currentPosition != position) {
                    switchSelection(currentPosition, position);
                    currentPosition = position;
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 切换选中状态
     */
    private void switchSelection(int previousIndex, int selectedIndex) {
        setLarge(selectedIndex);
        setSmall(previousIndex);
    }

    /**
     * Does nothing when the index has no BannerItemView child, which includes out-of-range indexes
     * where getChildAt returns null. setColor does not invalidate the view. The redraw comes from
     * the per-frame setRectWidth calls of the grow animation.
     */
    private void setLarge(int index) {
        if (getChildAt(index) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            BannerItemView itemView = (BannerItemView) getChildAt(index);
            if (index >= 0 && index < colors.length)
                itemView.setColor(colors[index]);
            ValueAnimator big = createGrowAnimator(itemView);
            ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 0.4f, 1f);
            animatorSet.play(big).with(itemAlpha);
            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    /**
     * Shrinks the dot at index back to rectWidth 0 while fading the child at currentPosition from
     * alpha 1 to 0.4. When called from the listener, both refer to the previous page.
     */
    public void setSmall(int index) {
        if (getChildAt(index) instanceof BannerItemView) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(getChildAt(currentPosition), "alpha", 1, 0.4f);
            BannerItemView itemView = (BannerItemView) getChildAt(index);
            itemView.resetColor();
            ValueAnimator small = createShrinkAnimator(itemView);
            animatorSet.play(small).with(itemAlpha);
            animatorSet.setDuration(618);
            animatorSet.start();
        }
    }

    private ValueAnimator createGrowAnimator(BannerItemView view) {
        int targetWidth = computeTargetWidth(view);
        return ObjectAnimator.ofFloat(view, "rectWidth", 0, targetWidth);
    }

    /**
     * Gives the extra width beyond the round cap for each alignment. CENTER grows on both sides,
     * so it gets half: with sliderWidth 20 and sliderHeight 12 that is 4 per side, and onDraw then
     * spans 10-6-4 = 0 to 10+6+4 = 20, the full view. LEFT and RIGHT grow one way by 8, filling
     * 12+8 = 20. Any other location returns 0, so that dot never grows.
     */
    private int computeTargetWidth(BannerItemView view) {
        switch (view.getLocation()) {
            case BannerItemView.CENTER:
                return (sliderWidth - sliderHeight) / 2;
            case BannerItemView.LEFT:
                return sliderWidth - sliderHeight;
            case BannerItemView.RIGHT:
                return sliderWidth - sliderHeight;
            default:
                break;
        }
        return 0;
    }

    /**
     * Mirrors createGrowAnimator with the same target, so a grow followed by a shrink returns
     * rectWidth to exactly 0.
     */
    private ValueAnimator createShrinkAnimator(BannerItemView view) {
        int targetWidth = computeTargetWidth(view);
        return ObjectAnimator.ofFloat(view, "rectWidth", targetWidth, 0);
    }

}
