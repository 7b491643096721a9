/*
 * Shows a waiting screen with a 24-hour countdown, the user's avatar and a notification switch
 * while the account awaits checking. init binds the switch, then restoreCountdownState reads the
 * start time persisted in AppGlobal to resume, start or blank the countdown. Ticks from a
 * CountDownTimer write the remaining time to the text view, and expiry is recorded as -1. Each
 * onResume after the first refetches the user's own info, and a UserFetchEvent routes to the
 * banned or main screen by the stored user status, closing this one.
 */
package co.lorsalin.hookup.module.waitforcheck.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.presenter.callback.ConfigurationsOnlyCallback;
import app.presenter2.BaseRequestContract;
import app.presenter2.ConfigurationsPresenter;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.NotificationHelper;
import app.util.TimeUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import theme.ThemeUtils;

public class WaitForCheckActivity extends BaseActivity implements View.OnClickListener, ConfigurationsOnlyCallback {

    FontMuse500TextView editProfileButton;
    FontMuse700TextView timeText;
    LinearLayout layoutRoot;
    AvatarView avatarView;
    ImageView pushSwitch;
    /**
     * Read from the launching intent's "id" extra in restoreCountdownState; it is -1 when that key
     * is absent and stays 0 when the intent carries no extras at all.
     */
    private long extraId;
    /**
     * Stays false until the first onResume completes, so the initial display does not refetch user
     * info.
     */
    private boolean hasResumed;
    public PresenterContract waitPresenter;
    private BaseRequestContract detachablePresenter;
    private CountDownTimer countDownTimer;
    /**
     * Length of the next timer run; restoreCountdownState sets it before each start it makes, and
     * the 24-hour default covers a start without that call.
     */
    private long countdownMillis = 24 * 60 * 60 * 1000;
    /**
     * Added to the timer length so the first tick, which CountDownTimer delivers right at start,
     * floors to the full seconds value: 86400000 + 500 gives 86400 s rather than 86399.
     */
    private int tickOffsetMillis = 500;
    RelativeLayout notifyLayout;
    FontMuse500TextView notifyTipText;
    View banOverlay;

    /**
     * 判断是否开启了通知
     */
    private boolean isNotificationEnabled() {
        return NotificationHelper.areNotificationsEnabled(this);
    }

    /**
     * Cancels any previous timer first so only one timer ever writes to timeText; the new timer is
     * built but not started, which startCountdown does.
     */
    private void createCountdownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(countdownMillis + tickOffsetMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Reports 0 so the text is zeroed and expiry persisted even when CountDownTimer
                // skips a final tick shorter than the one-second interval.
                updateCountdownText(0);
            }
        };
    }

    /**
     * Triggers requestConfigurations with null on the ConfigurationsPresenter built in initData,
     * which was given this activity as its callback.
     */
    private void detachPresenter() {
        if (detachablePresenter != null) {
            detachablePresenter.requestConfigurations(null);
        }
    }

    private void initDefaults() {
    }

    /**
     * Refetches the signed-in user's data, passing the application context rather than this
     * activity.
     */
    private void refreshUserInfo() {
        UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_wait_for_check;
    }

    @Override
    public void onRequestFailed(int apiId, String error) {
        super.onRequestFailed(apiId, error);
    }

    /**
     * Writes to timeText and avatarView, both null-guarded, and ends by requesting configurations.
     */
    private void restoreCountdownState() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraId = bundle.getLong("id", -1);
        }
        long currentTime = DateUtils.getServerTime();
        long recordedTime = AppGlobal.getWaitForCheckTime();
        // The persisted start time doubles as state: positive is a running window, 0 means it
        // never started, and a negative value (set to -1) means the window already ran out.
        if (recordedTime > 0) {
            // elapsed time is in seconds, the 24-hour window in milliseconds
            long diff = DateUtils.getServerTime() - recordedTime;
            // Example: a start 3600 s ago leaves 86400000 - 3600000 = 82800000 ms, shown as 23
            // hours remaining.
            long remaining = 86400000L - diff * 1000;
            // Past the window: the time is marked expired so later launches skip the arithmetic,
            // and zeros are shown without a timer.
            if (remaining <= 0) {
                AppGlobal.setWaitForCheckTime(-1);
                if (timeText != null) {
                    timeText.setText("00:00:00");
                }
            } else {
                setCountdownMillis(remaining);
                startCountdown();
            }
        } else if (recordedTime == 0) {
            // First visit: now is recorded as the start, so reopening the screen resumes the 24
            // hours rather than restarting them.
            AppGlobal.setWaitForCheckTime(currentTime);
            setCountdownMillis(86400000L);
            startCountdown();
        } else {
            if (timeText != null) {
                timeText.setText("00:00:00");
            }
        }

        // With no avatar URL, the colour string is passed as the data; a random colour is
        // generated once and persisted so the placeholder stays the same across launches.
        String avatarUrl = AppGlobal.getFirstAvatarBestUrl();
        if (avatarView != null) {
            String defColor = AppGlobal.getDefColor();
            if (TextUtils.isEmpty(avatarUrl)) {
                if (TextUtils.isEmpty(defColor)) {
                    defColor = AppGlobal.getRandomAvatarBg();
                    AppGlobal.setDefColor(defColor);
                }
                avatarUrl = defColor;
            }
            avatarView.setData(avatarUrl, defColor);
        }
        detachPresenter();
    }

    /**
     * pushSwitch is used here without a null check, so initViews must already have bound it.
     */
    private void bindListeners() {
        DensityUtils.applyStatusBarPadding(WaitForCheckActivity.this, layoutRoot);

        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings(WaitForCheckActivity.this);
            }
        });
    }

    /**
     * 打开手机的通知权限设置界面
     */
    public static void openNotificationSettings(Context context) {
        // From Android O the settings screen takes the package name under the platform extra key;
        // older releases read the app_package and app_uid extras instead.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context must be able to start activities; within this class the caller passes this
        // activity.
        context.startActivity(intent);
    }

    /**
     * Divides down to whole seconds before formatting, so 3599999 ms shows as 3599 s; a value of 0
     * or less also persists expiry as -1, so restoreCountdownState shows zeros next time.
     */
    private void updateCountdownText(long millisUntilFinished) {
        if (millisUntilFinished > 0) {
            if (timeText != null) {
                long duration = millisUntilFinished / 1000;
                String timeFormatted = TimeUtils.formatDuration(duration);
                timeText.setText(timeFormatted);
            }
        } else {
            if (timeText != null) {
                timeText.setText("00:00:00");
            }
            AppGlobal.setWaitForCheckTime(-1);
        }
    }

    /**
     * Runs on every onResume so the switch and prompt reflect a change made in system settings;
     * notifyLayout and notifyTipText are bound in initViews alongside pushSwitch.
     */
    private void refreshPushSwitch() {
        if (pushSwitch != null) {
            boolean enabled = isNotificationEnabled();
            if (enabled) {
                pushSwitch.setImageResource(DrawableIds.switch_turn_on);
                notifyLayout.setVisibility(View.GONE);
                notifyTipText.setVisibility(View.GONE);
            } else {
                // The off state uses a dark drawable when AppGlobal reports the female-only gender
                // setting.
                if (AppGlobal.isDarkMode()) {
                    pushSwitch.setImageResource(DrawableIds.switch_turn_off_dark);
                } else {
                    pushSwitch.setImageResource(DrawableIds.switch_turn_off);
                }
                notifyLayout.setVisibility(View.VISIBLE);
                notifyTipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also called from onDestroy so no tick writes to the view after the activity is gone.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setCountdownMillis(long countdownMillis) {
        this.countdownMillis = countdownMillis;
    }

    /**
     * Rebuilds the timer from the current countdownMillis, replacing any running one.
     */
    public void startCountdown() {
        createCountdownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void initViews() {
        notifyTipText = findViewById(ResourceIds.tv_notify_tip);
        pushSwitch = findViewById(ResourceIds.switch_enable_push_notifications);
        notifyLayout = findViewById(ResourceIds.layout_notify);
        editProfileButton = findViewById(ResourceIds.tv_edit_profile);
        timeText = findViewById(ResourceIds.tv_time);
        layoutRoot = findViewById(ResourceIds.layout_root);
        avatarView = findViewById(ResourceIds.iv_avatar);
        banOverlay = findViewById(ResourceIds.view_ban_overlay);
        editProfileButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both presenters get this activity as their view and are detached in releaseResources.
        waitPresenter = new PresenterImpl(this);
        detachablePresenter = new ConfigurationsPresenter(this);
    }

    @Override
    public void onConfigurationsLoaded(ConfigurationsBean data) {
        if (data != null) {
            Logger.log("====================配置信息获取成功，缓存配置信息======================");
            String configJson = ConfigurationsBean.getJsonStr(data);
            Logger.log("config：" + configJson);
            AppGlobal.setConfigurations(configJson);
            Logger.log("==========================================");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void init() {
        // Order matters: listeners and status-bar padding first, then the countdown and avatar
        // state, which ends by requesting configurations.
        bindListeners();
        restoreCountdownState();
        initDefaults();
    }

    @Override
    public void onClick(View v) {
        // With a bio, the editor opens in the ban flow (is_ban true) and adds type 4 only when ban
        // type 4 is recorded; without a bio it opens with no extras.
        if (v.getId() == ResourceIds.tv_edit_profile) {
            if (AppGlobal.hasAnyBannedType()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_ban", true);
                if (AppGlobal.hasBannedType(4)) {
                    bundle.putInt("type", 4);
                }
                openActivityWithBundle(ProfileEditActivity.class, bundle);
            } else {
                openActivity(ProfileEditActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        Logger.log("######TUserFetchEvent事件接收:########" + event.toString());
        String userStatus = AppGlobal.getUserStatus();
        if (!TextUtils.isEmpty(userStatus)) {
            switch (userStatus) {
                case "-2":
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    bundle.putBoolean("is_from_wait_check", true);
                    openActivityWithBundle(BannedActivity.class, bundle);
                    finish();
                    break;
                case "1":
                    openActivity(MainActivity.class);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPushSwitch();
        // Skips the first resume, which follows creation, and refetches on later returns such as
        // from settings or the profile editor.
        if (hasResumed) {
            refreshUserInfo();
        }
        hasResumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (waitPresenter != null) {
            waitPresenter.detachView();
        }
        if (detachablePresenter != null) {
            detachablePresenter.detachView();
        }
    }
}
