/*
 * Shows one profile avatar. It inflates a layout and sizes a cover view to fill the screen height
 * left below the avatar when the avatar is scaled to screen width. setAvatar then either loads the
 * image through GlideImageLoader, with a progress spinner, or shows a NoPhotoView placeholder on a
 * gradient background. Left and right page views pass taps to the shared OnAvatarPageClickListener
 * once setLeftAndRightClickListener has attached their click handlers. The context must be an
 * Activity, because initView casts it to read the screen size.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.NoPhotoView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import app.util.DensityUtils;
import app.util.GradientUtils2;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 用户详情资料公共自定义控件
 * <p>
 * 1.头像控件
 */
public class CommonAvatarView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private ImageView avatarView;

    private ProgressBar progressBar;

    private RelativeLayout rootLayout;

    private NoPhotoView noPhotoView;

    private View leftPageView, rightPageView, coverView;

    private int avatarRequestId;



    public CommonAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CommonAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonAvatarView(Context context) {
        super(context);
        initView(context, null);
    }


    /**
     * Called from every constructor. It finds all child views before any setter can use them.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, LayoutRes.layout_common_avatar, this);
        avatarView = findViewById(ResourceIds.iv_avatar);
        progressBar = findViewById(ResourceIds.progress);
        rootLayout = findViewById(ResourceIds.layout_root);
        noPhotoView = findViewById(ResourceIds.no_photo_view);

        //头像控件监听
        avatarView.setOnClickListener(this);

        coverView = findViewById(ResourceIds.view_cover_1);
        leftPageView = findViewById(ResourceIds.view_page_left);
        rightPageView = findViewById(ResourceIds.view_page_right);

        //需要减去标题+状态栏
        int imgW = AppGlobal.getCardW1();
        int imgH = AppGlobal.getCardH1();

        //屏幕可显示高度
        DensityUtils.ScreenInfo screenInfo = DensityUtils.getScreenInfo((Activity) context);
        int screenW = screenInfo.getWidth();
        int screenH = screenInfo.getHeight();

        // Height of the avatar when scaled to full screen width with its aspect ratio kept. An
        // image of 750x1000 on a 1080 px wide screen gives 1000*1080/750 = 1440. Multiplying
        // before dividing keeps integer precision, and an imgW of 0 would throw
        // ArithmeticException.
        int avatarH = imgH * screenW / imgW;

        int titleH = DensityUtils.getStatusBarHeight(context);
        int coverTopH = DensityUtils.dp2px(context, 30);

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // The cover takes the screen height left after the avatar, the status bar and a 30 dp top
        // margin. With a screen height of 2340, avatarH 1440, a status bar of 80 and 30 dp = 90
        // px, the cover is 730 px.
        layoutParam.height = screenH - avatarH - titleH - coverTopH;
        coverView.setLayoutParams(layoutParam);
    }


    /**
     * An empty or null url, as judged by AppGlobal.isEmptyOrNull, selects the placeholder branch,
     * and gender is passed to NoPhotoView. Otherwise the image loads asynchronously. Any exception
     * is caught and printed, so a failing step leaves the earlier steps' visibility changes in
     * place.
     */
    public void setAvatar(String url, String bg, String gender) {
        try {
            if (AppGlobal.isEmptyOrNull(url)) {
                if (rootLayout != null) {
                    if (AppGlobal.isDarkMode()) {
                        // The placeholder background is the dark gradient when
                        // AppGlobal.isDarkMode() is true and the normal one otherwise.
                        rootLayout.setBackgroundResource(DrawableIds.bg_no_photo_gradient_dark);
                    } else {
                        rootLayout.setBackgroundResource(DrawableIds.bg_no_photo_gradient);
                    }
                }
                if (noPhotoView != null) {
                    noPhotoView.setVisibility(VISIBLE);
                    noPhotoView.setGender(gender);
                }
                if (avatarView != null) avatarView.setVisibility(GONE);
                if (progressBar != null) progressBar.setVisibility(GONE);
            } else {

                // Hides a placeholder left by an earlier empty-url call, since the same view can
                // be given a new avatar.
                noPhotoView.setVisibility(GONE);
                if (rootLayout != null) {
                    // The background is replaced only when a colour string is supplied; otherwise
                    // the previous background stays.
                    if (!TextUtils.isEmpty(bg)) {
                        rootLayout.setBackground(GradientUtils2.createRoundedGradient(
                                0, bg, true, 0
                        ));
                    }
                }

                if (progressBar != null && avatarView != null) {
                    // The spinner stays visible until the loader reports either a ready image or a
                    // failure.
                    progressBar.setVisibility(VISIBLE);
                    avatarView.setVisibility(VISIBLE);
                    final int requestId = ++avatarRequestId;
                    GlideImageLoader.displayImage(
                            context, url, null,
                            -1, -1,
                            new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation source) {
                                    onImageReady(resource, source);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // On failure only the spinner is hidden; avatarView keeps
                                    // whatever drawable it had before.
                                    if (requestId == avatarRequestId) {
                                        progressBar.setVisibility(GONE);
                                    }
                                }

                                // Helper that onResourceReady calls. It sets the drawable and
                                // hides the spinner, and catches errors so that a failing set does
                                // not reach the loader.
                                public void onImageReady(GlideDrawable resource, GlideAnimation source) {
                                    if (avatarView != null && requestId == avatarRequestId) {
                                        try {
                                            avatarView.setImageDrawable(resource);
                                            progressBar.setVisibility(GONE);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OnAvatarPageClickListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * A single listener shared by both setters. setOnCommonAvatarListener only replaces it, so
     * page taps reach it only after setLeftAndRightClickListener has attached the click handlers
     * at least once.
     */
    private OnAvatarPageClickListener listener;


    public OnAvatarPageClickListener getOnCommonAvatarListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    /**
     * 设置左边右边点击
     */
    public void setLeftAndRightClickListener(OnAvatarPageClickListener listener) {
        this.listener = listener;
        leftPageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, not the argument, so a later
                // setOnCommonAvatarListener call redirects taps and null silences them.
                if (CommonAvatarView.this.listener != null) {
                    CommonAvatarView.this.listener.onLeftClick();
                }
            }
        });

        rightPageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonAvatarView.this.listener != null) {
                    CommonAvatarView.this.listener.onRightClick();
                }
            }
        });
    }


    public void setOnCommonAvatarListener(OnAvatarPageClickListener imageListener) {
        this.listener = imageListener;
    }


}
