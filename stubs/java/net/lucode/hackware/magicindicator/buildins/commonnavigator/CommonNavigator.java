// Stand-in for MagicIndicator's CommonNavigator: a row of the adapter's tabs (equal widths in adjust mode) over its
// indicator; after each layout it hands the tabs' positions to the indicator and re-selects the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's CommonNavigator, which puts the tabs in a HorizontalScrollView and scrolls
 * to keep the current one in view, this stub lays them out in a plain frame with no scrolling.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final List<PositionData> positions = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { build(); }
    };
    private LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private int current, scrollState;

    public CommonNavigator(Context context) { super(context); }

    public void setAdjustMode(boolean adjust) { adjustMode = adjust; }

    public void setAdapter(CommonNavigatorAdapter a) {
        if (adapter == a) return;
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = a;
        if (a != null) a.registerDataSetObserver(observer);
        build();
    }

    private void build() {
        removeAllViews();
        indicator = null;
        positions.clear();
        if (adapter == null) return;
        Context c = getContext();
        FrameLayout indicatorBox = new FrameLayout(c);
        titles = new LinearLayout(c);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(titles, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView t = adapter.getTitleView(c, i);
            if (t instanceof View) titles.addView((View) t, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(c);
        if (indicator instanceof View) indicatorBox.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (current >= adapter.getCount()) current = 0;
        requestLayout();
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null || titles == null) return;
        positions.clear();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View v = titles.getChildAt(i);
            PositionData d = new PositionData();
            // Content edges are set to the tab's own bounds, while the library's CommonNavigator
            // takes them from the content bounds of a tab that implements
            // IMeasurablePagerTitleView.
            d.mLeft = d.mContentLeft = v.getLeft();
            d.mTop = d.mContentTop = v.getTop();
            d.mRight = d.mContentRight = v.getRight();
            d.mBottom = d.mContentBottom = v.getBottom();
            positions.add(d);
        }
        if (indicator != null) indicator.onPositionDataProvide(positions);
        if (scrollState == 0 && !positions.isEmpty()) { onPageSelected(current); onPageScrolled(current, 0f, 0); }
    }

    private IPagerTitleView title(int i) {
        return titles != null && i >= 0 && i < titles.getChildCount() && titles.getChildAt(i) instanceof IPagerTitleView ? (IPagerTitleView) titles.getChildAt(i) : null;
    }

    @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (adapter == null) return;
        int total = adapter.getCount();
        IPagerTitleView leaving = title(position), entering = title(position + 1);
        // The direction passed to onLeave and onEnter is always left to right here, while the
        // library's navigator works out which way the pager is moving.
        if (offset > 0f && leaving != null) leaving.onLeave(position, total, offset, true);
        if (offset > 0f && entering != null) entering.onEnter(position + 1, total, offset, true);
        if (indicator != null && !positions.isEmpty()) indicator.onPageScrolled(position, offset, offsetPixels);
    }

    @Override public void onPageSelected(int position) {
        current = position;
        if (adapter == null) return;
        int total = adapter.getCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView t = title(i);
            if (t == null) continue;
            if (i == position) t.onSelected(i, total); else t.onDeselected(i, total);
        }
        if (indicator != null && !positions.isEmpty()) indicator.onPageSelected(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override public void notifyDataSetChanged() { if (adapter != null) adapter.notifyDataSetChanged(); }

    @Override public void onAttachToMagicIndicator() { build(); }

    @Override public void onDetachFromMagicIndicator() {}
}
