/*
 * Shows a row of fixed-size bars for a ViewPager, where the selected page is opaque and the other
 * pages fade to 0.3 alpha. setUpWidthViewPager takes an explicit bar width and height and creates
 * one BannerItemView2 per page. It keeps the bars in itemViews in child order and registers a page
 * listener. On each selection the listener walks every page, calling setLarge for the selected one
 * and setSmall for all others, so every bar is given a new target, not just the old and new pair.
 * applyColors recolors the whole row separately from the selection state.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicator3 extends LinearLayout {

    private static final String TAG = BannerIndicator.class.getSimpleName();
    private int gap;
    private int sliderWidth;
    private int sliderHeight;
    private int align;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int[] activeColors = new int[]{0xffffffff, 0xffff5886, 0xffff5886};
    private int[] inactiveColors = new int[]{0xffffffff, 0xffebe8f5, 0xffebe8f5};
    private Context context;
    private int selectedIndex = -1;
    private int previousIndex = -1;
    /**
     * Holds the same BannerItemView2 instances as the layout children, in the same order.
     * applyColors reads this list rather than the children.
     */
    private List itemViews = new ArrayList();

    public BannerIndicator3(Context context) {
        this(context, null);
    }

    public BannerIndicator3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the same styled attributes as BannerIndicator, but gap defaults to 16 px and align to
     * 0, which is CENTER. The sliderWidth and sliderHeight read here are overwritten by
     * setUpWidthViewPager.
     */
    public BannerIndicator3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        TypedArray typeArray = context.obtainStyledAttributes(attrs, StyleableAttrs.BannerIndicator);
        gap = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_gap, 16);
        sliderWidth = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_slider_width, 20);
        sliderHeight = (int) typeArray.getDimension(StyleableAttrs.BannerIndicator_slider_height, 12);
        align = typeArray.getInt(StyleableAttrs.BannerIndicator_sleider_align, 0);
        typeArray.recycle();
    }

    /**
     * Fades from the bar's current alpha to 1 over 618 ms rather than from a fixed start value, so
     * calling it on a bar that is already opaque, or in mid-animation, causes no jump. For an
     * out-of-range index, getChildAt returns null and the instanceof check fails.
     */
    private void setLarge(int index) {
        if (getChildAt(index) instanceof BannerItemView2) {
            AnimatorSet animatorSet = new AnimatorSet();
            BannerItemView2 itemView = (BannerItemView2) getChildAt(index);
            if (itemView != null) {
                ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(itemView, "alpha", itemView.getAlpha(), 1f);
                animatorSet.play(itemAlpha);
                animatorSet.setDuration(618);
                animatorSet.start();
            }
        }
    }

    /**
     * With selected true, the last bar gets 0xff000000 and the others get 0xff414141. With false,
     * every bar gets 0xffffffff. Any exception is printed and swallowed, and bars recolored before
     * it keep their new color.
     */
    public void applyColors(boolean selected) {
        try {
            if (itemViews != null) {
                int count = itemViews.size();
                for (int i = 0; i < count; i++) {
                    BannerItemView2 itemView = (BannerItemView2) itemViews.get(i);
                    if (itemView != null) {
                        if (selected) {
                            if (i == count - 1) {
                                itemView.applyColor(0xff000000);
                            } else {
                                itemView.applyColor(0xff414141);
                            }
                        } else {
                            if (i == count - 1) {
                                itemView.applyColor(0xffffffff);
                            } else {
                                itemView.applyColor(0xffffffff);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of setLarge: fades from the current alpha down to 0.3 over the same 618 ms.
     */
    public void setSmall(int index) {
        if (getChildAt(index) instanceof BannerItemView2) {
            AnimatorSet animatorSet = new AnimatorSet();
            BannerItemView2 itemView = (BannerItemView2) getChildAt(index);
            if (itemView != null) {
                ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(itemView, "alpha", itemView.getAlpha(), 0.3f);
                animatorSet.play(itemAlpha);
                animatorSet.setDuration(618);
                animatorSet.start();
            }
        }
    }

    /**
     * The width and height parameters replace the styled slider size even when the method returns
     * early for a pager with fewer than two pages, and the row and itemViews are cleared in that
     * case too. rectWidth is set to the full width, so a CENTER bar is drawn inset by half the
     * height at each end.
     */
    public void setUpWidthViewPager(ViewPager viewPager, int width, int height) {
        this.removeAllViews();
        itemViews.clear();
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.sliderWidth = width;
        this.sliderHeight = height;
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() < 2)
            return;
        selectedIndex = 0;
        this.viewPager = viewPager;
        //高，宽，间隔，颜色，方向
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            BannerItemView2 itemView = new BannerItemView2(getContext(), align);
            LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i > 0) {//index>0角标不在左边
                params.setMargins(gap, 0, 0, 0);
                // 0.3 is the alpha that setSmall fades to, so unselected bars start in their
                // resting state.
                itemView.setAlpha(0.3f);
            } else {
                params.setMargins(0, 0, 0, 0);
                itemView.setAlpha(1);
            }
            itemView.setLayoutParams(params);
            itemView.setRectWidth(width);
            addView(itemView);
            setLarge(0);
            itemViews.add(itemView);
        }

        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Loops over the adapter's current count. If there are more pages than bars, the
                // extra indexes fail the instanceof check and are skipped.
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    if (getChildAt(i) instanceof BannerItemView2) {
                        if (position == i) {
                            setLarge(i);
                        } else {
                            setSmall(i);
                        }
                    }
                }
                // Records the old and new selection after the animations have started.
                previousIndex = selectedIndex;
                selectedIndex = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

}
