/*
 * Shows a paywall that offers either one in-app unblur purchase or a 1-, 3- or 6-month
 * subscription, using the discount variant of each month plan while AppGlobal reports a discount
 * countdown above zero. init reads the launch extras, requests subscriber statistics, and either
 * shows cached SKU prices or waits for a refresh with a timeout. Taps on the cards go through
 * selectPlan, which keeps currentPlanId, selectedPlanId and isUnblurSelected in step with the
 * highlighted card. The subscribe button hands currentPlanId to BillingManager, and the purchase
 * outcome returns through the onEventMainThread handlers, which track analytics, report revenue
 * and close the page. A banner of subscriber avatars loops through its animation by restarting
 * from each Animator end callback.
 */
package co.lorsalin.hookup.module.pay.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.PayStatisticAvatarBean;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySkuDataFetchSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.response.PayStatisticResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.UnBlurSpecialBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediumItalicTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.alibaba.fastjson.JSON;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingManager;

import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.Presenter;

import contract.PayView;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.attribution.AppsFlyerTracker;

import theme.ThemeUtils;

import app.presenter2.PayStatisticApi;
import app.presenter2.PayStatisticPresenter;

import app.presenter.callback.PayStatisticCallback;

public class PayUnBlurActivity extends BaseActivity implements View.OnClickListener, PayView, PayStatisticCallback {

    /**
     * View references bound in initViews. Each of the 1m, 3m and 6m plans has a card, a
     * background, a check mark, a plain label, a selected badge, a price and a struck-through
     * original price; the unblur card has its own background and check mark.
     */
    ImageView check3mMark;
    FontSemiBoldTextView subscribeText;
    CardView unblurCard;
    FontMediueTextView originalPrice1mText;
    FrameLayout bg6mLayout;
    ImageView check1mMark;
    ImageView check6mMark;
    FontBoldTextView unblurTitleText;
    FontSemiBoldTextView price1mText;
    FontSemiBoldTextView price3mText;
    FontBoldTextView selected1mText;
    FontSemiBoldTextView seeAllPlansText;
    FontSemiBoldTextView price6mText;
    FontRegularTextView2 label1mText;
    FontSemiBoldTextView month6mText;
    FontRegularTextView2 label3mText;
    ImageView closeImage;
    UnBlurSpecialBgView bg3mView;
    FontSemiBoldTextView month3mText;
    FrameLayout unblurBgLayout;
    CardView card1m;
    FontBoldTextView unblurTitleSmallText;
    CardView card3m;
    FontSemiBoldTextView month1mText;
    FontMediueTextView originalPrice3mText;
    FontMediueTextView2 statementText;
    FontMediueTextView originalPrice6mText;
    FontMediumItalicTextView unblurTipText;
    FontBoldTextView selected6mText;
    ImageView unblurCheckMark;
    FontSemiBoldTextView allUnlimitedText;
    ImageView check3mSpecialMark;
    FontBoldTextView selected3mText;
    FontRegularTextView2 label6mText;
    FrameLayout bg1mLayout;
    FrameLayout rootLayout;
    CardView card6m;

    /**
     * Banner views: two avatar images inside avatar1Layout and avatar2Layout, the two upgrade
     * cards that animateUpgradeLayout swaps, and the subscriber-count label.
     */
    private ImageView avatar2Image;
    private RelativeLayout upgradeLayout;
    private PayStatisticApi billingPresenter;
    private FontSemiBoldTextView upgradeNumTips;
    private CardView upgradeLayout3, upgradeLayout2;

    private CardView avatar2Layout;
    /**
     * Subscriber avatars for the banner, filled from the statistics response or from the cached
     * JSON; the carousel reads it by position and wraps back to entry 0.
     */
    ArrayList<PayStatisticAvatarBean> payStatisticAvatarBeanArrayList;

    /**
     * Read from the filter_type extra and used only for analytics through getUnlockTypeName.
     */
    private int filterType;

    private CardView avatar1Layout;
    private ImageView avatar1Image;
    private Presenter basePresenter;
    /**
     * Read from the type extra; values 25 and 26 add an extra close event in onCloseClicked, and
     * it also feeds getUnlockTypeName.
     */
    private int entryType;
    /**
     * Runs the delayed banner start, the delayed price redraw and the delayed finish; onDestroy
     * removes all of its pending callbacks.
     */
    private android.os.Handler delayHandler = new android.os.Handler();
    /**
     * Raw list of SkuBean taken from AppGlobal; updatePrices, getOfferIndex and the SKU fetch
     * handler each reassign it.
     */
    private List skuList = new ArrayList();
    /**
     * Id handed to BillingManager at purchase time: one of the six month ids, or unblur.1 while
     * the unblur card is selected.
     */
    private String currentPlanId;
    /**
     * True while the unblur card is selected; it sends startPurchase down the inapp path instead
     * of subs.
     */
    private boolean isUnblurSelected;
    private String pendingPlanId;
    private String extraPlanId = "";
    /**
     * Month plan id of the last card tapped, recomputed from isDiscountPromo on every tap.
     */
    private String defaultPlanId;
    /**
     * Last subscription plan chosen. It is kept when the user switches to unblur and is used to
     * look up the offer index.
     */
    private String selectedPlanId = "";
    /**
     * Set once in readIntentExtras; it picks the discount ids, the discount SKU list, the
     * unlimited-features text and the revenue label.
     */
    private boolean isDiscountPromo = false;
    /**
     * Set by showAllPlans and never cleared in this class; while true, no selection shows
     * allUnlimitedText again.
     */
    private boolean isAllPlansShown = false;
    /**
     * Set by the GetOrderIdEvent handler and passed only with the inapp unblur purchase.
     */
    private String orderId;
    /**
     * Cleared by the see-all-plans and subscribe taps; it gates the entry-specific close events.
     */
    private boolean shouldTrackClose = true;
    private boolean isSmallScreen;
    /**
     * Holds only the 10-second SKU fetch timeout, so clearing it cannot drop other work.
     */
    private android.os.Handler timeoutHandler = new android.os.Handler();

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_unblur;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        super.onRequestFailed(i, s);
    }

    /**
     * Binds every view field. readIntentExtras and selectPlan use these fields without null
     * checks, so this must have run before init. All seven clickable views share onClick, which
     * dispatches on view id.
     */
    @Override
    public void initViews() {
        this.check3mMark = (ImageView) findViewById(ResourceIds.iv_plus_3m_check_mark);
        this.subscribeText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_subscribe);
        this.unblurCard = (CardView) findViewById(ResourceIds.layout_1_unblur);
        this.originalPrice1mText = (FontMediueTextView) findViewById(ResourceIds.tv_plus_1m_price_org);
        this.bg6mLayout = (FrameLayout) findViewById(ResourceIds.layout_plus_6m_bg);
        this.check1mMark = (ImageView) findViewById(ResourceIds.iv_plus_1m_check_mark);
        this.check6mMark = (ImageView) findViewById(ResourceIds.iv_plus_6m_check_mark);
        this.unblurTitleText = (FontBoldTextView) findViewById(ResourceIds.tv_unblur_title);
        this.price1mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_1m_price);
        this.price3mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_3m_price);
        this.selected1mText = (FontBoldTextView) findViewById(ResourceIds.tv_plus_1m_selected);
        this.seeAllPlansText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_see_all_plans);
        this.price6mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_6m_price);
        this.label1mText = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_1m);
        this.month6mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_6m_month);
        this.label3mText = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_3m);
        this.closeImage = (ImageView) findViewById(ResourceIds.iv_close);
        this.bg3mView = (UnBlurSpecialBgView) findViewById(ResourceIds.layout_plus_3m_bg);
        this.month3mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_3m_month);
        this.unblurBgLayout = (FrameLayout) findViewById(ResourceIds.layout_1_unblur_bg);
        this.card1m = (CardView) findViewById(ResourceIds.layout_plus_1m);
        this.unblurTitleSmallText = (FontBoldTextView) findViewById(ResourceIds.tv_unblur_title_small);
        this.card3m = (CardView) findViewById(ResourceIds.layout_plus_3m);
        this.month1mText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_1m_month);
        this.originalPrice3mText = (FontMediueTextView) findViewById(ResourceIds.tv_plus_3m_price_org);
        this.statementText = (FontMediueTextView2) findViewById(ResourceIds.tv_statement);
        this.originalPrice6mText = (FontMediueTextView) findViewById(ResourceIds.tv_plus_6m_price_org);
        this.unblurTipText = (FontMediumItalicTextView) findViewById(ResourceIds.tv_unblur_tip);
        this.selected6mText = (FontBoldTextView) findViewById(ResourceIds.tv_plus_6m_selected);
        this.unblurCheckMark = (ImageView) findViewById(ResourceIds.iv_1_unblur_check_mark);
        this.allUnlimitedText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_all_unlimited_features);
        this.check3mSpecialMark = (ImageView) findViewById(ResourceIds.iv_plus_3m_special_check_mark);
        this.selected3mText = (FontBoldTextView) findViewById(ResourceIds.tv_plus_3m_selected);
        this.label6mText = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_6m);
        this.bg1mLayout = (FrameLayout) findViewById(ResourceIds.layout_plus_1m_bg);
        this.rootLayout = (FrameLayout) findViewById(ResourceIds.layout_root);
        this.card6m = (CardView) findViewById(ResourceIds.layout_plus_6m);

        this.upgradeLayout3 = (CardView) findViewById(ResourceIds.pay_show_upgraded_layout);
        this.upgradeLayout2 = (CardView) findViewById(ResourceIds.pay_show_upgraded_top_layout);
        this.avatar1Image = findViewById(ResourceIds.pay_top_show_avatar1);
        this.avatar1Layout = (CardView) findViewById(ResourceIds.pay_top_show_avatar1_layout);
        this.avatar2Image = findViewById(ResourceIds.pay_top_show_avatar2);
        this.avatar2Layout = (CardView) findViewById(ResourceIds.pay_top_show_avatar2_layout);
        this.upgradeLayout = (RelativeLayout) findViewById(ResourceIds.upgrade_layout);
        this.upgradeNumTips = (FontSemiBoldTextView) findViewById(ResourceIds.upgrade_num_tips);

        //给控件注册点击事件
        this.card6m.setOnClickListener(this);
        this.card3m.setOnClickListener(this);
        this.card1m.setOnClickListener(this);
        this.subscribeText.setOnClickListener(this);
        this.seeAllPlansText.setOnClickListener(this);
        this.closeImage.setOnClickListener(this);
        this.unblurCard.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // billingPresenter must exist before init, because stopPresenter skips the statistics
        // request when it is null; releaseResources later detaches both presenters.
        basePresenter = new PresenterImpl(this);
        billingPresenter = new PayStatisticPresenter(this);
    }

    @Override
    public void applyLightModeTheme() {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    /**
     * themeMode is not read here. The method only sets the paint flag on the three original-price
     * views, so they look the same in every theme.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        try {
            // Original prices are shown struck through
            this.originalPrice1mText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.originalPrice3mText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            this.originalPrice6mText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {
        // Fallback for the statistics banner: it rebuilds the avatar list from the JSON cached in
        // AppGlobal together with the cached total. An empty cache, or a parse error (which is
        // only printed), leaves the banner hidden. The total is formatted with %,d, so 12345
        // becomes 12,345 in a locale that groups digits with commas.
        final String payStatisticListString = AppGlobal.getPayStatisticList();
        final int userCount = AppGlobal.getPayStatisticTotal();
        if (!TextUtils.isEmpty(payStatisticListString)) {
            try {
                this.payStatisticAvatarBeanArrayList = (ArrayList) JSON.parseArray(payStatisticListString, PayStatisticAvatarBean.class);
                this.upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, new Object[]{String.format("%,d", new Object[]{userCount})}));
                showAvatars();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Passing 0 for both transitions closes the page without an exit animation, on every path
        // that calls finish.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void init() {
        // Order matters. setupLayoutInsets builds the statement text; readIntentExtras fixes
        // isDiscountPromo and preselects the 3-month plan before loadSkuData reads prices for that
        // mode; stopPresenter then starts the statistics request. An exception in any step skips
        // all later steps and is only printed.
        try {
            this.setupLayoutInsets();
            this.readIntentExtras();
            this.stopPresenter();
            this.loadSkuData();
            this.applyThemeMode(AppGlobal.getThemeModeResolved());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View participatingView) {
        final int viewId = participatingView.getId();
        // The unblur card passes an empty id, which selectPlan never reads on that branch;
        // selectUnblurPlan sets currentPlanId to unblur.1 itself.
        if (viewId == ResourceIds.layout_1_unblur) {
            this.selectPlan(true, "");
            return;
        }
        // Each month card picks its id from isDiscountPromo: a 6-month tap gives
        // 6m-elite35off-android while the discount runs and 6m-elite-android otherwise.
        if (viewId == ResourceIds.layout_plus_6m) {
            this.defaultPlanId = this.isDiscountPromo ? "6m-elite35off-android" : "6m-elite-android";
            this.selectPlan(false, this.defaultPlanId);
            return;
        }
        if (viewId == ResourceIds.layout_plus_3m) {
            this.defaultPlanId = this.isDiscountPromo ? "3m-elite35off-android" : "3m-elite-android";
            this.selectPlan(false, this.defaultPlanId);
            return;
        }
        if (viewId == ResourceIds.layout_plus_1m) {
            this.defaultPlanId = this.isDiscountPromo ? "1m-elite35off-android" : "1m-elite-android";
            this.selectPlan(false, this.defaultPlanId);
            return;
        }
        if (viewId == ResourceIds.tv_see_all_plans) {
            // Opening all plans or starting a purchase clears shouldTrackClose. A later close then
            // skips the entry-specific close events but still sends the generic back event.
            this.shouldTrackClose = false;
            this.showAllPlans();
            return;
        }
        if (viewId == ResourceIds.tv_subscribe) {
            this.shouldTrackClose = false;
            this.startPurchase();
            return;
        }
        if (viewId == ResourceIds.iv_close) {
            this.onCloseClicked();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onStart and onResume. The register call from onStart is matched by unregister under the same isRegistered
        // check. payPageShowing and passCodeLocked are reset, and the pending runnables on both
        // handlers are removed, so neither the 10-second timeout nor the delayed banner or finish
        // callbacks can run after destruction. The avatar loop itself stops because of the
        // isFinishing and isDestroyed checks in its end listeners.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppGlobal.payPageShowing = false;
        BaseActivity.passCodeLocked = false;
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
        }
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (this.avatar1Layout.getAnimation() != null) {
            this.avatar1Layout.getAnimation().cancel();
        }
        if (this.avatar2Layout.getAnimation() != null) {
            this.avatar2Layout.getAnimation().cancel();
        }
        if (this.upgradeLayout3.getAnimation() != null) {
            this.upgradeLayout3.getAnimation().cancel();
        }
        if (this.upgradeLayout2.getAnimation() != null) {
            this.upgradeLayout2.getAnimation().cancel();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(final GetOrderIdEvent e) {
        Logger.log("######GetOrderIdEvent事件接收:########" + e.toString());
        // On success the order id is stored and the subscription flow is launched through
        // startSubscribe. On failure only the loading indicator is hidden, so the user stays on
        // the page and can try again.
        if (e.isSuccess()) {
            final String result = e.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + result);
            this.orderId = result;
            this.startSubscribe(this.pendingPlanId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            this.hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both global flags stay set until onDestroy, which is the only place in this class that
        // clears them.
        AppGlobal.payPageShowing = true;
        BaseActivity.passCodeLocked = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // register is called only when isRegistered returns false for this activity, so coming back to the page does
        // not repeat the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Either presenter may be null if initData never ran, hence the checks.
        if (this.basePresenter != null) {
            this.basePresenter.detachView();
        }
        if (this.billingPresenter != null) {
            this.billingPresenter.detachView();
        }
    }

    @Override
    public void onPayStatisticLoaded(PayStatisticResponse response) {
        // Fresh statistics replace any cached list. A null or empty user list leaves the banner
        // hidden, because showAvatars returns early in both cases.
        this.payStatisticAvatarBeanArrayList = response.getSubscriptionUsers();
        this.upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, new Object[]{String.format("%,d", Integer.valueOf(response.getSubscriptionOrderCount()))}));
        showAvatars();
    }

    private void stopPresenter() {
        // Requests the pay statistics with a null argument; the response is handled in
        // onPayStatisticLoaded.
        if (this.billingPresenter != null) {
            this.billingPresenter.getPayStatistic(null);
        }
    }

    /** Regular (non-discount) 1m/3m/6m prices, filled only while the discount is active. */
    private String[] getPriceStrings() {
        // Slots 0, 1 and 2 hold the regular 1-, 3- and 6-month base plans. Discount ids map to -1
        // and fill nothing. Without the discount the array stays all null, and updatePrices treats
        // a null slot as empty and hides that original price.
        final String[] priceArray = new String[3];
        if (this.isDiscountPromo) {
            try {
                final SkuListBean skuListBean = AppGlobal.getSkuList(false);
                if (skuListBean != null) {
                    final List<SkuBean> skuItems = skuListBean.getList();
                    if (skuItems != null) {
                        for (int itemCount = skuItems.size(), i = 0; i < itemCount; ++i) {
                            final SkuBean skuItem = skuItems.get(i);
                            if (skuItem != null) {
                                final String basePlanId = skuItem.getBasePlanId();
                                final String itemPrice = skuItem.getPrice();
                                // A null base plan id throws here, and the catch ends the scan
                                // while keeping the prices already found.
                                if (!basePlanId.isEmpty()) {
                                    int priceIndex = 0;
                                    switch (basePlanId) {
                                        case "1m-elite-android":
                                            priceIndex = 0;
                                            break;
                                        case "3m-elite-android":
                                            priceIndex = 1;
                                            break;
                                        case "6m-elite-android":
                                            priceIndex = 2;
                                            break;
                                        default:
                                            priceIndex = -1;
                                            break;
                                    }
                                    switch (priceIndex) {
                                        case 0:
                                            priceArray[0] = itemPrice;
                                            break;
                                        case 1:
                                            priceArray[1] = itemPrice;
                                            break;
                                        case 2:
                                            priceArray[2] = itemPrice;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return priceArray;
    }

    private int getOfferIndex(String planId) {
        // Returns the selected offer index of the SKU whose base plan id equals planId, or 1 when
        // planId is empty or nothing matches. If skuList is empty, it is first loaded from
        // getSkuList(true) and updatePrices runs. updatePrices then reassigns skuList from
        // getSkuList(isDiscountPromo), so the search runs over that list.
        if (!TextUtils.isEmpty(planId)) {
            if (this.skuList == null || this.skuList.size() == 0) {
                final SkuListBean skuListBean = AppGlobal.getSkuList(true);
                if (skuListBean != null) {
                    this.skuList = skuListBean.getList();
                    this.updatePrices();
                }
            }
            if (this.skuList != null) {
                for (int count = this.skuList.size(), i = 0; i < count; ++i) {
                    SkuBean skuBean = (SkuBean) this.skuList.get(i);
                    if (skuBean != null && planId.equals(skuBean.getBasePlanId())) {
                        return skuBean.getSelectedOfferIndex();
                    }
                }
            }
        }
        return 1;
    }

    private void loadSkuData() {
        // With cached SKUs the prices are shown at once. Otherwise the method shows loading, asks
        // BillingManager to refresh, and arms a 10-second timeout: if the cache is still empty
        // when it fires, a toast appears and the page closes; if the cache has filled, prices are
        // redrawn. Earlier callbacks are removed first, so only one timeout is ever pending.
        try {
            final SkuListBean skuListBean = AppGlobal.getSkuList(false);
            if (skuListBean == null) {
                this.showLoading();
                BillingManager.getInstance(AppApplication.getInstance()).refreshSkuDetails();
                this.timeoutHandler.removeCallbacksAndMessages(null);
                this.timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppGlobal.getSkuList(false) == null) {
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.purchase_info_fetch_failed_tip));
                            PayUnBlurActivity.this.finish();
                        } else {
                            PayUnBlurActivity.this.updatePrices();
                        }
                    }
                }, 10000L);
            } else {
                this.updatePrices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked() {
        // Entry types 25 and 26 send their own close event only while shouldTrackClose is true.
        // The back event (code 2) is sent on every close and carries the plan selected at that
        // moment.
        if (this.shouldTrackClose) {
            switch (this.entryType) {
                case 25:
                    AppApplication.trackEvent("Profle_Click_Subscribe_Elite_Close", "");
                    break;
                case 26:
                    AppApplication.trackEvent("Chats_Click_Subscibe_To_Elite_Close", "");
                    break;
            }
        }
        this.trackPurchaseEvent(2);
        this.finish();
    }

    private void readIntentExtras() {
        final android.os.Bundle extras = this.getIntent().getExtras();
        // With no extras at all, entryType and filterType keep 0; with extras but a missing key,
        // they become -1.
        if (extras != null) {
            this.entryType = extras.getInt("type", -1);
            this.filterType = extras.getInt("filter_type", -1);
        }
        // Discount mode is decided once, here. If the countdown runs out while the page is open,
        // the page keeps using the discount ids.
        this.isDiscountPromo = (AppGlobal.getFirstDiscountCountdown() > 0L);
        if (this.allUnlimitedText != null) {
            if (this.isDiscountPromo) {
                this.allUnlimitedText.setText(ResourceUtils.getString(StringIds.all_unlimited_features_35_off));
            } else {
                this.allUnlimitedText.setText(ResourceUtils.getString(StringIds.all_unlimited_features));
            }
        }
        // The 3-month plan is preselected before the open event is tracked, so the open event
        // always reports plan 3.
        this.selectPlan(false, this.isDiscountPromo ? "3m-elite35off-android" : "3m-elite-android");
        this.trackPurchaseEvent(1);
    }

    private void setupLayoutInsets() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        this.setupStatement(AppGlobal.getThemeModeResolved());
        final DensityUtils.ScreenInfo updateScreenHeight = DensityUtils.getScreenInfo(this);
        if (updateScreenHeight != null) {
            // isSmallScreen becomes true when the ScreenInfo density is below 3.0 and otherwise stays
            // false.
            if (updateScreenHeight.getDensity() < 3.0f) {
                this.isSmallScreen = true;
            }
        }
        // Male users get finish called, but finish does not stop init, so the remaining init steps
        // still run on the closing page.
        if (AppGlobal.isFemaleUser()) {
            this.finish();
        }

    }

    private void startPurchase() {
        // Loading stays on screen until a purchase or order event hides it. The unblur item is
        // bought as inapp with offer index 0 and the stored orderId. Subscriptions first send the
        // continue event (code 3), then launch as subs with the offer index of selectedPlanId and
        // an empty order id.
        this.showLoading();
        if (this.isUnblurSelected) {
            BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, this.currentPlanId, "inapp", 0, this.orderId);
        } else {
            this.trackPurchaseEvent(3);
            BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, this.currentPlanId, "subs", this.getOfferIndex(this.selectedPlanId), "");
        }
    }

    private void startSubscribe(final String planId) {
        // Launches the same subscription purchase as startPurchase, taking the plan from
        // currentPlanId and the offer from selectedPlanId.
        this.trackPurchaseEvent(3);
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, this.currentPlanId, "subs", this.getOfferIndex(this.selectedPlanId), "");
    }

    private void showAllPlans() {
        // Reveals the 1- and 6-month cards and hides the special 3-month mark, the
        // unlimited-features line and the large title. seeAllPlansText becomes INVISIBLE, so it
        // keeps its space.
        this.isAllPlansShown = true;
        this.seeAllPlansText.setVisibility(View.INVISIBLE);
        this.card1m.setVisibility(View.VISIBLE);
        this.card6m.setVisibility(View.VISIBLE);
        this.check3mSpecialMark.setVisibility(View.GONE);
        this.allUnlimitedText.setVisibility(View.GONE);
        this.unblurTitleText.setVisibility(View.GONE);
        this.unblurTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
    }

    private void selectPlan(final boolean isUnblurType, final String planId) {
        // Single entry point for card selection. planId is only read on the subscription branch.
        if (isUnblurType) {
            this.selectUnblurPlan();
        } else {
            this.selectSubscriptionPlan(planId);
        }
    }

    private void selectSubscriptionPlan(final String planId) {
        // An empty id is ignored and the previous selection stays. Otherwise the id goes into both
        // selectedPlanId and currentPlanId, and the unblur card is reset. The 3-month card is
        // highlighted through bg3mView's colour rather than a drawable, which is why deselecting
        // it sets transparent. An id outside the six known ones still becomes currentPlanId but
        // changes no highlight or badge.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        this.isUnblurSelected = false;
        final String selectedPlanId = planId;
        this.selectedPlanId = selectedPlanId;
        this.currentPlanId = selectedPlanId;
        this.unblurBgLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
        this.unblurCheckMark.setImageResource(DrawableIds.icon_pay_item_normal);
        if ("1m-elite35off-android".equals(planId) || "1m-elite-android".equals(planId)) {
            this.bg1mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_2);
            this.check1mMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
            this.bg3mView.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
            this.check3mMark.setImageResource(DrawableIds.icon_pay_item_normal);
            // allUnlimitedText is shown only while the 3-month plan is chosen and the short plan
            // list is still in place.
            this.allUnlimitedText.setVisibility(View.GONE);
            this.bg6mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
            this.check6mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        } else if ("3m-elite35off-android".equals(planId) || "3m-elite-android".equals(planId)) {
            this.bg3mView.setBackgroundColor(ResourceUtils.getColor(ColorRes.font_color_02c));
            this.check3mMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
            this.bg1mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
            this.check1mMark.setImageResource(DrawableIds.icon_pay_item_normal);
            if (this.isAllPlansShown) {
                this.allUnlimitedText.setVisibility(View.GONE);
            } else {
                this.allUnlimitedText.setVisibility(View.VISIBLE);
            }
            this.bg6mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
            this.check6mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        } else if ("6m-elite35off-android".equals(planId) || "6m-elite-android".equals(planId)) {
            this.bg6mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_2);
            this.check6mMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
            this.bg3mView.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
            this.check3mMark.setImageResource(DrawableIds.icon_pay_item_normal);
            this.allUnlimitedText.setVisibility(View.GONE);
            this.bg1mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
            this.check1mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        }
        // The chosen card's plain label goes INVISIBLE, keeping its room, and its selected badge
        // appears. For example, 6m-elite35off-android shows selected6mText and hides
        // selected1mText and selected3mText.
        switch (this.currentPlanId) {
            default:
                break;
            case "1m-elite-android":
            case "1m-elite35off-android":
                this.label1mText.setVisibility(View.INVISIBLE);
                this.label3mText.setVisibility(View.VISIBLE);
                this.label6mText.setVisibility(View.VISIBLE);
                this.selected1mText.setVisibility(View.VISIBLE);
                this.selected3mText.setVisibility(View.GONE);
                this.selected6mText.setVisibility(View.GONE);
                break;
            case "3m-elite-android":
            case "3m-elite35off-android":
                this.label1mText.setVisibility(View.VISIBLE);
                this.label3mText.setVisibility(View.INVISIBLE);
                this.label6mText.setVisibility(View.VISIBLE);
                this.selected1mText.setVisibility(View.GONE);
                this.selected3mText.setVisibility(View.VISIBLE);
                this.selected6mText.setVisibility(View.GONE);
                break;
            case "6m-elite-android":
            case "6m-elite35off-android":
                this.label1mText.setVisibility(View.VISIBLE);
                this.label3mText.setVisibility(View.VISIBLE);
                this.label6mText.setVisibility(View.INVISIBLE);
                this.selected1mText.setVisibility(View.GONE);
                this.selected3mText.setVisibility(View.GONE);
                this.selected6mText.setVisibility(View.VISIBLE);
                break;

        }
        this.subscribeText.setText(ResourceUtils.getString(StringIds.subscribe_to_elite));
    }

    private void selectUnblurPlan() {
        // Sets currentPlanId to unblur.1 but leaves selectedPlanId alone, so the last subscription
        // choice survives a switch to unblur. trackPurchaseEvent reports an empty plan for this
        // id.
        this.isUnblurSelected = true;
        this.currentPlanId = "unblur.1";
        this.unblurBgLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_2);
        this.unblurCheckMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
        this.bg1mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
        this.check1mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        this.bg3mView.setBackgroundColor(ResourceUtils.getColor(ColorRes.transparent));
        this.check3mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        if (this.isAllPlansShown) {
            this.allUnlimitedText.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the short layout from shifting when unblur is
            // selected.
            this.allUnlimitedText.setVisibility(View.INVISIBLE);
        }
        this.bg6mLayout.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_2);
        this.check6mMark.setImageResource(DrawableIds.icon_pay_item_normal);
        this.label1mText.setVisibility(View.VISIBLE);
        this.label3mText.setVisibility(View.VISIBLE);
        this.label6mText.setVisibility(View.VISIBLE);
        this.selected1mText.setVisibility(View.GONE);
        this.selected3mText.setVisibility(View.GONE);
        this.selected6mText.setVisibility(View.GONE);
        this.subscribeText.setText(ResourceUtils.getString(StringIds.unlock_1_unblur));
    }

    /** 使用 payStatisticAvatarBeanArrayList数据模型 刷新 动画 头像*/
    private void showAvatars() {
        // Needs at least one entry. The first avatar fills avatar1Image, and the second fills
        // avatar2Image only if it exists. The banner then becomes visible, and its animation
        // starts 2 seconds later through delayHandler, so onDestroy can cancel it before it fires.
        if (payStatisticAvatarBeanArrayList != null && !payStatisticAvatarBeanArrayList.isEmpty()) {
            if (payStatisticAvatarBeanArrayList.get(0).getAvatar() != null) {
                GlideImageLoader.displayImage(this, payStatisticAvatarBeanArrayList.get(0).getAvatar().getUrl(), this.avatar1Image);
            }
            if (payStatisticAvatarBeanArrayList.size() > 1 && payStatisticAvatarBeanArrayList.get(1).getAvatar() != null) {
                GlideImageLoader.displayImage(this, payStatisticAvatarBeanArrayList.get(1).getAvatar().getUrl(), this.avatar2Image);
            }
            this.upgradeLayout.setVisibility(View.VISIBLE);
            this.delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayUnBlurActivity.this.animateUpgradeLayout();
                }
            }, 2000L);
        }
    }

    private void setupStatement(final int themeMode) {
        // Builds the text from s1Str, s2Str, s3Str, s4Str and a final period, with two underlined
        // links. s3Length holds the length of s2Str and s2Length that of s3Str. With lengths 10,
        // 12, 5 and 14, the terms link covers [10,22), the privacy link covers [27,41), and the
        // colour span covers [0,42), including the period.
        final String s1Str = ResourceUtils.getString(StringIds.pay_plan_b_terms_1) + " ";
        final String s2Str = ResourceUtils.getString(StringIds.pay_plan_b_terms_2);
        final String s3Str = " " + ResourceUtils.getString(StringIds.and) + " ";
        final String s4Str = ResourceUtils.getString(StringIds.pay_plan_b_terms_3);
        final int s1Length = s1Str.length();
        final int s2Length = s3Str.length();
        final int s3Length = s2Str.length();
        final int s4Length = s4Str.length();
        final SpannableString spannableString = new SpannableString(s1Str + s2Str + s3Str + s4Str + ".");
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(final View view) {
                PayUnBlurActivity.this.openTermsOfUse();
            }

            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setUnderlineText(true);
            }
        }, s1Length, s1Length + s3Length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(final View view) {
                PayUnBlurActivity.this.openPrivacyPolicy();
            }

            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setUnderlineText(true);
            }
        }, s1Length + s3Length + s2Length, s1Length + s3Length + s2Length + s4Length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = null;
        // Both branches use the same white, so the theme does not change the colour.
        switch (themeMode) {
            case 1:
            default:
                span = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                break;
            case 2:
                span = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                break;
        }
        spannableString.setSpan(span, 0, s1Length + s3Length + s2Length + s4Length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.statementText.setText(spannableString);
        // A transparent highlight stops a tapped link from flashing a coloured box.
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        this.statementText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        this.statementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void animateUpgradeLayout() {
        // Over 600 ms, upgradeLayout3 drops 35 dp and shrinks to half width while upgradeLayout2
        // comes down from 35 dp above and grows to full width, so the two cards trade places. When
        // this ends and the activity is still alive, the avatar loop starts with avatar1Layout
        // moving away.
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this.upgradeLayout3, "translationY", new float[]{0.0f, DensityUtils.dp2px(this, 35.0f)});
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.upgradeLayout3, "scaleX", new float[]{1.0f, 0.5f});
        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.upgradeLayout2, "translationY", new float[]{DensityUtils.dp2px(this, -35.0f), 0.0f});
        final ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.upgradeLayout2, "scaleX", new float[]{0.5f, 1.0f});
        animatorSet.setDuration(600L);
        animatorSet.playTogether(new Animator[]{animator, animator2, animator3, animator4});
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(final Animator animator) {
            }

            public void onAnimationEnd(final Animator animator) {
                if (!PayUnBlurActivity.this.isFinishing() && !PayUnBlurActivity.this.isDestroyed() && PayUnBlurActivity.this.avatar1Image != null && PayUnBlurActivity.this.avatar2Image != null) {
                    PayUnBlurActivity.this.animateAvatars(0, true);
                }
            }

            public void onAnimationRepeat(final Animator animator) {
            }

            public void onAnimationStart(final Animator animator) {
            }
        });
    }

    private void animateAvatars(final int index, final boolean b) {
        try {
            // Each round waits 1 s, then over 800 ms slides one avatar 23 dp left while shrinking
            // it to 0.6, as the other slides in from 23 dp right to full size. b picks which
            // layout moves away. index is the position of the avatar that just moved away.
            final AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator animator = ObjectAnimator.ofFloat(b ? this.avatar1Layout : this.avatar2Layout, "translationX", new float[]{0.0f, DensityUtils.dp2px(this, -23.0f)});
            final ObjectAnimator animator2 = ObjectAnimator.ofFloat(b ? this.avatar1Layout : this.avatar2Layout, "scaleX", new float[]{1.0f, 0.6f});
            final ObjectAnimator animator3 = ObjectAnimator.ofFloat(b ? this.avatar1Layout : this.avatar2Layout, "scaleY", new float[]{1.0f, 0.6f});
            final ObjectAnimator animator4 = ObjectAnimator.ofFloat(b ? this.avatar2Layout : this.avatar1Layout, "translationX", new float[]{DensityUtils.dp2px(this, 23.0f), 0.0f});
            final ObjectAnimator animator5 = ObjectAnimator.ofFloat(b ? this.avatar2Layout : this.avatar1Layout, "scaleX", new float[]{0.6f, 1.0f});
            final ObjectAnimator animator6 = ObjectAnimator.ofFloat(b ? this.avatar2Layout : this.avatar1Layout, "scaleY", new float[]{0.6f, 1.0f});
            animatorSet.setDuration(800L);
            animatorSet.playTogether(new Animator[]{animator, animator4, animator2, animator3, animator5, animator6});
            animatorSet.setStartDelay(1000L);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(final Animator animator) {
                }

                // The layout that just moved away gets the next image. With four avatars: round
                // (0,true) loads entry 2 into avatar1Image and calls (1,false). That round loads
                // entry 3 into avatar2Image and calls (2,true). Since there is no entry 4, that
                // round loads entry 0 into avatar1Image and calls (-1,false). That round loads
                // entry 1 into avatar2Image and calls (0,true), and the cycle repeats until the
                // activity is finishing or destroyed.
                public void onAnimationEnd(final Animator animator) {
                    if (!PayUnBlurActivity.this.isFinishing() && !PayUnBlurActivity.this.isDestroyed() && PayUnBlurActivity.this.avatar1Image != null && PayUnBlurActivity.this.avatar2Image != null) {
                        final int newIndex = index + 1;
                        if (PayUnBlurActivity.this.payStatisticAvatarBeanArrayList.size() > index + 2) {
                            final PayStatisticAvatarBean payStatisticAvatarBean = PayUnBlurActivity.this.payStatisticAvatarBeanArrayList.get(index + 2);
                            if (payStatisticAvatarBean.getAvatar() != null) {
                                GlideImageLoader.displayImage(PayUnBlurActivity.this, PayUnBlurActivity.this.payStatisticAvatarBeanArrayList.get(index + 2).getAvatar().getUrl(), (b ? 1 : 0) != 0 ? PayUnBlurActivity.this.avatar1Image : PayUnBlurActivity.this.avatar2Image);
                            }
                            PayUnBlurActivity.this.animateAvatars(newIndex, b ^ true);
                        } else {
                            if (PayUnBlurActivity.this.payStatisticAvatarBeanArrayList.get(0).getAvatar() != null) {
                                GlideImageLoader.displayImage(PayUnBlurActivity.this, PayUnBlurActivity.this.payStatisticAvatarBeanArrayList.get(0).getAvatar().getUrl(), (b ? 1 : 0) != 0 ? PayUnBlurActivity.this.avatar1Image : PayUnBlurActivity.this.avatar2Image);
                            }
                            PayUnBlurActivity.this.animateAvatars(-1, b ^ true);
                        }
                    }
                }

                public void onAnimationRepeat(final Animator animator) {
                }

                public void onAnimationStart(final Animator animator) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPrivacyPolicy() {
        this.openWebPage("https://www.app.example/custom/html/privacy.html", ResourceUtils.getString(StringIds.label_privacy_policy));
    }

    private void openTermsOfUse() {
        this.openWebPage("https://www.app.example/custom/html/terms.html", ResourceUtils.getString(StringIds.label_terms_of_use));
    }

    private void trackPurchaseEvent(final int n) {
        // Codes 1 to 6 mean open, back, continue, cancel, success and failed; any other code sends
        // nothing. The plan becomes 1, 3 or 6 for either variant of a month, and empty for
        // unblur.1 or when no plan is set. The event goes out with that plan and the unlock type
        // name, and the unlock type name is also sent as its own event when it is not empty.
        final String unlockTypeName = AppGlobal.getUnlockTypeName(this.entryType, this.filterType);
        String prop = this.currentPlanId;
        String s = "";
        switch (n) {
            case 1:
                s = "Kasual_Elite_35%OFF_Purchase_Open";
                break;
            case 2:
                s = "Kasual_Elite_35%OFF_Purchase_Back";
                break;
            case 3:
                s = "Kasual_Elite_35%OFF_Purchase_Continue";
                break;
            case 4:
                s = "Kasual_Elite_35%OFF_Purchase_Cancel";
                break;
            case 5:
                s = "Kasual_Elite_35%OFF_Purchase_Success";
                break;
            case 6:
                s = "Kasual_Elite_35%OFF_Purchase_Failed";
                break;
        }
        if (!TextUtils.isEmpty(prop)) {
            switch (prop) {
                default:
                    prop = "";
                    break;
                case "1m-elite-android":
                case "1m-elite35off-android":
                    prop = "1";
                    break;
                case "3m-elite-android":
                case "3m-elite35off-android":
                    prop = "3";
                    break;
                case "6m-elite-android":
                case "6m-elite35off-android":
                    prop = "6";
                    break;
            }
        } else {
            prop = "";
        }
        if (!TextUtils.isEmpty(s)) {
            AppApplication.trackEventFrom(s, prop, unlockTypeName);
            if (!TextUtils.isEmpty(unlockTypeName)) {
                AppApplication.trackEvent(unlockTypeName, "");
            }
        }
    }

    private void updatePrices() {
        try {
            // Reads the regular prices first, then walks the SKU list for the current mode and
            // writes each month's price. Both ids of the same month write the same views, so the
            // later entry in the list wins. A non-empty regular price shows the struck-through
            // original price; otherwise that view is hidden.
            final String[] priceStrings = this.getPriceStrings();
            final SkuListBean skuListBean = AppGlobal.getSkuList(this.isDiscountPromo);
            if (skuListBean != null) {
                this.skuList = skuListBean.getList();
                if (this.skuList != null) {
                    for (int count = this.skuList.size(), i = 0; i < count; ++i) {
                        final SkuBean skuBean = (SkuBean) this.skuList.get(i);
                        if (skuBean != null) {
                            final String priceLocalStr = skuBean.getPriceLocalStr();
                            skuBean.getProductId();
                            final String s1 = skuBean.getPrice();
                            final String basePlanId = skuBean.getBasePlanId();
                            // An empty base plan id ends the whole pass, so entries after it keep
                            // their previous text.
                            if (TextUtils.isEmpty(basePlanId)) {
                                return;
                            }
                            int switchIndex = -1;
                            switch (basePlanId) {
                                case "1m-elite-android":
                                    switchIndex = 1;
                                    break;
                                case "1m-elite35off-android":
                                    switchIndex = 0;
                                    break;
                                case "3m-elite-android":
                                    switchIndex = 3;
                                    break;
                                case "3m-elite35off-android":
                                    switchIndex = 2;
                                    break;
                                case "6m-elite-android":
                                    switchIndex = 5;
                                    break;
                                case "6m-elite35off-android":
                                    switchIndex = 4;
                                    break;
                            }
                            switch (switchIndex) {
                                case 0:
                                case 1:
                                    if (this.price1mText != null) {
                                        // The 1-month price is shown alone. The 3- and 6-month
                                        // prices append priceLocalStr in parentheses, so a price A
                                        // with local string B reads "A (B)".
                                        this.price1mText.setText("" + s1);
                                    }
                                    if (this.originalPrice1mText != null) {
                                        if (TextUtils.isEmpty(priceStrings[0])) {
                                            this.originalPrice1mText.setVisibility(View.GONE);
                                            break;
                                        } else {
                                            this.originalPrice1mText.setVisibility(View.VISIBLE);
                                            this.originalPrice1mText.setText(priceStrings[0]);
                                            break;
                                        }
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (this.price3mText != null) {
                                        this.price3mText.setText(s1 + " (" + priceLocalStr + ")");
                                    }
                                    if (this.originalPrice3mText != null) {
                                        if (TextUtils.isEmpty(priceStrings[1])) {
                                            this.originalPrice3mText.setVisibility(View.GONE);
                                            break;
                                        } else {
                                            this.originalPrice3mText.setVisibility(View.VISIBLE);
                                            this.originalPrice3mText.setText(priceStrings[1]);
                                            break;
                                        }
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (this.price6mText != null) {
                                        this.price6mText.setText(s1 + " (" + priceLocalStr + ")");
                                    }
                                    if (this.originalPrice6mText != null) {
                                        if (TextUtils.isEmpty(priceStrings[2])) {
                                            this.originalPrice6mText.setVisibility(View.GONE);
                                            break;
                                        } else {
                                            this.originalPrice6mText.setVisibility(View.VISIBLE);
                                            this.originalPrice6mText.setText(priceStrings[2]);
                                            break;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(PaySkuDataFetchSuccessEvent e) {
        Logger.log("######PaySkuDataFetchSuccessEvent事件接收:########" + e.toString());
        try {
            // Runs after a SKU refresh. The list is taken at once, but prices are redrawn 100 ms
            // later through delayHandler. The timeout from loadSkuData is cancelled and its
            // loading indicator is hidden.
            SkuListBean skuListBean = AppGlobal.getSkuList(this.isDiscountPromo);
            if (skuListBean != null) {
                this.skuList = skuListBean.getList();
                this.timeoutHandler.removeCallbacksAndMessages((Object) null);
                this.hideLoading();
                this.delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayUnBlurActivity.this.updatePrices();
                    }
                }, 100L);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent e) {
        Logger.log("######PaySuccessEvent事件接收:########" + e.toString());
        // On success the page hides loading and reports revenue. For unblur, the SKU comes from
        // the in-app list. For a subscription, the page also sets user level 1, starts
        // startSuperFlipInfo, tracks code 5 and labels the revenue by discount mode. Revenue
        // errors are only printed and never stop the close that follows.
        if (e.isSuccess()) {
            this.hideLoading();
            if (e.isUnblurPay()) {
                try {
                    SkuBean inAppSkuBean = AppGlobal.findSkuById(this.currentPlanId, AppGlobal.getInappSkuList());
                    if (inAppSkuBean != null) {
                        String currencyCode = inAppSkuBean.getPriceCurrencyCode();
                        float price = inAppSkuBean.getPriceAmount();
                        AppsFlyerTracker.getInstance().sendRevenueEvent(price, currencyCode, this.currentPlanId, "unblur");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.d("lucky_tag", "[Billing]订阅成功！！！！！！！！！");
                if (e.isSubPay()) AppGlobal.setUserLevel("1");
                FetchService.startSuperFlipInfo(AppApplication.getInstance());
                this.trackPurchaseEvent(5);
                try {
                    SkuBean skuBean = AppGlobal.findSkuByIdAndPlan(this.currentPlanId, this.isDiscountPromo);
                    if (skuBean != null) {
                        String currencyCode = skuBean.getPriceCurrencyCode();
                        float price = skuBean.getPriceAmount();
                        if (this.isDiscountPromo) {
                            AppsFlyerTracker.getInstance().sendRevenueEvent(price, currencyCode, this.currentPlanId, "subscription_35_off");
                        } else {
                            AppsFlyerTracker.getInstance().sendRevenueEvent(price, currencyCode, this.currentPlanId, "subscription");
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            AppGlobal.setUpdatePurchaseSuccess(true);
            this.finish();
        } else {
            Log.d("lucky_tag", "[Billing]订阅失败！！！！！！！！！");
            // A failure is tracked as cancel (4) or failed (6). Loading is hidden only when SKUs
            // are cached, because otherwise the loading shown by loadSkuData is still waiting on
            // its timeout.
            if (e.isCancel()) {
                this.trackPurchaseEvent(4);
            } else {
                this.trackPurchaseEvent(6);
            }
            if (AppGlobal.getSkuList(false) != null) {
                this.hideLoading();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final IAPInfoTransferSuccessEvent e) {
        Logger.log("######事件接收IAPInfoTransferSuccessEvent:########\n" + e.toString());
        // Either outcome closes the page 2 seconds later; success also starts startSuperFlipInfo
        // first. delayHandler is created with the object, so the delayed branch is the one taken,
        // and it hides loading again before finishing.
        this.hideLoading();
        if (e.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        if (this.delayHandler != null) {
            this.delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayUnBlurActivity.this.hideLoading();
                    PayUnBlurActivity.this.finish();
                }
            }, 2000L);
        } else {
            this.hideLoading();
            this.finish();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent e) {
        Logger.log("######ShowSystemDlgEvent事件接收:########" + e.toString());
        // Every ShowSystemDlgEvent shows the billing-not-supported message, whatever the event
        // holds.
        this.showBillingNotSupported();
    }
}
