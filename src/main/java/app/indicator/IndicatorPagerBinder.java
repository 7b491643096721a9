/*
 * Wires a ViewPager to a MagicIndicator by relaying every page-change callback with its arguments
 * unchanged, so the indicator tracks scroll state, offsets and selection.
 */
package app.indicator;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * ViewPager与MagicIndicator绑定辅助类
 */
public abstract class IndicatorPagerBinder {

    /**
     * 将ViewPager的页面变化事件转发给MagicIndicator
     *
     * @param indicator  MagicIndicator
     * @param viewPager  ViewPager
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Each call adds a new listener and none is removed here, so binding the same pair twice
        // forwards every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
