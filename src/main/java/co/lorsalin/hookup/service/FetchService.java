/*
 * Runs one-off background network requests, each chosen by an Intent action string and handled on
 * the IntentService worker thread. Static start methods build an Intent aimed at this service,
 * attach an optional Parcelable request, id or string extra, and call startService. onHandleIntent
 * sends each action to a private method that creates the matching presenter on first use, passing
 * this service as its callback, and then fires the request. The callbacks write results into
 * AppGlobal, post LocationInfoEvent, ModifyUserConfigEvent or SuperFlipFetchEvent through
 * EventBus, and detach the presenter that finished. Presenter fields are never reset to
 * null, so each is built at most once per service instance and reused by later intents.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.presenter.callback.CommonIdActionCallback;
import app.presenter.callback.CommonIdRequestCallback;
import app.presenter.callback.ConfigurationsCallback;
import app.presenter.callback.EmptyResultCallback;
import app.presenter.callback.FilterConfigCallback;
import app.presenter.callback.FinishCallback;
import app.presenter.callback.LocationSaveCallback;
import app.presenter.callback.ModifyPrivacyCallback;
import app.presenter.callback.ModifyUserConfigCallback;
import app.presenter.callback.PageListCallback;
import app.presenter.callback.PagedBatchCallback;
import app.presenter.callback.PrivacyConfigCallback;
import app.presenter.callback.ScreenshotCallback;
import app.presenter.callback.SuperFlipInfoCallback;
import app.presenter.callback.TaskFinishCallback;
import app.presenter.callback.TimestampCallback;
import app.presenter.callback.UserConfigCallback;
import app.presenter.callback.VoidResultCallback;
import app.presenter.callback.BoostMeStatusCallback;

import app.presenter2.AddOrEditLocationPresenter;
import app.presenter2.AttributionPresenter;
import app.presenter2.AttributionView;
import app.presenter2.BaseInfoContract;
import app.presenter2.BoostMeApi;
import app.presenter2.BoostMePresenter;
import app.presenter2.CommonIdPresenter;
import app.presenter2.ConfigApi;
import app.presenter2.ConfigPresenter;
import app.presenter2.FilterConfigContract;
import app.presenter2.FilterConfigPresenter;
import app.presenter2.GenericRequestPresenter;
import app.presenter2.IdActionPresenter;
import app.presenter2.IdActionView;
import app.presenter2.IdCancelView;
import app.presenter2.LanguageContract;
import app.presenter2.LanguagePresenter;
import app.presenter2.LocationAddOrEditContract;
import app.presenter2.LocationListContract;
import app.presenter2.LocationListPresenter;
import app.presenter2.LocationPresenter;
import app.presenter2.LocationReportView;
import app.presenter2.ModifyUserConfigContract;
import app.presenter2.ModifyUserConfigPresenter;
import app.presenter2.PrivacyApi;
import app.presenter2.PrivacyConfigContract;
import app.presenter2.PrivacyConfigPresenter;
import app.presenter2.PrivacyPresenter;
import app.presenter2.ScreenshotContract;
import app.presenter2.ScreenshotPresenter;
import app.presenter2.SensitiveWordContract;
import app.presenter2.SensitiveWordPresenter;
import app.presenter2.SuperFlipContract;
import app.presenter2.SuperFlipPresenter;
import app.presenter2.TimestampPresenter;
import app.presenter2.TimestampView;
import app.presenter2.UserConfigPresenter;
import app.presenter2.UserConfigView;

import app.util.DateUtils;
import app.util.Logger;
import app.util.MeasureUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.AttributionInfoBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.event.ModifyUserConfigEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.entity.request.GetConfigRequest;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.LocationReportRequest;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.entity.response.CommonIdResponse;
import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.entity.response.TimestampResponse;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Fetch service.
 */
public class FetchService extends IntentService implements
        TimestampCallback,
        ConfigurationsCallback,
        UserConfigCallback,
        ModifyUserConfigCallback,
        TaskFinishCallback,
        SuperFlipInfoCallback,
        FilterConfigCallback,
        BoostMeStatusCallback,
        PagedBatchCallback,
        LocationSaveCallback,
        CommonIdRequestCallback,
        CommonIdActionCallback,
        ModifyPrivacyCallback,
        PrivacyConfigCallback,
        ScreenshotCallback,
        EmptyResultCallback,
        FinishCallback,
        VoidResultCallback,
        PageListCallback
{

    /**
     * Each action string is the key that onHandleIntent compares with equals. A starter sets the
     * same constant with setAction, so both sides must use it unchanged or the intent is silently
     * ignored.
     */
    private static final String ACTION_FETCH_SERVER_TIME
            = "co.lorsalin.hookup.service.action.FST";



    /**
     * onHandleIntent routes this action to syncLoginTime, and it needs no extras.
     */
    private static final String ACTION_UPDATE_LOGINTIME
            = "co.lorsalin.hookup.service.action.update.logintime";

    /**
     * Sent with the language string under EXTRA_DATA. updateLanguage drops the request when that
     * string is empty.
     */
    private static final String ACTION_UPDATE_LANGUAGE
            = "co.lorsalin.hookup.service.action.update.language";

    /**
     * Carries no extras. syncConfig builds the whole request itself.
     */
    private static final String ACTION_FETCH_CONFIG
            = "co.lorsalin.hookup.service.action.fetch.config";

    /**
     * Routed to syncSensitiveWordConfig, whose result is handed to AppApplication.submitList.
     */
    private static final String ACTION_FETCH_SWT_CONFIG
            = "co.lorsalin.hookup.service.action.get.swt.config";

    /**
     * Carries no extras. The result fills the notice, privacy and unit settings in AppGlobal.
     */
    private static final String ACTION_FETCH_USER_CONFIG
            = "co.lorsalin.hookup.service.action.fetch.user.config";

    /**
     * Must carry a ModifyUserConfigRequest under EXTRA_OBJ_PARAM, which onHandleIntent casts back
     * to that type.
     */
    private static final String ACTION_MODIFY_USER_CONFIG
            = "co.lorsalin.hookup.service.action.modify.user.config";

    /**
     * Carries no extras. Success and failure both post a SuperFlipFetchEvent.
     */
    private static final String ACTION_FETCH_SUPERFLIP_INFO
            = "co.lorsalin.hookup.service.action.fetch.superflip.info";

    /**
     * Carries no extras. The loaded filter values are cached in AppGlobal.
     */
    private static final String ACTION_FETCH_FILTER_CONFIG
            = "co.lorsalin.hookup.service.action.fetch.filter.config";

    /**
     * Routed to syncBoostCount. The result is stored only as a count in AppGlobal.
     */
    private static final String ACTION_GET_BOOST_COUNT
            = "co.lorsalin.hookup.service.action.get.boost.count";

    /**
     * Carries no extras. The result decides which location is marked selected.
     */
    private static final String ACTION_GET_LOCATION_INFO_LIST
            = "co.lorsalin.hookup.service.action.get.location.info.list";

    /**
     * Must carry a LocationAddOrEditRequest under EXTRA_OBJ_PARAM. A missing one sends nothing.
     */
    private static final String ACTION_ADD_OR_EDIT_LOCATION
            = "co.lorsalin.hookup.service.action.location.addOrEdit";

    /**
     * Carries the location id as a string under EXTRA_ID.
     */
    private static final String ACTION_DELETE_LOCATION
            = "co.lorsalin.hookup.service.action.location.del";

    /**
     * Carries the location id as a string under EXTRA_ID, like the delete action, but it is
     * handled by a different presenter and reported as event type 3.
     */
    private static final String ACTION_SELECT_LOCATION
            = "co.lorsalin.hookup.service.action.location.select";

    /**
     * Expects a LocationReportRequest under EXTRA_OBJ_PARAM, which is unpacked field by field
     * before sending.
     */
    private static final String ACTION_LOCATION_REPORT
            = "co.lorsalin.hookup.service.action.location.report";

    /**
     * Carries no extras. The loaded PrivacyConfigBean is stored whole.
     */
    private static final String ACTION_GET_PRIVACY_CONFIG
            = "co.lorsalin.hookup.service.action.get.privacy.config";

    /**
     * Must carry a ModifyPrivacyRequest under EXTRA_OBJ_PARAM.
     */
    private static final String ACTION_MODIFY_PRIVACY_CONFIG
            = "co.lorsalin.hookup.service.action.modify.privacy.config";

    /**
     * Must carry an IMSessionScreenshotRequest under EXTRA_OBJ_PARAM.
     */
    private static final String ACTION_UPLOAD_IM_SESSION_SCREENSHOT
            = "co.lorsalin.hookup.service.action.im.session.screenshot";
    /**
     * Must carry an AttributionReportRequest under EXTRA_OBJ_PARAM.
     */
    private static final String ACTION_ATTRIBUTION_REPORT
            = "co.lorsalin.hookup.service.action.attribution.report";
    /**
     * Shared key for every Parcelable request. Each action reads it back cast to its own request
     * type, so the action and the object put under this key must match.
     */
    private static final String EXTRA_OBJ_PARAM  = "parcelable_obj";
    /**
     * Key for the plain location id string used by the delete and select actions.
     */
    private static final String EXTRA_ID  = "id";
    /**
     * Key for the language string used only by ACTION_UPDATE_LANGUAGE.
     */
    private static final String EXTRA_DATA  = "data";

    /**
     * One presenter handle per request kind, created the first time its action is handled. The
     * callbacks test each handle for null before calling detachView on it.
     */
    private TimestampView serverTime;
    private ConfigApi config;
    private UserConfigView userConfig;
    private ModifyUserConfigContract modifyUserConfig;
    private BaseInfoContract loginTime;
    private SuperFlipContract superFlip;
    private FilterConfigContract filterConfig;
    private BoostMeApi boostCount;
    private PrivacyConfigContract privacyConfig;
    private PrivacyApi modifyPrivacy;
    private ScreenshotContract imScreenshot;
    private LanguageContract language;
    private AttributionView attribution;
    private LocationListContract locationList;
    private LocationAddOrEditContract locationAddOrEdit;
    private IdActionView locationDelete;
    private IdCancelView locationSelect;
    private LocationReportView locationReport;
    private SensitiveWordContract sensitiveWordConfig;


    /**
     * The name passed to super labels the IntentService worker thread.
     */
    public FetchService() {
        super("FetchServerTimeIntentService");
    }


    /**
     * 同步Filter Config
     */
    private void syncFilterConfig() {
        // Reused across intents. onFilterConfigLoaded and onFilterConfigFailed both detach this
        // presenter, and only the loaded case writes filter values into AppGlobal.
        if (filterConfig == null) {
            filterConfig = new FilterConfigPresenter(this);
        }
        Logger.log("[Fetch]", "filter config同步中......");
        filterConfig.requestFilterConfig(null);
    }

    /**
     * 同步SWT
     */
    private void syncSensitiveWordConfig() {
        // The loaded words reach AppApplication.submitList in onSensitiveWordsLoaded.
        // onRequestError also detaches this presenter, and it is the only presenter that method
        // touches.
        if (sensitiveWordConfig == null) {
            sensitiveWordConfig = new SensitiveWordPresenter(this);
        }
        Logger.log("[Fetch]", "敏感词config同步中......");
        sensitiveWordConfig.loadSensitiveWords(null);
    }

    /**
     * 开始同步SWT
     *
     * @param context Context
     */
    public static void startSensitiveWordConfig(Context context) {
        // startService can throw when the platform refuses to start a service. The exception is
        // only printed, so the request is dropped and the caller is not told.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_SWT_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始同步Filter Config
     *
     * @param context Context
     */
    public static void startFetchFilterConfig(Context context) {

        // Same pattern as the other starters: any failure to start the service is printed and
        // swallowed.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_FILTER_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 归因上传
     *
     * @param context Context
     */
    public static void startAttributionReport(final Context context, final AttributionReportRequest reportRequest) {
        // onHandleIntent reads the request back with getParcelableExtra, so it must be written
        // into the Intent as a Parcelable.
        try {
            Logger.log("[Fetch]attributionReport");
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_ATTRIBUTION_REPORT);
            intent.putExtra(EXTRA_OBJ_PARAM, reportRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始同步服务器时间
     *
     */
    private void syncServerTime() {
        // The lines after the fetch only log the stored server and local pair, and the time that
        // DateUtils.calcServerTime derives from it. Nothing here waits for the fetch.
        if (serverTime == null) {
            serverTime = new TimestampPresenter(this);
        }
        serverTime.fetchTimestamp(null);

        Logger.log("[服务器时间同步]", "服务器时间同步中......");
        // Both values were saved together by onTimestampLoaded through AppGlobal.setLastUnixTimestamps,
        // so they belong to the same earlier sync.
        long lastServerTs = AppGlobal.getLastUnixServerTimestamp();
        long lastSystemTs = AppGlobal.getLastUnixSystemTimestamp();
        Logger.log("[服务器时间同步]", "Last服务器UNIX时间戳 = " + lastServerTs);
        Logger.log("[服务器时间同步]", "Last本地UNIX时间戳 = " + lastSystemTs);

        Logger.log("[服务器时间同步]", "当前标准时间 = " + DateUtils.calcServerTime(
                lastServerTs, lastSystemTs));
    }

    /**
     * 添加或修改地址——开启Intentservice
     * @param context Context
     * @param request LocationAddOrEditRequest
     */
    public static void startLocationAddOrEdit(Context context,
                                              LocationAddOrEditRequest request) {
        // The request travels as a Parcelable extra and is read back in onHandleIntent before
        // addOrEditLocation runs.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_ADD_OR_EDIT_LOCATION);
            intent.putExtra(EXTRA_OBJ_PARAM, request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加或修改地址
     * @param request LocationAddOrEditRequest
     */
    private void addOrEditLocation(LocationAddOrEditRequest request) {

        // Fills blanks before sending. An empty city becomes "Unknown", then an empty address
        // takes the city, which can no longer be empty by then. For example, city null and address
        // "" are sent as city "Unknown" and address "Unknown". The address is captured before the
        // city is fixed, but only its emptiness is tested, so that order does not change the
        // result.
        if (locationAddOrEdit == null) {
            locationAddOrEdit = new AddOrEditLocationPresenter(this);
        }
        // A null request, as when the extra was absent, sends nothing and posts no
        // LocationInfoEvent.
        if (request != null) {
            String address = request.getAddress();
            if (TextUtils.isEmpty(request.getCity())) {
                request.setCity("Unknown");
            }

            if (TextUtils.isEmpty(address)) {
                request.setAddress(request.getCity());
            }
            Logger.log("[Fetch][LOCATION]", "addOrEditLocation request=" + request.toString());
            locationAddOrEdit.addOrEditLocation(request);
        }
    }

    /**
     * 同步超级配对
     */
    private void syncSuperFlipInfo() {

        // onSuperFlipInfoLoaded caches count, expiry and VIP flag. Either outcome detaches this
        // presenter.
        if (superFlip == null) {
            superFlip = new SuperFlipPresenter(this);
        }
        Logger.log("[Fetch]", "同步super flip info......");
        superFlip.fetchSuperFlip(null);
    }

    /**
     * 开启IntentService用于超级配对info获取
     *
     * @param context Context
     */
    public static void startSuperFlipInfo(Context context) {
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_SUPERFLIP_INFO);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 同步User config
     */
    private void syncUserConfig() {
        // onUserConfigLoaded overwrites every cached user setting with the response values.
        if (userConfig == null) {
            userConfig = new UserConfigPresenter(this);
        }
        Logger.log("[Fetch]", "user config同步中......");
        userConfig.fetchUserConfig(null);
    }

    /**
     * 删除地址
     * @param context Context
     * @param locationId String
     */
    public static void startLocationDelete(Context context, String locationId) {
        // Only the id travels. deleteLocation wraps it in a CommonIDRequest on the worker thread.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_DELETE_LOCATION);
            intent.putExtra(EXTRA_ID, locationId);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启IntentService用于User config获取
     *
     * @param context Context
     */
    public static void startUserConfig(Context context) {
        // Carries no extras, so repeated calls each queue an identical fetch.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_USER_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Boost me数量信息
     */
    private void syncBoostCount() {

        // onBoostMeLoaded stores getBoostCount in AppGlobal. No event is posted for this result.
        if (boostCount == null) {
            boostCount = new BoostMePresenter(this);
        }
        Logger.log("[Fetch]", "getBoostCount...");
        boostCount.getBoostMe(null);
    }

    /**
     * 归因上传
     */
    private void reportAttribution( AttributionReportRequest reportRequest) {

        // onSucceeded marks the stored AttributionInfoBean as reported. onAttributionReportFailed
        // only detaches the presenter.
        if (attribution == null) {
            attribution = new AttributionPresenter(this);
        }
        attribution.reportAttribution(reportRequest);
    }



    /**
     * 删除地址
     * @param id String
     */
    private void deleteLocation(String id) {

        // The callbacks receive this CommonIDRequest and read the id back from it.
        // onLocationDeleted removes the id from AppGlobal, and both outcomes post a
        // LocationInfoEvent of type 2 carrying it. An empty or null id sends nothing and posts no
        // event.
        if (locationDelete == null) {
            locationDelete = new IdActionPresenter(this);
        }

        if (!TextUtils.isEmpty(id)) {
            Logger.log("[Fetch][LOCATION]", "delLocation id=" + id);
            CommonIDRequest request = new CommonIDRequest();
            request.setId(id);
            locationDelete.submitId(request);

        }
    }

    /**
     * 获取地址空间用于展示
     */
    private void syncLocationInfoList() {

        // Asks for page 1 with a page size of 2. onPageLoaded treats a one-element page as the
        // selection, so changing the size changes which rule picks the selected location.
        if (locationList == null) {
            locationList = new LocationListPresenter(this);
        }
        Logger.log("[Fetch][LOCATION]", "getLocationInfoList...");
        PageRequest request = new PageRequest();
        request.setPageSize(2);
        request.setPage(1);
        locationList.loadLocationList(request);
    }

    /**
     * 开启IntentService用于地址列表信息获取
     *
     * @param context Context
     */
    public static void startLocationInfoList(Context context) {
        // Carries no extras. The outcome is reported through a LocationInfoEvent of type 0.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_GET_LOCATION_INFO_LIST);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步隐私config
     */
    private void syncPrivacyConfig() {

        // onPrivacyConfigLoaded stores the loaded PrivacyConfigBean in AppGlobal unchanged.
        if (privacyConfig == null) {
            privacyConfig = new PrivacyConfigPresenter(this) {
            };
        }
        Logger.log("[Fetch]", "privacy config同步中......");
        privacyConfig.requestPrivacyConfig(null);
    }

    /**
     * 开始上传Im聊天界面截图
     *
     */
    public static void startImSessionScreenshot(Context context, IMSessionScreenshotRequest reportRequest) {
        // The request is passed as a Parcelable extra and cast back in onHandleIntent.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_UPLOAD_IM_SESSION_SCREENSHOT);
            intent.putExtra(EXTRA_OBJ_PARAM, reportRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传聊天界面截图
     *
     */
    private void uploadImSessionScreenshot(IMSessionScreenshotRequest reportRequest) {

        // The success callback onScreenshotRecorded is empty, so an upload writes nothing to
        // AppGlobal and posts no event.
        if (imScreenshot == null) {
            imScreenshot = new ScreenshotPresenter(this);
        }
        Logger.log("[Fetch]", "imSessionScreenshot......Form:" + reportRequest.getFromImId()
                + " ->>>> to:" + reportRequest.getToImId());
        imScreenshot.uploadScreenshot(reportRequest);
    }

    /**
     * 同步config
     */
    private void syncConfig() {
        // Requests these four config paths in a single GetConfigRequest. onConfigurationsLoaded
        // stores the returned ConfigurationsBean whole, as a JSON string in AppGlobal.
        if (config == null) {
            config = new ConfigPresenter(this);
        }
        Logger.log("[Fetch]", "config同步中......");

        GetConfigRequest request = new GetConfigRequest();
        List<String> path = new ArrayList<>();
        path.add("qa");
        path.add("user");
        path.add("verification");
        path.add("reportBlockReason");
        request.setPaths(path);
        config.getConfig(request);
    }


    /**
     * 开始修改隐私configintentservice
     *
     */
    public static void startModifyPrivacyConfig(Context context, ModifyPrivacyRequest request) {

        // The request is read back as ModifyPrivacyRequest by onHandleIntent.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_MODIFY_PRIVACY_CONFIG);
            intent.putExtra(EXTRA_OBJ_PARAM, request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改隐私config
     */
    private void modifyPrivacyConfig(ModifyPrivacyRequest request) {

        // Success and failure only detach this presenter. Nothing is written to AppGlobal and no
        // event is posted.
        if (modifyPrivacy == null) {
            modifyPrivacy = new PrivacyPresenter(this);
        }
        Logger.log("[Fetch]", "privacy config修改中......");
        modifyPrivacy.modifyPrivacy(request);
    }

    /**
     * 开始修改User configintentservice
     *
     */
    public static void startModifyUserConfig(Context context, ModifyUserConfigRequest modifyUserConfigRequest) {

        // The request is read back as ModifyUserConfigRequest. Its non-null fields are copied into
        // AppGlobal on success.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_MODIFY_USER_CONFIG);
            intent.putExtra(EXTRA_OBJ_PARAM, modifyUserConfigRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改user config
     *
     * @param modifyRequest
     */
    private void modifyUserConfig(ModifyUserConfigRequest modifyRequest) {

        // On success, onModifyUserConfigSucceeded copies only the non-null fields of this request
        // into AppGlobal and posts ModifyUserConfigEvent with success true. Fields left null keep
        // their cached value. On failure the event is posted with success false.
        if (modifyUserConfig == null) {
            modifyUserConfig = new ModifyUserConfigPresenter(this);
        }
        Logger.log("[Fetch]", "user config修改中......");
        modifyUserConfig.modifyUserConfig(modifyRequest);
    }


    /**
     * 地址上报
     * @param country String
     * @param city String
     * @param countryCode String
     */
    private void reportLocation(String country, String city, String countryCode) {

        // The country code is required and is upper-cased, so "us" is sent as "US". City and
        // country are passed unchanged, even when null. With an empty code nothing is sent.
        if (locationReport == null) {
            locationReport = new LocationPresenter(this);
        }

        if (!TextUtils.isEmpty(countryCode)) {
            LocationReportRequest request = new LocationReportRequest();
            request.setCity(city);
            request.setCountry(country);
            request.setCountryCode(countryCode.toUpperCase());
            locationReport.reportLocation(request);
        }
    }

    /**
     * 开始选择地址intentservice
     *
     * @param id 地址Id
     */
    public static void startLocationSelect(Context context, String id) {

        // Only the id travels. selectLocation wraps it in a CommonIDRequest.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_SELECT_LOCATION);
            intent.putExtra(EXTRA_ID, id);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择地址
     *
     * @param id 地址Id
     */
    private void selectLocation(String id) {

        // The selection is submitted through CommonIdPresenter.cancelById.
        // onCommonIdRequestSucceeded and onLocationSelectFailed both post a LocationInfoEvent of
        // type 3. An empty id sends nothing.
        if (locationSelect == null) {
            locationSelect = new CommonIdPresenter(this);
        }

        if (!TextUtils.isEmpty(id)) {
            Logger.log("[Fetch][LOCATION]", "selectLocation id=" + id);
            CommonIDRequest request = new CommonIDRequest();
            request.setId(id);
            locationSelect.cancelById(request);

        }
    }



    /**
     * 开始更新多语言
     * @param context Context
     * @param language String
     */
    public static void startUpdateLanguage(Context context, String language) {

        // The language string goes under EXTRA_DATA, not the Parcelable key.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_UPDATE_LANGUAGE);
            intent.putExtra(EXTRA_DATA, language);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends an UpdateLanguageRequest only when the string is non-empty. The field has the same
     * name as the parameter, which is why it is qualified with this.
     */
    private void updateLanguage(String language) {

        if (this.language == null) {
            this.language = new LanguagePresenter(this);
        }

        if (!TextUtils.isEmpty(language)) {
            UpdateLanguageRequest request = new UpdateLanguageRequest();
            request.setLanguage(language);
            this.language.updateLanguage(request);
        }
    }


    /**
     * 更新登录时间
     */
    private void syncLoginTime() {

        // Both onLoginTimeUpdated and onLoginTimeUpdateFailed only detach this presenter.
        if (loginTime == null) {
            loginTime = new GenericRequestPresenter(this);
        }
        Logger.log("[Fetch]", "更新登录时间......");
        loginTime.fetchBaseInfo(null);
    }

    /**
     * 开始同步config intentservice
     *
     */
    public static void startFetchConfig(Context context) {

        // Carries no extras. syncConfig chooses the config paths itself.
        try {
            Intent intent = new Intent(context, FetchService.class);
            intent.setAction(ACTION_FETCH_CONFIG);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the sensitive-word presenter is detached here. Every other presenter is detached in its
     * own typed callbacks.
     */
    @Override
    public void onRequestError(int errCode, String errMsg) {

        if (sensitiveWordConfig != null) {
            sensitiveWordConfig.detachView();
        }
    }

    /**
     * Detaches first, then looks for the entry to mark as selected. A bean matches if its type is
     * already 1, if its id equals the stored selected id, or if the page has exactly one element.
     * The matching bean gets type 1, and its id, city, address and coordinates go to AppGlobal.
     * The loop stops at the first match. For example, with [A(type 0, id "a"), B(type 1)] and
     * stored id "a", A is picked before B is reached. A success event of type 0 is posted in every
     * case.
     */
    @Override
    public void onPageLoaded(ArrayList list, PageBean result) {

        if (locationList != null) {
            locationList.detachView();
        }
        // A null list skips both the selection and the list cache, but still posts the success
        // event below.
        if (list != null) {
            int size = list.size();

            for (int i = 0; i < size; i++) {

                // The raw list is cast one element at a time, so every entry must be a
                // LocationChooseBean.
                LocationChooseBean bean = (LocationChooseBean) list.get(i);
                String userLocationId = AppGlobal.getLocationId();

                // Pick the selected location, the saved one, or the only one
                if (bean != null && (bean.getType() == 1
                        || (!TextUtils.isEmpty(userLocationId) && userLocationId.equals(bean.getId())) || size == 1)) {

                    // Setting type 1 marks this bean as selected inside the list that is cached
                    // just below.
                    bean.setType(1);

                    AppGlobal.setLocationId(bean.getId());
                    String city = bean.getCity();
                    String address = bean.getAddress();
                    AppGlobal.setLocationCity(city);
                    AppGlobal.setLocationAddress(address);
                    // Latitude and longitude are stored as strings under two pairs of AppGlobal
                    // keys, both set from the same two values.
                    String lat = String.valueOf(bean.getLat());
                    String lng = String.valueOf(bean.getLng());
                    AppGlobal.setLocationLatString(lat);
                    AppGlobal.setLocationLngString(lng);
                    AppGlobal.setLocationLngCacheString(lng);
                    AppGlobal.setLocationLatCacheString(lat);

                    // Stopping here keeps the selection to one bean. Any later bean that already
                    // has type 1 keeps it in the cached list.
                    break;
                }

            }

            // The whole list is cached even when no bean matched. In that case the selected id and
            // location fields in AppGlobal keep their earlier values.
            LocationInfoListBean infoList = new LocationInfoListBean();
            infoList.setList(list);
            AppGlobal.saveLocationInfoList(infoList);

        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setType(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Left empty, so this failure changes no state and detaches nothing.
     */
    @Override
    public void onRequestFailed(int errCode, String errMsg) {

    }

    /**
     * Copies the cached location coordinates and city back into the current ones, as
     * SettingLocationActivity does when it restores the cache. It then posts a failed type 1 event.
     */
    @Override
    public void onLocationSaveFailed(int errCode, String errMsg) {

        if (locationAddOrEdit != null) {
            locationAddOrEdit.detachView();
        }
        AppGlobal.setLocationLat(AppGlobal.getLocationLatCacheDouble());
        AppGlobal.setLocationLng(AppGlobal.getLocationLngCacheDouble());
        AppGlobal.setLocationCity(AppGlobal.getLocationCityCache());
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    /**
     * Only detaches. The modified settings are not written to AppGlobal.
     */
    @Override
    public void onModifyPrivacySucceeded(ModifyPrivacyRequest config) {

        if (modifyPrivacy != null) {
            modifyPrivacy.detachView();
        }
    }

    /**
     * Success only logs and detaches. No event is posted for a language change.
     */
    @Override
    public void onLanguageUpdated() {
        Logger.log("[Language]", "语言更新成功！！");
        if (language != null) {
            language.detachView();
        }
    }

    /**
     * Only logs and detaches. Nothing about the login time is cached here.
     */
    @Override
    public void onLoginTimeUpdated() {

        Logger.log("[Fetch]", "更新登录时间成功！");
        if (loginTime != null) {
            loginTime.detachView();
        }

    }

    /**
     * Uses type 2, the type that onLocationDeleted posts, so listeners see this as a failed delete
     * for that id. The request must be non-null because its id is read without a check.
     */
    @Override
    public void onCommonIdRequestFailed(CommonIDRequest request, int errCode, String errMsg) {

        if (locationDelete != null) {
            locationDelete.detachView();
        }
        String id = request.getId();
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setId(id);
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * Only detaches. The cached user settings stay as they were.
     */
    @Override
    public void onUserConfigFailed(HttpResponse response) {

        if (userConfig != null) {
            userConfig.detachView();
        }
    }

    /**
     * Only logs and detaches. The filter values in AppGlobal stay unchanged.
     */
    @Override
    public void onFilterConfigFailed(HttpResponse response) {
        Logger.log("[Fetch]", "====================Filter Config信息获取失败！=====================");
        if (filterConfig != null) {
            filterConfig.detachView();
        }
    }

    /**
     * The id is removed from AppGlobal before the event is posted, so listeners already see the
     * updated store.
     */
    @Override
    public void onLocationDeleted(CommonIDRequest idRequest) {

        if (locationDelete != null) {
            locationDelete.detachView();
        }

        String id = idRequest.getId();
        AppGlobal.removeLocationById(id);
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setId(id);
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * Only detaches. The stored boost count stays as it was.
     */
    @Override
    public void onBoostMeFailed(HttpResponse response) {

        if (boostCount != null) {
            boostCount.detachView();
        }
    }

    /**
     * The server timestamp arrives as a string. A non-numeric value such as "abc" throws
     * NumberFormatException, which is caught, so nothing is saved and the previous pair stays.
     * Both readings are saved in one call so they stay paired. The presenter is detached whether
     * or not parsing succeeded.
     */
    @Override
    public void onTimestampLoaded(TimestampResponse response) {

        Logger.log("[服务器时间同步]", "服务器时间同步成功!");

        if (response != null) {
            String timestamp = response.getTimestamp();
            Logger.log("[服务器时间同步]", "timestamp = " + timestamp);

            try {
                long serverTimeMillis = Long.valueOf(timestamp);
                long localTimeMillis = DateUtils.normalizeToSeconds(System.currentTimeMillis());
                Logger.log("[服务器时间同步]", "保存服务器UNIX时间戳 = " + serverTimeMillis);
                Logger.log("[服务器时间同步]", "保存本地UNIX时间戳 = " + localTimeMillis);

                AppGlobal.setLastUnixTimestamps(serverTimeMillis, localTimeMillis);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (serverTime != null) {
            serverTime.detachView();
        }
    }

    /**
     * Every field of the request is boxed, and null means unchanged. A request with only
     * heightUnit set updates just the height unit. autoUpdateAddress is compared with 1 directly,
     * while the other flags go through intToBoolean. config must be non-null. The event is posted
     * before the presenter is detached.
     */
    @Override
    public void onModifyUserConfigSucceeded(ModifyUserConfigRequest config) {


        Logger.log("[Fetch]", "====================修改USER配置信息获取成功，缓存配置信息======================");
        if (config.getEnableHideProfile() != null) {
            AppGlobal.setNotifyProfile(AppGlobal.intToBoolean(config.getEnableHideProfile()));
        }

        if (config.getEnabledBeLikedNotice() != null) {
            AppGlobal.setNotifyNewLiked(AppGlobal.intToBoolean(config.getEnabledBeLikedNotice()));
        }

        if (config.getEnabledImNotice() != null) {
            AppGlobal.setNotifyMessageEnabled(AppGlobal.intToBoolean(config.getEnabledImNotice()));
        }
        if (config.getEnabledMatchNotice() != null) {
            AppGlobal.setNotifyNewMatch(AppGlobal.intToBoolean(config.getEnabledMatchNotice()));
        }
        if (config.getAutoUpdateAddress() != null) {
            AppGlobal.setAutoUpdateAddress(config.getAutoUpdateAddress() == 1);
        }

        if (config.getHeightUnit() != null) {
            AppGlobal.setHeightUnitType(config.getHeightUnit());
        }
        if (config.getDistanceUnit() != null) {
            AppGlobal.setDistanceUnitType(config.getDistanceUnit());
        }
        Logger.log("[Fetch]", "==========================================");

        ModifyUserConfigEvent event = new ModifyUserConfigEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        if (modifyUserConfig != null) {
            modifyUserConfig.detachView();
        }
    }

    /**
     * The bean is stored as delivered, including a null one, and then the presenter is detached.
     */
    @Override
    public void onPrivacyConfigLoaded(PrivacyConfigBean config) {
        AppGlobal.savePrivacyConfig(config);

        if (privacyConfig != null) {
            privacyConfig.detachView();
        }
    }

    /**
     * Only detaches. The attribution info stays marked as not yet reported, so the hasReport flag
     * is unchanged.
     */
    @Override
    public void onAttributionReportFailed(int errCode, String errMsg) {

        if (attribution != null) {
            attribution.detachView();
        }
    }

    /**
     * Only detaches. The language is not retried here.
     */
    @Override
    public void onLanguageUpdateFailed(int errCode, String errMsg) {

        if (language != null) {
            language.detachView();
        }
    }

    /**
     * Detaches the location-report presenter. No event is posted for a location report, whether it
     * succeeds or fails.
     */
    @Override
    public void onFinished() {

        if (locationReport != null) {
            locationReport.detachView();
        }
    }

    /**
     * The failed SuperFlipFetchEvent is posted before the detach. The cached count and expiry stay
     * untouched.
     */
    @Override
    public void onSuperFlipInfoFailed(HttpResponse response) {

        SuperFlipFetchEvent event = new SuperFlipFetchEvent(false);
        EventBus.getDefault().post(event);

        if (superFlip != null) {
            superFlip.detachView();
        }
    }

    /**
     * Only some fields are cached. The genders are joined by MeasureUtils.joinIds, the start and
     * end age are stored as they are, recentActive and verifyStatus become booleans that are true
     * only for the value 1, and expandDistance is stored. So verifyStatus 2 stores false. City and
     * distance are only logged.
     */
    @Override
    public void onFilterConfigLoaded(GetFilterConfigResponse config) {
        Logger.log("[Fetch]", "====================Filter Config信息获取成功=====================");
        if (config != null) {
            config.getAge();
            String city = config.getCity();
            int distance = config.getDistance();
            List genders = config.getGenders();
            int recentActive = config.getRecentActive();
            config.getX();
            config.getY();
            int startAge = config.getStartAge();
            int endAge = config.getEndAge();
            int verStatus = config.getVerifyStatus();
            int expandDistance = config.getExpandDistance();

            Logger.log("[Fetch]", "age=" + startAge + "," + endAge);
            Logger.log("[Fetch]", "city=" + city);
            Logger.log("[Fetch]", "distance=" + distance);
            Logger.log("[Fetch]", "genders=" + genders);
            Logger.log("[Fetch]", "recentActive=" + recentActive);
            Logger.log("[Fetch]", "verStatus=" + verStatus);
            Logger.log("[Fetch]", "expandDistance=" + expandDistance);

            // The gender list is turned into one joined value because AppGlobal keeps the filter
            // genders in that form.
            String genderNew = MeasureUtils.joinIds(genders);

            AppGlobal.setFilterLikeGender(genderNew);
            AppGlobal.setFilterAgeMin(startAge);
            AppGlobal.setFilterAgeMax(endAge);
            AppGlobal.setFilterRecentlyActive((recentActive == 1));
            AppGlobal.setFilterVerifiedOnly((verStatus == 1));
            AppGlobal.setFilterExpandDistance(expandDistance);
        }

        if (filterConfig != null) {
            filterConfig.detachView();
        }
        Logger.log("[Fetch]", "====================Filter Config信息获取成功E=====================");
    }

    /**
     * Only detaches. The previously stored PrivacyConfigBean stays in place.
     */
    @Override
    public void onPrivacyConfigFailed(int errCode, String errMsg) {

        if (privacyConfig != null) {
            privacyConfig.detachView();
        }
    }

    /**
     * Posts a failed type 3 event without an id, unlike onCommonIdRequestSucceeded, which sets the
     * id.
     */
    @Override
    public void onLocationSelectFailed(int errCode, String errMsg) {

        if (locationSelect != null) {
            locationSelect.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    /**
     * Marks the stored AttributionInfoBean as reported and writes it back. When none is stored,
     * nothing is marked and only the detach runs.
     */
    @Override
    public void onSucceeded() {

        AttributionInfoBean config = AppGlobal.getAttributionInfo();
        if (config != null) {
            config.setHasReport(true);
            AppGlobal.saveAttributionInfo(config);
        }
        if (attribution != null) {
            attribution.detachView();
        }
    }

    /**
     * this.config is the presenter field. The parameter of the same name holds the loaded
     * ConfigurationsBean.
     */
    @Override
    public void onConfigurationsLoaded(ConfigurationsBean config) {

        if (null != config) {
            Logger.log("[Fetch]", "====================配置信息获取成功，缓存配置信息======================");
            String jsonStr = ConfigurationsBean.getJsonStr(config);
            Logger.log("[Fetch]", "config：" + jsonStr);
            AppGlobal.setConfigurations(jsonStr);
            Logger.log("[Fetch]", "==========================================");
        }

        if (this.config != null) {
            this.config.detachView();
        }

    }

    /**
     * Empty, so a recorded screenshot leaves no state behind and the presenter is not detached
     * here.
     */
    @Override
    public void onScreenshotRecorded(IMSessionScreenshotRequest config) {


    }

    /**
     * Posts ModifyUserConfigEvent with success false. No AppGlobal value is changed on failure.
     */
    @Override
    public void onModifyUserConfigFailed(int errCode, String errMsg) {

        ModifyUserConfigEvent event = new ModifyUserConfigEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (modifyUserConfig != null) {
            modifyUserConfig.detachView();
        }
    }

    /**
     * Unlike the modify path, every setting is overwritten, because the response values are read
     * into ints with no null test. Here autoUpdateAddress goes through intToBoolean, while
     * onModifyUserConfigSucceeded compares it with 1.
     */
    @Override
    public void onUserConfigLoaded(UserConfigResponse response) {
        if (response != null) {
            Logger.log("[Fetch]", "====================USER配置信息获取成功，缓存配置信息======================");

            int hideProfile = response.getEnableHideProfile();
            int enableLikeNotice = response.getEnabledBeLikedNotice();
            int enableImNotice = response.getEnabledImNotice();
            int enableMatchNotice = response.getEnabledMatchNotice();
            int autoUpdateAddress = response.getAutoUpdateAddress();
            int distanceUnit = response.getDistanceUnit();
            int heightUnit = response.getHeightUnit();

            AppGlobal.setNotifyNewMatch(AppGlobal.intToBoolean(enableMatchNotice));
            AppGlobal.setNotifyNewLiked(AppGlobal.intToBoolean(enableLikeNotice));
            AppGlobal.setNotifyMessageEnabled(AppGlobal.intToBoolean(enableImNotice));
            AppGlobal.setNotifyProfile(AppGlobal.intToBoolean(hideProfile));
            AppGlobal.setAutoUpdateAddress(AppGlobal.intToBoolean(autoUpdateAddress));
            AppGlobal.setHeightUnitType(heightUnit);
            AppGlobal.setDistanceUnitType(distanceUnit);

            Logger.log("[Fetch]", "==========================================");
        }
        if (userConfig != null) {
            userConfig.detachView();
        }
    }

    /**
     * Only detaches. As with onFinished, nothing is posted.
     */
    @Override
    public void onLocationReportFailed(int errCode, String errMsg) {

        if (locationReport != null) {
            locationReport.detachView();
        }
    }

    /**
     * Only detaches. The login-time request is not retried.
     */
    @Override
    public void onLoginTimeUpdateFailed(int errCode, String errMsg) {

        if (loginTime != null) {
            loginTime.detachView();
        }
    }

    /**
     * Only detaches. Neither outcome of a privacy change posts an event.
     */
    @Override
    public void onModifyPrivacyFailed(int errCode, String errMsg) {

        if (modifyPrivacy != null) {
            modifyPrivacy.detachView();
        }
    }

    /**
     * Posts a failed type 0 event, the counterpart of the success event in onPageLoaded. The
     * cached list is left unchanged.
     */
    @Override
    public void onLocationListFailed(int errCode, String errMsg) {

        if (locationList != null) {
            locationList.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(false);
        event.setType(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Takes the id from the response and falls back to the request's own id when the response is
     * null or its id is empty. So an edit answered without an id still reports the edited
     * location's id. request must be non-null. It is attached to the type 1 event.
     */
    @Override
    public void onLocationSaved(LocationAddOrEditRequest request, CommonIdResponse response) {


        if (locationAddOrEdit != null) {
            locationAddOrEdit.detachView();
        }
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);

        String id = "";
        if (response != null) {
            id = response.getId();
        }
        if (TextUtils.isEmpty(id)){
            id = request.getId();
        }
        Logger.log("[Fetch][LOCATION]", "locationAddOrEditSuccess id=" + id);
        event.setId(id);
        event.setRequest(request);
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    /**
     * A null list is not submitted to AppApplication. The presenter is detached either way.
     */
    @Override
    public void onSensitiveWordsLoaded(ArrayList datas, PageBean result) {

        if (sensitiveWordConfig != null) {
            sensitiveWordConfig.detachView();
        }
        if (null != datas) {
            AppApplication.getInstance().submitList(datas);
        }
    }

    /**
     * Empty, so starting a request has no visible effect from this service.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Runs on the IntentService worker thread, one queued intent at a time. A null intent or an
     * unknown action is ignored. A Parcelable extra that is absent comes back as null, and each
     * handler decides on its own whether to check for it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FETCH_SERVER_TIME.equals(action)) {
                syncServerTime();

            } else if (ACTION_UPDATE_LOGINTIME.equals(action)) {
                syncLoginTime();

            }  else if (ACTION_FETCH_CONFIG.equals(action)) {
                syncConfig();
            } else if (ACTION_FETCH_SWT_CONFIG.equals(action)) {
                syncSensitiveWordConfig();
            } else if (ACTION_FETCH_USER_CONFIG.equals(action)) {
                syncUserConfig();
            } else if (ACTION_MODIFY_USER_CONFIG.equals(action)) {
                modifyUserConfig((ModifyUserConfigRequest)
                        intent.getParcelableExtra(EXTRA_OBJ_PARAM));
            } else if (ACTION_FETCH_SUPERFLIP_INFO.equals(action)) {
                syncSuperFlipInfo();
            } else if (ACTION_FETCH_FILTER_CONFIG.equals(action)) {
                syncFilterConfig();
            } else if (ACTION_GET_BOOST_COUNT.equals(action)) {
                syncBoostCount();
            } else if (ACTION_GET_LOCATION_INFO_LIST.equals(action)) {
                syncLocationInfoList();
            } else if (ACTION_ADD_OR_EDIT_LOCATION.equals(action)) {
                LocationAddOrEditRequest request = intent.
                        getParcelableExtra(EXTRA_OBJ_PARAM);
                addOrEditLocation(request);
            } else if (ACTION_DELETE_LOCATION.equals(action)) {
                String id = intent.getStringExtra(EXTRA_ID);
                deleteLocation(id);
            } else if (ACTION_LOCATION_REPORT.equals(action)) {
                LocationReportRequest request = intent.
                        getParcelableExtra(EXTRA_OBJ_PARAM);
                // A missing request is ignored. Otherwise its three fields are unpacked, and
                // reportLocation builds a new LocationReportRequest from them.
                if (request != null) {
                    reportLocation(request.getCountry(), request.getCity(), request.getCountryCode());
                }
            } else if (ACTION_SELECT_LOCATION.equals(action)) {
                String id = intent.getStringExtra(EXTRA_ID);
                selectLocation(id);
            } else if (ACTION_GET_PRIVACY_CONFIG.equals(action)) {
                syncPrivacyConfig();
            } else if (ACTION_MODIFY_PRIVACY_CONFIG.equals(action)) {
                modifyPrivacyConfig((ModifyPrivacyRequest)
                        intent.getParcelableExtra(EXTRA_OBJ_PARAM));
            } else if (ACTION_UPLOAD_IM_SESSION_SCREENSHOT.equals(action)) {

                uploadImSessionScreenshot((IMSessionScreenshotRequest)
                        intent.getParcelableExtra(EXTRA_OBJ_PARAM));
            } else if (ACTION_UPDATE_LANGUAGE.equals(action)) {

                updateLanguage(intent.getStringExtra(EXTRA_DATA));
            } else if (ACTION_ATTRIBUTION_REPORT.equals(action)) {

                reportAttribution((AttributionReportRequest)
                        intent.getParcelableExtra(EXTRA_OBJ_PARAM));
            }
        }
    }

    /**
     * Empty, so completion is handled only in the typed success and failure callbacks.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * Empty. A failed submit changes no state and detaches nothing.
     */
    @Override
    public void onSubmitFailed(int errCode, String errMsg) {

    }

    /**
     * Posts a successful type 3 event with the request's id, so request must be non-null.
     */
    @Override
    public void onCommonIdRequestSucceeded(CommonIDRequest request) {

        if (locationSelect != null) {
            locationSelect.detachView();
        }
        TextUtils.isEmpty(request.getId());
        LocationInfoEvent event = new LocationInfoEvent();
        event.setSuccess(true);
        event.setId(request.getId());
        event.setType(3);
        EventBus.getDefault().post(event);
    }

    /**
     * Only detaches. The config JSON from the last success stays in AppGlobal.
     */
    @Override
    public void onConfigurationsFailed(HttpResponse response) {
        if (config != null) {
            config.detachView();
        }
    }

    /**
     * expiredAt is stored under two keys, and isVip is stored as its decimal string, so 1 becomes
     * "1". The success event is posted only for a non-null response, so a null response posts no
     * event at all but still detaches.
     */
    @Override
    public void onSuperFlipInfoLoaded(SuperFlipInfoResponse superFlipInfo) {

        Logger.log("[Fetch]", "====================SuperFlip信息获取成功=====================");
        if (superFlipInfo != null) {
            int count = superFlipInfo.getCount();
            long expiredAt = superFlipInfo.getExpiredAt();
            int isVip = superFlipInfo.getIsVip();

            Logger.log("[Fetch]", "count=" + count);
            Logger.log("[Fetch]", "expiredAt=" + expiredAt);
            Logger.log("[Fetch]", "isVip=" + isVip);
            AppGlobal.setGiveSuperFlipExpiredAt(expiredAt);
            AppGlobal.setUserLevel(String.valueOf(isVip));
            AppGlobal.setExtraTurn(count);

            SuperFlipFetchEvent event = new SuperFlipFetchEvent(true);
            EventBus.getDefault().post(event);
        }

        Logger.log("[Fetch]", "====================SuperFlip信息获取成功E=====================");
        if (superFlip != null) {
            superFlip.detachView();
        }
    }

    /**
     * The count is stored only for a non-null response. The presenter is detached in both cases.
     */
    @Override
    public void onBoostMeLoaded(BoostMeResponse response) {
        if (response != null) {
            AppGlobal.setGetBoostCount(response.getBoostCount());
        }
        if (boostCount != null) {
            boostCount.detachView();
        }
    }
}
