/*
 * Sends this device's app build, version, model, OS version, package name and push token to the
 * server through DeviceInfoPresenter, on the IntentService worker thread. start() fires an intent
 * with the update action, onHandleIntent routes it to updateDeviceInfo, and the presenter reports
 * back through onSessionExpired or onRequestFailed, which both clear isUpdating and detach the
 * presenter. That static flag, shared by every instance, makes start and updateDeviceInfo return
 * early while a request is still outstanding.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

import app.util.DeviceInfo;
import app.util.Logger;
import app.util.AppVersion;

import app.presenter2.DeviceInfoView;
import app.presenter2.DeviceInfoPresenter;

import app.presenter.callback.SilentCallback;

public class UpdateDeviceInfoService extends IntentService implements SilentCallback {
  private DeviceInfoView deviceInfoApi;
  /**
   * Static so it outlives each service instance; set just before sending and cleared only by the
   * two callbacks.
   */
  private static boolean isUpdating = false;

  public UpdateDeviceInfoService() {
    super("UpdateDeviceInfoService");
  }

  private void updateDeviceInfo() {

    // Created once per service instance, with this service as its callback.
    if (null == deviceInfoApi) {
      deviceInfoApi = new DeviceInfoPresenter(this);
    }

    //更新中return
    if (isUpdating) {
      return;
    }
    isUpdating = true;

    Logger.log("[Device][更新设备信息]", "设备信息更新中......");
    int build = AppVersion.getVersionCode(AppApplication.getInstance());
    String deviceId = DeviceInfo.getDeviceId();
    String appVersion = "" + AppVersion.getVersionName(AppApplication.getInstance());
    String deviceModel = DeviceInfo.getModel();
    String systemVersion = DeviceInfo.getOsVersion();
    String packageName = AppApplication.getInstance().getPackageName();
    UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
    request.setAppBuild(build);
    request.setAppId("YOUR_APP_ID");
    request.setAppVersion(appVersion);
    request.setHardwareModel(deviceModel);
    request.setDeviceId(deviceId);
    request.setOsVersion(systemVersion);
    request.setBundleId(packageName);

    String locPushToken = AppGlobal.getFirebaseToken();
    // The push token field stays unset when no token is stored.
    if (!TextUtils.isEmpty(locPushToken)) {
      request.setFcmToken(locPushToken);
    }

    Logger.log("[Device][更新设备信息]", "" + request.toString());

    deviceInfoApi.updateDeviceInfo(request);
  }

  @Override
  public void onSessionExpired() {
    Logger.log("[Device][更新设备信息]", "设备信息更新成功！");
    isUpdating = false;
    if (null != deviceInfoApi) {
      deviceInfoApi.detachView();
    }
  }

  @Override
  public void onRequestFailed(int code, String msg) {
    Logger.log("[Device][更新设备信息]", "设备信息更新失败！" + "code=" + code + ",msg=" + msg);
    isUpdating = false;
    if (null != deviceInfoApi) {
      deviceInfoApi.detachView();
    }
  }

  @Override
  public void showLoading() {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    if (intent != null) {
      final String action = intent.getAction();
      // Intents with any other action, or a null intent, are ignored.
      if ("co.lorsalin.hookup.service.action.update_device_info".equals(action)) {//更新设备信息
        updateDeviceInfo();
      }
    }
  }


  /**
   * Checks isUpdating before building the intent, so no intent is sent while an update is running;
   * any exception from startService is printed and swallowed.
   */
  public static void start(Context context) {

    try {
      if (isUpdating) {
        return;
      }
      Intent intent = new Intent(context, UpdateDeviceInfoService.class);
      intent.setAction("co.lorsalin.hookup.service.action.update_device_info");
      context.startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
