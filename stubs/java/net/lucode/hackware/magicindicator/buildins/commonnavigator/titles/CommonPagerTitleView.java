// Stand-in for MagicIndicator's CommonPagerTitleView: a tab showing a given content view and passing its tab events
// to a listener.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Unlike MagicIndicator's class, this stub has no setContentView(layoutId) and no content-bounds
 * provider, and it does not report content bounds as a measurable title view.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);
        void onDeselected(int index, int totalCount);
        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) { super(context); }

    public void setContentView(View content) {
        removeAllViews();
        if (content != null) addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener l) { listener = l; }

    @Override public void onSelected(int index, int totalCount) { if (listener != null) listener.onSelected(index, totalCount); }

    @Override public void onDeselected(int index, int totalCount) { if (listener != null) listener.onDeselected(index, totalCount); }

    @Override public void onLeave(int index, int totalCount, float percent, boolean leftToRight) { if (listener != null) listener.onLeave(index, totalCount, percent, leftToRight); }

    @Override public void onEnter(int index, int totalCount, float percent, boolean leftToRight) { if (listener != null) listener.onEnter(index, totalCount, percent, leftToRight); }
}
