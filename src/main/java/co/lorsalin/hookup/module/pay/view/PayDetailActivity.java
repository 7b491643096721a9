/*
 * Shows the current subscription as a bottom sheet. init fills the header and the extra-flips item
 * from the edition flag, fills the plan length and expiry date from AppGlobal, then registers a
 * layout listener and applies the theme. On the first layout pass that listener attaches a
 * BottomSheetBehavior to the root layout, with the peek height equal to the root's full measured
 * height. The sheet is hidden by a swipe or by the back key, and hiding it finishes the activity
 * with no transition. The presenter is created in initData and detached in releaseResources.
 */
package co.lorsalin.hookup.module.pay.view;

import android.graphics.Rect;
import android.os.BaseBundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.PlusItemView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

/**
 * Bottom sheet showing the current Plus plan and its benefits.
 */
public class PayDetailActivity extends BaseActivity implements BaseView {

    public int windowHeight = 0;
    public PresenterContract presenter;
    LinearLayout layoutBg;
    RelativeLayout detailLayout;
    View topTouchView;
    FontRegularTextView2 monthText;

    FontSemiBoldTextView monthUnitText;
    FontSemiBoldTextView expiredText;
    RelativeLayout rootLayout;
    FontBoldTextView2 kasualTitle;
    PlusItemView superFlipsItem;
    PlusItemView boostItem;
    PlusItemView advFilterItem;
    PlusItemView viewMoreMatchesItem;
    PlusItemView whoLikesYouItem;
    PlusItemView changeLocationItem;
    PlusItemView readReceiptsItem;
    PlusItemView chatItem;
    PlusItemView viewActiveStatusItem;
    PlusItemView privacyItem;
    PlusItemView standOutItem;
    PlusItemView rewindItem;
    PlusItemView exploreActiveUserItem;

    /**
     * Null until the first layout pass has run. That null also blocks a second setup in the
     * listener, and makes back presses do nothing before the sheet exists.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set to -1 when the extras lack an "id" key; it stays 0 when there are no extras at all.
     */
    private long planId;

    /**
     * Nulled by removeGlobalLayoutListener once it has fired, so any later add or remove call does
     * nothing.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            // display window size for the app layout
            Rect rect = new Rect();
            // The visible frame is only logged; the peek height below comes from the root layout,
            // not from this rect.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            Logger.log("[KB]原始的窗口高度 height = " + (rect.height() + rect.top));
            Logger.log("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            // Runs once: rootLayout comes from initViews, and the behavior is created only while
            // the field is still null.
            if (rootLayout != null && bottomSheetBehavior==null) {
                // The listener is removed before the setup, so further layout passes, including
                // those the sheet causes, do not run this block again.
                removeGlobalLayoutListener();
                // Read here rather than in init because a view's measured height is 0 until it has
                // been laid out. For example, a root measured at 1200px gives a 1200px peek, so
                // the collapsed sheet shows all of its content.
                int rootLayoutHeight = rootLayout.getMeasuredHeight();

                // BottomSheetBehavior.from throws IllegalArgumentException unless rootLayout is a
                // CoordinatorLayout child with a BottomSheetBehavior in its layout params.
                bottomSheetBehavior = BottomSheetBehavior.from(rootLayout);

                bottomSheetBehavior.setPeekHeight(rootLayoutHeight);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                //设置状态改变的监听
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(View bottomSheet1, int newState) {

                        Logger.log("[BottomSheet] newState=" + newState);
                        // Hiding the sheet, by a swipe or by onBackPressed, is the route that
                        // closes the activity.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            Logger.log("[BottomSheet]关闭！！！");
                            finish();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {
                    }
                });
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_detail_new;
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        super.onRequestFailed(errorCode, msg);
    }

    @Override
    public void initViews() {

        superFlipsItem = (PlusItemView) findViewById(ResourceIds.piv_super_flips);
        exploreActiveUserItem = (PlusItemView) findViewById(ResourceIds.piv_explore_active_user);
        standOutItem = (PlusItemView) findViewById(ResourceIds.piv_stand_out);
        expiredText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_expired);
        monthText = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_month);
        advFilterItem = (PlusItemView) findViewById(ResourceIds.piv_adv_filter);
        viewMoreMatchesItem = (PlusItemView) findViewById(ResourceIds.piv_view_more_matches);
        viewActiveStatusItem = (PlusItemView) findViewById(ResourceIds.piv_view_active_status);
        layoutBg = (LinearLayout) findViewById(ResourceIds.layout_bg);
        changeLocationItem = (PlusItemView) findViewById(ResourceIds.piv_change_location);
        rewindItem = (PlusItemView) findViewById(ResourceIds.piv_rewind);
        readReceiptsItem = (PlusItemView) findViewById(ResourceIds.piv_read_receipts);
        privacyItem = (PlusItemView) findViewById(ResourceIds.piv_privacy);
        boostItem = (PlusItemView) findViewById(ResourceIds.piv_boost);
        kasualTitle = (FontBoldTextView2) findViewById(ResourceIds.tv_kasual_title);
        chatItem = (PlusItemView) findViewById(ResourceIds.piv_chat);
        whoLikesYouItem = (PlusItemView) findViewById(ResourceIds.piv_who_likes_you);
        detailLayout = (RelativeLayout) findViewById(ResourceIds.layout_detail);
        monthUnitText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_month_unit);
        topTouchView = (View) findViewById(ResourceIds.view_top_touch);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {
        // The presenter holds this activity as its view until releaseResources detaches it.
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        // The status bar becomes transparent, so bindPlanTitles sizes topTouchView to cover the
        // status bar height.
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    @Override
    public void applyLightModeTheme() {
    }

    @Override
    public void applyThemeMode(int nightMode) {
        // A value of 1 selects the dark resources; any other value falls to the light ones.
        if (nightMode == 1) {
            layoutBg.setBackground(ResourceUtils.getDrawable(
                    DrawableIds.bg_common_white_rc_tl_tr_dark));
            kasualTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            monthUnitText.setTextColor(ResourceUtils.getColor(ColorRes.white));

            detailLayout.setBackground(ResourceUtils.getDrawable(
                    DrawableIds.bg_common_frame_pay_detail_dark));
        } else {
            layoutBg.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));
            kasualTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            monthUnitText.setTextColor(ResourceUtils.getColor(ColorRes.black));

            detailLayout.setBackground(ResourceUtils.getDrawable(
                    DrawableIds.bg_common_frame_pay_detail));
        }

        // Each item receives AppGlobal.getThemeModeResolved() rather than nightMode. From init the
        // two are the same value, but a caller passing another mode changes only the backgrounds
        // and title colours above.
        superFlipsItem.applyTheme(AppGlobal.getThemeModeResolved());
        boostItem.applyTheme(AppGlobal.getThemeModeResolved());
        advFilterItem.applyTheme(AppGlobal.getThemeModeResolved());
        viewMoreMatchesItem.applyTheme(AppGlobal.getThemeModeResolved());
        whoLikesYouItem.applyTheme(AppGlobal.getThemeModeResolved());
        changeLocationItem.applyTheme(AppGlobal.getThemeModeResolved());
        readReceiptsItem.applyTheme(AppGlobal.getThemeModeResolved());
        chatItem.applyTheme(AppGlobal.getThemeModeResolved());
        viewActiveStatusItem.applyTheme(AppGlobal.getThemeModeResolved());
        privacyItem.applyTheme(AppGlobal.getThemeModeResolved());
        standOutItem.applyTheme(AppGlobal.getThemeModeResolved());
        rewindItem.applyTheme(AppGlobal.getThemeModeResolved());
        exploreActiveUserItem.applyTheme(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the exit transition, so the only visible motion is the sheet
        // sliding away.
        overridePendingTransition(0, 0);
    }

    @Override
    public void init() {
        // The text is bound before the listener is added, so the first measured height, and
        // therefore the peek height, already includes it. applyThemeMode comes last and needs the
        // views that initViews found.
        bindPlanTitles();
        bindPlanInfo();
        initReserved();
        addGlobalLayoutListener();

        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void initReserved() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. Closing goes through STATE_HIDDEN and the
        // callback's finish, and a back press before the first layout pass is ignored.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void addGlobalLayoutListener() {
        // The null check means nothing is registered after the listener has already fired once.
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void removeGlobalLayoutListener() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    private void bindPlanInfo() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getLong returns -1 when "id" is missing.
            planId = bundle.getLong("id", -1L);
        }
        String month = ResourceUtils.getString(StringIds.month);
        int monthValue = 1;
        // A product value of 1 gives "1 month", 2 gives "3 months" and 3 gives "6 months". Any
        // other value keeps the defaults, 1 and the singular unit.
        switch (AppGlobal.getVipProduct()) {
            case 1:
                month = ResourceUtils.getString(StringIds.month);
                monthValue = 1;
                break;
            case 2:
                month = ResourceUtils.getString(StringIds.months);
                monthValue = 3;
                break;
            case 3:
                month = ResourceUtils.getString(StringIds.months);
                monthValue = 6;
                break;
            default:
        }
        // The number is turned into text by concatenation, so setText gets a string such as "3"
        // rather than the int.
        monthText.setText(monthValue + "");
        monthUnitText.setText(month);

        // The stored value is divided by 1000 before formatting, so 5,000 becomes 5.
        String dateStr = DateUtils.formatMonthDayYear(AppGlobal.getExpiredAtDisplay() / 1000L);
        // The female-only flag picks the alternate format string. Either way the date fills the
        // format's placeholder, and the result goes through Html.fromHtml, so markup in the string
        // resource is rendered.
        if (AppGlobal.isDarkMode()) {
            expiredText.setText(Html.fromHtml(String.format(
                    ResourceUtils.getString(StringIds.plus_expire_on_dark), dateStr)));
        } else {
            expiredText.setText(Html.fromHtml(String.format(
                    ResourceUtils.getString(StringIds.plus_expire_on), dateStr)));
        }
    }

    private void bindPlanTitles() {
        // The cast requires topTouchView to sit inside a LinearLayout, otherwise a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topTouchView.getLayoutParams();
        // The height is the status bar plus 10dp. For example, a 48px status bar at density 2
        // gives 48 + 20 = 68px.
        layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 10.0F);
        topTouchView.setLayoutParams(layoutParams);

        AppGlobal.isDarkMode();
        // The edition flag picks both the header title and which title and description pair the
        // extra-flips item shows.
        if (AppGlobal.isPlusEdition) {
            kasualTitle.setText(ResourceUtils.getString(StringIds.my_kasual_plus));
            superFlipsItem.setTitleText(ResourceUtils.getString(StringIds.plus_type_7_extra_flips_a_day_title));
            superFlipsItem.setDescText(ResourceUtils.getString(StringIds.plus_type_7_extra_flips_a_day_desc));
        } else {
            kasualTitle.setText(ResourceUtils.getString(StringIds.my_kasual_elite));
            superFlipsItem.setTitleText(ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title));
            superFlipsItem.setDescText(ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc));
        }
    }

    @Override
    public void releaseResources() {
        // The presenter is null if initData never ran, so the check avoids a NullPointerException
        // during release.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
