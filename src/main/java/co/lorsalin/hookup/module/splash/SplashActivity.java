/*
 * Launch screen that decides where a start goes. init stores a push "message" extra in
 * AppGlobal.pendingNotificationMsg, closes repeat launcher starts, refuses emulators, saves the screen width
 * and card sizes, starts the device info service and then checks login. A logged-in user who also
 * has a Firebase user goes through routeNext, which picks the banned screen, photo or voice
 * registration, verification or the main screen; every other case goes to the guide start screen.
 * EventBus is registered in onStart and unregistered in onDestroy, and the upgrade, user fetch,
 * token refresh, login and profile events can send the start elsewhere.
 */
package co.lorsalin.hookup.module.splash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;

import com.google.firebase.auth.FirebaseAuth;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import theme.ThemeUtils;

public class SplashActivity extends BaseActivity implements Handler.Callback, CancelAdapt {

    LinearLayout loadingLayout;

    RelativeLayout rootLayout;

    /**
     * Uses this activity as callback, but handleMessage handles nothing, so it only serves the
     * delayed post in checkLoginAndNavigate.
     */
    protected Handler handler = new Handler(this);

    /**
     * Assigned only in checkLoginAndNavigate, so the first log there prints it before assignment.
     */
    private FirebaseAuth auth;

    /**
     * Set to true when a LoginEvent reports failure.
     */
    private boolean loginFailed;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_splash;
    }


    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
    }

    @Override
    public void initViews() {
        loadingLayout = (LinearLayout) findViewById(ResourceIds.layout_loading);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {
    }

    @Override
    public void applyLightModeTheme() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setDarkStatusBar(this);
    }

    @Override
    protected void applyFullscreen() {
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void init() {
        // Reset on every start before any navigation happens.
        AppGlobal.autoUpdateAddressFlag = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.log("[FCM]", "Splash bundle=" + bundle.toString());
                String messageType = bundle.getString("message");
                Logger.log("[FCM]", "messageType=" + messageType);
                // Only a non-empty message is stored; the "data" extra is logged but not kept.
                if (!TextUtils.isEmpty(messageType)) {
                    Logger.log("[FCM]", "Splash bundle:subData=" + bundle.getString("data"));
                    AppGlobal.pendingNotificationMsg = messageType;
                }
            }

        }
        // Launched again from the launcher while the task already exists: just close the splash
        if (!isTaskRoot()) {
            // Only a launcher MAIN intent is closed here; other intents arriving while this is not
            // the task root carry on with the start.
            if (intent != null &&
                    intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Logger.log("Splash bundle=" + bundle.toString());
                }
                finish();
                Logger.log("[Share]:Splash Finish!!!");
                return;
            }
        }

        setReceiveNetState(false);
        AppGlobal.checkSystemDarkMode(this);

        // Closes before any sizes are stored or navigation starts, so an emulator never gets past
        // the splash.
        if (DeviceInfo.isEmulator(this)) {
            Logger.log("检测到模拟器！！！！禁止使用！！！！！！！");
            finish();
            return;
        }
        //屏幕宽高
        try {
            DensityUtils.ScreenInfo screenInfo = DensityUtils.getScreenInfo(this);
            Logger.log("[Card][Size][Screen][Real]=>[" + screenInfo.getWidth() + "," + screenInfo.getHeight()
                    + "]");

            int mScreenHeight = screenInfo.getHeight();
            int mScreenWidth = screenInfo.getWidth();
            AppGlobal.setScreenW(mScreenWidth);
            // Example at 1080x2340 px with 3 px per dp: topMargin 45, usable width 1080 - 90 =
            // 990, card width 495, card height (2340 - 720) / 2 - 45 = 765. Both use integer
            // division.
            int topMargin = DensityUtils.dp2px(this, 15.0F);
            int availableScreenWidth = mScreenWidth - DensityUtils.dp2px(this, 30.0F);
            int cardWidth = availableScreenWidth / 2;
            int cardHeight = (mScreenHeight - DensityUtils.dp2px(this, 240.0F)) / 2 - topMargin;
            Logger.log("[Card][Size][Screen]=>[" + mScreenWidth + "," + mScreenHeight
                    + "]");
            Logger.log("[Card][Size]=>[" + cardWidth + "," + cardHeight
                    + "]");
            AppGlobal.setCardW1(cardWidth);
            AppGlobal.setCardH1(cardHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UpdateDeviceInfoService.start(co.lorsalin.hookup.app.AppApplication.getInstance());
        // Picked once and kept, so later starts reuse the same default colour.
        if (TextUtils.isEmpty(AppGlobal.getDefColor())) {
            AppGlobal.setDefColor(AppGlobal.getRandomAvatarBg());
        }
        checkLoginAndNavigate();
    }

    private void checkLoginAndNavigate() {
        try {
            // A local login without a current Firebase user sends the user back to the guide start
            // screen instead of routing on.
            if (AppGlobal.isLoggedIn()) {
                Logger.log("[Auth][Firebase][Token]", "checkAndToNext !! mAuth=" + auth);
                auth = FirebaseAuth.getInstance();
                Logger.log("[Auth][Firebase][Token]", "checkAndToNext !! mAuth.getCurrentUser()=" + auth.getCurrentUser());
                if (auth.getCurrentUser() == null) {
                    Logger.log("[Firebase][Login]refreshIdToken user=null!!!!!!!!!!!!!!!!!!!");
                    Logger.log("[Firebase][Login][GuideStartActivity]" + "2222]");
                    startActivity(new Intent(this, GuideStartActivity.class));
                    finish();
                } else {
                    AppGlobal.firebaseLoginPending = false;
                    routeNext();
                }
            } else {
                // Not logged in: goes to the guide start screen after a 100 ms delay posted on
                // handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("[Firebase][Login][GuideStartActivity]" + "1111]");
                        startActivity(new Intent(SplashActivity.this, GuideStartActivity.class));
                        finish();
                    }
                }, 100L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 兜底启动页，容忍更多极端情况
            Logger.log("[Firebase][Login][GuideStartActivity]" + "3333]");
            startActivity(new Intent(this, GuideStartActivity.class));
            finish();
        }
    }

    /**
     * The four hasFlag methods each ask AppGlobal whether that ban type is recorded.
     */
    private boolean hasFlag0() {
        return AppGlobal.hasBannedType(0);
    }

    private boolean hasFlag3() {
        return AppGlobal.hasBannedType(3);
    }

    private boolean hasFlag4() {
        return AppGlobal.hasBannedType(4);
    }

    private boolean hasFlag10() {
        return AppGlobal.hasBannedType(10);
    }

    /**
     * Returns false only for status 0 or 2; every other status, and a null bean, counts as valid.
     * routeNext handles a null bean before calling this.
     */
    private boolean isCertificationValid() {
        co.lorsalin.hookup.entity.common.CertificationBean certificationBean =
                co.lorsalin.hookup.app.AppGlobal.getCertificationBean();
        if (certificationBean != null) {
            int code = certificationBean.getStatus();
            if (code == 0 || code == 2) {
                return false;
            }
        }
        return true;
    }


    /**
     * Asks for the user's own profile; routeNext runs again whenever a UserFetchEvent arrives.
     */
    private void requestAppLogin() {
        co.lorsalin.hookup.service.UserOpService.startFetchOwnUserInfo(co.lorsalin.hookup.app.AppApplication.getInstance(), true);
    }

    private void routeNext() {
        // Needed because the UserFetchEvent handler calls this without checking login.
        if (!AppGlobal.isLoggedIn()) {
            return;
        }

        // Any ban logs out of the NIM AuthService first. The type passed on follows the order 3,
        // 4, 10 and then 0, which differs from the order of the check.
        if (hasFlag3() || hasFlag4() || hasFlag0() || hasFlag10()) {
            try {
                NIMClient.getService(AuthService.class).logout();
                Bundle bundle = new Bundle();
                if (hasFlag3()) {
                    bundle.putInt("type", 3);
                } else if (hasFlag4()) {
                    bundle.putInt("type", 4);
                } else if (hasFlag10()) {
                    bundle.putInt("type", 10);
                } else {
                    bundle.putInt("type", 0);
                }
                openActivityWithBundle(BannedActivity.class, bundle);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A gender of 0 or less means the profile is incomplete, so the user is sent to the
            // guide start screen.
            if (AppGlobal.getUserGender() > 0) {
                //判断用户头像是否存在
                List imgs = AppGlobal.getUserAvatarList();
                if (imgs == null || imgs.size() == 0) {
                    openActivity(RegisterPhotoOrVoiceActivity.class);
                    finish();
                } else {
                    CertificationBean certificationBean = co.lorsalin.hookup.app.AppGlobal.getCertificationBean();
                    // No certification record sends the user to verification as a register step; a
                    // record with status 0 or 2 goes there too, with "is_ban" also set.
                    if (certificationBean == null) {
                        Logger.log("[START] 没有认证！");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_replenish", true);
                        bundle.putBoolean("is_from_register", true);
                        openActivityWithBundle(VerificationActivity.class, bundle);
                        finish();
                    } else {
                        boolean goToMain = isCertificationValid();
                        if (goToMain) {
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        } else {
                            Logger.log("[START] 认证失效！");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_replenish", true);
                            bundle.putBoolean("is_from_register", true);
                            bundle.putBoolean("is_ban", true);
                            openActivityWithBundle(VerificationActivity.class, bundle);
                            finish();
                        }
                    }
                }
            } else {
                Logger.log("[Firebase][Login][GuideStartActivity]" + "44444]");
                startActivity(new Intent(this, GuideStartActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {


    }


    /**
     * Unregisters only here, so events still arrive while the screen is stopped but not yet
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(UpgradeEvent event) {
        Logger.log("######[UpgradeEvent]推送事件接收:########\n"
                + event.toString());
        // Opens the upgrade screen only when upgrade info is already stored; the forced value is
        // turned into a string to fit the response object.
        UpgradeInfoBean upgradeInfoBean = AppGlobal.getUpgradeInfo();
        if (null != upgradeInfoBean) {
            co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse getUpgradeInfoResponse = new co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse();
            getUpgradeInfoResponse.setDl_link(upgradeInfoBean.getDlLink());
            getUpgradeInfoResponse.setUpdate_note(upgradeInfoBean.getUpdateNote());
            getUpgradeInfoResponse.setForced(upgradeInfoBean.getForced() + "");
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", getUpgradeInfoResponse);
            openActivityWithBundle(UpgradeActivity.class, bundle);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids registering twice when onStart runs again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Repeats the launcher check from init, and also stores the push message so it is not lost. It
     * returns true after finish both for that case and when ActivityStack reports this activity is
     * already alive; only a fresh first launch returns false.
     */
    @Override
    public boolean shouldStopCreate() {
        super.shouldStopCreate();
        // Launched again from the launcher while the task already exists: just close the splash
        Intent intent = getIntent();
        if (!isTaskRoot()
                && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {

            Logger.log("[ACTIVITY][GuideStartActivity]",
                    "fixedSplashMultipleLaunch~~~~~~~~");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.log("[FCM]", "Splash bundle=" + bundle.toString());
                String messageType = bundle.getString("message");
                Logger.log("[FCM]", "messageType=" + messageType);
                if (!TextUtils.isEmpty(messageType)) {
                    Logger.log("[FCM]", "Splash bundle:subData=" + bundle.getString("data"));
                    AppGlobal.pendingNotificationMsg = messageType;
                }
            }

            finish();
            return true;
        } else if (ActivityStack.isActivityAlive(this)) {
            Logger.log("[ACTIVITY][GuideStartActivity]",
                    "Splash已经存在就直接关闭~~~~~~~~~~");
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        Logger.log("######[UserFetchEvent事件]推送事件接收:########\n" + event.toString());
        // Statuses are refreshed before routeNext so the routing reads the newly fetched avatar
        // and verification state.
        AppGlobal.refreshAvatarStatus();
        AppGlobal.refreshVoiceStatus();
        routeNext();
    }

    @Subscribe
    public void onEventMainThread(RefreshTokenEvent event) {
        Logger.log("######[FirebaseToken刷新事件]推送事件接收:########\n" + event.toString());
        boolean success = event.isSuccess();
        event.isForLogin();
        // Only a successful refresh starts the app login; a failure does nothing here.
        if (success) {
            co.lorsalin.hookup.service.UserOpService.startLogin(co.lorsalin.hookup.app.AppApplication.getInstance(), true);
        }
    }

    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        int code = event.getCode();
        // Success chains on to fetching the user's profile, which ends in routeNext through
        // UserFetchEvent.
        if (event.isSuccess()) {
            Logger.log("[Firebase][Login][App]老用户，登录app服务器成功！");
            requestAppLogin();
        } else {
            loginFailed = true;
            Logger.log("[Firebase][Login][App]登录app服务器失败！code=" + code);
            switch (code) {
                // Codes 451 and 1004 share one path: ban type 3 is recorded, RegisterSuccessEvent
                // is posted and the banned screen opens with type 3.
                case 451:
                case 1004:
                    try {
                        co.lorsalin.hookup.app.AppGlobal.addBanType(3);
                        EventBus.getDefault().post(new RegisterSuccessEvent());
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        openActivityWithBundle(BannedActivity.class, bundle);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Clears local user data and signs out of both NIM and Firebase before returning
                // to the guide start screen. Other failure codes only set loginFailed and leave
                // the splash open.
                case 1006:
                    AppGlobal.resetUserData();
                    NIMClient.getService(AuthService.class).logout();
                    signOutFirebase();
                    Logger.log("[Firebase][Login][GuideStartActivity]" + "5555]");
                    startActivity(new Intent(this, GuideStartActivity.class));
                    finish();
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserInfoPerfectEvent event) {
        Logger.log("[Login][User]用户信息获取失败！！");
        // Each code opens one profile step as a replenish; unlike the other routes, the splash is
        // not finished here. Code 1007 clears the get-location-once flag first, and unknown codes
        // do nothing.
        switch (event.getCode()) {
            case 1010:
                Logger.log("[Login][User][START] 年龄没有设置！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterAgeActivity.class, bundle);
                break;
            case 1007:
                co.lorsalin.hookup.app.AppGlobal.setGetLocationOnce(false);
                Logger.log("[Login][User][START] 定位权限没开启");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterLocationAccessActivity.class, bundle);
                break;
            case 1008:
                Logger.log("[Login][User][START] 没有上传照片！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
                break;
            case 1009:
                Logger.log("[Login][User][START] 认证失效！");
                bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                openActivityWithBundle(VerificationActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
