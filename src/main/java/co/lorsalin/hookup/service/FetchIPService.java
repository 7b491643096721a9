/*
 * Looks up the device's public IP through a LocationByIpPresenter each time the service is
 * started. Once an IP result arrives, the IP is stored in AppGlobal and the cached location is
 * sent to the server through UpdateUserInfoPresenter2. The service implements the presenters'
 * callback interfaces itself, so results come back to its own methods. Both presenters are created
 * in onCreate and detached in onDestroy. A failed upload is broadcast as
 * UploadLocationInfoEvent(false), while a success is only logged.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import com.geek.thread.GeekThreadManager;

import com.geek.thread.GeekRunnable;

import app.util.Logger;

import app.presenter2.LocationByIpContract;
import app.presenter2.LocationByIpPresenter;
import app.presenter2.UpdateUserInfoContract2;
import app.presenter2.UpdateUserInfoPresenter2;

import app.presenter.callback.LocationByIpCallback;
import app.presenter.callback.QuietCallback;
import app.presenter.callback.UserInfoResponseCallback;

public class FetchIPService extends Service implements LocationByIpCallback, UserInfoResponseCallback, QuietCallback {

    private boolean locating = false;
    private LocationByIpContract ipLocator;
    private UpdateUserInfoContract2 infoUploader;

    private void initHelpers() {
        ipLocator = new LocationByIpPresenter(this);
        infoUploader = new UpdateUserInfoPresenter2(this);
    }

    /**
     * The work is queued through a_2.d().a as a low-priority b_2 task. A null bean does nothing;
     * otherwise the IP is stored before uploadIpInfo reads it back from AppGlobal.
     */
    private void handleLocationByIp(LocationByIPBean locationBean) {
        GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.LOW) {

            @Override
            public void run() {
                if (locationBean != null) {
                    String ip = locationBean.getQuery();
                    AppGlobal.setIpAddress(ip);
                    Logger.log("[IP] IP获取成功 =>[" + ip);
                    uploadIpInfo();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    private void requestIpLocation() {
        Logger.log("[LOCATION] ip地址获取中");
        // ipLocator is null only before onCreate has run initHelpers, and in that case no request
        // is made.
        if (ipLocator != null) {
            ipLocator.loadLocationByIpDetail("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    private void uploadIpInfo() {
        // Nothing is sent unless the user is logged in and the uploader exists. The fields below
        // are set only when they have values, so a SettingBean with no fields set can still be
        // sent.
        if (!AppGlobal.isLoggedIn()) return;
        if (infoUploader == null) return;
        Logger.log("[IP] 上传IP信息");
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();

        double lat = AppGlobal.getLocationLatCacheDouble();
        double lng = AppGlobal.getLocationLngCacheDouble();
        String ip = AppGlobal.getIpAddress();
        // buildAddress receives the cached country, city and region.
        String city = AppGlobal.getLocationCityCache();
        String address = buildAddress(AppGlobal.getLocationCountryCache(), city, AppGlobal.getLocationRegionCache());

        // Coordinates are sent unless both are exactly zero. For example, lat 0 and lng 12.5 is
        // still sent as X "0.0", Y "12.5".
        if (Math.abs(lat) != 0 || Math.abs(lng) != 0) {
            settingBean.setX(lat + "");
            settingBean.setY(lng + "");
        }
        if (!TextUtils.isEmpty(ip)) {
        }
        if (!TextUtils.isEmpty(city)) {
            settingBean.setCity(city);
        }
        if (!TextUtils.isEmpty(address)) {
            settingBean.setAddress(address);
        }
        request.setSetting(settingBean);
        infoUploader.updateUserInfo(request);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        Logger.log("[LOCATION] GetLocationByIP Failure code = " + code + ",msg = " + msg);
        locating = false;
    }

    @Override
    public void onLocationByIpLoaded(LocationByIPBean ip) {
        locating = false;
        handleLocationByIp(ip);
        // The upload starts here at once with whatever IP is already stored. handleLocationByIp
        // then stores the new IP on a worker task and uploads again.
        uploadIpInfo();
    }

    @Override
    public void onRequestError(int code, String msg) {
        Logger.log("[IP] IP信息上传失败！！code = " + code + ",msg = " + msg);
        EventBus.getDefault().post(new UploadLocationInfoEvent(false));
    }

    @Override
    public void onUserInfoLoaded2(UserInfoResponse userInfo) {
        Logger.log("[IP] IP信息上传成功！！");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("FetchIPService[LOCATION] LocationService onCreate");
        initHelpers();
    }

    @Override
    public void onDestroy() {
        if (infoUploader != null) {
            infoUploader.detachView();
        }
        if (ipLocator != null) {
            ipLocator.detachView();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command issues a new lookup, whether or not an earlier one is still pending.
        requestIpLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLocationByIpRefreshed(LocationByIPBean ip) {
        // A null bean is ignored. Otherwise the refreshed IP is stored and then uploaded.
        if (ip != null) {
            String ipString = ip.getQuery();
            AppGlobal.setIpAddress(ipString);
            Logger.log("[IP]IP地址获取成功 ip=>[" + ipString + "]");
            uploadIpInfo();
        }
    }

    /**
     * Joins the non-empty parts as city, region, country, putting ", " after each of the first
     * two. The country parameter comes first but is appended last. For example, ("C", "A", "R")
     * gives "A, R, C", and all-empty input gives "".
     */
    public String buildAddress(String countryCache, String city, String regionCache) {
        StringBuffer addressBuilder = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            addressBuilder.append(city).append(", ");
        }
        if (!TextUtils.isEmpty(regionCache)) {
            addressBuilder.append(regionCache).append(", ");
        }
        if (!TextUtils.isEmpty(countryCache)) {
            addressBuilder.append(countryCache);
        }
        return addressBuilder.toString();
    }

}
