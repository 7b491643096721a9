/*
 * Holds the addresses the network layer calls, as string constants built by joining a base address
 * to a fixed path. Each path constant is computed once, when the class is first initialized, from
 * the value BASE_URL has at that moment. API_V2_BASE_URL stands alone, and no constant here is
 * built from it. The strings are meant to be passed whole as the URL argument of the ApiService
 * methods that take one.
 */
package app.network;

/**
 * Being abstract with only static members, it serves as a namespace for constants and cannot be
 * instantiated directly.
 */
public abstract class ApiUrls {

    /**
     * Not final, so it can be reassigned at run time, but no constant in this class reads it.
     */
    public static String API_V2_BASE_URL = "https://api.first-app.example/v2/";
    /**
     * Ends with a slash, so every suffix below starts without one; for example, LOGIN_URL is this
     * base followed by v3/login. Reassigning it after class initialization does not change the
     * final constants, which already hold the joined text.
     */
    public static String BASE_URL = "https://api.second-app.example/";
    /**
     * Every path shares the v3 segment; register, login and logout sit directly under it rather
     * than under the user tree.
     */
    public static final String REGISTER_URL = BASE_URL+"v3/register";
    public static final String LOGIN_URL = BASE_URL+"v3/login";
    public static final String LOGOUT_URL = BASE_URL+"v3/logout";
    public static final String UPDATE_CHANNEL_URL = BASE_URL+"v3/user/update/channel";
    /**
     * From here through RED_RELATION_URL the constants sit under v3/user/relations, except
     * RISK_REPORT_URL, which is under v3/user/risk.
     */
    public static final String BLOCK_URL = BASE_URL+"v3/user/relations/block";
    public static final String BLOCK_REPORT_URL = BASE_URL+"v3/user/relations/block/report";
    public static final String DELETE_RELATION_URL = BASE_URL+"v3/user/relations/del";
    /**
     * The trailing v1 is part of the fixed path string, so it is sent exactly as written and is
     * not a parameter.
     */
    public static final String RELATION_CARDS_URL = BASE_URL+"v3/user/relations/cards/v1";
    public static final String RELATION_CARDS_FILTER_URL = BASE_URL+"v3/user/relations/cards/filter";
    public static final String FIRST_SEND_MSG_URL = BASE_URL+"v3/user/relations/first/send/msg";
    public static final String FLIP_URL = BASE_URL+"v3/user/relations/flip/v1";
    public static final String SUPER_FLIP_URL = BASE_URL+"v3/user/relations/super/flip";
    public static final String FOR_YOU_URL = BASE_URL+"v3/user/relations/for/you";
    public static final String ACTIVE_URL = BASE_URL+"v3/user/relations/active";
    public static final String LIKE_URL = BASE_URL+"v3/user/relations/like";
    public static final String CANCEL_UNLIKE_URL = BASE_URL+"v3/user/relations/cancel/unlike";
    public static final String SEARCH_URL = BASE_URL+"v3/user/relations/search";
    public static final String SHOP_WINDOW_URL = BASE_URL+"v3/user/relations/shop/window";
    public static final String SESSION_SIMPLE_URL = BASE_URL+"v3/user/relations/session/simple";
    public static final String SEARCH_PASSED_MATCHES_URL = BASE_URL+"v3/user/relations/search/passed/matches";
    public static final String HAS_PASSED_MATCHES_URL = BASE_URL+"v3/user/relations/has/passed/matches";
    public static final String COUNT_PASSED_MATCHES_LIKED_ME_URL = BASE_URL+"v3/user/relations/count/passed/matches/liked/me";
    public static final String READ_LIKE_ME_URL = BASE_URL+"v3/user/relations/read/like/me";
    public static final String UNREAD_LIKE_ME_URL = BASE_URL+"v3/user/relations/unread/like/me";
    public static final String CANCEL_MATCH_URL = BASE_URL+"v3/user/relations/cancel/match";
    public static final String SEARCH_INTO_ME_URL = BASE_URL+"v3/user/relations/search/into/me";
    public static final String NEW_INTO_ME_URL = BASE_URL+"v3/user/relations/new/into/me";
    public static final String READ_RELATION_URL = BASE_URL+"v3/user/relations/read";
    public static final String RISK_REPORT_URL = BASE_URL+"v3/user/risk/report";
    public static final String UNLOCK_MASK_URL = BASE_URL+"v3/user/relations/unlock/mask";
    public static final String RED_RELATION_URL = BASE_URL+"v3/user/relations/red";
    public static final String CHECK_LIMIT_URL = BASE_URL+"v3/user/check/limit";
    /**
     * Like the relation cards and flip paths, this one carries its v1 suffix inside the constant
     * itself.
     */
    public static final String BOOST_ME_URL = BASE_URL+"v3/user/boost/me/v1";
    public static final String BOOST_COUNT_URL = BASE_URL+"v3/user/boost/count";
    public static final String USER_CONFIG_URL = BASE_URL+"v3/user/config";
    /**
     * Resolves to exactly the same string as USER_CONFIG_URL, so the two names produce identical
     * requests.
     */
    public static final String USER_CONFIG_ALT_URL = BASE_URL+"v3/user/config";
    public static final String LOGIN_AT_URL = BASE_URL+"v3/user/loginat";
    public static final String OTHER_USER_URL = BASE_URL+"v3/user/other";
    public static final String OTHER_MESSAGE_URL = BASE_URL+"v3/user/other/message";
    public static final String OWN_USER_URL = BASE_URL+"v3/user/own";
    public static final String USER_SUPER_FLIP_URL = BASE_URL+"v3/user/super/flip";
    public static final String USER_DELETE_URL = BASE_URL+"v3/user/del";
    public static final String PARTIAL_USER_URL = BASE_URL+"v3/user/partial";
    /**
     * The bare user path; the other user constants extend it with further segments, so the HTTP
     * verb chosen in ApiService is what separates calls to it.
     */
    public static final String USER_URL = BASE_URL+"v3/user";
    public static final String UPDATE_LANGUAGE_URL = BASE_URL+"v3/user/update/language";
    /**
     * Device, config and sign each sit directly under v3, outside the user tree.
     */
    public static final String DEVICE_INFO_URL = BASE_URL+"v3/device/info";
    public static final String ANDROID_CONFIG_URL = BASE_URL+"v3/config/android";
    public static final String STW_CONFIG_URL = BASE_URL+"v3/config/stw";
    public static final String SIGN_UPDATE_URL = BASE_URL+"v3/sign/update";
    /**
     * The only constant under the v3/im segment.
     */
    public static final String SESSION_SCREENSHOT_URL = BASE_URL+"v3/im/session/screenshot";
    /**
     * The iap constants share v3/iap; the android ones add a further android segment, with before,
     * consume and transfer as siblings beneath it.
     */
    public static final String CHECK_EXIST_IAP_URL = BASE_URL+"v3/iap/check/exist";
    public static final String IAP_ANDROID_BEFORE_URL = BASE_URL+"v3/iap/android/before";
    public static final String IAP_ANDROID_URL = BASE_URL+"v3/iap/android";
    public static final String IAP_CONSUME_URL = BASE_URL+"v3/iap/android/consume";
    public static final String IAP_TRANSFER_URL = BASE_URL+"v3/iap/android/transfer";
    public static final String ATTRIBUTION_URL = BASE_URL+"v3/user/attribution";
    public static final String LOG_REPORT_URL = BASE_URL+"v3/log/report";
    /**
     * The mixed-case addOrEdit segment is sent exactly as written, case included.
     */
    public static final String POSITION_ADD_OR_EDIT_URL = BASE_URL+"v3/user/position/info/addOrEdit";
    public static final String POSITION_DELETE_URL = BASE_URL+"v3/user/position/info/del";
    public static final String POSITION_LIST_URL = BASE_URL+"v3/user/position/info/list";
    public static final String POSITION_EDIT_SELECT_URL = BASE_URL+"v3/user/position/info/edit/select";
    public static final String POSITION_REPORT_URL = BASE_URL+"v3/user/position/info/report";
    public static final String PRIVACY_CONFIG_DETAILS_URL = BASE_URL+"v3/user/privacy/config/details";
    public static final String PRIVACY_CONFIG_EDIT_URL = BASE_URL+"v3/user/privacy/config/edit";
    /**
     * Sits directly under v3/iap beside check/exist, not under the android segment.
     */
    public static final String IAP_STATISTIC_URL = BASE_URL+"v3/iap/statistic";

}
