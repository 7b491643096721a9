/*
 * Shows one image from a URL in a zoomable PhotoView and, when snapchatTime is positive, runs a
 * countdown whose end closes the hosting activity. newInstance stores the arguments,
 * parseArguments reads them back into url and snapchatTime, and initData binds the three views
 * from rootView. setListeners then calls loadImage, which dereferences photoView, so initData must
 * run before it. The image callback calls showImage, which sets the drawable, hides the progress
 * bar and starts the countdown. onDestroy cancels any running countdown.
 */
package co.lorsalin.hookup.module.photoview.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CountDownView;

import com.bm.library.PhotoView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import app.util.Logger;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

public class PhotoViewFragment extends BaseFragment {

    /**
     * Becomes "" when the bundle lacks "url"; stays null when there are no arguments at all.
     */
    private String url;
    /**
     * Zero or less turns the countdown off; PhotoViewWithIndexActivity always passes -1.
     */
    private int snapchatTime;

    PhotoView photoView;

    ProgressBar progressBar;

    CountDownView countDownView;

    private boolean imageShown;

    private boolean countDownStarted;

    /**
     * The keys "url" and "snapchat_time" must match the ones parseArguments reads.
     */
    public static PhotoViewFragment newInstance(String url, int snapchatTime) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("snapchat_time", snapchatTime);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startCountDown() {
        // All conditions must hold, so -1 or 0 leaves the countdown view in its layout state and
        // never starts it, and a started countdown is not restarted.
        if (snapchatTime > 0 && countDownView != null && !countDownStarted) {
            countDownStarted = true;
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start(snapchatTime);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_photo_view;
    }

    @Override
    public void onRequestFailed(int requestCode, String error) {
        super.onRequestFailed(requestCode, error);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListeners() {
        // The image request is started here rather than in lazyLoad, so it begins as soon as
        // listeners are set up.
        loadImage();
    }

    @Override
    public void initData() {
        photoView = rootView.findViewById(ResourceIds.photo_view);
        progressBar = rootView.findViewById(ResourceIds.pb_loading);
        countDownView = rootView.findViewById(ResourceIds.countDownView);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        // Without a bundle, url stays null and snapchatTime stays 0, so no countdown runs.
        if (bundle != null) {
            url = bundle.getString("url", "");
            snapchatTime = bundle.getInt("snapchat_time", 0);
        }
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {
        if (imageShown) {
            startCountDown();
        }
    }

    public void loadImage() {
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.enable();
        // The SimpleTarget object passed here receives the result in onResourceReady, which casts the data to GlideDrawable and
        // hands it to showImage.
        GlideImageLoader.displayImage(
                getContext(),
                url,
                null,
                -1,
                -1,
                new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object data, GlideAnimation dataSource) {
                        showImage((GlideDrawable) data, dataSource);
                    }

                    public void showImage(GlideDrawable result, GlideAnimation source) {
                        try {
                            // The drawable is set only when both views are bound; startCountDown
                            // runs only while this page is shown and does its own checks.
                            if (photoView != null && progressBar != null) {
                                photoView.setImageDrawable(result);
                                progressBar.setVisibility(View.GONE);
                            }
                            imageShown = true;
                            if (getUserVisibleHint()) {
                                startCountDown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // 设置倒计时
        if (snapchatTime > 0) {
            countDownView.setOnCountDownListener(new CountDownView.OnCountDownListener() {
                @Override
                public void onStart() {
                    Logger.log("开始倒计时！！");
                }

                @Override
                public void onFinish() {
                    // Finishing the host activity closes the whole viewer, not just this page.
                    try {
                        if (countDownView != null) {
                            countDownView.setVisibility(View.GONE);
                            Logger.log("倒计时结束！！");
                        }
                        if (getBaseActivity() != null) {
                            getBaseActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped before the fragment is torn down, so its onFinish cannot close
        // the activity afterwards.
        if (countDownView != null) {
            countDownView.cancel();
        }
        super.onDestroy();
    }
}
