/*
 * Finds the device position once per "co.lorsalin.hookup.service.action.FL" intent, preferring the
 * fused location provider and falling back to IP geolocation. The result is stored in AppGlobal,
 * posted as a LocationEvent through EventBus.getDefault().post and uploaded as profile settings. startLocating
 * builds the client, callback, request and presenters and sends a detailed IP lookup at once. It
 * then either requests high-accuracy updates (permission granted) or goes straight to the IP
 * fallback. The first device fix stops the updates, and presenter results come back through the
 * interfaces this class implements.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationByIPBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

import app.util.Logger;

import app.presenter2.LocationByIpContract;
import app.presenter2.LocationByIpPresenter;
import app.presenter2.UpdateUserInfoContract2;
import app.presenter2.UpdateUserInfoPresenter2;

import app.presenter.callback.LocationByIpCallback;
import app.presenter.callback.UserInfoResponseCallback;

/**
 * 1、获取设备的本地定位信息
 * 2、如果本地定位失败，使用IP定位
 * 3、定位成功后上传定位信息到服务器
 */
public class FetchLocationService extends IntentService implements LocationByIpCallback, UserInfoResponseCallback {

    /**
     * Set when the IP fallback request is sent, and cleared in onRequestFailed and
     * onLocationByIpLoaded. While it is set, fallbackToIpLocation does nothing, so repeated
     * unavailability callbacks start at most one fallback request.
     */
    private boolean ipLocating = false;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private Geocoder geocoder;
    private FusedLocationProviderClient locationClient;
    private Location lastLocation;
    /**
     * True only when permission was granted and updates were requested; stopLocationUpdates checks
     * it before removing the callback.
     */
    private boolean updatesRequested;
    private LocationByIpContract ipLocator;
    private UpdateUserInfoContract2 infoUploader;

    /**
     * A constructor is required, and must call the super {@link IntentService#IntentService(String)}
     * constructor with a name for the worker thread.
     */
    public FetchLocationService() {
        super("FetchLocationService");
    }

    /**
     * Reverse-geocodes one point with an English Geocoder created on first use, keeping only the
     * first address. Country falls back from the country name to the country code, city falls back
     * from locality to sub-admin area, and the admin area becomes the region. Returns null when no
     * address is found or the geocoder throws.
     */
    private LocationBean geocodeLocation(Context context, double lat, double lng) {
        try {
            if (geocoder == null) {
                geocoder = new Geocoder(context, Locale.ENGLISH);
            }
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address != null) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setLat(lat);
                    locationBean.setLng(lng);
                    locationBean.setRegion(address.getAdminArea());
                    String country = address.getCountryName();
                    String countryCode = address.getCountryCode();
                    if (TextUtils.isEmpty(country)) {
                        locationBean.setCountry(countryCode);
                    } else {
                        locationBean.setCountry(country);
                    }
                    String city = address.getLocality();
                    String region = address.getSubAdminArea();
                    if (TextUtils.isEmpty(city)) {
                        locationBean.setCity(region);
                    } else {
                        locationBean.setCity(city);
                    }
                    return locationBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The detailed IP lookup is requested as soon as locating starts, independent of the device
     * provider. It is skipped if initHelpers has not run.
     */
    private void startIpLookup() {
        Logger.log("[LOCATION] ip地址获取中");
        if (ipLocator != null) {
            ipLocator.loadLocationByIpDetail("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    /**
     * 使用网络定位当前设备位置
     */
    private void fallbackToIpLocation() {
        if (ipLocating) return;
        Logger.log("[LOCATION] getLocationByIP 网络定位中");
        if (ipLocator != null) {
            // The flag is set only when a request is actually sent, so a missing presenter leaves
            // later calls free to try again.
            ipLocating = true;
            ipLocator.loadLocationByIp("https://pro.ip-api.com/json/?key=YOUR_IP_API_KEY&lang=en");
        }
    }

    private void initHelpers() {
        ipLocator = new LocationByIpPresenter(this);
        infoUploader = new UpdateUserInfoPresenter2(this);
    }

    /**
     * Handles a device fix. Coordinates are saved even when reverse geocoding fails; in that case
     * the event carries a null LocationBean and only the coordinates are logged. Updates are then
     * stopped, which makes this a one-shot fix, and the stored values are uploaded.
     */
    private void saveCurrentLocation(Location lastLocation) {
        if (lastLocation != null) {
            double lng = lastLocation.getLongitude();
            double lat = lastLocation.getLatitude();
            LocationBean locationBean = geocodeLocation(FetchLocationService.this, lat, lng);
            AppGlobal.setLocationLng(lng);
            AppGlobal.setLocationLat(lat);
            if (locationBean != null) {
                AppGlobal.setLocationCountry(locationBean.getCountry());
                AppGlobal.setLocationCity(locationBean.getCity());
                AppGlobal.setLocationRegion(locationBean.getRegion());

                Logger.log("[LOCATION]定位成功 saveCurrentLocation=>" + locationBean.toString());
            } else {
                Logger.log("[LOCATION]定位成功 saveCurrentLocation=>[" + lng + "," + lat + "]");
            }
            LocationEvent locationEvent = new LocationEvent(locationBean);
            locationEvent.setSuccess(true);
            EventBus.getDefault().post(locationEvent);
            stopLocationUpdates();
            uploadLocationInfo();
        }
    }

    /**
     * Handles the IP-based result. The provider's own country, city, region and IP are stored,
     * while the LocationEvent carries a reverse-geocoded bean for the same coordinates, which may
     * be null. Device location updates are not stopped here.
     */
    private void saveIpLocation(LocationByIPBean ip) {
        if (ip != null) {
            double lng = ip.getLon();
            double lat = ip.getLat();
            AppGlobal.setLocationLng(lng);
            AppGlobal.setLocationLat(lat);
            String address = ip.getCountry();
            String city = ip.getCity();
            String region = ip.getRegionName();
            String ipString = ip.getQuery();

            AppGlobal.setLocationLng(lng);
            AppGlobal.setLocationLat(lat);
            AppGlobal.setLocationCountry(address);
            AppGlobal.setLocationCity(city);
            AppGlobal.setLocationRegion(region);
            AppGlobal.setIpAddress(ipString);

            Logger.log("[LOCATION]定位成功 saveCurrentLocationByIP=>[" + ip.toString());

            LocationBean locationInfo = geocodeLocation(FetchLocationService.this, lat, lng);
            LocationEvent ipLocationEvent = new LocationEvent(locationInfo);
            ipLocationEvent.setSuccess(true);
            EventBus.getDefault().post(ipLocationEvent);
            uploadLocationInfo();
        }
    }

    /**
     * The availability check runs asynchronously and only decides whether to start the IP
     * fallback. Updates are requested right away regardless, with callbacks delivered on the
     * main looper, which outlives the IntentService worker thread. A SecurityException is
     * printed and swallowed.
     */
    private void startLocationUpdates() {
        try {
            Task<LocationAvailability> locationAvailabilityTask = locationClient.getLocationAvailability();
            locationAvailabilityTask.addOnSuccessListener(new OnSuccessListener<LocationAvailability>() {
                @Override
                public void onSuccess(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        Logger.log("[LOCATION] locationAvailabilityTask " + locationAvailability.toString());
                        if (!locationAvailability.isLocationAvailable()) {
                            Logger.log("[LOCATION] onLocationAvailability 无法定位，改用网络定位");
                            fallbackToIpLocation();
                        }
                    }
                }
            });
            locationAvailabilityTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Logger.log("[LOCATION] locationAvailabilityTask addOnFailureListener" + e.toString());
                }
            });
            Logger.log("[LOCATION] startLocationUpdates");
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a coarse-only grant counts as no permission and
     * sends the flow to the IP fallback.
     */
    private boolean hasLocationPermission() {
        int permissionState = ContextCompat.checkSelfPermission(FetchLocationService.this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void stopLocationUpdates() {
        try {
            // Without an earlier request there is nothing to remove, for example when permission
            // was denied and only IP locating ran.
            if (!updatesRequested) {
                Logger.log("stopLocationUpdates: updates never requested, no-op.");
                return;
            }
            Logger.log("[LOCATION] stopLocationUpdates");
            locationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadLocationInfo() {
        // Uploads only for a logged-in user with an uploader, and only when the coordinates are
        // not both zero and both the IP and the cached city are non-empty.
        // For example, a device fix that arrives before any IP has been stored finds the IP empty,
        // so nothing is uploaded for it.
        if (!AppGlobal.isLoggedIn()) return;
        if (infoUploader == null) return;
        Logger.log("[LOCATION] 上传位置信息");
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        UpdateUserInfoRequest.SettingBean settingBean = new UpdateUserInfoRequest.SettingBean();

        double lat = AppGlobal.getLocationLatCacheDouble();
        double lng = AppGlobal.getLocationLngCacheDouble();
        String ip = AppGlobal.getIpAddress();
        String city = AppGlobal.getLocationCityCache();
        String address = buildAddress(AppGlobal.getLocationCountryCache(), city, AppGlobal.getLocationRegionCache());

        if ((Math.abs(lat) != 0 || Math.abs(lng) != 0) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(city)) {
            settingBean.setX(lat + "");
            settingBean.setY(lng + "");
            if (TextUtils.isEmpty(city)) {
                city = "unknow";
            }
            settingBean.setCity(city);
            if (!TextUtils.isEmpty(address)) {
                settingBean.setAddress(address);
            }
            request.setSetting(settingBean);
            infoUploader.updateUserInfo(request);
        }
    }

    private void createLocationCallback() {
        // When availability is false, the IP fallback is triggered, guarded by ipLocating. Each
        // location batch is reduced to its most recent location, which saveCurrentLocation stores,
        // so the first batch ends the updates.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                if (!locationAvailability.isLocationAvailable()) {
                    Logger.log("[LOCATION] onLocationAvailability 无法定位，改用网络定位");
                    fallbackToIpLocation();
                }
                Logger.log("[LOCATION] onLocationAvailability " + "locationAvailability" + locationAvailability.isLocationAvailable());
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
                saveCurrentLocation(lastLocation);
            }
        };
    }

    private void configureLocationRequest() {
        // Updates are requested every 10 000 ms, accepted as often as every 5 000 ms, at high
        // accuracy.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void startLocating() {
        // Order matters here. The client, callback and request must exist before
        // startLocationUpdates uses them. initHelpers must run before startIpLookup and
        // fallbackToIpLocation, which skip silently while ipLocator is null.
        locationClient = LocationServices.getFusedLocationProviderClient(FetchLocationService.this);
        createLocationCallback();
        configureLocationRequest();
        initHelpers();
        startIpLookup();
        boolean permission = hasLocationPermission();
        if (permission) {
            // This is marked before requesting, so stopLocationUpdates, which can run from the
            // first fix, knows there are updates to remove.
            updatesRequested = true;
            startLocationUpdates();
        } else {
            Logger.log("LocationService[LOCATION] 定位权限未开启！！！！使用ip定位");
            fallbackToIpLocation();
        }
    }

    /**
     * Same joining as in FetchIPService: the non-empty city, region and country, in that order,
     * with ", " after the first two. The country parameter is listed first but appended last. For
     * example, city "A", empty region and country "C" give "A, C".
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

    @Override
    public void onRequestFailed(int code, String msg) {
        Logger.log("[LOCATION] GetLocationByIP Failure code = " + code + ",msg = " + msg);
        // Clearing the flag lets a later unavailability callback send a new IP fallback request.
        ipLocating = false;
    }

    /**
     * 使用网络定位当前设备所在的位置
     *
     * @param ip LocationByIp
     */
    @Override
    public void onLocationByIpLoaded(LocationByIPBean ip) {
        ipLocating = false;
        saveIpLocation(ip);
    }

    @Override
    public void onRequestError(int code, String msg) {
        Logger.log("[LOCATION] 位置信息上传失败！！code=" + code + "，msg=" + msg);
        // On a failed upload, the current city, region and country are copied into their cache fields.
        AppGlobal.setLocationCityCache(AppGlobal.getLocationCity());
        AppGlobal.setLocationRegionCache(AppGlobal.getLocationRegion());
        AppGlobal.setLocationCountryCache(AppGlobal.getLocationCountry());
    }

    @Override
    public void onUserInfoLoaded2(UserInfoResponse userInfo) {
        Logger.log("[LOCATION] 位置信息上传成功！！");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Android框架在服务最后一次使用后销毁服务之前调用此方法
     */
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

    /**
     * 在工作线程上处理请求的Intent，收到定位请求时开始定位
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread. Any other action, or a null intent, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lorsalin.hookup.service.action.FL".equals(action)) {
                startLocating();
            }
        }
    }

    @Override
    public void onLocationByIpRefreshed(LocationByIPBean ip) {
        if (ip != null) {
            String ipString = ip.getQuery();
            double lng = ip.getLon();
            double lat = ip.getLat();
            // IP coordinates are adopted only when the stored position is exactly 0/0, so an
            // existing position is not overwritten here; the IP itself is always stored. For
            // example, a stored 48.8/2.3 stays as it is, while a stored 0/0 becomes the IP's
            // lat/lng.
            if (AppGlobal.getLocationLatDouble() == 0 && AppGlobal.getLocationLngDouble() == 0) {
                AppGlobal.setLocationLng(lng);
                AppGlobal.setLocationLat(lat);
            }
            AppGlobal.setIpAddress(ipString);
            Logger.log("[LOCATION]IP地址获取成功 ip=>[" + ipString + "]");
        }
    }
}
