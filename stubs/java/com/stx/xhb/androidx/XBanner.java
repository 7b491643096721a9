// Stand-in for XBanner: a ViewPager with one page per model, each inflated from the given layout and filled by the
// adapter's loadBanner; page changes go to the listener set on it.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private int layoutResId;
    private XBannerAdapter adapter;
    private ViewPager.OnPageChangeListener pageListener;
    private int pageChangeDuration = 1000;

    public XBanner(Context context) { this(context, null); }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return models.size(); }

            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override public Object instantiateItem(ViewGroup container, int position) {
                View v = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
                container.addView(v);
                if (adapter != null) adapter.loadBanner(XBanner.this, models.get(position), v, position);
                return v;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }

            @Override public int getItemPosition(Object object) { return POSITION_NONE; }
        });
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> list) {
        this.layoutResId = layoutResId;
        models.clear();
        if (list != null) models.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter a) {
        adapter = a;
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * The value is stored but nothing reads it; XBanner uses it as the duration of the page-switch
     * animation.
     */
    public void setPageChangeDuration(int ms) { pageChangeDuration = ms; }

    /**
     * The transformer argument is ignored and any page transformer is cleared, so pages always
     * slide plainly, unlike XBanner, which applies the chosen effect.
     */
    public void setPageTransformer(Transformer transformer) { pager.setPageTransformer(true, null); }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = l;
        if (l != null) pager.addOnPageChangeListener(l);
    }

    public ViewPager getViewPager() { return pager; }

    public int getBannerCurrentItem() { return pager.getCurrentItem(); }

    public void setBannerCurrentItem(int position) { pager.setCurrentItem(position); }
}
