/*
 * Runs account-related network work in a background IntentService. The static start methods pack
 * an action string and extras into an intent, and onHandleIntent sends each action to a private
 * method that creates its presenter on first use and issues the request. The results come back
 * through the callback methods this class implements, which write them into AppGlobal, pass events
 * to EventBus.getDefault().post, and detach the presenter. The static flags isFetchingUser, isBoosting and
 * isLoggingIn are set before a request and cleared in the matching success or failure callback.
 * startLogin and startBoostMe read them to drop repeat requests.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AppVersion;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.MeasureUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.UserPrivacyConfigBean;
import co.lorsalin.hookup.entity.common.WaringBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LoginEvent;
import co.lorsalin.hookup.entity.event.ShowFirstDiscountDlgEvent;
import co.lorsalin.hookup.entity.event.ShowOffenseWarningEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;
import co.lorsalin.hookup.entity.request.LogReportRequest;
import co.lorsalin.hookup.entity.request.LoginRequest;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import app.db.migration.UserRepository;

import app.presenter.callback.ActionCallback;
import app.presenter.callback.BoostMeCallback;
import app.presenter.callback.CompletionCallback;
import app.presenter.callback.UserInfoV3ResultCallback;
import app.presenter.callback.UserInfoV3WithFlagCallback;

import app.presenter2.BoostCheckAgainPresenter;
import app.presenter2.BoostCheckContract;
import app.presenter2.BoostInfoApi;
import app.presenter2.BoostInfoPresenter;
import app.presenter2.FollowView;
import app.presenter2.LogReportContract;
import app.presenter2.LogReportPresenter;
import app.presenter2.LoginContract;
import app.presenter2.LoginPresenter;
import app.presenter2.UserInfoPresenter2;

import java.util.ArrayList;
import java.util.List;

import config.ConfigSource;

/**
 * Implements every callback interface its presenters report to, so each presenter is built with
 * this instance as its view and all results land here; with no UI, showLoading and hideLoading are
 * left empty.
 */
public class UserOpService extends IntentService implements ConfigSource,
        UserInfoV3ResultCallback, BoostMeCallback, CompletionCallback, ActionCallback, UserInfoV3WithFlagCallback {

    /**
     * IntentService requires a name for its worker thread, and "UserOpService" is the name passed.
     */
    public UserOpService() {
        super("UserOpService");
    }

    /**
     * Each presenter field is created on first use and then reused by later intents handled by the
     * same service instance; callbacks detach them but never set them back to null.
     */
    private FollowView userInfoPresenter;
    private BoostInfoApi boostMePresenter;
    private LoginContract loginPresenter;
    private LogReportContract logPresenter;
    private BoostCheckContract boostCheckPresenter;
    /**
     * These flags are static so the static start methods can read them before any intent is sent.
     * Each stays true until its callback or failure branch clears it, and while isLoggingIn or
     * isBoosting is true the matching start method sends nothing.
     */
    private static boolean isFetchingUser, isBoosting, isLoggingIn;

    /**
     * Not guarded by isFetchingUser, which only appears in the log, so every call queues one
     * fetch; is_need_cover travels through the intent to fetchOwnUserInfo. Exceptions from
     * startService are caught and printed, so the caller never sees a failure.
     */
    public static void startFetchOwnUserInfo(Context context, boolean isNeedCover) {
        try {
            Logger.log("[User]getOwnUserInfo!!!!sIsFetching=" + isFetchingUser);
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.getownuserinfo");
            intent.putExtra("is_need_cover", isNeedCover);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fetch needs a uid already stored in AppGlobal. With an empty or null uid the method
     * returns before setting the flag or sending a request, so no callback runs and no stored
     * state changes.
     */
    private void fetchOwnUserInfo(boolean isNeedCover) {
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter2(this);
        }

        String uid = AppGlobal.getUserAccount();
        if (TextUtils.isEmpty(uid)) {
            Logger.log("[User]当前用户uid为空！");
            return;
        }
        // Set before the request so it is true for as long as the request is pending; only
        // onUserInfoV3Loaded and onUserInfoV3Failed clear it.
        isFetchingUser = true;
        Logger.log("[User]getOwnUserInfo!!!!s开始");

        // The null first argument and isNeedCover go to the presenter; isNeedCover is handed back
        // as the second argument of onUserInfoV3Loaded.
        userInfoPresenter.getOwnUserInfo(null, isNeedCover);
    }

    /**
     * The flag is checked here so repeat calls make no intent at all. doLogin checks it again
     * because two calls made before the first intent is handled both pass this check; the second
     * is then dropped there.
     */
    public static void startLogin(Context context, boolean isNeedSendEvent) {
        try {
            if (isLoggingIn) {
                Logger.log("[Firebase][Token]xx Token过期~~~sIsLoginning！！！！");
                return;
            }
            Logger.log("[Firebase][Token]xx Token过期~~~login login！");
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.login");
            intent.putExtra("is_need_send_event", isNeedSendEvent);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets a Firebase ID token for the signed-in user, then builds a LoginRequest from that token
     * and this device's details and passes it to loginPresenter.login. The outcome arrives in
     * onUserInfoV3Loaded(response) or onUserInfoV3Failed2.
     */
    private void doLogin() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        if (isLoggingIn) {
            Logger.log("[Firebase][Token] sIsLoginning！！！！");
            return;
        }
        // Set before the asynchronous token call, so another login intent handled while the token
        // is still pending returns at the check above.
        isLoggingIn = true;
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in Firebase user no request is made and the flag is cleared at once; no
        // LoginEvent is sent in that case.
        if (null != user) {
            Logger.log("[Firebase][Login][doLogin]刷新id token forceRefresh=true");
            // getIdToken(false) lets Firebase return a cached token that is still valid. The
            // listener runs when the task completes, which can be after onHandleIntent has
            // returned.
            user.getIdToken(false).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> task) {

                    try {
                        if (task.isSuccessful()) {
                            String token = task.getResult().getToken();
                            Logger.log("[Firebase][Login][Token][Auth][doLogin]刷新id token成功");
                            // The token and the time it was received are stored before the login
                            // request is sent, so they stay in AppGlobal even if the login itself
                            // fails.
                            AppGlobal.setUserIdToken(token);
                            AppGlobal.setMarkedTime(System.currentTimeMillis());
                            LoginRequest request = new LoginRequest();
                            int mAppVersionNum = AppVersion.getVersionCode(AppApplication.getInstance());
                            String mUUID = DeviceInfo.getDeviceId();
                            String mAppVersionString = AppVersion.getVersionName(AppApplication.getInstance()) + "";
                            String mPhoneModelInfo = DeviceInfo.getModel();
                            String mPhoneSystemInfo = DeviceInfo.getOsVersion();
                            String packageName = AppApplication.getInstance().getPackageName();
                            // The device block is built from the version code and name, device id,
                            // model, OS version and package name of the running app.
                            UpdateDeviceInfoRequest device = new UpdateDeviceInfoRequest();
                            device.setAppBuild(mAppVersionNum);
                            device.setAppId("YOUR_APP_ID");
                            device.setAppVersion(mAppVersionString);
                            device.setHardwareModel(mPhoneModelInfo);
                            device.setDeviceId(mUUID);
                            device.setOsVersion(mPhoneSystemInfo);
                            device.setBundleId(packageName);

                            // The FCM token is attached only when one is stored; otherwise that
                            // field of the request is left unset.
                            String fcmToken = AppGlobal.getFirebaseToken();
                            if (!TextUtils.isEmpty(fcmToken)) {
                                device.setFcmToken(fcmToken);
                            }
                            request.setDevice(device);
                            request.setIdToken(token);
                            loginPresenter.login(request);
                        } else {
                            Logger.log("[Firebase][Login][Token][Auth][Login][doLogin]刷新id token失败！！");
                            isLoggingIn = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLoggingIn = false;
                    }

                }
            });
        } else {
            isLoggingIn = false;
        }

    }

    /**
     * Only this method checks isBoosting. doBoostMe sets the flag without checking it, so calls
     * made before the first intent is handled each send a request.
     */
    public static void startBoostMe(Context context) {
        try {
            if (isBoosting) {
                return;
            }
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.boostme");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result arrives in onBoostMeLoaded or onBoostMeError, and both clear isBoosting.
     */
    private void doBoostMe() {
        if (boostMePresenter == null) {
            boostMePresenter = new BoostInfoPresenter(this);
        }
        isBoosting = true;
        boostMePresenter.getBoostInfo(null);
    }

    /** Tells the server the offense warning with this id was seen. */
    public static void startOffenseWarning(Context context, int id) {
        try {
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.offense_warning");
            intent.putExtra("id", id);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not guarded by any flag, so each call sends one check request.
     */
    public static void startBoostTipCheck(Context context) {
        try {
            Intent intent = new Intent(context, UserOpService.class);
            intent.setAction("co.lorsalin.hookup.service.action.boosttipcheck");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares boostCheckPresenter and the request type with checkOffenseWarning; only the field set
     * on the request differs. The result comes back through onSucceeded or onRequestError.
     */
    private void checkBoostAgain() {
        if (boostCheckPresenter == null) {
            boostCheckPresenter = new BoostCheckAgainPresenter(this);
        }
        BoostCheckAgainRequest boostCheckAgainRequest = new BoostCheckAgainRequest();
        boostCheckAgainRequest.setUseAgainBoost(1);
        boostCheckPresenter.checkAgain(boostCheckAgainRequest);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Only logs the code and message; no flag is cleared and no presenter is detached here.
     */
    @Override
    public void onRequestFailed(int httpCode, String msg) {
        Logger.log("[UserOP]", "失败！code=" + httpCode + ",msg=" + msg);
    }

    /**
     * The success and error callbacks of the boost check both detach boostCheckPresenter. The
     * field itself is kept, so the next check uses the same object.
     */
    @Override
    public void onSucceeded() {
        if (boostCheckPresenter != null) {
            boostCheckPresenter.detachView();
        }
    }

    @Override
    public void onRequestError(int code, String msg) {
        if (boostCheckPresenter != null) {
            boostCheckPresenter.detachView();
        }
    }

    /**
     * Failure path of a log report; onCompleted handles the other outcome, and both detach
     * logPresenter.
     */
    @Override
    public void onRequestError30(int errorCode, String msg) {
        if (logPresenter != null) {
            logPresenter.detachView();
        }
    }

    /**
     * Reached only through the log.report action. An empty or null event returns after the
     * presenter has been created, without sending anything.
     */
    private void sendLogReport(String event, String content) {
        if (logPresenter == null) {
            logPresenter = new LogReportPresenter(this);
        }
        if (TextUtils.isEmpty(event)) {
            return;
        }
        LogReportRequest logReportRequest = new LogReportRequest();
        String uuid = AppGlobal.getUserAccount();
        String issuedId = DeviceInfo.getDeviceId();
        logReportRequest.setEvent(event);
        logReportRequest.setContent(content);
        // The device id is always sent as imei, while the uid is added only when one is stored.
        logReportRequest.setImei(issuedId);
        if (!TextUtils.isEmpty(uuid)) {
            logReportRequest.setUuid(uuid);
        }
        logPresenter.reportLog(logReportRequest);
    }

    /**
     * 用户信息接口获取
     */
    @Override
    public void onUserInfoV3Loaded(final UserInfoV3Response userInfoV3Response, boolean isNeedCover) {

        // Cleared first, so a failure further down still leaves the flag reset. With a null
        // response nothing is stored and only the presenter is detached below.
        isFetchingUser = false;
        Logger.log("[User]getOwnUserInfo!!!!用户信息获取成功！！！！！！");
        if (userInfoV3Response != null) {
            try {
                Logger.log("====================用户信息获取成功，缓存用户信息,更新本地数据库数据======================");
                int age = userInfoV3Response.getAge();
                int gender = userInfoV3Response.getGender();

                List<Integer> likeGenders = userInfoV3Response.getLikeGenders();
                IAPInfoBean iap = userInfoV3Response.getIap();
                // A missing iap block is replaced by a new IAPInfoBean, so the getters below
                // return that bean's defaults and those defaults are written into AppGlobal like
                // any server value.
                if (iap == null) {
                    iap = new IAPInfoBean();
                }
                int vip = iap.getVip();
                long vipExpiredAt = iap.getVipExpiredAt();
                int vipProduct = iap.getVipProduct();
                int boostCount = iap.getBoostCount();
                int superFlipCount = iap.getSuperFlipCount();
                int unlockCount = iap.getUnlockCount();
                int unlockOrderCount = iap.getUnlockOrderCount();
                long firstDiscountTfc = userInfoV3Response.getFirstDiscountTfc();
                // Read before setFirstDiscountTfc stores the new value, so the dialog decision
                // uses the state that existed before this response.
                boolean needShowVipBuyDlg = AppGlobal.hasNeedShowFirstDiscountTipDlg();
                long giveSuperFlipExpiredAt = iap.getGiveSuperFlipExpiredAt();//有效期
                int boostTipType = iap.getBoostTipType();
                int regionStatus = userInfoV3Response.getRegionStatus();
                int riskStatus = userInfoV3Response.getRiskStatus();
                long createdAt = userInfoV3Response.getCreatedAt();
                Logger.log("lucky_tag", "superFlipCount=" + superFlipCount);
                Logger.log("lucky_tag", "boost count=" + boostCount);
                Logger.log("lucky_tag", "boostTipType=" + boostTipType);
                Logger.log("lucky_tag", "unlockCount  =" + unlockCount);
                Logger.log("lucky_tag", "unlockOrderCount  =" + unlockOrderCount);
                Logger.log("lucky_tag", "expiredAt=" + vipExpiredAt);
                Logger.log("lucky_tag", "isVip=" + vip);
                Logger.log("lucky_tag", "vipProduct=" + vipProduct);
                Logger.log("lucky_tag", "firstDiscountTfc=" + firstDiscountTfc);
                Logger.log("lucky_tag", "giveSuperFlipExpiredAt=" + giveSuperFlipExpiredAt);
                Logger.log("lucky_tag", "regionStatus=" + regionStatus);
                Logger.log("lucky_tag", "riskStatus=" + riskStatus);
                Logger.log("lucky_tag", "createdAt=" + createdAt);
                // When regionStatus is 1, an event is sent with dlg set to false; any other value
                // sends nothing.
                if (regionStatus == 1) {
                    CountyForbiddenEvent countyForbiddenEvent = new CountyForbiddenEvent();
                    countyForbiddenEvent.setDlg(false);
                    EventBus.getDefault().post(countyForbiddenEvent);
                }
                Logger.log("[Unlock]", "getOwnUserInfoSuccess unlockCount=" + unlockCount);
                Logger.log("[Unlock]", "getOwnUserInfoSuccess unlockOrderCount=" + unlockOrderCount);
                AppGlobal.setGiveSuperFlipExpiredAt(giveSuperFlipExpiredAt);
                AppGlobal.setExpiredAt(vipExpiredAt);
                AppGlobal.setExpiredAtDisplay(vipExpiredAt);
                AppGlobal.setVipProduct(vipProduct);
                // This vip value is replaced further down by the membership check, so membership
                // decides the flag that is finally stored.
                AppGlobal.setUserLevel(String.valueOf(vip));
                AppGlobal.setExtraTurn(superFlipCount);

                AppGlobal.setGetBoostCount(boostCount);

                AppGlobal.setUnlockCount(unlockCount);
                AppGlobal.setUnlockOrderCount(unlockOrderCount);

                AppGlobal.setFirstDiscountTfc(firstDiscountTfc);
                AppGlobal.setUserBoostTipStatus(boostTipType);
                AppGlobal.setCreateTime(createdAt);
                if (needShowVipBuyDlg) {
                    ShowFirstDiscountDlgEvent showFirstDiscountDlgEvent = new ShowFirstDiscountDlgEvent();
                    EventBus.getDefault().post(showFirstDiscountDlgEvent);
                }
                UserPrivacyConfigBean userPrivacyConfig = userInfoV3Response.getUserPrivacyConfig();
                // Privacy settings are copied only when the block is present; otherwise the
                // previously stored config stays.
                if (userPrivacyConfig != null) {
                    int ageCode = userPrivacyConfig.getAgeCode();
                    int onlineStatusCode = userPrivacyConfig.getOnlineStatusCode();
                    int profileCode = userPrivacyConfig.getProfileCode();
                    int sensitiveContentCode = userPrivacyConfig.getSensitiveContentCode();
                    int distanceCode = userPrivacyConfig.getDistanceCode();
                    int hideElite = userPrivacyConfig.getHideElite();
                    PrivacyConfigBean localPrivacyConfigBean = new PrivacyConfigBean();
                    localPrivacyConfigBean.setAGE(ageCode);
                    localPrivacyConfigBean.setONLINE_STATUS(onlineStatusCode);
                    localPrivacyConfigBean.setPROFILE(profileCode);
                    localPrivacyConfigBean.setSENSITIVE_CONTENT(sensitiveContentCode);
                    localPrivacyConfigBean.setDISTANCE(distanceCode);
                    localPrivacyConfigBean.setHIDE_ELITE(hideElite);
                    AppGlobal.savePrivacyConfig(localPrivacyConfigBean);
                }

                ProfileTaskBean profileTask = userInfoV3Response.getProfileTask();
                AppGlobal.saveProfileTask(profileTask);

                int profileTaskScore = userInfoV3Response.getProfileTaskScore();
                AppGlobal.setProfileTaskProgress(profileTaskScore);
                // Sent after both the task list and its score are stored, so listeners read the
                // new values.
                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent = new UpdateProfileTaskProgressEvent();
                EventBus.getDefault().post(updateProfileTaskProgressEvent);

                // The membership value is turned into a string here so it can be compared with "1"
                // below.
                String membership = "" + userInfoV3Response.getMembership();
                LocationChooseBean locationChooseBean = userInfoV3Response.getPositionInfo();
                if (locationChooseBean != null) {
                    String city = locationChooseBean.getCity();
                    String serverLocationId = locationChooseBean.getId();
                    String curId = AppGlobal.getLocationId();
                    Logger.log("[LOCATION][ID]", "curId=" + curId);
                    LocationInfoListBean locationListBean = AppGlobal.getLocationInfoList();
                    // 本地没有缓存的定位中心时，才使用服务器返回的定位数据
                    if (TextUtils.isEmpty(curId) || locationListBean == null) {
                        AppGlobal.setLocationId(serverLocationId);
                        locationChooseBean.setSelectStatus(1);
                        locationChooseBean.setType(1);
                        List<LocationChooseBean> locations = new ArrayList<>();
                        locations.add(locationChooseBean);
                        LocationInfoListBean listBean = new LocationInfoListBean();
                        listBean.setList(locations);
                        AppGlobal.saveLocationInfoList(listBean);
                        String address = locationChooseBean.getAddress();
                        AppGlobal.setLocationCity(city);
                        AppGlobal.setLocationAddress(address);
                        String lat = String.valueOf(locationChooseBean.getLat());
                        String lng = String.valueOf(locationChooseBean.getLng());
                        AppGlobal.setLocationLatString(lat);
                        AppGlobal.setLocationLngString(lng);
                        AppGlobal.setLocationLngCacheString(lng);
                        AppGlobal.setLocationLatCacheString(lat);
                    }
                }
                // Only the string "1" stores vip "1"; any other membership value stores "0".
                if ("1".equals(membership)) {
                    AppGlobal.setUserLevel("1");
                } else {
                    AppGlobal.setUserLevel("0");
                }
                //设置用户生日
                AppGlobal.setBirthday("" + userInfoV3Response.getBirthday());
                String showUserId = userInfoV3Response.getShowUserId();

                AppGlobal.setShowUid(showUserId);

                // Photos are stored as received, even when null. A separate merged list of photos
                // plus the voice item is built for the ban scan below.
                List<MediaBean> photoList = userInfoV3Response.getPhotos();
                List<MediaBean> uploadedMedia = new ArrayList<>();
                List<MediaBean> forbiddenUploadedMedia = new ArrayList<>();
                AppGlobal.saveUserAvatarList(photoList);
                if (isNeedCover) {
                    AppGlobal.syncAvatarList(true);
                }

                List<MediaBean> finalVoiceList = new ArrayList<>();
                MediaBean userVoiceBean = userInfoV3Response.getAudio();
                if (userVoiceBean != null) {
                    finalVoiceList.add(userVoiceBean);
                }
                AppGlobal.setUserVoiceList(finalVoiceList);

                if (photoList != null) {
                    uploadedMedia.addAll(photoList);
                }
                if (userVoiceBean != null) {
                    uploadedMedia.add(userVoiceBean);
                }
                // 媒体列表，包含图和语音；收集其中被封禁的（类型4除外）
                int size = uploadedMedia.size();
                for (int i = 0; i < size; i++) {
                    MediaBean mediaBean = uploadedMedia.get(i);
                    if (mediaBean != null) {
                        int photoType = mediaBean.getType();
                        int photoStatus = mediaBean.getStatus();
                        // Example: a type 2 item with status -1 is collected, a type 4 item with
                        // status -1 is skipped, and a type 2 item with status 0 is skipped.
                        if (!(photoType == 4) &&
                                (photoStatus == -1)) {
                            forbiddenUploadedMedia.add(mediaBean);
                        }
                    }
                }

                // 缓存用户认证状态
                Logger.log("[认证]认证图片状态同步!!!!!");
                int verifiedStatus = userInfoV3Response.getVerifiedStatus();
                // Any nonzero status is stored as JSON together with the current uid; zero stores
                // an empty string.
                if (verifiedStatus != 0) {
                    CertificationBean bean = new CertificationBean();
                    bean.setId("" + AppGlobal.getUserAccount());
                    bean.setStatus(verifiedStatus);
                    String beanStr = CertificationBean.getJsonStr(bean);
                    AppGlobal.setVerifyInfo(beanStr);
                } else {
                    AppGlobal.setVerifyInfo("");
                }

                Logger.log("[Sensitive][CheckScammer]", "gender=" + AppGlobal.getGenderLabelByCode(gender));
                Logger.log("[Sensitive][CheckScammer]", "用户风险状态riskStatus=" + riskStatus);
                Logger.log("[Sensitive][CheckScammer]", "认证状态verifiedStatus=" + verifiedStatus);
                // Example with riskStatus 3 and gender 1: verifiedStatus 0 blocks messages with
                // tip type 1, verifiedStatus 1 blocks them with tip type 2, and verifiedStatus 3
                // allows them with tip type -1. Any other riskStatus or gender always allows
                // messages.
                if (riskStatus == 3 &&
                        verifiedStatus != 3 &&
                        gender == 1) {
                    AppGlobal.setChatForbidFlag(true);
                    Logger.log("[Sensitive][CheckScammer]", "未认证通过，禁止发消息！");
                    if (verifiedStatus != 1) {
                        AppGlobal.setChatForbidAction(1);
                    } else {
                        AppGlobal.setChatForbidAction(2);
                    }
                } else {
                    Logger.log("[Sensitive][CheckScammer]", "可以发消息！");
                    AppGlobal.setChatForbidFlag(false);
                    AppGlobal.setChatForbidAction(-1);
                }
                // Status 10 is added only for riskStatus 4 and removed otherwise, so every fetch
                // resets it from the server value.
                if (riskStatus == 4) {
                    AppGlobal.addBanType(10);
                } else {
                    AppGlobal.removeBanType(10);
                }

                // Unlike the message block above, needVerify ignores verifiedStatus. riskStatus 1
                // or 3 with gender 1 sets it even for a verified user.
                if (((riskStatus == 1 ||
                        riskStatus == 3) &&
                        gender == 1)) {
                    AppGlobal.setNeedVerify(true);
                } else {
                    AppGlobal.setNeedVerify(false);
                }
                // Both calls run before the status codes below are added or removed in this
                // method.
                AppGlobal.setHasCheckOnce(true);
                AppGlobal.refreshMediaStatus();

                String userStatus = userInfoV3Response.getStatus() + "";
                Logger.log("用户状态=" + userStatus);
                AppGlobal.setUserStatus(userStatus);//缓存用户状态！

                String aboutMeStatus = userInfoV3Response.getAboutMeStatus() + "";

                if (!TextUtils.isEmpty(aboutMeStatus)) {
                    // Uses the bio stored before this response, because setAboutMe runs only
                    // afterward. With no stored bio, "BAN_BIO" is saved, and status 5 is added.
                    // Any other aboutMeStatus clears the banned bio and removes status 5.
                    if ("-1".equals(aboutMeStatus)) {
                        String bio = AppGlobal.getBio();
                        if (TextUtils.isEmpty(bio)) {
                            bio = "BAN_BIO";
                        }
                        AppGlobal.saveBanBio(bio);
                        AppGlobal.addBanType(5);
                    } else {
                        AppGlobal.saveBanBio("");
                        AppGlobal.removeBanType(5);
                    }
                }
                String bio = userInfoV3Response.getAboutMe();
                AppGlobal.setBio(bio);
                List<QABean> questionList = userInfoV3Response.getQuestions();
                // The banned id list is replaced only when the server sends a question list;
                // without one, the previous ids stay.
                if (questionList != null) {
                    List<String> banQuestionIds = new ArrayList<>();
                    for (QABean questionBean : questionList) {
                        if (questionBean != null) {
                            if (questionBean.getStatus() == -1) {
                                banQuestionIds.add(questionBean.getId());
                            }
                        }
                    }
                    AppGlobal.saveBanQuestions(banQuestionIds);
                }
                // With no banned media the wait flag is cleared. With banned media, the flag is
                // raised when it is not already set.
                if (forbiddenUploadedMedia.size() <= 0) {
                    AppGlobal.setPendingToggle(false);
                } else {
                    if (!AppGlobal.isPendingToggle()) {
                        AppGlobal.setPendingToggle(true);
                    }
                }
                // Replaced on every fetch, so an empty list clears any earlier banned media.
                AppGlobal.saveBanMedias(forbiddenUploadedMedia);
                AppGlobal.refreshBannedTypes();

                long boostMeExpiredAt = userInfoV3Response.getBoostEndTime();
                AppGlobal.setBoostingEndTime(boostMeExpiredAt);
                int bindDeviceStatus = userInfoV3Response.getDeviceStatus();
                // Status 3 is also touched by userStatus "-3" and by pageBlocking below, and
                // pageBlocking runs last. Example: deviceStatus 0 with pageBlocking 0 adds 3 here,
                // and the default branch then removes it.
                if (bindDeviceStatus == 0) {
                    AppGlobal.addBanType(3);
                } else {
                    AppGlobal.removeBanType(3);
                }

                if (!TextUtils.isEmpty(userStatus)) {
                    // User status values other than these four leave the status codes unchanged.
                    switch (userStatus) {
                        case "-1":
                            AppGlobal.addBanType(1);
                            AppGlobal.removeBanType(4);
                            break;
                        case "-2":
                            AppGlobal.addBanType(4);
                            break;
                        case "-3":
                            AppGlobal.addBanType(3);
                            break;
                        case "0":
                        case "1":
                            AppGlobal.removeBanType(4);
                            break;
                    }
                }


                int pageBlocking = userInfoV3Response.getPageBlocking();
                // Each listed case leaves exactly one of codes 4, 3 and 0 set and removes the
                // other two; any other value removes all three. This runs last, so it overrides
                // what the earlier steps did to these codes.
                switch (pageBlocking) {
                    case 1:
                        AppGlobal.addBanType(4);
                        AppGlobal.removeBanType(3);
                        AppGlobal.removeBanType(0);
                        break;
                    case 2:
                        AppGlobal.addBanType(3);
                        AppGlobal.removeBanType(4);
                        AppGlobal.removeBanType(0);
                        break;
                    case 3:
                        AppGlobal.addBanType(0);
                        AppGlobal.removeBanType(4);
                        AppGlobal.removeBanType(3);
                        break;
                    default:
                        AppGlobal.removeBanType(4);
                        AppGlobal.removeBanType(3);
                        AppGlobal.removeBanType(0);
                        break;
                }

                // Age is stored only when it is positive, so zero or a negative value keeps the
                // earlier age. Gender is always stored, and liked genders only when the list is
                // non-empty.
                if (age > 0) {
                    AppGlobal.setUserAge(age);
                }
                AppGlobal.setUserGender(gender);
                if (likeGenders != null && likeGenders.size() > 0) {
                    String likeGenderIds = MeasureUtils.joinIds(likeGenders);
                    AppGlobal.setUserLikedGender(likeGenderIds);//设置偏好
                }
                WaringBean warningBean = userInfoV3Response.getWarning();
                // A warning is raised only when its status is 0, and its id goes with the event.
                // checkOffenseWarning later takes such an id from the "id" extra.
                if (warningBean != null && warningBean.getStatus() == 0) {
                    ShowOffenseWarningEvent offenseWarningEvent = new ShowOffenseWarningEvent();
                    offenseWarningEvent.setId(warningBean.getId());
                    EventBus.getDefault().post(offenseWarningEvent);
                }
                // Sent every time, after all status codes have been updated.
                BannedEvent bannedEvent = new BannedEvent();
                EventBus.getDefault().post(bannedEvent);
                // After conversion the user is saved: onSuccess sends UserFetchEvent(true) and
                // onError sends false, and a conversion or save exception also sends false. close
                // runs as soon as saveUser returns, on every path.
                final UserRepository repository = new UserRepository(this);
                try {
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfoV3Response);
                    UserRepository.saveUser(this, userBean, new UserRepository.UserCallback() {
                        @Override
                        public void onSuccess() {
                            UserFetchEvent userFetchEvent = new UserFetchEvent(true);
                            EventBus.getDefault().post(userFetchEvent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UserFetchEvent userFetchEvent = new UserFetchEvent(false);
                            EventBus.getDefault().post(userFetchEvent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    UserFetchEvent userFetchEvent = new UserFetchEvent(false);
                    EventBus.getDefault().post(userFetchEvent);
                } finally {
                    repository.close();
                }
                Logger.log("==========================================");
            } catch (Exception e) {
                e.printStackTrace();
                UserFetchEvent userFetchEvent = new UserFetchEvent(false);
                EventBus.getDefault().post(userFetchEvent);
            }
        }
        // Runs for every outcome, including a null response.
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
    }

    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response response) {//登录的数据加载
        // Stores the IM key, uid, IM uid and IM token from the login response, then clears
        // isLoggingIn. A LoginEvent carrying the response is sent only when the login intent asked
        // for one.
        String imToken = response.getImToken();
        String uid = response.getImUid();
        String id = response.getUid();
        String imAes = response.getImKey();
        Logger.log("uid:" + id);
        Logger.log("imUid:" + uid);
        AppGlobal.setImAppKey(imAes);
        AppGlobal.setUserAccount(id);
        AppGlobal.setImAccount(uid);
        AppGlobal.setImToken(imToken);
        isLoggingIn = false;
        if (needSendEvent) {
            LoginEvent event = new LoginEvent();
            event.setSuccess(true);
            event.setUserInfoResponse(response);
            EventBus.getDefault().post(event);
        }

        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }

    @Override
    public void onUserInfoV3Failed2(HttpResponse response) {//登录的数据加载
        // The flag is cleared before anything else. The code is read inside the try, so an
        // exception there skips the event but still lets the presenter be detached.
        isLoggingIn = false;
        try {
            int code = response.getCode();
            if (needSendEvent) {
                LoginEvent event = new LoginEvent();
                event.setSuccess(false);
                event.setCode(code);
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }

    @Override
    public void onUserInfoV3Failed(HttpResponse response) {
        // Code 1004 adds status 3, code 1012 adds status 4, and other codes add nothing. A
        // UserInfoPerfectEvent carrying the code is always sent.
        isFetchingUser = false;
        Logger.log("[User]getOwnUserInfo!!!!失败！！！！！！");
        int code = response.getCode();
        switch (code){
            case 1004:
                AppGlobal.addBanType(3);
                break;
            case 1012:
                AppGlobal.addBanType(4);
                break;
        }
        UserInfoPerfectEvent userInfoPerfectEvent = new UserInfoPerfectEvent();
        userInfoPerfectEvent.setCode(code);
        EventBus.getDefault().post(userInfoPerfectEvent);
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
    }

    @Override
    public void onBoostMeLoaded(BoostMeResponse response) {
        // The flag is cleared first. Only a non-null response stores the new boost count, start
        // and end times and sends a success event; with null, nothing is sent.
        isBoosting = false;
        if (response != null) {
            BoostMeEvent boostMeEvent = new BoostMeEvent();
            boostMeEvent.setSuccess(true);
            boostMeEvent.setBoostMeEndAt(response.getBoostMeEndAt());
            boostMeEvent.setBoostMeStartAt(response.getBoostMeStartAt());
            AppGlobal.setGetBoostCount(response.getBoostCount());
            AppGlobal.setBoostingTime(response.getBoostMeStartAt());
            AppGlobal.setBoostingEndTime(response.getBoostMeEndAt());
            EventBus.getDefault().post(boostMeEvent);
        }
        if (boostMePresenter != null) {
            boostMePresenter.detachView();
        }
    }

    @Override
    public void onBoostMeError(int errorCode, String msg) {
        // Boost failure clears the flag and sends a failed BoostMeEvent that carries the error
        // code.
        isBoosting = false;
        BoostMeEvent boostMeEvent = new BoostMeEvent();
        boostMeEvent.setCode(errorCode);
        boostMeEvent.setSuccess(false);
        EventBus.getDefault().post(boostMeEvent);
        if (boostMePresenter != null) {
            boostMePresenter.detachView();
        }
    }

    /**
     * Success path of a log report, matching onRequestError30 on the failure side.
     */
    @Override
    public void onCompleted() {
        if (logPresenter != null) {
            logPresenter.detachView();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lorsalin.hookup.service.action.login".equals(action)) {
                needSendEvent = intent.getBooleanExtra("is_need_send_event", false) || (isLoggingIn && needSendEvent);
                doLogin();
            } else if ("co.lorsalin.hookup.service.action.getownuserinfo".equals(action)) {
                boolean isNeedCover = intent.getBooleanExtra("is_need_cover", false);
                fetchOwnUserInfo(isNeedCover);
            } else if ("co.lorsalin.hookup.service.action.boostme".equals(action)) {
                doBoostMe();
            } else if ("co.lorsalin.hookup.service.action.log.report".equals(action)) {
                String event = intent.getStringExtra("log_event");
                String content = intent.getStringExtra("log_content");
                sendLogReport(event, content);
            } else if ("co.lorsalin.hookup.service.action.boosttipcheck".equals(action)) {
                checkBoostAgain();
            } else if ("co.lorsalin.hookup.service.action.offense_warning".equals(action)) {
                int id = intent.getIntExtra("id", -1);
                checkOffenseWarning(id);
            }
        }
    }

    /**
     * Written only when a login intent is handled and read by both login callbacks; while a login
     * is pending a later intent can only raise it, so an earlier request for an event is kept.
     */
    private boolean needSendEvent;

    private void checkOffenseWarning(int id) {
        // A negative id is ignored, which includes the -1 default used when the intent has no "id"
        // extra.
        if (id < 0) return;
        if (boostCheckPresenter == null) {
            boostCheckPresenter = new BoostCheckAgainPresenter(this);
        }
        BoostCheckAgainRequest boostCheckAgainRequest = new BoostCheckAgainRequest();
        // Sets the warning id on the same request type that checkBoostAgain uses, so the result
        // arrives in onSucceeded or onRequestError.
        boostCheckAgainRequest.setUserWaring(id);
        boostCheckPresenter.checkAgain(boostCheckAgainRequest);
    }
}
