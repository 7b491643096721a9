/*
 * Shows a full-screen pager of images whose URLs, start position and snapchatTime come from intent
 * extras. init calls setupWindow and then setupPager. setupPager removes empty URLs, finishes at
 * once if none are left, clamps the position, and builds an adapter that makes one
 * PhotoViewFragment per URL, with every page sharing snapchatTime. The back icon and a page's
 * countdown both close the viewer through finish, which also plays the slide-out-to-bottom
 * animation.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.photoview.fragment.PhotoViewFragment;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.ArrayList;

import app.util.DensityUtils;
import app.util.Logger;

import theme.ThemeUtils;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    /**
     * Index of the page to open; setupPager clamps it into the list range.
     */
    private int position;
    /**
     * A raw list holding Strings. hasNoUrls rewrites it in place, and the adapter keeps a
     * reference to this same list.
     */
    private ArrayList urlList;

    private PhotoViewPagerAdapter adapter;

    HackyViewPager viewPager;

    View overlayView;

    RelativeLayout rootLayout;

    ImageView backView;

    private GestureDetector gestureDetector;

    /**
     * getItem reads this for every page, so all pages share one countdown length.
     */
    int snapchatTime;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_photo_view;
    }


    @Override
    public void onRequestFailed(int requestCode, String error) {
        super.onRequestFailed(requestCode, error);
    }

    @Override
    public void initViews() {
        backView = (ImageView) findViewById(ResourceIds.iv_back);
        viewPager = (HackyViewPager) findViewById(ResourceIds.view_page) ;
        overlayView= findViewById(ResourceIds.view_overlay);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        backView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setDarkStatusBar(this);
    }


    @Override
    public void applyThemeMode(int skinMode) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation applies to every close path, including
        // the back icon and a fragment's countdown.
        overridePendingTransition(0, AnimRes.slide_out_to_bottom);
    }


    @Override
    public void init() {
        setupWindow();
        setupPager();
    }

    private void setupPager() {
        // Missing extras leave urlList null, and hasNoUrls treats that as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            urlList = bundle.getStringArrayList("url_array");
            position = bundle.getInt("position", 0);
            snapchatTime = bundle.getInt("snapchat_time", 0);
        }
        if (hasNoUrls()) {
            Logger.log("url list is null");
            finish();
            return;
        }
        // With 3 URLs, a position of 5 becomes 2, and so does a position of -1. Any out-of-range
        // value opens the last image, not the first.
        if (position > urlList.size() - 1 || position < 0) {
            position = urlList.size() - 1;
        }
        adapter = new PhotoViewPagerAdapter(getSupportFragmentManager(), urlList);
        viewPager.setAdapter(adapter);
        // The listener does nothing here because this viewer tracks no index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set first, so the requested item exists when the pager moves to it.
        viewPager.setCurrentItem(position);
    }

    private void setupWindow() {
        // Needs rootLayout, which initViews binds.
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        // The activity is its own listener, and every callback below returns false or does
        // nothing.
        gestureDetector = new GestureDetector(this, this);
    }

    // Drops empty urls from the list and reports whether none are left.
    private boolean hasNoUrls() {
        // Entries that AppGlobal.isEmptyOrNull rejects are dropped. For example, if it rejects the
        // middle entry of ["a", x, "b"], the list becomes ["a", "b"] and the method returns false.
        if (urlList == null || urlList.size() == 0) {
            return true;
        } else {
            ArrayList validUrlList = null;
            for (String url : (ArrayList<String>) urlList) {
                if (!AppGlobal.isEmptyOrNull(url)) {
                    if (validUrlList == null) {
                        validUrlList = new ArrayList();
                    }
                    validUrlList.add(url);
                }
            }
            // The method clears and refills the same list object, so later uses of urlList see the
            // filtered contents.
            urlList.clear();
            if (validUrlList != null && validUrlList.size() > 0) {
                urlList.addAll(validUrlList);
            }
            return urlList.size() == 0;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    private class PhotoViewPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList urls;

        public PhotoViewPagerAdapter(FragmentManager fm, ArrayList urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // The null guard yields zero pages, but setupPager has already finished the activity
            // before an empty list could get here.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The cast is needed because the list is raw. Each page gets this activity's
            // snapchatTime.
            return PhotoViewFragment.newInstance((String) urls.get(position), snapchatTime);
        }
    }
}
