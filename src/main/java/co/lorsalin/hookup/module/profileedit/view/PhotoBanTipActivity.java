/*
 * Shows a tip as a bottom sheet over a transparent window and closes the screen once the sheet is
 * hidden. init sizes the top touch strip and sets the AppGlobal photo-ban guide flag. It then
 * registers a global layout listener on the decor view. On the first layout pass after that, the
 * listener wraps rootLayout in a BottomSheetBehavior, collapses it to the root's full measured
 * height and removes itself. From then on the got-it button and back press both close the screen
 * by hiding the sheet, and the sheet callback calls finish when it reports STATE_HIDDEN.
 */
package co.lorsalin.hookup.module.profileedit.view;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.GotItEvent;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

public class PhotoBanTipActivity extends BaseActivity implements View.OnClickListener, BaseView {

    FontSemiBoldTextView gotItText;
    View topTouchView;
    RelativeLayout rootLayout;

    /**
     * Stays null until the first global layout pass. onClick and onBackPressed branch on it, so
     * before that point only the button can close the screen, and it does so by calling finish
     * directly.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    public int windowHeight = 0;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_photo_ban_tip;
    }

    private void setupWindow() {
    }


    private void setupExtras() {
        getIntent().getExtras();
        AppGlobal.setShowPhotoBannedGuide(true);
    }

    @Override
    public void initViews() {
        gotItText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_got_it);
        topTouchView = findViewById(ResourceIds.view_top_touch);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        gotItText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    @Override
    public void applyLightModeTheme() {
    }

    @Override
    public void applyThemeMode(int themeModeResolved) {
    }

    @Override
    public void onRequestFailed(int requestType, String ret) {
        super.onRequestFailed(requestType, ret);

    }

    /**
     * 调整顶部透明布局的高度
     */
    private void adjustTopTouchHeight() {
        // The cast assumes topTouchView sits inside a LinearLayout; params of any other type would
        // throw ClassCastException. The height is the status bar height plus 10dp in pixels, e.g.
        // a 72px status bar plus a dp2px result of 30px gives 102px.
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) topTouchView.getLayoutParams();
        layoutParams.height = DensityUtils.getStatusBarHeight(this)+DensityUtils.dp2px(this, 10.0F);
        topTouchView.setLayoutParams(layoutParams);

        AppGlobal.isDarkMode();
    }



    @Override
    public void onClick(View v) {
        // Posts a new GotItEvent through EventBus.getDefault().post, then asks the sheet to hide. The actual finish
        // happens in the sheet callback once STATE_HIDDEN is reported.
        if (v.getId() == ResourceIds.tv_got_it) {
            GotItEvent event = new GotItEvent();
            EventBus.getDefault().post(event);
            if (bottomSheetBehavior!=null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                finish();
            }
        }
    }

    /**
     * 布局完成后初始化底部弹窗
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass until the listener is removed. The visible frame height
            // computed here is only logged.
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int height = (r.top + r.height());
            Logger.log("[KB]原始的窗口高度 height = " + height);
            Logger.log("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            // The null check on bottomSheetBehavior, together with removing the listener first,
            // means the sheet is set up only once. Reading rootLayout's measured height here,
            // after a layout pass, is why a real height is available.
            if (rootLayout != null && bottomSheetBehavior == null) {
                removeLayoutListener();
                int rh = rootLayout.getMeasuredHeight();
                bottomSheetBehavior = BottomSheetBehavior.from(rootLayout);
                // A peek height equal to the root's height makes the collapsed state show the
                // whole layout, so no separate expand step is needed.
                bottomSheetBehavior.setPeekHeight(rh);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        Logger.log("[BottomSheet] newState=" + newState);
                        // Both the button and back press reach this point by hiding the sheet, so
                        // finish is called in this one place.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            Logger.log("[BottomSheet]关闭！！！");
                            PhotoBanTipActivity.this.finish();
                        }

                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            }
        }
    };

    /**
     * 添加布局变化监听
     */
    public void addLayoutListener() {
        // Once removeLayoutListener has nulled the field this does nothing, so calling it again
        // after the sheet is built cannot register a second listener.
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void init() {
        // The listener is added last, so the sheet is created on the first layout pass after the
        // strip height and the flag are set.
        adjustTopTouchHeight();
        setupExtras();
        setupWindow();
        addLayoutListener();
    }

    /**
     * 移除布局监听器
     */
    public void removeLayoutListener() {
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Nulling the field makes later add and remove calls no-ops.
            layoutListener = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the window exit animation, so the sheet's own hide motion is the
        // only one visible.
        this.overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        // Back press never calls finish directly; it only hides the sheet and relies on the
        // callback. Before the sheet exists, back press therefore has no effect.
        if (bottomSheetBehavior!=null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void releaseResources() {
        // presenter is created in initData; detaching it here ends its link to this view.
        if (presenter!=null) {
            presenter.detachView();
        }
    }

    public PresenterContract presenter;
}
