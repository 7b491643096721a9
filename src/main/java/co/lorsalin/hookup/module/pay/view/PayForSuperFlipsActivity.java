/*
 * Shows a bottom-sheet purchase screen with three super-flip products ("5.superflip",
 * "25.superflip", "60.superflip"), with 25 preselected. Tapping a row changes the selection, and
 * Continue starts a BillingManager purchase for the selected id. init registers a global layout
 * listener whose callback posts a LayoutOKEvent; the handler for that event turns rootLayout into
 * a collapsed BottomSheetBehavior, and hiding the sheet (which Back also does) finishes the
 * activity. Prices come from the cached in-app SKU list, with one delayed re-check that closes the
 * screen if no list arrives. Purchase results come back as PaySuccessEvent, and the static
 * purchaseInProgress flag blocks a second purchase launch while one is running.
 */
package co.lorsalin.hookup.module.pay.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.graphics.Rect;
import android.os.Bundle;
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
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.Presenter;

import contract.PayView;

import theme.ThemeUtils;

public class PayForSuperFlipsActivity extends BaseActivity implements View.OnClickListener, PayView {

    /**
     * Becomes the bottom sheet in setupBottomSheet; its measured height is used as the peek
     * height.
     */
    RelativeLayout rootLayout;

    View topTouchView;

    FontSemiBoldTextView price5Text;

    ImageView check5Image;

    RelativeLayout layout5;

    FontSemiBoldTextView price25Text;

    ImageView check25Image;

    RelativeLayout layout25;

    FontSemiBoldTextView price60Text;

    ImageView check60Image;

    RelativeLayout layout60;

    ImageView topImage;

    FontBoldTextView2 titleText;

    FontSemiBoldTextView tipsText;

    FontRegularTextView2 title5Text;

    FontSemiBoldTextView label5Text;

    FontRegularTextView2 title25Text;

    FontSemiBoldTextView label25Text;

    FontRegularTextView2 title60Text;

    FontSemiBoldTextView label60Text;

    FrameLayout continueLayout;

    NestedScrollView scrollView;

    private Presenter presenter;
    /**
     * Read from the "type" extra, defaulting to -1 when the key is missing; it stays 0 when the
     * intent has no extras. trackEvent maps it to a source name through
     * AppGlobal.getUnlockTypeName.
     */
    private int purchaseType;
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;

    /**
     * The selected product id. Only selectProduct assigns it, always to one of the three product
     * strings; startPurchase, trackEvent and the revenue report all read it.
     */
    private String productId;
    /**
     * From the "id" extra. When it is non-empty, a successful purchase posts an
     * AutoDoSuperFlipEvent carrying it.
     */
    private String userId;
    /**
     * Null until a successful GetOrderIdEvent sets it; it is passed as the last argument of
     * launchPurchaseFlow.
     */
    private String orderId;
    private String pendingProductId;
    /**
     * Static, so the guard holds across instances of this activity. It is set true just before a
     * launch and cleared on every PaySuccessEvent and in onDestroy.
     */
    public static boolean purchaseInProgress;

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity; it carries only the delayed SKU re-check, which onDestroy removes.
     */
    private Handler handler = new Handler();
    public int windowHeight = 0;

    /** 软键盘的监听 */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            Logger.log("[KB]原始的窗口高度 height = " + (rect.height()+rect.top));
            Logger.log("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            // Posted on each pass while the listener is registered; repeats do no harm because
            // setupBottomSheet returns early once bottomSheetBehavior exists.
            LayoutOKEvent layoutOKEvent = new LayoutOKEvent();
            EventBus.getDefault().post(layoutOKEvent);
        }
    };

    /**
     * With a cached list, prices are filled at once. Otherwise a loading state is shown,
     * BillingManager is asked to refresh, and after 10 000 ms the list is checked again: if it is
     * still null, a toast is shown and the screen closes; if not, prices are filled. Exceptions
     * are only printed.
     */
    private void fetchSkuList(){
        try {
            SkuListBean list = AppGlobal.getInappSkuList();

            if(list == null){
                showLoading();
                BillingManager.getInstance(AppApplication.getInstance()).refreshSkuDetails();

                // Clears any earlier pending re-check, so at most one delayed check is ever
                // queued.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SkuListBean list = AppGlobal.getInappSkuList();
                        //显示加载失败Toast...
                        if (list == null) {
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.purchase_info_fetch_failed_tip));

                            finish();
                        } else {
                            hideLoading();
                            updatePrices();
                        }
                    }
                }, 10 * 1000);
            }else{
                updatePrices();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initHeaderStub(){
    }

    /**
     * selectProduct writes to the row views, so those must already be bound. It runs before
     * trackEvent(1) so that the open event carries amount "25".
     */
    private void readIntentExtras(){
        Bundle extra = getIntent().getExtras();
        if(extra != null){
            purchaseType = extra.getInt("type",-1);

            userId = extra.getString("id", "");
        }

        selectProduct("25.superflip");

        trackEvent(1);
    }

    private void initFooterStub(){
    }

    /**
     * 适配全面屏
     */
    private void adjustTopHeight(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTouchView.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(PayForSuperFlipsActivity.this) + DensityUtils.dp2px(PayForSuperFlipsActivity.this, 10.0F);
        topTouchView.setLayoutParams(params);

        if(AppGlobal.getExtraTurn() > 0){
            titleText.setText(ResourceUtils.getString(StringIds.pay_super_flips_more_title));
            tipsText.setText(ResourceUtils.getString(StringIds.pay_super_flips_more_info));
        }
    }

    /**
     * An empty selection shows an error toast. A purchase already in progress makes it return
     * silently. Otherwise it sets the flag, shows loading and launches an "inapp" flow with the
     * current orderId, which may still be null. The PaySuccessEvent handler hides the loading
     * state and clears the flag.
     */
    private void startPurchase(){
        if(TextUtils.isEmpty(productId)){
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }

        if(purchaseInProgress){
            return;
        }

        purchaseInProgress = true;

        //显示
        showLoading();

        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "inapp", 0, orderId);
    }

    /**
     * The argument is used only for the empty check. The flow is launched with the selected
     * productId field, and only when that is non-empty; unlike startPurchase, no loading state is
     * shown.
     */
    private void startPurchaseFor(String productId){
        if(TextUtils.isEmpty(productId)){
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }

        if(purchaseInProgress){
            return;
        }

        purchaseInProgress = true;

        if(!TextUtils.isEmpty(this.productId)){
            BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, this.productId, "inapp", 0, orderId);
        }
    }

    /**
     * Each case stores the id, gives its row the selected frame and check mark, and resets the
     * other two rows. In female-only mode the dark drawables are used whatever the theme mode. An
     * id that matches no case changes nothing and keeps the previous selection.
     */
    private void selectProduct(String productId){//5 25 60
        if(AppGlobal.isDarkMode()){
            switch (productId){
                case "60.superflip":
                    this.productId = productId;
                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red_dark);

                    check60Image.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);

                    //其它的设为非选中态...
                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check25Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);

                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check5Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);

                    break;

                case "25.superflip":
                    this.productId = productId;
                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red_dark);

                    check25Image.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);

                    //其它的设为非选中态...
                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check5Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);

                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check60Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);

                    break;

                case "5.superflip":
                    this.productId = productId;
                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red_dark);

                    check5Image.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);

                    //其它的设为非选中态...
                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check60Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);

                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check25Image.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;

            }
        }else {
            switch (productId) {
                case "60.superflip":
                    this.productId = productId;
                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red);

                    check60Image.setImageResource(DrawableIds.pay_super_flips_item_check_mark);

                    //其它的设为非选中态...
                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check25Image.setImageResource(DrawableIds.icon_pay_item_normal);

                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check5Image.setImageResource(DrawableIds.icon_pay_item_normal);

                    break;

                case "25.superflip":
                    this.productId = productId;
                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red);

                    check25Image.setImageResource(DrawableIds.pay_super_flips_item_check_mark);

                    //其它的设为非选中态...
                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check5Image.setImageResource(DrawableIds.icon_pay_item_normal);

                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check60Image.setImageResource(DrawableIds.icon_pay_item_normal);

                    break;

                case "5.superflip":
                    this.productId = productId;
                    layout5.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_red);

                    check5Image.setImageResource(DrawableIds.pay_super_flips_item_check_mark);

                    //其它的设为非选中态...
                    layout60.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check60Image.setImageResource(DrawableIds.icon_pay_item_normal);

                    layout25.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check25Image.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;

            }
        }
    }

    /**
     * Runs at most once, because of the null check on bottomSheetBehavior. Removing the layout
     * listener first stops further LayoutOKEvents. With the peek height equal to the measured
     * height, the collapsed state shows the whole sheet.
     */
    private void setupBottomSheet() {
        if (rootLayout != null && bottomSheetBehavior == null) {
            unregisterLayoutListener();

            final int peekHeight = rootLayout.getMeasuredHeight();

            bottomSheetBehavior = BottomSheetBehavior.from(rootLayout);
            bottomSheetBehavior.setPeekHeight(peekHeight);

            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            // The callback is built once and reused. Reaching STATE_HIDDEN logs the "Back" event
            // (type 2) and finishes the activity.
            if (bottomSheetCallback == null) {
                bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View view, int newState) {
                        Logger.log("[BottomSheet] newState=" + newState);


                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            Logger.log("[BottomSheet]关闭！！！");

                            trackEvent(2);

                            finish();
                        }
                    }

                    @Override
                    public void onSlide(View view, float v) {

                    }
                };
            }
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * Maps types 1 to 6 to event names; any other type leaves the name empty and nothing is sent.
     * This class calls it only with 1 and 2. For example, type 2 with "60.superflip" selected
     * sends ("Super_Flips_Purchase_Back", "60", fromName) and, when fromName is non-empty, also
     * (fromName, "60").
     */
    private void trackEvent(int type){
        int fromType = purchaseType;
        String fromName = AppGlobal.getUnlockTypeName(fromType, -1);
        String amount = "";
        String eventName = "";

        switch (type){
            case 1:
                eventName = "Super_Flips_Purchase_Open";
                break;

            case 2:
                eventName = "Super_Flips_Purchase_Back";
                break;

            case 3:
                eventName = "Super_Flips_Purchase_Continue";
                break;

            case 4:
                eventName = "Super_Flips_Purchase_Cancel";
                break;

            case 5:
                eventName = "Super_Flips_Purchase_Success";
                break;

            case 6:
                eventName = "Super_Flips_Purchase_Failed";
                break;

        }

        if(!TextUtils.isEmpty(productId)){
            switch (productId){
                case "5.superflip":
                    amount = "5";
                    break;

                case "25.superflip":
                    amount = "25";
                    break;

                case "60.superflip":
                    amount = "60";
                    break;
            }
        }

        if(!TextUtils.isEmpty(eventName)){
            AppApplication.trackEventFrom(eventName, amount, fromName);

            if(!TextUtils.isEmpty(fromName)){
                AppApplication.trackEvent(fromName, amount);
            }
        }
    }

    /**
     * Each matching row shows "price (priceLocal)". Null beans and unknown ids are skipped. A null
     * product id throws inside the switch; the catch absorbs it, and any later rows stay unfilled.
     */
    private void updatePrices(){
        try {
            SkuListBean skuList = AppGlobal.getInappSkuList();
            if (skuList != null) {
                List<SkuBean> listBeans = skuList.getList();
                if (listBeans != null) {
                    final int count = listBeans.size();
                    SkuBean bean;
                    String priceLocal;
                    String price;
                    String productId;

                    for (int i = 0; i < count; i++) {
                        bean = listBeans.get(i);

                        if (bean == null) {
                            continue;
                        }

                        priceLocal = bean.getPriceLocalStr();
                        productId = bean.getProductId();
                        price = bean.getPrice();

                        switch (productId){
                            case "5.superflip":
                                if(price5Text != null){
                                    price5Text.setText(price + " (" + priceLocal + ")");
                                }
                                break;

                            case "25.superflip":
                                if(price25Text != null){
                                    price25Text.setText(price + " (" + priceLocal + ")");
                                }
                                break;

                            case "60.superflip":
                                if(price60Text != null){
                                    price60Text.setText(price + " (" + priceLocal + ")");
                                }
                                break;
                        }
                    }

                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_for_super_flips;
    }

    /**
     * After the base handling, any failed presenter request closes the screen.
     */
    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
        finish();
    }

    /**
     * Only the three product rows and Continue get this activity as click listener; onClick tells
     * them apart by view id.
     */
    @Override
    public void initViews() {
        titleText = (FontBoldTextView2) findViewById(ResourceIds.tv_pay_title);

        scrollView = (NestedScrollView) findViewById(ResourceIds.nested_scrv);
        title5Text = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_5_super_flips);
        layout60 = (RelativeLayout) findViewById(ResourceIds.layout_pay_60_super_flips);
        title25Text = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_25_super_flips);
        title60Text = (FontRegularTextView2) findViewById(ResourceIds.tv_pay_60_super_flips);
        continueLayout = (FrameLayout) findViewById(ResourceIds.layout_continue);
        check25Image = (ImageView) findViewById(ResourceIds.iv_pay_25_super_flips_check_mark);
        topImage = (ImageView) findViewById(ResourceIds.iv_top);
        price25Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_25_super_flips_price);
        layout5 = (RelativeLayout) findViewById(ResourceIds.layout_pay_5_super_flips);
        label5Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_5_super_flips_label);
        check60Image = (ImageView) findViewById(ResourceIds.iv_pay_60_super_flips_check_mark);
        price60Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_60_super_flips_price);
        layout25 = (RelativeLayout) findViewById(ResourceIds.layout_pay_25_super_flips);
        tipsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_tips);
        check5Image = (ImageView) findViewById(ResourceIds.iv_pay_5_super_flips_check_mark);
        price5Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_5_super_flips_price);
        label25Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_25_super_flips_label);
        label60Text = (FontSemiBoldTextView) findViewById(ResourceIds.tv_pay_60_super_flips_label);
        topTouchView = findViewById(ResourceIds.view_top_touch);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);

        layout60.setOnClickListener(this);

        layout25.setOnClickListener(this);

        layout5.setOnClickListener(this);

        continueLayout.setOnClickListener(this);
    }

    /**
     * 注册软键盘监听器
     */
    public void registerLayoutListener() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    /**
     * 移除软键盘監聽器
     */
    public void unregisterLayoutListener() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

            globalLayoutListener = null;
        }
    }

    @Override
    public void applyLightModeTheme() {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    /**
     * Mode 1 applies the dark palette and any other value the light one. The rows are then reset
     * to unselected frames and 25 is selected again, so a theme change discards any earlier user
     * selection.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            scrollView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr_dark));

            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));

            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

            title5Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            title25Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            title60Text.setTextColor(ResourceUtils.getColor(ColorRes.white));

            label5Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label25Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label60Text.setTextColor(ResourceUtils.getColor(ColorRes.white));

            price5Text.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price25Text.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price60Text.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

            layout5.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout25.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout60.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
        } else {
            scrollView.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white_rc_tl_tr));

            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.black));

            title5Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            title25Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            title60Text.setTextColor(ResourceUtils.getColor(ColorRes.black));

            label5Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label25Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label60Text.setTextColor(ResourceUtils.getColor(ColorRes.black));

            price5Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price25Text.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price60Text.setTextColor(ResourceUtils.getColor(ColorRes.black));

            layout5.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout25.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout60.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
        }

        //默认选择25
        selectProduct("25.superflip");

        if(AppGlobal.getExtraTurn() > 0){
            titleText.setText(ResourceUtils.getString(StringIds.pay_super_flips_more_title));
            tipsText.setText(ResourceUtils.getString(StringIds.pay_super_flips_more_info));
        }
    }

    /**
     * Passing 0, 0 removes the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * The layout listener is registered before the SKU fetch, and applyThemeMode runs last, so its
     * selection and its title and tips text override the earlier steps.
     */
    @Override
    public void init() {
        adjustTopHeight();
        readIntentExtras();
        initHeaderStub();
        registerLayoutListener();
        initFooterStub();
        fetchSkuList();

        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    /**
     * Does not call super. Back hides the sheet and the sheet callback finishes the activity;
     * before the sheet is built, Back does nothing.
     */
    @Override
    public void onBackPressed() {
        if(bottomSheetBehavior != null){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.layout_pay_60_super_flips) {
            selectProduct("60.superflip");
        }else if(viewId == ResourceIds.layout_pay_25_super_flips){
            selectProduct("25.superflip");
        }else if(viewId == ResourceIds.layout_pay_5_super_flips){
            selectProduct("5.superflip");
        }else if(viewId == ResourceIds.layout_continue){
            startPurchase();
        }
    }

    /**
     * Unregisters from EventBus.getDefault() when registered, mirroring onStart. It resets the foreground and
     * pass-code flags that onResume set, drops the sheet callback, pending re-checks and the
     * layout listener, and clears the static flag so a later instance can purchase again.
     */
    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        AppGlobal.payPageShowing = false;
        BaseActivity.passCodeLocked = false;

        if(bottomSheetBehavior != null){
            if(bottomSheetCallback != null){
                bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);

                bottomSheetCallback = null;
            }
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        unregisterLayoutListener();

        purchaseInProgress = false;

        super.onDestroy();
    }

    /**
     * On success the order id is stored before startPurchaseFor reads it. On failure only the
     * loading state is hidden.
     */
    @Subscribe
    public void onEventMainThread(GetOrderIdEvent event) {
        Logger.log("######GetOrderIdEvent事件接收:########" + event.toString());

        if(event.isSuccess()){
            String orderId = event.getOrderId();

            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId="+orderId+"，this="+ this);

            this.orderId = orderId;

            //继续...
            startPurchaseFor(pendingProductId);

        }else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");

            hideLoading();
        }
    }

    /**
     * Sets the foreground and pass-code flags that onDestroy resets.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppGlobal.payPageShowing = true;
        BaseActivity.passCodeLocked = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check prevents registering the same instance twice with EventBus.getDefault() when onStart
        // repeats.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Detaches the presenter created in initData, if there is one.
     */
    @Override
    public void releaseResources() {
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        Logger.log("######ShowSystemDlgEvent事件接收:########" + event.toString());

        showBillingNotSupported();
    }

    @Subscribe
    public void onEventMainThread(LayoutOKEvent layoutOKEvent) {
        Logger.log("######LayoutOKEvent事件接收:########" + layoutOKEvent.toString());

        setupBottomSheet();

        unregisterLayoutListener();
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######PaySuccessEvent事件接收:########" + event.toString());

        purchaseInProgress = false;

        if (event.isSuccess()) {
            hideLoading();

            Log.d("lucky_tag", "[Billing]购买成功！！！！！！！！！");

            // The purchased flip is handed on only when the caller passed a user id.
            if(!TextUtils.isEmpty(userId)){
                AutoDoSuperFlipEvent autoDoSuperFlipEvent = new AutoDoSuperFlipEvent();
                autoDoSuperFlipEvent.setUid(userId);
                EventBus.getDefault().post(autoDoSuperFlipEvent);
            }

            //付费埋点
            try {
                // Revenue uses the currency and amount of the selected SKU; if no matching SKU is
                // found, nothing is reported, and errors are only printed.
                SkuBean skuBean = AppGlobal.findSkuById(productId, AppGlobal.getInappSkuList());
                if (skuBean != null) {
                    String currency = skuBean.getPriceCurrencyCode();
                    float revenue = skuBean.getPriceAmount();

                    AppsFlyerTracker.getInstance().sendRevenueEvent(revenue, currency, productId, "super_flips");
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            finish();
        } else {
            Log.d("lucky_tag", "[Billing]购买失败！！！！！！！！！");

            // After a failure the loading state is hidden only when a SKU list is cached;
            // otherwise it stays visible.
            SkuListBean list = AppGlobal.getInappSkuList();
            if(list != null){
                hideLoading();
            }
        }

    }
}
