/*
 * Runs a bottom-sheet subscription screen that offers three plans, a rotating banner of features
 * and a subscriber-count strip with cycling avatars. init reads the entry type from the intent,
 * which fixes the banner page order and the analytics names, then loads SKU prices and subscriber
 * statistics. A global-layout listener raises a LayoutOKEvent once the views are measured, and its
 * handler builds the BottomSheetBehavior; hiding the sheet is how the close icon and the back key
 * end the page. Plan taps set selectedProductId, the continue button starts a BillingManager
 * subscription flow, and the results arrive through the onEventMainThread handlers, which track,
 * refresh and finish. A background Timer posts to uiHandler to advance the banner pages.
 */
package co.lorsalin.hookup.module.pay.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.billing.BillingManager;

import app.presenter.callback.PayStatisticCallback;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.GuideInfoBean;
import co.lorsalin.hookup.entity.common.PayStatisticAvatarBean;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.response.PayStatisticResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import contract.PayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.Presenter;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.presenter2.PayStatisticApi;
import app.presenter2.PayStatisticPresenter;

import app.attribution.AppsFlyerTracker;

import theme.ThemeUtils;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener,PayView, PayStatisticCallback {
    /**
     * Entry code from the "type" extra. It stays 0 when the intent carries no extras and becomes
     * -1 when extras exist without the key. It selects the banner order in initBanner, the extra
     * close events for 25 and 26 and the extra tracking for 37. Together with filterType it feeds
     * AppGlobal.getUnlockTypeName.
     */
    private int type;
    /**
     * Read next to type from the "filter_type" extra, with -1 when the key is absent. Its only use
     * here is as the second argument to AppGlobal.getUnlockTypeName in trackPurchaseEvent.
     */
    private int filterType;
    /**
     * Stays null until setupBottomSheet runs after the first layout pass. onBackPressed tests it,
     * so the back key does nothing before the sheet exists. setupBottomSheet also tests it, so a
     * repeated LayoutOKEvent cannot build a second behavior.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Kept in a field so onDestroy can remove the same instance from bottomSheetBehavior. It is
     * created at most once, because setupBottomSheet only builds one while the field is null.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;
    /**
     * Created in initData and detached in releaseResources. The shown code makes no other call on
     * it.
     */
    private Presenter presenter;
    /**
     * Holds one of the three base plan ids. selectPlan writes it, and so does purchaseProduct.
     * purchaseSelectedPlan, trackPurchaseEvent (for premiumName) and the revenue lookup in the
     * PaySuccessEvent handler read it.
     */
    private String selectedProductId;
    /**
     * Created by startAutoSwitch, then cancelled and nulled in onDestroy. Its background thread
     * only posts messages to uiHandler and never touches views itself.
     */
    private Timer autoSwitchTimer;
    private TimerTask autoSwitchTask;
    /**
     * Carries only the 10-second SKU re-check from fetchSkusThenShow. It is emptied before each
     * post and again in onDestroy, so at most one such check is ever pending.
     */
    private Handler delayHandler = new Handler();             // 用来做延迟任务
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and timer ticks become main-thread work. showAvatars and the IAP handler also post
     * their 2-second delayed runnables here, so a single removeCallbacksAndMessages(null) in
     * onDestroy drops all of them.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message code 1 is the only one handled, and anything else is ignored. Returning
            // false lets the Handler's own handleMessage run as well, and the default version of
            // that method does nothing.
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        // Ticks arrive every second, but a page only turns when canAutoSwitch
                        // finds more than five seconds since the last page change. A recent swipe
                        // therefore delays the next automatic turn.
                        if (canAutoSwitch()) {
                            switchToNextPage();
                        }
                        break;
                }
            }
            return false;
        }
    });                // 处理子线程消息，并更新ui
    /**
     * Set from models.size() in initBanner. Every branch of that switch adds the same thirteen
     * pages in a different order, so the value is 13 once the banner is built and 0 before then.
     */
    private int pageCount;                    // 总页数
    /**
     * Written both by onPageSelected and by switchToNextPage, so it tracks manual swipes as well
     * as automatic turns. canAutoSwitch refuses to act whenever it lies outside 0..pageCount-1.
     */
    private int currentPageIndex = 0;         // 当前页
    /**
     * Starts at 0, so on the first tick the elapsed time equals the whole current epoch time and
     * the time test passes at once. onPageSelected refreshes it on every page change.
     */
    private long lastPageChangeTime = 0;      // 上次的页面切换时间
    RelativeLayout rootLayout;
    View bgView;
    View topTouchView;
    LinearLayout topLayout;
    XBanner banner;
    BannerIndicator indicator;
    FontBoldTextView2 tipText;
    FontRegularTextView2 label1m, label3m, label6m;
    FontSemiBoldTextView price1mText, price3mText, price6mText, continueText;
    FontSemiBoldTextView month1mText, month3mText, month6mText;
    FontBoldTextView selected1mText, selected3mText, selected6mText;
    FontMediueTextView2 statementText;
    FrameLayout continueLayout;
    RelativeLayout layout1m, layout3m, layout6m;
    ImageView check1mImage, check3mImage, check6mImage;
    ImageView closeImage;
    public int windowHeight = 0;// 当前窗口高度
    /**
     * Runs on every global layout pass until it is removed. Each pass logs the visible frame and
     * hands a new LayoutOKEvent to EventBus.getDefault().post. The LayoutOKEvent handler then builds the bottom
     * sheet, which needs the root's measured height that only exists after layout, and removes
     * this listener so the sheet setup happens once.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // getWindowVisibleDisplayFrame fills r with the visible window area. r.height() +
            // r.top gives that area's bottom edge in window coordinates, and the value is only
            // logged.
            Rect r = new Rect();
            PayActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            Logger.log("[KB]原始的窗口高度 height = " + (r.height() + r.top));
            Logger.log("[KB]原始的窗口高度 mWindowHeight = " + PayActivity.this.windowHeight);
            LayoutOKEvent event = new LayoutOKEvent();
            EventBus.getDefault().post(event);
        }
    };
    // 保存订单id
    private String orderId;

    /**
     * Set once in initLayout when the screen density is below 3. loadBanner then forces banner
     * titles to 18sp and descriptions to 15sp.
     */
    private boolean smallScreen;
    /**
     * Starts true. Any plan tap or a continue tap sets it to false, and nothing sets it back. As a
     * result, the type 25/26 close events fire only for users who closed the sheet without
     * touching a plan or continue.
     */
    private boolean trackCloseEvent = true;
    /**
     * Product id that the GetOrderIdEvent handler passes to purchaseProduct once an order id
     * arrives.
     */
    private String pendingProductId;
    /**
     * Raw list of PayStatisticAvatarBean, so every read casts its element. onPayStatisticLoaded
     * fills it from the server response, and onEmpty fills it from cached JSON. The avatar
     * carousel indexes into it indefinitely.
     */
    ArrayList avatarUsers;
    /**
     * Asks for subscription statistics with requestPayStatistic. This class receives the results
     * as its PayStatisticCallback, through onPayStatisticLoaded.
     */
    private PayStatisticApi paymentPresenter;
    /**
     * playUpgradedAnimation animates this card together with upgradedCard: upgradedCard slides
     * down and narrows while this one slides in from above and widens to full width.
     */
    private CardView upgradedTopCard;
    private CardView upgradedCard;
    private ImageView avatar1Image;
    private ImageView avatar2Image;
    /**
     * avatar1Card and avatar2Card take turns in animateAvatars. One shrinks and moves left while
     * the other grows into place, and then their roles flip.
     */
    private CardView avatar1Card;
    private CardView avatar2Card;
    private RelativeLayout upgradeLayout;
    private FontSemiBoldTextView upgradeNumTips;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_new;
    }

    /**
     * Runs the base handling first, then closes the page for any failed request. The page does not
     * check which request failed.
     */
    @Override
    public void onRequestFailed(int requestId, String errMsg) {
        super.onRequestFailed(requestId, errMsg);
        finish();
    }

    /**
     * Binds every view field. These fields are null until this runs, so it must precede init,
     * applyThemeMode and selectPlan. Only the three plan cards, continue and close get this class
     * as click listener, and onClick tells them apart by view id.
     */
    @Override
    public void initViews() {
        check3mImage = findViewById(ResourceIds.iv_plus_3m_check_mark);
        tipText = findViewById(ResourceIds.tv_tip);
        continueText = findViewById(ResourceIds.tv_continue);
        // 动画用的View
        upgradedCard = findViewById(ResourceIds.pay_show_upgraded_layout);
        upgradedTopCard = findViewById(ResourceIds.pay_show_upgraded_top_layout);
        avatar1Image = findViewById(ResourceIds.pay_top_show_avatar1);
        avatar1Card = findViewById(ResourceIds.pay_top_show_avatar1_layout);
        avatar2Image = findViewById(ResourceIds.pay_top_show_avatar2);
        avatar2Card = findViewById(ResourceIds.pay_top_show_avatar2_layout);
        closeImage = findViewById(ResourceIds.iv_close);
        upgradeLayout = findViewById(ResourceIds.upgrade_layout);
        upgradeNumTips = findViewById(ResourceIds.upgrade_num_tips);
        topLayout = findViewById(ResourceIds.pay_top_layout);
        check1mImage = findViewById(ResourceIds.iv_plus_1m_check_mark);
        check6mImage = findViewById(ResourceIds.iv_plus_6m_check_mark);
        bgView = findViewById(ResourceIds.view_bg);
        price1mText = findViewById(ResourceIds.tv_plus_1m_price);
        price3mText = findViewById(ResourceIds.tv_plus_3m_price);
        selected1mText = findViewById(ResourceIds.tv_plus_1m_selected);
        price6mText = findViewById(ResourceIds.tv_plus_6m_price);
        label1m = findViewById(ResourceIds.tv_plus_1m);
        indicator = findViewById(ResourceIds.indicator);
        month6mText = findViewById(ResourceIds.tv_plus_6m_month);
        label3m = findViewById(ResourceIds.tv_plus_3m);
        month3mText = findViewById(ResourceIds.tv_plus_3m_month);
        topTouchView = findViewById(ResourceIds.view_top_touch);
        layout1m = findViewById(ResourceIds.layout_plus_1m);
        layout3m = findViewById(ResourceIds.layout_plus_3m);
        month1mText = findViewById(ResourceIds.tv_plus_1m_month);
        statementText = findViewById(ResourceIds.tv_statement);
        continueLayout = findViewById(ResourceIds.layout_continue);
        banner = findViewById(ResourceIds.xbanner);
        selected6mText = findViewById(ResourceIds.tv_plus_6m_selected);
        selected3mText = findViewById(ResourceIds.tv_plus_3m_selected);
        label6m = findViewById(ResourceIds.tv_plus_6m);
        rootLayout = findViewById(ResourceIds.layout_root);
        layout6m = findViewById(ResourceIds.layout_plus_6m);
        layout6m.setOnClickListener(this);
        layout3m.setOnClickListener(this);
        layout1m.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Both presenters take this activity as their view or callback. loadPayStatistic skips its
     * request while paymentPresenter is still null.
     */
    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
        paymentPresenter = new PayStatisticPresenter(this);
    }
    /***
     * 添加布局监听，布局完成后发送 LayoutOKEvent
     */
    public void addLayoutListener() {
        // removeLayoutListener nulls layoutListener, after which this method does nothing. The
        // listener can therefore be attached at most once per activity.
        if (layoutListener != null) {
            this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Left empty, so a request for light-mode theming does nothing here. The page's colors come
     * from applyThemeMode, which init calls with the resolved mode.
     */
    @Override
    public void applyLightModeTheme() {}

    @Override
    protected void applyFullscreen() {
        // Passes null as the second argument, so only the activity itself is made transparent.
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and any other value the light one. For example,
        // AppGlobal.getThemeModeResolved() returning 1 gives white labels and the dark card
        // frames. Unlike the light branch, the dark branch also gives the prices their own color.
        if (mode == 1) {
            bgView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            label1m.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label3m.setTextColor(ResourceUtils.getColor(ColorRes.white));
            label6m.setTextColor(ResourceUtils.getColor(ColorRes.white));
            month1mText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            month3mText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            month6mText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            price1mText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price3mText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            price6mText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            layout1m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout3m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            layout6m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            continueLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
        } else {
            bgView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            label1m.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label3m.setTextColor(ResourceUtils.getColor(ColorRes.black));
            label6m.setTextColor(ResourceUtils.getColor(ColorRes.black));
            month1mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            month3mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            month6mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price1mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price3mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            price6mText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            layout1m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout3m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            layout6m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            continueLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
        // Re-selects the 3-month plan after the cards were repainted above. That redraws the
        // selection frame, but any plan the user had already picked is also replaced by the
        // 3-month one.
        selectPlan("3m-elite-android");
    }

    @Override
    public void onEmpty() {
        // Fallback path: reads the last statistics list (as a JSON string) and the subscriber
        // total that AppGlobal keeps.
        String latestAvatars = AppGlobal.getPayStatisticList();
        int total = AppGlobal.getPayStatisticTotal();
        try {
            // An empty cached string leaves upgradeLayout in its layout-defined state and starts
            // no animation.
            if (!TextUtils.isEmpty(latestAvatars)) {
                avatarUsers = (ArrayList) JSON.parseArray(latestAvatars, PayStatisticAvatarBean.class);
                // The "%,d" pattern adds grouping separators for the default locale. For example,
                // 12345 becomes "12,345" in locales that group with a comma.
                Object[] objects = {String.format("%,d", total)};
                upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, objects));
                showAvatars();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLayoutListener() {
        // Returns early when already removed, so the three callers (the LayoutOKEvent handler,
        // setupBottomSheet and onDestroy) can all call it without checking first.
        if (layoutListener == null) {return;}
        this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
    }

    @Override
    public void finish() {
        // Every exit of this page funnels through here: sheet hidden, purchase success, IAP
        // transfer, SKU timeout and request failure. The transition override below therefore
        // applies to all of them.
        super.finish();
        // 取消页面切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void init() {
        // The order matters. initLayout uses views from initViews. readIntentExtras must set type
        // before initBanner switches on it and before the first trackPurchaseEvent builds its
        // unlock name. applyThemeMode comes last, so its selectPlan call paints the selection with
        // the final theme.
        initLayout();
        readIntentExtras();
        loadPayStatistic();
        addLayoutListener();
        initDefaults();
        fetchSkusThenShow();
        initBanner();
        // 设置深色模式
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // Deliberately does not call super. Setting STATE_HIDDEN makes the sheet callback track
        // the close and call finish. Until setupBottomSheet has run, the back key is ignored.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_plus_6m) {
            // Clearing trackCloseEvent on every plan tap and on continue means a later sheet close
            // skips the type 25/26 close events.
            trackCloseEvent = false;
            selectPlan("6m-elite-android");
        } else if (id == ResourceIds.layout_plus_3m) {
            trackCloseEvent = false;
            selectPlan("3m-elite-android");
        } else if (id == ResourceIds.layout_plus_1m) {
            trackCloseEvent = false;
            selectPlan("1m-elite-android");
        } else if (id == ResourceIds.layout_continue) {
            trackCloseEvent = false;
            purchaseSelectedPlan();
        } else if (id == ResourceIds.iv_close) {
            // The close icon goes through onBackPressed, so it shares the hide-then-finish path
            // and its tracking instead of calling finish directly.
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the check in onStart, using the same isRegistered(this) test, so the unregister call only
        // runs when this activity is currently registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // onResume sets these globals to true and only this method clears them; nothing in the
        // shown code resets them on pause. They therefore stay true while the page sits in the
        // background.
        AppGlobal.payPageShowing = false;
        BaseActivity.passCodeLocked = false;
        if (bottomSheetBehavior != null && sheetCallback != null) {
            // Detaching the callback prevents a late state change from running tracking or finish
            // on a destroyed activity.
            bottomSheetBehavior.removeBottomSheetCallback(sheetCallback);
            sheetCallback = null;
        }
        removeLayoutListener();
        if (autoSwitchTimer != null) {
            // Stops the Timer thread so it no longer posts tick messages to uiHandler.
            autoSwitchTimer.cancel();
            autoSwitchTimer = null;
        }
        if (uiHandler != null) {
            // Drops queued auto-switch ticks, the pending start of playUpgradedAnimation from
            // showAvatars and the 2-second close from the IAP handler.
            uiHandler.removeCallbacksAndMessages(null);//清空
        }
        if (delayHandler != null) {
            // Removes the pending 10-second SKU check, so it cannot toast and call finish after
            // destruction.
            delayHandler.removeCallbacksAndMessages(null);//清空
        }
        // 动画相关
        if (avatar1Card.getAnimation() != null) {
            avatar1Card.getAnimation().cancel();
        }
        if (avatar2Card.getAnimation() != null) {
            avatar2Card.getAnimation().cancel();
        }
        if (upgradedCard.getAnimation() != null) {
            upgradedCard.getAnimation().cancel();
        }
        if (upgradedTopCard.getAnimation() != null) {
            upgradedTopCard.getAnimation().cancel();
        }
        super.onDestroy();
    }

    /**
     * On success it stores the order id and immediately starts a purchase for pendingProductId. On
     * failure it only hides the loading indicator, and the user stays on the page to retry.
     */
    @Subscribe
    public void onEventMainThread(GetOrderIdEvent event) {
        Logger.log("######GetOrderIdEvent事件接收:########" + event.toString());
        if (event.isSuccess()) {
            String orderIdStr = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderIdStr);
            this.orderId = orderIdStr;
            // purchaseProduct overwrites selectedProductId with this id and passes the orderId
            // stored just above to launchPurchaseFlow. An empty pending id produces the error
            // toast instead.
            purchaseProduct(pendingProductId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * Marks the page as visible and sets BaseActivity.passCodeLocked to true while it is in front.
     * onDestroy is the only place that clears both.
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
        // The isRegistered(this) test stops a second register(this) call when onStart runs again, for example on
        // return from the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaches both presenters. Each one is checked separately, because either may be missing
        // if initData did not run.
        if (presenter != null) {
            presenter.detachView();
        }
        if (paymentPresenter != null) {
            paymentPresenter.detachView();
        }
    }

    @Override
    public void onPayStatisticLoaded(PayStatisticResponse response) {
        // Replaces any list onEmpty may have loaded. The subscriber count is formatted with the
        // same "%,d" grouping, and showAvatars then queues the card animation.
        avatarUsers = response.getSubscriptionUsers();
        int total = response.getSubscriptionOrderCount();
        Object[] objects = {String.format("%,d", total)};
        upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, objects));
        showAvatars();
    }

    @Subscribe
    public void onEventMainThread(IAPInfoTransferSuccessEvent event) {
        Logger.log("######事件接收IAPInfoTransferSuccessEvent:########\n" + event.toString());
        // Success starts FetchService to refresh app data. Both outcomes then close the page after
        // the same delay.
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        // The two-second wait keeps the loading indicator up before closing. Because onDestroy
        // clears uiHandler, the runnable never runs if the page is destroyed first.
        if (uiHandler != null) {
            // 2秒后再移除
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PayActivity.this.hideLoading();
                    PayActivity.this.finish();
                }
            }, 2000);
        } else {
            hideLoading();
            finish();
        }

    }

    @Subscribe
    public void onEventMainThread(LayoutOKEvent event) {
        Logger.log("######LayoutOKEvent事件接收:########" + event.toString());
        // setupBottomSheet returns early once a behavior exists, and removeLayoutListener is a
        // no-op after the first call, so extra LayoutOKEvents change nothing.
        setupBottomSheet();
        removeLayoutListener();
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######PaySuccessEvent事件接收:########" + event.toString());
        String subscriptionId = event.getSubscriptionId();
        // On success it records the purchase locally (update flag, and user level "1" for a
        // subscription), refreshes through FetchService, tracks event 5, reports revenue and
        // closes the page.
        if (event.isSuccess()) {
            hideLoading();
            Log.d("lucky_tag", "[Billing]订阅成功！！！！！！！！！");
            AppGlobal.setUpdatePurchaseSuccess(true);
            if (event.isSubPay()) AppGlobal.setUserLevel("1");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            hideLoading();
            // Event 5 maps to the success name. The premiumName comes from selectedProductId, for
            // example "3" for the 3-month plan.
            trackPurchaseEvent(5);

            try {
                // Looks up the SKU for the plan that was bought so its amount and currency code
                // can go into the revenue event. If no SKU matches, or the lookup throws, revenue
                // is skipped but finish still runs.
                SkuBean matchedSku = AppGlobal.findSkuByIdAndPlan(
                        selectedProductId,
                        false
                );
                if (matchedSku != null) {
                    String currencyCode = matchedSku.getPriceCurrencyCode();
                    float price = matchedSku.getPriceAmount();
                    AppsFlyerTracker.getInstance().sendRevenueEvent(
                            price, currencyCode, selectedProductId, "subscription"
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Log.d("lucky_tag", "[Billing]订阅失败！！！！！！！！！");
            // A cancelled purchase tracks event 4 (cancel); any other failure tracks event 6
            // (failed).
            if (event.isCancel()) {
                trackPurchaseEvent(4);
            } else {
                trackPurchaseEvent(6);
            }
            // Hides the loading indicator only when the SKU list is present. Otherwise it stays up
            // until the 10-second check in fetchSkusThenShow decides the page's fate.
            if (AppGlobal.getSkuList(false) != null) {
                hideLoading();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        Logger.log("######ShowSystemDlgEvent事件接收:########" + event.toString());
        // Shows the billing-not-supported dialog. The page stays open behind it.
        showBillingNotSupported();
    }


    private void initBanner() {
        List<GuideInfoBean> models = new ArrayList<>();

        // The entry type decides which feature page comes first, and the rest follow in a fixed
        // order. Stacked case labels share one list. For example, type 18 starts with the
        // change-location page, 10 and 37 start with the recent-status page, and any unlisted type
        // uses the default list, which starts with the extra-flips page.
        switch (type) {
            case 1:
            case 30: {
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
            }
            break;
            case 29:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 6:
            case 7:
            case 13:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 10:
            case 37:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 5:
            case 34:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 18:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 22:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 8:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 3:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 11:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            case 2:
            case 4: {
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            }
            case 9:
            case 19:
            case 20:
            case 21:
            case 23: {
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
            }
            default:
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip, ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title), ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost, ResourceUtils.getString(StringIds.plus_type_boost_title), ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter, ResourceUtils.getString(StringIds.plus_type_advanced_filters_title), ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore, ResourceUtils.getString(StringIds.plus_type_view_more_title), ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location, ResourceUtils.getString(StringIds.plus_type_change_location_title), ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts, ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title), ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart, ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title), ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status, ResourceUtils.getString(StringIds.plus_type_view_recently_status_title), ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy, ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title), ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight, ResourceUtils.getString(StringIds.plus_type_highlight_title), ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind, ResourceUtils.getString(StringIds.plus_type_rewind_title), ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user, ResourceUtils.getString(StringIds.plus_type_explore_active_user_title), ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                models.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you, ResourceUtils.getString(StringIds.plus_type_see_who_into_you), ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                break;
        }

        // Must be set before startAutoSwitch runs below, because canAutoSwitch and
        // switchToNextPage take their bounds from it.
        pageCount = models.size();
        banner.setBannerData(LayoutRes.layout_pay_banner_item, models);
        // 自动翻页延迟时间（毫秒）
        banner.setPageChangeDuration(5000);
        // Binds one GuideInfoBean to each page view built from layout_pay_banner_item.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // A missing icon view, a non-positive resId or an empty title or description
                // leaves that part of the template as it is. The try block keeps a failed cast on
                // one page from breaking the rest.
                if (model != null) {
                    try {
                        GuideInfoBean bean = (GuideInfoBean) model;
                        int resId = bean.getResId();
                        String title = bean.getTitle();
                        String desc = bean.getDesc();
                        ImageView icon = view.findViewById(ResourceIds.iv_banner_icon);
                        FontBoldTextView2 titleText = view.findViewById(ResourceIds.tv_banner_title);
                        FontMediueTextView2 descText = view.findViewById(ResourceIds.tv_banner_desc);
                        if (icon != null && resId > 0) {
                            icon.setImageResource(resId);
                        }
                        if (titleText != null && !TextUtils.isEmpty(title)) {
                            titleText.setText(title);
                            // On low-density screens the title size is set in pixels converted
                            // from 18sp, overriding whatever size the layout declared.
                            if (smallScreen) {
                                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(PayActivity.this, 18));
                            }
                        }
                        if (descText != null && !TextUtils.isEmpty(desc)) {
                            descText.setText(desc);
                            if (smallScreen) {
                                descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(PayActivity.this, 15));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // 平移动画
        banner.setPageTransformer(Transformer.Default);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("onPageSelected: pos=" + position);
                currentPageIndex = position;
                lastPageChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Ties the indicator to the banner's inner ViewPager so it follows the page changes.
        indicator.setUpWidthViewPager(banner.getViewPager());

        // Called only after pageCount is known, because the first tick fires five seconds later
        // and reads that bound.
        startAutoSwitch();
    }

    private void readIntentExtras() {
        BaseBundle bundle = getIntent().getExtras();
        // Without extras both fields keep their previous values, which are 0 on a fresh activity.
        if (bundle != null) {
            type = bundle.getInt("type", -1);
            filterType = bundle.getInt("filter_type", -1);
        }
        // Selecting the 3-month plan before the open event means event 1 already carries
        // premiumName "3".
        selectPlan("3m-elite-android");
        // Event 1 maps to the purchase-open name. Because type and filterType were read just
        // above, the unlock name is also available.
        trackPurchaseEvent(1);
    }

    // 请求订阅统计数据
    private void loadPayStatistic() {
        if (paymentPresenter != null) {
            // Passing null requests the statistics with no extra parameters. The outcome arrives
            // in onPayStatisticLoaded, or the page closes through onRequestFailed.
            paymentPresenter.getPayStatistic(null);
        }
    }

    private void initDefaults() {
    }

    private void initLayout(){
        // Adjusts topLayout for the current screen before anything else is laid out. The terms
        // text is then built for the resolved theme.
        DensityUtils.applyStatusBarPadding(this, topLayout);
        setupTermsText(AppGlobal.getThemeModeResolved());
        // 获取当前设备的实际像素密度信息
        DensityUtils.ScreenInfo screenInfo = DensityUtils.getScreenInfo(this);
        // Density is the pixel ratio, so a 2.75 screen counts as small and a 3.0 screen does not.
        // If the screen info is null, smallScreen stays false.
        if (screenInfo != null && screenInfo.getDensity() < 3) {
            smallScreen = true;
        }
    }

    private void purchaseSelectedPlan() {
        // selectedProductId is set during init, so the error toast only appears if init did not
        // reach selectPlan.
        if (TextUtils.isEmpty(selectedProductId)) {
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }
        // Event 3 is tracked before billing starts, so a continue is counted even if the flow
        // later fails or is cancelled. The loading indicator shown next is hidden by the
        // PaySuccessEvent handler.
        trackPurchaseEvent(3);
        showLoading();
        // Launches a "subs" purchase for the chosen plan with 0 as the fourth argument and the
        // current orderId, which may still be null.
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(
                        this,
                        selectedProductId,
                        "subs",
                        0,
                        orderId
                );
    }

    private void purchaseProduct(String productId) {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showAppToast("Error, productId null!!! ");
            return;
        }
        // Unlike purchaseSelectedPlan, this switches the selection to the given id and shows no
        // loading indicator. Its only caller is the order-id path, where loading is already up.
        this.selectedProductId = productId;
        trackPurchaseEvent(3);
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(
                        this,
                        this.selectedProductId,
                        "subs",
                        0,
                        orderId
                );
    }

    /**
     * 选择支付类型
     *
     * @param plan 套餐id
     */
    private void selectPlan(String plan) {
        // Picks the dark or light drawable set from AppGlobal.isDarkMode(). In each set, the
        // chosen card gets the select frame and check mark, and the other two are reset to normal.
        // An id that is none of the three matches no case, so neither switch changes anything.
        if (AppGlobal.isDarkMode()) {
            switch (plan) {
                case "3m-elite-android":
                    selectedProductId = "3m-elite-android";
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
                case "1m-elite-android":
                    selectedProductId = "1m-elite-android";
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
                case "6m-elite-android":
                    selectedProductId = "6m-elite-android";
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select_dark);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                    break;
            }
        } else {
            switch (plan) {
                case "3m-elite-android":
                    selectedProductId = "3m-elite-android";
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
                case "1m-elite-android":
                    selectedProductId = "1m-elite-android";
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
                case "6m-elite-android":
                    selectedProductId = "6m-elite-android";
                    layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                    check6mImage.setImageResource(DrawableIds.icon_pay_item_check_mark);
                    layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check3mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                    check1mImage.setImageResource(DrawableIds.icon_pay_item_normal);
                    break;
            }
        }
        // The chosen card's normal label becomes INVISIBLE, so it keeps its space and the card
        // does not resize. That card's "selected" text becomes visible, while the other two
        // "selected" texts are GONE.
        switch (plan) {
            case "3m-elite-android":
                label1m.setVisibility(View.VISIBLE);
                label3m.setVisibility(View.INVISIBLE);

                label6m.setVisibility(View.VISIBLE);
                selected1mText.setVisibility(View.GONE);

                selected3mText.setVisibility(View.VISIBLE);
                selected6mText.setVisibility(View.GONE);
                break;
            case "1m-elite-android":
                label1m.setVisibility(View.INVISIBLE);
                label3m.setVisibility(View.VISIBLE);

                label6m.setVisibility(View.VISIBLE);
                selected1mText.setVisibility(View.VISIBLE);

                selected3mText.setVisibility(View.GONE);
                selected6mText.setVisibility(View.GONE);
                break;
            case "6m-elite-android":
                label1m.setVisibility(View.VISIBLE);
                label3m.setVisibility(View.VISIBLE);

                label6m.setVisibility(View.INVISIBLE);
                selected1mText.setVisibility(View.GONE);

                selected3mText.setVisibility(View.GONE);
                selected6mText.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showAvatars() {
        // Does nothing for a null or empty list, so the subscriber strip stays hidden.
        if (avatarUsers != null && !avatarUsers.isEmpty()) {
            // A user with no avatar leaves that image unchanged. The second image is only loaded
            // when at least two users exist.
            if (((PayStatisticAvatarBean) avatarUsers.get(0)).getAvatar() != null) {
                GlideImageLoader.displayImage(this, ((PayStatisticAvatarBean) avatarUsers.get(0)).getAvatar().getUrl(), avatar1Image);
            }
            if (avatarUsers.size() > 1) {
                if (((PayStatisticAvatarBean) avatarUsers.get(1)).getAvatar() != null) {
                    GlideImageLoader.displayImage(this, ((PayStatisticAvatarBean) avatarUsers.get(1)).getAvatar().getUrl(), avatar2Image);
                }
            }
            // Shows the strip, then waits two seconds on uiHandler before the card swap. That swap
            // in turn starts the endless avatar carousel.
            upgradeLayout.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playUpgradedAnimation();
                }
            }, 2000);
        }
    }

    private void setupTermsText(int themeMode) {
        // Builds the sentence as str1 + str2 + str3 + str4 + "." and makes str2 and str4 tappable.
        // For example, with lengths 10, 5, 5 and 14, the first link covers [10,15), the second
        // covers [20,34), and the color covers [0,35), which includes the final period.
        String str1 = ResourceUtils.getString(StringIds.plus_terms_1) + " ";
        String str2 = ResourceUtils.getString(StringIds.plus_terms_2);
        String str3 = " " + ResourceUtils.getString(StringIds.and) + " ";
        String str4 = ResourceUtils.getString(StringIds.plus_terms_3);
        int len1 = str1.length();
        int len2 = str2.length();
        int len3 = str3.length();
        int len4 = str4.length();
        SpannableString spanEnd = new SpannableString(str1 + str2 + str3 + str4 + ".");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsOfUse();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span keeps the text's color and only turns on the underline. The color comes
                // from the ForegroundColorSpan added below.
                ds.setUnderlineText(true);
            }
        };
        spanEnd.setSpan(span, len1, len1 + len2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // The start skips str1, str2 and the " and " joiner in str3, so the span covers exactly
        // str4.
        spanEnd.setSpan(span2, len1 + len2 + len3, len1 + len2 + len3 + len4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Theme mode 1 uses one fixed color and every other mode uses another. The span end
        // len1+len2+len3+len4+1 equals the full text length, so the trailing period is colored
        // too.
        if (themeMode == 1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#836D94"));
            spanEnd.setSpan(colorSpan, 0, len1 + len2 + len3 + len4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#BDBDBD"));
            spanEnd.setSpan(colorSpan, 0, len1 + len2 + len3 + len4 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        statementText.setText(spanEnd);
        // Alpha 00 makes the tap highlight fully transparent, so tapping a link causes no visible
        // flash.
        statementText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        statementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupBottomSheet() {
        // Both guards make the method idempotent: there is no root to attach to before initViews,
        // and after the first successful call a behavior already exists.
        if (rootLayout == null) return;
        if (bottomSheetBehavior != null) return;
        removeLayoutListener();
        // Read after layout, which is why this runs from the LayoutOKEvent handler. A call before
        // measurement would give 0 and collapse the sheet to nothing.
        int measuredHeight = rootLayout.getMeasuredHeight();

        bottomSheetBehavior = BottomSheetBehavior.from(rootLayout);
        // With the peek height equal to the full measured height, the collapsed state shows the
        // whole sheet. Dragging it down hides it, which closes the page.
        bottomSheetBehavior.setPeekHeight(measuredHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (sheetCallback == null) {
            sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    Logger.log("[BottomSheet] newState=" + newState);
                    // Only the hidden state matters here. It covers both a drag-down and the
                    // STATE_HIDDEN set by onBackPressed.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        Logger.log("[BottomSheet]关闭！！！");
                        // The entry-specific close events fire only when the user touched neither
                        // a plan nor continue. Type 26 and type 25 each send their own event name.
                        if (trackCloseEvent) {
                            if (type == 26) {
                                AppApplication.trackEvent("Chats_Click_Subscibe_To_Elite_Close", "");
                            } else if (type == 25) {
                                AppApplication.trackEvent("Profle_Click_Subscribe_Elite_Close", "");
                            }
                        }
                        // Event 2 (back) is tracked on every close, whatever trackCloseEvent says.
                        // For type 37 it also sends the online-filter close event.
                        trackPurchaseEvent(2);
                        finish();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };
        }
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
    }
    private void startAutoSwitch() {
        Logger.log("启动自动切换页面定时器");
        // Every call makes a new Timer and task. The shown code calls it once, from initBanner.
        autoSwitchTimer = new Timer();
        autoSwitchTask = new TimerTask() {
            @Override
            public void run() {
                // Built on the Timer thread. uiHandler delivers it to the main thread, where the
                // page switch happens.
                Message message = new Message();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        };
        // The first tick comes after 5000 ms and later ones every 1000 ms, while canAutoSwitch's
        // five-second gate sets the actual rate of page turns.
        autoSwitchTimer.schedule(autoSwitchTask, 5000, 1000);// 延迟5秒执行
    }

    private boolean canAutoSwitch() {
        Logger.log("检查是否可以自动切换页面，mCurPageIndex = " + currentPageIndex);
        // The index must lie in 0..pageCount-1. With pageCount 0, which means no banner yet, every
        // tick is rejected.
        if (currentPageIndex > pageCount - 1 || currentPageIndex < 0) {
            return false;
        }
        long delayTime = System.currentTimeMillis() - lastPageChangeTime;
        Logger.log("检查是否可以自动切换页面，delayTime = " + delayTime);
        // The elapsed time must be strictly greater than five seconds. For example, after a change
        // at t=2000, a tick at 7000 sees 5000 and waits, and the tick at 8000 sees 6000 and
        // switches.
        if (delayTime > 5 * 1000) {
            return true;
        } else {
            Logger.log("暂时不能切换");
            return false;
        }
    }

    private void fetchSkusThenShow() {
        try {
            // A cached SKU list fills the prices at once. Otherwise the page shows loading and
            // asks BillingManager to refresh the SKU details.
            if (AppGlobal.getSkuList( false)  == null) {
                showLoading();
                BillingManager.getInstance(AppApplication.getInstance())
                        .refreshSkuDetails();
                // Clears any earlier pending check so only one 10-second deadline is live.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After ten seconds the list is read again. If it is still missing, the
                        // page toasts and closes; if it has arrived, the prices are filled.
                        if (AppGlobal.getSkuList( false)  == null) {
                            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.purchase_info_fetch_failed_tip));
                            finish();
                        } else {
                            hideLoading();
                            updatePrices();
                        }
                    }
                }, 10000);
            } else {
                updatePrices();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playUpgradedAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        // Over 600 ms, upgradedCard moves down 35dp and shrinks to half width while
        // upgradedTopCard comes down from -35dp and grows from half to full width, so the two
        // cards appear to swap.
        ObjectAnimator anim1_1 = ObjectAnimator.ofFloat(upgradedCard,
                "translationY", 0f, DensityUtils.dp2px(this, 35));
        ObjectAnimator anim1_2 = ObjectAnimator.ofFloat(upgradedCard,
                "scaleX", 1f, 0.5f);
        ObjectAnimator anim2_1 = ObjectAnimator.ofFloat(upgradedTopCard,
                "translationY", DensityUtils.dp2px(this, -35), 0f);
        ObjectAnimator anim2_2 = ObjectAnimator.ofFloat(upgradedTopCard,
                "scaleX", 0.5f, 1f);

        animSet.setDuration(600);
        animSet.playTogether(anim1_1, anim1_2, anim2_1, anim2_2);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                // The animation can end after the page starts finishing, so the carousel is not
                // started then. Otherwise it begins with avatar1Card shrinking and index 0.
                if (isFinishing() || isDestroyed()) return;
                if (avatar1Image == null || avatar2Image == null) return;
                animateAvatars(0, true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    /**
     * Reached only through the second ClickableSpan in setupTermsText. The title passed here is
     * shown with the page.
     */
    private void openPrivacyPolicy() {
        openWebPage("https://www.app.example/custom/html/privacy.html", "Privacy Policy");
    }

    private void openTermsOfUse() {
        openWebPage("https://www.app.example/custom/html/terms.html", "Terms of Use");
    }

    private void trackPurchaseEvent(int index) {
        // Index meanings: 1 open, 2 back, 3 continue, 4 cancel, 5 success, 6 failed. For example,
        // index 3 with the 6-month plan sends the continue name with premiumName "6" plus the
        // unlock-type name for type and filterType.
        String unlockTypeEventName = AppGlobal.getUnlockTypeName(this.type, this.filterType);
        String productId = this.selectedProductId;
        String eventName = "";
        String premiumName = "";
        switch (index) {
            case 1:
                eventName = "Kasual_Elite_Purchase_Open";
                break;
            case 2:
                eventName = "Kasual_Elite_Purchase_Back";
                break;
            case 3:
                eventName = "Kasual_Elite_Purchase_Continue";
                break;
            case 4:
                eventName = "Kasual_Elite_Purchase_Cancel";
                break;
            case 5:
                eventName = "Kasual_Elite_Purchase_Success";
                break;
            case 6:
                eventName = "Kasual_Elite_Purchase_Failed";
                break;
        }
        // Any product id outside the three plans leaves premiumName empty, but the event is still
        // sent.
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                case "6m-elite-android":
                    premiumName = "6";
                    break;
                case "3m-elite-android":
                    premiumName = "3";
                    break;
                case "1m-elite-android":
                    premiumName = "1";
                    break;
            }
        }
        // An index outside 1..6 leaves eventName empty, so nothing is sent here. The unlock-type
        // event is sent only along with a named purchase event.
        if (!TextUtils.isEmpty(eventName)) {
            // 统一数据埋点
            AppApplication.trackEventFrom(eventName, premiumName, unlockTypeEventName);
            if (!TextUtils.isEmpty(unlockTypeEventName)) {
                AppApplication.trackEvent(unlockTypeEventName, "");
            }
        }
        // Type 37 also records its own online-filter events, but only for back (2) and continue
        // (3).
        if (this.type == 37) {
            switch (index) {
                case 2:
                    AppApplication.trackEvent("Chats_click_filter_online_elite_close", "");
                    break;
                case 3:
                    AppApplication.trackEvent("Chats_click_filter_online_elite_continue", "");
                    break;
            }
        }
    }

    /**
     * 刷新价格UI
     */
    private void updatePrices() {
        try {
            // The flag false is the same argument every SKU lookup in this class uses. A null list
            // or null inner list leaves the price texts as the layout defines them.
            SkuListBean skuListBean = AppGlobal.getSkuList( false);
            if (skuListBean == null) return;
            List<SkuBean> skuList = skuListBean.getList();
            if (skuList == null) return;
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                SkuBean item = skuList.get(i);
                if (item == null) continue;
                // 本地货币格式价格
                String priceLocalStrTemp = item.getPriceLocalStr();
                // 产品ID
                String productId = item.getProductId();
                // 价格
                String priceStr = item.getPrice();
                String basePlanId = item.getBasePlanId();
                if (TextUtils.isEmpty(basePlanId)) continue;
                // Matches on basePlanId, not productId, because the plan ids are base plan ids.
                // The 1-month text shows the price alone, while the 3- and 6-month texts show
                // price + " (" + local-currency string + ")". Other plan ids are ignored.
                switch (basePlanId) {
                    case "1m-elite-android":
                        if (price1mText != null) {
                            price1mText.setText("" + priceStr);
                        }
                        break;
                    case "3m-elite-android":
                        if (price3mText != null) {
                            price3mText.setText(priceStr + " (" + priceLocalStrTemp + ")");
                        }
                        break;
                    case "6m-elite-android":
                        if (price6mText != null) {
                            price6mText.setText(priceStr + " (" + priceLocalStrTemp + ")");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Animation
    private void animateAvatars(int current, boolean b) {
        // Each pass animates one swap, then schedules the next from its end listener, so the
        // carousel only stops when the page is finishing or destroyed. b chooses which card
        // shrinks away: avatar1Card when true, avatar2Card when false.
        try {
            AnimatorSet animSet = new AnimatorSet();
            // The outgoing card moves 23dp left and shrinks to 60%, while the incoming card moves
            // from 23dp right to its place and grows to full size.
            ObjectAnimator anim1_1 = ObjectAnimator.ofFloat(b ? avatar1Card : avatar2Card,
                    "translationX", 0f, DensityUtils.dp2px(this, -23));
            ObjectAnimator anim1_2 = ObjectAnimator.ofFloat(b ? avatar1Card : avatar2Card,
                    "scaleX", 1f, 0.6f);
            ObjectAnimator anim1_3 = ObjectAnimator.ofFloat(b ? avatar1Card : avatar2Card,
                    "scaleY", 1f, 0.6f);

            ObjectAnimator anim2_1 = ObjectAnimator.ofFloat(b ? avatar2Card : avatar1Card,
                    "translationX", DensityUtils.dp2px(this, 23), 0f);
            ObjectAnimator anim2_2 = ObjectAnimator.ofFloat(b ? avatar2Card : avatar1Card,
                    "scaleX", 0.6f, 1f);
            ObjectAnimator anim2_3 = ObjectAnimator.ofFloat(b ? avatar2Card : avatar1Card,
                    "scaleY", 0.6f, 1f);

            animSet.setDuration(800);
            animSet.playTogether(anim1_1, anim2_1, anim1_2, anim1_3, anim2_2, anim2_3);
            // The swap lasts 800 ms after a one-second pause, so each avatar stays in front for
            // about 1.8 seconds.
            animSet.setStartDelay(1_000);
            animSet.start();
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isFinishing() || isDestroyed()) return;
                    if (avatar1Image == null || avatar2Image == null) return;
                    // After the swap, the card that just shrank receives the user at current+2 and
                    // the next pass flips b. With three users the indices run 0, 1, -1, 0, 1: at
                    // current 1, index 3 is past the end, so user 0 is loaded and current becomes
                    // -1, which then loads user 1.
                    int next = current + 1;
                    if (avatarUsers.size() > current + 2) {
                        if (((PayStatisticAvatarBean) avatarUsers.get(current + 2)).getAvatar() != null) {
                            GlideImageLoader.displayImage(PayActivity.this, ((PayStatisticAvatarBean) avatarUsers.get(current + 2)).getAvatar().getUrl(), b ? avatar1Image : avatar2Image);
                        }
                        animateAvatars(next, !b);
                    } else {
                        // This wrap branch also covers one- and two-user lists. In those cases the
                        // shrunk card gets user 0 and the index resets to -1, so the loop never
                        // reads past the end.
                        if (((PayStatisticAvatarBean) avatarUsers.get(0)).getAvatar() != null) {
                            GlideImageLoader.displayImage(PayActivity.this, ((PayStatisticAvatarBean) avatarUsers.get(0)).getAvatar().getUrl(), b ? avatar1Image : avatar2Image);
                        }
                        animateAvatars(-1, !b);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchToNextPage() {
        try {
            // Skips the tick if the banner is not bound yet. The try block keeps a pager error
            // from escaping onto the main thread.
            if (banner == null) return;
            currentPageIndex++;
            // Wraps to the first page after the last. With 13 pages, index 12 becomes 13, which
            // exceeds 12, so it resets to 0.
            if (currentPageIndex > pageCount - 1) {
                currentPageIndex = 0;
            }
            Logger.log("自动切换页面，PageIndex = " + currentPageIndex);
            if (currentPageIndex < 0) return;
            ViewPager vp = banner.getViewPager();
            if (vp == null) return;
            // Animated move. The resulting onPageSelected rewrites currentPageIndex and resets
            // lastPageChangeTime, which restarts the five-second wait.
            vp.setCurrentItem(currentPageIndex, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
