/*
 * Builds the premium tab of the "me" section: purchase rows for Plus, a discounted plan B offer,
 * boosts and super flips, plus links to feedback, settings and info. initData binds the views and
 * routes every tap to onClick. setListeners then calls refreshPlanState and applyTheme, which use
 * AppGlobal flags to decide which purchase row is shown and how it is painted. For a user who is
 * neither male nor voice-only, a positive first-discount countdown shows the plan B row and starts
 * a one-second CountDownTimer. The timer writes hh:mm:ss into the stopwatch text and hides the row
 * again when it finishes. Boost and super flip taps go to a host-supplied PremiumActionListener,
 * and ThemeChangeEvent repaints the tab through EventBus between onStart and onDestroy.
 */
package co.lorsalin.hookup.module.main.me.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.module.info.InfoActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.setting.view.SendUsFeedbackActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks by view id. A new clickable view needs both a setOnClickListener call in
 * initData and a branch in onClick.
 */
public class TabPremiumFragment extends BaseFragment implements View.OnClickListener {
    ImageView feedbackArrow;
    ImageView infoArrow;

    ImageView settingsArrow;
    View badgeView;

    LinearLayout opContainer;
    RelativeLayout getPlusLayout;
    RelativeLayout getPlanBPlusLayout;
    LinearLayout getBoostLayout;
    LinearLayout getSuperFlipLayout;
    RelativeLayout myPlusLayout;
    FontMediueTextView2 getPlanBPlusIntroText;
    FontMediueTextView2 planBStopwatchText;
    ImageView planBTipIcon;
    ImageView clockIcon;
    FontSemiBoldTextView myPlusText;
    FontMediueTextView2 myPlusIntroText;
    FontSemiBoldTextView getBoostText;
    FontSemiBoldTextView getSuperFlipText;
    FontSemiBoldTextView getPlanBPlusText;
    FontSemiBoldTextView getPlusText;
    FontMediueTextView2 getPlusIntroText;
    FontSemiBoldTextView sendFeedbackText;
    FontSemiBoldTextView settingsText;
    FontSemiBoldTextView infoText;
    /**
     * Set by the host and may be null. In that case a boost tap does nothing, and a super flip tap
     * only sends its tracking event.
     */
    private PremiumActionListener listener;
    /**
     * At most one timer is live at a time: startCountdown cancels the previous one, and
     * cancelCountdown clears this field.
     */
    private CountDownTimer countDownTimer;
    private long oneDayMillis;
    /**
     * The tick interval passed to CountDownTimer. At 1000 ms, onTick fires about once a second, so
     * the seconds field advances by one each time.
     */
    private long tickMillis;

    public TabPremiumFragment() {
        // 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before it is widened to long.
        this.oneDayMillis = 24 * 60 * 60 * 1000;
        this.tickMillis = 1000;
    }

    private void openInfo() {
        openActivity(InfoActivity.class);
    }

    private void openPlusPurchase() {
        try {
            // When AppGlobal.isSwitchOn() is true, the method returns without opening any
            // pay screen.
            if (AppGlobal.isSwitchOn()) {
                return;
            }
            // Voice-only users get the pay detail screen; others get openPay with 14, the same
            // value openPlanBPurchase passes as its "type" extra.
            if (AppGlobal.isUserLevelOne()) {
                getBaseActivity().openPayDetail();
            } else {
                getBaseActivity().openPay(14);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlanBPurchase() {
        // Any exception from the base activity while opening the pay screen is printed, and the
        // tap is dropped.
        try {
            if (AppGlobal.isUserLevelOne()) {
                getBaseActivity().openPayDetail();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 14);
                getBaseActivity().openActivityWithTransition(PayPlanBActivity.class, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openSettings() {
        openActivity(SettingActivity.class);
    }


    private void showStopwatch(String stopwatch) {
        // Female-only users get the _dark variant of the string resource. The chosen string is
        // filled with String.format and then parsed by Html.fromHtml, so markup in the resource
        // renders as styling.
        if (AppGlobal.isDarkMode()) {
            planBStopwatchText.setText(Html.fromHtml(String.format(ResourceUtils.getString(StringIds.get_plan_b_plus_stopwatch_dark), stopwatch)));
        } else {
            planBStopwatchText.setText(Html.fromHtml(String.format(ResourceUtils.getString(StringIds.get_plan_b_plus_stopwatch), stopwatch)));
        }
    }

    private void onBoostClick() {
        if (listener != null) {
            listener.onBoostClicked();
        }
    }

    public static TabPremiumFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        TabPremiumFragment fragment = new TabPremiumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Splits millis into whole hours, then minutes and seconds from the remainder. For example,
     * 3,725,000 ms is 1 h with 125,000 ms left, which gives 2 min with 5,000 ms left, which gives
     * 5 s, shown as 01:02:05. Fractions of a second are dropped, and hours are not capped at 24,
     * so 100 h shows as 100:00:00.
     */
    private void updateCountdown(long millis) {
        try {
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)));
            String hour = "0";
            String minute = "0";
            String second = "0";
            // Values from 0 to 9 get a leading zero, so each field is at least two digits.
            if (hours > 9) {
                hour = hours + "";
            } else {
                hour = "0" + hours;
            }
            if (minutes > 9) {
                minute = minutes + "";
            } else {
                minute = "0" + minutes;
            }
            if (seconds > 9) {
                second = seconds + "";
            } else {
                second = "0" + seconds;
            }
            showStopwatch(hour + ":" + minute + ":" + second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the discount phrase inside the plan B title. The phrase is found with indexOf, so it
     * must appear verbatim in the title string for the current locale. If it is absent, the view
     * keeps whatever text it already had.
     */
    private void applyPlanBDiscount() {
        try {
            if (getPlanBPlusText != null) {
                String planBPlus = ResourceUtils.getString(StringIds.get_plan_b_plus);
                String off = ResourceUtils.getString(StringIds.get_plan_b_plus_key_35_off);
                SpannableString spannableString = new SpannableString(planBPlus);
                int start = planBPlus.indexOf(off);
                int end = start + off.length();
                // end can only be negative when start is, since end = start + length. For example,
                // start -1 with a 7-character phrase gives end 6, so start is the check that
                // decides.
                if (start < 0 || end < 0) {
                    return;
                }
                ForegroundColorSpan discountSpan = null;
                // Female-only users get color_ba5 for the phrase; everyone else gets color_red_2.
                if (AppGlobal.isDarkMode()) {
                    discountSpan = new ForegroundColorSpan(ResourceUtils.getColor(ColorRes.color_ba5));
                } else {
                    discountSpan = new ForegroundColorSpan(ResourceUtils.getColor(ColorRes.color_red_2));
                }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase from
                // taking the colour.
                spannableString.setSpan(discountSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getPlanBPlusText.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows only the plan B row. false hides plan B and shows the own-plan row for voice-only
     * users, or the get-Plus row for everyone else. If any of the three layouts is unbound, it
     * changes nothing.
     */
    private void setPlanVisibility(boolean flag) {
        try {
            if (getPlanBPlusLayout != null && getPlusLayout != null && myPlusLayout != null) {
                if (flag) {
                    getPlanBPlusLayout.setVisibility(View.VISIBLE);
                    getPlusLayout.setVisibility(View.GONE);
                    myPlusLayout.setVisibility(View.GONE);
                } else {
                    getPlanBPlusLayout.setVisibility(View.GONE);
                    if (AppGlobal.isUserLevelOne()) {
                        myPlusLayout.setVisibility(View.VISIBLE);
                        getPlusLayout.setVisibility(View.GONE);
                    } else {
                        myPlusLayout.setVisibility(View.GONE);
                        getPlusLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFeedback() {
        openActivity(SendUsFeedbackActivity.class);
    }

    private void onSuperFlipClick() {
        if (listener != null) {
            listener.onSuperFlipClicked();
        }
        AppApplication.trackEvent("Super_flips_me", "");
    }


    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_tab_premium;
    }

    @Override
    public void onRequestFailed(int action, String message) {
        super.onRequestFailed(action, message);
    }

    @Override
    public void initView() {
    }

    /**
     * Shows the badge while AppGlobal.isCheckAccountAndFlag() is true and removes it from layout
     * otherwise; it runs at the end of every applyTheme.
     */
    public void updateBadge() {
        if (badgeView != null) {
            boolean flag = AppGlobal.isCheckAccountAndFlag();
            badgeView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the visible purchase row from AppGlobal state. Voice-only users get the own-plan row,
     * titled by AppGlobal.isPlusEdition. Otherwise male users see none of the three rows. Everyone else
     * sees plan B with a running timer while getFirstDiscountCountdown() is positive, so 5,000
     * starts a 5 s timer, or sees the get-Plus row when it is 0 or less.
     */
    public void refreshPlusState() {
        try {
            // getPlusLayout is bound in initData, so null means the views are not ready yet and
            // nothing is changed.
            if (getPlusLayout == null) {
                return;
            }
            if (AppGlobal.isUserLevelOne()) {
                getPlusLayout.setVisibility(View.GONE);
                myPlusLayout.setVisibility(View.VISIBLE);
                setPlanVisibility(false);
                if (AppGlobal.isPlusEdition) {
                    myPlusText.setText(ResourceUtils.getString(StringIds.my_kasual_plus));
                } else {
                    myPlusText.setText(ResourceUtils.getString(StringIds.my_kasual_elite));
                }
            } else {
                getPlusLayout.setVisibility(View.VISIBLE);
                myPlusLayout.setVisibility(View.GONE);
                if (AppGlobal.isFemaleUser()) {
                    getPlusLayout.setVisibility(View.GONE);
                    myPlusLayout.setVisibility(View.GONE);
                    getPlanBPlusLayout.setVisibility(View.GONE);
                } else {
                    long countdown = AppGlobal.getFirstDiscountCountdown();
                    if (countdown > 0) {
                        setPlanVisibility(true);
                        // startCountdown replaces any earlier timer, so repeated refreshes never
                        // leave two timers running.
                        startCountdown(countdown);
                    } else {
                        setPlanVisibility(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        // Both calls use bound views, so this relies on initData having run. applyTheme reads the
        // discount countdown again to decide whether to paint the plan B background.
        refreshPlanState();
        int themeModeResolved = AppGlobal.getThemeModeResolved();
        applyTheme(themeModeResolved);
    }

    @Override
    public void initData() {
        getPlusText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_get_plus);
        getPlanBPlusLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_get_plan_b_plus);
        getSuperFlipLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_get_super_flip);
        getPlusIntroText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_get_plus_intro);
        sendFeedbackText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_send_us_feedback);
        myPlusLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_my_plus);
        myPlusText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_my_plus);
        getBoostText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_get_boost);
        feedbackArrow = (ImageView) rootView.findViewById(ResourceIds.iv_fb_arrow);
        getPlusLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_get_plus);
        infoArrow = (ImageView) rootView.findViewById(ResourceIds.iv_info_arrow);
        opContainer = (LinearLayout) rootView.findViewById(ResourceIds.layout_op);
        settingsText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_settings);
        badgeView = rootView.findViewById(ResourceIds.view_badge);
        getSuperFlipText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_get_super_flip);
        getPlanBPlusText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_get_plan_b_plus);
        getPlanBPlusIntroText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_get_plan_b_plus_intro);
        planBTipIcon = (ImageView) rootView.findViewById(ResourceIds.iv_plan_b_plus_tip);
        planBStopwatchText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_get_plan_b_plus_stopwatch);
        clockIcon = (ImageView) rootView.findViewById(ResourceIds.iv_clock);
        myPlusIntroText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_my_plus_intro);
        settingsArrow = (ImageView) rootView.findViewById(ResourceIds.iv_settings_arrow);
        infoText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_info);
        getBoostLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_get_boost);

        // All eight clickable views share this fragment as their listener, and onClick tells them
        // apart by id.
        getPlusLayout.setOnClickListener(this);
        myPlusLayout.setOnClickListener(this);
        getPlanBPlusLayout.setOnClickListener(this);
        getBoostLayout.setOnClickListener(this);
        getSuperFlipLayout.setOnClickListener(this);
        sendFeedbackText.setOnClickListener(this);
        infoText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The get-Plus and own-plan rows open the same purchase flow. An id not listed here falls
        // through with no action.
        if (id == ResourceIds.layout_get_plus) {
            openPlusPurchase();
        } else if (id == ResourceIds.layout_my_plus) {
            openPlusPurchase();
        } else if (id == ResourceIds.layout_get_plan_b_plus) {
            openPlanBPurchase();
        } else if (id == ResourceIds.tv_send_us_feedback) {
            openFeedback();
        } else if (id == ResourceIds.layout_get_super_flip) {
            onSuperFlipClick();
        } else if (id == ResourceIds.layout_get_boost) {
            onBoostClick();
        } else if (id == ResourceIds.tv_settings) {
            openSettings();
        } else if (id == ResourceIds.tv_info) {
            openInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer here stops theme events and timer ticks from
        // reaching this fragment after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelCountdown();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeModeResolved = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeModeResolved);
            applyTheme(themeModeResolved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run repeatedly, so the check avoids a second registration. The subscription
        // then lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void refreshPlanState() {
        refreshPlusState();
    }

    /**
     * Does nothing when no timer exists. Clearing the field lets a later startCountdown begin
     * fresh, and the method can run any number of times.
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

    public void setListener(PremiumActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each tick passes the remaining milliseconds to updateCountdown. onFinish calls
     * setPlanVisibility(false), which swaps the plan B row for the regular row.
     */
    public void startCountdown(long millis) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(millis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setPlanVisibility(false);
            }
        }.start();
    }

    /**
     * Mode 1 paints the dark look: white texts, dark backgrounds and dark icon variants. Any other
     * mode paints the light look. Every view is dereferenced without a null check, so calling this
     * before initData throws NullPointerException.
     */
    public void applyTheme(int mode) {
        // mode 1 is the dark theme
        if (mode == 1) {
            getPlusText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            myPlusText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            myPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getPlanBPlusText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getPlanBPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getBoostText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            getSuperFlipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            sendFeedbackText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            settingsText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            opContainer.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_op_item_dark));
            feedbackArrow.setImageResource(DrawableIds.ic_review_dark);
            infoArrow.setImageResource(DrawableIds.ic_info_dark);
            settingsArrow.setImageResource(DrawableIds.ic_settings_dark);
            clockIcon.setImageResource(DrawableIds.ic_stopwatch_dark);
            getPlusLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_green_2_dark));
        } else {
            getPlusText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            getPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            myPlusText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            myPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            getPlanBPlusText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            getPlanBPlusIntroText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            getBoostText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            getSuperFlipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            sendFeedbackText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            settingsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            opContainer.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_op_item));
            feedbackArrow.setImageResource(DrawableIds.ic_review);
            infoArrow.setImageResource(DrawableIds.ic_info);
            settingsArrow.setImageResource(DrawableIds.ic_settings);
            clockIcon.setImageResource(DrawableIds.ic_stopwatch);
            getPlusLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_green_2));
        }

        // Boost and super flip backgrounds follow the dark or light choice on every path. The plan
        // B background is set only when the user is not voice-only and the discount countdown is
        // still positive; otherwise it keeps whatever it had.
        if (AppGlobal.isUserLevelOne()) {
            if (mode == 1) {
                getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2_dark));
                getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2_dark));
            } else {
                getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2));
                getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2));
            }
        } else {
            if (AppGlobal.getFirstDiscountCountdown() > 0) {
                if (mode == 1) {
                    getPlanBPlusLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_3_dark));
                    getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2_dark));
                    getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2_dark));
                } else {
                    getPlanBPlusLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_3));
                    getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2));
                    getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2));
                }
            } else {
                if (mode == 1) {
                    getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2_dark));
                    getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2_dark));
                } else {
                    getBoostLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_red_2));
                    getSuperFlipLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_yellow_2));
                }
            }
        }
        // The discount span and the badge are refreshed last, so a theme change also recolours the
        // discount phrase for the current gender setting.
        applyPlanBDiscount();
        updateBadge();
    }

    /**
     * Implemented by the host that handles boosts and super flips, and attached through
     * setListener.
     */
    public interface PremiumActionListener {
        void onBoostClicked();

        void onSuperFlipClicked();
    }
}
