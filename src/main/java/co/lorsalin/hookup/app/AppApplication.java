/*
 * Application subclass that runs process-wide startup. onCreate installs a crash handler and
 * initializes the NIM messaging client in every process. Only in the main process does it then run
 * a fixed chain of deferred services: FCM token, Realm, Firebase, attribution tracker, NSFW model,
 * Sentry and foreground tracking. Shared state sits in static fields (instance, analytics) that
 * the static tracking helpers read, and in AppGlobal, which buildLoginInfo and the FCM callback
 * fill. The sensitive-word filter is created lazily, so resolveString and submitList work even
 * when deferred init was skipped.
 */
package co.lorsalin.hookup.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import co.lorsalin.hookup.data.prefs.CacheUtils;
import co.lorsalin.hookup.entity.event.NSFWHelperSetupEvent;
import co.lorsalin.hookup.entity.event.RefreshDataEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.BallPulseFooter;

import crash.CrashHandler;

import org.greenrobot.eventbus.EventBus;

import io.github.devzwy.nsfw.NSFWHelper;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.sentry.Hint;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.protocol.User;

import java.util.List;

import foreground.ForegroundCallbacks;

import app.db.migration.UserBeanMigration;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringIds;

import com.geek.thread.GeekRunnable;

import com.geek.thread.GeekThreadManager;

import app.attribution.AppsFlyerTracker;

import app.util.DeviceInfo;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SensitiveWordFilter;
import app.util.SentryReporter;

public class AppApplication extends Application {
    /**
     * Assigned first thing in initCore; getInstance returns null before that, and buildLoginInfo,
     * buildSdkOptions and initNimClient all rely on it being set.
     */
    private static AppApplication instance;
    public static boolean sdkReady = false;
    /**
     * Shared by the static tracking helpers, which create it lazily if needed, and by
     * initFirebase, which assigns it and enables collection.
     */
    private static FirebaseAnalytics analytics = null;
    /**
     * Set by onBackground and cleared by onForeground, so the refresh check only runs on a real
     * return from background, not on every foreground callback.
     */
    private boolean inBackground = false;
    /**
     * 1,200,000 ms is 20 minutes, the minimum time away before a return to the foreground fires a
     * RefreshDataEvent.
     */
    private long foregroundRefreshIntervalMs = 1200000;
    public static boolean nsfwEnabled = false;
    /**
     * Set on the worker thread only after the model setup call returns without throwing;
     * setupNsfwHelper returns early once it is true.
     */
    public boolean nsfwReady = false;
    /**
     * Written by both makeNotifyContent and makeTicker. A message type matched by none of the
     * branches clears it, so the app name is used for it, as it is when the text is empty.
     */
    private String lastMessageText;
    /**
     * Stays null until ensureDataHelper runs, so getDataHelper can return null early in startup,
     * while resolveString and submitList create it on demand.
     */
    private SensitiveWordFilter dataHelper;

    static {
        // Runs once when the class loads and registers default header and footer factories for
        // every SmartRefreshLayout in the app.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(ColorRes.base_color_red, android.R.color.white);
            return new MaterialHeader(context).setColorSchemeColors(0xffff589f);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new BallPulseFooter(context));
    }

    /**
     * Passed into SDKOptions by buildSdkOptions; NIM calls it to build notification body, ticker,
     * recall tip and category text.
     */
    private final MessageNotifierCustomization messageNotifier = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            // Text messages show their own content, and image, audio, video and location get fixed
            // English phrases; any other type clears the value.
            if (message.getMsgType().equals(MsgTypeEnum.text)) {
                lastMessageText = message.getContent();
            } else if (message.getMsgType().equals(MsgTypeEnum.image)) {
                lastMessageText = "Someone sent you an image.";
            } else if (message.getMsgType().equals(MsgTypeEnum.audio)) {
                lastMessageText = "Someone sent you a voice message. ";
            } else if (message.getMsgType().equals(MsgTypeEnum.video)) {
                lastMessageText = "Someone sent you a video.";
            } else if (message.getMsgType().equals(MsgTypeEnum.location)) {
                lastMessageText = "Someone sent you their location.";
            } else {
                lastMessageText = null;
            }
            // Checked outside the else-if chain; a tip matches none of the earlier branches, so
            // the order of the two checks does not change the result.
            if (message.getMsgType().equals(MsgTypeEnum.tip)) {
                lastMessageText = "Tips";
            }
            // Covers notifications of an unmatched type and text messages with empty
            // content.
            if (TextUtils.isEmpty(lastMessageText)) {
                lastMessageText = ResourceUtils.getString(StringIds.app_name);
            }
            return lastMessageText;
        }

        @Override
        public String makeRevokeMsgTip(String account, IMMessage message) {
            return ResourceUtils.getString(StringIds.tip_msg_recalled);
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            // Uses the same mapping as makeNotifyContent, so the ticker and the notification body
            // show the same text.
            if (message.getMsgType().equals(MsgTypeEnum.text)) {
                lastMessageText = message.getContent();
            } else if (message.getMsgType().equals(MsgTypeEnum.image)) {
                lastMessageText = "Someone sent you an image.";
            } else if (message.getMsgType().equals(MsgTypeEnum.audio)) {
                lastMessageText = "Someone sent you a voice message. ";
            } else if (message.getMsgType().equals(MsgTypeEnum.video)) {
                lastMessageText = "Someone sent you a video.";
            } else if (message.getMsgType().equals(MsgTypeEnum.location)) {
                lastMessageText = "Someone sent you their location.";
            } else {
                lastMessageText = null;
            }
            if (message.getMsgType().equals(MsgTypeEnum.tip)) {
                lastMessageText = "Tips";
            }
            if (TextUtils.isEmpty(lastMessageText)) {
                lastMessageText = ResourceUtils.getString(StringIds.app_name);
            }
            return lastMessageText;
        }

        @Override
        public String makeCategory(IMMessage imMessage) {
            return "";
        }
    };


    /**
     * Starts Sentry with configureSentry and tags events with the current account, or the device
     * id when no account is stored. Its own catch keeps a Sentry failure from skipping
     * registerForegroundCallbacks, the step after it in initDeferredServices.
     */
    private void initSentry() {
        try {
            SentryAndroid.init(this, options -> configureSentry(options));
            User sentryUser = new User();
            String currentAccount = AppGlobal.getCurrentAccount();
            sentryUser.setId(TextUtils.isEmpty(currentAccount) ? DeviceInfo.getDeviceId() : currentAccount);
            Sentry.setUser(sentryUser);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Finds the running process whose pid equals this one and compares its name with the package
     * name. A secondary process named like "package:remote" gives false. If ActivityManager is
     * null or no pid matches, the name stays empty and the result is false.
     */
    private boolean isMainProcess() {
        int processId = android.os.Process.myPid();
        String str2 = "";
        ActivityManager am = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == processId) {
                    str2 = processInfo.processName;
                }
            }
        }
        return getPackageName().equals(str2);
    }


    /**
     * Sample rate 1.0 sends every error event. Each event passes through filterSentryEvent before
     * it is sent, and screenshots are attached.
     */
    private static void configureSentry(SentryAndroidOptions sentryOptions) {
        sentryOptions.setDebug(false);
        sentryOptions.setEnvironment("production");
        sentryOptions.setSampleRate(1.0d);
        sentryOptions.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/9");
        sentryOptions.setBeforeSend((event, hint) -> filterSentryEvent(event, hint));
        sentryOptions.setAttachScreenshot(true);
    }

    /**
     * Every event is returned as it came in, so this hook drops nothing.
     */
    private static SentryEvent filterSentryEvent(SentryEvent entry, Hint hint) {
        if (SentryLevel.DEBUG.equals(entry.getLevel())) {
        }
        return entry;
    }

    /**
     * Credentials are tried in a fixed order. First the IM account and token already held in
     * AppGlobal are used. If they are missing and CacheUtils reports no login, the result is null.
     * Otherwise, while the register step is below zero, the cached LoginInfo is restored into
     * AppGlobal. A null result makes NIM start without auto-login.
     */
    private LoginInfo buildLoginInfo() {
        String currentAccount = AppGlobal.getImAccount();
        String currentToken = AppGlobal.getImToken();
        if (!TextUtils.isEmpty(currentAccount) && !TextUtils.isEmpty(currentToken)) {
            return new LoginInfo(currentAccount, currentToken);
        }
        if (!CacheUtils.hasLogin(AppApplication.getInstance())) {
            return null;
        }
        // A register step of zero or above with no in-memory credentials falls through and returns
        // null.
        if (AppGlobal.getRegisterStep() < 0) {
            final LoginInfo loginInfo = CacheUtils.getLoginInfo(AppApplication.getInstance());
            if (loginInfo != null) {
                // Copies the cached account and token into both the IM and the user fields, so the
                // next call is answered by the first branch.
                AppGlobal.setImAccount(loginInfo.getAccount());
                AppGlobal.setImToken(loginInfo.getToken());

                AppGlobal.setUserAccount(loginInfo.getAccount());
                AppGlobal.setUserToken(loginInfo.getToken());
                AppGlobal.setClientId(CacheUtils.getClientId(AppApplication.getInstance()));
                AppGlobal.setUserAvatar(CacheUtils.getMyHeadImg(AppApplication.getInstance()));
                AppGlobal.setBio(CacheUtils.getBio(AppApplication.getInstance()));
                // Set to 4 only when a cached LoginInfo was found; a null cache result leaves the
                // step unchanged.
                AppGlobal.setRegisterStep(4);
            }
            return loginInfo;
        }
        return null;
    }

    private SDKOptions buildSdkOptions() {
        SDKOptions options = new SDKOptions();
        MixPushConfig mixPushConfig = new MixPushConfig();
        mixPushConfig.fcmCertificateName = "FCM_CERTIFICATE_NAME";
        options.mixPushConfig = mixPushConfig;

        // 配置状态栏通知样式与消息内容
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping a notification opens MainActivity.
        config.notificationEntrance = MainActivity.class; // 点击通知
        config.ledARGB = Color.GREEN;
        // Together with the next line: the LED shows green for 1000 ms on and 1500 ms off.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.titleOnlyShowAppName = true;
        config.notificationSmallIconId = DrawableIds.ic_stat_name;
        config.notificationFolded = false;
        // Uses getInstance, so initCore must already have assigned instance.
        options.sdkStorageRootPath = FileUtils.getDir(this.getInstance(), "nim").getAbsolutePath();
        // 预下载消息附件
        options.preloadAttach = true;
        // 是否启用已读回执
        options.sessionReadAck = true;
        // 缩略图大小：屏幕宽度的一半
        int width = AppGlobal.getScreenW();
        // Half the screen width: a width of 1080 gives 540, and an unknown width of zero or less
        // falls back to 480, giving 240.
        options.thumbnailSize = (int) ((width <= 0 ? 480 : width) / 2);
        // 用户信息提供者
        options.userInfoProvider = null;
        // 通知回调
        options.messageNotifierCustomization = messageNotifier;
        // Hands both the notification style and the custom text producer to NIM through the same
        // options object.
        options.statusBarNotificationConfig = config;
        return options;
    }

    private void logNsfwMessage(String label) {
        SentryReporter.reportEvent("[鉴黄]", "鉴黄:" + label);
    }

    /**
     * Does nothing unless AppGlobal has a Firebase uid. Otherwise it sets that uid as user id,
     * sets gender and age as default parameters for later events, and logs the event with the
     * optional parameter as ka_product. Age is sent only when it is between 1 and 119: 25 is sent
     * as "25", while 0 or 130 is left out.
     */
    public static void trackEvent(String eventName, String parameter) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(AppApplication.getInstance());
        }
        int age = AppGlobal.getAgeFromBirthday();
        String gender = AppGlobal.getUserOrientationLabel();
        if (TextUtils.isEmpty(AppGlobal.getFirebaseUid())) {
            return;
        }
        Logger.log("[eventTrack]========事件追踪========");
        Logger.log("[eventTrack]eventName：" + eventName);
        analytics.setUserId(AppGlobal.getFirebaseUid());
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(gender)) {
            bundle.putString("ka_gender", gender);
        }
        // Filters out ages that are unset or out of range before they reach analytics.
        if (age > 0 && age < 120) {
            bundle.putString("ka_age", "" + age);
        }
        analytics.setDefaultEventParameters(bundle);
        Logger.log("[eventTrack]age：" + age);
        Logger.log("[eventTrack]gender：" + gender);
        Bundle triggerBundle = new Bundle();
        if (!TextUtils.isEmpty(parameter)) {
            triggerBundle.putString("ka_product", parameter);
        }
        analytics.logEvent(eventName, triggerBundle);
        if (!TextUtils.isEmpty(parameter)) {
            Logger.log("[eventTrack]product：" + parameter);
        }
        Logger.log("[eventTrack]========事件追踪========");
    }

    /**
     * Same flow as trackEvent, but gender and age are always written, even when empty or zero. It
     * also adds triggerSource as ka_from next to source as ka_product.
     */
    public static void trackEventFrom(String eventName, String source, String triggerSource) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(AppApplication.getInstance());
        }
        int age = AppGlobal.getAgeFromBirthday();
        String gender = AppGlobal.getUserOrientationLabel();
        String uid = AppGlobal.getFirebaseUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Logger.log("[eventTrack]========事件追踪========");
        Logger.log("[eventTrack]eventName：" + eventName);
        Logger.log("[eventTrack]from：" + triggerSource);
        analytics.setUserId(uid);
        Bundle bundle = new Bundle();
        bundle.putString("ka_gender", gender);
        bundle.putString("ka_age", "" + age);
        analytics.setDefaultEventParameters(bundle);
        Logger.log("[eventTrack]uid：" + uid);
        Logger.log("[eventTrack]age：" + age);
        Logger.log("[eventTrack]gender：" + gender);
        Bundle triggerBundle = new Bundle();
        if (!TextUtils.isEmpty(source)) {
            Logger.log("[eventTrack]product：" + source);
            triggerBundle.putString("ka_product", source);
        }
        if (!TextUtils.isEmpty(triggerSource)) {
            Logger.log("[eventTrack]from：" + triggerSource);
            triggerBundle.putString("ka_from", triggerSource);
        }
        analytics.logEvent(eventName, triggerBundle);
        Logger.log("[eventTrack]========事件追踪========");
    }

    /**
     * Registers foreground and background listeners. Going to the background stores the current
     * time. A later return refreshes data only if at least foregroundRefreshIntervalMs has passed.
     * For example, back after 25 minutes gives a RefreshDataEvent and a new timestamp; back after
     * 5 minutes gives nothing.
     */
    private void registerForegroundCallbacks() {
        ForegroundCallbacks prourceCallbacks = ForegroundCallbacks.init(getInstance());
        prourceCallbacks.addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                if (inBackground) {
                    inBackground = false;
                    Logger.log("okhttp", "ForegroundCallbacks应用回到前台");
                    long backgroundTimeMs = AppGlobal.getAppBackgroundTime();
                    if (System.currentTimeMillis() - backgroundTimeMs >= foregroundRefreshIntervalMs) {
                        // The RefreshDataEvent is passed to EventBus.getDefault().post.
                        EventBus.getDefault().post(new RefreshDataEvent());
                        // Resets the timestamp so a quick background and foreground cycle right
                        // after does not refresh again.
                        AppGlobal.setAppBackgroundTime(System.currentTimeMillis());
                    }
                }
                Logger.log("okhttp", "ForegroundCallbacks应用在前台运行");
            }

            @Override
            public void onBecameBackground() {
                // This stored time is what onBecameForeground measures the interval against.
                AppGlobal.setAppBackgroundTime(System.currentTimeMillis());
                Logger.log("okhttp", "ForegroundCallbacks后台运行");
                inBackground = true;
            }
        });
    }

    /**
     * Returns null until initCore has run.
     */
    public static synchronized AppApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate.
        MultiDex.install(this);
    }

    /**
     * Creates the filter if needed, then returns what findSensitiveWord gives for the input.
     */
    public String resolveString(String input) {
        if (dataHelper == null) {
            ensureDataHelper();
        }
        return dataHelper.findSensitiveWord(input);
    }

    public SensitiveWordFilter getDataHelper() {
        return dataHelper;
    }

    /**
     * Creates the filter if needed, then passes the raw list to updateSensitiveWords.
     */
    public void submitList(List source) {
        if (dataHelper == null) {
            ensureDataHelper();
        }
        dataHelper.updateSensitiveWords(source);
    }

    @Override
    public void onCreate() {
        // These two calls bracket super.onCreate and initCore, so the startup timing Sentry
        // records includes all of initCore.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        initCore();
        AppStartMetrics.onApplicationPostCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initCore() {
        // Assigned before anything else because the SDK setup below reaches the application
        // through getInstance.
        instance = this;
        // 捕捉未捕获的异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        // Installed before the SDKs start, so uncaught exceptions on any thread during their setup
        // already go to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        try {
            // NIM is initialized in every process; the deferred services run only in the main
            // process.
            initNimClient();
            if (isMainProcess()) {
                initDeferredServices();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initFirebase() {
        // Fills the same static field the tracking helpers use, so they skip their lazy creation
        // afterwards.
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    private void beforeFetchFcmToken() {
    }

    private void initAppLifecycleTracker() {
        AppsFlyerTracker.getInstance().initialize(this);
    }

    /**
     * Realm.init must run before any configuration or instance is used; the builder chain also
     * receives a UserBeanMigration.
     */
    private void initRealm() {
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("lucky.realm").schemaVersion(24L).migration(new UserBeanMigration()).build());
    }

    /**
     * Initializes NIM with the possibly null login info and the built options, turns notifications
     * on and registers an observer for subscribed events (the final true registers it). For event
     * type 1 the value keeps AppGlobal's set of online accounts current: 1 adds the publisher,
     * while 2 and 3 remove it. Other values are ignored.
     */
    private void initNimClient() {
        try {
            LoginInfo loginInfo = buildLoginInfo();
            SDKOptions options = buildSdkOptions();
            NIMClient.init(AppApplication.getInstance(), loginInfo, options);
            NIMClient.toggleNotification(true);
            NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(new Observer<List<Event>>() {
                @Override
                public void onEvent(List<Event> data) {
                    try {
                        // Null or empty batches and null entries are skipped, and the catch keeps
                        // one bad event from reaching the SDK's callback thread.
                        if (data != null && !data.isEmpty()) {
                            for (Event event : data) {
                                if (event == null) {
                                    continue;
                                }
                                if (event.getEventType() == 1) {
                                    String publisherAccount = event.getPublisherAccount();
                                    int subscriberValue = event.getEventValue();
                                    switch (subscriberValue) {
                                        case 1://登录
                                            Logger.log("[IM]", "在线状态事件：" + publisherAccount + ",在线-登录");
                                            AppGlobal.addOnlineAccount(publisherAccount);
                                            break;
                                        case 2://登出
                                            Logger.log("[IM]", "在线状态事件：" + publisherAccount + ",离线-登出");
                                            AppGlobal.removeOnlineAccount(publisherAccount);
                                            break;
                                        case 3://断开
                                            Logger.log("[IM]", "在线状态事件：" + publisherAccount + ",离线-断开");
                                            AppGlobal.removeOnlineAccount(publisherAccount);
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void onDeferredInitStart() {
    }

    /**
     * All steps share one try, so an exception in any of them skips the steps after it. initSentry
     * catches its own errors. ensureDataHelper sits outside the try so the filter exists after
     * startup even when a step fails.
     */
    private void initDeferredServices() {
        try {
            onDeferredInitStart();
            beforeFetchFcmToken();
            fetchFcmToken();
            initRealm();
            afterInitRealm();
            initFirebase();
            initAppLifecycleTracker();
            startNsfwSetup();
            initSentry();
            registerForegroundCallbacks();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        ensureDataHelper();
    }

    private void afterInitRealm() {
    }

    /**
     * Asynchronous. A failed fetch is only logged. When no token was stored before, it sets the
     * refresh flag, stores the token and starts UpdateDeviceInfoService. The latest token is then
     * always stored. On a first run the service starts; on later runs the token is only
     * overwritten, and the service is not started even if the token changed.
     */
    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Logger.log("[Firebase]", "Fetching FCM registration token failed:" + task.getException());
                            return;
                        }
                        String token = task.getResult();
                        if (TextUtils.isEmpty(AppGlobal.getFirebaseToken())) {
                            AppGlobal.setNeedRefreshFirebaseToken(true);
                            AppGlobal.setFirebaseToken(token);
                            UpdateDeviceInfoService.start(AppApplication.getInstance());
                        }
                        AppGlobal.setFirebaseToken(token);
                        Logger.log("[Firebase]", "Firebase token received");
                    }
                });
    }

    /**
     * Idempotent; resolveString, submitList and initDeferredServices all call it.
     */
    private void ensureDataHelper() {
        if (dataHelper == null) {
            dataHelper = new SensitiveWordFilter();
        }
    }

    /**
     * Returns at once if the model is already loaded. Otherwise it queues the load on
     * ThreadExecutor at NORMAL priority. On success it sets nsfwReady and posts an
     * NSFWHelperSetupEvent with finish true. On failure it posts finish false and reports the
     * error through logNsfwMessage. The outer catch posts finish false if queueing itself throws.
     */
    public void setupNsfwHelper(String filePath) {
        try {
            if (nsfwReady) {
                return;
            }
            GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        NSFWHelper.INSTANCE.initHelper(getInstance(), filePath, false, 4);
                        nsfwReady = true;
                        NSFWHelperSetupEvent nsfwHelperSetupEvent = new NSFWHelperSetupEvent();
                        nsfwHelperSetupEvent.setFinish(true);
                        EventBus.getDefault().post(nsfwHelperSetupEvent);
                        Logger.log("[NSFW][本地模型]", "setupNSFWHelper 成功！");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        NSFWHelperSetupEvent nsfwHelperSetupEvent = new NSFWHelperSetupEvent();
                        nsfwHelperSetupEvent.setFinish(false);
                        EventBus.getDefault().post(nsfwHelperSetupEvent);
                        String errorMessage;
                        // An exception without a message is reported with the prefix alone.
                        if (!TextUtils.isEmpty(e2.getMessage())) {
                            errorMessage = "初始化失败：" + e2.getMessage();
                        } else {
                            errorMessage = "初始化失败：";
                        }
                        logNsfwMessage(errorMessage);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        } catch (Exception e2) {
            e2.printStackTrace();
            NSFWHelperSetupEvent nsfwHelperSetupEvent = new NSFWHelperSetupEvent();
            nsfwHelperSetupEvent.setFinish(false);
            EventBus.getDefault().post(nsfwHelperSetupEvent);
        }
    }

    /**
     * Logs the model source and passes modelPath unchanged to setupNsfwHelper.
     */
    public void startNsfwSetup() {
        String modelPath = "";
        Logger.log("[NSFW][本地模型]", "模型filePath=Asset");
        setupNsfwHelper(modelPath);
    }
}
