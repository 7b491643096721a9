/*
 * Shows a bottom-sheet page for buying one of three in-app boost packs and reports each step of
 * the purchase to analytics. init reads the intent extras, selects the 5-boost pack, loads prices
 * (or waits up to 10 seconds for them) and registers a global layout listener. On the first layout
 * pass that listener posts a LayoutOKEvent, and the handler for it builds the BottomSheetBehavior
 * from the measured root height. Tapping Continue starts the billing flow, guarded by the static
 * purchaseInProgress flag. Billing results come back as events: success posts a ShowBoostDlgEvent
 * and reports revenue, while hiding the sheet tracks a return and finishes the activity.
 */
package co.lorsalin.hookup.module.pay.view;

import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import app.attribution.AppsFlyerTracker;
import app.billing.BillingManager;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import contract.PayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.Presenter;

import theme.ThemeUtils;

import java.util.List;

/**
 * Receives clicks on the three pack rows and on Continue; it also serves as the PayView that
 * PresenterImpl is built with in initData.
 */
public class PayForBoostActivity extends BaseActivity implements View.OnClickListener, PayView {
    /**
     * These view fields stay null until initViews binds them; applyThemeMode and selectPayItem
     * dereference them without checks, so both must run after initViews.
     */
    FontBoldTextView2 titleText;
    FontSemiBoldTextView tipsText;
    FontRegularTextView2 text1Boost;
    FontRegularTextView2 text5Boosts;
    FontRegularTextView2 text10Boosts;
    FontSemiBoldTextView label1BoostText;
    FontSemiBoldTextView label5BoostsText;
    FontSemiBoldTextView label10BoostsText;
    FontSemiBoldTextView price1BoostText;
    FontSemiBoldTextView price5BoostsText;
    FontSemiBoldTextView price10BoostsText;
    RelativeLayout layout1Boost;
    RelativeLayout layout5Boosts;
    RelativeLayout layout10Boosts;
    ImageView topImage;
    FrameLayout continueLayout;
    ImageView checkMark1BoostImage;
    ImageView checkMark5BoostsImage;
    ImageView checkMark10BoostsImage;
    NestedScrollView scrollView;
    View topTouchView;
    RelativeLayout layoutRoot;

    /**
     * Created in initData and detached in releaseResources.
     */
    private Presenter presenter;
    /**
     * Null until the first LayoutOKEvent is handled; while it is null, onBackPressed does nothing,
     * so the back key cannot close the page before the sheet exists.
     */
    private BottomSheetBehavior bottomSheetBehavior; // 底部弹窗句柄
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback; // 底部弹窗回调
    /**
     * Set only when a GetOrderIdEvent succeeds, and passed unchanged to launchPurchaseFlow, so it
     * is still null for a purchase started before any order id arrives.
     */
    private String orderId;
    /**
     * The selected SKU, always one of the three boost ids because only selectPayItem assigns it;
     * it feeds the billing flow, the tracking suffix and the revenue lookup.
     */
    private String productId;

    /**
     * Static, so it is shared by every instance. It is set just before a billing flow is launched
     * and cleared by any PaySuccessEvent and in onDestroy, which makes repeated Continue taps
     * launch only one flow.
     */
    public static boolean purchaseInProgress = false;
    /**
     * Read from the "type" extra, defaulting to -1, and used only to build the tracking type name;
     * it stays 0 when the intent has no extras at all.
     */
    private int boostType;
    /**
     * This flag and justRefresh are not used on this page; they are only forwarded in the
     * ShowBoostDlgEvent posted after a successful purchase.
     */
    private boolean autoUse;
    private boolean justRefresh;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_for_boost;
    }

    @Override
    public void onRequestFailed(int failedCode, String msg) {
        super.onRequestFailed(failedCode, msg);
    }

    @Override
    public void initViews() {
        // The order of these lookups does not matter; the four listeners set below route every tap
        // to onClick, which dispatches on the view id.
        titleText = (FontBoldTextView2) findViewById(ResourceIds.tv_pay_title);
        text5Boosts = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_5_boosts);
        scrollView = (NestedScrollView) findViewById(ResourceIds.nested_scrv);
        price5BoostsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_5_boosts_price);
        checkMark10BoostsImage = (ImageView) findViewById(ResourceIds.iv_pay_10_boosts_check_mark);
        checkMark1BoostImage = (ImageView) findViewById(ResourceIds.iv_pay_1_boost_check_mark);
        text1Boost = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_1_boost);
        label10BoostsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_10_boost_label);
        continueLayout = (FrameLayout) findViewById(ResourceIds.layout_continue);
        checkMark5BoostsImage = (ImageView) findViewById(ResourceIds.iv_pay_5_boosts_check_mark);
        topImage = (ImageView) findViewById(ResourceIds.iv_top);
        layout5Boosts = (RelativeLayout) findViewById(ResourceIds.layout_pay_5_boosts);
        label5BoostsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_5_boost_label);
        price1BoostText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_1_boost_price);
        layout1Boost = (RelativeLayout) findViewById(ResourceIds.layout_pay_1_boost);
        layout10Boosts = (RelativeLayout) findViewById(ResourceIds.layout_pay_10_boosts);
        tipsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_tips);
        price10BoostsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_10_boosts_price);
        text10Boosts = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_10_boosts);
        topTouchView = findViewById(ResourceIds.view_top_touch);
        layoutRoot = (RelativeLayout) findViewById(ResourceIds.layout_root);
        label1BoostText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_1_boost_label);
        layout10Boosts.setOnClickListener(this);
        layout5Boosts.setOnClickListener(this);
        layout1Boost.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(PayForBoostActivity.this);
    }

    public int windowHeight = 0;
    /**
     * Fires on every global layout pass until it is removed, and each firing posts a
     * LayoutOKEvent; the computed height is only logged.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取当前窗口可视区域的高度
            Rect r = new Rect();
            PayForBoostActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // r.height() + r.top equals the bottom edge of the visible frame, e.g. top 80 and
            // height 2000 give 2080.
            int height = r.height() + r.top; // 加上顶部的区域
            Logger.log("[KB]原始的窗口高度 height = " + height);
            Logger.log("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            LayoutOKEvent layoutOKEvent = new LayoutOKEvent();
            // The sheet is built by this activity's LayoutOKEvent subscriber rather than here;
            // that subscriber receives it because onStart registered the activity.
            EventBus.getDefault().post(layoutOKEvent);
        }
    };

    /**
     * 注册此窗口的可见矩形更改监听器
     */
    public void registerLayoutListener() {
        // Once unregisterLayoutListener has nulled the field, calling this again does nothing.
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 取消此窗口的可见矩形更改监听器
     */
    public void unregisterLayoutListener() {
        if (layoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Nulling the field makes later calls harmless; this method runs from showBottomSheet,
            // from the LayoutOKEvent handler and from onDestroy.
            layoutListener = null;
        }
    }

    private void loadSkus() {
        try {
            // A null list means the boost SKUs have not been fetched yet, so a refresh is started
            // and prices are filled later.
            SkuListBean inappBoostSkuListFetched = AppGlobal.getInappBoostSkuList();
            if (inappBoostSkuListFetched == null) {
                showLoading();
                // The refresh is asynchronous and not awaited; the check below decides after a
                // fixed wait.
                BillingManager.getInstance(AppApplication.getInstance()).refreshSkuDetails(); // 尝试拉取
                // 10秒后仍没有拉取到商品信息就提示并关闭页面
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 10000 ms the page shows a toast and finishes if the boost list
                        // is still null; otherwise it fills prices from it.
                        if (AppGlobal.getInappBoostSkuList() == null) { // 无效
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.purchase_info_fetch_failed_tip));
                            PayForBoostActivity.this.finish();
                        } else { // 更新界面
                            PayForBoostActivity.this.hideLoading();
                            PayForBoostActivity.this.updatePrices();
                        }
                    }
                }, 10000L);
            } else {
                updatePrices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    @Override
    public void applyLightModeTheme() {
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and any other value the light one; both reset all three
        // rows to their unselected background.
        if (mode == 1) {
            scrollView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));

            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            text1Boost.setTextColor(ResourceUtils.getColor(ColorRes.white));
            text5Boosts.setTextColor(ResourceUtils.getColor(ColorRes.white));
            text10Boosts.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label1BoostText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label5BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label10BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            price1BoostText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price5BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price10BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            layout1Boost.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout5Boosts.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout10Boosts.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            continueLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
        } else {
            scrollView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));

            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            text1Boost.setTextColor(ResourceUtils.getColor(ColorRes.black));
            text5Boosts.setTextColor(ResourceUtils.getColor(ColorRes.black));
            text10Boosts.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label1BoostText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label5BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label10BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price1BoostText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price5BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price10BoostsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            layout1Boost.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout5Boosts.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout10Boosts.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            continueLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }

        // Repaints the selection over the backgrounds just reset. It always selects the 5-boost
        // pack, so each theme change also sets productId back to that pack.
        selectPayItem("5.boost.android"); // 刷新选中项的颜色
    }

    private void readIntentExtras() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to -1 and false; with no extras at all the fields keep their
            // defaults of 0 and false.
            boostType = extras.getInt("type", -1);
            autoUse =  extras.getBoolean("auto_use", false);
            justRefresh = extras.getBoolean("just_refresh", false);
        }

        // 默认选中
        selectPayItem("5.boost.android");
        trackPurchaseEvent(PurchaseAction.ACTION_OPEN); // 打开页面
    }

    private void setupEmptyHook() {
    }

    private void setupPlaceholder() {
    }

    @Override
    public void init() {
        // Runs first so the touch strip under the status bar has its height before the first
        // layout pass.
        adjustTopTouchHeight();

        // Extras are read before anything is tracked, so boostType is set when the open event is
        // sent.
        readIntentExtras();
        setupPlaceholder();
        registerLayoutListener(); // 注册此窗口的可见矩形更改监听器
        setupEmptyHook();
        // May show a loading view and queue the 10-second check.
        loadSkus();

        // Runs last and calls selectPayItem again, so the 5-boost pack is selected once more.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // Hiding the sheet makes its callback track the return and finish; super is never called,
        // so the back key never finishes the activity directly.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN); // 隐藏，即关闭窗口
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the window exit animation, leaving the sheet's slide as the
        // only motion.
        overridePendingTransition(0, 0);
    }

    private void adjustTopTouchHeight() {
        // The cast requires topTouchView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)topTouchView.getLayoutParams();
        // Height is the status bar plus 10 dp; for example, a 72 px status bar on a 3x screen
        // gives 72 + 30 = 102 px.
        relativeLayoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 10.0F);
        topTouchView.setLayoutParams(relativeLayoutParams);
    }

    private void showBottomSheet() { // 显示底部弹窗
        if (layoutRoot != null) {
            // The behavior is built only once; later LayoutOKEvents skip this block.
            if (bottomSheetBehavior == null) {
                unregisterLayoutListener(); // 取消此窗口的可见矩形更改监听器
                // The measured height is valid here because this runs after a global layout pass.
                // Using it as the peek height makes the collapsed state show the whole root.
                int viewHeight = layoutRoot.getMeasuredHeight();
                bottomSheetBehavior = BottomSheetBehavior.from(layoutRoot);
                bottomSheetBehavior.setPeekHeight(viewHeight);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED); // 折叠到peekHeight状态
                if (bottomSheetCallback == null) {
                    bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            Logger.log("[BottomSheet] newState=" + newState);
                            // The sheet reaches the hidden state by a swipe down or through
                            // onBackPressed; both paths end here and close the page.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                Logger.log("[BottomSheet]关闭！！！");
                                PayForBoostActivity.this.trackPurchaseEvent(PurchaseAction.ACTION_RETURN); // 关闭付费选择页面
                                PayForBoostActivity.this.finish();
                            }
                        }
                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }
                    };
                }
                // onDestroy removes this callback again.
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            }
        }
    }

    /**
     * 选择付费项
     */
    private void selectPayItem(String itemId) {
        // When AppGlobal.isDarkMode() is true, the dark selection drawables are used
        // whatever the theme mode.
        if (AppGlobal.isDarkMode()) {
            // Each known id becomes productId and its row is painted selected while the other two
            // are painted normal; an unknown id changes neither the field nor the views.
            switch(itemId) {
                case "1.boost.android":
                    productId = itemId;
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
                case "5.boost.android":
                    productId = itemId;
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
                case "10.boost.android":
                    productId = itemId;
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
                default:
                    break;
            }
        } else {
            // Same three cases as above, using the light drawables.
            switch(itemId) {
                case "1.boost.android":
                    productId = itemId;
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
                case "5.boost.android":
                    productId = itemId;
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
                case "10.boost.android":
                    productId = itemId;
                    layout10Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    checkMark10BoostsImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout5Boosts.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark5BoostsImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout1Boost.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    checkMark1BoostImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it posts to that thread's looper;
     * onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    @Override
    protected void onResume() {
        super.onResume();
        // 更新全局变量
        AppGlobal.payPageShowing = true;
        BaseActivity.passCodeLocked = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart runs each time the page returns to the foreground.
        // Nothing unregisters in onStop, so events keep arriving until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaching lets the presenter drop its reference to this view.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 更新全局变量
        AppGlobal.payPageShowing = false;
        BaseActivity.passCodeLocked = false;

        if (bottomSheetBehavior != null) {
            if (bottomSheetCallback != null) { // 放开底部弹窗回调
                // Removing the callback and nulling the field keeps the sheet from calling finish
                // on a destroyed activity.
                bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
                bottomSheetCallback = null;
            }
        }

        if (handler != null) {
            // Cancels the pending 10-second check so it cannot toast or finish after destruction.
            handler.removeCallbacksAndMessages(null);
        }

        unregisterLayoutListener(); // 取消此窗口的可见矩形更改监听器

        // Clearing the static flag lets a later instance start a purchase even if billing never
        // reported a result.
        purchaseInProgress = false;
        super.onDestroy();
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<< Utils
    private void updatePrices() { // 更新价格
        try {
            // Reads the cache again on each call, so it works both straight from loadSkus and from
            // the delayed check.
            SkuListBean inappBoostSkuList = AppGlobal.getInappBoostSkuList();
            if (inappBoostSkuList == null) {
                return;
            }
            List<SkuBean> skuBeans = inappBoostSkuList.getList();
            if (skuBeans == null) {
                return;
            }
            int len = skuBeans.size();
            SkuBean skuBean;
            String productId;
            String priceLocalStr;
            String priceStr;
            // Each bean is matched to a row by product id; ids other than the three packs are
            // ignored.
            for (int i = 0; i < len; i++) {
                skuBean = skuBeans.get(i);
                if (skuBean != null) {
                    priceLocalStr = skuBean.getPriceLocalStr();
                    productId = skuBean.getProductId();
                    priceStr = skuBean.getPrice();
                    switch(productId) {
                        case "1.boost.android":
                            if (price1BoostText != null) {
                                // The 1-boost row shows only the price, while the 5 and 10 rows
                                // show both strings, e.g. price "4.99" and local "39.00" become
                                // "4.99 (39.00)".
                                price1BoostText.setText("" + priceStr);
                            }
                            break;
                        case "5.boost.android":
                            if (price5BoostsText != null) {
                                price5BoostsText.setText(priceStr + " (" + priceLocalStr + ")");
                            }
                            break;
                        case "10.boost.android":
                            if (price10BoostsText != null) {
                                price10BoostsText.setText(priceStr + " (" + priceLocalStr + ")");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Pack rows only change the selection; only Continue starts billing.
        int viewId = v.getId();
        if (viewId == ResourceIds.layout_pay_10_boosts) { // 10 Boosts
            selectPayItem("10.boost.android");
        } else if (viewId == ResourceIds.layout_pay_5_boosts) {
            selectPayItem("5.boost.android");
        } else if (viewId == ResourceIds.layout_pay_1_boost) {
            selectPayItem("1.boost.android");
        } else if (viewId == ResourceIds.layout_continue) { // Continue
            startPurchase(); // 开启付费
        }
    }

    private void startPurchase() {
        // Guards the billing call; productId is normally set by readIntentExtras, so this toast
        // shows only if no selection happened.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }
        if (purchaseInProgress) { // 正在付费进行中，不拉起新付费
            return;
        }
        // Set before launching, so a second tap returns at the check above until a PaySuccessEvent
        // or onDestroy clears it.
        purchaseInProgress = true;

        // Cleared by hideLoading on success, on a failed order-id fetch, or on a failed purchase
        // while the boost list is cached.
        showLoading(); // 显示加载框

        trackPurchaseEvent(PurchaseAction.ACTION_CONTINUE); // 拉起付费

        // Launches an "inapp" purchase of the selected pack with the latest orderId; the result
        // returns as a PaySuccessEvent.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "inapp", 0, orderId);
    }

    /**
     * 重试购买
     */
    private void retryPurchase(String productId) { // 参考startPurchase()函数
        // The argument is only checked for emptiness; the flow below is launched for the field
        // this.productId. Unlike startPurchase, nothing is tracked and no loading view is shown.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }
        if (purchaseInProgress) { // 正在付费进行中，不拉起新付费
            return;
        }
        // Like startPurchase, this sets the shared flag before launching the flow.
        purchaseInProgress = true;
        if (!TextUtils.isEmpty(this.productId)) {
            final BillingManager billingManager = BillingManager.getInstance(AppApplication.getInstance());
            billingManager.launchPurchaseFlow(this, this.productId, "inapp", 0, orderId);
        }
    }
    private String pendingProductId; // 待购买的产品

    /**
     * Codes passed to trackPurchaseEvent; each maps to one event name there, and a code outside 1
     * to 6 sends nothing.
     */
    private static final class PurchaseAction {
        public static final int ACTION_OPEN = 1; // 打开
        public static final int ACTION_RETURN = 2; // 返回
        public static final int ACTION_CONTINUE = 3; // 继续（主动付费）
        public static final int ACTION_CANCEL = 4; // 取消
        public static final int ACTION_SUCCESS = 5; // 成功
        public static final int ACTION_FAILED = 6; // 失败
    }

    /**
     * 跟踪购买事件：打开、返回、拉起内购、取消付费、付费成功、付费失败
     */
    private void trackPurchaseEvent(int action) {
        // Resolves boostType to a type name that tags both events below; -1 is passed as the
        // second argument.
        String boostsTypeId = AppGlobal.getUnlockTypeName(boostType, -1);
        String eventNameFor1 = "";

        // The pack suffix comes from the current selection; a null or unknown productId leaves it
        // empty, and the events are still sent.
        String decimalSkuReserved = productId;
        String digitsSku = "";
        switch(action) {
            case PurchaseAction.ACTION_OPEN: // 打开
                eventNameFor1 = "Boosts_Purchase_Open";
                break;
            case PurchaseAction.ACTION_RETURN: // 返回
                eventNameFor1 = "Boosts_Purchase_Back";
                break;
            case PurchaseAction.ACTION_CONTINUE: // 继续（主动付费）
                eventNameFor1 = "Boosts_Purchase_Continue";
                break;
            case PurchaseAction.ACTION_CANCEL: // 取消
                eventNameFor1 = "Boosts_Purchase_Cancel";
                break;
            case PurchaseAction.ACTION_SUCCESS: // 成功
                eventNameFor1 = "Boosts_Purchase_Success";
                break;
            case PurchaseAction.ACTION_FAILED: // 失败
                eventNameFor1 = "Boosts_Purchase_Failed";
                break;
        }

        if (!TextUtils.isEmpty(decimalSkuReserved)) {
            switch (decimalSkuReserved) {
                case "1.boost.android":
                    digitsSku = "1";
                    break;
                case "5.boost.android":
                    digitsSku = "5";
                    break;
                case "10.boost.android":
                    digitsSku = "10";
                    break;
                default:
                    break;
            }
        }

        // Only known actions are sent. For example, ACTION_CONTINUE with the 10 pack calls
        // trackEventFrom("Boosts_Purchase_Continue", "10", type), then trackEvent(type, "10") if
        // the type name is non-empty.
        if (!TextUtils.isEmpty(eventNameFor1)) {
            AppApplication.trackEventFrom(eventNameFor1, digitsSku, boostsTypeId);
            if (!TextUtils.isEmpty(boostsTypeId)) {
                AppApplication.trackEvent(boostsTypeId, digitsSku);
            }
        }
    }

    // <<<<<<<<<<<<<<<<<<<<<<<<<<< EventBus
    @Subscribe
    public void onEventMainThread(GetOrderIdEvent orderIdEvent) {
        Logger.log("######GetOrderIdEvent事件接收:########" + orderIdEvent.toString());
        // On success the new order id is stored before retryPurchase, so the relaunched flow
        // carries it.
        if (orderIdEvent.isSuccess()) { // 成功
            String fetchedOrderId = orderIdEvent.getOrderId();
            Log.d("app_tag", "[Billing]订单id获取成功 orderId=" + fetchedOrderId + "，this=" + this);
            orderId = fetchedOrderId;
            retryPurchase(pendingProductId);
        } else { // 失败
            Log.d("app_tag", "[Billing]订单id获取失败！！！！！！！！！");
            // Failure only hides the loading view; purchaseInProgress is left as it was.
            hideLoading(); // 隐藏加载框
        }
    }

    @Subscribe
    public void onEventMainThread(LayoutOKEvent layoutOKEvent) {
        Logger.log("######LayoutOKEvent事件接收:########" + layoutOKEvent.toString());
        // showBottomSheet already unregisters on its first build, so the call below only matters
        // when layoutRoot was null and no sheet was built.
        showBottomSheet();
        unregisterLayoutListener(); // 取消此窗口的可见矩形更改监听器
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent showSystemDlgEvent) {
        Logger.log("######ShowSystemDlgEvent事件接收:########" + showSystemDlgEvent.toString());
        // Delegates to showBillingNotSupported; the event's contents are only logged.
        showBillingNotSupported();
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent payEvent) {
        Logger.log("######PaySuccessEvent事件接收:########" + payEvent.toString());
        // Cleared for both outcomes so another purchase can start after a failure or a cancel.
        purchaseInProgress = false;
        if (payEvent.isSuccess()) {
            hideLoading(); // 隐藏加载框

            Log.d("app_tag", "[Billing]购买成功！！！！！！！！！");
            String subId = payEvent.getSubscriptionId();
            // None of the cases does anything, so the subscription id has no effect on what
            // follows.
            switch(subId) { // 订阅id
                case "1.boost.android": // 1Boost
                    break;
                case "5.boost.android": // 5Boosts
                    break;
                case "10.boost.android": // 10Boosts
                    break;
                default:
                    break;
            }

            // Hands the intent's autoUse and justRefresh flags to whichever subscriber shows the
            // boost dialog.
            ShowBoostDlgEvent showBoostDlgEvent = new ShowBoostDlgEvent();
            showBoostDlgEvent.setAutoUse(autoUse);
            showBoostDlgEvent.setJustRefresh(justRefresh);
            EventBus.getDefault().post(showBoostDlgEvent);

            // Tracked before finish while productId still names the pack, so the success event
            // carries its suffix.
            trackPurchaseEvent(PurchaseAction.ACTION_SUCCESS);

            // 上报收入
            try {
                // Revenue is looked up by the selected productId, not by the id in the event;
                // price and currency come from the cached boost SKU.
                SkuBean skuBean = AppGlobal.findSkuById(productId, AppGlobal.getInappBoostSkuList());
                if (skuBean != null) {
                    String currency = skuBean.getPriceCurrencyCode(); // 货币代码
                    float price = skuBean.getPriceAmount();
                    AppsFlyerTracker.getInstance().sendRevenueEvent(price, currency, productId, "boosts");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finishes straight away rather than hiding the sheet, so the return event is not
            // tracked on success.
            finish();
        } else { // 失败
            Log.d("app_tag", "[Billing]购买失败！！！！！！！！！");
            // A cancel and any other failure are tracked as different actions.
            if (payEvent.isCancel()) {
                trackPurchaseEvent(PurchaseAction.ACTION_CANCEL); // 取消付费
            } else {
                trackPurchaseEvent(PurchaseAction.ACTION_FAILED); // 付费失败
            }
            // When no boost list is cached, the loading view shown by loadSkus is left on screen.
            if (AppGlobal.getInappBoostSkuList() != null) {
                hideLoading(); // 隐藏加载框
            }
        }
    }

}
