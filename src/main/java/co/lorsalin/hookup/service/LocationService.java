/*
 * Takes one fix from the fused location provider, turns it into country, region and city through a
 * Mapbox geocoding request, and shares the result with the rest of the app. onStartCommand checks
 * the fine-location permission, then checkAvailabilityAndStart asks whether location is available
 * and only then registers locationCallback. The first onLocationResult feeds handleLocation, which
 * stores the coordinates in AppGlobal and starts reverseGeocode, and the callback then removes the
 * updates. Every failure path builds a LocationEvent with success false, while the geocoding
 * callback builds a successful one, may add an out-of-range event and may call uploadLocation. The
 * public static fields are switches and results that other code reads or sets.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;
import app.util.DistanceUtils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationOutOfRangeEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.exceptions.ServicesException;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import app.presenter.callback.QuietCallback;

public class LocationService extends Service implements QuietCallback {
  private boolean ipLocating = false;
  public static boolean mCanUseIpLocation = false;
  private PresenterContract ipLocator;
  /**
   * When true, every successful geocode is uploaded; when false, an upload happens only while both
   * values from AppGlobal.getUploadLatitude and getUploadLongitude are zero.
   */
  public static boolean forceLocationUpload = false;
  /**
   * Set in onStartCommand once permission is granted; stopLocationUpdates returns without removing
   * anything while it is false.
   */
  private boolean updatesRequested;
  private FusedLocationProviderClient fusedLocationClient;
  private LocationCallback locationCallback;
  private LocationRequest locationRequest;
  /**
   * Threshold in kilometres for isOutOfRange; only a distance strictly greater than this counts,
   * so exactly 100 km is still in range.
   */
  public static int outOfRangeKm = 100;
  /**
   * isOutOfRange compares these coordinates, the latest fix set in handleLocation, with the last
   * uploaded coordinates held in AppGlobal.
   */
  private double savedLatitude;
  private double savedLongitude;
  private Location lastLocation;
  /**
   * Raw short_code from the latest geocode, not upper-cased and possibly empty; uploadLocation
   * prefers it, upper-cased, over the code it gets from the bean.
   */
  public static String lastCountryCode;

  /**
   * Passes all four coordinates to DistanceUtils as strings built by concatenating with "" (22.5
   * becomes "22.5") and treats the returned distance as kilometres, as the log line shows.
   */
  private boolean isOutOfRange(double savedLatitude, double savedLongitude) {

    double preLat = AppGlobal.getUploadLatitude();
    double preLng = AppGlobal.getUploadLongitude();
    double distance = DistanceUtils.calculateDistance("" + preLat, "" + preLng, "" + savedLatitude, "" + savedLongitude);
    Logger.log("[LOCATION]checkOutOfRange distance = " + distance + "KM");
    return distance > outOfRangeKm;
  }

  private boolean hasLocationPermission() {
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Must run before checkAvailabilityAndStart, because both the request for updates and their
   * removal use this same callback object; onCreate makes sure of that order.
   */
  private void createLocationCallback() {

    locationCallback = new LocationCallback() {

      @Override
      public void onLocationAvailability(@NonNull LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        // An unavailable report produces a failure event at once, while an available one is only
        // logged, because fixes arrive separately through onLocationResult.
        if (!locationAvailability.isLocationAvailable()) {

          Logger.log("[LOCATION] onLocationAvailability 无法定位，2改用网络定位");

          LocationEvent mEvent = new LocationEvent(null);
          mEvent.setSuccess(false);
          EventBus.getDefault().post(mEvent);
        }
        Logger.log("[LOCATION] onLocationAvailability locationAvailability:" + locationAvailability.isLocationAvailable());

      }

      @Override
      public void onLocationResult(@NonNull LocationResult locationResult) {
        super.onLocationResult(locationResult);
        Logger.log("[LOCATION] onLocationResult");
        // Only the last location of the batch is used, and the updates are removed right after, so
        // one registration gives one handled fix; handleLocation ignores a null fix.
        lastLocation = locationResult.getLastLocation();
        handleLocation(lastLocation);
        stopLocationUpdates();
      }
    };
  }

  /**
   * Interval 10 s, fastest 5 s, high accuracy; since the callback removes updates after the first
   * result, these intervals only matter until that first fix arrives.
   */
  private void initLocationClient() {
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    locationRequest = new LocationRequest();
    locationRequest.setInterval(10000); //每10秒进行一次定位
    locationRequest.setFastestInterval(5000); //如果其他应用已经进行了定位5秒
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  private void initIpLocator() {
    // The presenter reports back to this service through QuietCallback; onDestroy detaches it.
    ipLocator = new PresenterImpl(this);
  }

  /**
   * Sends an asynchronous Mapbox reverse-geocoding request for the point, longitude first as
   * Point.fromLngLat requires. All parsing happens in the callback, so this method returns before
   * any event is created. A ServicesException is caught here; other exceptions thrown while
   * building the request reach reverseGeocodeSafely.
   */
  private void reverseGeocode(final double latitude, final double longitude) {

    try {
      MapboxGeocoding geocoding = MapboxGeocoding.builder()
          .accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
          .query(Point.fromLngLat(longitude, latitude))
          .geocodingTypes("place", "locality", "region", "country", "address")
          .mode("mapbox.places")
          .languages("en")
          .build();

      showLoading();
      geocoding.enqueueCall(new Callback<GeocodingResponse>() {
        @Override
        public void onFailure(Call<GeocodingResponse> call, Throwable t) {
          hideLoading();
          Logger.log("[MAP_BOX_LOCAL] onFailure:" + t.getMessage());
          LocationEvent mEvent = new LocationEvent(null);
          mEvent.setSuccess(false);
          EventBus.getDefault().post(mEvent);
        }

        @Override
        public void onResponse(Call<GeocodingResponse> call2, Response<GeocodingResponse> response) {

          try {

            hideLoading();
            // A null body, as Retrofit gives for an unsuccessful HTTP response, produces no event
            // at all.
            if (response.body() != null) {

              List<CarmenFeature> results = response.body().features();

              if (results.size() > 0) {

                // These values build up across all features: address keeps the first non-empty
                // place name, while country, admin and city are overwritten by any later feature
                // of the matching type.
                String address = "";
                String city = "";//地级市，县级市（有时候 Locality与Subadmin 是同一个东西）
                String admin = "";//省与直辖市
                String countryCode = "";//国家编号
                String country = "";//国家名称
                int size = results.size();
                for (int i = 0; i < size; i++) {

                  CarmenFeature singleRecord = results.get(i);
                  if (null != singleRecord) {
                    if (TextUtils.isEmpty(address)) {
                      address = singleRecord.placeName();
                    }
                    JsonObject jo = singleRecord.properties();

                    if (null != jo) {

                      Logger.log("[LOCATION]", "jo=" + jo.toString());
                      // countryCode is overwritten by every feature that carries short_code, so
                      // the last such feature in the list decides the code.
                      if (jo.has("short_code")) {
                        countryCode = jo.get("short_code").getAsString();
                        Logger.log("[LOCATION]", "countryCode=" + countryCode);
                      }
                    }

                    // Only the first place type of a feature decides which value its text fills;
                    // empty text becomes "unknown".
                    if (singleRecord.placeType() != null && singleRecord.placeType().size() > 0) {

                      String key = singleRecord.placeType().get(0);//只需要获取一个类型
                      String value = singleRecord.text();
                      if (TextUtils.isEmpty(value)) {
                        value = "unknown";
                      }
                      if (!TextUtils.isEmpty(key)) {
                        int index = -1;
                        // district and address map to indexes 4 and 5, which the second switch
                        // ignores; other types keep -1 and are ignored as well.
                        switch (key) {
                          //国家
                          case "country":
                            index = 0;
                            break;
                          //省 州
                          case "region":
                            index = 1;
                            break;

                          /*---------以下是其他的地级市-----------*/
                          case "place":
                            //城市
                            index = 2;
                            break;

                          /*次一级*/
                          case "locality":
                            //县
                            index = 3;
                            break;

                          /*街道 */
                          case "district":
                            index = 4;
                            break;
                          /*地址 门牌*/
                          case "address":
                            index = 5;
                            break;
                        }
                        switch (index) {
                          //国家
                          case 0:
                            // For a country feature, text containing Hong Kong or Macau also sets
                            // city and admin, but a later region, place or locality feature can
                            // still overwrite them.
                            boolean isHongKong = value.contains("Hong Kong");
                            boolean isMacau = value.contains("Macau");
                            boolean isTaiwan = value.contains("Taiwan");
                            if (isHongKong) {
                              country = "China";
                              city = "Hong Kong";
                              admin = "Hong Kong";
                            } else if (isMacau) {
                              country = "China";
                              city = "Macau";
                              admin = "Macau";
                            } else {
                              if (isTaiwan) {
                                country = "Taiwan, China";
                              } else {
                                country = value;
                              }
                            }
                            break;
                          //省 州
                          case 1:
                            admin = value;
                            break;

                          /*---------以下是其他的地级市-----------*/

                          case 2:
                            //城市
                          case 3:
                            //县级市
                            city = value;
                            // place falls through from case 2 into this branch, so place and
                            // locality both set city and whichever comes later in the feature list
                            // wins.
                            break;
                        }
                      }

                      Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]" + singleRecord.placeType().get(0) + " | " + singleRecord.text() + " | " + singleRecord.placeName());
                      Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]address=" + address);
                      Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]adminArea=" + admin);
                      Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]locality=" + city);
                    }
                  }
                }//end for


                // City falls back to the region name; a result holding only country and region
                // features gives a city equal to the region.
                String locality = TextUtils.isEmpty(city) ? admin : city;

                LocationBean location = new LocationBean();
                location.setLat(latitude);
                location.setLng(longitude);
                location.setCountry(country);
                location.setRegion(admin);
                location.setCity(locality);

                // The bean only gets the upper-cased code when one was found, while
                // lastCountryCode is assigned even when empty, clearing any earlier value.
                if (!TextUtils.isEmpty(countryCode)) {
                  location.setCountryCode(countryCode.toUpperCase());
                }
                lastCountryCode = countryCode;
                // The shared current place is updated before the success event is handed to
                // EventBus.getDefault().post.
                AppGlobal.setLocationCountry(location.getCountry());
                AppGlobal.setLocationCity(location.getCity());
                AppGlobal.setLocationRegion(location.getRegion());
                Logger.log("[LOCATION]定位成功 saveCurrentLocation=>" + location.toString());
                LocationEvent mEvent = new LocationEvent(location);
                mEvent.setLocation(location);
                mEvent.setSuccess(true);
                EventBus.getDefault().post(mEvent);

                // The out-of-range event comes in addition to the success event, not instead of
                // it.
                if (isOutOfRange(savedLatitude, savedLongitude)) {
                  //如果超出范围了 则是发送地理位置已经超出范围事件
                  LocationOutOfRangeEvent mEvent2 = new LocationOutOfRangeEvent(location);
                  EventBus.getDefault().post(mEvent2);
                }

                double locationProvidedLatitude = AppGlobal.getUploadLatitude();
                double locationProvidedLongitude = AppGlobal.getUploadLongitude();
                // A forced upload skips the check; otherwise the upload needs both coordinates
                // read from AppGlobal above to be exactly zero.
                if (forceLocationUpload) {
                  //如果强制上传，那么不判断
                  uploadLocation(location);
                } else if (locationProvidedLongitude == 0.0F && locationProvidedLatitude == 0.0F) {
                  uploadLocation(location);
                }
              } else {
                // No suggestion found
                Logger.log("[MAP_BOX_LOCAL] NO RESULTS");
              }
            }
          } catch (Exception e) {
            // Any exception while parsing is only printed, so in that case no event of either kind
            // is created.
            e.printStackTrace();
          }
        }
      });
    } catch (ServicesException exception) {
      exception.printStackTrace();
      hideLoading();
    }
  }

  /**
   * Turns a failure thrown while starting reverseGeocode into a failure LocationEvent; failures
   * inside the asynchronous callback never reach this catch.
   */
  private void reverseGeocodeSafely(Context context, final double latitude, final double longitude) {

    try {
      reverseGeocode(latitude, longitude);

    } catch (Exception exception) {

      exception.printStackTrace();
      Logger.log("[LOCATION] 解析异常");

      LocationEvent mEvent = new LocationEvent(null);
      mEvent.setSuccess(false);
      EventBus.getDefault().post(mEvent);
    }
  }

  /**
   * A null location is ignored without any event. The coordinates are stored in AppGlobal before
   * geocoding because uploadLocation later reads them back from there.
   */
  private void handleLocation(Location location) {
    if (location != null) {
      double lng = location.getLongitude();
      double lat = location.getLatitude();
      AppGlobal.setLocationLng(lng);
      AppGlobal.setLocationLat(lat);
      savedLatitude = lat;
      savedLongitude = lng;
      reverseGeocodeSafely(this, lat, lng);
    }
  }

  /**
   * Updates are requested only after the availability task reports location as available; a null
   * result, an unavailable report or a failed task each produce a failure event instead.
   */
  private void checkAvailabilityAndStart() {

    try {

      //判断是否定位可用
      Task<LocationAvailability> locationAvailabilityTask = fusedLocationClient.getLocationAvailability();

      locationAvailabilityTask.addOnSuccessListener(new OnSuccessListener<LocationAvailability>() {
        @Override
        public void onSuccess(LocationAvailability locationAvailability) {

          if (locationAvailability != null) {

            Logger.log("[LOCATION] locationAvailabilityTask " + locationAvailability.toString());
            if (!locationAvailability.isLocationAvailable()) {

              Logger.log("[LOCATION] onLocationAvailability 无法定位，1!!");

              LocationEvent mEvent = new LocationEvent(null);
              mEvent.setSuccess(false);
              EventBus.getDefault().post(mEvent);
            } else {
              //可用就开始注册监听
              Logger.log("[LOCATION] startLocationUpdates");
              // 注册监听
              fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
          } else {
            LocationEvent mEvent = new LocationEvent(null);
            mEvent.setSuccess(false);
            EventBus.getDefault().post(mEvent);
          }
        }
      });

      locationAvailabilityTask.addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
          Logger.log("[LOCATION] locationAvailabilityTask addOnFailureListener" + e.toString());
          Logger.log("[LOCATION] onLocationAvailability 无法定位，3");

          LocationEvent mEvent = new LocationEvent(null);
          mEvent.setSuccess(false);
          EventBus.getDefault().post(mEvent);
        }
      });

    } catch (SecurityException securityExcpetion) {
      // A SecurityException is only printed, so no failure event is created on this path.
      securityExcpetion.printStackTrace();
    }
  }

  /**
   * Guarded by updatesRequested so removal is tried only after onStartCommand has confirmed
   * permission; an exception thrown while removing is printed and ignored.
   */
  private void stopLocationUpdates() {
    try {
      if (!updatesRequested) {
        Logger.log("stopLocationUpdates: updates never requested, no-op.");
        return;
      }
      Logger.log("[LOCATION] stopLocationUpdates");
      fusedLocationClient.removeLocationUpdates(locationCallback);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless logged in. Coordinates and place names are read back from AppGlobal,
   * country code and country come from the bean, coordinates pass through formatCoordinate, the
   * stored location list is updated, and a LocationAddOrEditRequest goes to FetchService.
   */
  private void uploadLocation(final LocationBean currentLocation) {

    if (AppGlobal.isLoggedIn()) {
      Logger.log("[LOCATION] 上传位置信息");
      double lng = AppGlobal.getLocationLngDouble();
      double lat = AppGlobal.getLocationLatDouble();
      String locality = AppGlobal.getLocationCity();
      String country = AppGlobal.getLocationCountry();
      String adminArea = AppGlobal.getLocationRegion();
      String address = buildAddress(country, locality, adminArea);
      String countryCode = "";

      if (null != currentLocation) {
        countryCode = currentLocation.getCountryCode();
        // The bean's country replaces the AppGlobal one for the request and the list entries, but
        // the address built above keeps the AppGlobal value.
        country = currentLocation.getCountry();
      }
      lat = AppGlobal.roundToSevenDecimals(lat);
      lng = AppGlobal.roundToSevenDecimals(lng);
      if (TextUtils.isEmpty(locality)) {
        locality = "unknow";
      }
      if (TextUtils.isEmpty(countryCode)) {
        countryCode = "unknow";
      }
      LocationAddOrEditRequest request = new LocationAddOrEditRequest();
      request.setAddress(address);
      request.setCity(locality);
      request.setLng(lng);
      request.setLat(lat);
      request.setCountryCode(countryCode);
      AppGlobal.setLocationCity(locality);
      AppGlobal.setLocationAddress(address);
      AppGlobal.setUploadLatitude(lat);
      AppGlobal.setUploadLongitude(lng);

      // Starts from the stored id; the list handling below may replace it with the id of an
      // updated entry.
      String latestId = AppGlobal.getLocationId();
      try {
        LocationInfoListBean locationInfoListBean = AppGlobal.getLocationInfoList();
        if (null != locationInfoListBean) {
          List<LocationChooseBean> list = locationInfoListBean.getList();
          int locationSize = list.size();
          Logger.log("[LOCATION][ID]", "上传位置信息 locationInfoListBean size =" + locationSize);

          // With one entry, that entry is updated whatever its type and marked type 1; with
          // several, only entries already of type 1 are updated, and the last such entry that has
          // an id supplies latestId. Entries without an id are left unchanged.
          if (locationSize > 0) {
            if (locationSize == 1) {
              LocationChooseBean locationChooseBean = list.get(0);
              if (null != locationChooseBean) {
                Logger.log("[LOCATION][ID]", "上传位置信息 chooseBean  =" + locationChooseBean.toString());
                if (!TextUtils.isEmpty(locationChooseBean.getId())) {
                  //保存最新的定位信息
                  latestId = locationChooseBean.getId();
                  locationChooseBean.setCity(locality);
                  locationChooseBean.setAddress(address);
                  locationChooseBean.setLat(lat);
                  locationChooseBean.setLng(lng);
                  locationChooseBean.setCountry(country);
                  locationChooseBean.setType(1);
                  AppGlobal.updateLocalLocation(locationChooseBean);
                }
              }
            } else {
              for (int i = 0; i < locationSize; i++) {
                LocationChooseBean locationChooseBean = list.get(i);
                if (null != locationChooseBean) {
                  if (locationChooseBean.getType() == 1) {

                    if (!TextUtils.isEmpty(locationChooseBean.getId())) {
                      //保存最新的定位信息
                      latestId = locationChooseBean.getId();
                      locationChooseBean.setCity(locality);
                      locationChooseBean.setAddress(address);
                      locationChooseBean.setLat(lat);
                      locationChooseBean.setLng(lng);
                      locationChooseBean.setCountry(country);
                      locationChooseBean.setType(1);
                      AppGlobal.updateLocalLocation(locationChooseBean);
                    }
                  }
                }
              }
            }
          }//list.size>0
        } else {
          //LocationInfoListBean为null的情况下重新生成
          List<LocationChooseBean> locationList = new ArrayList<>();
          LocationChooseBean locationChooseBean = new LocationChooseBean();
          locationChooseBean.setCity(locality);
          locationChooseBean.setAddress(address);
          locationChooseBean.setLat(lat);
          locationChooseBean.setLng(lng);
          locationChooseBean.setCountry(country);
          locationChooseBean.setSelectStatus(1);
          locationChooseBean.setId(latestId);
          locationChooseBean.setType(1);
          locationList.add(locationChooseBean);

          AppGlobal.saveLocationList(locationList);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      Logger.log("[LOCATION][ID]", "上传位置信息 id=" + latestId);
      // An empty id leaves the request without one.
      if (!TextUtils.isEmpty(latestId)) {
        request.setId(latestId);
      }

      // lastCountryCode wins over the bean's code: short_code "us" sends "US", while an empty one
      // falls back to countryCode, which may be "unknow".
      if (!TextUtils.isEmpty(lastCountryCode)) {
        request.setCountryCode(lastCountryCode.toUpperCase());
      } else {
        request.setCountryCode(countryCode);
      }

      request.setCountry(country);
      FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
    }
  }

  @Override
  public void onRequestFailed(int code, String msg) {
    Logger.log("[LOCATION] GetLocationByIP Failure code = " + code + ",msg = " + msg);
    // Only clears ipLocating; no LocationEvent is created for an IP lookup failure.
    ipLocating = false;
  }

  /**
   * Joins the non-empty parts in the order locality, admin area, nation with ", " between them:
   * (France, Lyon, empty) gives "Lyon, France", while an empty nation leaves a trailing separator,
   * as in "Lyon, ".
   */
  public String buildAddress(String nation, String locality, String adminArea) {

    StringBuffer stringBuffer = new StringBuffer();
    if (!TextUtils.isEmpty(locality)) {
      stringBuffer.append(locality);
      stringBuffer.append(", ");
    }
    if (!TextUtils.isEmpty(adminArea)) {
      stringBuffer.append(adminArea);
      stringBuffer.append(", ");
    }
    if (!TextUtils.isEmpty(nation)) {
      stringBuffer.append(nation);
    }
    return stringBuffer.toString();
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void onCreate() {
    // Client, request and callback are created here, before any onStartCommand, because the start
    // flow uses all of them.
    super.onCreate();
    Logger.log("LocationService[LOCATION] LocationService onCreate");
    initLocationClient();
    createLocationCallback();
    initIpLocator();
  }

  @Override
  public void onDestroy() {

    stopLocationUpdates();
    if (null != ipLocator) {
      ipLocator.detachView();
    }
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    Logger.log("LocationService[LOCATION] mCanUseIpLocation = " + mCanUseIpLocation);
    //检查GPS权限
    if (hasLocationPermission()) {
      updatesRequested = true;
      checkAvailabilityAndStart();
    } else {
      Logger.log("LocationService[LOCATION] 定位权限未开启！！！！");
      LocationEvent mEvent = new LocationEvent(null);
      mEvent.setSuccess(false);
      EventBus.getDefault().post(mEvent);

    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
