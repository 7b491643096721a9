/*
 * Runs a full-screen discounted subscription offer with three plan cards (1, 3 and 6 months), a
 * rotating banner of privilege items, a countdown that closes the page when it runs out, and an
 * animated strip of subscriber avatars. init reads the entry type, selects the 3-month plan,
 * starts the countdown and loads up to three cached liker profiles off the main thread. When those
 * profiles arrive, the banner is built and its timer starts. Prices come from the cached SKU list,
 * which the billing manager refreshes when it is missing. Purchase results arrive as EventBus
 * events between onStart and onDestroy; they record the outcome and close the page.
 */
package co.lorsalin.hookup.module.pay.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BaseBundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.attribution.AppsFlyerTracker;
import app.billing.BillingManager;
import app.presenter.callback.PayStatisticCallback;
import app.db.migration.UserRepository;
import app.presenter2.PayStatisticApi;
import app.presenter2.PayStatisticPresenter;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.GuideInfoBean;
import co.lorsalin.hookup.entity.common.PayStatisticAvatarBean;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySkuDataFetchSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.PayStatisticResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator;

import com.alibaba.fastjson.JSON;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import com.geek.thread.GeekThreadManager;

import com.geek.thread.GeekRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.Presenter;

import contract.PayView;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import theme.ThemeUtils;

/**
 * Acts as the click listener for the plan cards, subscribe, see-all and close views. It is also
 * the PayView for the billing flow and the callback that payPresenter reports subscriber
 * statistics to.
 */
public class PayPlanBActivity extends BaseActivity implements View.OnClickListener,
        PayView, PayStatisticCallback {

    /**
     * Created in initData and detached in releaseResources; nothing else in this class calls it.
     */
    private Presenter presenter;
    /**
     * Built in initData with this activity passed as its PayStatisticCallback. The callback
     * methods onPayStatisticLoaded and onEmpty are what fill the subscriber avatar strip. init
     * makes the request through cancelPresenterRequest.
     */
    private PayStatisticApi payPresenter;
    /**
     * Entry type from the "type" extra, or -1 when the extra is absent. It decides the banner
     * order in buildGuideItems, the extra close events in closePage and the type 37 filter events
     * in trackEvent.
     */
    private int type;
    /**
     * Read from the "filter_type" extra (-1 when absent). It is only combined with type to get the
     * unlock type name that trackEvent attaches to every event.
     */
    private int filterType;
    /**
     * Raw list of PayStatisticAvatarBean filled by onPayStatisticLoaded or onEmpty. showAvatars
     * and animateAvatars index into it directly, so it must be set before the avatar strip starts.
     */
    ArrayList subscriptionUsers;

    /**
     * View fields are all assigned in initViews. Most later methods use them without null checks,
     * so initViews has to run before init or any event handler touches them.
     */
    FrameLayout rootLayout;
    RelativeLayout topBar, layout1m, layout3m, layout6m;
    FontSemiBoldTextView price1m, price3m, price6m, months1m, months3m, months6m;
    FontMediueTextView priceOrg1m, priceOrg3m, priceOrg6m;
    FontSemiBoldTextView subscribeButton, seeAllPlans, topTip, topStopwatch;
    FontBoldTextView topOff, selected1m, selected3m, selected6m;
    FontRegularTextView2 period1m, period3m, period6m;
    FontMediueTextView2 statementText;
    View cover1, cover;
    ImageView closeIcon, check1m,check3m,check6m;
    FrameLayout privilegeLayout;

    /**
     * The banner stays empty until buildGuideItems runs, which happens only after the liker
     * profiles have been loaded in the background.
     */
    XBanner banner;
    BannerIndicator indicator;
    /**
     * bannerCount is the size of the item list given to the banner, which is 13 for every entry
     * type. currentPage mirrors the page the ViewPager last reported and is advanced by
     * switchToNextPage.
     */
    private int bannerCount, currentPage;
    /**
     * Time in ms of the last page selection. Because it starts at 0, the first timer tick sees a
     * huge gap, so canAutoSwitch does not hold back the first automatic switch.
     */
    private long lastPageChangeTime=0;

    /**
     * Main-thread handler for delayed UI work: the avatar animation start, the close after a
     * credential transfer and the price refresh after new SKU data. onDestroy clears it so none of
     * these runs after the page is destroyed.
     */
    private Handler mainHandler = new Handler();
    /**
     * Raw list of SkuBean taken from the global SKU list. getOfferIndex fills it lazily when it is
     * empty, and updatePrices and the SKU event replace it with the latest list.
     */
    private List skuList = new ArrayList();
    /**
     * selectPlan always sets planId and selectedPlanId together, so both hold the highlighted plan
     * id. That id is used for the purchase, the offer lookup, the revenue event and the tracked
     * plan length.
     */
    private String initialPlanId = "",payPlan,planId,selectedPlanId = "";
    /**
     * hasManyAdmirers switches the wording of the see-who item in the banner. isSmallText shrinks
     * banner titles and descriptions on screens whose density is below 3.
     */
    private boolean hasManyAdmirers, isSmallText;
    private String orderId;
    /**
     * startAutoSwitch creates both the timer and its task; onDestroy cancels the timer and clears
     * the field.
     */
    private Timer autoSwitchTimer;
    private TimerTask autoSwitchTask;
    /**
     * Starts true and becomes false once the user taps see-all or subscribe. Only closePage reads
     * it, to decide whether the type 25 and 26 close events are sent; the banner timer ignores it.
     */
    private boolean autoSwitchEnabled = true;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * handles messages on the main looper. The timer thread and the user-loading worker post here
     * so that all view work runs on the main thread.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Sent once a second by the timer from startAutoSwitch. canAutoSwitch filters
                    // these ticks so the page only changes after more than five seconds on the
                    // current one.
                    case 1:
                        if (canAutoSwitch()) {
                            switchToNextPage();
                        }
                        break;
                    // Sent by loadTopUsers with the liker profiles. A failed cast leaves list
                    // null, which onTopUsersLoaded stores as having no top users; the banner is
                    // still built.
                    case 12:
                        if (msg.obj != null) {
                            List list = null;
                            try {
                                list = (List) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            onTopUsersLoaded(list);
                        }
                        break;
                }
            }
            // Returning false passes the message on to the handler's own handleMessage. That
            // method is not overridden here, so it does nothing more.
            return false;
        }
    });

    /**
     * Set by onTopUsersLoaded once the banner has been built. Both loadTopUsers and
     * onTopUsersLoaded return early when it is true, so buildGuideItems and startAutoSwitch run at
     * most once per page.
     */
    private boolean hasSkuData = false;
    /**
     * Up to three UserBean liker profiles from loadRecentUsers. It is null until they arrive, and
     * the banner adapter reads it each time it binds a page.
     */
    private List topUsers = null;

    /**
     * Holds only the ten-second SKU recheck from checkSkuData. Clearing this handler cancels that
     * check without touching the tasks on mainHandler.
     */
    private Handler closeHandler = new Handler();
    /**
     * Countdown tick period in ms. Each tick redraws the stopwatch, so 1000 gives one update per
     * second.
     */
    private long tickInterval = 1000;
    private String selectedPlan;
    /**
     * At most one countdown exists at a time: startCountdown cancels the previous one first, and
     * cancelCountdown clears the field.
     */
    private CountDownTimer countDownTimer;

    /**
     * The two CardViews that trade places in playUpgradeAnimation and the two avatar cards that
     * swap in animateAvatars. onDestroy reads all four without null checks, so initViews must find
     * them in the layout.
     */
    private CardView upgradedLayout, upgradedTopLayout, avatar1Layout, avatar2Layout;
    private ImageView avatar1, avatar2;
    /**
     * Hidden until showAvatars has at least one subscriber to show; upgradeNumTips holds the
     * formatted subscriber total.
     */
    private RelativeLayout upgradeLayout;
    private FontSemiBoldTextView upgradeNumTips;

    /**
     * Swaps the two avatar cards. The card on the isLeft side slides 23 dp left and shrinks to
     * 0.6, while the other slides in from 23 dp right and grows to full size. This takes 800 ms
     * after a 1000 ms delay. When it ends, the shrunk card's image is reloaded with the user two
     * places ahead, and the method calls itself for the other side, so the strip keeps cycling
     * while the page lives.
     */
    private void animateAvatars(final int index, final boolean isLeft) {
        try {
            AnimatorSet animatorSet = new AnimatorSet();
            // Each animator gives explicit start values, so every round snaps the cards to their
            // start positions instead of continuing from where the previous round left them.
            ObjectAnimator obx1 = ObjectAnimator.ofFloat(isLeft ? avatar1Layout : avatar2Layout, "translationX", 0.0F, (float) DensityUtils.dp2px(this, -23.0F));
            ObjectAnimator obz1 = ObjectAnimator.ofFloat(isLeft ? avatar1Layout : avatar2Layout, "scaleX", 1.0F, 0.6F);
            ObjectAnimator ob11 = ObjectAnimator.ofFloat(isLeft ? avatar1Layout : avatar2Layout, "scaleY", 1.0F, 0.6F);
            ObjectAnimator obx2 = ObjectAnimator.ofFloat(isLeft ? avatar2Layout : avatar1Layout, "translationX", (float) DensityUtils.dp2px(this, 23.0F), 0.0F);
            ObjectAnimator obz2 = ObjectAnimator.ofFloat(isLeft ? avatar2Layout : avatar1Layout, "scaleX", 0.6F, 1.0F);
            ObjectAnimator ob12 = ObjectAnimator.ofFloat(isLeft ? avatar2Layout : avatar1Layout, "scaleY", 0.6F, 1.0F);
            animatorSet.setDuration(800);
            animatorSet.playTogether(obx1, obx2, obz1, ob11, obz2, ob12);
            animatorSet.setStartDelay(1000);
            animatorSet.start();
            // The listener is attached after start, but this runs synchronously on the main thread
            // and the set cannot end before that, especially with a one-second start delay. So the
            // end callback is never missed.
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    // Ends the loop once the activity is closing, so no further image load or
                    // animation is started for a dead page.
                    if (isFinishing() || isDestroyed() || avatar1 == null || avatar2 == null) return;
                    int nextIndex = index + 1;
                    // Trace with four users, starting at (0, left). avatar1 gets user 2 and the
                    // method recurses with (1, right). avatar2 then gets user 3 and recurses with
                    // (2, left). Now 4 > 4 fails, so avatar1 gets user 0 and recurses with (-1,
                    // right). There 4 > 1 loads user 1 into avatar2, and the cycle restarts at (0,
                    // left).
                    if ((subscriptionUsers.size()) > (index + 2)) {
                        if (((PayStatisticAvatarBean) subscriptionUsers.get(index + 2)).getAvatar() != null) {
                            GlideImageLoader.displayImage(PayPlanBActivity.this, ((PayStatisticAvatarBean) subscriptionUsers.get(index + 2)).getAvatar().getUrl(), isLeft ? avatar1 : avatar2);
                        }
                        animateAvatars(nextIndex, !isLeft);
                    } else {
                        // Past the end of the list, the hidden card wraps to the first user. Index
                        // -1 makes the next round's index + 2 equal to 1, which is the second
                        // user. With a single user, both cards end up showing that user and keep
                        // swapping.
                        if (((PayStatisticAvatarBean) subscriptionUsers.get(0)).getAvatar() != null) {
                            GlideImageLoader.displayImage(PayPlanBActivity.this, ((PayStatisticAvatarBean) subscriptionUsers.get(0)).getAvatar().getUrl(), isLeft ? avatar1 : avatar2);
                        }
                        animateAvatars(-1, !isLeft);
                    }
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 13 privilege pages for the banner, binds them through an XBanner adapter, links
     * page tracking to the indicator and starts the auto-switch timer. Every entry type gets the
     * same 13 items; the type only decides which item comes first and where the see-who item sits.
     * It is called once, from onTopUsersLoaded, after the liker profiles have been loaded.
     */
    private void buildGuideItems() {
        List items = new ArrayList();
        // The order of the privilege items depends on the page entry type
        switch (type) {
            // Types 1 and 30 lead with the see-who item, followed by the other twelve in the
            // common order that the default case also uses.
            case 1:
            case 30: {
                // More than three unlock orders (see readIntentExtras) switch the see-who item to
                // the several-admirers title and text. The icon stays the same, so the adapter
                // treats both variants alike.
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                break;
            }
            // From here on, each case moves one item to the front, keeps the rest in the common
            // order and puts the see-who item last. Type 3 leads with restart chats.
            case 3: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 5 leads with boost, then super flip and the rest.
            case 5: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Types 6, 7 and 13 lead with view more.
            case 6:
            case 7:
            case 13: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 8 leads with advanced filters.
            case 8: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Types 9, 19, 20, 21 and 23 lead with privacy control.
            case 9:
            case 19:
            case 20:
            case 21:
            case 23: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Types 10 and 37 lead with recently active status.
            case 10:
            case 37: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 11 leads with read receipts.
            case 11: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 18 leads with change location.
            case 18: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 22 leads with rewind, which is why rewind is missing later in this list.
            case 22: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Type 29 leads with explore active users and then rewind. For this type alone, the
            // adapter also swaps that page's icon for the active-user layout.
            case 29: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
            // Types 2 and 4, any unlisted type and the -1 used when the extra is missing all start
            // with super flip and end with see-who.
            case 2:
            case 4:
            default: {
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_super_flip,
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_title),
                        ResourceUtils.getString(StringIds.plus_type_7_extra_flips_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_boost,
                        ResourceUtils.getString(StringIds.plus_type_boost_title),
                        ResourceUtils.getString(StringIds.plus_type_boost_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_adv_filter,
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_title),
                        ResourceUtils.getString(StringIds.plus_type_advanced_filters_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_viewmore,
                        ResourceUtils.getString(StringIds.plus_type_view_more_title),
                        ResourceUtils.getString(StringIds.plus_type_view_more_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_change_location,
                        ResourceUtils.getString(StringIds.plus_type_change_location_title),
                        ResourceUtils.getString(StringIds.plus_type_change_location_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_read_receipts,
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_title),
                        ResourceUtils.getString(StringIds.plus_type_view_read_receipts_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_restart,
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_title),
                        ResourceUtils.getString(StringIds.plus_type_restart_your_chats_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_view_active_status,
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_title),
                        ResourceUtils.getString(StringIds.plus_type_view_recently_status_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_ctl_privacy,
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_title),
                        ResourceUtils.getString(StringIds.plus_type_control_your_privacy_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_highlight,
                        ResourceUtils.getString(StringIds.plus_type_highlight_title),
                        ResourceUtils.getString(StringIds.plus_type_highlight_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_rewind,
                        ResourceUtils.getString(StringIds.plus_type_rewind_title),
                        ResourceUtils.getString(StringIds.plus_type_rewind_desc)));
                items.add(new GuideInfoBean(DrawableIds.ic_plus_item_explore_active_user,
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_title),
                        ResourceUtils.getString(StringIds.plus_type_explore_active_user_desc)));
                if (hasManyAdmirers) {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers),
                            ResourceUtils.getString(StringIds.plus_type_unlocked_several_admirers_desc)));
                } else {
                    items.add(new GuideInfoBean(DrawableIds.ic_plus_item_see_who_into_you,
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you),
                            ResourceUtils.getString(StringIds.plus_type_see_who_into_you_desc)));
                }
                break;
            }
        }
        // Must match the list actually given to the banner, because canAutoSwitch and
        // switchToNextPage use it as the page range. Every case here gives 13, so pages run from 0
        // to 12.
        bannerCount = items.size();
        banner.setBannerData(LayoutRes.layout_pay_banner_item_2, items);
        banner.setPageChangeDuration(5000);
        // Called for each page as it is bound. Any cast or lookup failure is caught per page, so a
        // bad item leaves that page partly filled instead of breaking the whole banner.
        banner.loadImage(new XBanner.XBannerAdapter() {
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if (model == null) return;
                try {
                    GuideInfoBean bean = (GuideInfoBean) model;
                    int iconResId = bean.getResId();
                    String title = bean.getTitle();
                    String desc = bean.getDesc();
                    ImageView iv_banner_icon = (ImageView) view.findViewById(ResourceIds.iv_banner_icon);
                    FontBoldTextView2 tv_banner_title = (FontBoldTextView2) view.findViewById(ResourceIds.tv_banner_title);
                    FontRegularTextView tv_banner_desc = (FontRegularTextView) view.findViewById(ResourceIds.tv_banner_desc);
                    LinearLayout layout_likes_you = (LinearLayout) view.findViewById(ResourceIds.layout_likes_you);
                    LinearLayout layout_active_user = (LinearLayout) view.findViewById(ResourceIds.layout_active_user);
                    // A resource id of zero leaves the layout's own icon in place, and an empty
                    // title or description keeps the layout's text.
                    if (iv_banner_icon != null && iconResId > 0) {
                        iv_banner_icon.setImageResource(iconResId);
                    }
                    if (tv_banner_title != null && !TextUtils.isEmpty(title)) {
                        tv_banner_title.setText(title);
                        // On lower-density screens (see initScreenLayout) the title is forced to
                        // 18 sp and the description to 15 sp. They are converted to pixels because
                        // setTextSize is given COMPLEX_UNIT_PX.
                        if (isSmallText) tv_banner_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(PayPlanBActivity.this, 18f));
                    }
                    if (tv_banner_desc != null && !TextUtils.isEmpty(desc)) {
                        tv_banner_desc.setText(desc);
                        if (isSmallText) tv_banner_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(PayPlanBActivity.this, 15f));
                    }
                    // For a page with the ic_plus_item_see icon, the liker layout replaces the
                    // icon only when at least one profile was loaded. Each of the first three
                    // profiles fills its own AvatarView, drawn blurred; the second and third views
                    // are made visible only when those profiles exist.
                    if (iconResId == DrawableIds.ic_plus_item_see) {
                        if (topUsers != null && topUsers.size() > 0) {
                            layout_likes_you.setVisibility(View.VISIBLE);
                            iv_banner_icon.setVisibility(View.GONE);
                            int size = topUsers.size();
                            if (size > 0) {
                                AvatarView avatarView = (AvatarView) view.findViewById(ResourceIds.iv_avatar_1);
                                if (avatarView != null) {
                                    UserBean userBean = (UserBean) topUsers.get(0);
                                    if (userBean != null) {
                                        avatarView.setNeedShowBlur(true);
                                        avatarView.setData(userBean.getAvatar(), userBean.getDefColor());
                                        avatarView.setCircleVisible(true);
                                    }
                                }
                            }
                            if (size > 1) {
                                AvatarView avatarView = (AvatarView) view.findViewById(ResourceIds.iv_avatar_2);
                                if (avatarView != null) {
                                    UserBean userBean = (UserBean) topUsers.get(1);
                                    if (userBean != null) {
                                        avatarView.setNeedShowBlur(true);
                                        avatarView.setData(userBean.getAvatar(), userBean.getDefColor());
                                        avatarView.setCircleVisible(true);
                                        avatarView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (size > 2) {
                                AvatarView avatarView = (AvatarView) view.findViewById(ResourceIds.iv_avatar_3);
                                if (avatarView != null) {
                                    UserBean userBean = (UserBean) topUsers.get(2);
                                    if (userBean != null) {
                                        avatarView.setNeedShowBlur(true);
                                        avatarView.setData(userBean.getAvatar(), userBean.getDefColor());
                                        avatarView.setCircleVisible(true);
                                        avatarView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            layout_likes_you.setVisibility(View.GONE);
                            iv_banner_icon.setVisibility(View.VISIBLE);
                        }
                    } else if (iconResId == DrawableIds.ic_plus_item_explore_active_user) {
                        if (type == 29) {
                            layout_active_user.setVisibility(View.VISIBLE);
                            iv_banner_icon.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        banner.setPageTransformer(Transformer.Default);
        // Every selection, whether from a swipe or an automatic switch, records the page and the
        // time. canAutoSwitch measures its five-second gap from that time.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int i) {
                Logger.log("onPageSelected: pos="+i);
                currentPage = i;
                lastPageChangeTime = System.currentTimeMillis();
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
        // The indicator follows the banner's own ViewPager, so it moves with both swipes and
        // automatic switches.
        indicator.setUpWidthViewPager(banner.getViewPager());
        // Started here rather than in init, so the timer only runs once the banner has pages to
        // switch between.
        startAutoSwitch();
    }

    /**
     * Returns true only when currentPage is within 0..bannerCount-1 and more than 5000 ms have
     * passed since the last selection. Example: a page selected at 10,000 ms is still held on a
     * tick at 15,000 ms (a gap of exactly 5000) and is switched on the tick at 16,000 ms.
     */
    private boolean canAutoSwitch() {
        Logger.log("检查是否可以自动切换页面，mCurPageIndex = " + currentPage);
        if (currentPage <= bannerCount - 1 && currentPage >= 0) {
            long delayTime = System.currentTimeMillis() - lastPageChangeTime;
            Logger.log("检查是否可以自动切换页面，delayTime = " + delayTime);
            if (delayTime > 5000) return true;
            Logger.log("暂时不能切换");
        }
        return false;
    }

    /**
     * If the cached SKU list is present, prices are shown at once. Otherwise the method shows
     * loading, asks the billing manager to refresh, and checks again after ten seconds; if the
     * list is still missing, it shows a toast and closes the page. A PaySkuDataFetchSuccessEvent
     * that arrives earlier updates the prices on its own.
     */
    private void checkSkuData() {
        try {
            SkuListBean skuListBean = AppGlobal.getSkuList(false);
            if (skuListBean == null) {
                showLoading();
                BillingManager.getInstance(AppApplication.getInstance()).refreshSkuDetails();
                // Drops any earlier pending recheck, so only one ten-second check is ever waiting.
                closeHandler.removeCallbacksAndMessages(null);
                closeHandler.postDelayed(new Runnable() {
                    public void run() {
                        Logger.log("okhttp", "checkSkuItem");
                        SkuListBean skuListBean = AppGlobal.getSkuList(false);
                        if (skuListBean == null) {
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

    /**
     * Sends the type 25 and 26 close events only while autoSwitchEnabled is still true, that is,
     * before the user has tapped see-all or subscribe. The generic close event (stage 2) is always
     * sent before the page finishes.
     */
    private void closePage() {
        if (autoSwitchEnabled) {
            switch (type) {
                case 25:
                    AppApplication.trackEvent("Profle_Click_Subscribe_Elite_Close", "");
                    break;
                case 26:
                    AppApplication.trackEvent("Chats_Click_Subscibe_To_Elite_Close", "");
                    break;
            }
        }
        trackEvent(2);
        finish();
    }

    /**
     * Calls getPayStatistic with null on the statistics presenter. That presenter was built with
     * this activity as its callback, whose methods onPayStatisticLoaded and onEmpty fill the
     * avatar strip.
     */
    private void cancelPresenterRequest() {
        if (payPresenter != null) {
            payPresenter.getPayStatistic(null);
        }
    }

    /**
     * Reads the cached liker profiles from the database on a worker thread and hands them to
     * messageHandler as message 12, so the banner is built on the main thread. Returns at once if
     * the banner has already been built.
     */
    private void loadTopUsers() {
        if (hasSkuData) return;
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.NORMAL) {
            public void run() {
                List list = loadRecentUsers();
                Message msg = Message.obtain();
                msg.what = 12;
                // loadRecentUsers never returns null, so the message always carries a list, though
                // it may be empty. An empty list still builds the banner, just without liker
                // avatars.
                if (list != null) msg.obj = list;
                messageHandler.sendMessage(msg);
            }
        }, ThreadType.NORMAL_THREAD);
    }

    /**
     * Collects the prices of the full-price plans into a three-slot array by base plan id: index 0
     * for one month, 1 for three and 2 for six. A plan missing from the list leaves its slot null.
     * updatePrices shows these values as the struck-through original prices next to the discounted
     * ones.
     */
    private String[] getSkuPrices() {
        SkuListBean skuListBean;
        String[] strings = new String[3];
        try {
            skuListBean = AppGlobal.getSkuList(false);
            if (skuListBean != null) {
                List<SkuBean> skuList = skuListBean.getList();
                if (skuList != null) {
                    int size = skuList.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean skuBean = skuList.get(i);
                        if (skuBean != null) {
                            String basePlanId = skuBean.getBasePlanId();
                            String price = skuBean.getPrice();
                            if (!basePlanId.isEmpty()) {
                                // If the list holds duplicates of an id, each later entry
                                // overwrites the slot, so the last one wins.
                                switch (basePlanId) {
                                    case "1m-elite-android":
                                        strings[0] = price;
                                        break;
                                    case "3m-elite-android":
                                        strings[1] = price;
                                        break;
                                    case "6m-elite-android":
                                        strings[2] = price;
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
        return strings;
    }


    /**
     * Returns the selected offer index of the first SKU whose base plan id equals planId. It
     * returns 1 when planId is empty, the list is unavailable or nothing matches. An empty skuList
     * is first filled from the global list, which also refreshes the displayed prices.
     */
    private int getOfferIndex(String planId) {
        int offerIndex = 1;
        if (TextUtils.isEmpty(planId)) return offerIndex;
        if (skuList == null || skuList.size() == 0) {
            SkuListBean skuListBean = AppGlobal.getSkuList(true);
            if (skuListBean != null) {
                skuList = skuListBean.getList();
                updatePrices();
            }
        }
        if (skuList == null) return offerIndex;
        int size = skuList.size();
        for (int i = 0; i < size; i++) {
            SkuBean skuBean = (SkuBean) skuList.get(i);
            // Only the first matching entry counts; later entries with the same base plan id are
            // ignored.
            if (skuBean != null && planId.equals(skuBean.getBasePlanId())) {
                offerIndex = skuBean.getSelectedOfferIndex();
                break;
            }
        }
        return offerIndex;
    }


    /**
     * Reads the entry and filter types, which are -1 when the extras are missing. It then selects
     * the 3-month plan before sending the open event, so that event reports plan "3". Finally it
     * starts the discount countdown and begins loading liker profiles, which later triggers the
     * banner build.
     */
    private void readIntentExtras() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", -1);
            filterType = extras.getInt("filter_type", -1);
        }
        // More than three unlock orders (for example 4) switch the see-who banner item to its
        // several-admirers wording; 3 or fewer keep the default text.
        if (AppGlobal.getUnlockOrderCount() > 3) hasManyAdmirers = true;
        selectPlan("3m-elite35off-android"); //默认选择3m套餐
        trackEvent(1);
        // The countdown length comes from the global first-discount value, so reopening the page
        // restarts from whatever that value holds at the time.
        startCountdown(AppGlobal.getFirstDiscountCountdown());
        loadTopUsers();
    }

    /**
     * Runs first in init. It pads the root layout below the status bar, builds the clickable terms
     * line and sets isSmallText, which the banner adapter reads later when it binds pages.
     */
    private void initScreenLayout() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        setTermsText(AppGlobal.getThemeModeResolved());
        DensityUtils.ScreenInfo info = DensityUtils.getScreenInfo(this);
        // A density below 3 (for example 2.75) counts as small text; 3 or more keeps the layout's
        // sizes. A null screen info also keeps them.
        if (info != null && info.getDensity() < 3f) isSmallText = true;
        if (AppGlobal.isFemaleUser()) {
            Logger.log("okhttp", "finish1");
            // finish() only asks for the page to close, so the rest of init still runs for these
            // users.
            finish();
        }
    }

    /**
     * Shows loading and sends the continue event, then launches a subscription purchase for the
     * highlighted plan with its offer index. Loading is hidden again by the purchase-result and
     * transfer events.
     */
    private void onSubscribeClicked() {
        showLoading();
        trackEvent(3);
        // The type argument "subs" asks for a subscription purchase. The offer index comes from
        // getOfferIndex, which falls back to 1 when the plan is not found in the SKU list.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, planId, "subs", getOfferIndex(selectedPlanId), "");
    }


    /**
     * Launches the same subscription flow as onSubscribeClicked for the plan held in this.planId,
     * but without showing loading. It is called when an order id arrives.
     */
    private void startPurchase(String planId) {
        trackEvent(3);
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, this.planId, "subs", getOfferIndex(selectedPlanId), "");
    }

    /**
     * Walks the cached liker ids in order and collects the first three that exist in the local
     * user database, skipping ids with no stored user. It runs on a worker thread from
     * loadTopUsers. The repository is opened only when there are ids and is always closed
     * afterwards, even if a lookup throws.
     */
    private List loadRecentUsers() {
        List userBeans = new ArrayList();
        List cacheLikeMeIDs = AppGlobal.getCacheLikeMeIdList();
        if (cacheLikeMeIDs.size() > 0) {
            UserRepository userRepository = new UserRepository(this);
            try {
                int limit = 3;
                Iterator iterator = cacheLikeMeIDs.iterator();
                while (iterator.hasNext()) {
                    String userId = (String) iterator.next();
                    UserBean userBean = userRepository.findUserByImName(userId);
                    if (userBean != null) {
                        userBeans.add(userBean);
                        limit--;
                    }
                    // This check runs after every id, so the loop stops as soon as three users are
                    // found, even if more ids remain.
                    if (limit <= 0) break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                userRepository.close();
            }
        }
        return userBeans;
    }

    /**
     * Shows the one- and six-month cards and hides the privilege area and the see-all link. The
     * three-month card is left as it was.
     */
    private void showPlanList() {
        seeAllPlans.setVisibility(View.GONE);
        privilegeLayout.setVisibility(View.GONE);
        layout1m.setVisibility(View.VISIBLE);
        layout6m.setVisibility(View.VISIBLE);
    }


    /**
     * Highlights one of the three discounted plans and stores it as the plan to buy. An empty id
     * is ignored. An unknown id still replaces planId but changes no card. Female-only users get
     * the dark background on all three cards, with only the check mark showing the choice; other
     * users get a highlighted background on the chosen card.
     */
    private void selectPlan(String planId) {
        if (TextUtils.isEmpty(planId)) return;
        //设置选中状态
        selectedPlanId = planId;
        this.planId = planId;

        if (AppGlobal.isDarkMode()) {
            if ("1m-elite35off-android".equals(planId)) {
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check1m.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check3m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check6m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
            } else if ("3m-elite35off-android".equals(planId)) {
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check3m.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check1m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check6m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
            } else if ("6m-elite35off-android".equals(planId)) {
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check6m.setImageResource(DrawableIds.icon_pay_item_check_mark_dark);
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check3m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal_dark);
                check1m.setImageResource(DrawableIds.icon_pay_item_normal_dark);
            }
        } else {
            if ("1m-elite35off-android".equals(planId)) {
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                check1m.setImageResource(DrawableIds.icon_pay_item_check_mark);
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check3m.setImageResource(DrawableIds.icon_pay_item_normal);
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check6m.setImageResource(DrawableIds.icon_pay_item_normal);
            } else if ("3m-elite35off-android".equals(planId)) {
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                check3m.setImageResource(DrawableIds.icon_pay_item_check_mark);
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check1m.setImageResource(DrawableIds.icon_pay_item_normal);
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check6m.setImageResource(DrawableIds.icon_pay_item_normal);
            } else if ("6m-elite35off-android".equals(planId)) {
                layout6m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_select);
                check6m.setImageResource(DrawableIds.icon_pay_item_check_mark);
                layout3m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check3m.setImageResource(DrawableIds.icon_pay_item_normal);
                layout1m.setBackgroundResource(DrawableIds.bg_common_frame_pay_item_normal);
                check1m.setImageResource(DrawableIds.icon_pay_item_normal);
            }
        }

        //设置选择框
        switch (this.planId) {
            case "1m-elite35off-android":
                period1m.setVisibility(View.INVISIBLE);
                period3m.setVisibility(View.VISIBLE);
                period6m.setVisibility(View.VISIBLE);
                selected1m.setVisibility(View.VISIBLE);
                selected3m.setVisibility(View.GONE);
                selected6m.setVisibility(View.GONE);
                break;
            case "3m-elite35off-android":
                period1m.setVisibility(View.VISIBLE);
                period3m.setVisibility(View.INVISIBLE);
                period6m.setVisibility(View.VISIBLE);
                selected1m.setVisibility(View.GONE);
                selected3m.setVisibility(View.VISIBLE);
                selected6m.setVisibility(View.GONE);
                break;
            case "6m-elite35off-android":
                period1m.setVisibility(View.VISIBLE);
                period3m.setVisibility(View.VISIBLE);
                period6m.setVisibility(View.INVISIBLE);
                selected1m.setVisibility(View.GONE);
                selected3m.setVisibility(View.GONE);
                selected6m.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Formats the remaining milliseconds as hh:mm:ss with zero padding. Example: 3,723,000 ms
     * gives 1 hour, 2 minutes and 3 seconds, shown as 01:02:03. Hours do not wrap at 24, so 100
     * hours shows as 100.
     */
    private void updateCountdown(long mss) {
        try {
            long hours = TimeUnit.MILLISECONDS.toHours(mss);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(mss - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(mss - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)));

            String hoursText = hours > 9 ? hours + "" : "0" + hours;
            String minutesText = minutes > 9 ? minutes + "" : "0" + minutes;
            String secondsText = seconds > 9 ? seconds + "" : "0" + seconds;
            setStopwatchText(hoursText + ":" + minutesText + ":" + secondsText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread from message 12. It stores the profiles, marks the banner as built
     * and then builds it, so a second delivery does nothing.
     */
    private void onTopUsersLoaded(List list) {
        try {
            if (hasSkuData) return;
            topUsers = list;
            hasSkuData = true;
            buildGuideItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first two subscribers into the avatar images, shows the upgrade strip and starts
     * its animation two seconds later on mainHandler, which onDestroy clears. An empty or missing
     * list leaves the strip hidden. A subscriber without an avatar keeps the view's current image.
     */
    private void showAvatars() {
        if (subscriptionUsers == null || subscriptionUsers.isEmpty()) {
            return;
        }
        if (((PayStatisticAvatarBean) subscriptionUsers.get(0)).getAvatar() != null) {
            GlideImageLoader.displayImage(this, ((PayStatisticAvatarBean) subscriptionUsers.get(0)).getAvatar().getUrl(), avatar1);
        }
        if (subscriptionUsers.size() > 1 && ((PayStatisticAvatarBean) subscriptionUsers.get(1)).getAvatar() != null) {
            GlideImageLoader.displayImage(this, ((PayStatisticAvatarBean) subscriptionUsers.get(1)).getAvatar().getUrl(), avatar2);
        }
        upgradeLayout.setVisibility(View.VISIBLE);
        // The two-second delay lets the strip appear before the cards start moving. Because it is
        // posted on mainHandler, closing the page first cancels it.
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                playUpgradeAnimation();
            }
        }, 2000);
    }

    /**
     * Builds "terms1 terms2 and terms3." as one SpannableString, with terms2 linking to the terms
     * page and terms3 to the privacy page. Note that int2 holds text3's length and int3 holds
     * text2's. Example with text lengths 10, 5, 5 and 7: the terms span covers 10 to 15, the
     * privacy span 20 to 27, and the color span 0 to 28, including the final period.
     */
    private void setTermsText(int themeMode) {
        String fullText = ResourceUtils.getString(StringIds.pay_plan_b_terms_1) + " "
                + ResourceUtils.getString(StringIds.pay_plan_b_terms_2)
                + " " + ResourceUtils.getString(StringIds.and) + " "
                + ResourceUtils.getString(StringIds.pay_plan_b_terms_3) + ".";

        String text1 = ResourceUtils.getString(StringIds.pay_plan_b_terms_1) + " ";
        String text2 = ResourceUtils.getString(StringIds.pay_plan_b_terms_2);
        String text3 = " " + ResourceUtils.getString(StringIds.and) + " ";
        String text4 = ResourceUtils.getString(StringIds.pay_plan_b_terms_3);
        int int1 = text1.length();
        int int2 = text3.length();
        int int3 = text2.length();
        int int4 = text4.length();


        // Span offsets are computed from the separate pieces, so the pieces must be joined in
        // exactly the same order and spacing as fullText, or the links will cover the wrong words.
        SpannableString stringBuilder = new SpannableString(fullText);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            public void onClick(View widget) {
                openTerms();
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        stringBuilder.setSpan(clickableSpan1, int1, (int1 + int3), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        stringBuilder.setSpan(clickableSpan2, (int1 + int3 + int2), (int1 + int3 + int2 + int4), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both theme branches use the same color, so the statement text looks the same in either
        // theme.
        Object obj2 = themeMode == 1 ?
                new ForegroundColorSpan(Color.parseColor("#FFFFFF")) :
                new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        stringBuilder.setSpan(obj2, 0, (int1 + int3 + int2 + int4 + 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        statementText.setText(stringBuilder);
        // A transparent highlight stops a tapped link from flashing a background.
        // LinkMovementMethod is what lets the ClickableSpans receive taps at all.
        statementText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        statementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Schedules a timer that posts message 1 to messageHandler, first after 5 seconds and then
     * every second. The tick itself runs on the timer's own thread and never touches views.
     * onDestroy cancels the timer.
     */
    private void startAutoSwitch() {
        Logger.log("启动自动切换页面定时器");
        autoSwitchTimer = new Timer();
        autoSwitchTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        };
        autoSwitchTimer.schedule(autoSwitchTask, 5000, 1000);
    }

    /**
     * Slides the lower card down 35 dp while halving its width, and brings the upper card down
     * from -35 dp into place at full width, over 600 ms. When it ends on a live page, it starts
     * the endless avatar swap from the first user on the left card.
     */
    private void playUpgradeAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(upgradedLayout, "translationY", 0.0F, (float) DensityUtils.dp2px(this, 35.0F));
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(upgradedLayout, "scaleX", 1.0F, 0.5F);
        ObjectAnimator ob3 = ObjectAnimator.ofFloat(upgradedTopLayout, "translationY", (float) DensityUtils.dp2px(this, -35.0F), 0.0F);
        ObjectAnimator ob4 = ObjectAnimator.ofFloat(upgradedTopLayout, "scaleX", 0.5F, 1.0F);
        animatorSet.setDuration(600);
        animatorSet.playTogether(ob1, ob2, ob3, ob4);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                if (isFinishing() || isDestroyed() || avatar1 == null || avatar2 == null) return;
                animateAvatars(0, true);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Moves to the next banner page and wraps from the last page back to 0; with 13 items it goes
     * from 12 to 0. The animated setCurrentItem then fires onPageSelected, which resets the
     * five-second wait.
     */
    private void switchToNextPage() {
        try {
            if (banner != null) {
                currentPage++;
                if (currentPage > bannerCount - 1) {
                    currentPage = 0;
                }
                Logger.log("自动切换页面，PageIndex = " + currentPage);
                if (currentPage >= 0 && banner.getViewPager() != null) {
                    banner.getViewPager().setCurrentItem(currentPage, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPrivacyPolicy() {
        openWebPage("https://www.appsite.example/custom/html/privacy.html", ResourceUtils.getString(StringIds.label_privacy_policy));
    }

    private void openTerms() {
        openWebPage("https://www.appsite.example/custom/html/terms.html", ResourceUtils.getString(StringIds.label_terms_of_use));
    }

    /**
     * Maps the stage to an analytics event: 1 open, 2 close, 3 continue, 4 cancel, 5 success, 6
     * failure. Any other stage sends nothing except the type 37 extras. The plan is reduced to
     * "1", "3" or "6" months for both discounted and full-price ids. The unlock type name from the
     * entry and filter types is attached to the event and also sent as its own event.
     */
    private void trackEvent(int stage) {

        String unlockType = AppGlobal.getUnlockTypeName(type, filterType);
        String planId = this.planId;

        String event = "";
        switch (stage) {
            case 1: {//弹窗打开
                event = "Kasual_Elite_35%OFF_Purchase_Open";
                break;
            }
            case 2: {//弹窗关闭
                event = "Kasual_Elite_35%OFF_Purchase_Back";
                break;
            }
            case 3: {//点击订阅
                event = "Kasual_Elite_35%OFF_Purchase_Continue";
                break;
            }
            case 4: {//购买取消
                event = "Kasual_Elite_35%OFF_Purchase_Cancel";
                break;
            }
            case 5: {//购买成功
                event = "Kasual_Elite_35%OFF_Purchase_Success";
                break;
            }
            case 6: {//购买失败
                event = "Kasual_Elite_35%OFF_Purchase_Failed";
                break;
            }
        }

        // An empty or unknown plan id leaves planStr empty, and the event is still sent with that
        // empty value.
        String planStr = "";
        if (!TextUtils.isEmpty(planId)) {
            switch (planId) {
                case "1m-elite35off-android":
                case "1m-elite-android":
                    planStr = "1";
                    break;
                case "3m-elite35off-android":
                case "3m-elite-android":
                    planStr = "3";
                    break;
                case "6m-elite35off-android":
                case "6m-elite-android":
                    planStr = "6";
                    break;
            }
        }

        if (!TextUtils.isEmpty(event)) {
            AppApplication.trackEventFrom(event, planStr, unlockType);
            if (!TextUtils.isEmpty(unlockType)) {
                AppApplication.trackEvent(unlockType, "");
            }
        }

        //点击过滤条件进入的顶置开关弹窗，单独统计一份
        if (type == 37) {
            // Entry type 37 also reports close and continue under its own event names; other
            // stages send nothing extra for it.
            switch (stage) {
                case 2://关闭弹窗
                    AppApplication.trackEvent("Chats_click_filter_online_elite_close", "");
                    break;
                case 3://点击按钮
                    AppApplication.trackEvent("Chats_click_filter_online_elite_continue", "");
                    break;
            }
        }
    }

    /**
     * Fills each discounted card with its price from the global SKU list and with the matching
     * full price from getSkuPrices, shown struck through. The one-month card shows the plain
     * price; the three- and six-month cards add the local price string in parentheses. It also
     * replaces skuList with the fresh list.
     */
    private void updatePrices() {
        try {
            String[] prices = getSkuPrices();
            SkuListBean skuListBean = AppGlobal.getSkuList(true);
            if (skuListBean != null) {
                List<SkuBean> skuList = skuListBean.getList();
                this.skuList = skuList;
                if (skuList != null) {
                    int size = skuList.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean skuBean = (SkuBean) skuList.get(i);
                        if (skuBean != null) {
                            String priceStr = skuBean.getPriceLocalStr();
                            skuBean.getProductId();
                            String price = skuBean.getPrice();
                            String billingPlanId = skuBean.getBasePlanId();

                            // An entry without a base plan id is skipped; later entries are still
                            // displayed.
                            if (TextUtils.isEmpty(billingPlanId)) continue;
                            switch (billingPlanId) {
                                case "1m-elite35off-android":
                                    if (price1m != null) {
                                        price1m.setText(price + "");
                                    }
                                    if (priceOrg1m != null) {
                                        priceOrg1m.setText(prices[0]);
                                    }
                                    break;
                                case "3m-elite35off-android":
                                    if (price3m != null) {
                                        price3m.setText(price + " (" + priceStr + ")");
                                    }
                                    if (priceOrg3m != null) {
                                        priceOrg3m.setText(prices[1]);
                                    }
                                    break;
                                case "6m-elite35off-android":
                                    if (price6m != null) {
                                        price6m.setText(price + " (" + priceStr + ")");
                                    }
                                    if (priceOrg6m != null) {
                                        priceOrg6m.setText(prices[2]);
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

    /**
     * Inserts the hh:mm:ss text into a format resource chosen by the female-only flag and renders
     * the result as HTML, so the resource's markup styles the time.
     */
    private void setStopwatchText(String stopwatchText) {
        if (AppGlobal.isDarkMode()) {
            topStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString(StringIds.pay_plan_b_top_stopwatch_dark), stopwatchText)));
        } else {
            topStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString(StringIds.pay_plan_b_top_stopwatch), stopwatchText)));
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_plan_b;
    }

    @Override
    public void onRequestFailed(int requestCode, String message) {
        super.onRequestFailed(requestCode, message);
    }

    /**
     * Finds every view the class uses and registers this activity as the click listener for the
     * three plan cards, subscribe, see-all and close. Later methods use these fields without null
     * checks, so this must run before init.
     */
    @Override
    public void initViews() {
        rootLayout = (FrameLayout) findViewById(ResourceIds.layout_root);
        topBar = (RelativeLayout) findViewById(ResourceIds.layout_top_bar);
        layout1m = (RelativeLayout) findViewById(ResourceIds.layout_plus_1m);
        layout3m = (RelativeLayout) findViewById(ResourceIds.layout_plus_3m);
        layout6m = (RelativeLayout) findViewById(ResourceIds.layout_plus_6m);
        price1m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_1m_price);
        price3m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_3m_price);
        price6m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_6m_price);
        priceOrg1m = (FontMediueTextView) findViewById(ResourceIds.tv_plus_1m_price_org);
        priceOrg3m = (FontMediueTextView) findViewById(ResourceIds.tv_plus_3m_price_org);
        priceOrg6m = (FontMediueTextView) findViewById(ResourceIds.tv_plus_6m_price_org);
        months1m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_1m_month);
        months3m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_3m_month);
        months6m = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plus_6m_month);
        period1m = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_1m);
        period3m = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_3m);
        period6m = (FontRegularTextView2) findViewById(ResourceIds.tv_plus_6m);
        subscribeButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_subscribe);
        seeAllPlans = (FontSemiBoldTextView) findViewById(ResourceIds.tv_see_all_plans);
        statementText = (FontMediueTextView2) findViewById(ResourceIds.tv_statement);
        selected1m = (FontBoldTextView) findViewById(ResourceIds.tv_plus_1m_selected);
        selected3m = (FontBoldTextView) findViewById(ResourceIds.tv_plus_3m_selected);
        selected6m = (FontBoldTextView) findViewById(ResourceIds.tv_plus_6m_selected);
        cover1 = (View) findViewById(ResourceIds.view_cover_1);
        closeIcon = (ImageView) findViewById(ResourceIds.iv_close);
        topOff = (FontBoldTextView) findViewById(ResourceIds.tv_plan_b_top_off);
        topStopwatch = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plan_b_top_stopwatch);
        topTip = (FontSemiBoldTextView) findViewById(ResourceIds.tv_plan_b_top_tip);
        banner = (XBanner) findViewById(ResourceIds.xbanner);
        indicator = (BannerIndicator) findViewById(ResourceIds.indicator);
        cover = (View) findViewById(ResourceIds.view_cover);

        privilegeLayout = (FrameLayout) findViewById(ResourceIds.layout_privilege_info);
        upgradedLayout = (CardView) findViewById(ResourceIds.pay_show_upgraded_layout);
        upgradedTopLayout = (CardView) findViewById(ResourceIds.pay_show_upgraded_top_layout);
        avatar1 = (ImageView) findViewById(ResourceIds.pay_top_show_avatar1);
        avatar1Layout = (CardView) findViewById(ResourceIds.pay_top_show_avatar1_layout);
        avatar2 = (ImageView) findViewById(ResourceIds.pay_top_show_avatar2);
        avatar2Layout = (CardView) findViewById(ResourceIds.pay_top_show_avatar2_layout);
        upgradeLayout = (RelativeLayout) findViewById(ResourceIds.upgrade_layout);
        upgradeNumTips = (FontSemiBoldTextView) findViewById(ResourceIds.upgrade_num_tips);

        check1m = (ImageView) findViewById(ResourceIds.iv_plus_1m_check_mark);
        check3m = (ImageView) findViewById(ResourceIds.iv_plus_3m_check_mark);
        check6m = (ImageView) findViewById(ResourceIds.iv_plus_6m_check_mark);

        layout1m.setOnClickListener(this);
        layout3m.setOnClickListener(this);
        layout6m.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        seeAllPlans.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * Creates both presenters with this activity attached. init's cancelPresenterRequest expects
     * payPresenter to be set here, though it skips the call if it is null.
     */
    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
        payPresenter = new PayStatisticPresenter(this);
    }

    @Override
    public void applyLightModeTheme() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }

    /**
     * themeMode 1 applies the dark colors; any other value applies the light ones. Both branches
     * reset all three card backgrounds to the unselected drawable, so the method ends by calling
     * selectPlan for the 3-month plan to restore a highlighted card. Any call therefore moves the
     * selection back to three months.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        try {
            if (themeMode == 1) {
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                period1m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                period3m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                period6m.setTextColor(ResourceUtils.getColor(ColorRes.white));

                months1m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                months3m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                months6m.setTextColor(ResourceUtils.getColor(ColorRes.white));

                price1m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                price3m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                price6m.setTextColor(ResourceUtils.getColor(ColorRes.white));
                layout1m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
                layout3m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
                layout6m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal_dark));
                topTip.setTextColor(ResourceUtils.getColor(ColorRes.white));
                topBar.setBackgroundResource(DrawableIds.bg_pay_plan_b_top_bar_dark);
                priceOrg1m.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                priceOrg3m.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                priceOrg6m.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                subscribeButton.setBackgroundResource(DrawableIds.bg_common_pay_gradient_rc);
                cover.setBackgroundResource(DrawableIds.bg_cover_pay_plan_b_dark);
                cover1.setBackgroundResource(DrawableIds.bg_cover_pay_plan_b_1_dark);
                topOff.setTextColor(ResourceUtils.getColor(ColorRes.color_d79));
            } else {
                rootLayout.setBackgroundResource(DrawableIds.bg_pay_plan_b_gradinet_rc);
                period1m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                period3m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                period6m.setTextColor(ResourceUtils.getColor(ColorRes.black));

                months1m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                months3m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                months6m.setTextColor(ResourceUtils.getColor(ColorRes.black));

                price1m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                price3m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                price6m.setTextColor(ResourceUtils.getColor(ColorRes.black));
                layout1m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
                layout3m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
                layout6m.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_frame_pay_item_normal));
                topTip.setTextColor(ResourceUtils.getColor(ColorRes.white));
                topBar.setBackgroundResource(DrawableIds.bg_pay_plan_b_top_bar);
                priceOrg1m.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                priceOrg3m.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                priceOrg6m.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                subscribeButton.setBackgroundResource(DrawableIds.bg_common_black);
                cover.setBackgroundResource(DrawableIds.bg_cover_pay_plan_b);
                cover1.setBackgroundResource(DrawableIds.bg_cover_pay_plan_b_1);
                topOff.setTextColor(ResourceUtils.getColor(ColorRes.white));
            }
            selectPlan("3m-elite35off-android");
            //设置划线
            priceOrg1m.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOrg3m.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOrg6m.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback when the statistics request yields nothing. It reads the cached subscriber list as
     * JSON together with the cached total, and groups the total's digits, for example 12345 as
     * 12,345 in an English locale. Nothing is shown when no cached list exists, and a parse
     * failure is only logged.
     */
    @Override
    public void onEmpty() {
        String listStr = AppGlobal.getPayStatisticList();
        int total = AppGlobal.getPayStatisticTotal();
        if (!TextUtils.isEmpty(listStr)) {
            try {
                subscriptionUsers = (ArrayList) JSON.parseArray(listStr, PayStatisticAvatarBean.class);
                upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, String.format("%,d", total)));
                showAvatars();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every close goes through here, including the countdown ending and a successful purchase, and
     * passing 0, 0 removes the transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Steps run in a fixed order. Layout and flags come first, then the extras with the default
     * plan, the countdown and the liker loading, then the statistics request and the SKU check.
     * The theme comes last because it resets the card backgrounds and reselects three months. An
     * exception stops the remaining steps and is only logged.
     */
    @Override
    public void init() {
        try {
            initScreenLayout();
            readIntentExtras();
            cancelPresenterRequest();
            checkSkuData();
            applyThemeMode(AppGlobal.getThemeModeResolved());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Can be called any number of times: the field is cleared after cancelling, so later calls do
     * nothing.
     */
    public void cancelCountdown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The plan cards only change the selection. See-all and subscribe also clear
     * autoSwitchEnabled, which changes close tracking in closePage but does not stop the banner
     * timer.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.layout_plus_6m) {
            selectedPlan = "6m-elite35off-android";
            selectPlan("6m-elite35off-android");
        } else if (viewId == ResourceIds.layout_plus_3m) {
            selectedPlan = "3m-elite35off-android";
            selectPlan("3m-elite35off-android");
        } else if (viewId == ResourceIds.layout_plus_1m) {
            selectedPlan = "1m-elite35off-android";
            selectPlan("1m-elite35off-android");
        } else if (viewId == ResourceIds.tv_see_all_plans) {
            autoSwitchEnabled = false;
            showPlanList();
        } else if (viewId == ResourceIds.tv_subscribe) {
            autoSwitchEnabled = false;
            onSubscribeClicked();
        } else if (viewId == ResourceIds.iv_close) {
            closePage();
        }
    }


    /**
     * Undoes what onStart and onResume set up and stops every timer and handler this page started,
     * so no tick, delayed close or SKU recheck fires after destruction. The avatar loop stops on
     * its own through its isDestroyed check.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        AppGlobal.payPageShowing = false;
        BaseActivity.passCodeLocked = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Cancelling the Timer also stops its scheduled task, so no more message 1 ticks are
        // posted; messageHandler is cleared just below in case one is already queued.
        if (autoSwitchTimer != null) {
            autoSwitchTimer.cancel();
            autoSwitchTimer = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (closeHandler != null) {
            closeHandler.removeCallbacksAndMessages(null);
        }
        if (avatar1Layout.getAnimation() != null) {
            avatar1Layout.getAnimation().cancel();
        }
        if (avatar2Layout.getAnimation() != null) {
            avatar2Layout.getAnimation().cancel();
        }
        if (upgradedLayout.getAnimation() != null) {
            upgradedLayout.getAnimation().cancel();
        }
        if (upgradedTopLayout.getAnimation() != null) {
            upgradedTopLayout.getAnimation().cancel();
        }
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * Handles the order-id result. On success it keeps the order id and launches the purchase; on
     * failure it only hides loading.
     */
    @Subscribe
    public void onEventMainThread(GetOrderIdEvent event) {
        Logger.log("######GetOrderIdEvent事件接收:########" + event.toString());
        if (event.isSuccess()) {
            orderId = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderId);
            startPurchase(payPlan);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * onResume raises the two global flags, and only onDestroy clears them, so they stay set while
     * the page is paused or stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppGlobal.payPageShowing = true;
        BaseActivity.passCodeLocked = true;
    }

    /**
     * Registration is attempted on every start but guarded, so the subscriber is added only once.
     * It stays registered until onDestroy, including while the page is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Detaches both presenters created in initData.
     */
    @Override
    public void releaseResources() {
        Logger.log("okhttp", "detachView11111111111111");
        if (presenter != null) presenter.detachView();
        if (payPresenter != null) payPresenter.detachView();
    }

    /**
     * Replaces any running countdown with one that redraws the stopwatch every tickInterval ms and
     * closes the page when it reaches zero. A duration of zero or less closes the page
     * immediately, because CountDownTimer calls onFinish right away in that case.
     */
    public void startCountdown(long countdownTimeInMillis) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(countdownTimeInMillis, tickInterval) {
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stores the subscriber list from the response, shows the total order count with digit
     * grouping and starts the avatar strip.
     */
    @Override
    public void onPayStatisticLoaded(PayStatisticResponse response) {
        subscriptionUsers = response.getSubscriptionUsers();
        upgradeNumTips.setText(ResourceUtils.getFormattedString(StringIds.join_over_subscribers_num, String.format("%,d", response.getSubscriptionOrderCount())));
        showAvatars();
    }

    /**
     * The credential-transfer result always ends the page. On success a background refresh starts
     * first. In both cases loading is hidden and the page closes two seconds later through
     * mainHandler.
     */
    @Subscribe
    public void onEventMainThread(IAPInfoTransferSuccessEvent event) {
        Logger.log("######事件接收IAPInfoTransferSuccessEvent:########\n" + event.toString());
        hideLoading();
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }

        if (mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    finish();
                }
            }, 2000);
        } else {
            hideLoading();
            finish();
        }
    }


    /**
     * Events flagged as acknowledgements are ignored. On success the method records the purchase,
     * sets user level "1" for a subscription, starts a refresh, sends the success event and a
     * revenue event with the plan's amount and currency, then closes the page. On failure it sends cancel or failure
     * tracking.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {

        Logger.log("######PaySuccessEvent事件接收:########" + event.toString());
        event.getSubscriptionId();

        if (event.isAcknowledge()) {
            return;
        }

        if (event.isSuccess()) {
            hideLoading();
            Log.d("lucky_tag", "[Billing]订阅成功！！！！！！！！！");
            AppGlobal.setUpdatePurchaseSuccess(true);
            if (event.isSubPay()) AppGlobal.setUserLevel("1");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            trackEvent(5);
            try {
                // The revenue lookup uses the highlighted plan id. A missing SKU skips the revenue
                // event, and any error there is logged without stopping the close.
                SkuBean skuBean = AppGlobal.findSkuByIdAndPlan(planId, true);
                if (skuBean != null) {
                    String currencyCode = skuBean.getPriceCurrencyCode();
                    float amount = skuBean.getPriceAmount();
                    AppsFlyerTracker.getInstance().sendRevenueEvent(amount, currencyCode, planId, "subscription_35_off");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Log.d("lucky_tag", "[Billing]订阅失败！！！！！！！！！");
            if (event.isCancel()) {
                trackEvent(4);
            } else {
                trackEvent(6);
            }

            // Loading is hidden only when a SKU list is cached; otherwise it stays up, for example
            // while checkSkuData is still waiting on its recheck.
            SkuListBean listBean = AppGlobal.getSkuList(false);
            if (listBean != null) {
                hideLoading();
            }
        }
    }

    /**
     * When the billing manager reports new SKU data, refreshes skuList and updates the prices 100
     * ms later on mainHandler. This runs independently of the ten-second recheck in checkSkuData.
     */
    @Subscribe
    public void onEventMainThread(PaySkuDataFetchSuccessEvent event) {
        Logger.log("######PaySkuDataFetchSuccessEvent事件接收:########" + event.toString());
        try {
            SkuListBean skuListBean = AppGlobal.getSkuList(true);
            if (skuListBean != null) {
                skuList = skuListBean.getList();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePrices();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        Logger.log("######ShowSystemDlgEvent事件接收:########" + event.toString());
        showBillingNotSupported();
    }

}
