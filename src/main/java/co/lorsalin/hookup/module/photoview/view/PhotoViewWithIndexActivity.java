/*
 * Shows an image pager like PhotoViewActivity, with a "current/total" label and a report of the
 * last viewed index when it closes. Extras supply the URLs and the start position. setupPager
 * removes empty URLs, clamps the position, builds pages with the countdown off, and keeps
 * indexText and currentIndex in step through onPageSelected. Tapping the done text calls
 * finishWithResult, which puts currentIndex into a PhotoViewFinishEvent, passes it to EventBus.getDefault().post,
 * and then finishes.
 */
package co.lorsalin.hookup.module.photoview.view;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PhotoViewFinishEvent;
import co.lorsalin.hookup.module.photoview.fragment.PhotoViewFragment;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.ArrayList;

import app.util.Logger;

import theme.ThemeUtils;

public class PhotoViewWithIndexActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    private int position;
    private ArrayList urlList;

    private PhotoViewWithIndexPagerAdapter adapter;

    HackyViewPager viewPager;

    View overlayView;

    RelativeLayout rootLayout;

    FontSemiBoldTextView indexText;

    FontSemiBoldTextView doneText;

    /**
     * Starts at 0 and changes only in updateIndexText, so it always holds the page most recently
     * labelled.
     */
    private int currentIndex=0;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_photo_view_with_index;
    }

    private void finishWithResult(){
       // The event is built only on this path. Closing through finish directly, for example after
       // a failed setup, sends no index.
       PhotoViewFinishEvent event=new PhotoViewFinishEvent();
       event.setIndex(currentIndex);
       EventBus.getDefault().post(event);
       finish();
    }


    @Override
    public void onRequestFailed(int requestCode, String error) {
        super.onRequestFailed(requestCode, error);
    }

    @Override
    public void initViews() {
        indexText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_index);
        doneText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_done);
        viewPager = (HackyViewPager) findViewById(ResourceIds.view_page);
        overlayView = (View) findViewById(ResourceIds.view_overlay);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        // Only doneText gets a click listener here, so it is the view that reaches onClick.
        doneText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        // Unlike PhotoViewActivity, this uses a transparent bar with light mode.
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }


    @Override
    public void applyThemeMode(int skinMode) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimRes.slide_out_to_bottom);
    }


    @Override
    public void init() {
        prepareViews();
        setupPager();
    }

    private void prepareViews() {

    }

    private void setupPager() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            urlList = bundle.getStringArrayList("url_array");
            // No "snapchat_time" is read, because pages here always get -1.
            position = bundle.getInt("position", 0);
        }
        if (hasNoUrls()) {
            Logger.log("url list is null");
            finish();
            return;
        }
        // Same clamp as PhotoViewActivity: with 4 URLs, positions 7 and -2 both become 3.
        if (position > urlList.size() - 1 || position < 0) {
            position = urlList.size() - 1;
        }
        adapter = new PhotoViewWithIndexPagerAdapter(getSupportFragmentManager(), urlList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, so the label and currentIndex follow each swipe.
                updateIndexText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(position);
        // A fresh ViewPager already shows item 0, so setCurrentItem(0) fires no onPageSelected.
        // This direct call sets the first label and currentIndex in every case.
        updateIndexText(position);
    }

    // Drops empty urls from the list and reports whether none are left.
    private boolean hasNoUrls() {
        if (urlList == null || urlList.isEmpty()) {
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
            urlList.clear();
            if (validUrlList != null && validUrlList.size() > 0) {
                urlList.addAll(validUrlList);
            }
            return urlList.size() == 0;
        }
    }
    /**
     * For position 2 in a list of 5 URLs, the label reads "3/5" and currentIndex becomes 2. When
     * urlList is null, neither the label nor currentIndex changes.
     */
    private void updateIndexText(int position){
        if(urlList!=null) {
            String desc = (position + 1) + "/" + urlList.size();
            indexText.setText(desc);
            currentIndex=position;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The back and done ids lead to the same result: the index is reported and the activity
        // finishes.
        if (viewId == ResourceIds.iv_back) {
            finishWithResult();
        }
        if(viewId==ResourceIds.tv_done){
            finishWithResult();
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

    private class PhotoViewWithIndexPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList urls;

        public PhotoViewWithIndexPagerAdapter(FragmentManager fm, ArrayList urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Passing -1 fails the positive check in PhotoViewFragment.startCountDown, so these
            // pages never count down or close the activity on their own.
            return PhotoViewFragment.newInstance((String) urls.get(position),-1);
        }
    }
}
