/*
 * Holds the signed-in user's session, profile, location, filter, billing and UI flags as static
 * fields, each mirrored into key-value storage through PrefsHelper so every screen reads the same
 * values without passing them around. Most getters share one lazy pattern: while the field is
 * empty, zero or negative they reload it from storage under a fixed key, and otherwise they return
 * the cached field; setters write storage first and then the field. JSON-backed values (avatars,
 * voices, ban info, privacy settings, locations, SKU catalogs, purchase tokens) are kept as
 * strings, parsed into entity beans on every read and re-serialised by save helpers, so edits to a
 * returned bean persist only after a save call. A small Realm-backed list of recently recorded
 * chat texts lets isShortTimeDuplicate count repeated sends inside a two-minute window.
 * resetUserData writes blank or default values back over the account state.
 */
package co.lorsalin.hookup.app;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import co.lorsalin.hookup.data.prefs.PrefsHelper;
import co.lorsalin.hookup.entity.common.AttributionInfoBean;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ChatMsgRecordBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.RechargeEntity;
import co.lorsalin.hookup.entity.common.RechargeListEntity;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.realm.ChatMsgRecord;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.db.migration.UserRepository;
import app.res.DrawableIds;
import app.res.MiscRes;
import app.res.StringIds;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.util.DateUtils;
import app.util.DistanceUtils;
import app.util.LocaleInfo;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SentryReporter;

import config.ConfigSource;

/**
 * Declared abstract, and every member here is static, so the class is used only through static
 * calls and nothing shown needs an instance of it.
 */
public abstract class AppGlobal implements ConfigSource {

    /**
     * Each private field below caches one stored preference; most matching getters treat an empty
     * string, or a number of zero or less, as "not loaded yet" and reread storage, so a value that
     * is really stored as 0 or "" is fetched again on every call.
     */
    private static String fetchLikedMeLastId;
    private static String fetchMatchedLastId;
    /**
     * Starts at 0 and resetUserData writes -1; because getBannedType reloads while the value is 0
     * or less, both states send every call back to storage.
     */
    private static int bannedType;
    private static int guidePageShowVersion;
    private static boolean showExtraFlipGuide;
    /**
     * Concatenation of "[code]" tokens, for example "[5][9]", maintained by addBanType and
     * removeBanType; the brackets stop a lookup for "[1]" from matching inside "[10]" or "[19]".
     */
    private static String bannedTypeList;
    private static boolean showRefreshGuide;
    /**
     * Serialised BanInfoBean JSON holding the banned bio, questions and media URLs;
     * refreshBannedTypes derives bannedTypeList from it, but setBannedInfo does not trigger that
     * refresh by itself.
     */
    private static String bannedInfo;
    private static boolean showViewProfile;
    private static int unreadMsgCount;
    private static boolean showViewProfile1;
    private static int likeMeCountNew;
    private static boolean showViewProfile2;
    private static int matchedCountNew;
    private static long lastGetBoostTimestamp;
    private static boolean showViewProfile3;
    private static int flipsSimpleCount;
    private static boolean showViewProfile4;
    private static boolean rateAndReviewPageShow;
    /**
     * Raw, untyped list shared by reference; clearCardsGroup empties it in place and tolerates it
     * still being null.
     */
    public static List cardsGroupList;
    private static boolean showSendSuperFlipGuideDialog;
    private static boolean rateAndReviewDone;
    private static boolean showPhotoBannedGuide;
    private static int turnPeopleCount;
    private static boolean hasSendMsgInitiative;
    private static String userLevel;
    private static int likePeopleCount;
    private static long expiredAt;
    private static long expiredAtDisplay;
    private static boolean updatePurchaseSuccess;
    private static int vipProduct;
    private static long giveSuperFlipExpiredAt;
    /**
     * Deadline stored per account under "<account>_first_discount_tfc"; getFirstDiscountCountdown
     * subtracts System.currentTimeMillis() from it, so it is expected to be in milliseconds.
     */
    private static long firstDiscountTfc;
    private static boolean checkFlips;
    private static boolean hideSendTip;
    private static long createTime;
    private static String purchaseJson;
    private static String purchaseToken;
    /**
     * Public, so code can assign it directly, but only setScreenW also persists it; a direct
     * assignment is lost on restart and getScreenW then reads the stored value.
     */
    public static int screenW;
    /**
     * These four identifiers start as "" rather than null, so TextUtils.isEmpty checks on them are
     * safe before anything is loaded.
     */
    private static String clientId = "";
    private static String clientIdTemp = "";
    private static String appCenterInstallId = "";
    private static String firebaseToken = "";
    private static int themeMode;
    private static boolean needRefreshFirebaseToken;
    private static int unlockCount;
    public static String globalText;
    private static int unlockOrderCount;
    /**
     * Card dimensions are public fields like screenW; setCardW1 and setCardH1 persist them, and
     * the getters reload from storage only while the field is 0 or less.
     */
    public static int cardW1;
    public static int cardH1;
    public static UserBean currentUser;
    private static String configurations;
    public static boolean globalFlag;
    private static String passCode;
    private static String appLocaleLanguage;
    private static int filterDistance;
    private static UpgradeInfoBean upgradeInfo;
    private static int filterDistanceProgress;
    private static int distanceUnitType;
    private static int heightUnitType;
    public static boolean runtimeFlag;
    private static String userStatus;
    private static int userBoostTipStatus;
    private static boolean hasForceRefreshIdToken;
    private static long lastUnixServerTimestamp;
    private static long lastUnixSystemTimestamp;
    private static long markedTime;
    /**
     * In-memory only, never persisted; addToKeyList appends without checking for duplicates and
     * isInKeyList does a linear equals search.
     */
    private static List<String> keyList = new ArrayList<>();
    /**
     * In-memory only and consulted by isOnlineAccount; no method here removes entries, so it only
     * grows for the life of the process.
     */
    private static List<String> recentAccounts = new ArrayList<>();
    private static String userAccount = "";
    private static String accountText = "";
    private static long userMemberId = 0L;
    /**
     * Gender code handled by the label methods as 1, 2, 4, 8, 16 or 32; values below 1 make
     * getUserGender reread storage, which includes the -1 written by resetUserData.
     */
    private static int userGender = 0;
    private static int userAge = 0;
    private static int userHeightCm = 0;
    private static String userToken = "";
    private static String userIdToken = "";
    private static String sk = "";
    private static String firebaseUid = "";
    private static String imAccount = "";
    private static String imToken = "";
    /**
     * -1 marks "not loaded"; getRegisterStep rereads storage while the value is 0 or less, falling
     * back to -1 when nothing is stored.
     */
    private static int registerStep = -1;
    private static String locationCity = "";
    private static String locationRegion = "";
    private static String locationCountry = "";
    private static String locationCityCache = "";
    private static String locationRegionCache = "";
    private static String locationCountryCache = "";
    private static String locationAddress = "";
    private static String locationId = "";
    private static String locationLat = "";
    private static String locationLng = "";
    private static String locationLatCache = "";
    private static String locationLngCache = "";
    /**
     * Starts non-empty, so getIpAddress consults storage only after setIpAddress has stored an
     * empty value.
     */
    private static String ipAddress = "127.0.0.1";
    private static String userAvatar = "";
    private static String userAvatarThumb = "";
    private static String defColor = "";
    private static String bio = "";
    public static boolean sessionFlag = false;
    private static String birthday = "";
    private static String extraInfo = "";
    private static boolean getLocationOnce = false;
    private static int boostCount = 0;
    private static String showUid = "";
    /**
     * True until setFirstUnlock changes it; isFirstUnlock always rereads storage with the same
     * default of true.
     */
    private static boolean firstUnlock = true;
    /**
     * JSON of the local avatar list including local file paths; saveUserAvatarLocalList sorts
     * before writing it, while setUserAvatarLocal stores whatever string it is given.
     */
    public static String userAvatarLocal = "";
    public static String userLikedGender = "";
    /**
     * Three separate voice JSON strings: the server list read by getUserVoiceList, the local list
     * with file paths read by getUserVoiceLocal, and a cache whose first item
     * getUserVoiceLocalCache returns.
     */
    private static String userVoiceJson = "";
    private static String userVoiceLocal = "";
    private static String userVoiceLocalCache = "";
    public static String filterLikeGender = "";
    private static int filterAgeMin = 0;
    private static int filterAgeMax = 0;
    private static boolean filterRecentlyActive = false;
    private static boolean filterVerifiedOnly = false;
    /**
     * -1 until loaded; getFilterExpandDistance falls back to 1 when nothing is stored.
     */
    private static int filterExpandDistance = -1;
    private static int forYouLayoutStyle = 0;
    private static int extraTurn = 0;
    private static long pendingTime = 0L;
    private static boolean needShowFirstDiscountTipDlg = false;
    private static long showMsgSuperFlipExpiredAt = 0L;
    private static String rechargeList = "";
    private static String locationInfoList = "";
    private static String privacyConfig = "";
    private static String profileTask = "";
    private static int profileTaskProgress = 0;
    private static int pendingCount = 0;
    private static int cardsGroupTotalPage = 0;
    private static String cardsGroupShowedPage = "";
    public static boolean pendingFlag = false;
    public static boolean useRewind = false;
    /**
     * -1 until loaded; getPassCodeLockType falls back to 1, and getLockTimeMillis converts the
     * type into a delay.
     */
    private static int passCodeLockType = -1;
    private static boolean passCodeEnabled = false;
    private static String imAppKey = "";
    private static boolean checkAccount = false;
    public static boolean checkAccountFlag = false;
    private static boolean showMeOnLucky = false;
    private static boolean showPosition = false;
    private static boolean notifyNewMatch = false;
    private static boolean notifyNewLiked = false;
    private static boolean notifyMessage = false;
    private static boolean notifyProfile = false;
    /**
     * Defaults to true here, in isCheckIntoMe's sibling flag and in resetUserData, so both checks
     * start enabled.
     */
    private static boolean checkLikeMe = true;
    private static boolean checkIntoMe = true;
    private static boolean autoUpdateAddress = false;
    public static boolean defaultOnFlag = true;
    private static int rateValue = -1;
    private static int randomFlipSendMsgCount = 0;
    private static int pendingIndex = -1;
    private static long upgradeIgnoreExpireTime = 0L;
    private static int upgradeIgnoreBuildVersion = 0;
    private static boolean snapchatPhoto = false;
    private static int snapchatPhotoDur = 0;
    private static String likeMeLastId = "";
    private static String likeMeTopId = "";
    private static String matchLastId = "";
    private static String matchTopId = "";
    private static String cacheLikeMeIds = "";
    private static String cacheMatchIds = "";
    private static String verifyAvatar = "";
    private static String verifyInfo = "";
    /**
     * 0 or 1, written only by checkSystemDarkMode; getThemeModeResolved returns it when the stored
     * theme mode is 2, so it stays 0 until that check has run at least once.
     */
    private static int systemDarkMode = 0;
    private static boolean pendingToggle = false;
    private static boolean hasSendMsg = false;
    /**
     * Four separately stored SKU catalogs (regular, plan B, in-app, in-app boost), each cached as
     * the JSON produced by SkuListBean.getJsonStr and parsed again on each read.
     */
    private static String skuListJson = "";
    private static String skuPlanBListJson = "";
    private static String skuInappListJson = "";
    private static String skuInappBoostListJson = "";
    private static String pendingPayText = "";
    public static String extraText = "";
    public static boolean markFlag = false;
    public static boolean noticeFlag = false;
    public static int indexValue = -1;
    public static boolean toggleFlag = false;
    public static int counterValue = 0;
    private static boolean chatForbid = false;
    private static int chatForbidAction = 0;
    private static boolean chatForbidCopy = false;
    /**
     * Live list handed out by reference from getOnlineAccounts; addOnlineAccount keeps it free of
     * duplicates and removeOnlineAccount drops one entry.
     */
    private static List<String> onlineAccounts = new ArrayList<>();
    private static long waitForCheckTime = 0L;
    private static boolean hasCheckOnce = false;
    private static long boostingTime = 0L;
    private static long boostingEndTime = 0L;
    private static long extraTime = 0L;
    private static int boostPickCount = 0;
    public static String placeholderText = "?";
    /**
     * Thirty days in seconds: 30 × 86,400 = 2,592,000.
     */
    public static long thirtyDaysSeconds = 2592000L;
    /**
     * Recorded chat texts with their timestamps, appended in record order by recordScammerMessage
     * and seeded from Realm by checkScammerRecords; isShortTimeDuplicate prunes it and counts
     * identical texts.
     */
    public static List<ChatMsgRecordBean> chatMsgRecordList = new ArrayList<>();
    /**
     * Two minutes in milliseconds (120,000), used both to prune chatMsgRecordList and to choose
     * which Realm rows checkScammerRecords loads or deletes.
     */
    public static final Long duplicateWindowMs = 120000L;
    /**
     * Repeat threshold; -1 means unset, and the first record or check replaces it with a random
     * value from 5 to 10, because nextInt(6) yields 0 to 5 and 5 is added.
     */
    public static int duplicateCount = -1;
    /**
     * In-memory screen and session flags that screens set and read directly; all start false, 0 or
     * null on each process start. hasPassedMatches drives the passed-matches entry on the cards
     * and For You pages, forbiddenState holds the country-forbidden code (1 or 2) until handled,
     * and pendingNotificationMsg the push message type the splash hands to MainActivity.
     */
    public static boolean addressUpdateFinished, autoUpdateAddressFlag, boostFlag, chatVisible,
            deletingAccount, firebaseLoginPending, hasPassedMatches, isPlusEdition,
            payPageShowing, sessionSimpleEnabled;
    // Starts true like the For You list's own copy; false only while a location fetch runs.
    public static boolean locationFetchFinished = true;
    public static int forbiddenState, likedMeCount;
    public static String pendingNotificationMsg;
    private static boolean photoViewShowing;
    private static String showingMatchUid;

    /**
     * Picks preferred when it has text, else value when it has text, else fallback; note the
     * parameter order puts fallback first. Example: ("x", "", "p") gives "p", ("x", "v", "") gives
     * "v", ("x", "", "") gives "x".
     */
    public static String firstNonEmpty(String fallback, String value, String preferred) {

        if (!TextUtils.isEmpty(preferred)) {
            value = preferred;
        }
        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    /**
     * A cached progress of 0 or less counts as unset and is reloaded, with 159 returned when
     * nothing is stored; resetUserData writes 159 back explicitly.
     */
    public static int getFilterDistanceProgress() {

        if (filterDistanceProgress <= 0) {
            filterDistanceProgress = PrefsHelper.getInt2(AppApplication.getInstance(), "filter_distance_progress", 159);
        }
        return filterDistanceProgress;
    }

    /**
     * Reloads only while the cached flag is false, so once storage says true it stays true in
     * memory until setFirstDiscountTipDlg(false) runs. The key is prefixed with the current
     * account, giving each account its own flag; with no account the key begins with "_".
     */
    public static boolean hasNeedShowFirstDiscountTipDlg() {

        if (!needShowFirstDiscountTipDlg) {
            String key = getUserAccount();
            needShowFirstDiscountTipDlg = PrefsHelper.getBoolean2(AppApplication.getInstance(),
                    key + "_need_show_f_d_t_dlg", false);
        }
        return needShowFirstDiscountTipDlg;
    }

    /**
     * A cached value of 0 or less is treated as unset and reloaded, falling back to product 1 when
     * nothing is stored.
     */
    public static int getVipProduct() {

        if (vipProduct <= 0) {
            vipProduct = PrefsHelper.getInt2(AppApplication.getInstance(), "vip_product", 1);
        }
        return vipProduct;
    }

    /**
     * Ignores the cached field and rereads storage on every call, so the value always reflects the
     * last setShowSendSuperFlipGuideDialog write.
     */
    public static boolean isShowSendSuperFlipGuideDialog() {

        showSendSuperFlipGuideDialog = PrefsHelper.getBoolean2(AppApplication.getInstance(),
                "is_show_send_super_flip_guide_dialog", false);

        Logger.log("[ExtraTurn]sIsShowSendSuperFlipGuideDialog=" + showSendSuperFlipGuideDialog);

        return showSendSuperFlipGuideDialog;
    }

    /**
     * Persists the width so getCardW1 can restore it after a restart, when the public field is
     * back to 0.
     */
    public static void setCardW1(int cardW) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "card_w_1", cardW);
        cardW1 = cardW;
    }

    /**
     * Stored and cached together; isFirstUnlock rereads storage anyway, so the cached field is not
     * what callers see.
     */
    public static void setFirstUnlock(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_first_unlock", b);
        firstUnlock = b;
    }

    /**
     * Write-only counterpart of getPayStatisticTotal; there is no cached field, and every read
     * goes to storage.
     */
    public static void setPayStatisticTotal(int total) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "pay_statistic_total", total);
    }

    /**
     * Reads the server voice list and merges local file paths into it through
     * applyLocalMediaStatus; when no voice JSON is stored the list is null and nothing is written.
     */
    public static void refreshMediaStatus() {

        List<MediaBean> list = getUserVoiceList();
        applyLocalMediaStatus(list);
    }

    /**
     * Passes the raw stored birthday string straight to DateUtils.yearsSinceTimestamp, so its
     * format is whatever setBirthday last stored; getBirthday rereads storage on every call.
     */
    public static int getAgeFromBirthday() {

        String birthday = getBirthday();
        return DateUtils.yearsSinceTimestamp(birthday);
    }

    /**
     * A cached value of 0 or less, including the initial -1, triggers a reload that falls back to
     * 1.
     */
    public static int getFilterExpandDistance() {

        if (filterExpandDistance <= 0) {
            filterExpandDistance = PrefsHelper.getInt2(AppApplication.getInstance(), "filter_expand_distance", 1);
        }
        return filterExpandDistance;
    }

    /**
     * Reloads while empty; isPassCodeEnabled requires this to be non-empty in addition to the
     * enabled flag.
     */
    public static String getPassCode() {

        if (TextUtils.isEmpty(passCode)) {
            passCode = PrefsHelper.getString2(AppApplication.getInstance(), "pass_code", "");
        }
        return passCode;
    }

    /**
     * Returns null when no voice JSON is stored, but an empty list when JSON exists and
     * createMediaList returns null, so callers must handle both. Each call parses fresh beans, so
     * changes to them persist only through setUserVoiceList or setUserVoice.
     */
    public static List<MediaBean> getUserVoiceList() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userVoiceJson)) {
            userVoiceJson = PrefsHelper.getString2(AppApplication.getInstance(), "user_voice", "");
        }

        if (!TextUtils.isEmpty(userVoiceJson)) {
            list = new ArrayList<>();
            List<MediaBean> list1 = MediaBean.createMediaList(userVoiceJson);
            if (null != list1) {
                list.addAll(list1);
            }
        }
        return list;
    }

    /**
     * Always rereads storage, defaulting to false, so the cached field only mirrors the last read.
     */
    public static boolean isShowViewProfile() {

        showViewProfile = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_view_profile", false);
        return showViewProfile;
    }

    /**
     * Stored and cached; getChatForbidAction rereads storage on every call, defaulting to 0.
     */
    public static void setChatForbidAction(int value) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "chat_forbid_action", value);
        chatForbidAction = value;
    }

    /**
     * Persisted flag reset to false by resetUserData; no getter for it appears here, so only the
     * stored value and the field change.
     */
    public static void setGetLocationOnce(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_get_location_once", b);
        getLocationOnce = b;
    }

    public static void setPayStatisticList(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "pay_statistic_list", json);
    }

    /**
     * Marks every voice item with local status 10 and, where a local entry shares the URL, copies
     * that entry's local path; the merged list then replaces the stored local voice list. A null
     * or empty input writes nothing.
     */
    public static void applyLocalMediaStatus(List<MediaBean> list) {

        if (null != list && list.size() > 0) {
            List<MediaBean> percentList = getUserVoiceLocal();
            if (percentList != null) {
                for (MediaBean bean : list) {
                    bean.getId();
                    bean.getStatus();
                    String url = bean.getUrl();
                    // Status is set before the URL check, so items without a URL are also marked
                    // 10 and saved.
                    bean.setLocalStatus(10);
                    if (!TextUtils.isEmpty(url)) {
                        for (MediaBean percent : percentList) {
                            if (null != percent) {
                                String url2 = percent.getUrl();
                                // The inner loop has no break, so when several local entries share
                                // the URL the last one's path wins.
                                if (!TextUtils.isEmpty(url) && url.equals(url2)) {
                                    bean.setLocalPath(percent.getLocalPath());
                                }
                            }
                        }
                    }
                }
                AppGlobal.setUserVoiceLocalList(list);
            } else {
                if (list.size() > 0) {
                    for (MediaBean bean : list) {
                        if (null != bean) {
                            bean.setLocalStatus(10);
                        }
                    }
                    AppGlobal.setUserVoiceLocalList(list);
                }
            }
        }
    }

    /**
     * Not cached: every call reads storage and returns 0 if setAppBackgroundTime has never run.
     */
    public static long getAppBackgroundTime() {

        return PrefsHelper.getLong2(AppApplication.getInstance(), "app_background_time", 0L);
    }

    /**
     * Backed by a public field; a direct assignment is used as is, and storage is consulted only
     * while the field is empty.
     */
    public static String getFilterLikeGender() {

        if (TextUtils.isEmpty(filterLikeGender)) {
            filterLikeGender = PrefsHelper.getString2(AppApplication.getInstance(), "filter_like_gender", "");
        }
        return filterLikeGender;
    }

    /**
     * Maps a pass code lock type to a delay in milliseconds: type 1 gives 1, types 2 to 5 give one
     * to four minutes (type 3 → 2 × 60 × 1000 = 120,000), and any other type gives 0.
     */
    public static int getLockTimeMillis(int type) {

        int time = 0;
        switch (type) {
            case 1:
                time = 1;
                break;
            case 2:
                time = 60 * 1000;
                break;
            case 3:
                time = 2 * 60 * 1000;
                break;
            case 4:
                time = 3 * 60 * 1000;
                break;
            case 5:
                time = 4 * 60 * 1000;
                break;
        }
        return time;
    }

    /**
     * Parses the cache JSON and returns only its first item, or null when nothing is stored or the
     * parsed list is empty.
     */
    public static MediaBean getUserVoiceLocalCache() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userVoiceLocalCache)) {
            userVoiceLocalCache = PrefsHelper.getString2(AppApplication.getInstance(), "user_voice_local_cache", "");
        }

        if (!TextUtils.isEmpty(userVoiceLocalCache)) {
            list = new ArrayList<>();
            List<MediaBean> list1 = MediaBean.createMediaList(userVoiceLocalCache);
            if (null != list1) {
                list.addAll(list1);
            }
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isShowViewProfile1() {

        showViewProfile1 = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_view_profile_1", false);
        return true;
    }

    /**
     * Stored and cached; isChatForbidCopy rereads storage on every call, so the field here is just
     * a mirror.
     */
    public static void setChatForbidCopy(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "chat_forbid_copy", b);
        chatForbidCopy = b;
    }

    public static void setRateAndReviewDone(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_rate_and_review_done", b);
        rateAndReviewDone = b;
    }

    /**
     * In-memory only; the toggle returns to false on every process start.
     */
    public static void setPendingToggle(boolean b) {

        pendingToggle = b;
    }

    /**
     * Per-account setting read fresh on every call under "<account>_locale_language", defaulting
     * to "system"; with no account stored the key becomes "_locale_language", shared by every
     * signed-out state.
     */
    public static String getAppLocaleLanguage() {

        String key = getUserAccount();
        appLocaleLanguage = PrefsHelper.getString2(AppApplication.getInstance(), key + "_locale_language", "system");
        Logger.log("[Language]", "getAppLocaleLanguage:uid=" + key + ",sAppLocaleLanguage=" + appLocaleLanguage);
        return appLocaleLanguage;
    }

    /**
     * Reloads while empty; setFirebaseToken("") therefore forces a storage read on the next call,
     * which returns the stored empty value.
     */
    public static String getFirebaseToken() {

        if (TextUtils.isEmpty(firebaseToken)) {
            firebaseToken = PrefsHelper.getString2(AppApplication.getInstance(), "firebase_token", "");
        }
        return firebaseToken;
    }

    /**
     * Values of 0 or less, including the initial -1, are reloaded with 1 as the fallback;
     * resetUserData stores 1 as well.
     */
    public static int getPassCodeLockType() {

        if (passCodeLockType <= 0) {
            passCodeLockType = PrefsHelper.getInt2(AppApplication.getInstance(), "pass_code_lock_type", 1);
        }
        return passCodeLockType;
    }

    /**
     * Appends "?length=<n>" to the first local voice's best URL unless it is already there: best
     * URL "a/b.m4a" with length 12 gives "a/b.m4a?length=12". An empty best URL comes back
     * unchanged, and no local voice gives "". parseVoice splits the suffix off again.
     */
    public static String getFirstVoiceUrlWithLength() {

        List<MediaBean> list = getUserVoiceLocal();
        if (list != null && list.size() > 0) {
            MediaBean bean = list.get(0);
            if (null != bean) {
                int length = bean.getLength();
                String videoUrl = bean.getBestUrl();
                if (!TextUtils.isEmpty(bean.getBestUrl())
                        && !videoUrl.contains("?length=")) {
                    videoUrl = bean.getBestUrl() + "?length=" + length;
                }
                return videoUrl;
            }
        }
        return "";
    }

    public static boolean isShowViewProfile2() {

        showViewProfile2 = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_view_profile_2", false);
        return true;
    }

    /**
     * clientId and clientIdTemp are stored separately; resetUserData clears both to "".
     */
    public static void setClientId(String clientID) {

        PrefsHelper.putString2(AppApplication.getInstance(), "client_id", clientID);
        clientId = clientID;
    }

    public static void setRateAndReviewPageShow(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_rate_and_review_page_show", b);
        rateAndReviewPageShow = b;
    }

    /**
     * Stores the raw JSON; getPrivacyConfig parses it again on each read, and savePrivacyConfig is
     * the path that serialises a bean into it.
     */
    public static void setPrivacyConfig(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "privacy_config", json);
        privacyConfig = json;
    }

    /**
     * Returns the raw stored mode (default 2) without resolving 2 to the system setting; use
     * getThemeModeResolved or isDarkMode for the effective value.
     */
    public static int getThemeMode() {

        themeMode = PrefsHelper.getInt2(AppApplication.getInstance(), "theme_mode", 2);
        return themeMode;
    }

    /**
     * Reloads while empty, like the other identity strings.
     */
    public static String getFirebaseUid() {

        if (TextUtils.isEmpty(firebaseUid)) {
            firebaseUid = PrefsHelper.getString2(AppApplication.getInstance(), "firebase_uid", "");
        }
        return firebaseUid;
    }

    /**
     * Translates an unlock entry point code into a fixed name; codes with no case (4, 5, 22, 23,
     * 29, 32 and anything above 42) give "". Code 8 also depends on filterType: 1 or 2 give
     * "filters_age", 3 gives "filters_verified", anything else "". Codes 2 and 11 share
     * "read_receipts".
     */
    public static String getUnlockTypeName(int unlockType, int filterType) {

        String unlockTypeName = "";

        switch (unlockType) {
            case 1: {
                unlockTypeName = "liked_me";
                break;
            }
            case 2: {
                unlockTypeName = "read_receipts";
                break;
            }
            case 3: {
                unlockTypeName = "expired_chat";
                break;
            }
            case 6: {
                unlockTypeName = "unlimited_more_button";
                break;
            }
            case 7: {
                unlockTypeName = "unlimited_profile";
                break;
            }
            case 8: {
                switch (filterType) {
                    case 1:
                    case 2: {
                        unlockTypeName = "filters_age";
                        break;
                    }
                    case 3: {
                        unlockTypeName = "filters_verified";
                        break;
                    }
                }
                break;
            }
            case 9: {
                unlockTypeName = "change_privacy";
                break;
            }
            case 10: {
                unlockTypeName = "active_status";
                break;
            }
            case 11: {
                unlockTypeName = "read_receipts";
                break;
            }
            case 12: {
                unlockTypeName = "unlimited_chats";
                break;
            }
            case 13: {
                unlockTypeName = "unlimited_card";
                break;
            }
            case 14: {
                unlockTypeName = "get_elite_banner";
                break;
            }
            case 15: {
                unlockTypeName = "super_flips_icon";
                break;
            }
            case 16: {
                unlockTypeName = "super_flips_card";
                break;
            }
            case 17: {
                unlockTypeName = "super_flips_profile";
                break;
            }
            case 18: {
                unlockTypeName = "add_new_location";
                break;
            }
            case 19: {
                unlockTypeName = "Invisible_mode_age";
                break;
            }
            case 20: {
                unlockTypeName = "Invisible_mode_online_status";
                break;
            }
            case 21: {
                unlockTypeName = "Invisible_mode_who_can_find_you";
                break;
            }

            case 24: {
                unlockTypeName = "add_new_location_Cards";
                break;
            }
            case 25: {
                unlockTypeName = "Profile_Subscribe_to_Elite";
                break;
            }
            case 26: {
                unlockTypeName = "Chats_Subscribe_to_Elite";
                break;
            }
            case 27: {
                unlockTypeName = "Fiiters_Unlock_Advance_Fliters";
                break;
            }
            case 28: {
                unlockTypeName = "Invisible_mode_hide_kasual_elite";
                break;
            }
            case 30: {
                unlockTypeName = "Into_Me";
                break;
            }
            case 31: {
                unlockTypeName = "Invisible_mode_distance";
                break;
            }
            case 33: {
                unlockTypeName = "Super_flips_me";
                break;
            }
            case 34: {
                unlockTypeName = "Boosts_me";
                break;
            }
            case 35: {
                unlockTypeName = "super_flips_my_likes";
                break;
            }
            case 36: {
                unlockTypeName = "unblur_into_me";
                break;
            }
            case 37: {
                unlockTypeName = "online_chat";
                break;
            }
            case 38: {
                unlockTypeName = "boost_me";
                break;
            }
            case 39: {
                unlockTypeName = "boost_for_you";
                break;
            }
            case 40: {
                unlockTypeName = "boost_icon_crush";
                break;
            }
            case 41: {
                unlockTypeName = "boost_me_crush";
                break;
            }
            case 42: {
                unlockTypeName = "boost_chat";
                break;
            }
        }
        return unlockTypeName;
    }

    /**
     * Returns the first parsed local voice item, or null when the local list is missing or empty;
     * the bean is a fresh copy each call.
     */
    public static MediaBean getFirstVoice() {

        List<MediaBean> list = getUserVoiceLocal();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static boolean isShowViewProfile3() {

        showViewProfile3 = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_view_profile_3", false);
        return true;
    }

    /**
     * Temporary client id kept apart from clientId; both are cleared by resetUserData.
     */
    public static void setClientIdTemp(String cIdTemp) {

        PrefsHelper.putString2(AppApplication.getInstance(), "client_id_temp", cIdTemp);
        clientIdTemp = cIdTemp;
    }

    public static void setShowExtraFlipGuide(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_extra_flip_guide", b);
        showExtraFlipGuide = b;
    }

    /**
     * Stored and cached; addProfileTaskProgress calls this after clamping its running total to the
     * 0..100 range.
     */
    public static void setProfileTaskProgress(int v) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "profile_task_progress", v);
        profileTaskProgress = v;
    }

    /**
     * Reread and parsed on every call; the stored string comes from saveAttributionInfo, which
     * writes "" when serialisation produced nothing.
     */
    public static AttributionInfoBean getAttributionInfo() {

        String json = PrefsHelper.getString2(AppApplication.getInstance(), "attribution_info", "");
        Logger.log("[Appsflyer]", "getAttributionInfo info=" + json);
        return AttributionInfoBean.createBean(json);
    }

    /**
     * Positive while the deadline lies ahead, e.g. deadline = now + 60,000 gives 60,000; with no
     * deadline stored the result is 0 − now, a large negative number.
     */
    public static long getFirstDiscountCountdown() {

        long d = getFirstDiscountDeadline() - System.currentTimeMillis();
        Logger.log("[FirstDiscountTfc]getFirstDiscountCountdown" +
                " countdown=" + d);
        return d;
    }

    /**
     * Read from storage on every call with 0 as the fallback; there is no cached field.
     */
    public static int getPayStatisticTotal() {

        return PrefsHelper.getInt2(AppApplication.getInstance(), "pay_statistic_total", 0);
    }

    /**
     * Same null-versus-empty contract as getUserVoiceList, but for the local list that carries
     * file paths and local status.
     */
    public static List<MediaBean> getUserVoiceLocal() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userVoiceLocal)) {
            userVoiceLocal = PrefsHelper.getString2(AppApplication.getInstance(), "user_voice_local", "");
        }

        if (!TextUtils.isEmpty(userVoiceLocal)) {

            list = new ArrayList<>();
            List<MediaBean> list1 = MediaBean.createMediaList(userVoiceLocal);
            if (null != list1) {
                list.addAll(list1);
            }
        }
        return list;
    }

    /**
     * Unlike its numbered siblings this one returns the value just read from storage.
     */
    public static boolean isShowViewProfile4() {

        showViewProfile4 = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_view_profile_4", false);
        return showViewProfile4;
    }

    /**
     * Stored raw; getConfigurationsBean and getUserConfigurationBean parse it on each read, and an
     * empty value makes getConfigurationsBean use its built-in default.
     */
    public static void setConfigurations(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "configurations", json);
        configurations = json;
    }

    public static void setShowPhotoBannedGuide(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_photo_banned_guide", b);
        showPhotoBannedGuide = b;
    }

    /**
     * Raw ProfileTaskBean JSON; saveProfileTask and setProfileTaskCode are the bean-based writers.
     */
    public static void setProfileTask(String task) {

        PrefsHelper.putString2(AppApplication.getInstance(), "profile_task", task);
        profileTask = task;
    }

    /**
     * Maps one of twelve base avatar colours to a fixed two-stop gradient. Matching is exact and
     * case-sensitive, so an upper-case spelling falls to the default pair, and empty or null input
     * is swapped for a word that matches no case.
     */
    public static int[] getColorGradient(String colorName) {

        if (TextUtils.isEmpty(colorName)) {
            colorName = "color";
        }
        int[] a = new int[2];
        switch (colorName) {
            case "#58ddb0": {
                a[0] = Color.parseColor("#bfe184");
                a[1] = Color.parseColor("#9defed");
                break;
            }
            case "#4cd1f7": {
                a[0] = Color.parseColor("#afb1fc");
                a[1] = Color.parseColor("#f097fd");
                break;
            }
            case "#94c4fe": {
                a[0] = Color.parseColor("#f385bd");
                a[1] = Color.parseColor("#f4d09a");
                break;
            }
            case "#999bf1": {
                a[0] = Color.parseColor("#e8a2fd");
                a[1] = Color.parseColor("#b5f9be");
                break;
            }
            case "#9cdc6d": {
                a[0] = Color.parseColor("#e9a5f5");
                a[1] = Color.parseColor("#f5e185");
                break;
            }
            case "#b88df4": {
                a[0] = Color.parseColor("#fd9e9e");
                a[1] = Color.parseColor("#e0a5fd");
                break;
            }
            case "#e582fa": {
                a[0] = Color.parseColor("#bde984");
                a[1] = Color.parseColor("#b0b2fd");
                break;
            }
            case "#dbd540": {
                a[0] = Color.parseColor("#a6a4f5");
                a[1] = Color.parseColor("#aee1fc");
                break;
            }
            case "#f7d112": {
                a[0] = Color.parseColor("#fda7f4");
                a[1] = Color.parseColor("#8edbfd");
                break;
            }
            case "#f982d0": {
                a[0] = Color.parseColor("#aef3d5");
                a[1] = Color.parseColor("#fdabac");
                break;
            }
            case "#ff995d": {
                a[0] = Color.parseColor("#e3e06f");
                a[1] = Color.parseColor("#f8a680");
                break;
            }
            case "#ff8e8e": {
                a[0] = Color.parseColor("#b6b3fc");
                a[1] = Color.parseColor("#6ce8d2");
                break;
            }
            default: {
                a[0] = Color.parseColor("#ececec");
                a[1] = Color.parseColor("#ececec");
                break;
            }
        }
        return a;
    }

    /**
     * Per-account deadline; once a positive value is cached it is not reread, even if the current
     * account changes, until setFirstDiscountTfc replaces it.
     */
    public static long getFirstDiscountDeadline() {

        if (firstDiscountTfc <= 0) {
            String key = getUserAccount();
            firstDiscountTfc = PrefsHelper.getLong2(AppApplication.getInstance(), key + "_first_discount_tfc", 0L);
        }
        return firstDiscountTfc;
    }

    /**
     * Read from storage on every call; setPayStatisticList is the only writer here.
     */
    public static String getPayStatisticList() {

        return PrefsHelper.getString2(AppApplication.getInstance(), "pay_statistic_list", "");
    }

    /**
     * Undoes the "?length=" suffix: "u?length=12" becomes url "u" with play time 12. The marker is
     * swapped for "#" before splitting, so a URL that already contains "#" is cut there. A
     * non-numeric length is logged and play time stays unset; empty input returns null.
     */
    public static VoiceBean parseVoice(String voiceStr) {

        if (!TextUtils.isEmpty(voiceStr)) {
            VoiceBean bean = new VoiceBean();
            bean.setUrl(voiceStr);
            String[] array = voiceStr.replace("?length=", "#").split("#");
            if (array.length > 0) {
                String url = array[0];
                bean.setUrl(url);
                if (array.length > 1) {
                    String length = array[1];
                    try {
                        bean.setPlayTime(Integer.valueOf(length));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bean;
        }
        return null;
    }

    /**
     * Server flags and codes use 1 for yes (more pages, selected, enabled), as gender code 1 is
     * the female code in this class.
     */
    public static boolean intToBoolean(int value) {

        return 1 == value;
    }

    /**
     * Stored under "<account>_create_time", so the current account must be set before this runs;
     * isOverOneDay measures elapsed time from this value.
     */
    public static void setCreateTime(long create_time) {

        String key = getUserAccount();
        PrefsHelper.putLong2(AppApplication.getInstance(), key + "_create_time", create_time);
        createTime = create_time;
        Logger.log("CreateTime=" + createTime);
    }

    public static void setShowRefreshGuide(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_refresh_guide_new", b);
        showRefreshGuide = b;
    }

    /**
     * Stored with the purchase token below; both reload lazily while empty.
     */
    public static void setPurchaseJson(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "purchase_json", json);
        purchaseJson = json;
    }

    /**
     * Pairs of base colours share one face drawable (six faces for twelve colours), and unmatched
     * or empty input falls back to def_face_1; getDefFaceDrawableMale and getDefFaceDrawableSmall
     * use the identical pairing with their own drawable variants.
     */
    public static int getDefFaceDrawable(String colorName) {

        if (TextUtils.isEmpty(colorName)) {
            colorName = "color";
        }
        int drawable;
        switch (colorName) {
            case "#58ddb0":
            case "#ff995d": {
                drawable = DrawableIds.def_face_5;
                break;
            }
            case "#4cd1f7":
            case "#94c4fe": {
                drawable = DrawableIds.def_face_6;
                break;
            }
            case "#999bf1":
            case "#ff8e8e": {
                drawable = DrawableIds.def_face_3;
                break;
            }
            case "#9cdc6d":
            case "#dbd540": {
                drawable = DrawableIds.def_face_4;
                break;
            }
            case "#b88df4":
            case "#f982d0": {
                drawable = DrawableIds.def_face_1;
                break;
            }
            case "#e582fa":
            case "#f7d112": {
                drawable = DrawableIds.def_face_2;
                break;
            }
            default: {
                drawable = DrawableIds.def_face_1;
                break;
            }
        }
        return drawable;
    }

    /**
     * Always rereads storage, defaulting to 0, so setForYouLayoutStyle takes effect on the next
     * call.
     */
    public static int getForYouLayoutStyle() {

        forYouLayoutStyle = PrefsHelper.getInt2(AppApplication.getInstance(), "for_you_layout_style", 0);
        return forYouLayoutStyle;
    }

    /**
     * Parses the stored JSON on every call; the result may be null when nothing usable is stored,
     * which savePrivacyItem and isSensitiveContentOn handle by creating a default bean.
     */
    public static PrivacyConfigBean getPrivacyConfig() {

        String json = getPrivacyConfigJson();
        return PrivacyConfigBean.createPrivacyConfigBean(json);
    }

    /**
     * Values of 0 or less count as unset, so a stored 0 is reread on every call.
     */
    public static long getWaitForCheckTime() {

        if (waitForCheckTime <= 0) {
            waitForCheckTime = PrefsHelper.getLong2(AppApplication.getInstance(), "wait_for_check_time", 0L);
        }
        return waitForCheckTime;
    }

    public static boolean isStringOne(String value) {

        return "1".equals(value);
    }

    /**
     * In-memory only; getPendingPayText returns the same field and nothing is persisted.
     */
    public static void setPendingPayText(String text) {
        AppGlobal.pendingPayText = text;
    }

    /**
     * Persists and caches the flag; the getter ignores the cache and reads storage again.
     */
    public static void setShowSendSuperFlipGuideDialog(boolean is) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_send_super_flip_guide_dialog", is);
        showSendSuperFlipGuideDialog = is;

        Logger.log("[ExtraTurn]setIsShowSendSuperFlipGuideDialog=" + showSendSuperFlipGuideDialog);
    }

    /**
     * Cached after writing so getPurchaseToken skips storage until the field is emptied.
     */
    public static void setPurchaseToken(String token) {

        PrefsHelper.putString2(AppApplication.getInstance(), "purchase_token", token);
        purchaseToken = token;
    }

    /**
     * Male variant of getDefFaceDrawable with the same colour pairs and the same def_face_1
     * fallback.
     */
    public static int getDefFaceDrawableMale(String colorName) {

        if (TextUtils.isEmpty(colorName)) {
            colorName = "color";
        }
        int drawable;
        switch (colorName) {
            case "#58ddb0":
            case "#ff995d": {
                drawable = DrawableIds.def_face_5_m;
                break;
            }
            case "#4cd1f7":
            case "#94c4fe": {
                drawable = DrawableIds.def_face_6_m;
                break;
            }
            case "#999bf1":
            case "#ff8e8e": {
                drawable = DrawableIds.def_face_3_m;
                break;
            }
            case "#9cdc6d":
            case "#dbd540": {
                drawable = DrawableIds.def_face_4_m;
                break;
            }
            case "#b88df4":
            case "#f982d0": {
                drawable = DrawableIds.def_face_1_m;
                break;
            }
            case "#e582fa":
            case "#f7d112": {
                drawable = DrawableIds.def_face_2_m;
                break;
            }
            default: {
                drawable = DrawableIds.def_face_1_m;
                break;
            }
        }
        return drawable;
    }

    /**
     * Same code table as getOrientationLabel but returns fixed English keys instead of localised
     * strings. Codes are single bit values, so a combined value such as 3 matches no case and
     * gives "".
     */
    public static String getUserOrientationLabel() {

        String label = "";
        int code = getUserGender();
        switch (code) {
            case 1: {
                label = "woman";//女性
                break;
            }
            case 2: {
                label = "man";//男性
                break;
            }
            case 4: {
                label = "women_and_man_couple";//男女双方
                break;
            }
            case 8: {
                label = "women_and_woman_couple";//双女
                break;
            }
            case 16: {
                label = "man_and_man_couple";//双男
                break;
            }
            case 32: {
                label = "trans";//TRANS
                break;
            }
        }
        return label;
    }

    /**
     * Returns the raw JSON, reloading while empty; getPrivacyConfig is the parsed form.
     */
    public static String getPrivacyConfigJson() {

        if (TextUtils.isEmpty(privacyConfig)) {
            privacyConfig = PrefsHelper.getString2(AppApplication.getInstance(), "privacy_config", "");
        }
        return privacyConfig;
    }

    /**
     * True whenever the token string is non-empty; removeBanType stores "" once the last token is
     * stripped, so this then returns false.
     */
    public static boolean hasAnyBannedType() {

        String list = getBannedTypeList();
        return !TextUtils.isEmpty(list);
    }

    /**
     * Reloads only while false, so once true is read it stays true in memory until
     * setUseRewind(false).
     */
    public static boolean isUseRewind() {

        if (!useRewind) {
            useRewind = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_use_rewind", false);
        }
        return useRewind;
    }

    /**
     * Pairs with setUpgradeIgnoreExpireTime; both are persisted and cached.
     */
    public static void setUpgradeIgnoreBuildVersion(int versionCode) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "upgrade_ignore_build_version", versionCode);
        upgradeIgnoreBuildVersion = versionCode;
    }

    public static void setShowViewProfile(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_view_profile", b);
        showViewProfile = b;
    }

    /**
     * Only Integer.MAX_VALUE itself is rejected; every smaller value, negatives included, is
     * stored and cached.
     */
    public static void setRandomFlipSendMsgCount(int count) {

        if (count < Integer.MAX_VALUE) {
            PrefsHelper.putInt2(AppApplication.getInstance(), "random_flip_send_msg_count", count);
            randomFlipSendMsgCount = count;
            Logger.log("[RATE]当前累计RandomFlip发送用户：" + count);
        }
    }

    /**
     * Small-size variant of getDefFaceDrawable with the same colour pairs and the def_face_1_s
     * fallback.
     */
    public static int getDefFaceDrawableSmall(String colorName) {

        if (TextUtils.isEmpty(colorName)) {
            colorName = "color";
        }
        int drawable;
        switch (colorName) {
            case "#58ddb0":
            case "#ff995d": {
                drawable = DrawableIds.def_face_5_s;
                break;
            }
            case "#4cd1f7":
            case "#94c4fe": {
                drawable = DrawableIds.def_face_6_s;
                break;
            }
            case "#999bf1":
            case "#ff8e8e": {
                drawable = DrawableIds.def_face_3_s;
                break;
            }
            case "#9cdc6d":
            case "#dbd540": {
                drawable = DrawableIds.def_face_4_s;
                break;
            }
            case "#b88df4":
            case "#f982d0": {
                drawable = DrawableIds.def_face_1_s;
                break;
            }
            case "#e582fa":
            case "#f7d112": {
                drawable = DrawableIds.def_face_2_s;
                break;
            }
            default: {
                drawable = DrawableIds.def_face_1_s;
                break;
            }
        }
        return drawable;
    }

    /**
     * Localised labels for the same single-bit codes; any other code, including combinations,
     * gives "".
     */
    public static String getOrientationLabel(int code) {

        String label = "";

        switch (code) {
            case 1: {
                label = ResourceUtils.getString(StringIds.woman);//女性
                break;
            }
            case 2: {
                label = ResourceUtils.getString(StringIds.man);//男性
                break;
            }
            case 4: {
                label = ResourceUtils.getString(StringIds.couple_wm);//男女双方
                break;
            }
            case 8: {
                label = ResourceUtils.getString(StringIds.couple_ww);//双女
                break;
            }
            case 16: {
                label = ResourceUtils.getString(StringIds.couple_mm);//双男
                break;
            }
            case 32: {
                label = ResourceUtils.getString(StringIds.t);//TRANS
                break;
            }
        }
        return label;
    }

    /**
     * Parses the stored JSON each time; isProfileComplete and setProfileTaskCode both start from
     * this fresh copy.
     */
    public static ProfileTaskBean getProfileTask() {

        String json = getProfileTaskJson();
        return ProfileTaskBean.createProfileTaskBean(json);
    }

    /**
     * Reloads only while false; once forbidden is read it stays cached until
     * setChatForbidFlag(false).
     */
    public static boolean isChatForbidFlag() {

        if (!chatForbid) {
            chatForbid = PrefsHelper.getBoolean2(AppApplication.getInstance(), "chat_forbid", false);
        }
        return chatForbid;
    }

    /**
     * The level is kept as a string, so only the exact text "1" counts; getUserLevelValue falls
     * back to "0".
     */
    public static boolean isUserLevelOne() {

        String level = getUserLevelValue();
        return "1".equals(level);
    }

    public static void setUpgradeIgnoreExpireTime(long expireTime) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "upgrade_ignore_expire_time", expireTime);
        upgradeIgnoreExpireTime = expireTime;
    }

    public static void setShowViewProfile1(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_view_profile_1", b);
        showViewProfile1 = b;
    }

    /**
     * Stored and cached, though no getter for it appears here.
     */
    public static void setRateValue(int v) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "rate_value", v);
        rateValue = v;
    }

    /**
     * Server-side avatar list, distinct from the local list; returns null when nothing is stored
     * and an empty list when the JSON parses to null.
     */
    public static List<MediaBean> getUserAvatarList() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = PrefsHelper.getString2(AppApplication.getInstance(), "user_avatar", "");
        }

        if (!TextUtils.isEmpty(userAvatar)) {
            list = new ArrayList<>();
            List<MediaBean> list1 = MediaBean.createMediaList(userAvatar);
            if (null != list1) {
                list.addAll(list1);
            }
        }
        return list;
    }

    /**
     * String-keyed twin of getOrientationLabel: "1", "2", "4", "8", "16", "32" map to localised
     * labels, while empty or unknown input gives "".
     */
    public static String getGenderLabel(String code) {

        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String label = "";

        switch (code) {
            case "1": {
                label = ResourceUtils.getString(StringIds.woman);
                break;
            }
            case "2": {
                label = ResourceUtils.getString(StringIds.man);
                break;
            }
            case "4": {
                label = ResourceUtils.getString(StringIds.couple_wm);
                break;
            }
            case "8": {
                label = ResourceUtils.getString(StringIds.couple_ww);
                break;
            }
            case "16": {
                label = ResourceUtils.getString(StringIds.couple_mm);
                break;
            }
            case "32": {
                label = ResourceUtils.getString(StringIds.t);
                break;
            }
        }
        return label;
    }

    /**
     * Always rereads storage, which also refreshes the field that addProfileTaskProgress adds to.
     */
    public static int getProfileTaskProgress() {

        profileTaskProgress = PrefsHelper.getInt2(AppApplication.getInstance(), "profile_task_progress", 0);
        return profileTaskProgress;
    }

    /**
     * Login state is inferred solely from a non-empty stored account; resetUserData's
     * setUserAccount("") is what makes this false.
     */
    public static boolean isLoggedIn() {

        String key = getUserAccount();
        return !TextUtils.isEmpty(key);
    }

    public static boolean isStringOneArg(String is) {

        return "1".equals(is);
    }

    public static void setDefColor(String c) {

        PrefsHelper.putString2(AppApplication.getInstance(), "def_color", c);
        defColor = c;
    }

    public static void setShowViewProfile2(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_view_profile_2", b);
        showViewProfile2 = b;
    }

    /**
     * Serialises the entity and stores it through setRechargeListJson, replacing the whole stored
     * list.
     */
    public static void setRechargeList(RechargeListEntity entity) {

        String rechargeJson = RechargeListEntity.getJsonStr(entity);
        setRechargeListJson(rechargeJson);
    }

    /**
     * Uses the server avatar list, not the local one, and returns "" when there is no first item.
     */
    public static String getFirstAvatarFullUrl() {

        String avatar = "";
        List<MediaBean> medias = getUserAvatarList();
        if (medias != null && medias.size() > 0) {
            MediaBean bean = medias.get(0);
            if (null != bean) {
                avatar = bean.getFullUrl();
            }
        }
        return avatar;
    }

    /**
     * Localised gender labels keyed by the same single-bit codes; unknown codes give "".
     */
    public static String getGenderLabelByCode(int code) {

        String label = "";

        switch (code) {
            case 1: {
                label = ResourceUtils.getString(StringIds.gender_women);//女性
                break;
            }
            case 2: {
                label = ResourceUtils.getString(StringIds.gender_men);//男性
                break;
            }
            case 4: {
                label = ResourceUtils.getString(StringIds.gender_couple_wm);//男女双方
                break;
            }
            case 8: {
                label = ResourceUtils.getString(StringIds.gender_couple_ww);//双女
                break;
            }
            case 16: {
                label = ResourceUtils.getString(StringIds.gender_couple_mm);//双男
                break;
            }
            case 32: {
                label = ResourceUtils.getString(StringIds.gender_t);//TRANS
                break;
            }
        }
        return label;
    }

    /**
     * Reloads while empty; setProfileTask and saveProfileTask are the writers.
     */
    public static String getProfileTaskJson() {

        if (TextUtils.isEmpty(profileTask)) {
            profileTask = PrefsHelper.getString2(AppApplication.getInstance(), "profile_task", "");
        }
        return profileTask;
    }

    /**
     * True only for banned types 1 or 9; the brackets keep codes like 19 from matching "[9]".
     */
    public static boolean isBannedPhotoOrVideo() {

        String list = getBannedTypeList();
        if (!TextUtils.isEmpty(list)) {
            if (list.contains("[1]")
                    || list.contains("[9]")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the gender through getUserGender, which logs and may reload storage on each call.
     */
    public static boolean isFemaleUser() {

        int gender = getUserGender();
        return 1 == gender;
    }

    public static void setDistanceUnitType(int type) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "distance_unit_type", type);
        distanceUnitType = type;
    }

    public static void setShowViewProfile3(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_view_profile_3", b);
        showViewProfile3 = b;
    }

    /**
     * Writes the recharge JSON and caches it; getRechargeList reparses it on every read.
     */
    public static void setRechargeListJson(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "recharge_list", json);
        rechargeList = json;
    }

    /**
     * Takes the first item of the local list, which getUserAvatarLocalList has already filtered to
     * items with a best URL.
     */
    public static String getFirstAvatarBestUrl() {

        String avatar = "";
        List<MediaBean> medias = getUserAvatarLocalList();
        if (medias != null && medias.size() > 0) {
            MediaBean bean = medias.get(0);
            if (null != bean) {
                avatar = bean.getBestUrl();
            }
        }
        return avatar;
    }

    /**
     * Same table as getGenderLabelByCode keyed by string; empty or unknown input gives "".
     */
    public static String getGenderLabelString(String sex) {

        if (TextUtils.isEmpty(sex)) {
            return "";
        }
        String label = "";
        switch (sex) {
            case "1": {
                label = ResourceUtils.getString(StringIds.gender_women);
                break;
            }
            case "2": {
                label = ResourceUtils.getString(StringIds.gender_men);
                break;
            }
            case "4": {
                label = ResourceUtils.getString(StringIds.gender_couple_wm);
                break;
            }
            case "8": {
                label = ResourceUtils.getString(StringIds.gender_couple_ww);
                break;
            }
            case "16": {
                label = ResourceUtils.getString(StringIds.gender_couple_mm);
                break;
            }
            case "32": {
                label = ResourceUtils.getString(StringIds.gender_t);
                break;
            }
        }
        return label;
    }

    /**
     * Reloads while empty; setPurchaseJson caches whatever it writes.
     */
    public static String getPurchaseJson() {

        if (TextUtils.isEmpty(purchaseJson)) {
            purchaseJson = PrefsHelper.getString2(AppApplication.getInstance(), "purchase_json", "");
        }
        return purchaseJson;
    }

    /**
     * True for level "1" users or gender code 1; isFemaleWithoutLevelOne is the complementary
     * female-only case.
     */
    public static boolean isLevelOneOrFemale() {

        return isUserLevelOne() || isFemaleUser();
    }

    /**
     * Splits banned media URLs by type, 1 into avatar and 3 into audio, dropping other types and
     * empty URLs. Only the media part of the stored ban info is replaced, so the bio and questions
     * already stored are kept. A null or empty input stores a BanMediasBean with neither list set.
     */
    public static void saveBanMedias(List<MediaBean> list) {

        if (null == list) {
            list = new ArrayList<>();
        }
        BanMediasBean mediasBean = new BanMediasBean();
        if (list.size() > 0) {
            List<String> avatar = new ArrayList<>();
            List<String> audio = new ArrayList<>();
            for (MediaBean media : list) {
                if (null != media) {
                    int type = media.getType();
                    String url = media.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        switch (type) {
                            case 1: {
                                avatar.add(url);
                                break;
                            }
                            case 3: {
                                audio.add(url);
                                break;
                            }
                        }
                    }
                }
            }
            mediasBean.setAvatar(avatar);
            mediasBean.setAudio(audio);
        }
        BanInfoBean infoBean = getBanInfo();
        if (infoBean == null) {
            infoBean = new BanInfoBean();
        }
        infoBean.setBanMedias(mediasBean);
        String json = BanInfoBean.getJsonStr(infoBean);
        AppGlobal.setBannedInfo(json);
    }

    /**
     * In-memory only; the flag is not written to storage.
     */
    public static void setHasSendMsg(boolean hasSendMsg) {

        AppGlobal.hasSendMsg = hasSendMsg;
    }

    public static void setShowViewProfile4(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_show_view_profile_4", b);
        showViewProfile4 = b;
    }

    /**
     * Stored and cached; getRegisterStep treats 0 and below as unset, so the 0 written by
     * resetUserData is reread on every call.
     */
    public static void setRegisterStep(int nextStep) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "register_step", nextStep);
        registerStep = nextStep;
    }

    /**
     * Parses the local avatar JSON, drops entries without a best URL, and numbers positions from 1
     * in stored order, so positions are always dense: three valid items get 1, 2, 3 even if an
     * invalid one sat between them. Returns null when nothing is stored.
     */
    public static List<MediaBean> getUserAvatarLocalList() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userAvatarLocal)) {
            userAvatarLocal = PrefsHelper.getString2(AppApplication.getInstance(), "user_avatar_local", "");
        }

        if (!TextUtils.isEmpty(userAvatarLocal)) {
            list = new ArrayList<>();
            List<MediaBean> list1 = filterValidMedia(MediaBean.createMediaList(userAvatarLocal));
            if (null != list1) {
                for (int i = 0; i < list1.size(); i++) {
                    MediaBean bean = list1.get(i);
                    if (null != bean) {
                        bean.setPosition(i + 1);
                    }
                }
                list.addAll(list1);
            }
        }
        return list;
    }

    /**
     * Values of 0 or less count as unset and are reread, falling back to 0.
     */
    public static long getGiveSuperFlipExpiredAt() {

        if (giveSuperFlipExpiredAt <= 0) {
            giveSuperFlipExpiredAt = PrefsHelper.getLong2(AppApplication.getInstance(), "give_super_flip_expired_at", 0L);
        }
        return giveSuperFlipExpiredAt;
    }

    public static String getPurchaseToken() {

        if (TextUtils.isEmpty(purchaseToken)) {
            purchaseToken = PrefsHelper.getString2(AppApplication.getInstance(), "purchase_token", "");
        }
        return purchaseToken;
    }

    /**
     * Loads Realm rows newer than now − 120,000 ms into chatMsgRecordList and deletes older rows,
     * in one synchronous transaction on the default Realm, which is closed in finally. Loaded rows
     * are appended to whatever the list already holds.
     */
    public static void checkScammerRecords() {
        Realm realm = Realm.getDefaultInstance();
        try {
            if (chatMsgRecordList == null) {
                chatMsgRecordList = new ArrayList<>();
            }
            // Picks the random repeat threshold (5 to 10) once per process if recordScammerMessage
            // has not already done so.
            if (duplicateCount <= 0) {
                duplicateCount = new Random().nextInt(6) + 5;
            }
            // Both the query and the deletion use this cutoff; a row exactly at the cutoff matches
            // neither greaterThan nor lessThan and is left in place.
            long timestamp = System.currentTimeMillis() - duplicateWindowMs;
            Logger.log("[CheckScammer]", "初始化消息记录列表！查询时间戳大于" + DateUtils.formatTimestamp(timestamp) + "的数据！");
            Logger.log("[CheckScammer]", "duplicateCount=" + duplicateCount);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    try {
                        // copyFromRealm detaches the rows so their beans outlive the transaction
                        // and the Realm instance closed below.
                        List<ChatMsgRecord> listNeedIn = r.copyFromRealm(r.where(ChatMsgRecord.class)
                                .greaterThan("timestamp", timestamp)
                                .findAll());
                        for (ChatMsgRecord msgNeedIn : listNeedIn) {
                            ChatMsgRecordBean msgBean = msgNeedIn.asToChatMsgRecordBean();
                            chatMsgRecordList.add(msgBean);
                            Logger.log("[CheckScammer]", "word=" + msgBean.getText() + ",time=" + DateUtils.formatTimestamp(msgBean.getTimestamp()));
                        }
                        Logger.log("[CheckScammer]", "删除时间超过2分钟的数据！");
                        RealmResults<ChatMsgRecord> aListNeedCheckOut = r.where(ChatMsgRecord.class)
                                .lessThan("timestamp", timestamp)
                                .findAll();
                        for (ChatMsgRecord msgNeedOut : aListNeedCheckOut) {
                            ChatMsgRecordBean msgBean = msgNeedOut.asToChatMsgRecordBean();
                            Logger.log("[CheckScammer]", "删除word=" + msgBean.getText() + ",time=" + DateUtils.formatTimestamp(msgBean.getTimestamp()));
                        }
                        // Removes every row older than the window; the loop above only logs them
                        // first.
                        aListNeedCheckOut.deleteAllFromRealm();
                        Logger.log("[CheckScammer]", "初始化消息记录列表完成！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Loads the current privacy config (or a new default bean), sets one field by key and saves
     * the whole bean; an unknown key still re-saves the config unchanged, and an empty key returns
     * without writing.
     */
    public static void savePrivacyItem(String objKey, int value) {

        if (TextUtils.isEmpty(objKey)) {
            return;
        }
        PrivacyConfigBean configBean = getPrivacyConfig();
        if (null == configBean) {
            configBean = new PrivacyConfigBean();
        }
        switch (objKey) {
            case "SENSITIVE_CONTENT": {
                configBean.setSENSITIVE_CONTENT(value);
                break;
            }
            case "AGE": {
                configBean.setAGE(value);
                break;
            }
            case "PROFILE": {
                configBean.setPROFILE(value);
                break;
            }
            case "ONLINE_STATUS": {
                configBean.setONLINE_STATUS(value);
                break;
            }
            case "DISTANCE": {
                configBean.setDISTANCE(value);
                break;
            }
            case "HIDE_ELITE": {
                configBean.setHIDE_ELITE(value);
                break;
            }
        }
        savePrivacyConfig(configBean);
    }

    /**
     * Stored and cached; isNotifyMessageEnabled rereads storage with true as its default.
     */
    public static void setNotifyMessageEnabled(boolean notifyMessageEnabled) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "enabled_notify_message", notifyMessageEnabled);
        notifyMessage = notifyMessageEnabled;
    }

    public static void setSnapchatPhoto(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_snapchat_photo", b);
        snapchatPhoto = b;
    }

    /**
     * Cleared by resetUserData together with the other session tokens.
     */
    public static void setSk(String sk) {

        PrefsHelper.putString2(AppApplication.getInstance(), "sk", sk);
        AppGlobal.sk = sk;
    }

    /**
     * Narrows the local avatar list again to items whose raw URL is non-empty; the result is never
     * null, and the getStatus and getLocalStatus calls do not affect it.
     */
    public static List<MediaBean> getValidAvatarList() {

        List<MediaBean> list = getUserAvatarLocalList();
        List<MediaBean> resultList = new ArrayList<>();
        if (null != list) {
            for (MediaBean bean : list) {
                if (null != bean) {
                    String url = bean.getUrl();
                    bean.getStatus();
                    bean.getLocalStatus();
                    if (!TextUtils.isEmpty(url)) {
                        resultList.add(bean);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Reads the key from string resources on every call; the buffer just copies that one value.
     */
    public static String getGoogleMapsKey() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(ResourceUtils.getString(StringIds.google_maps_key));
        return buffer.toString();
    }

    /**
     * Picks a random entry from the def_avatar_bg array, seeded with the current time. If the
     * array cannot be read or is empty (nextInt(0) throws), the exception is caught and the fixed
     * fallback colour is returned.
     */
    public static String getRandomAvatarBg() {

        String bg = "#4cd1f7";
        try {
            String[] array = ResourceUtils.getStringArray(MiscRes.def_avatar_bg);
            int all = array.length;
            int index = new Random(System.currentTimeMillis()).nextInt(all);
            if (index < all) {
                bg = array[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bg;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isAutoUpdateAddress() {

        autoUpdateAddress = PrefsHelper.getBoolean2(AppApplication.getInstance(), "auto_update_address", false);
        return autoUpdateAddress;
    }

    /**
     * Splits "path?mid=abc" into url "path" and id "abc"; input without "?" or with more than one
     * "?" returns null, and the id keeps anything after "mid=" removal, e.g. "x=1" stays "x=1".
     */
    public static MediaBean parseMediaUrl(String url) {
        Logger.log("parseMedia", "解析Media URL:" + url);

        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            String[] array = url.split("[?]");
            if (array.length == 2) {
                String url1 = array[0];
                String media_id = array[1].replace("mid=", "");
                MediaBean bean = new MediaBean();
                bean.setId(media_id);
                bean.setUrl(url1);
                Logger.log("parseMedia", "解析成功::" + bean.toString());
                return bean;
            }
        }

        return null;
    }

    /**
     * Stored and cached; isNotifyNewLiked rereads storage with false as its default.
     */
    public static void setNotifyNewLiked(boolean notifyNewLiked) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "enabled_notify_new_liked", notifyNewLiked);
        AppGlobal.notifyNewLiked = notifyNewLiked;
    }

    public static void setUseRewind(boolean value) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_use_rewind", value);
        useRewind = value;
    }

    /**
     * Persists the width so getScreenW can restore it when the public field is 0 after a restart.
     */
    public static void setScreenW(int w) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "screen_w", w);
        screenW = w;
    }

    /**
     * Like getUserAvatarLocalList, but also skips items with status -1 while numbering from the
     * unfiltered index, so positions can have gaps: statuses [ok, -1, ok] give positions 1 and 3.
     */
    public static List<MediaBean> getPlayableAvatarList() {

        List<MediaBean> list = null;
        if (TextUtils.isEmpty(userAvatarLocal)) {
            userAvatarLocal = PrefsHelper.getString2(AppApplication.getInstance(), "user_avatar_local", "");
        }

        if (!TextUtils.isEmpty(userAvatarLocal)) {
            list = new ArrayList<>();
            List<MediaBean> list1 = filterValidMedia(MediaBean.createMediaList(userAvatarLocal));
            if (null != list1) {
                for (int i = 0; i < list1.size(); i++) {
                    MediaBean bean = list1.get(i);
                    if (null != bean && bean.getStatus() != -1) {
                        bean.setPosition(i + 1);
                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 0 means feet (see isHeightInFeet); when nothing is stored the default follows
     * LocaleInfo.isImperial, giving 0 for imperial locales and 1 otherwise. That resolved default is
     * cached but not written back to storage.
     */
    public static int getHeightUnitType() {

        if (heightUnitType <= 0) {
            heightUnitType = PrefsHelper.getInt2(AppApplication.getInstance(), "height_unit_type", -1);
        }
        if (heightUnitType < 0) {
            if (!LocaleInfo.isImperial()) {
                heightUnitType = 1;
            } else {
                heightUnitType = 0;
            }
        }
        return heightUnitType;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage with 0 as the fallback.
     */
    public static int getRandomFlipSendMsgCount() {

        if (randomFlipSendMsgCount <= 0) {
            randomFlipSendMsgCount = PrefsHelper.getInt2(AppApplication.getInstance(), "random_flip_send_msg_count", 0);
        }
        return randomFlipSendMsgCount;
    }

    /**
     * Rereads storage on every call; isCheckAccountAndFlag combines it with the public
     * checkAccountFlag.
     */
    public static boolean isCheckAccount() {

        checkAccount = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_check_account", false);
        return checkAccount;
    }

    /**
     * Replaces only the questions in the stored ban info; a null list becomes empty, which makes
     * refreshBannedTypes clear type 6.
     */
    public static void saveBanQuestions(List<String> list) {

        if (null == list) {
            list = new ArrayList<>();
        }
        BanInfoBean infoBean = getBanInfo();
        if (infoBean == null) {
            infoBean = new BanInfoBean();
        }
        infoBean.setQuestions(list);
        String json = BanInfoBean.getJsonStr(infoBean);
        AppGlobal.setBannedInfo(json);
    }

    public static void setNotifyNewMatch(boolean notifyNewMatch) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "enabled_notify_new_match", notifyNewMatch);
        AppGlobal.notifyNewMatch = notifyNewMatch;
    }

    public static void setLastGetBoostTimestamp(long value) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "last_get_boost_unix_timestamp", value);
        lastGetBoostTimestamp = value;
    }

    /**
     * Stored and cached; resetUserData sets it back to true.
     */
    public static void setShowMeOnLucky(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "show_me_on_lucky", b);
        showMeOnLucky = b;
    }

    /**
     * Parses the stored ban JSON on every call; edits to the returned bean persist only through
     * setBannedInfo, as the save helpers do.
     */
    public static BanInfoBean getBanInfo() {

        String str = getBannedInfo();
        return BanInfoBean.createBanInfoBean(str);
    }

    /**
     * Reloads while empty; resetUserData clears it to "".
     */
    public static String getImAccount() {

        if (TextUtils.isEmpty(imAccount)) {
            imAccount = PrefsHelper.getString2(AppApplication.getInstance(), "im_account", "");
        }
        return imAccount;
    }

    /**
     * Parses the stored recharge JSON on every call; saveRechargeToken and removeRechargeToken
     * both round-trip through this and setRechargeList.
     */
    public static RechargeListEntity getRechargeList() {

        String json = getRechargeListJson();
        return RechargeListEntity.createRechargeListEntity(json);
    }

    /**
     * Constant false; no stored value or field is consulted.
     */
    public static boolean isSwitchOn() {

        return false;
    }

    /**
     * Rebuilds the banned type list from the stored ban info.
     */
    public static void refreshBannedTypes() {

        // Mapping from ban info to codes: a banned bio gives 5, any question gives 6, any banned
        // avatar URL gives 9, any banned audio URL gives 2. Example: bio "x" plus one avatar URL
        // turns an empty list into "[5][9]".
        BanInfoBean infoBean = getBanInfo();
        if (infoBean != null) {
            // isEmptyOrNull also treats "0" and a fixed sentinel literal as "no banned bio".
            if (isEmptyOrNull(infoBean.getBio())) {
                removeBanType(5);
            } else {
                addBanType(5);
            }
            List<String> questions = infoBean.getQuestions();
            if (questions != null && questions.size() > 0) {
                addBanType(6);
            } else {
                removeBanType(6);
            }
            BanMediasBean mediasBean = infoBean.getBanMedias();
            List<String> avatar;
            List<String> audio;
            if (mediasBean != null) {
                avatar = mediasBean.getAvatar();
                audio = mediasBean.getAudio();
            } else {
                avatar = null;
                audio = null;
            }
            if (avatar != null && avatar.size() > 0) {
                addBanType(9);
            } else {
                removeBanType(9);
            }
            if (audio != null && audio.size() > 0) {
                addBanType(2);
            } else {
                removeBanType(2);
            }
        } else {
            // Without stored ban info every code handled here is cleared, including 1 and 4, which
            // the branch above never sets.
            removeBanType(5);
            removeBanType(6);
            removeBanType(1);
            removeBanType(9);
            removeBanType(2);
            removeBanType(4);
        }
    }

    /**
     * Stored and cached; isNotifyProfile rereads storage with false as its default.
     */
    public static void setNotifyProfile(boolean notifyProfile) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "enabled_notify_profile", notifyProfile);
        AppGlobal.notifyProfile = notifyProfile;
    }

    /**
     * In-memory only; the value is not persisted and resets with the process.
     */
    public static void setMarkedTime(long time) {

        markedTime = time;
    }

    /**
     * Stored and cached; isOneDayPassed measures elapsed milliseconds from this value.
     */
    public static void setShowMsgSuperFlipExpiredAt(long expiredAt) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "show_msg_super_flip_expired_at", expiredAt);
        showMsgSuperFlipExpiredAt = expiredAt;
    }

    /**
     * Reloads while empty; the save helpers rewrite the whole JSON through setBannedInfo.
     */
    public static String getBannedInfo() {

        if (TextUtils.isEmpty(bannedInfo)) {
            bannedInfo = PrefsHelper.getString2(AppApplication.getInstance(), "banned_info", "");
        }
        return bannedInfo;
    }

    /**
     * Builds a one-line preview: the content for text, localised placeholders for image, video,
     * audio and location, a match string for custom, "[Tips]" for tip, and "" for any other type.
     * The message must be non-null.
     */
    public static String getIMMessageText(IMMessage message) {

        MsgTypeEnum msgType = message.getMsgType();
        String text = "";
        if (msgType.equals(MsgTypeEnum.text)) {
            text = message.getContent();
        } else if (msgType.equals(MsgTypeEnum.image)) {
            text = ResourceUtils.getString(StringIds.im_image);
        } else if (msgType.equals(MsgTypeEnum.video)) {
            text = ResourceUtils.getString(StringIds.im_video);
        } else if (msgType.equals(MsgTypeEnum.audio)) {
            text = ResourceUtils.getString(StringIds.im_audio);
        } else if (msgType.equals(MsgTypeEnum.location)) {
            text = ResourceUtils.getString(StringIds.im_location);
        } else if (msgType.equals(MsgTypeEnum.custom)) {
            //自定义消息(小灰条)
            text = ResourceUtils.getString(StringIds.it_is_a_match);
        } else if (msgType.equals(MsgTypeEnum.tip)) {
            //灰色提示消息
            text = "[Tips]";
        }
        return text;
    }

    /**
     * Reloads while empty; the JSON holds RechargeListEntity data.
     */
    public static String getRechargeListJson() {

        if (TextUtils.isEmpty(rechargeList)) {
            rechargeList = PrefsHelper.getString2(AppApplication.getInstance(), "recharge_list", "");
        }
        return rechargeList;
    }

    /**
     * True only when the resolved theme mode is 1, so for mode 2 it depends on checkSystemDarkMode
     * having run.
     */
    public static boolean isDarkMode() {

        return getThemeModeResolved() == 1;
    }

    /**
     * Matches by substring: the first avatar whose URL contains url is removed and the list
     * returned at once, which also avoids continuing the for-each after the removal. Nothing is
     * saved; the caller receives a modified fresh copy.
     */
    public static List<MediaBean> removeAvatarByUrl(String url) {

        List<MediaBean> list = getValidAvatarList();
        Logger.log("[UMS]", "开始移除avatar:" + url);
        if (!TextUtils.isEmpty(url)) {
            for (MediaBean media : list) {
                if (null != media) {
                    String url2 = media.getUrl();
                    if (!TextUtils.isEmpty(url2) && url2.contains(url)) {
                        Logger.log("[UMS]", "成功移除avatar:" + url);
                        list.remove(media);
                        return list;
                    }
                }
            }
        }
        return list;
    }

    public static void setShowPosition(boolean showPosition) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "enabled_show_position", showPosition);
        AppGlobal.showPosition = showPosition;
    }

    /**
     * setLastUnixTimestamps calls this together with the system timestamp setter.
     */
    public static void setLastUnixServerTimestamp(long ts) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "last_unix_server_timestamp", ts);
        lastUnixServerTimestamp = ts;
    }

    /**
     * Write-only companion of getRandomFlipCount; there is no cached field, and resetUserData
     * writes 0.
     */
    public static void setRandomFlipCount(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "random_flip_count", count);
    }

    /**
     * Preview text for a recent chat; null gives "". Screenshot notices and tip messages need
     * extra lookups, and the tip branch can query the NIM message service several times before
     * falling back to a generic string.
     */
    public static String getRecentContactText(RecentContact recent) {

        String tipText = "";
        if (null == recent) {
            return "";
        }
        MsgTypeEnum msgType = recent.getMsgType();

        String text = recent.getContent();
        // Text messages keep the content read above; any type not listed below also falls through
        // with that raw content.
        if (msgType.equals(MsgTypeEnum.text)) {

        } else if (msgType.equals(MsgTypeEnum.image)) {
            text = ResourceUtils.getString(StringIds.im_image);
        } else if (msgType.equals(MsgTypeEnum.video)) {
            text = ResourceUtils.getString(StringIds.im_video);
        } else if (msgType.equals(MsgTypeEnum.audio)) {
            text = ResourceUtils.getString(StringIds.im_audio);
        } else if (msgType.equals(MsgTypeEnum.location)) {
            text = ResourceUtils.getString(StringIds.im_location);
        } else if (msgType.equals(MsgTypeEnum.custom)) {
            //自定义消息(小灰条)
            try {
                // A custom entry is shown as a screenshot notice, worded by whether the last
                // sender is the current account; any exception leaves the raw content in place.
                String fromAccount = recent.getFromAccount();
                if (getUserAccount().equals(fromAccount)) {
                    //我截屏
                    text = ResourceUtils.getString(StringIds.tip_took_a_screenshot);
                } else {
                    //对面截屏
                    text = ResourceUtils.getString(StringIds.tip_other_took_a_screenshot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msgType.equals(MsgTypeEnum.tip)) {
            //灰色提示消息
            try {
                // Tip entries try three sources in order: the last P2P message's content, then its
                // remote extension's "content" value, then older messages from history.
                String mSessionID = recent.getContactId();
                if (!TextUtils.isEmpty(mSessionID)) {
                    IMMessage msg = NIMClient.getService(MsgService.class).queryLastMessage(mSessionID, SessionTypeEnum.P2P);
                    if (msg != null) {
                        tipText = msg.getContent();
                        Logger.log("[IMMM][MSG]", "最后一条消息：msg=" + msg.getContent());
                        if (TextUtils.isEmpty(tipText) && msg.getRemoteExtension() != null) {
                            Logger.log("[IMMM][MSG]", "最后一条消息：msg ext=" + msg.getRemoteExtension().toString());
                            Map<String, Object> ext = msg.getRemoteExtension();
                            if (null != ext && !ext.isEmpty()) {
                                tipText = (String) ext.get("content");
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(tipText)) {
                    // Anchors an empty message at the contact's time and fetches up to 10 older
                    // messages, keeping the first non-empty content found.
                    IMMessage msgCenter = MessageBuilder.createEmptyMessage(recent.getContactId(), SessionTypeEnum.P2P, recent.getTime());
                    List<IMMessage> msgs2 = NIMClient.getService(MsgService.class).queryMessageListExBlock(msgCenter, QueryDirectionEnum.QUERY_OLD, 10, false);
                    if (msgs2 != null && !msgs2.isEmpty()) {
                        for (int i = 0; i < msgs2.size(); i++) {
                            IMMessage msg = msgs2.get(i);
                            if (null != msg) {
                                Logger.log("[MSG]getRecentMessageId msgs2:" + msg.getContent());
                                tipText = msg.getContent();
                            }
                            if (!TextUtils.isEmpty(tipText)) {
                                break;
                            }
                        }
                    }
                }
                // Last fallback is a generic error string; AppApplication.sdkReady serves as a
                // latch so the empty-session report is sent at most once until that flag is
                // cleared.
                if (TextUtils.isEmpty(tipText)) {
                    tipText = ResourceUtils.getString(StringIds.tip_msg_something_went_wrong);
                    if (!AppApplication.sdkReady) {
                        SentryReporter.reportMessage("聊天会话消息为空:", tipText);
                        AppApplication.sdkReady = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            text = tipText;
        }
        return text;
    }

    /**
     * Values of 0 or less are reread from storage, falling back to -1 when nothing is stored.
     */
    public static int getRegisterStep() {

        if (registerStep <= 0) {
            registerStep = PrefsHelper.getInt2(AppApplication.getInstance(), "register_step", -1);
        }
        return registerStep;
    }

    /**
     * Distance unit 0 means miles, matching formatDistance's conversion branch.
     */
    public static boolean isDistanceMiles() {

        int type = getDistanceUnitType();
        return 0 == type;
    }

    /**
     * Strips one "[code]" token and saves; nothing is written when the token is absent. Example:
     * "[5][9][2]" minus 9 gives "[5][2]".
     */
    public static void removeBanType(int code) {

        String tempList = getBannedTypeList();
        if (!TextUtils.isEmpty(tempList)) {
            if (tempList.contains("[" + code + "]")) {
                tempList = tempList.replace("[" + code + "]", "");
                setBannedTypeList(tempList);
            }
        }
    }

    /**
     * Stored and cached; getExpiredAt treats 0 or less as unset.
     */
    public static void setExpiredAt(long value) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "expired_at", value);
        expiredAt = value;
    }

    /**
     * Device-side half of the timestamp pair set by setLastUnixTimestamps.
     */
    public static void setLastUnixSystemTimestamp(long ts) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "last_unix_system_timestamp", ts);
        lastUnixSystemTimestamp = ts;
    }

    /**
     * Stored and cached; getShowUid rereads storage on every call.
     */
    public static void setShowUid(String uid) {

        PrefsHelper.putString2(AppApplication.getInstance(), "show_uid", uid);
        showUid = uid;
    }

    /**
     * Values of 0 or less are reread from storage, so both the initial 0 and the -1 from
     * resetUserData reach storage on each call.
     */
    public static int getBannedType() {

        if (bannedType <= 0) {
            bannedType = PrefsHelper.getInt2(AppApplication.getInstance(), "banned_type", 0);
        }
        return bannedType;
    }

    /**
     * Returns the live shared list, not a copy, so callers that modify it change the online state
     * for everyone.
     */
    public static List<String> getOnlineAccounts() {

        return onlineAccounts;
    }

    /**
     * Normalises a relation type and status into one relation type. Types 0 (pass) and 1 (like)
     * need status 1, type 6 maps status 1 to 6 (flip) and 2 to 7 (super flip), and types 2 to 5,
     * 10 (match) and 11 (unmatch) pass through; everything else gives -1, e.g. (0, 2) → -1 and
     * (6, 2) → 7.
     */
    public static int getRelationType(int orderType, int subType) {

        int type = -1;

        switch (orderType) {
            case 0: {
                if (subType == 1) {
                    type = 0;
                }
                break;
            }
            case 1: {
                if (subType == 1) {
                    type = 1;
                }
                break;
            }
            case 2: {
                type = 2;
                break;
            }
            case 3: {
                type = 3;
                break;
            }
            case 4: {
                type = 4;
                break;
            }
            case 5: {
                type = 5;
                break;
            }
            case 6: {
                if (subType == 1) {
                    type = 6;
                } else if (subType == 2) {
                    type = 7;
                }
                break;
            }
            case 10: {
                type = 10;
                break;
            }
            case 11: {
                type = 11;
                break;
            }
        }
        return type;
    }

    /**
     * Treats empty, null, "0" and a fixed sentinel literal all as missing, so a numeric zero from
     * the server counts as no value.
     */
    public static boolean isEmptyOrNull(String value) {

        return TextUtils.isEmpty(value)
                || "LUCKY_NULL_STR".equals(value)
                || "0".equals(value);
    }

    /**
     * account is a String, so List.remove(Object) removes the first equal entry; addOnlineAccount
     * keeps the list free of duplicates.
     */
    public static void removeOnlineAccount(String account) {

        if (onlineAccounts.contains(account)) {
            onlineAccounts.remove(account);
            Logger.log("[IM]", "移除在线列表：Account=" + account);
        } else {
            Logger.log("[IM]", "不在在线列表：Account=" + account);
        }
    }

    /**
     * Display copy of the expiry, stored separately from expiredAt so the two can differ.
     */
    public static void setExpiredAtDisplay(long value) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "expired_at_display", value);
        expiredAtDisplay = value;
    }

    /**
     * Records the server and system timestamps back to back through their own setters, each of
     * which persists and caches independently.
     */
    public static void setLastUnixTimestamps(long server, long system) {

        setLastUnixServerTimestamp(server);
        setLastUnixSystemTimestamp(system);
    }

    /**
     * An empty serialised list is ignored, so the previously stored boost catalog is kept.
     */
    public static void setInappBoostSkuList(SkuListBean skuListBean) {
        String skuListJson = SkuListBean.getJsonStr(skuListBean);
        if (!TextUtils.isEmpty(skuListJson)) {
            PrefsHelper.putString2(AppApplication.getInstance(), "sku_inapp_boost_list", skuListJson);
            skuInappBoostListJson = skuListJson;
        }
    }

    /**
     * Reloads while empty; the value is the "[code]" token string described at the field.
     */
    public static String getBannedTypeList() {

        if (TextUtils.isEmpty(bannedTypeList)) {
            bannedTypeList = PrefsHelper.getString2(AppApplication.getInstance(), "banned_type_list", "");
        }
        return bannedTypeList;
    }

    /**
     * Reloads while empty; resetUserData clears it to "".
     */
    public static String getImToken() {

        if (TextUtils.isEmpty(imToken)) {
            imToken = PrefsHelper.getString2(AppApplication.getInstance(), "im_token", "");
        }
        return imToken;
    }

    /**
     * Rewrites either of two known image hosts to one replacement host by plain substring replace;
     * values that do not start with "http" are returned unchanged, and empty input gives "".
     */
    public static String fixAvatarHost(String oldUrl) {

        if (TextUtils.isEmpty(oldUrl)) {
            return "";
        }
        if (isNotHttpUrl(oldUrl)) {
            return oldUrl;
        }
        if (oldUrl.contains("images.store-one.example")) {
            oldUrl = oldUrl.replace("images.store-one.example", "assets.media-cdn.example");
        } else if (oldUrl.contains("files.store-two.example")) {
            oldUrl = oldUrl.replace("files.store-two.example", "assets.media-cdn.example");
        }
        return oldUrl;
    }

    /**
     * Rereads storage on every call; unlike the other notification flags the default here is true.
     */
    public static boolean isNotifyMessageEnabled() {

        notifyMessage = PrefsHelper.getBoolean2(AppApplication.getInstance(), "enabled_notify_message", true);
        return notifyMessage;
    }

    /**
     * Removes every stored purchase entry whose token equals token, then saves the list even when
     * nothing matched; an empty token returns without touching storage.
     */
    public static void removeRechargeToken(String token) {

        if (TextUtils.isEmpty(token)) {
            return;
        }
        RechargeListEntity entity = getRechargeList();
        if (entity != null) {
            List<RechargeEntity> list = entity.getList();
            if (list != null) {
                // Walking from the end keeps the remaining indexes valid after list.remove, so
                // duplicate tokens are all removed in one pass.
                for (int i = list.size() - 1; i >= 0; i--) {
                    RechargeEntity rec = list.get(i);
                    if (null != rec) {
                        String temp = rec.getToken();
                        if (token.equals(temp)) {
                            list.remove(rec);
                            Logger.log("[Billing]", "清除token成功");
                        }
                    }
                }
                setRechargeList(entity);

            }
        }
    }

    /**
     * Stored and cached; getExtraTurn rereads while the value is 0 or less.
     */
    public static void setExtraTurn(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "extra_turn", count);
        extraTurn = count;
    }

    /**
     * Stored as a decimal string, e.g. 37.5 becomes "37.5" and 0.0 becomes "0.0";
     * getLocationLatDouble reloads only for "" or exactly "0".
     */
    public static void setLocationLat(double lat) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lat_d", "" + lat);
        locationLat = "" + lat;
    }

    /**
     * An empty serialised list is ignored, keeping the previously stored in-app catalog.
     */
    public static void setInappSkuList(SkuListBean skuListBean) {

        String skuListJson = SkuListBean.getJsonStr(skuListBean);
        if (!TextUtils.isEmpty(skuListJson)) {
            PrefsHelper.putString2(AppApplication.getInstance(), "sku_inapp_list", skuListJson);
            skuInappListJson = skuListJson;
        }
    }

    /**
     * Reloads while empty; setBio("") makes the next call read storage again.
     */
    public static String getBio() {

        if (TextUtils.isEmpty(bio)) {
            bio = PrefsHelper.getString2(AppApplication.getInstance(), "bio", "");
        }
        return bio;
    }

    /**
     * Reloads only after the field has been emptied, falling back to a loopback address when
     * nothing is stored.
     */
    public static String getIpAddress() {

        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = PrefsHelper.getString2(AppApplication.getInstance(), "ip_address", "127.0.0.1");
        }
        return ipAddress;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isNotifyNewLiked() {

        notifyNewLiked = PrefsHelper.getBoolean2(AppApplication.getInstance(), "enabled_notify_new_liked", false);
        return notifyNewLiked;
    }

    /**
     * Removes every local avatar whose URL contains url, walking backwards so removals do not
     * shift unvisited items, and saves only if something was removed; the list is returned either
     * way, or null when nothing is stored.
     */
    public static List<MediaBean> removeLocalAvatarByUrl(String url) {

        List<MediaBean> list = getUserAvatarLocalList();
        Logger.log("[UMS]", "开始移除avatar:" + url);
        if (!TextUtils.isEmpty(url) && list != null) {
            boolean removed = false;
            for (int i = list.size() - 1; i >= 0; i--) {
                MediaBean media = list.get(i);
                if (null != media) {
                    String url2 = media.getUrl();
                    if (!TextUtils.isEmpty(url2) && url2.contains(url)) {
                        Logger.log("[UMS]", "成功移除avatar:" + url);
                        list.remove(media);
                        removed = true;
                    }
                }
            }
            if (removed) {
                saveUserAvatarLocalList(list);
            }
        }
        return list;
    }

    /**
     * Paging cursor stored and cached; no getter for it appears here.
     */
    public static void setFetchLikedMeLastId(String lastId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "fetch_liked_me_last_id", lastId);
        fetchLikedMeLastId = lastId;
    }

    /**
     * Stores the string as given; passing "0" or "" makes getLocationLatDouble reload from storage
     * on the next call.
     */
    public static void setLocationLatString(String locationLat) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lat_d", locationLat);
        AppGlobal.locationLat = locationLat;
    }

    /**
     * Plan B catalogs go to "sku_plan_b_list" and all others to "sku_list"; an empty serialised
     * list is ignored so the previous catalog stays stored.
     */
    public static void setSkuList(SkuListBean skuListBean, boolean isPlanB) {

        String json = SkuListBean.getJsonStr(skuListBean);
        if (!TextUtils.isEmpty(json)) {
            if (isPlanB) {
                if (isPlanB) {
                    PrefsHelper.putString2(AppApplication.getInstance(), "sku_plan_b_list", json);
                    skuPlanBListJson = json;
                } else {
                    PrefsHelper.putString2(AppApplication.getInstance(), "sku_list", json);
                    skuListJson = json;
                }
            } else {
                PrefsHelper.putString2(AppApplication.getInstance(), "sku_list", json);
                skuListJson = json;
            }
        }
    }

    /**
     * Rereads storage on every call, so the cached field is only a mirror of the last read.
     */
    public static String getBirthday() {

        birthday = PrefsHelper.getString2(AppApplication.getInstance(), "birthday", "");
        return birthday;
    }

    /**
     * Reloads while empty; cleared by resetUserData with the other tokens.
     */
    public static String getUserIdToken() {

        if (TextUtils.isEmpty(userIdToken)) {
            userIdToken = PrefsHelper.getString2(AppApplication.getInstance(), "user_id_token", "");
        }
        return userIdToken;
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getScreenW() {

        if (screenW <= 0) {
            screenW = PrefsHelper.getInt2(AppApplication.getInstance(), "screen_w", 0);
        }
        return screenW;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isNotifyNewMatch() {

        notifyNewMatch = PrefsHelper.getBoolean2(AppApplication.getInstance(), "enabled_notify_new_match", false);
        return notifyNewMatch;
    }

    public static String removeUrlHost(String oldUrl) {

        if (!TextUtils.isEmpty(oldUrl)) {
            if (oldUrl.contains("assets.media-cdn.example")) {
                String[] temp = oldUrl.split("assets.media-cdn.example" + "/");
                if (temp.length > 0) {
                    oldUrl = temp[temp.length - 1];
                }
            } else if (oldUrl.contains("s3.us-west-2.amazonaws.com")) {
                String[] temp = oldUrl.split("s3.us-west-2.amazonaws.com" + "/");
                if (temp.length > 0) {
                    oldUrl = temp[temp.length - 1];
                }
            }
            Logger.log("[RemoveUrlHost]", "removeUrlHost url=" + oldUrl);
        }
        return oldUrl;
    }

    public static void setFetchMatchedLastId(String lastId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "fetch_matched_last_id", lastId);
        fetchMatchedLastId = lastId;
    }

    /**
     * Cached latitude stored as a decimal string; getLocationLatCacheDouble reloads for "" or
     * exactly "0".
     */
    public static void setLocationLatCache(double lat) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lat_d_cache", "" + lat);
        locationLatCache = "" + lat;
    }

    /**
     * Stored and cached with the snapchat photo flag; resetUserData writes 0.
     */
    public static void setSnapchatPhotoDur(int dur) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "snapchat_photo_dur", dur);
        snapchatPhotoDur = dur;
    }

    /**
     * Only exactly 0 triggers a reload, unlike most getters here that also reload negatives.
     */
    public static int getBoostCount() {

        if (boostCount == 0) {
            boostCount = PrefsHelper.getInt2(AppApplication.getInstance(), "get_boost_count", 0);
        }
        return boostCount;
    }

    /**
     * Builds a label for one privacy setting. AGE, ONLINE_STATUS and DISTANCE map 0, 1, 2 to
     * always visible, matches, only me; PROFILE maps them to everyone, verified users, only me.
     * Other keys or values give an empty LabelBean, and objKey must be non-null because a switch
     * on a null String throws.
     */
    public static LabelBean getPrivacyLabels(String objKey, int currentValue) {

        LabelBean bean0 = new LabelBean();
        bean0.setLabel(ResourceUtils.getString(StringIds.privacy_item_always_visible));
        bean0.setValue("0");
        LabelBean bean1 = new LabelBean();
        bean1.setLabel(ResourceUtils.getString(StringIds.privacy_item_everyone));
        bean1.setValue("0");
        LabelBean bean2 = new LabelBean();
        bean2.setLabel(ResourceUtils.getString(StringIds.privacy_item_matches));
        bean2.setValue("1");
        LabelBean bean3 = new LabelBean();
        bean3.setLabel(ResourceUtils.getString(StringIds.privacy_item_verified_users));
        bean3.setValue("1");
        LabelBean bean4 = new LabelBean();
        bean4.setLabel(ResourceUtils.getString(StringIds.privacy_item_only_me));
        bean4.setValue("2");
        LabelBean emptyBean = new LabelBean();
        LabelBean result = emptyBean;
        switch (objKey) {
            case "AGE":
            case "ONLINE_STATUS":
            case "DISTANCE":
                if (currentValue == 0) {
                    result = bean0;
                } else if (currentValue == 1) {
                    result = bean2;
                } else if (currentValue == 2) {
                    result = bean4;
                }
                break;
            case "PROFILE":
                if (currentValue == 0) {
                    result = bean1;
                } else if (currentValue == 1) {
                    result = bean3;
                } else if (currentValue == 2) {
                    result = bean4;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getShowMsgSuperFlipExpiredAt() {

        if (showMsgSuperFlipExpiredAt <= 0) {
            showMsgSuperFlipExpiredAt = PrefsHelper.getLong2(AppApplication.getInstance(), "show_msg_super_flip_expired_at", 0L);
        }
        return showMsgSuperFlipExpiredAt;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isNotifyProfile() {

        notifyProfile = PrefsHelper.getBoolean2(AppApplication.getInstance(), "enabled_notify_profile", false);
        return notifyProfile;
    }

    /**
     * Clears the stored shown-page marker and empties the shared cards list in place, so every
     * holder of that list sees it empty.
     */
    public static void clearCardsGroup() {

        setCardsGroupShowedPage("");
        List list = cardsGroupList;
        if (null != list) {
            list.clear();
        }
    }

    /**
     * Stores without range checks; getFilterAgeMax treats 0 or less as unset and falls back to 81.
     */
    public static void setFilterAgeMax(int filterAgeMax) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "filter_age_max", filterAgeMax);
        AppGlobal.filterAgeMax = filterAgeMax;

    }

    /**
     * Stores the string as given, bypassing the double-to-string conversion of
     * setLocationLatCache.
     */
    public static void setLocationLatCacheString(String locationLat) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lat_d_cache", locationLat);
        locationLatCache = locationLat;
    }

    /**
     * Stores the raw mode; 2 defers to the system setting when resolved by getThemeModeResolved.
     */
    public static void setThemeModeValue(int value) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "theme_mode", value);
        themeMode = value;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getBoostingEndTime() {

        if (boostingEndTime <= 0) {
            boostingEndTime = PrefsHelper.getLong2(AppApplication.getInstance(), "boosting_end_time", 0L);
        }
        return boostingEndTime;
    }

    /**
     * Values of 0 or less count as unset; isBoostDayPassed treats a final 0 as "never received".
     */
    public static long getLastGetBoostTimestamp() {

        if (lastGetBoostTimestamp <= 0) {
            lastGetBoostTimestamp = PrefsHelper.getLong2(AppApplication.getInstance(), "last_get_boost_unix_timestamp", 0L);
        }
        return lastGetBoostTimestamp;
    }

    /**
     * Read from storage on every call with 0 as the fallback.
     */
    public static int getRandomFlipCount() {

        return PrefsHelper.getInt2(AppApplication.getInstance(), "random_flip_count", 0);
    }

    /**
     * Rereads storage on every call with false as the default; resetUserData stores true.
     */
    public static boolean isShowPosition() {

        showPosition = PrefsHelper.getBoolean2(AppApplication.getInstance(), "enabled_show_position", false);
        return showPosition;
    }

    /**
     * Serialises the whole bean and replaces the stored location list JSON.
     */
    public static void saveLocationInfoList(LocationInfoListBean listBean) {

        String json = LocationInfoListBean.getJsonStr(listBean);
        setLocationInfoListJson(json);
    }

    /**
     * Stores without range checks; getFilterAgeMin treats 0 or less as unset and falls back to 18.
     */
    public static void setFilterAgeMin(int filterAgeMin) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "filter_age_min", filterAgeMin);
        AppGlobal.filterAgeMin = filterAgeMin;

    }

    /**
     * Stored and cached; getLikeMeCountNew rereads while the value is 0 or less.
     */
    public static void setLikeMeCountNew(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "like_me_count_new", count);
        likeMeCountNew = count;
    }

    /**
     * Cleared by resetUserData together with the other session tokens.
     */
    public static void setUserToken(String at) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_token", at);
        userToken = at;
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getBoostPickCount() {

        if (boostPickCount <= 0) {
            boostPickCount = PrefsHelper.getInt2(AppApplication.getInstance(), "boost_pick_count", 0);
        }
        return boostPickCount;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getLastUnixServerTimestamp() {

        if (lastUnixServerTimestamp <= 0) {
            lastUnixServerTimestamp = PrefsHelper.getLong2(AppApplication.getInstance(), "last_unix_server_timestamp", 0L);
        }
        return lastUnixServerTimestamp;
    }

    /**
     * Rereads storage on every call with "" as the default.
     */
    public static String getShowUid() {

        showUid = PrefsHelper.getString2(AppApplication.getInstance(), "show_uid", "");
        return showUid;
    }

    /**
     * Any code other than 1 counts, including 0 and -1 for an unset gender.
     */
    public static boolean isNotFemale(int gender) {

        return 1 != gender;
    }

    /**
     * Wraps the raw list in a new LocationInfoListBean holding only the list and stores it,
     * replacing the whole stored JSON.
     */
    public static void saveLocationList(List<LocationChooseBean> list) {

        LocationInfoListBean listBean = new LocationInfoListBean();
        listBean.setList(list);
        String json = LocationInfoListBean.getJsonStr(listBean);
        setLocationInfoListJson(json);
    }

    /**
     * Stores the raw value; getFilterDistance clamps anything above 159 only on read.
     */
    public static void setFilterDistance(int filterDistance) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "filter_distance", filterDistance);
        AppGlobal.filterDistance = filterDistance;
    }

    /**
     * Paging cursor stored and cached; resetUserData clears it.
     */
    public static void setLikeMeLastId(String lastId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "like_me_last_id", lastId);
        likeMeLastId = lastId;
    }

    /**
     * Only Integer.MAX_VALUE itself is rejected; smaller values, negatives included, are stored.
     */
    public static void setTurnPeopleCount(int peopleCount) {

        if (peopleCount < Integer.MAX_VALUE) {
            PrefsHelper.putInt2(AppApplication.getInstance(), "turn_people_count", peopleCount);
            turnPeopleCount = peopleCount;
            Logger.log("[RATE]当前累计翻卡片轮数：" + peopleCount);
        }
    }

    /**
     * Appends one "[type]" token unless it is already present, e.g. "[5][9]" plus 2 gives
     * "[5][9][2]"; an empty list starts as "[2]".
     */
    public static void addBanType(int type) {

        String tempList = getBannedTypeList();
        if (!TextUtils.isEmpty(tempList)) {
            if (!tempList.contains("[" + type + "]")) {
                setBannedTypeList(tempList + "[" + type + "]");
            }
        } else {
            setBannedTypeList("[" + type + "]");
        }
    }

    /**
     * Splits the stored "_"-joined string and skips empty parts, so an id that itself contains "_"
     * comes back as two ids; the result is never null.
     */
    public static List<String> getCacheLikeMeIdList() {

        List<String> list = new ArrayList<>();
        String str = getCacheLikeMeIds();
        if (!TextUtils.isEmpty(str)) {
            String[] temp = str.split("_");
            for (String s : temp) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        Logger.log("[IDS]getCacheLikeMeIdList=" + list.toString());
        return list;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getLastUnixSystemTimestamp() {

        if (lastUnixSystemTimestamp <= 0) {
            lastUnixSystemTimestamp = PrefsHelper.getLong2(AppApplication.getInstance(), "last_unix_system_timestamp", 0L);
        }
        return lastUnixSystemTimestamp;
    }

    /**
     * Linear search for the first SKU whose product id equals targetId; empty targetId, a null
     * bean or a null list give null.
     */
    public static SkuBean findSkuById(String targetId, SkuListBean skuListBean) {

        if (!TextUtils.isEmpty(targetId) && skuListBean != null) {
            List<SkuBean> list = skuListBean.getList();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SkuBean bean = list.get(i);
                    if (null != bean) {
                        String productId = bean.getProductId();
                        if (targetId.equals(productId)) {
                            return bean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isFilterVerifiedOnly() {

        filterVerifiedOnly = PrefsHelper.getBoolean2(AppApplication.getInstance(), "filter_verified_only", false);
        return filterVerifiedOnly;
    }

    /**
     * Serialises the bean and stores it through setPrivacyConfig, replacing the whole stored JSON.
     */
    public static void savePrivacyConfig(PrivacyConfigBean configBean) {

        String json = PrivacyConfigBean.getJsonStr(configBean);
        setPrivacyConfig(json);
    }

    /**
     * Stored and cached; resetUserData restores 159.
     */
    public static void setFilterDistanceProgress(int filterDistanceProgress) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "filter_distance_progress", filterDistanceProgress);
        AppGlobal.filterDistanceProgress = filterDistanceProgress;

    }

    /**
     * Stored and cached; getLikeMeTopId reloads while empty.
     */
    public static void setLikeMeTopId(String topId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "like_me_top_id", topId);
        likeMeTopId = topId;
    }

    /**
     * Stored and cached; resetUserData writes 0, which getUnreadMsgCount then rereads on every
     * call.
     */
    public static void setUnreadMsgCount(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "unread_msg_count", count);
        unreadMsgCount = count;
    }

    /**
     * Records a chat text once per uuid-and-text pair in memory and in Realm, returning false for
     * an exact repeat; also makes sure the repeat threshold is chosen.
     */
    public static boolean recordScammerMessage(String message, String uuid) {
        Logger.log("[CheckScammer]", "添加到消息记录");
        Logger.log("[CheckScammer]", "uuid=" + uuid);
        Logger.log("[CheckScammer]", "text=" + message);
        int size = chatMsgRecordList.size();
        for (int i = 0; i < size; i++) {
            ChatMsgRecordBean bean = chatMsgRecordList.get(i);
            // Both uuid and text must match; uuid must be non-null here because equals is called
            // on it.
            if (uuid.equals(bean.getUuid()) && message.equals(bean.getText())) {
                Logger.log("[CheckScammer]", "消息记录已经存在");
                Logger.log("[CheckScammer]", "消息记录已经存在同一消息，不再重复添加");
                return false;
            }
        }
        long currentTime = System.currentTimeMillis();
        ChatMsgRecordBean bean = new ChatMsgRecordBean();
        bean.setText(message);
        bean.setTimestamp(currentTime);
        bean.setUuid(uuid);
        // Appending keeps chatMsgRecordList in record-time order.
        chatMsgRecordList.add(bean);
        if (duplicateCount <= 0) {
            duplicateCount = new Random().nextInt(6) + 5;
        }
        Logger.log("[CheckScammer]", "duplicateCount=" + duplicateCount);
        Logger.log("[CheckScammer]", "消息记录成功！");
        // The Realm write is asynchronous, so the returned true reflects only the in-memory add.
        saveChatRecord(message, uuid, currentTime);
        return true;
    }

    /**
     * Reloads while empty; the value is a "_"-joined id string written by saveCacheLikeMeIds.
     */
    public static String getCacheLikeMeIds() {

        if (TextUtils.isEmpty(cacheLikeMeIds)) {
            cacheLikeMeIds = PrefsHelper.getString2(AppApplication.getInstance(), "cache_like_me_id", "");
        }
        return cacheLikeMeIds;
    }

    /**
     * Reloads when the cached string is empty or exactly "0", then parses; an unparsable or
     * missing value gives 0.
     */
    public static double getLocationLatDouble() {

        if (TextUtils.isEmpty(locationLat) || "0".equals(locationLat)) {
            locationLat = PrefsHelper.getString2(AppApplication.getInstance(), "location_lat_d", "");
        }
        double lat = 0;
        try {
            if (!TextUtils.isEmpty(locationLat)) {
                lat = Double.parseDouble(locationLat);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lat;
    }

    /**
     * Same search as findSkuById but reads the catalog from storage, choosing the plan B or
     * regular list by isPlanB; targetId is a base-plan id.
     */
    public static SkuBean findSkuByIdAndPlan(String targetId, boolean isPlanB) {

        if (!TextUtils.isEmpty(targetId)) {
            SkuListBean skuListBean = getSkuList(isPlanB);
            if (skuListBean != null) {
                List<SkuBean> list = skuListBean.getList();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean bean = list.get(i);
                        if (null != bean) {
                            String basePlanId = bean.getBasePlanId();
                            if (targetId.equals(basePlanId)) {
                                return bean;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rereads storage on every call with true as the default.
     */
    public static boolean isFirstUnlock() {

        firstUnlock = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_first_unlock", true);
        return firstUnlock;
    }

    /**
     * Serialises the bean and stores it through setProfileTask.
     */
    public static void saveProfileTask(ProfileTaskBean profileTask) {

        String json = ProfileTaskBean.getJsonStr(profileTask);
        setProfileTask(json);
    }

    /**
     * Stored and cached; getFilterExpandDistance reloads while 0 or less.
     */
    public static void setFilterExpandDistance(int filterExpandDistance) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "filter_expand_distance", filterExpandDistance);
        AppGlobal.filterExpandDistance = filterExpandDistance;
    }

    /**
     * Stored and cached; getLikePeopleCount reloads while 0 or less.
     */
    public static void setLikePeopleCount(int likePeopleCount) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "like_people_count", likePeopleCount);
        AppGlobal.likePeopleCount = likePeopleCount;
        Logger.log("[RATE]Like People count：" + likePeopleCount);
    }

    /**
     * Stored and cached; getUnlockCount reloads only while the field is exactly 0.
     */
    public static void setUnlockCount(int unlockCount) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "get_unlock_count", unlockCount);
        AppGlobal.unlockCount = unlockCount;
        Logger.log("[Unlock]", "setUnlockCount sUnlockCount=" + AppGlobal.unlockCount);
    }

    /**
     * Ignores empty keys and recreates the list if it was set to null; duplicates are appended
     * again.
     */
    public static void addToKeyList(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (null == keyList) {
            keyList = new ArrayList<>();
        }
        keyList.add(key);
    }

    /**
     * Same split and empty-skip rule as getCacheLikeMeIdList, applied to the match id string.
     */
    public static List<String> getCacheMatchIdList() {

        List<String> list = new ArrayList<>();
        String str = getCacheMatchIds();
        if (!TextUtils.isEmpty(str)) {
            String[] temp = str.split("_");
            for (String s : temp) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        Logger.log("[IDS]getCacheMatchIdList=" + list.toString());
        return list;
    }

    /**
     * IM names of the current matches: the cached match ids whose local user is still a mutual
     * like that is neither unliked nor blocked. Block and report mark the local user blocked and
     * unmatch drops its id from the cache, so such users drop out before the next relation sync.
     */
    public static List<String> getMatchImNames() {

        List<String> list = new ArrayList<>();
        UserRepository userRepository = new UserRepository(AppApplication.getInstance());
        try {
            for (String imName : getCacheMatchIdList()) {
                if (userRepository.findMutualLikedUser(imName) != null) {
                    list.add(imName);
                }
            }
        } finally {
            userRepository.close();
        }
        return list;
    }

    /**
     * Reloads when the cached string is empty or exactly "0", with "0" as the stored fallback so
     * parsing always has input; a parse failure gives 0.
     */
    public static double getLocationLatCacheDouble() {

        if (TextUtils.isEmpty(locationLatCache) || "0".equals(locationLatCache)) {
            locationLatCache = PrefsHelper.getString2(AppApplication.getInstance(), "location_lat_d_cache", "0");
        }
        double lat = 0;
        try {
            lat = Double.parseDouble(locationLatCache);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lat;
    }

    /**
     * Reloads while empty; getInappBoostSkuList parses it.
     */
    public static String getInappBoostSkuListJson() {

        if (TextUtils.isEmpty(skuInappBoostListJson)) {
            skuInappBoostListJson = PrefsHelper.getString2(AppApplication.getInstance(), "sku_inapp_boost_list", "");
        }
        return skuInappBoostListJson;
    }

    /**
     * Linear equals search; empty keys always give false.
     */
    public static boolean isInKeyList(String key) {

        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (null != keyList) {
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                String k = keyList.get(i);
                if (key.equals(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Write-only companion of getAppBackgroundTime; nothing is cached.
     */
    public static void setAppBackgroundTime(long time) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "app_background_time", time);
    }

    /**
     * Updates both storage and the public field getFilterLikeGender reads.
     */
    public static void setFilterLikeGender(String gender) {

        PrefsHelper.putString2(AppApplication.getInstance(), "filter_like_gender", gender);
        filterLikeGender = gender;
    }

    /**
     * Updates both storage and the public userLikedGender field.
     */
    public static void setUserLikedGender(String likedGender) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_liked_gender", likedGender);
        userLikedGender = likedGender;
    }

    /**
     * Stored and cached; getUnlockOrderCount reloads only while the field is exactly 0.
     */
    public static void setUnlockOrderCount(int unlockOrderCount) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "get_unlock_order_count", unlockOrderCount);
        AppGlobal.unlockOrderCount = unlockOrderCount;
        Logger.log("[Unlock]", "setUnlockOrderCount sUnlockOrderCount=" + AppGlobal.unlockOrderCount);
    }

    /**
     * Inserts one ChatMsgRecord through executeTransactionAsync, which runs the insert on a
     * background Realm and reports through the success and error callbacks; the caller's Realm
     * instance is closed in finally right after scheduling.
     */
    public static void saveChatRecord(final String text, final String uuid, final long timestamp) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(
                new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ChatMsgRecord item = new ChatMsgRecord();
                        item.setText(text);
                        item.setTimestamp(timestamp);
                        item.setUuid(uuid);
                        realm.insert(item);
                    }
                },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Logger.log("[CheckScammer]", "数据添加成功！text=" + text);
                    }
                },
                new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Logger.log("[CheckScammer]", "数据添加失败: " + error.getMessage());
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Reloads while empty; the value is a "_"-joined id string.
     */
    public static String getCacheMatchIds() {

        if (TextUtils.isEmpty(cacheMatchIds)) {
            cacheMatchIds = PrefsHelper.getString2(AppApplication.getInstance(), "cache_match_id", "");
        }
        return cacheMatchIds;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static int getLikeMeCountNew() {

        if (likeMeCountNew <= 0) {
            likeMeCountNew = PrefsHelper.getInt2(AppApplication.getInstance(), "like_me_count_new", 0);
        }
        return likeMeCountNew;
    }

    /**
     * Parses the stored boost catalog on every call.
     */
    public static SkuListBean getInappBoostSkuList() {

        String json = getInappBoostSkuListJson();
        return SkuListBean.createSkuListBean(json);
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean hasCheckOnce() {

        hasCheckOnce = PrefsHelper.getBoolean2(AppApplication.getInstance(), "has_check_once", false);
        return hasCheckOnce;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setAppCenterInstallId(String id) {

        PrefsHelper.putString2(AppApplication.getInstance(), "app_center_install_id", id);
        appCenterInstallId = id;
    }

    /**
     * Stored and cached; no getter for it appears here.
     */
    public static void setFilterRecentlyActive(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "filter_recently_active", b);
        filterRecentlyActive = b;
    }

    /**
     * Stored as a decimal string, e.g. -122.4 becomes "-122.4".
     */
    public static void setLocationLng(double locationLng) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lng_d", "" + locationLng);
        AppGlobal.locationLng = "" + locationLng;
    }

    /**
     * Stored and cached; no getter for it appears here.
     */
    public static void setUpdatePurchaseSuccess(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "update_purchase_success", b);
        updatePurchaseSuccess = b;
    }

    /**
     * Adds the account only if absent, keeping the shared online list duplicate-free.
     */
    public static void addOnlineAccount(String account) {

        if (!onlineAccounts.contains(account)) {
            onlineAccounts.add(account);
            Logger.log("[IM]", "加入在线列表：Account=" + account);
        } else {
            Logger.log("[IM]", "已经在在线列表：Account=" + account);
        }
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getCardH1() {

        if (cardH1 <= 0) {
            cardH1 = PrefsHelper.getInt2(AppApplication.getInstance(), "card_h_1", 0);
        }
        return cardH1;
    }

    /**
     * Reloads while empty; setLikeMeLastId writes it.
     */
    public static String getLikeMeLastId() {

        if (TextUtils.isEmpty(likeMeLastId)) {
            likeMeLastId = PrefsHelper.getString2(AppApplication.getInstance(), "like_me_last_id", "");
        }
        return likeMeLastId;
    }

    /**
     * Reloads while empty; getInappSkuList parses it.
     */
    public static String getInappSkuListJson() {

        if (TextUtils.isEmpty(skuInappListJson)) {
            skuInappListJson = PrefsHelper.getString2(AppApplication.getInstance(), "sku_inapp_list", "");
        }
        return skuInappListJson;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean hasSendMsgInitiative() {

        hasSendMsgInitiative = PrefsHelper.getBoolean2(AppApplication.getInstance(), "has_send_msg_initiative", false);
        return hasSendMsgInitiative;
    }

    /**
     * Writes under "<account>_locale_language", so the account must be set first for the value to
     * belong to that user.
     */
    public static void setAppLocaleLanguage(String lang) {

        String key = getUserAccount();
        PrefsHelper.putString2(AppApplication.getInstance(), key + "_locale_language", lang);
        appLocaleLanguage = lang;
        Logger.log("[Language]", "setAppLocaleLanguage:uid=" + key + ",sAppLocaleLanguage=" + appLocaleLanguage);
    }

    /**
     * Stored and cached; isFilterVerifiedOnly rereads storage anyway.
     */
    public static void setFilterVerifiedOnly(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "filter_verified_only", b);
        filterVerifiedOnly = b;
    }

    /**
     * Stores the string as given; "0" or "" makes getLocationLngDouble reload on its next call.
     */
    public static void setLocationLngString(String locationLng) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lng_d", locationLng);
        AppGlobal.locationLng = locationLng;
    }

    /**
     * In-memory only; getUpgradeInfo returns null after a restart until this is called again.
     */
    public static void setUpgradeInfo(UpgradeInfoBean upgradeInfo) {

        AppGlobal.upgradeInfo = upgradeInfo;
    }

    /**
     * Records the purchase token with the first non-empty product id from getSkus and the purchase
     * time; a purchase without a product id is dropped by saveRechargeToken's checks.
     */
    public static void savePurchase(Purchase purchase) {

        if (null != purchase) {
            String token = purchase.getPurchaseToken();
            String productId = "";
            for (String id : purchase.getSkus()) {
                if (!TextUtils.isEmpty(id)) {
                    productId = id;
                    break;
                }
            }
            long orderTime = purchase.getPurchaseTime();
            saveRechargeToken(token, productId, orderTime);
        }
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getCardW1() {

        if (cardW1 <= 0) {
            cardW1 = PrefsHelper.getInt2(AppApplication.getInstance(), "card_w_1", 0);
        }
        return cardW1;
    }

    /**
     * Reloads while empty; setLikeMeTopId writes it.
     */
    public static String getLikeMeTopId() {

        if (TextUtils.isEmpty(likeMeTopId)) {
            likeMeTopId = PrefsHelper.getString2(AppApplication.getInstance(), "like_me_top_id", "");
        }
        return likeMeTopId;
    }

    /**
     * Parses the stored in-app catalog on every call.
     */
    public static SkuListBean getInappSkuList() {

        String json = getInappSkuListJson();
        return SkuListBean.createSkuListBean(json);
    }

    /**
     * Height unit 0 is feet; when nothing is stored getHeightUnitType picks 0 for imperial
     * locales.
     */
    public static boolean isHeightInFeet() {

        return getHeightUnitType() == 0;
    }

    /**
     * A null bean is ignored, leaving the stored attribution untouched; an empty serialisation is
     * stored as "".
     */
    public static void saveAttributionInfo(AttributionInfoBean bean) {

        if (null != bean) {
            String json = AttributionInfoBean.getJsonStr(bean);
            if (TextUtils.isEmpty(json)) {
                json = "";
            }
            Logger.log("[Appsflyer]", "setAttributionInfo str=" + json);
            PrefsHelper.putString2(AppApplication.getInstance(), "attribution_info", json);
        }
    }

    /**
     * Stored and cached; getFirebaseToken reloads while empty.
     */
    public static void setFirebaseToken(String value) {

        PrefsHelper.putString2(AppApplication.getInstance(), "firebase_token", value);
        firebaseToken = value;
    }

    /**
     * Cached longitude stored as a decimal string; getLocationLngCacheDouble reloads for "" or
     * exactly "0".
     */
    public static void setLocationLngCacheDouble(double locationLng) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lng_d_cache", "" + locationLng);
        locationLngCache = "" + locationLng;
    }

    /**
     * The account is also the prefix of per-account keys (locale, create time, first discount
     * values), so those reads and writes follow whatever account was set here; values already
     * cached in fields are not cleared.
     */
    public static void setUserAccount(String key) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_account", key);
        userAccount = key;
    }

    /**
     * Appends a recharge entry only when token and productId are non-empty and orderTime is
     * positive. No duplicate check is made, so saving the same purchase twice stores two entries,
     * both of which removeRechargeToken removes.
     */
    public static void saveRechargeToken(String token, String productId, long orderTime) {

        if (!TextUtils.isEmpty(token) && orderTime > 0 && !TextUtils.isEmpty(productId)) {
            RechargeListEntity entity = getRechargeList();
            if (entity == null) {
                entity = new RechargeListEntity();
            }
            List<RechargeEntity> list = entity.getList();
            if (list == null) {
                list = new ArrayList<>();
            }
            RechargeEntity rec = new RechargeEntity();
            rec.setProductId(productId);
            rec.setToken(token);
            rec.setPurchaseTime(orderTime);
            list.add(rec);
            entity.setList(list);
            Logger.log("[Billing]", "添加token成功");
            //Set Token List
            setRechargeList(entity);
        }
    }

    /**
     * Rereads storage on every call with 0 as the default.
     */
    public static int getChatForbidAction() {

        chatForbidAction = PrefsHelper.getInt2(AppApplication.getInstance(), "chat_forbid_action", 0);
        return chatForbidAction;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static int getLikePeopleCount() {

        if (likePeopleCount <= 0) {
            likePeopleCount = PrefsHelper.getInt2(AppApplication.getInstance(), "like_people_count", 0);
        }
        return likePeopleCount;
    }

    /**
     * Keeps separate caches for the plan B and regular catalogs, each reloading while empty.
     */
    public static String getSkuListJson(boolean isPlanB) {

        if (isPlanB) {
            if (TextUtils.isEmpty(skuPlanBListJson)) {
                skuPlanBListJson = PrefsHelper.getString2(AppApplication.getInstance(), "sku_plan_b_list", "");
            }
            return skuPlanBListJson;
        }
        if (TextUtils.isEmpty(skuListJson)) {
            skuListJson = PrefsHelper.getString2(AppApplication.getInstance(), "sku_list", "");
        }
        return skuListJson;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isHideSendTip() {

        hideSendTip = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_hide_send_tip", false);
        return hideSendTip;
    }

    /**
     * Stored and cached; isAutoUpdateAddress rereads storage anyway.
     */
    public static void setAutoUpdateAddress(boolean auto) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "auto_update_address", auto);
        autoUpdateAddress = auto;
    }

    /**
     * Stored and cached; getFirebaseUid reloads while empty.
     */
    public static void setFirebaseUid(String value) {

        PrefsHelper.putString2(AppApplication.getInstance(), "firebase_uid", value);
        firebaseUid = value;
    }

    /**
     * Stores the cached longitude string as given.
     */
    public static void setLocationLngCacheString(String locationLng) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_lng_d_cache", locationLng);
        locationLngCache = locationLng;
    }

    /**
     * Stored and cached; resetUserData stores -1, which getUserAgeValue treats as unset.
     */
    public static void setUserAge(int age) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "user_age", age);
        userAge = age;
        Logger.log("[Age]", "sUserAge=" + userAge);
    }

    /**
     * Ignores empty accounts and appends without a duplicate check; isOnlineAccount searches this
     * list.
     */
    public static void addRecentAccount(String account) {

        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (null == recentAccounts) {
            recentAccounts = new ArrayList<>();
        }
        recentAccounts.add(account);
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isChatForbidCopy() {

        chatForbidCopy = PrefsHelper.getBoolean2(AppApplication.getInstance(), "chat_forbid_copy", false);
        return chatForbidCopy;
    }

    /**
     * Reloads while the public field is empty; a direct assignment to that field is returned as
     * is.
     */
    public static String getUserLikedGender() {

        if (TextUtils.isEmpty(userLikedGender)) {
            userLikedGender = PrefsHelper.getString2(AppApplication.getInstance(), "user_liked_gender", "");
        }
        return userLikedGender;
    }

    /**
     * Parses the plan B or regular catalog on every call.
     */
    public static SkuListBean getSkuList(boolean isPlanB) {

        String json = getSkuListJson(isPlanB);
        return SkuListBean.createSkuListBean(json);
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isCheckFlips() {

        checkFlips = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_check_flips", false);
        return checkFlips;
    }

    /**
     * Stores the raw server avatar JSON; saveUserAvatarList is the list-based writer.
     */
    public static void setUserAvatar(String avatar) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_avatar", avatar);
        userAvatar = avatar;
    }

    /**
     * Writes under "<account>_first_discount_tfc" and replaces the cached deadline, so
     * getFirstDiscountDeadline returns this even after an account switch.
     */
    public static void setFirstDiscountTfc(long d) {

        String key = getUserAccount();
        PrefsHelper.putLong2(AppApplication.getInstance(), key + "_first_discount_tfc", d);
        firstDiscountTfc = d;
        Logger.log("[FirstDiscountTfc]setFirstDiscountTfc=" + firstDiscountTfc);
    }

    /**
     * Stored and cached; getLocationAddress reloads while empty.
     */
    public static void setLocationAddress(String address) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_address", address);
        locationAddress = address;
    }

    /**
     * Stored and cached; getUserBoostTipStatus rereads storage on every call.
     */
    public static void setUserBoostTipStatus(int status) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "user_boost_tip_status", status);
        userBoostTipStatus = status;
    }

    /**
     * Treats the list as avatars, so syncMediaList applies its count-based rules.
     */
    public static void saveMediaList(List<MediaBean> list) {

        syncMediaList(list, true);
    }

    /**
     * Alias for getUserAccount with the same lazy reload.
     */
    public static String getCurrentAccount() {

        return getUserAccount();
    }

    /**
     * Reloads when the cached string is empty or exactly "0"; an unparsable or missing value gives
     * 0.
     */
    public static double getLocationLngDouble() {

        if (TextUtils.isEmpty(locationLng) || "0".equals(locationLng)) {
            locationLng = PrefsHelper.getString2(AppApplication.getInstance(), "location_lng_d", "");
        }
        double lng = 0;
        try {
            if (!TextUtils.isEmpty(locationLng)) {
                lng = Double.parseDouble(locationLng);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lng;
    }

    /**
     * Null or empty lists give "" without creating Gson; serialisation failures are logged and
     * also give "".
     */
    public static String toJsonString(List list) {

        String json = "";

        if (list == null || list.size() == 0) {
            return json;
        }

        Gson gson = new Gson();
        try {
            json = gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Rereads storage on every call; the default here is true.
     */
    public static boolean isCheckIntoMe() {

        checkIntoMe = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_check_into_me", true);
        return checkIntoMe;
    }

    /**
     * Serialises and stores the server avatar list without sorting, unlike
     * saveUserAvatarLocalList.
     */
    public static void saveUserAvatarList(List<MediaBean> list) {

        String json = MediaBean.getMediaListJsonStr(list);
        PrefsHelper.putString2(AppApplication.getInstance(), "user_avatar", json);
        userAvatar = json;
    }

    /**
     * Stored and cached; no getter for it appears here.
     */
    public static void setFlipsSimpleCount(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "flips_simple_count", count);
        flipsSimpleCount = count;
    }

    public static void setLocationCity(String locationCity) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_city", locationCity);
        AppGlobal.locationCity = locationCity;
    }

    /**
     * Stored and cached; getUserGender reloads while the value is below 1.
     */
    public static void setUserGender(int gender) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "user_gender", gender);
        userGender = gender;
        Logger.log("[Gender]", "setUserGender=" + userGender);
    }

    /**
     * Reconciles a server media list with the local avatar list and saves the result as the local
     * list. Every saved server item gets local status 10, its URL as full URL, and the local path
     * of a local item with the same URL. Local items unknown to the server are appended back as
     * retries, up to four items in total.
     */
    public static void syncMediaList(List<MediaBean> list, boolean isAvatar) {

        if (null != list) {
            // The local list is filtered to items with a best URL, so the counts below include
            // only those.
            List<MediaBean> avatarList = filterValidMedia(getUserAvatarLocalList());
            List<MediaBean> retryList = new ArrayList<>();
            int localCount = avatarList.size();
            int remoteCount = list.size();
            if (isAvatar) {
                // The server list wins outright when the counts match or the server already holds
                // four or more items; only local paths are carried over.
                if (localCount == remoteCount || remoteCount >= 4) {
                    Logger.log("[UMS]", "服务端的media数据为最大限制个数，直接强制同步，保证客户端数据和服务端一致!!!!");
                    for (MediaBean media : list) {
                        media.setLocalStatus(10);
                        String url = media.getUrl();
                        media.setFullUrl(url);
                        // Positions are reset to 0 before saving; getUserAvatarLocalList renumbers
                        // them from the saved order when the list is read back.
                        media.setPosition(0);
                        if (!TextUtils.isEmpty(url)) {
                            for (MediaBean ma2 : avatarList) {
                                String url2 = ma2.getUrl();
                                String localPath = ma2.getLocalPath();
                                if (url.equals(url2)) {
                                    media.setLocalPath(localPath);
                                    break;
                                }
                            }
                        }
                    }
                    saveUserAvatarLocalList(list);
                } else if (localCount > remoteCount) {
                    for (MediaBean ma2 : avatarList) {
                        String url2 = ma2.getUrl();
                        String localPath = ma2.getLocalPath();
                        ma2.setPosition(0);
                        boolean isLocalData = true;
                        for (MediaBean ma1 : list) {
                            String url = ma1.getUrl();
                            ma1.setPosition(0);
                            ma1.setFullUrl(url);
                            ma1.setLocalStatus(10);
                            if (!TextUtils.isEmpty(url)) {
                                if (url.equals(url2)) {
                                    isLocalData = false;
                                    ma1.setLocalPath(localPath);
                                    break;
                                }
                            }
                        }
                        //如果是本地的，需要重试！
                        if (isLocalData) {
                            retryList.add(ma2);
                        }
                    }
                    int retryCount = retryList.size();
                    if (retryCount > 0) {
                        // Caps the total at four: with one server item and retries B and C,
                        // needCount is 3 and both retries are appended, giving three items.
                        int needCount = 4 - remoteCount;
                        for (int i = 0; i < needCount; i++) {
                            if (i < retryCount) {
                                list.add(retryList.get(i));
                            }
                        }
                    }
                    saveUserAvatarLocalList(list);
                } else {
                    for (MediaBean ma2 : avatarList) {
                        String url2 = ma2.getUrl();
                        String localPath = ma2.getLocalPath();
                        ma2.setPosition(0);
                        for (MediaBean ma1 : list) {
                            String url = ma1.getUrl();
                            ma1.setFullUrl(url);
                            ma1.setPosition(0);
                            ma1.setLocalStatus(10);
                            if (!TextUtils.isEmpty(url)) {
                                if (url.equals(url2)) {
                                    ma1.setLocalPath(localPath);
                                    break;
                                }
                            }
                        }
                    }
                    saveUserAvatarLocalList(list);
                }
            } else {
                // Non-avatar lists take the retry merge directly, without the count checks used
                // for avatars.
                for (MediaBean ma2 : avatarList) {
                    String url2 = ma2.getUrl();
                    String localPath = ma2.getLocalPath();
                    ma2.setPosition(0);
                    boolean isLocalData = true;
                    for (MediaBean ma1 : list) {
                        String url = ma1.getUrl();
                        ma1.setPosition(0);
                        ma1.setFullUrl(url);
                        ma1.setLocalStatus(10);
                        if (!TextUtils.isEmpty(url)) {
                            if (url.equals(url2)) {
                                isLocalData = false;
                                ma1.setLocalPath(localPath);
                                break;
                            }
                        }
                    }
                    //如果是本地的，需要重试！
                    if (isLocalData) {
                        retryList.add(ma2);
                    }
                }
                int retryCount = retryList.size();
                if (retryCount > 0) {
                    // Same cap of four as above; when remoteCount is four or more the loop body
                    // never runs and no retries are added.
                    for (int i = 0; i < 4 - remoteCount; i++) {
                        if (i < retryCount) {
                            list.add(retryList.get(i));
                        }
                    }
                }
                saveUserAvatarLocalList(list);
            }
        } else {
            if (null != list && list.size() > 0) {
                for (MediaBean media : list) {
                    if (null != media) {
                        media.setPosition(0);
                        media.setFullUrl(media.getUrl());
                        media.setLocalStatus(10);
                    }
                }
            }
            // A null input reaches here and is passed straight to saveUserAvatarLocalList, which
            // skips sorting for null.
            saveUserAvatarLocalList(list);
        }
    }

    /**
     * Returns the user section of the stored configuration, or null when the parsed bean is null;
     * unlike getConfigurationsBean it has no built-in fallback.
     */
    public static ConfigurationsBean.UserBean getUserConfigurationBean() {

        String json = getConfigurationsJson();
        ConfigurationsBean bean = ConfigurationsBean.createConfigurationsBean(json);
        if (null != bean) {
            return bean.getUser();
        }
        return null;
    }

    /**
     * Reloads for "" or exactly "0", with "0" as the stored fallback; parse failures give 0.
     */
    public static double getLocationLngCacheDouble() {

        if (TextUtils.isEmpty(locationLngCache) || "0".equals(locationLngCache)) {
            locationLngCache = PrefsHelper.getString2(AppApplication.getInstance(), "location_lng_d_cache", "0");
        }
        double lng = 0;
        try {
            lng = Double.parseDouble(locationLngCache);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return lng;
    }

    /**
     * Resolves the stored theme mode (default 2) by returning systemDarkMode for 2 and the stored
     * value otherwise; checkSystemDarkMode must run first or mode 2 resolves to 0.
     */
    public static int getThemeModeResolved() {

        int mode = PrefsHelper.getInt2(AppApplication.getInstance(), "theme_mode", 2);
        themeMode = mode;
        // 2 follows the system setting
        if (mode == 2) {
            return systemDarkMode;
        }
        return mode;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isRateAndReviewDone() {

        rateAndReviewDone = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_rate_and_review_done", false);
        return rateAndReviewDone;
    }

    /**
     * Stores the JSON as given, without the sort that saveUserAvatarLocalList applies.
     */
    public static void setUserAvatarLocal(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_avatar_local", json);
        userAvatarLocal = json;
    }

    /**
     * Stored and cached; getForYouLayoutStyle rereads storage anyway.
     */
    public static void setForYouLayoutStyle(int style) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "for_you_layout_style", style);
        forYouLayoutStyle = style;
    }

    /**
     * Stored and cached; getLocalLocation uses the cached city in its fallback location.
     */
    public static void setLocationCityCache(String locationCity) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_city_cache", locationCity);
        locationCityCache = locationCity;
    }

    /**
     * Stored under "user_height_cm_cache"; getUserHeightCm reloads while the value is below 1.
     */
    public static void setUserHeightCm(int heightCm) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "user_height_cm_cache", heightCm);
        userHeightCm = heightCm;
        Logger.log("[Height]", "sUserHeightCMCache=" + userHeightCm);
    }

    /**
     * Re-syncs from the stored server avatar list; if none is stored, the null list goes through
     * syncMediaList's null branch.
     */
    public static void syncAvatarList(boolean isAvatar) {

        List<MediaBean> oldList = getUserAvatarList();
        syncMediaList(oldList, isAvatar);
    }

    /**
     * Reloads while empty; getConfigurationsBean substitutes a built-in default when this is still
     * empty.
     */
    public static String getConfigurationsJson() {

        if (TextUtils.isEmpty(configurations)) {
            configurations = PrefsHelper.getString2(AppApplication.getInstance(), "configurations", "");
        }
        return configurations;
    }

    /**
     * Returns the first stored location of type 1 or whose id equals the current location id; when
     * none matches, a type-1 bean is built from cached and current values but not saved.
     */
    public static LocationChooseBean getLocalLocation() {

        LocationInfoListBean listBean = getLocationInfoList();
        if (listBean != null) {
            Logger.log("app_tag[LOCATION]", "getLocalLocation listBean=" + listBean.toString());
            List<LocationChooseBean> list = listBean.getList();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = list.get(i);
                    if (null != bean) {
                        String currentId = getLocationId();
                        if (bean.getType() == 1
                            || (!TextUtils.isEmpty(currentId) && currentId.equals(bean.getId()))) {
                            return bean;
                        }
                    }
                }
            }
        }
        //如果获取失败！拿老的地址
        String city = getLocationCityCache();
        String country = getLocationCountryCache();
        // The fallback mixes cached city, country and region with the current, non-cached lat, lng
        // and location id.
        String address = joinAddressParts(country, city, getLocationRegionCache());
        double lat = getLocationLatDouble();
        double lng = getLocationLngDouble();
        String currentId = getLocationId();

        LocationChooseBean bean = new LocationChooseBean();
        bean.setCity(city);
        bean.setAddress(address);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setCountry(country);
        bean.setId(currentId);
        bean.setType(1);
        Logger.log("app_tag[LOCATION]", "getLocalLocation reset!!!!!!!!!!");
        return bean;
    }

    /**
     * Converts a flag to 1 or 0.
     */
    public static int boolToInt(boolean b) {

        return b ? 1 : 0;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isShowExtraFlipGuide() {

        showExtraFlipGuide = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_extra_flip_guide", false);
        return showExtraFlipGuide;
    }

    /**
     * Sorts the caller's list in place with MediaBean's natural ordering before storing it, so the
     * caller also sees the new order.
     */
    public static void saveUserAvatarLocalList(List<MediaBean> list) {

        if (null != list) {
            Collections.sort(list);
        }
        String json = MediaBean.getMediaListJsonStr(list);
        PrefsHelper.putString2(AppApplication.getInstance(), "user_avatar_local", json);
        userAvatarLocal = json;
    }

    /**
     * Stored and cached; getGiveSuperFlipExpiredAt reloads while 0 or less.
     */
    public static void setGiveSuperFlipExpiredAt(long expiredAt) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "give_super_flip_expired_at", expiredAt);
        giveSuperFlipExpiredAt = expiredAt;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setLocationCountry(String locationCountry) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_country", locationCountry);
        AppGlobal.locationCountry = locationCountry;
    }

    /**
     * Stored and cached; resetUserData writes 0.
     */
    public static void setUserMemberId(long memberId) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "user_member_id", memberId);
        userMemberId = memberId;
    }

    /**
     * Replaces only the bio in the stored ban info; refreshBannedTypes is what turns that into
     * type 5.
     */
    public static void saveBanBio(String bio) {

        BanInfoBean infoBean = getBanInfo();
        if (infoBean == null) {
            infoBean = new BanInfoBean();
        }
        infoBean.setBio(bio);
        String json = BanInfoBean.getJsonStr(infoBean);
        AppGlobal.setBannedInfo(json);
    }

    /**
     * Parses the stored configuration, or a built-in default JSON when nothing is stored, so
     * callers always receive parsed question lists, report reasons and profile option tables.
     */
    public static ConfigurationsBean getConfigurationsBean() {

        String json = getConfigurationsJson();
        if (TextUtils.isEmpty(json)) {
            // Built-in default used only when nothing is stored; it is parsed exactly like a
            // stored configuration.
            json = "{\"qa\":[{\"question\":\"Why are you here?\",\"answer\":\"\",\"id\":\"cb9e08c89af1984f9e0fc669f22bb264\"},{\"question\":\"What are you offering?\",\"answer\":\"\",\"id\":\"7c5af26e0cae7278a2c56ce2bff07412\"},{\"question\":\"What are your specific needs and boundaries?\",\"answer\":\"\",\"id\":\"fda9ab2756b87bba2583b4c21c15f318\"},{\"question\":\"Will you use and talk about protection, and why?\",\"answer\":\"\",\"id\":\"083102c26b2c6acdf42d238f743b3f48\"},{\"question\":\"Is it necessary to be respectful to your casual partner, and why?\",\"answer\":\"\",\"id\":\"e37090b16b9d264f1414124f60467e02\"}],\"reportBlockReason\":[{\"reason\":\"Fake Profile/Spam\",\"id\":2},{\"reason\":\"Wrong Gender\",\"id\":3},{\"reason\":\"Underage\",\"id\":4},{\"reason\":\"Escort or Solicitation\",\"id\":5},{\"reason\":\"Selling\",\"id\":6},{\"reason\":\"Inappropriate Photo\",\"id\":7},{\"reason\":\"Rude or Abusive\",\"id\":8},{\"reason\":\"Other\",\"id\":9}],\"user\":{\"bodyType\":[{\"label\":\"Thin\",\"value\":\"1\"},{\"label\":\"Overweight\",\"value\":\"2\"},{\"label\":\"Average build\",\"value\":\"3\"},{\"label\":\"Fit\",\"value\":\"4\"},{\"label\":\"Jacked\",\"value\":\"5\"},{\"label\":\"A little extra\",\"value\":\"6\"},{\"label\":\"Curvy\",\"value\":\"7\"},{\"label\":\"Full figured\",\"value\":\"8\"},{\"label\":\"Prefer not to say\",\"value\":\"9\"}],\"education\":[{\"label\":\"High school\",\"value\":\"1\"},{\"label\":\"Undergrad\",\"value\":\"2\"},{\"label\":\"Postgrad\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"drinking\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"ethnicity\":[{\"label\":\"Asian\",\"value\":\"1\"},{\"label\":\"Black\",\"value\":\"2\"},{\"label\":\"Hispanic / Latin\",\"value\":\"3\"},{\"label\":\"Indian\",\"value\":\"4\"},{\"label\":\"Middle Eastern\",\"value\":\"5\"},{\"label\":\"Native American\",\"value\":\"6\"},{\"label\":\"Pacific Islander\",\"value\":\"7\"},{\"label\":\"White\",\"value\":\"8\"},{\"label\":\"Other\",\"value\":\"9\"},{\"label\":\"Prefer not to say\",\"value\":\"10\"}],\"drugs\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"relationshipStatus\":[{\"label\":\"Single\",\"value\":\"1\"},{\"label\":\"Married\",\"value\":\"2\"},{\"label\":\"In a relationship\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"somatotype\":[{\"label\":\"Thin\",\"value\":\"1\"},{\"label\":\"Overweight\",\"value\":\"2\"},{\"label\":\"Average build\",\"value\":\"3\"},{\"label\":\"Fit\",\"value\":\"4\"},{\"label\":\"Jacked\",\"value\":\"5\"},{\"label\":\"A little extra\",\"value\":\"6\"},{\"label\":\"Curvy\",\"value\":\"7\"},{\"label\":\"Full figured\",\"value\":\"8\"},{\"label\":\"Prefer not to say\",\"value\":\"9\"}],\"religion\":[{\"label\":\"Buddhist\",\"value\":\"1\"},{\"label\":\"Catholic\",\"value\":\"2\"},{\"label\":\"Christian\",\"value\":\"3\"},{\"label\":\"Hindu\",\"value\":\"4\"},{\"label\":\"Jewish\",\"value\":\"5\"},{\"label\":\"Muslim\",\"value\":\"6\"},{\"label\":\"Spiritual\",\"value\":\"7\"},{\"label\":\"Agnostic\",\"value\":\"8\"},{\"label\":\"Atheist\",\"value\":\"9\"},{\"label\":\"Other\",\"value\":\"10\"},{\"label\":\"Prefer not to say\",\"value\":\"11\"}],\"smoking\":[{\"label\":\"Yes\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"No\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"std_check\":[{\"label\":\"Regularly\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"Never\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"stdCheck\":[{\"label\":\"Regularly\",\"value\":\"1\"},{\"label\":\"Sometimes\",\"value\":\"2\"},{\"label\":\"Never\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"relationship\":[{\"label\":\"Single\",\"value\":\"1\"},{\"label\":\"Married\",\"value\":\"2\"},{\"label\":\"In a relationship\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"std_status\":[{\"label\":\"Positive\",\"value\":\"1\"},{\"label\":\"Negative\",\"value\":\"2\"},{\"label\":\"Not sure\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}],\"stdStatus\":[{\"label\":\"Positive\",\"value\":\"1\"},{\"label\":\"Negative\",\"value\":\"2\"},{\"label\":\"Not sure\",\"value\":\"3\"},{\"label\":\"Prefer not to say\",\"value\":\"4\"}]},\"verification\":{\"gestures\":[{\"value\":\"\u270c\ufe0f\"},{\"value\":\"\\\\uD83D\\\\uDC4D\"},{\"value\":\"\\\\uD83D\\\\uDC4C\"},{\"value\":\"\u270b\"}]}}\n";
        }
        return ConfigurationsBean.createConfigurationsBean(json);
    }

    /**
     * Reloads while empty; setLocationAddress writes it.
     */
    public static String getLocationAddress() {

        if (TextUtils.isEmpty(locationAddress)) {
            locationAddress = PrefsHelper.getString2(AppApplication.getInstance(), "location_address", "");
        }
        return locationAddress;
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getTurnPeopleCount() {

        if (turnPeopleCount <= 0) {
            turnPeopleCount = PrefsHelper.getInt2(AppApplication.getInstance(), "turn_people_count", 0);
        }
        return turnPeopleCount;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isShowRefreshGuide() {

        showRefreshGuide = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_show_refresh_guide_new", false);
        return showRefreshGuide;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setUserAvatarThumb(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_avatar_thumb", json);
        userAvatarThumb = json;
    }

    /**
     * Stored and cached; resetUserData writes 0.
     */
    public static void setGuidePageShowVersion(int versionCode) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "guide_page_has_show_version", versionCode);
        guidePageShowVersion = versionCode;
    }

    /**
     * Stored and cached; getLocalLocation uses the cached country in its fallback.
     */
    public static void setLocationCountryCache(String locationCountry) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_country_cache", locationCountry);
        locationCountryCache = locationCountry;

    }

    /**
     * Stored as a string; isUserLevelOne compares it with "1".
     */
    public static void setUserLevel(String value) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_level", value);
        userLevel = value;
    }

    /**
     * Whether more than one day (in seconds) has passed since the last boost was received.
     */
    public static boolean isBoostDayPassed(long unix) {

        // unix is in seconds: with a last timestamp of 1,000,000 and unix 1,086,401 the gap is
        // 86,401 > 86,400, so this is true; a last timestamp of 0 always counts as passed.
        long oldUnix = getLastGetBoostTimestamp();
        if (oldUnix == 0) {
            return true;
        }
        long result = unix - getLastGetBoostTimestamp();
        return result > 1 * 60 * 60 * 24;
    }

    /**
     * Per-account creation time; once a positive value is cached it is not reread even if the
     * account changes.
     */
    public static long getCreateTime() {

        if (createTime <= 0) {
            String key = getUserAccount();
            createTime = PrefsHelper.getLong2(AppApplication.getInstance(), key + "_create_time", 0L);
        }
        return createTime;
    }

    /**
     * Reloads while empty; setLocationCity writes it.
     */
    public static String getLocationCity() {

        if (TextUtils.isEmpty(locationCity)) {
            locationCity = PrefsHelper.getString2(AppApplication.getInstance(), "location_city", "");
        }
        return locationCity;
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getUnreadMsgCount() {

        if (unreadMsgCount <= 0) {
            unreadMsgCount = PrefsHelper.getInt2(AppApplication.getInstance(), "unread_msg_count", 0);
        }
        return unreadMsgCount;
    }

    /**
     * "https" also starts with "http", so both schemes count as http; empty or null input gives
     * false.
     */
    public static boolean isNotHttpUrl(String url) {

        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }

    /**
     * Stores the ban JSON only; call refreshBannedTypes afterwards if the type list must follow.
     */
    public static void setBannedInfo(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "banned_info", json);
        bannedInfo = json;
    }

    /**
     * Stored and cached; isChatForbidFlag reloads only while the field is false.
     */
    public static void setChatForbidFlag(boolean flag) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "chat_forbid", flag);
        chatForbid = flag;
    }

    /**
     * Stored and cached; getLocalLocation and getLocationCurrent match stored locations against
     * it.
     */
    public static void setLocationId(String id) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_id", id);
        locationId = id;
        Logger.log("[LOCATION][ID]", "setLocationID=" + id);
    }

    /**
     * Stored as a string; resetUserData writes "0", which is also the getter's fallback.
     */
    public static void setUserStatus(String value) {
        PrefsHelper.putString2(AppApplication.getInstance(), "user_status", value);
        userStatus = value;
    }

    /**
     * Prunes expired entries, then counts recorded texts equal to message; the result is true once
     * that count reaches duplicateCount, and false while duplicateCount is still unset.
     */
    public static boolean isShortTimeDuplicate(String message) {
        Logger.log("[CheckScammer]", "检测是否是短时间发送的消息！");
        Logger.log("[CheckScammer]", "先剔除超过2分钟时间的数据！");
        long currentTime = System.currentTimeMillis();
        int size = chatMsgRecordList.size();
        // Walks from the newest end, removing every entry whose timestamp + 120,000 is before now.
        for (int i = size - 1; i >= 0; i--) {
            ChatMsgRecordBean bean = chatMsgRecordList.get(i);
            long time = bean.getTimestamp();
            if (time + duplicateWindowMs < currentTime) {
                chatMsgRecordList.remove(i);
                Logger.log("[CheckScammer]", "超过2分钟的消息：" + bean.getText() + ",time=" + DateUtils.formatTimestamp(time));
            }
        }
        Logger.log("[CheckScammer]", "判断重发了多少次START-------");
        boolean result = false;
        int size2 = chatMsgRecordList.size();
        int tempDuplicateCount = 0;
        for (int i = 0; i < size2; i++) {
            ChatMsgRecordBean bean = chatMsgRecordList.get(i);
            String text = bean.getText();
            if (text.equals(message)) {
                tempDuplicateCount++;
            }
            Logger.log("[CheckScammer]", "存在的消息：" + bean.getText() + ",time=" + DateUtils.formatTimestamp(bean.getTimestamp()));
        }
        Logger.log("[CheckScammer]", "tempDuplicateCount=" + tempDuplicateCount + ",duplicateCount=" + duplicateCount);
        Logger.log("[CheckScammer]", "判断重发了多少次END-------");
        // Example: with duplicateCount 7, seven identical texts still inside the window give true
        // and six give false.
        if (duplicateCount > 0) {
            if (tempDuplicateCount >= duplicateCount) {
                result = true;
            }
        }
        return result;
    }

    /**
     * In-memory only; returns null until setPendingPayText runs.
     */
    public static String getPendingPayText() {

        return AppGlobal.pendingPayText;
    }

    /**
     * Reloads while empty; used by getLocalLocation's fallback.
     */
    public static String getLocationCityCache() {

        if (TextUtils.isEmpty(locationCityCache)) {
            locationCityCache = PrefsHelper.getString2(AppApplication.getInstance(), "location_city_cache", "");
        }
        return locationCityCache;
    }

    /**
     * Only exactly 0 triggers a reload; the count is logged on every call.
     */
    public static int getUnlockCount() {

        if (unlockCount == 0) {
            unlockCount = PrefsHelper.getInt2(AppApplication.getInstance(), "get_unlock_count", 0);
        }
        Logger.log("[Unlock]", "getUnlockCount sUnlockCount=" + unlockCount);
        return unlockCount;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isNeedRefreshFirebaseToken() {

        needRefreshFirebaseToken = PrefsHelper.getBoolean2(AppApplication.getInstance(), "need_refresh_firebase_token", false);
        return needRefreshFirebaseToken;
    }

    /**
     * Stored and cached; getBannedType rereads while 0 or less.
     */
    public static void setBannedType(int bannedType) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "banned_type", bannedType);
        AppGlobal.bannedType = bannedType;
    }

    /**
     * Stored and cached; hasCheckOnce rereads storage anyway.
     */
    public static void setHasCheckOnce(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "has_check_once", b);
        hasCheckOnce = b;
    }

    /**
     * Replaces the whole stored location list JSON and logs it; resetUserData writes "".
     */
    public static void setLocationInfoListJson(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_info_list", json);
        Logger.log("app_tag[LOCATION]", "setLocationInfoListStr= " + json);
        locationInfoList = json;
    }

    /**
     * Stored and cached; getVerifyAvatar reloads while empty.
     */
    public static void setVerifyAvatar(String avatar) {

        PrefsHelper.putString2(AppApplication.getInstance(), "verify_avatar", avatar);
        verifyAvatar = avatar;
    }

    /**
     * Bracketed token lookup, so 1 never matches "[10]"; an empty list gives false.
     */
    public static boolean hasBannedType(int code) {

        String tempList = getBannedTypeList();
        return !TextUtils.isEmpty(tempList)
                && tempList.contains("[" + code + "]");
    }

    /**
     * Reads the night bits of the current UI configuration and stores 1 or 0 in systemDarkMode,
     * which getThemeModeResolved uses for theme mode 2.
     */
    public static boolean checkSystemDarkMode(Context context) {

        Logger.log("[检查当前系统是否已开启暗黑模式]");
        // 0x30 is the night mask of uiMode, 32 means night mode is on
        int mode = context.getResources().getConfiguration().uiMode & 0x30;
        int dark;
        if (mode == 32) {
            dark = 1;
        } else {
            dark = 0;
        }
        Logger.log("[检查当前系统是否已开启暗黑模式] mode = " + mode + "[" + (dark != 0) + "]");
        systemDarkMode = dark;
        return dark != 0;
    }

    /**
     * Returns the city of the first selected stored location (select status 1), or "" when none is
     * selected.
     */
    public static String getCurrentCity() {

        String city = "";
        LocationInfoListBean listBean = getLocationInfoList();
        if (listBean != null) {
            List<LocationChooseBean> list = listBean.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LocationChooseBean bean = list.get(i);
                    if (null != bean) {
                        if (bean.getSelectStatus() == 1) {
                            return bean.getCity();
                        }
                    }
                }
            }
        }
        return city;
    }

    /**
     * Only exactly 0 triggers a reload; the count is logged on every call.
     */
    public static int getUnlockOrderCount() {

        if (unlockOrderCount == 0) {
            unlockOrderCount = PrefsHelper.getInt2(AppApplication.getInstance(), "get_unlock_order_count", 0);
        }
        Logger.log("[Unlock]", "getUnlockOrderCount sUnlockCount=" + unlockOrderCount);
        return unlockOrderCount;
    }

    /**
     * True only when the runtime checkAccountFlag is set and the stored check flag is false.
     */
    public static boolean isCheckAccountAndFlag() {

        boolean flag = checkAccountFlag;
        boolean check = isCheckAccount();
        return !check && flag;
    }

    /**
     * Stores the token string and logs it; addBanType, removeBanType and resetUserData all write
     * through here.
     */
    public static void setBannedTypeList(String typeList) {

        PrefsHelper.putString2(AppApplication.getInstance(), "banned_type_list", typeList);
        bannedTypeList = typeList;
        Logger.log("当前banned type:" + bannedTypeList);
    }

    /**
     * Stored and cached; no getter for it appears here.
     */
    public static void setForceRefreshIdToken(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "has_force_refresh_id_token", b);
        hasForceRefreshIdToken = b;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setLocationRegion(String locationRegion) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_region", locationRegion);
        AppGlobal.locationRegion = locationRegion;
    }

    /**
     * Stored and cached; getCertificationBean treats the exact value "1" specially.
     */
    public static void setVerifyInfo(String info) {

        PrefsHelper.putString2(AppApplication.getInstance(), "verify_info", info);
        verifyInfo = info;
    }

    /**
     * Milliseconds since the stored super flip time; 86,400,000 ms is one day, and a never-set
     * value of 0 makes the gap equal to now, so the result is true.
     */
    public static boolean isOneDayPassed() {

        long oldTime = getShowMsgSuperFlipExpiredAt();
        long currentTime = System.currentTimeMillis();
        long passTime = currentTime - oldTime;
        //24小时
        long oneDay = 1000L * 60 * 60 * 24;
        return passTime > oneDay;
    }

    /**
     * Picks a background colour from the last character of key: its code minus 48 (the code of
     * '0'), absolute value, modulo the array length. With 12 entries, "…7" gives index 7 and "…a"
     * gives |97 − 48| = 49 % 12 = 1. An empty key throws inside the try and returns "".
     */
    public static String getAvatarBgByKey(String key) {

        String bg = "";
        if (null != key) {
            try {
                String[] array = ResourceUtils.getStringArray(MiscRes.def_avatar_bg);
                int all = array.length;
                char last = key.charAt(key.length() - 1);
                int index = Math.abs(last - 48) % all;
                bg = array[index];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bg;
    }

    /**
     * Reloads while empty; setLocationCountry writes it.
     */
    public static String getLocationCountry() {

        if (TextUtils.isEmpty(locationCountry)) {
            locationCountry = PrefsHelper.getString2(AppApplication.getInstance(), "location_country", "");
        }
        return locationCountry;
    }

    /**
     * In-memory only; null until setUpgradeInfo runs in this process.
     */
    public static UpgradeInfoBean getUpgradeInfo() {

        return upgradeInfo;
    }

    /**
     * Gender code 1 whose stored level is not "1"; the complement of the level check in
     * isLevelOneOrFemale.
     */
    public static boolean isFemaleWithoutLevelOne() {

        return !isUserLevelOne() && isFemaleUser();
    }

    /**
     * Stored and cached; getBio reloads while empty.
     */
    public static void setBio(String userBio) {

        PrefsHelper.putString2(AppApplication.getInstance(), "bio", userBio);
        bio = userBio;
    }

    /**
     * Stored and cached; hasSendMsgInitiative rereads storage anyway.
     */
    public static void setHasSendMsgInitiative(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "has_send_msg_initiative", b);
        hasSendMsgInitiative = b;
        Logger.log("[RATE]是否主动发送一次消息：" + b);
    }

    /**
     * Stored and cached; getLocalLocation's fallback joins it into the address.
     */
    public static void setLocationRegionCache(String locationRegion) {

        PrefsHelper.putString2(AppApplication.getInstance(), "location_region_cache", locationRegion);
        locationRegionCache = locationRegion;
    }

    /**
     * Stored and cached; getVipProduct reloads while 0 or less.
     */
    public static void setVipProduct(int vip) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "vip_product", vip);
        vipProduct = vip;
    }

    /**
     * Drops nulls and items with an empty best URL; the result is never null, even for null input.
     */
    public static List<MediaBean> filterValidMedia(List<MediaBean> avatarList) {

        List<MediaBean> resultList = new ArrayList<>();
        if (null != avatarList) {
            for (MediaBean bean : avatarList) {
                if (null != bean) {
                    if (!TextUtils.isEmpty(bean.getBestUrl())) {
                        resultList.add(bean);
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Reloads while empty; resetUserData clears it.
     */
    public static String getDefColor() {

        if (TextUtils.isEmpty(defColor)) {
            defColor = PrefsHelper.getString2(AppApplication.getInstance(), "def_color", "");
        }
        return defColor;
    }

    /**
     * Reloads while empty; used by getLocalLocation's fallback.
     */
    public static String getLocationCountryCache() {

        if (TextUtils.isEmpty(locationCountryCache)) {
            locationCountryCache = PrefsHelper.getString2(AppApplication.getInstance(), "location_country_cache", "");
        }
        return locationCountryCache;
    }

    /**
     * Reloads while empty; the result doubles as the prefix for per-account keys and as the login
     * check in isLoggedIn.
     */
    public static String getUserAccount() {

        if (TextUtils.isEmpty(userAccount)) {
            userAccount = PrefsHelper.getString2(AppApplication.getInstance(), "user_account", "");
        }
        return userAccount;
    }

    /**
     * True for a user whose gender string is "1" and whose certification is empty, "0" or the
     * sentinel literal; null users give false.
     */
    public static boolean isUnverifiedFemale(UserBean user) {

        if (null != user && "1".equals(user.getGenders()) && isEmptyOrNull(user.getCertification())) {
            Logger.log("[HHH]", "未认证女性，显示提示!2");
            return true;
        }
        Logger.log("[HHH]", "非未认证女性！2");
        return false;
    }

    /**
     * Stored and cached; getBirthday rereads storage anyway.
     */
    public static void setBirthday(String date) {

        PrefsHelper.putString2(AppApplication.getInstance(), "birthday", date);
        birthday = date;
    }

    /**
     * Stored and cached; 0 is feet, and getHeightUnitType rereads 0 from storage on each call.
     */
    public static void setHeightUnitType(int type) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "height_unit_type", type);
        heightUnitType = type;
    }

    /**
     * Stored and cached; clearCardsGroup writes "".
     */
    public static void setCardsGroupShowedPage(String cardsGroupShowedPage) {

        PrefsHelper.putString2(AppApplication.getInstance(), "lucky_cards_group_showed_page", cardsGroupShowedPage);
        AppGlobal.cardsGroupShowedPage = cardsGroupShowedPage;
    }

    /**
     * Stores the raw server voice JSON; setUserVoiceList is the list-based writer.
     */
    public static void setUserVoice(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_voice", json);
        userVoiceJson = json;
    }

    /**
     * Overwrites account, token, profile, location, filter and counter values with blanks or
     * defaults through their setters, so both storage and cached fields are reset.
     */
    public static void resetUserData() {

        setUserToken("");
        setSk("");
        setUserIdToken("");
        setImToken("");
        setImAccount("");
        // The account is cleared here, before setFirstDiscountTfc below, so that later per-account
        // write is keyed by the empty account.
        setUserAccount("");
        setUserAvatar("");
        setUserAvatarLocal("");
        setUserAvatarThumb("");
        setUserVoice("");
        setUserVoiceLocal("");
        setBio("");
        setGuidePageShowVersion(0);
        clearCardsGroup();
        setCardsGroupTotalPage(0);
        setShowPosition(true);
        setShowMeOnLucky(true);
        setLocationRegion("");
        setLocationCountry("");
        setLocationCity("");
        setLocationLat(0.0);
        setLocationLng(0.0);
        setLocationLngCacheDouble(0.0);
        setLocationLatCache(0.0);
        setUploadLatitude(0.0);
        setUploadLongitude(0.0);
        setLocationRegionCache("");
        setLocationCountryCache("");
        setLocationCityCache("");
        setFilterDistanceProgress(159);
        setDistanceUnitType(1);
        setImAccount("");
        setImToken("");
        setUserMemberId(0L);
        // -1 is below the getters' reload threshold, so getUserGender and getUserAgeValue keep
        // rereading storage, which now holds -1.
        setUserGender(-1);
        setUserAge(-1);
        setClientId("");
        setClientIdTemp("");
        setAppCenterInstallId("");
        setDefColor("");
        setUnreadMsgCount(0);
        setLikeMeCountNew(0);
        setRegisterStep(0);
        setBannedType(-1);
        setBannedTypeList("");
        setSnapchatPhoto(false);
        setSnapchatPhotoDur(0);
        setLastGetBoostTimestamp(0L);
        setBoostingTime(0L);
        setBoostPickCount(0);
        setVerifyInfo("");
        setWaitForCheckTime(0L);
        setHasCheckOnce(false);
        setUserStatus("0");
        setBirthday("");
        setGetLocationOnce(false);
        setLikeMeLastId("");
        setLikeMeTopId("");
        setMatchLastId("");
        setMatchTopId("");
        setLocationInfoListJson("");
        setPassCodeEnabled(false);
        setPassCode("");
        setPassCodeLockType(1);
        setPrivacyConfig("");
        setUnreadMsgCount(0);
        setMatchedCountNew(0);
        setCheckLikeMe(true);
        setFirstDiscountTfc(0L);
        setRandomFlipCount(0);
    }

    /**
     * Passes both positions to DistanceUtils.calculateDistance as strings; an unset own location is
     * sent as "0.0".
     */
    public static double getDistanceBetween(String lat, String lng) {

        double lat0 = getLocationLatDouble();
        double lng0 = getLocationLngDouble();
        return DistanceUtils.calculateDistance(lat, lng, "" + lat0, "" + lng0);
    }

    /**
     * Returns the selected stored location (select status 1), or the first one when none is
     * selected; null when nothing is stored or the list is empty.
     */
    public static LocationChooseBean getLocationCurrent() {

        LocationChooseBean resultBean = null;
        LocationInfoListBean listBean = getLocationInfoList();
        if (listBean != null) {
            Logger.log("app_tag[LOCATION]", "getLocationCurrent listBean=" + listBean.toString());
            List<LocationChooseBean> list = listBean.getList();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        LocationChooseBean bean = list.get(i);
                        if (null != bean) {
                            if (bean.getSelectStatus() == 1) {
                                resultBean = bean;
                                break;
                            }
                        }
                    }
                    if (resultBean == null) {
                        resultBean = list.get(0);
                    }
                }
            }
        }
        Logger.log("app_tag[LOCATION]", "getLocationCurrent  cur=" + resultBean);
        return resultBean;
    }

    /**
     * Values below 1 are reread from storage, falling back to 1; the age is logged on every call.
     */
    public static int getUserAgeValue() {

        if (userAge < 1) {
            userAge = PrefsHelper.getInt2(AppApplication.getInstance(), "user_age", 1);
        }
        Logger.log("[Age]", "getUserAge=" + userAge);
        return userAge;
    }


    /**
     * True for a response with gender 1 whose isVerified is anything other than 1; null gives
     * false.
     */
    public static boolean isUnverifiedFemaleResponse(UserInfoV3Response user) {

        if (null != user && user.getGender() == 1 && user.getIsVerified() != 1) {
            Logger.log("[HHH]", "未认证女性，显示提示1");
            return true;
        }
        Logger.log("[HHH]", "非未认证女性！1");
        return false;
    }

    /**
     * Stored and cached; getBoostCount reloads while exactly 0.
     */
    public static void setGetBoostCount(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "get_boost_count", count);
        boostCount = count;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setImAccount(String account) {

        PrefsHelper.putString2(AppApplication.getInstance(), "im_account", account);
        imAccount = account;
    }

    /**
     * Stored and cached; resetUserData writes 0.
     */
    public static void setCardsGroupTotalPage(int cardsGroupTotalPage) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "lucky_cards_group_total_page", cardsGroupTotalPage);
        AppGlobal.cardsGroupTotalPage = cardsGroupTotalPage;
    }

    /**
     * Serialises and stores the server voice list.
     */
    public static void setUserVoiceList(List<MediaBean> list) {

        String json = MediaBean.getMediaListJsonStr(list);
        PrefsHelper.putString2(AppApplication.getInstance(), "user_voice", json);
        userVoiceJson = json;
    }

    /**
     * Empty, "0" or sentinel input gives null without parsing; malformed JSON is logged and also
     * gives null.
     */
    public static List<String> parseStringList(String json) {

        if (isEmptyOrNull(json)) {
            return null;
        }
        List<String> list = null;
        Gson gson = new Gson();
        try {
            list = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Formats a kilometre distance for display in the chosen unit, hiding empty, unparsable, zero
     * and far values.
     */
    public static String formatDistance(String distance) {

        double value = 0;
        String unit = "";
        try {
            if (TextUtils.isEmpty(distance)) {
                return "";
            }
            if (!TextUtils.isEmpty(distance)) {
                value = Double.valueOf(distance);
                float value2 = (float) DistanceUtils.kmToMiles(value);
                // The 50 limit is checked in miles whatever the display unit, so 80.5 km or more
                // shows nothing even in kilometre mode.
                if (value2 > 50) {
                    return "";
                }
                if (value2 == 0.0f) {
                    return "";
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        // Unit 1 keeps kilometres; unit 0 converts to miles and uses the singular string at 1 or
        // less; any other unit leaves the unit empty.
        int distanceType = AppGlobal.getDistanceUnitType();
        switch (distanceType) {
            case 1: {
                unit = "km";
                break;
            }
            case 0: {
                value = (float) DistanceUtils.kmToMiles(value);
                if (value > 1) {
                    unit = ResourceUtils.getString(StringIds.miles);
                } else {
                    unit = ResourceUtils.getString(StringIds.mile);
                }
                break;
            }
        }

        // Fractions between 0 and 1 show as "< 1", values above 99 as "99+", others are truncated:
        // 3.9 km gives "3 km", and 5 km in miles (about 3.1) gives "3" with the plural string.
        if (value < 1 && value > 0) {
            return "< 1 " + unit;
        } else if (value > 99) {
            return "99+ " + unit;
        } else {
            int dis = (int) value;
            return dis + " " + unit;
        }
    }

    /**
     * Reloads while empty; setLocationId writes and logs it.
     */
    public static String getLocationId() {

        if (TextUtils.isEmpty(locationId)) {
            locationId = PrefsHelper.getString2(AppApplication.getInstance(), "location_id", "");
        }
        return locationId;
    }

    /**
     * Rereads storage on every call with 0 as the default.
     */
    public static int getUserBoostTipStatus() {

        userBoostTipStatus = PrefsHelper.getInt2(AppApplication.getInstance(), "user_boost_tip_status", 0);
        return userBoostTipStatus;
    }

    /**
     * Missing or unparsable privacy config counts as off, because a fresh PrivacyConfigBean is
     * checked instead; only value 1 means on.
     */
    public static boolean isSensitiveContentOn() {

        PrivacyConfigBean privacyConfigBean = getPrivacyConfig();
        if (privacyConfigBean == null) {
            privacyConfigBean = new PrivacyConfigBean();
        }
        int sensitive = privacyConfigBean.getSENSITIVE_CONTENT();
        return sensitive == 1;
    }

    /**
     * Stored and cached; getBoostingEndTime reloads while 0 or less.
     */
    public static void setBoostingEndTime(long lastTime) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "boosting_end_time", lastTime);
        boostingEndTime = lastTime;
    }

    /**
     * Stored and cached; no getter for it appears here.
     */
    public static void setImAppKey(String appKey) {

        PrefsHelper.putString2(AppApplication.getInstance(), "im_app_key", appKey);
        imAppKey = appKey;
    }

    /**
     * Paging cursor stored and cached; resetUserData clears it.
     */
    public static void setMatchLastId(String lastId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "match_last_id", lastId);
        matchLastId = lastId;
    }

    /**
     * Stores the raw local voice JSON; setUserVoiceLocalList is the list-based writer.
     */
    public static void setUserVoiceLocal(String json) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_voice_local", json);
        userVoiceLocal = json;
    }

    /**
     * Appends the length unconditionally, so a URL that already has the suffix gets a second one;
     * empty input gives "".
     */
    public static String appendLength(String url, int length) {

        if (!TextUtils.isEmpty(url)) {
            url += "?length=" + length;
            return url;
        }
        return "";
    }

    /**
     * 1 is kilometres and 0 miles; when nothing is stored the default follows LocaleInfo.isImperial,
     * and that default is cached but not written to storage.
     */
    public static int getDistanceUnitType() {

        if (distanceUnitType <= 0) {
            distanceUnitType = PrefsHelper.getInt2(AppApplication.getInstance(), "distance_unit_type", -1);
        }
        if (distanceUnitType < 0) {
            if (!LocaleInfo.isImperial()) {
                distanceUnitType = 1;
            } else {
                distanceUnitType = 0;
            }
        }
        return distanceUnitType;
    }

    /**
     * Parses the stored location list JSON on every call.
     */
    public static LocationInfoListBean getLocationInfoList() {

        String jason = getLocationInfoListJson();
        return LocationInfoListBean.createLocationInfoListBean(jason);
    }

    /**
     * Values below 1 are reread from storage, falling back to 0; the gender is logged on every
     * call.
     */
    public static int getUserGender() {

        if (userGender < 1) {
            userGender = PrefsHelper.getInt2(AppApplication.getInstance(), "user_gender", 0);
        }
        Logger.log("[Gender]", "getUserGender=" + userGender);
        return userGender;
    }

    /**
     * Rereads the enabled flag from storage and also requires a non-empty pass code, so clearing
     * the code disables the lock even if the flag stays true.
     */
    public static boolean isPassCodeEnabled() {

        passCodeEnabled = PrefsHelper.getBoolean2(AppApplication.getInstance(), "pass_code_enable", false);
        return passCodeEnabled && !TextUtils.isEmpty(getPassCode());
    }

    /**
     * Stored and cached; getBoostPickCount reloads while 0 or less.
     */
    public static void setBoostPickCount(int count) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "boost_pick_count", count);
        boostPickCount = count;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setImToken(String token) {

        PrefsHelper.putString2(AppApplication.getInstance(), "im_token", token);
        imToken = token;
    }

    /**
     * Paging cursor stored and cached; resetUserData clears it.
     */
    public static void setMatchTopId(String topId) {

        PrefsHelper.putString2(AppApplication.getInstance(), "match_top_id", topId);
        matchTopId = topId;
    }

    /**
     * Serialises a list whose first item getUserVoiceLocalCache returns.
     */
    public static void setUserVoiceLocalCache(List<MediaBean> list) {

        String json = MediaBean.getMediaListJsonStr(list);
        PrefsHelper.putString2(AppApplication.getInstance(), "user_voice_local_cache", json);
        userVoiceLocalCache = json;
    }

    /**
     * Removes every stored location with this id, walking backwards so removals do not skip items.
     * If one of them was selected and locations remain, the first remaining one becomes selected.
     * The list is saved even when nothing matched; an empty id or no stored list does nothing.
     */
    public static void removeLocationById(String id) {

        if (!TextUtils.isEmpty(id)) {
            LocationInfoListBean listBean = getLocationInfoList();
            boolean select = false;
            if (listBean != null) {
                List<LocationChooseBean> list = listBean.getList();
                List<LocationChooseBean> newList = new ArrayList<>();
                if (list != null) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        LocationChooseBean bean = list.get(i);
                        if (null != bean) {
                            String vId = bean.getId();
                            if (id.equals(vId)) {
                                if (bean.getSelectStatus() == 1) {
                                    select = true;
                                }
                                list.remove(i);
                            }
                        }
                    }
                }
                if (list != null) {
                    newList.addAll(list);
                }
                if (select && newList.size() > 0) {
                    LocationChooseBean bean0 = newList.get(0);
                    bean0.setSelectStatus(1);
                }
                listBean.setList(newList);
                saveLocationInfoList(listBean);
            }
        }
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getExpiredAt() {

        if (expiredAt <= 0) {
            expiredAt = PrefsHelper.getLong2(AppApplication.getInstance(), "expired_at", 0L);
        }
        return expiredAt;
    }

    /**
     * Reloads while empty; getLocationInfoList parses it.
     */
    public static String getLocationInfoListJson() {

        if (TextUtils.isEmpty(locationInfoList)) {
            locationInfoList = PrefsHelper.getString2(AppApplication.getInstance(), "location_info_list", "");
        }
        return locationInfoList;
    }

    /**
     * Values below 1 are reread from storage, falling back to 0; the height is logged on every
     * call.
     */
    public static int getUserHeightCm() {

        if (userHeightCm < 1) {
            userHeightCm = PrefsHelper.getInt2(AppApplication.getInstance(), "user_height_cm_cache", 0);
        }
        Logger.log("[Height]", "sUserHeightCMCache=" + userHeightCm);
        return userHeightCm;
    }

    /**
     * In-memory flag set by setPendingToggle; false after every restart.
     */
    public static boolean isPendingToggle() {

        return pendingToggle;
    }

    /**
     * Stored and cached; resetUserData writes 0.
     */
    public static void setBoostingTime(long b) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "boosting_time", b);
        boostingTime = b;
    }

    /**
     * Stored and cached; getIpAddress reloads only after the field has been emptied.
     */
    public static void setIpAddress(String ip) {

        PrefsHelper.putString2(AppApplication.getInstance(), "ip_address", ip);
        ipAddress = ip;
    }

    /**
     * Stored and cached; getMatchedCountNew reloads while 0 or less.
     */
    public static void setMatchedCountNew(int newCount) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "matched_count_new", newCount);
        matchedCountNew = newCount;
    }

    /**
     * Serialises and stores the local voice list; applyLocalMediaStatus writes through here.
     */
    public static void setUserVoiceLocalList(List<MediaBean> list) {

        String json = MediaBean.getMediaListJsonStr(list);
        PrefsHelper.putString2(AppApplication.getInstance(), "user_voice_local", json);
        userVoiceLocal = json;
    }

    /**
     * Rounds half-up to seven decimal places through BigDecimal: 0.12345678 becomes 0.1234568. NaN
     * or infinite input makes new BigDecimal throw NumberFormatException, so the result is 0.
     */
    public static double roundToSevenDecimals(final double latitude) {

        double a = 0;
        try {
            BigDecimal b = new BigDecimal(latitude);
            a = b.setScale(7, BigDecimal.ROUND_HALF_UP).doubleValue();//小数点后只保留7位，最后一位四舍五入
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static long getExpiredAtDisplay() {

        if (expiredAtDisplay <= 0) {
            expiredAtDisplay = PrefsHelper.getLong2(AppApplication.getInstance(), "expired_at_display", 0L);
        }
        return expiredAtDisplay;
    }

    /**
     * Reloads while empty; setLocationRegion writes it.
     */
    public static String getLocationRegion() {

        if (TextUtils.isEmpty(locationRegion)) {
            locationRegion = PrefsHelper.getString2(AppApplication.getInstance(), "location_region", "");
        }
        return locationRegion;
    }

    /**
     * Reloads while empty, falling back to "0"; isUserLevelOne compares against "1".
     */
    public static String getUserLevelValue() {

        if (TextUtils.isEmpty(userLevel)) {
            userLevel = PrefsHelper.getString2(AppApplication.getInstance(), "user_level", "0");
        }
        return userLevel;
    }

    /**
     * Complete only when all six task codes equal 1; a missing or unparsable task gives false.
     */
    public static boolean isProfileComplete() {

        ProfileTaskBean profileTaskBean = getProfileTask();
        if (null != profileTaskBean) {
            int a = profileTaskBean.getBioCode();
            int b = profileTaskBean.getDetailsCode();
            int c = profileTaskBean.getFirstPhotoCode();
            int d = profileTaskBean.getMorePhotoCode();
            int e = profileTaskBean.getQuestionCode();
            int f = profileTaskBean.getVerifyPhotoCode();
            return a == 1 && b == 1 && c == 1 && d == 1 && e == 1 && f == 1;
        }
        return false;
    }

    /**
     * Stores the "_"-joined id string and logs it; getCacheLikeMeIdList splits it back.
     */
    public static void setCacheLikeMeIds(String ids) {

        Logger.log("[IDS]setCacheLikeMeIds=" + ids);
        PrefsHelper.putString2(AppApplication.getInstance(), "cache_like_me_id", ids);
        cacheLikeMeIds = ids;
    }

    /**
     * Stored and cached; resetUserData clears it.
     */
    public static void setUserIdToken(String token) {

        PrefsHelper.putString2(AppApplication.getInstance(), "user_id_token", token);
        userIdToken = token;
    }

    /**
     * Stored and cached; isNeedRefreshFirebaseToken rereads storage anyway.
     */
    public static void setNeedRefreshFirebaseToken(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "need_refresh_firebase_token", b);
        needRefreshFirebaseToken = b;
    }

    /**
     * Stored and cached; resetUserData writes 0.
     */
    public static void setWaitForCheckTime(long waitForCheckTime2) {

        PrefsHelper.putLong2(AppApplication.getInstance(), "wait_for_check_time", waitForCheckTime2);
        waitForCheckTime = waitForCheckTime2;
    }

    /**
     * Moves local status 3 back to 2 and 4 back to 1 on every local avatar, then saves the sorted
     * list; other statuses are untouched, and a missing list saves null.
     */
    public static void refreshAvatarStatus() {

        List<MediaBean> medias = AppGlobal.getUserAvatarLocalList();
        if (null != medias) {
            for (MediaBean media : medias) {
                if (null != media) {
                    int localStatus = media.getLocalStatus();
                    if (localStatus == 3) {
                        media.setLocalStatus(2);
                    } else if (localStatus == 4) {
                        media.setLocalStatus(1);
                    }
                }
            }
        }
        saveUserAvatarLocalList(medias);
    }

    /**
     * Values of 0 or less are reread from storage with 0 as the fallback.
     */
    public static int getExtraTurn() {

        if (extraTurn <= 0) {
            extraTurn = PrefsHelper.getInt2(AppApplication.getInstance(), "extra_turn", 0);
        }
        return extraTurn;
    }

    /**
     * Reloads while empty; used by getLocalLocation's fallback address.
     */
    public static String getLocationRegionCache() {

        if (TextUtils.isEmpty(locationRegionCache)) {
            locationRegionCache = PrefsHelper.getString2(AppApplication.getInstance(), "location_region_cache", "");
        }
        return locationRegionCache;
    }

    /**
     * Reloads while empty, falling back to "0".
     */
    public static String getUserStatus() {

        if (TextUtils.isEmpty(userStatus)) {
            userStatus = PrefsHelper.getString2(AppApplication.getInstance(), "user_status", "0");
        }
        return userStatus;
    }

    /**
     * Rereads storage on every call with false as the default.
     */
    public static boolean isRateAndReviewPageShow() {

        rateAndReviewPageShow = PrefsHelper.getBoolean2(AppApplication.getInstance(), "is_rate_and_review_page_show", false);
        return rateAndReviewPageShow;
    }

    /**
     * Joins non-empty ids with "_" and stores them: ["a", "", "b"] becomes "a_b", and null or
     * empty input stores "".
     */
    public static void saveCacheLikeMeIds(List<String> list) {

        StringBuffer buffer = new StringBuffer();
        if (null != list && list.size() > 0) {
            for (String s : list) {
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        buffer.append("_");
                    }
                    buffer.append(s);
                }
            }
        }
        setCacheLikeMeIds(buffer.toString());
    }

    /**
     * Stored and cached; isCheckAccount rereads storage anyway.
     */
    public static void setCheckAccount(boolean check) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_check_account", check);
        checkAccount = check;

    }

    /**
     * Writes under "<account>_need_show_f_d_t_dlg", so the flag belongs to the account current at
     * call time.
     */
    public static void setFirstDiscountTipDlg(boolean b) {

        String key = getUserAccount();
        PrefsHelper.putBoolean2(AppApplication.getInstance(), key + "_need_show_f_d_t_dlg", b);
        needShowFirstDiscountTipDlg = b;
        Logger.log("[FirstDiscountTfc]setNeedShowFirstDiscountTipDlg=" + b);
    }

    /**
     * Copies the address, city, country and coordinates of updateBean onto the first stored
     * location of type 1 or with the same id, saves the list and returns that stored bean; returns
     * null when nothing matches or updateBean is null.
     */
    public static LocationChooseBean updateLocalLocation(LocationChooseBean updateBean) {

        if (null != updateBean) {
            LocationInfoListBean listBean = getLocationInfoList();
            if (listBean != null) {
                Logger.log("app_tag[LOCATION]", "updateLocalLocation listBean=" + listBean.toString());
                List<LocationChooseBean> list = listBean.getList();
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        LocationChooseBean bean = list.get(i);
                        if (null != bean) {
                            String currentId = updateBean.getId();
                            if (bean.getType() == 1
                                    || (!TextUtils.isEmpty(currentId) && currentId.equals(bean.getId()))) {
                                bean.setAddress(updateBean.getAddress());
                                bean.setCity(updateBean.getCity());
                                bean.setCountry(updateBean.getCountry());
                                bean.setLat(updateBean.getLat());
                                bean.setLng(updateBean.getLng());
                                saveLocationList(list);
                                return bean;
                            }
                        }
                    }
                }
            }
        }
        Logger.log("app_tag[LOCATION]", "updateLocalLocation null!!!!!!!!!!");
        return null;
    }

    /**
     * Applies the same 3→2 and 4→1 local status remap as refreshAvatarStatus to a freshly parsed
     * local voice list.
     */
    public static void refreshVoiceStatus() {

        List<MediaBean> medias = getUserVoiceLocal();
        if (null != medias) {
            for (MediaBean media : medias) {
                if (null != media) {
                    int localStatus = media.getLocalStatus();
                    if (localStatus == 3) {
                        media.setLocalStatus(2);
                    } else if (localStatus == 4) {
                        media.setLocalStatus(1);
                    }
                }
            }
            setUserVoiceLocalList(medias);
        }
    }

    /**
     * Values of 0 or less are reread from storage, falling back to 81.
     */
    public static int getFilterAgeMax() {

        if (filterAgeMax <= 0) {
            filterAgeMax = PrefsHelper.getInt2(AppApplication.getInstance(), "filter_age_max", 81);
        }
        return filterAgeMax;
    }

    /**
     * Reloads while empty; setMatchLastId writes it.
     */
    public static String getMatchLastId() {

        if (TextUtils.isEmpty(matchLastId)) {
            matchLastId = PrefsHelper.getString2(AppApplication.getInstance(), "match_last_id", "");
        }
        return matchLastId;
    }

    /**
     * Reloads while empty; setVerifyAvatar writes it.
     */
    public static String getVerifyAvatar() {

        if (TextUtils.isEmpty(verifyAvatar)) {
            verifyAvatar = PrefsHelper.getString2(AppApplication.getInstance(), "verify_avatar", "");
        }
        return verifyAvatar;
    }

    /**
     * Milliseconds since the per-account create time; more than 86,400,000 ms counts as over a
     * day, and an unset create time of 0 always does.
     */
    public static boolean isOverOneDay() {

        long oldTime = getCreateTime();
        long currentTime = System.currentTimeMillis();
        long passTime = currentTime - oldTime;
        //24小时
        long oneDay = 1000L * 60 * 60 * 24;
        return passTime > oneDay;
    }

    /**
     * Stores the "_"-joined match id string and logs it.
     */
    public static void setCacheMatchIds(String ids) {

        Logger.log("[IDS]setCacheMatchIds=" + ids);
        PrefsHelper.putString2(AppApplication.getInstance(), "cache_match_id", ids);
        cacheMatchIds = ids;
    }

    /**
     * Stored and cached; isCheckFlips rereads storage anyway.
     */
    public static void setCheckFlips(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_check_flips", b);
        checkFlips = b;

    }

    /**
     * Stored and cached; isPassCodeEnabled needs this to be non-empty.
     */
    public static void setPassCode(String passCode) {

        PrefsHelper.putString2(AppApplication.getInstance(), "pass_code", passCode);
        AppGlobal.passCode = passCode;
    }

    /**
     * Finds the local avatar whose local path equals updateBean's and copies the URL, risk score
     * and face flag onto it. The same list is then saved as the server avatar list and, sorted, as
     * the local list. Only the first match is updated, and an empty path matches nothing.
     */
    public static void updateAvatarMedia(MediaBean updateBean) {

        if (null != updateBean) {
            List<MediaBean> medias = AppGlobal.getUserAvatarLocalList();
            String url = updateBean.getUrl();
            String path = updateBean.getLocalPath();
            String score = updateBean.getRiskScore();
            int faceCheck = updateBean.getHasFace();
            if (null != medias) {
                for (MediaBean media : medias) {
                    if (null != media) {
                        String path1 = media.getLocalPath();
                        if (!TextUtils.isEmpty(path) && path.equals(path1)) {
                            //找到要更新的avatar
                            media.setUrl(url);
                            media.setRiskScore(score);
                            media.setHasFace(faceCheck);
                            AppGlobal.saveUserAvatarList(medias);
                            saveUserAvatarLocalList(medias);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins region, city and country in that order, each followed by ", " except country: ("N",
     * "C", "R") gives "R, C, N", and an empty country leaves a trailing ", ".
     */
    public static String joinAddressParts(String country, String city, String region) {

        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(region)) {
            buffer.append(region);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(city)) {
            buffer.append(city);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            buffer.append(country);
        }
        return buffer.toString();
    }

    /**
     * Values of 0 or less are reread from storage, falling back to 18.
     */
    public static int getFilterAgeMin() {

        if (filterAgeMin <= 0) {
            filterAgeMin = PrefsHelper.getInt2(AppApplication.getInstance(), "filter_age_min", 18);
        }
        return filterAgeMin;
    }

    /**
     * Reloads while empty; setMatchTopId writes it.
     */
    public static String getMatchTopId() {

        if (TextUtils.isEmpty(matchTopId)) {
            matchTopId = PrefsHelper.getString2(AppApplication.getInstance(), "match_top_id", "");
        }
        return matchTopId;
    }

    /**
     * Reloads while empty; getCertificationBean interprets the result.
     */
    public static String getVerifyInfo() {

        if (TextUtils.isEmpty(verifyInfo)) {
            verifyInfo = PrefsHelper.getString2(AppApplication.getInstance(), "verify_info", "");
        }
        return verifyInfo;
    }

    /**
     * Exact double comparison of both coordinates; either bean null gives false.
     */
    public static boolean isSameLocation(LocationChooseBean bean0, LocationChooseBean bean) {

        if (null != bean0 && null != bean) {
            double lat0 = bean0.getLat();
            double lng0 = bean0.getLng();
            double lat = bean.getLat();
            double lng = bean.getLng();
            return lat0 == lat && lng0 == lng;
        }
        return false;
    }

    /**
     * Same "_" joining as saveCacheLikeMeIds, for match ids.
     */
    public static void saveCacheMatchIds(List<String> list) {

        StringBuffer buffer = new StringBuffer();
        if (null != list && list.size() > 0) {
            for (String s : list) {
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        buffer.append("_");
                    }
                    buffer.append(s);
                }
            }
        }
        AppGlobal.setCacheMatchIds(buffer.toString());
    }

    /**
     * Stored and cached; isCheckIntoMe rereads storage anyway.
     */
    public static void setCheckIntoMe(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_check_into_me", b);
        checkIntoMe = b;
    }

    /**
     * Stored and cached; isPassCodeEnabled rereads storage anyway.
     */
    public static void setPassCodeEnabled(boolean passCodeEnable) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "pass_code_enable", passCodeEnable);
        passCodeEnabled = passCodeEnable;
    }

    /**
     * Sets one profile task code by type (1 first photo, 2 more photos, 3 bio, 4 details, 5
     * questions, 6 verify photo) and saves the whole task; an unknown type re-saves the task
     * unchanged.
     */
    public static void setProfileTaskCode(int type, int code) {

        ProfileTaskBean taskBean = getProfileTask();
        if (null == taskBean) {
            taskBean = new ProfileTaskBean();
        }
        switch (type) {
            case 1: {
                taskBean.setFirstPhotoCode(code);
                break;
            }
            case 2: {
                taskBean.setMorePhotoCode(code);
                break;
            }
            case 3: {
                taskBean.setBioCode(code);
                break;
            }
            case 4: {
                taskBean.setDetailsCode(code);
                break;
            }
            case 5: {
                taskBean.setQuestionCode(code);
                break;
            }
            case 6: {
                taskBean.setVerifyPhotoCode(code);
                break;
            }
        }
        saveProfileTask(taskBean);
    }

    /**
     * Joins the five parts in the order street, state, country, city, region, each followed by ",
     * " except region, so an empty region leaves a trailing ", ".
     */
    public static String joinFiveAddressParts(String region, String city, String country, String state, String street) {

        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(street)) {
            buffer.append(street);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(state)) {
            buffer.append(state);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            buffer.append(country);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(city)) {
            buffer.append(city);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(region)) {
            buffer.append(region);
        }
        return buffer.toString();
    }

    /**
     * Values of 0 or less are reread from storage with 159 as the fallback, and anything above 159
     * is clamped on read: a stored 200 returns 159 without changing storage.
     */
    public static int getFilterDistance() {

        if (filterDistance <= 0) {
            filterDistance = PrefsHelper.getInt2(AppApplication.getInstance(), "filter_distance", 159);
        }
        if (filterDistance > 159) {
            filterDistance = 159;
        }
        return filterDistance;
    }

    /**
     * Values of 0 or less count as unset and are reread from storage.
     */
    public static int getMatchedCountNew() {

        if (matchedCountNew <= 0) {
            matchedCountNew = PrefsHelper.getInt2(AppApplication.getInstance(), "matched_count_new", 0);
        }
        return matchedCountNew;
    }

    /**
     * The exact string "1" is turned into a bean with status 3; any other value is parsed as
     * certification JSON.
     */
    public static CertificationBean getCertificationBean() {

        String json = getVerifyInfo();
        if ("1".equals(json)) {
            CertificationBean bean = new CertificationBean();
            bean.setStatus(3);
            return bean;
        } else {
            return CertificationBean.createCertificationBean(json);
        }
    }

    /**
     * Linear search of the list filled by addRecentAccount; empty accounts always give false.
     */
    public static boolean isOnlineAccount(String account) {

        if (TextUtils.isEmpty(account)) {
            return false;
        }

        if (null != recentAccounts) {
            int size = recentAccounts.size();
            for (int i = 0; i < size; i++) {
                String key = recentAccounts.get(i);
                if (account.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Persists the height so getCardH1 can restore it when the public field is 0 after a restart.
     */
    public static void setCardH1(int y) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "card_h_1", y);
        cardH1 = y;
    }

    /**
     * Stored and cached; resetUserData sets it back to true.
     */
    public static void setCheckLikeMe(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "is_check_like_me", b);
        checkLikeMe = b;

    }

    /**
     * Stored and cached; getPassCodeLockType reloads while 0 or less.
     */
    public static void setPassCodeLockType(int passCodeLockType2) {

        PrefsHelper.putInt2(AppApplication.getInstance(), "pass_code_lock_type", passCodeLockType2);
        passCodeLockType = passCodeLockType2;
    }

    /**
     * Adds to the in-memory progress, clamps it to 0..100 and stores it: 90 + 20 gives 100, and 10
     * − 30 gives 0. The starting point is the cached field, which getProfileTaskProgress refreshes
     * from storage.
     */
    public static void addProfileTaskProgress(int value) {

        profileTaskProgress += value;
        //完成度
        if (profileTaskProgress > 100) {
            profileTaskProgress = 100;
        } else if (profileTaskProgress < 0) {
            profileTaskProgress = 0;
        }
        setProfileTaskProgress(profileTaskProgress);
    }

    /**
     * Rereads storage on every call; true until the user turns showing on the cards off, as
     * resetUserData sets it.
     */
    public static boolean isShowMeOnLucky() {

        showMeOnLucky = PrefsHelper.getBoolean2(AppApplication.getInstance(), "show_me_on_lucky", true);
        return showMeOnLucky;
    }

    /**
     * In-memory; true while the photo viewer is in front, so other screens leave the picked-media
     * events to it.
     */
    public static boolean isPhotoViewShowing() {

        return photoViewShowing;
    }

    public static void setPhotoViewShowing(boolean b) {

        photoViewShowing = b;
    }

    /**
     * In-memory single-slot lock: the IM name of the match whose profile is open, so MainActivity
     * shows one match at a time; ProfileActivity clears it when it closes.
     */
    public static String getShowingMatchUid() {

        return showingMatchUid;
    }

    public static void setShowingMatchUid(String imName) {

        showingMatchUid = imName;
    }

    /**
     * Coordinates of the last location uploaded by LocationService, stored as decimal strings;
     * 0 when none was uploaded since sign-in.
     */
    public static void setUploadLatitude(double lat) {

        PrefsHelper.putString2(AppApplication.getInstance(), "upload_lat", "" + lat);
    }

    public static void setUploadLongitude(double lng) {

        PrefsHelper.putString2(AppApplication.getInstance(), "upload_lng", "" + lng);
    }

    public static double getUploadLatitude() {

        return parseDouble(PrefsHelper.getString2(AppApplication.getInstance(), "upload_lat", "0"));
    }

    public static double getUploadLongitude() {

        return parseDouble(PrefsHelper.getString2(AppApplication.getInstance(), "upload_lng", "0"));
    }

    private static double parseDouble(String value) {

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Write-only values kept from the server and screens; nothing here reads them back.
     */
    public static void setNeedVerify(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "need_verify", b);
    }

    public static void setHomeEntered(boolean b) {

        PrefsHelper.putBoolean2(AppApplication.getInstance(), "home_entered", b);
    }

    public static void setMatchAvatar(String avatar) {

        PrefsHelper.putString2(AppApplication.getInstance(), "match_avatar", avatar);
    }
}
