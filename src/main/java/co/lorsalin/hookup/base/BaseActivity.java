/*
 * Abstract base for the app's screens that runs a fixed onCreate sequence (theme, fullscreen
 * content view, data, views, init, activity-stack registration) and connects it to shared
 * services. Those services are an inactivity-driven passcode lock, IM login with automatic retry
 * and forced logout, Firebase ID-token refresh, EasyPermissions requests, network-state dialogs,
 * and helpers for dialogs, popups and navigation. Much of the cross-screen state is static, so
 * every live instance shares the passcode timer, the one-dialog-at-a-time guard and the one-time
 * network check. Touch dispatch re-arms the passcode timer, and onResume and onPause pair the
 * network receiver registration. Subclasses supply the layout, data, views, theme application and
 * resource release through abstract methods.
 */
package co.lorsalin.hookup.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callback.DialogCallback;
import config.ConfigSource;
import app.db.migration.UserRepository;
import app.dialog.FeedbackDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import foreground.ForegroundCallbacks;
import netstate.NetStateChangeObserver;
import app.res.AnimRes;
import app.res.ColorRes;
import app.res.StringIds;
import app.res.StyleRes;
import theme.ThemeUtils;
import app.util.AppHelper;
import app.util.AppVersion;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SentryReporter;
import app.util.ToastUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.IMOnlineStatusDescBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.event.IMLoginSuccessEvent;
import co.lorsalin.hookup.entity.event.OtherDevicesLoginEvent;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.passcode.PassCodeLockedActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayDetailActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.pay.view.PayUnBlurActivity;
import co.lorsalin.hookup.module.photoview.view.PhotoViewActivity;
import co.lorsalin.hookup.module.photoview.view.PhotoViewWithIndexActivity;
import co.lorsalin.hookup.module.photoview.view.VideoViewerActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.receiver.NetStateChangeReceiver;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.utils.network.NetworkUtil;
import co.lorsalin.hookup.widgets.custom.TopBar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, ConfigSource, TopBar.TopBarListener, EasyPermissions.PermissionCallbacks, NetStateChangeObserver
{
    /**
     * Set to this in onCreate before any subclass hook runs, so initData and later code can rely
     * on it.
     */
    protected Context context;
    private FragmentManager fragmentManager;
    /**
     * Filled in onCreate after the content view is set; it is null before that point.
     */
    public LayoutInflater layoutInflater = null;
    /**
     * Built lazily by showLoading on first use and reused afterwards; hideLoading only dismisses
     * it and never discards it.
     */
    private LoadingDialog loadingDialog;
    /**
     * A single slot shared by every showPopwindow variant. A new popup is built only when this is
     * null or not showing, and each variant's dismiss listener sets it back to null.
     */
    public PopupWindow popupWindow;
    /**
     * Static, so one timer serves all screens. schedulePassCodeLock posts the lock task here, and
     * the exit path in onBackPressed sets it to null; every other use checks for null first.
     */
    public static Handler passCodeHandler = new Handler();

    /**
     * Static guard read by showPassCodeLock, schedulePassCodeLock and dispatchTouchEvent; while it
     * is true, no new lock is scheduled or shown. scheduleLockReset clears it after a delay.
     */
    public static boolean passCodeLocked = false;
    public static Handler unlockHandler = new Handler();
    /**
     * Makes registerForegroundCallbacks run once per process; dispatchTouchEvent checks it on
     * every touch.
     */
    private static boolean foregroundCallbackRegistered = false;
    /**
     * Set by the background callback and consumed by the foreground callback, so the lock logic on
     * return runs only after a real trip to the background.
     */
    private static boolean inBackground = false;
    /**
     * Static guard so that at most one of the billing or other-device dialogs is up at a time
     * across all screens; each dialog callback clears it.
     */
    public static boolean dialogShowing = false;

    /**
     * Static, so the initial connectivity check in onResume happens once per process rather than
     * on every resume.
     */
    public static boolean networkChecked = false;
    /**
     * Updated by onNetworkLost and onNetworkChanged; it starts true until a loss is reported.
     */
    public static boolean networkAvailable = true;

    public boolean isResumed;
    public boolean stateFlag;
    public boolean isPaused;
    /**
     * When false, onResume and onPause skip the initial offline check and the network receiver
     * registration and unregistration.
     */
    public boolean receiveNetState = true;
    private int windowFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    protected boolean active = true;
    /**
     * Created once by showOfflineDialog and reused; dismissOfflineDialog closes it when the
     * network comes back.
     */
    public NetworkErrorDialog offlineDialog;


    /*****************************
     * permissions
     *************************/

    /**
     * 位置权限组
     */
    public static final String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    // 读写存储权限
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    // 相机权限
    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };
    // 录音权限
    public static final String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    // 手机状态权限
    public static final String[] phoneStatePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    // 同时校验存储权限，录音权限
    public static final String[] storageAudioPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    // 同时校验存储权限，相机权限
    public static final String[] storageCameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Counts IM login failures since the last success. The loginIm callbacks increment it before
     * calling logLoginFailure and reset it to 0 on success; being static, it carries over across
     * screens.
     */
    private static int imLoginFailCount = 0;

    /**
     * Reports only when the count modulo 4 is 3, which is the 3rd, 7th, 11th failure and so on.
     * For example, count 3 gives 3 % 4 == 3 and reports, counts 4 to 6 stay silent, and count 7
     * reports again. This keeps Sentry from getting an event on every retry.
     */
    private void logLoginFailure(int code, String msg) {
        if (imLoginFailCount % 4 == 3) {
            String errInfo = "[IM]";
            String msgInfo = "登录失败: code = " + code + ",msg = " + msg;
            SentryReporter.reportEvent(errInfo, msgInfo);
        }
    }

    public static void logEvent(String event) {
    }

    public static void trackEvent(String event, Map params) {
    }

    /**
     * Clears passCodeLocked one second later. Pending callbacks are removed first, so repeated
     * calls restart the one-second wait instead of stacking several resets.
     */
    public static void scheduleLockReset() {
        if (unlockHandler != null) {
            unlockHandler.removeCallbacksAndMessages(null);
            unlockHandler.postDelayed(new Runnable() {
                public void run() {
                    BaseActivity.passCodeLocked = false;
                }
            }, 1000);
        }
    }

    /**
     * Opens PassCodeLockedActivity over whatever ActivityStack.top() returns, adding the
     * "can_exit" extra only when z is true. It does nothing when already locked or when the stack
     * has no top activity, and any exception from starting the activity is printed and swallowed.
     */
    public static void showPassCodeLock(boolean z) {
        try {
            if (!passCodeLocked) {
                Activity top = ActivityStack.top();
                if (top != null) {
                    Intent intent = new Intent(top, PassCodeLockedActivity.class);
                    if (z) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("can_exit", true);
                        intent.putExtras(bundle);
                    }
                    top.startActivity(intent);
                    top.overridePendingTransition(AnimRes.slide_in_from_bottom, AnimRes.slide_out_to_bottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses what to do with the passcode timer from the stored lock type; nothing happens when
     * passcode is disabled. Type 1 only cancels a pending task, because the foreground callback
     * shows the lock at once for that type. Type 0 leaves things as they are. Any other type
     * restarts a timer of getLockTimeMillis length, provided it is positive. dispatchTouchEvent
     * calls this on every touch, so the delay counts from the last touch: with 60000 ms, a touch
     * at 10 s reposts the lock for 70 s. If already locked, pending tasks are just dropped.
     */
    public static void schedulePassCodeLock() {
        if (!passCodeLocked) {
            if (AppGlobal.isPassCodeEnabled()) {
                int passCodeLockType = AppGlobal.getPassCodeLockType();
                int lockTimeMillis = AppGlobal.getLockTimeMillis(passCodeLockType);
                if (passCodeLockType == 1) {
                    if (passCodeHandler != null) {
                        passCodeHandler.removeCallbacksAndMessages(null);
                    }
                } else if (passCodeLockType == 0) {
                    return;
                } else {
                    if (passCodeHandler != null && lockTimeMillis > 0) {
                        passCodeHandler.removeCallbacksAndMessages(null);
                        passCodeHandler.postDelayed(new Runnable() {
                            public void run() {
                                BaseActivity.showPassCodeLock(false);
                            }
                        }, (long) lockTimeMillis);
                        return;
                    }
                    return;
                }
            }
        } else if (passCodeHandler != null) {
            passCodeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Finishes every task the app owns and removes it from recents. The double-back exit uses it
     * after ActivityStack.finishAll.
     */
    private void finishAllTasks() {
        for (ActivityManager.AppTask appTask : ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
            appTask.finishAndRemoveTask();
        }
    }

    /**
     * Registers one listener with ForegroundCallbacks on the application. Going to the background
     * sets inBackground and clears the IM chatting account. Coming back, and only after such a
     * trip, shows the passcode lock at once when passcode is enabled and the lock type is 1,
     * cancelling any pending timed lock first. Other lock types rely on the timer set by
     * schedulePassCodeLock.
     */
    public static void registerForegroundCallbacks() {
        foregroundCallbackRegistered = true;
        ForegroundCallbacks.init(AppApplication.getInstance()).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameBackground() {
                Logger.log("[PASSCODE][ForegroundCallbacks]", "后台运行");
                BaseActivity.inBackground = true;
                // Any exception from the IM service is printed and ignored; inBackground has
                // already been set above, so the foreground check still works.
                try {
                    ((MsgService) NIMClient.getService(MsgService.class)).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBecameForeground() {
                Logger.log("[PASSCODE][ForegroundCallbacks]", "应用回到前台");
                if (BaseActivity.inBackground) {
                    BaseActivity.inBackground = false;
                    if (AppGlobal.isPassCodeEnabled()) {
                        int passCodeLockType = AppGlobal.getPassCodeLockType();
                        int lockTimeMillis = AppGlobal.getLockTimeMillis(passCodeLockType);
                        if (passCodeLockType == 1) {
                            if (BaseActivity.passCodeHandler != null) {
                                BaseActivity.passCodeHandler.removeCallbacksAndMessages(null);
                            }
                            BaseActivity.showPassCodeLock(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs the mode and forwards it to the subclass's applyThemeMode; the ThemeChangeEvent handler
     * calls this with the resolved mode.
     */
    public void changeThemeMode(int i) {
        Logger.log("[THEME]Change themeMode => " + i);
        applyThemeMode(i);
    }

    /**
     * Opens PayForSuperFlipsActivity with the bottom slide transition, passing i as "type" and str
     * as "id".
     */
    public void openSuperFlipsPay(int i, String str) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        bundle.putString("id", str);
        openActivityWithTransition(PayForSuperFlipsActivity.class, bundle);
    }

    /**
     * Returns the boolean EasyPermissions gives for cameraPermissions; hasLocationPermission,
     * hasAudioPermission and hasStoragePermission do the same with their own arrays.
     */
    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, cameraPermissions);
    }

    public void openUnBlurPay() {
        openActivityWithTransition(PayUnBlurActivity.class, null);
    }

    /**
     * The request codes match the request helpers: 101 location, 102 storage, 103 camera, 104
     * audio. Codes 100 and 106 are logged, but no helper here sends them. A grant is only logged,
     * so a subclass that needs to react must override this.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_CAMERA权限");
        }
    }

    public boolean hasLocationPermission() {
        return EasyPermissions.hasPermissions(this, locationPermissions);
    }

    /**
     * Starts WebNormalActivity with the page address under "url" and the heading under "title",
     * using the default transition.
     */
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebNormalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Handles failures reported through BaseView. Code 404 is ignored entirely; 1001 starts a
     * fresh login through UserOpService; 1002 opens UpgradeActivity from the cached upgrade info,
     * or does nothing when none is cached. Any other code is only logged.
     */
    @Override
    public void onRequestFailed(int i, String str) {
        if (i != 404) {
            switch (i) {
                case 1001:
                    Logger.log("[Firebase][Token] Token过期~~~重新登录！");
                    UserOpService.startLogin(AppApplication.getInstance(), false);
                    return;
                case 1002:
                    UpgradeInfoBean upgradeInfo = AppGlobal.getUpgradeInfo();
                    if (upgradeInfo != null) {
                        // Copies the cached bean into a GetUpgradeInfoResponse, the parcelable
                        // passed under "parcelable_obj". forced becomes a string by concatenation
                        // with "", so 1 becomes "1".
                        GetUpgradeInfoResponse getUpgradeInfoResponse = new GetUpgradeInfoResponse();
                        getUpgradeInfoResponse.setDl_link(upgradeInfo.getDlLink());
                        getUpgradeInfoResponse.setUpdate_note(upgradeInfo.getUpdateNote());
                        getUpgradeInfoResponse.setForced("" + upgradeInfo.getForced());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("parcelable_obj", getUpgradeInfoResponse);
                        openActivityWithBundle(UpgradeActivity.class, bundle);
                        return;
                    }
                    return;
                default:
                    Logger.log("[okhttp response Failure] code=" + i + ",msg=" + str);
                    return;
            }
        }
    }

    public boolean hasAudioPermission() {
        return EasyPermissions.hasPermissions(this, audioPermissions);
    }

    /**
     * Stores the profile locally through UserRepository. An empty slogan is filled from
     * AppGlobal.getBio() before conversion, so the saved user keeps the stored bio instead of a
     * blank. Exceptions are printed, and the repository is closed in finally whether or not the
     * upsert succeeds.
     */
    public void saveUserInfo(UserInfoResponse userInfoResponse) {
        UserRepository userRepository = new UserRepository(this);
        try {
            if (TextUtils.isEmpty(userInfoResponse.getSlogan())) {
                userInfoResponse.setSlogan(AppGlobal.getBio());
            }
            userRepository.upsertUser(UserBean.userInfoBeanConvertToUserBean(userInfoResponse), null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userRepository.close();
        }
    }

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }

    /**
     * Does nothing when the offline dialog was never created or is already hidden.
     */
    public void dismissOfflineDialog() {
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
    }

    /**
     * Logs the gender, check-once and status values, then returns false whatever they are.
     */
    public boolean isUnderReview() {
        Logger.log("[CHECK]等待审核", "g=" + AppGlobal.getUserGender() + ",h=" + AppGlobal.hasCheckOnce() + ",u=" + AppGlobal.getUserStatus());
        return false;
    }

    /**
     * Called from setContentView(View), so every screen runs ThemeUtils.setTranslucentStatusBar and the mode-1
     * system UI setup right after its content view is attached.
     */
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        setSystemUiMode(1);
    }

    /**
     * Modes 0 and 1 both set SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN on the decor view; any other value
     * leaves the visibility as it was.
     */
    protected void setSystemUiMode(int i) {
        switch (i) {
            case 0:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
            case 1:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                break;
        }
    }


    /**
     * Logs in to the NIM IM service with the given account and token. On success, the returned
     * account and token are stored in AppGlobal, an IMLoginSuccessEvent is handed to EventBus, and
     * the failure count is reset. Exceptions and failure codes increment the count and may report
     * to Sentry through logLoginFailure. The status observer calls this again on UNLOGIN and on an
     * IM id mismatch.
     */
    public void loginIm(String imAccount, String imToken) {
        Logger.log("[IM] 登录:account=" + imAccount);
        LoginInfo loginInfo = new LoginInfo(imAccount, imToken);
        RequestCallback<LoginInfo> requestCallback = (RequestCallback<LoginInfo>) new RequestCallback<LoginInfo>() {
            // Only reached through onSuccess below. A null result skips the storage and the event
            // but still resets the failure count.
            public void onLoginSuccess(LoginInfo loginInfo) {
                Logger.log("[IM] 登录成功");
                if (loginInfo != null) {
                    String account = loginInfo.getAccount();
                    String token = loginInfo.getToken();
                    String appKey = loginInfo.getAppKey();
                    AppGlobal.setImAccount(account);
                    AppGlobal.setImToken(token);
                    Logger.log("[IM] Account = " + account);
                    Logger.log("[IM] AppKey = " + appKey);
                    // event
                    EventBus.getDefault().post(new IMLoginSuccessEvent(loginInfo));
                }
                imLoginFailCount = 0;
            }

            @Override
            public void onException(Throwable exception) {
                Logger.log("[IM]登录异常");
                imLoginFailCount++;
                // Exceptions report with code -1. If getMessage is null, string concatenation
                // sends the text "null" as the message.
                String message = exception.getMessage();
                logLoginFailure(-1, message);
            }

            @Override
            public void onFailed(int code) {
                // 302 and 404 differ only in the log text. Each counts as one failure, and the
                // Sentry report carries the code with an empty message.
                if (code == 302 || code == 404) {
                    Logger.log("[IM]登录失败:帐号或密码错误" + code);
                } else {
                    Logger.log("[IM]登录失败:" + code);
                }
                imLoginFailCount++;
                logLoginFailure(code, "");
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                onLoginSuccess(loginInfo);
            }
        };
        NIMClient.getService(AuthService.class)
                .login(loginInfo)
                .setCallback(requestCallback);
    }

    /********************************************
     * Get Token
     *********************************************/

    /**
     * 刷新包含在JWT中的信息
     *
     * @param forceRefresh true：强制刷新，false：不强制刷新
     */
    public void refreshIdToken(FirebaseUser firebaseUser, boolean forceRefresh, boolean sendEvent, boolean forLogin) {
        // A null user returns here without touching the stored uid or token, so
        // refreshFirebaseToken with nobody signed in only logs.
        if (firebaseUser == null) {
            Logger.log("[Firebase][Login]refreshIdToken user=null");
            return;
        }
        // The uid is stored before the token request, so it is updated even if the request then
        // fails.
        AppGlobal.setFirebaseUid(firebaseUser.getUid());
        Logger.log("[Firebase][Login]刷新id token forceRefresh=" + forceRefresh);
        // The result arrives asynchronously. Success stores the token and stamps setZ2Timestamp
        // with the current time; failure leaves both untouched. When sendEvent is true, a
        // RefreshTokenEvent goes to EventBus in either case, carrying success, forLogin and
        // forceRefresh so listeners can tell which call it answers.
        firebaseUser.getIdToken(forceRefresh)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        try {
                            if (task.isSuccessful()) {
                                String token = task.getResult().getToken();
                                Logger.log("[Firebase][Token][Auth][Login]刷新id token成功");
                                AppGlobal.setUserIdToken(token);
                                if (sendEvent) {
                                    RefreshTokenEvent refreshTokenEvent = new RefreshTokenEvent();
                                    refreshTokenEvent.setSuccess(true);
                                    refreshTokenEvent.setForLogin(forLogin);
                                    refreshTokenEvent.setForceRefresh(forceRefresh);
                                    EventBus.getDefault().post(refreshTokenEvent);
                                }
                                // 更新z2的最后一次时间戳
                                AppGlobal.setMarkedTime(System.currentTimeMillis());
                            } else {
                                Logger.log("[Firebase][Token][Auth][Login]刷新id token失败！！");
                                if (sendEvent) {
                                    RefreshTokenEvent refreshTokenEvent = new RefreshTokenEvent();
                                    refreshTokenEvent.setSuccess(false);
                                    refreshTokenEvent.setForLogin(forLogin);
                                    refreshTokenEvent.setForceRefresh(forceRefresh);
                                    EventBus.getDefault().post(refreshTokenEvent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*************** Firebase Token***************************/
    private FirebaseAuth firebaseAuth;

    /**
     * Always passes forLogin as false. The FirebaseAuth instance is kept in the field, so
     * signOutFirebase can reuse it.
     */
    public void refreshFirebaseToken(boolean sendEvent, boolean forceRefresh) {
        firebaseAuth = FirebaseAuth.getInstance();
        Logger.log("[Auth][Firebase][Token]", "刷新idtoken!! mAuth=" + firebaseAuth);
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        refreshIdToken(currentUser, forceRefresh, sendEvent, false);
    }


    /**
     * Attached and detached through observeImOnlineStatus. UNLOGIN starts a new login from the
     * stored IM account and token, falling back to the user account when no IM account is stored.
     * FORBIDDEN may force a full logout, and all other states are only logged.
     */
    Observer<StatusCode> imStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            if (status == StatusCode.NET_BROKEN) {
                Logger.log("[IM]当前网络不可用");
            } else if (status == StatusCode.UNLOGIN) {
                Logger.log("[IM]未登录/登录失败!!!!!");

                // 重新尝试自动登录
                String imAccount = AppGlobal.getImAccount();
                String imToken = AppGlobal.getImToken();
                if (TextUtils.isEmpty(imAccount)) {
                    imAccount = AppGlobal.getUserAccount();
                }
                loginIm(imAccount, imToken);
            } else if (status == StatusCode.CONNECTING) {
                Logger.log("[IM]连接中...");
            } else if (status == StatusCode.LOGINING) {
                Logger.log("[IM]登录中...");
            } else if (status == StatusCode.LOGINED) {
                Logger.log("[IM]登录成功！");
            } else if (status == StatusCode.FORBIDDEN) {
                // 当前用户被禁用

                try {
                    Logger.log("[IM]登录失败！用户被禁！！！des:" + status.getDesc());
                    Logger.log("[IM]登录失败！用户被禁！！！当前用户IM账号:" + AppGlobal.getImAccount());


                    // 判断是否在删除账户中
                    if (AppGlobal.deletingAccount) {
                        // While AppGlobal.deletingAccount is set, a forbidden status is only
                        // logged and none of the logout steps below run.
                        Logger.log("[IM]当前是删除账户！");
                        return;
                    }



                    // The description is parsed into an IMOnlineStatusDescBean. An empty
                    // description, a null bean or an empty imId each end the handling without
                    // logout, so only a parsed status that names an IM id goes further.
                    String imOnlineStatusStrInfo = status.getDesc();
                    if (TextUtils.isEmpty(imOnlineStatusStrInfo)) {
                        return;
                    }

                    IMOnlineStatusDescBean bean = IMOnlineStatusDescBean
                            .createIMOnlineStatusDescBean(imOnlineStatusStrInfo);
                    if (bean == null) {
                        return;
                    }

                    String imId = bean.getImId();
                    if (TextUtils.isEmpty(imId)) {
                        return;
                    }

                    // Logout happens only when the forbidden id equals the current IM account. For
                    // example, a forbidden id "a" while the current account is "b" leads to a
                    // fresh loginIm instead.
                    String currentImId = AppGlobal.getImAccount();
                    if (!imId.equals(currentImId)) {
                        Logger.log("[IM]登录失败！用户被禁！！！当前用户不匹配~！");
                        //im重新登录
                        String imAccount = AppGlobal.getImAccount();
                        String imToken = AppGlobal.getImToken();
                        if (TextUtils.isEmpty(imAccount)) {
                            imAccount = AppGlobal.getUserAccount();
                        }
                        loginIm(imAccount, imToken);
                        return;
                    }

                    // The forced logout runs in this order: wipe local users, pick a new default
                    // avatar color, hand DeleteAccountEvent to EventBus, log out of IM and
                    // Firebase, then start GuideStartActivity in a cleared task and finish this
                    // screen. The repository is closed in finally even if deletion throws, and the
                    // deletion callbacks do nothing.
                    Logger.log("[IM]登录失败！用户被禁！！！执行登出逻辑！");

                    // 清空本地user库
                    UserRepository userRepository = new UserRepository(BaseActivity.this);
                    try {
                        userRepository.deleteAllUsers(BaseActivity.this, new UserRepository.UserCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        userRepository.close();
                    }

                    // 生成Color
                    Logger.log("/******************创建一个默认color***************/");
                    String defColor = AppGlobal.getRandomAvatarBg();
                    AppGlobal.setDefColor(defColor);
                    Logger.log("defColor = " + defColor);
                    Logger.log("/***********************************************/");

                    //删除账户通知
                    EventBus.getDefault().post(new DeleteAccountEvent());

                    // 退出IM
                    NIMClient.getService(AuthService.class).logout();

                    // signOutFirebase
                    signOutFirebase();

                    // 跳转登录页面
                    Intent intent = new Intent(BaseActivity.this, GuideStartActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every existing activity, so back
                    // cannot return to a logged-in screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    BaseActivity.this.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("[IM]登录异常：" + status);
            }
        }
    };

    /**
     * Passing true attaches imStatusObserver to NIM online-status updates and false detaches it;
     * onDestroy passes false. Exceptions from the SDK are printed and ignored.
     */
    public void observeImOnlineStatus(boolean register) {
        try {
            NIMClient.getService(AuthServiceObserver.class)
                    .observeOnlineStatus(imStatusObserver, register);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each request helper pairs a permission array with the code that onPermissionsGranted and
     * onPermissionsDenied switch on: camera 103, storage 102, location 101, audio 104.
     */
    public void requestCameraPermission() {
        String rationale = ResourceUtils.getString(StringIds.rationale_camera);
        showPermissionRationale(cameraPermissions, rationale, 103);
    }

    public void requestStoragePermission() {
        String rationale = ResourceUtils.getString(StringIds.rationale_camera_roll);
        showPermissionRationale(storagePermissions, rationale, 102);
    }

    public void requestLocationPermission() {
        String rationale = ResourceUtils.getString(StringIds.rationale_location);
        showPermissionRationale(locationPermissions, rationale, 101);
    }

    /**
     * Builds a PermissionRequest for the given code and permissions, sets StyleRes.MyAlertDialog
     * on the builder, and hands it to EasyPermissions. The outcome returns through
     * onRequestPermissionsResult.
     */
    public void showPermissionRationale(String[] permissions, String rationale, int requestCode) {
        PermissionRequest.Builder builder =
                new PermissionRequest.Builder(this, requestCode, permissions);
        int theme = StyleRes.MyAlertDialog;
        PermissionRequest permissionRequest = builder.setRationale(rationale).setTheme(theme).build();
        EasyPermissions.requestPermissions(permissionRequest);
    }

    public void requestAudioPermission() {
        String rationale = ResourceUtils.getString(StringIds.rationale_record_audio);
        showPermissionRationale(audioPermissions, rationale, 104);
    }

    /**
     * Dims or restores the whole window around popups. Exactly 1.0 clears window flag 2, and any
     * other value adds it. The popup helpers use 0.6, 0.5 and 0.8 and pass 1.0 on dismiss, which
     * the exact comparison requires.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        if (f == 1.0f) {
            getWindow().clearFlags(2);
        } else {
            getWindow().addFlags(2);
        }
        getWindow().setAttributes(attributes);
    }

    /**
     * Runs in onCreate before setContentView, so the theme is in place when the layout inflates.
     */
    public void applyLightModeTheme() {
        setTheme(StyleRes.LightModeAppTheme);
    }

    /**
     * onResume and onPause both read this flag. Changing it between them means the two disagree on
     * whether to touch the receiver.
     */
    public void setReceiveNetState(boolean receive) {
        this.receiveNetState = receive;
    }

    @Override
    public void onRightClick() {
    }

    /**
     * The translucent-navigation flag is cleared first because setNavigationBarColor has no
     * visible effect while it is set. Exceptions are printed and ignored.
     */
    public void setNavigationBarBlack() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (AppGlobal.isDarkMode()) {
                getWindow().setNavigationBarColor(ResourceUtils.getColor(ColorRes.black));
            } else {
                getWindow().setNavigationBarColor(ResourceUtils.getColor(ColorRes.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, back needs two presses within 2000 ms to exit the app; see onBackPressed.
     */
    public boolean doubleBackExit;
    /**
     * Time of the last unanswered back press, compared against the next press in onBackPressed.
     */
    private long lastBackPressTime;

    public void setDoubleBackExit(boolean z) {
        doubleBackExit = z;
    }

    /**
     * A TopBar left click closes this screen; onRightClick does nothing unless a subclass
     * overrides it.
     */
    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Shorthand that sets closeOnClick to true, so callbacks go through the builder and each click
     * closes the dialog after calling back. cancelable decides whether back or an outside tap can
     * cancel it.
     */
    public void showConfirmDialog(Context context, String title, String message, String positiveText, String negativeText, boolean cancelable, DialogCallback callback) {
        showDialogWithOptions(context, title, message, positiveText, negativeText, cancelable, true, callback);
    }

    public void showDialogWithOptions(Context context, String title, String message, String positiveText, String negativeText, boolean cancelable, boolean closeOnClick, DialogCallback callback) {
        showAlertDialog(context, title, message, positiveText, negativeText, cancelable, closeOnClick, StyleRes.MyAlertDialog, callback);
    }

    /**
     * Every touch on any screen restarts the passcode inactivity timer and, once per process,
     * registers the foreground callbacks. Nothing is rescheduled while locked, and the touch is
     * always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!passCodeLocked) {
            schedulePassCodeLock();
            if (!foregroundCallbackRegistered) {
                registerForegroundCallbacks();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * An empty title, message or button text leaves that part out. With closeOnClick true,
     * callbacks are set on the builder and the dialog closes after a click. With closeOnClick
     * false, buttons get a null listener and the real
     * listeners are set on the Button views in onShow. That replaces AlertDialog's own handling,
     * so a click calls back without closing the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, String positiveText, String negativeText, boolean cancelable, boolean closeOnClick, int themeResId, DialogCallback callback) {

        try {
            // Uses the dark device theme when AppGlobal.isDarkMode() is true and the light
            // one otherwise. The onShow listener picks white or black button text by the same
            // test, so the text contrasts with the theme.
            int alertDialogBtnThemeStyle = AppGlobal.isDarkMode()
                    ? AlertDialog.THEME_DEVICE_DEFAULT_DARK
                    : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogBtnThemeStyle);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            if (!closeOnClick) {
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText, null);
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, null);
                }
            } else {
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    });
                }
            }
            builder.setCancelable(cancelable);
            AlertDialog dialog = builder.create();
            // onShow runs after show(), when getButton returns the real button views; before
            // show() they do not exist yet.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialogInterface) {

                    Button btnPos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                    btnPos.setTypeface(Typeface.DEFAULT);
                    btnNeg.setTypeface(Typeface.DEFAULT);

                    if (AppGlobal.isDarkMode()) {
                        btnPos.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        btnNeg.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    } else {
                        btnPos.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        btnNeg.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    }

                    if (!closeOnClick) {
                        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if (btn != null) {
                            btn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onConfirm();
                                    }
                                }
                            });
                        }
                        Button btn2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (btn2 != null) {
                            btn2.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // Width and gravity are applied after show(), once the window exists. The width is 95%
            // of the display width, so a 1080 px display gives (int)(1080 × 0.95) = 1026 px,
            // centered.
            dialog.show();
            Window window = dialog.getWindow();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = (int) (((double) defaultDisplay.getWidth()) * 0.95d);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows at most one dialog across screens and none while this screen is paused. The dialog
     * cannot be cancelled, so only the OK button clears dialogShowing.
     */
    public void showBillingNotSupported() {
        if (!dialogShowing && !isPaused) {
            dialogShowing = true;
            showConfirmDialog(this, "", ResourceUtils.getString(StringIds.dlg_billing_feature_not_supported_msg), ResourceUtils.getString(StringIds.ok), "", false, new DialogCallback() {
                @Override
                public void onConfirm() {
                    BaseActivity.dialogShowing = false;
                }

                @Override
                public void onCancel() {
                    BaseActivity.dialogShowing = false;
                }
            });
        }
    }

    /**
     * A subclass returns true to skip the whole setup in onCreate, leaving only super.onCreate and
     * the context field.
     */
    public boolean shouldStopCreate() {
        return false;
    }

    private FeedbackDialog feedbackDialog;

    /**
     * Builds a diagnostic text block and shows it in FeedbackDialog; the copy listener puts
     * non-empty text on the clipboard. With user "u1", the text starts "User ID: u1", followed by
     * lines for the device id, "Version: v<name> build <code>" and "OS: Android <release> -
     * <model>", each ending in a newline. Exceptions are printed, and in that case the dialog is
     * not shown.
     */
    public void showFeedbackDialog() {
        try {
            feedbackDialog = new FeedbackDialog(this, new FeedbackDialog.CopyListener() {
                @Override
                public void onCopy(String copiedText) {
                    if (!TextUtils.isEmpty(copiedText)) {
                        AppHelper.copyToClipboard(AppApplication.getInstance(), copiedText);
                    } else {
                        Logger.log("复制文本信息为null！！！");
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            // 显示User ID: xxxxxx
            // 显示Device ID: xxxxxx
            // 显示版本
            // 显示系统和型号
            StringBuffer sb = new StringBuffer();
            String userId = AppGlobal.getCurrentAccount();
            String deviceId = DeviceInfo.getDeviceId();
            String deviceName = android.os.Build.MODEL;
            String sysVersion = Build.VERSION.RELEASE;
            String appVersion = "v" + AppVersion.getVersionName(this) + " build " + AppVersion.getVersionCode(this);
            sb.append("User ID: " + userId + "\n");
            sb.append("Devices ID: " + deviceId + "\n");
            sb.append("Version: " + appVersion + "\n");
            sb.append("OS: " + "Android " + sysVersion + " - " + deviceName + "\n");
            String infoText = sb.toString();
            feedbackDialog.setInfoText(infoText);
            feedbackDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限被拒绝时的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                break;
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_CAMERA权限");
        }
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    /**
     * Shows the offline dialog and marks the network unavailable; onNetworkChanged reverses both.
     */
    @Override
    public void onNetworkLost() {
        showOfflineDialog();
        networkAvailable = false;
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already open
     * hides it.
     */
    public void showSoftKeyboard() {
        try {
            Logger.log("[KB][BS]打开软键盘");
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.log("[KB][BS]打开软键盘异常！！！");
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and reused. Its theme is re-applied on every show, so a theme
     * change since creation takes effect. The settings action opens wireless settings, and later
     * and cancel do nothing.
     */
    public void showOfflineDialog() {
        if (offlineDialog == null) {
            offlineDialog = new NetworkErrorDialog(this, new NetworkErrorDialog.NetworkErrorListener() {
                @Override
                public void onLater() {
                }

                @Override
                public void onSettings() {
                    AppHelper.openWirelessSettings(AppApplication.getInstance());
                }

                @Override
                public void onCancel() {
                }
            });
        }
        offlineDialog.applyTheme(AppGlobal.getThemeModeResolved());
        offlineDialog.show();
    }

    /**
     * show() always runs through runOnUiThread, so callers on other threads can request it; the
     * isShowing check stops a second show when this is called twice.
     */
    @Override
    public void showLoading() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog((Context) BaseActivity.this);
                        }
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single address in a one-element list under "url_array", the same extra the indexed
     * viewer receives. A null or empty address only logs.
     */
    public void openPhotoView(String str) {
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(str);
            bundle.putStringArrayList("url_array", arrayList);
            openActivityWithBundle(PhotoViewActivity.class, bundle);
            overridePendingTransition(AnimRes.slide_in_from_bottom, AnimRes.slide_no);
            return;
        }
        Logger.log("图片地址获取失败！暂时无法查看大图！");
    }

    /**
     * Passes the whole list and the start index under "position"; the index is not range-checked
     * here. A null or empty list only logs.
     */
    public void openPhotoViewWithIndex(ArrayList<String> arrayList, int i) {
        if (arrayList != null && !arrayList.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("url_array", arrayList);
            bundle.putInt("position", i);
            openActivityWithBundle(PhotoViewWithIndexActivity.class, bundle);
            overridePendingTransition(AnimRes.slide_in_from_bottom, AnimRes.slide_no);
            return;
        }
        Logger.log("图片地址获取失败！暂时无法查看大图！");
    }

    /**
     * Any reported network type counts as restored connectivity: the offline dialog closes and
     * networkAvailable becomes true.
     */
    @Override
    public void onNetworkChanged(NetworkUtil.NetworkType networkType) {
        dismissOfflineDialog();
        networkAvailable = true;
    }

    /**
     * Anchors view below view2, dims this window to 0.6 and hides the keyboard; nothing happens
     * while another popup is showing. Dismissal clears popupWindow and restores alpha 1.0.
     */
    public void showPopwindowDropDown(View view, View view2) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view);
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-2);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(view2);
            setWindowAlpha(0.6f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    popupWindow = null;
                    setWindowAlpha(1.0f);
                }
            });
            hideSoftKeyboard();
        }
    }

    /**
     * Opens VideoViewerActivity with the address under "url" and the bottom slide-in; an empty
     * address only logs.
     */
    public void openVideoViewer(String str) {
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", str);
            openActivityWithBundle(VideoViewerActivity.class, bundle);
            overridePendingTransition(AnimRes.slide_in_from_bottom, AnimRes.slide_no);
            return;
        }
        Logger.log("图片地址获取失败！暂时无法查看大图！");
    }

    /**
     * Runs on the UI thread like showLoading. The message is cleared before dismissal, so the next
     * show does not display old text.
     */
    @Override
    public void hideLoading() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.setMessage("");
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the fragment into container id i through the cached FragmentManager and commits at
     * once.
     */
    public void addFragment(int i, Fragment fragment) {
        FragmentTransaction transaction = beginFragmentTransaction();
        transaction.add(i, fragment);
        transaction.commit();
    }

    /**
     * Starts cls with no extras and the default transition.
     */
    public void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    /**
     * With doubleBackExit, a press within 2000 ms of the previous one exits the whole app;
     * otherwise a toast is shown and the time recorded. For example, presses at 10000 and 11500 ms
     * exit (a gap of 1500), while presses at 10000 and 12500 ms only toast again and move the mark
     * to 12500. Without doubleBackExit, default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackExit) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime < 2000) {
                super.onBackPressed();
                // The pending passcode timer is cancelled so no lock screen opens during exit; the
                // handler is kept, so the lock re-arms when the app is opened again.
                if (passCodeHandler != null) {
                    passCodeHandler.removeCallbacksAndMessages(null);
                }
                finish();
                // Exit closes this screen, every screen in ActivityStack and every app task, in
                // that order.
                ActivityStack.finishAll();
                finishAllTasks();
            } else {
                ToastUtils.showToast(this, ResourceUtils.getString(StringIds.tip_exit_app));
                lastBackPressTime = currentTimeMillis;
            }
        } else {
            super.onBackPressed();
        }
    }

    /******************* 常规方法block **********************/
    public abstract int getLayoutResId();

    /**
     * Runs second in onCreate, after initData has run.
     */
    public abstract void initViews();

    /**
     * Runs first after the content view and inflater are set up, before initViews.
     */
    public abstract void initData();

    /**
     * Called through changeThemeMode when a ThemeChangeEvent arrives, with the mode from
     * AppGlobal.getThemeModeResolved().
     */
    public abstract void applyThemeMode(int i);

    /**
     * Runs last in the setup, just before the screen is pushed onto ActivityStack.
     */
    public abstract void init();

    /**
     * Runs first in onDestroy, before the keyboard is hidden and the IM observer is detached.
     */
    public abstract void releaseResources();

    /**
     * The setup order is theme, content view (which also applies fullscreen), navigation bar,
     * inflater, initData, initViews, init, registration on the event bus for the @Subscribe
     * handlers here and in subclasses, then push onto ActivityStack, arm the passcode timer
     * and call ActivityStack.reset. When shouldStopCreate returns true, all of it is skipped.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        if (!shouldStopCreate()) {
            applyLightModeTheme();
            setContentView(getLayoutResId());
            setNavigationBarBlack();
            layoutInflater = LayoutInflater.from(this);
            // initView与initData顺序不可以调换
            initData();
            initViews();
            init();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ActivityStack.push(this);
            schedulePassCodeLock();
            ActivityStack.reset();
        }
    }

    /**
     * All cleanup steps share one try, so an exception skips the remaining steps, but
     * super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            isResumed = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            dismissOfflineDialog();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            releaseResources();
            hideSoftKeyboard();
            observeImOnlineStatus(false);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ActivityStack.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * On a login-elsewhere event, shows a dialog that cannot be cancelled, unless another dialog
     * is up or this screen is paused. OK resets user data, logs out of IM and Firebase, and
     * restarts at GuideStartActivity in a cleared task. The negative text is empty, so no cancel
     * button is added.
     */
    @Subscribe
    public void onEventMainThread(OtherDevicesLoginEvent otherDevicesLoginEvent) {
        Logger.log("######[DEVICE]OtherDevicesLoginEvent事件接收:########");
        if (!dialogShowing && !isPaused) {
            dialogShowing = true;
            showConfirmDialog(this, "", ResourceUtils.getString(StringIds.dlg_other_devices_logged), "Ok", "", false, new DialogCallback() {
                @Override
                public void onConfirm() {
                    BaseActivity.dialogShowing = false;
                    AppGlobal.resetUserData();
                    NIMClient.getService(AuthService.class).logout();
                    signOutFirebase();
                    Logger.log("[Firebase][Login][GuideStartActivity]9999]");
                    Intent intent = new Intent(BaseActivity.this, GuideStartActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    BaseActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    BaseActivity.dialogShowing = false;
                }
            });
        }
    }

    /**
     * Undoes the network receiver registration from onResume when receiveNetState is true;
     * isPaused makes the dialog helpers skip this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        try {
            if (receiveNetState) {
                NetStateChangeReceiver.unregister(this);
                NetStateChangeReceiver.removeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, permission results still reach super but are not forwarded to EasyPermissions, so
     * onPermissionsGranted and onPermissionsDenied are not called.
     */
    public boolean skipPermissionResult = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        try {
            if (!this.skipPermissionResult) {
                EasyPermissions.onRequestPermissionsResult(requestCode, strArr, iArr, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because networkChecked is static, the NETWORK_NO check happens only on the first resume of
     * any screen; later changes arrive through the receiver and listener registered here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.isPaused = false;
        this.isResumed = true;
        // 检测网络和注册网络监听
        try {
            if (receiveNetState) {
                if (!networkChecked) {
                    networkChecked = true;
                    NetworkUtil.NetworkType curNetworkType = NetworkUtil.getNetworkType(AppApplication.getInstance());
                    switch (curNetworkType) {
                        case NETWORK_NO:
                            showOfflineDialog();
                            break;
                    }
                }
                NetStateChangeReceiver.register(this);
                NetStateChangeReceiver.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets AppGlobal.checkAccountFlag, which is true unless some linked provider id contains
     * "facebook", "google" or "phone". For example, providers ["password"] give true and
     * ["password", "google.com"] give false. Without a current user, the flag is left unchanged.
     */
    public void initFirebaseAuth() {
        try {
            Logger.log("[Auth]initAuth...");
            firebaseAuth = FirebaseAuth.getInstance();
            if (firebaseAuth != null) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser != null) {
                    Logger.log("[Auth] 当前账号信息：providerId=" + firebaseUser.getProviderId()
                            + "，email=" + firebaseUser.getEmail());

                    boolean emailOnlyAccount = true;

                    List<? extends UserInfo> profileList = firebaseUser.getProviderData();
                    for (UserInfo profile : profileList) {
                        String providerId = profile.getProviderId();
                        String email = profile.getEmail();
                        String phone = profile.getPhoneNumber();
                        Logger.log("[Auth] 已关联账号信息：providerId=" + providerId + "，email=" + email);
                        if (!TextUtils.isEmpty(providerId)) {
                            if (providerId.contains("facebook")
                                    || providerId.contains("google")
                                    || providerId.contains("phone")) {
                                emailOnlyAccount = false;
                            }
                        }
                    }

                    AppGlobal.checkAccountFlag = emailOnlyAccount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bundle is allowed and just starts the activity with no extras.
     */
    public void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Hides the keyboard only if the input method is active and a focused view with a window token
     * exists; otherwise it only logs which check failed.
     */
    public void hideSoftKeyboard() {
        try {
            Logger.log("[KB][BS]关闭软键盘！！！");
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                Logger.log("[KB][BS]关闭软键盘！！！1111");
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    Logger.log("[KB][BS]关闭软键盘！！！2222");
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Logger.log("[KB][BS]关闭软键盘！！！3333");
                }
            } else {
                Logger.log("[KB][BS]关闭软键盘！！！4444");
            }
        } catch (Exception e) {
            Logger.log("[KB][BS]关闭软键盘异常！！！");
            e.printStackTrace();
        }
    }

    /**
     * The result arrives in onActivityResult with request code i; openActivityForResultWithBundle
     * does the same with extras attached.
     */
    public void openActivityForResult(Class<?> cls, int i) {
        startActivityForResult(new Intent(this, cls), i);
    }

    public void openActivityForResultWithBundle(Class<?> cls, int i, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, i);
    }

    /**
     * Used by the pay helpers. After starting, it plays the slide-in-from-bottom and
     * slide-out-to-bottom transition.
     */
    public void openActivityWithTransition(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_from_bottom, AnimRes.slide_out_to_bottom);
    }

    /**
     * Every content view passes through here, including the layout-id overload, so applyFullscreen
     * always follows attachment.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyFullscreen();
    }

    /**
     * Inflates with no parent and routes to the View overload, so the fullscreen setup runs on
     * both paths.
     */
    @Override
    public void setContentView(int i) {
        setContentView(View.inflate(this, i, null));
    }

    /**
     * Focusable, with the input method needed and adjust-resize, so a text field inside can take
     * the keyboard. There is no dimming, and dismissal only clears popupWindow.
     */
    public void showPopwindow(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view, -1, -1);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            hideSoftKeyboard();
        }
    }

    /**
     * Has no focus or touch handling of its own, so closing it is left to code that calls
     * popupWindow.dismiss().
     */
    public void showPopwindowCannotCancel(View view) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view, -1, -1);
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            hideSoftKeyboard();
        }
    }

    /**
     * 定义popupwindow 从底部进入的样式
     *
     * @param view
     */
    public void showPopwindowFromBottom(View view) {
        // Animates in with StyleRes.AnimBottom, with clipping disabled so it may extend past the
        // screen edges. It dims to 0.5 and restores 1.0 on dismiss.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view, -1, -1);
            popupWindow.setFocusable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 加动画
            popupWindow.setAnimationStyle(StyleRes.AnimBottom);
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(() -> {
                popupWindow = null;
                setWindowAlpha(1f);
            });
            hideSoftKeyboard();
        }
    }

    /**
     * 定义popupwindow 从顶部滑进的样式
     *
     * @param view
     */
    public void showPopwindowFromTop(View view) {
        // Shown at the top with StyleRes.AnimTop and dims to 0.8; outside touches can close it,
        // and dismissal restores alpha 1.0.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view, -1, -2);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 加动画
            popupWindow.setAnimationStyle(StyleRes.AnimTop);
            popupWindow.setClippingEnabled(false);
            setWindowAlpha(0.8f);
            DensityUtils.getStatusBarHeight(this);
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            popupWindow.setOnDismissListener(() -> {
                popupWindow = null;
                setWindowAlpha(1f);
            });
            hideSoftKeyboard();
        }
    }


    /**
     * Reuses the FirebaseAuth field when it is set. signOut is called only when a user is present,
     * but the log line is written either way.
     */
    public void signOutFirebase() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        // firebase登出
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {
            firebaseAuth.signOut();
        }
        Logger.log("[Auth][Firebase][Token]", "firebaseSignOut!");
    }

    /**
     * Chooses the pay screen by discount countdown: 0 or less opens PayActivity, and any positive
     * value opens PayPlanBActivity. For example, 0 gives PayActivity and 3600 gives
     * PayPlanBActivity.
     */
    public void openPay(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        if (AppGlobal.getFirstDiscountCountdown() <= 0) {
            openActivityWithTransition(PayActivity.class, bundle);
        } else {
            openActivityWithTransition(PayPlanBActivity.class, bundle);
        }
    }

    /**
     * Passes z as autoUse, with justRefresh false.
     */
    public void openBoostPay(int i, boolean z) {
        openBoostPayWithOptions(i, z, false);
    }

    /**
     * 主题发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent themeChangeEvent) {
        // The event's content is not read; the mode comes from AppGlobal, so every screen applies
        // the same resolved value.
        Logger.log("######[THEME]themeMode事件接收:########");
        int themeMode = AppGlobal.getThemeModeResolved();
        Logger.log("[THEME]Change themeMode => " + themeMode);
        changeThemeMode(themeMode);
    }

    /**
     * Bundles type, "auto_use" and "just_refresh" for PayForBoostActivity and opens it with the
     * bottom slide transition.
     */
    public void openBoostPayWithOptions(int type, boolean autoUse, boolean justRefresh) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("auto_use", autoUse);
        bundle.putBoolean("just_refresh", justRefresh);
        openActivityWithTransition(PayForBoostActivity.class, bundle);
    }

    /**
     * Caches the support fragment manager on the first call; beginFragmentTransaction and
     * addFragment go through here.
     */
    public FragmentManager obtainFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    public void openPayDetail() {
        openActivityWithTransition(PayDetailActivity.class, null);
    }

    public FragmentTransaction beginFragmentTransaction() {
        return obtainFragmentManager().beginTransaction();
    }

    /**
     * Puts i under "type" and i2 under "filter_type", then applies the same countdown rule as
     * openPay.
     */
    public void openPayWithFilter(int i, int i2) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        bundle.putInt("filter_type", i2);
        if (AppGlobal.getFirstDiscountCountdown() <= 0) {
            openActivityWithTransition(PayActivity.class, bundle);
        } else {
            openActivityWithTransition(PayPlanBActivity.class, bundle);
        }
    }


}
