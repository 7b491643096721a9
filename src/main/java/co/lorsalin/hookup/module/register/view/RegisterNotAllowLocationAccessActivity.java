/*
 * Registration screen that asks for location access and moves the user on once their location has
 * been uploaded. Tapping allow either starts LocationService at once, if permission is already
 * held, or asks for permission; the EasyPermissions callbacks restart the service on a grant and,
 * on a denial, show the app settings dialog or ask once more. The screen then waits on EventBus: a
 * failed LocationEvent hides the loading and offers system location settings, and a successful
 * UploadLocationInfoEvent sets the registration step and opens the next screen. The bus
 * subscription starts in onStart and is removed in onDestroy.
 */
package co.lorsalin.hookup.module.register.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import theme.ThemeUtils;

import java.util.List;

public class RegisterNotAllowLocationAccessActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Set true before each request started from the allow button and cleared when the denial
     * handler asks again, so a denial that is not permanent gets exactly one re-request per tap.
     */
    private boolean retryPermissionOnReturn;
    private boolean locationReady;

    TopBar topBar;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_not_allow_location_access;
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void initViews() {
        this.topBar = (TopBar) this.findViewById(ResourceIds.top_bar);
    }

    @Override
    public void init() {
        this.locationReady = false;
        setDoubleBackExit(true);
        this.setupTopBar();
    }

    @Override
    public void initData() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onClick(View v) {
        // Only the allow view is handled; clicks from any other view id are ignored.
        if (v.getId() == ResourceIds.tv_allow) {
            this.onAllowClicked();
        }
    }

    // ===================== 核心注册流程 =====================

    private void onAllowClicked() {
        // 检查位置权限
        if (this.checkLocationPermission()) {
            this.startLocationService();
        }
    }

    private boolean checkLocationPermission() {
        // A true result lets onAllowClicked start the service directly; on false the outcome
        // arrives later in onPermissionsGranted or onPermissionsDenied.
        if (this.hasLocationPermission()) {
            return true;
        }
        // Armed before the request so that a denial of this request can trigger one retry.
        this.retryPermissionOnReturn = true;
        this.requestLocationPermission();
        return false;
    }

    private void setupTopBar() {
        this.topBar.hideLeft();
    }

    private void startLocationService() {
        Logger.log("[LOCATION] 定位权限获取成功跳转到下一个页面!!");
        Intent intent = new Intent(this, LocationService.class);
        // The static flag is set before startService, so it is already true when the service
        // starts.
        LocationService.mCanUseIpLocation = true;
        this.startService(intent);
        // The loading indicator stays up until a failed LocationEvent or any
        // UploadLocationInfoEvent hides it.
        this.showLoading();
    }

    // ===================== Permission Callbacks =====================

    @Override
    public void onPermissionsGranted(int feature, List<String> list) {
        // Grants for any request code other than 101 are ignored here.
        if (feature == 101) {
            Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            this.startLocationService();
        }
    }

    @Override
    public void onPermissionsDenied(int feature, List<String> list) {
        if (feature == 101) {
            Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            ResourceUtils.getString(StringIds.rationale_location_rejected);
        }
        // This check runs for every request code, not only 101. A permanent denial leads to the
        // app settings dialog instead of another prompt. Otherwise the flag is cleared before
        // re-requesting, so a second denial reaches neither branch and the requests do not loop.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setRationale(ResourceUtils.getString(StringIds.rationale_location_rejected)).setThemeResId(StyleRes.MyAlertDialog).build().show();
        }else if (this.retryPermissionOnReturn) {
            this.retryPermissionOnReturn = false;
            this.requestLocationPermission();
        }
    }

    @Override
    public void onRationaleAccepted(int feature) {
        if (feature == 101) {
            Logger.log("[Permissions][onRationaleDenied]已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            ResourceUtils.getString(StringIds.rationale_location_rejected);
            // Accepting the rationale arms the retry flag again, so the next denial leads to one
            // more request.
            this.retryPermissionOnReturn = true;
        }
    }

    @Override
    public void onRationaleDenied(int feature) {
        if (feature == 101) {
            Logger.log("[Permissions][onRationaleDenied] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            ResourceUtils.getString(StringIds.rationale_location_rejected);
        }
    }

    // ===================== Lifecycle =====================

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check pairs with the one in onStart, which can run many times over the
        // activity's life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        Logger.log("######定位事件接收:########\n" + event.toString());
        // Successful location events need no action here; the flow goes on when the upload event
        // arrives.
        if (!event.isSuccess()) {
            this.hideLoading();

            Logger.log("[LOCATION] 定位失败！！需要用户手动设置");
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("GPS not enabled");
            builder1.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Opens the system location source settings; nothing in this screen
                            // reacts when the user comes back.
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(i);
                        }
                    });
            final AlertDialog alert1 = builder1.create();
            alert1.show();
        }
    }

    @Subscribe
    public void onEventMainThread(LocationManualSetFinishEvent event) {
        Logger.log("######手动设置位置事件接收:########\n" + event.toString());
        // A manually set location closes this screen without the upload branch below.
        this.finish();
    }

    @Subscribe
    public void onEventMainThread(UploadLocationInfoEvent event) {
        Logger.log("######UploadLocationInfoSuccessEvent事件接收:########\n" + event.toString());
        this.hideLoading();
        if (event.isSuccess()) {
            // Step 4 is recorded before the success event is posted and the next screen is opened.
            AppGlobal.setRegisterStep(4);
            EventBus.getDefault().post(new RegisterSuccessEvent());
            // Accounts under review go to the waiting screen, and all others go to the main
            // screen.
            if (this.isUnderReview()) {
                this.openActivity(WaitForCheckActivity.class);
            } else {
                this.openActivity(MainActivity.class);
            }
            this.finish();
        }else{
            // The loading is already hidden and the screen stays open, so the user can tap allow
            // again.
            Logger.log("[LOCATION] 位置上传失败！！");
        }
    }

}
