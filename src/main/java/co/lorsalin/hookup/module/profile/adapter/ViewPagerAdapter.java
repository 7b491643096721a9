/*
 * Pages a ViewPager through prebuilt View objects. instantiateItem adds the view at that index to
 * the container and returns the same view as the page key. That is why isViewFromObject can
 * compare by identity.
 */
package co.lorsalin.hookup.module.profile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List views;

    public ViewPagerAdapter(List views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object
            object) {
        if (views != null){
            // The view is looked up again by position, so the list must not be reordered while
            // pages are attached.
            container.removeView((View)views.get(position));
        }
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object
            o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View)views.get(position));
        return views.get(position);
    }

}
