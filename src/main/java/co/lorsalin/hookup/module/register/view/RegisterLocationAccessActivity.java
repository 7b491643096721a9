/*
 * Runs the registration step that asks for fine-location permission, starts LocationService once
 * it is held, and then sends the user to the next screen. A tap on Allow either starts the service
 * at once, because permission is already held, or shows the system dialog with request code 1.
 * onRequestPermissionsResult then records a grant or a denial in the flag fields, and refreshViews
 * turns any denial into a call to navigateToNextPage. After a permanent denial, Allow opens the
 * app's settings page, and onResume clears the flags when the user comes back. Event-bus handlers,
 * registered from onStart until onDestroy, also funnel into navigateToNextPage, which finishes the
 * activity. The shared handler is used to post the delayed location-settings dialog.
 */
package co.lorsalin.hookup.module.register.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.Logger;
import app.util.NotificationHelper;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import callback.DialogCallback;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The EasyPermissions callbacks (A0, f0, C1, h) act only on request code 101, while
 * requestLocationPermission issues its request with code 1, which is handled in
 * onRequestPermissionsResult.
 */
public class RegisterLocationAccessActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    TopBar topBar;

    FontSemiBoldTextView notNowButton;

    ImageView illustrationView;

    FontBoldTextView2 titleView;

    FontSemiBoldTextView allowButton;

    RelativeLayout rootLayout;

    FontMediueTextView2 infoView;

    /**
     * Read from the "is_replenish" extra and false when the intent has no extras; it picks which
     * routing branch navigateToNextPage takes.
     */
    private boolean isReplenish;

    /**
     * Set true when permission is already held or when the dialog grants it; init resets it to
     * false for every new instance.
     */
    private boolean permissionGranted;
    /**
     * Every writer sets this and permanentlyDenied as an opposite pair, so at most one is true;
     * refreshViews navigates onward when either is set.
     */
    private boolean permissionDenied;
    private boolean permanentlyDenied;
    /**
     * Set just before the settings page is launched, and consumed once by onResume to clear both
     * denial flags.
     */
    private boolean returnedFromSettings;
    /**
     * Written only by A0, for request code 101.
     */
    private boolean rationaleRejected;

    /**
     * Nulled by navigateToNextPage, onDestroy and the manual-set event; the LocationEvent handler
     * creates a new one if it finds null.
     */
    private Handler handler = new Handler();

    /**
     * Becomes true inside navigateToNextPage just before finish(); while it is false, a
     * LocationEvent simply triggers navigation.
     */
    private boolean waitingForLocation = false;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_location_access;
    }

    @Override
    public void initViews() {

        topBar = findViewById(ResourceIds.top_bar);

        notNowButton = findViewById(ResourceIds.tv_not_now);
        illustrationView = findViewById(ResourceIds.iv_illustration);
        titleView = findViewById(ResourceIds.tv_title);
        allowButton = findViewById(ResourceIds.tv_allow);
        rootLayout = findViewById(ResourceIds.layout_root);
        infoView = findViewById(ResourceIds.tv_info);

        allowButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette and dark illustration; any other value gets the light
        // one.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

            notNowButton.setTextColor(ResourceUtils.getColor(ColorRes.white));

            allowButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));

            illustrationView.setImageResource(DrawableIds.ic_location_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));

            notNowButton.setTextColor(ResourceUtils.getColor(ColorRes.font_color_9d));

            allowButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));

            illustrationView.setImageResource(DrawableIds.ic_location);
        }
    }

    @Override
    public void init() {

        // Must run before anything reads isReplenish, since that field is only set from the extras
        // here.
        readIntentExtras();

        permissionGranted = false;

        setDoubleBackExit(true);
        setupTopBar();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void setupTopBar() {
        topBar.hideLeft();
    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing key defaults to false, which sends the flow down the regular registration
            // branch.
            isReplenish = bundle.getBoolean("is_replenish", false);
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        if (requestCode == 101) {
            // Runs only for request code 101 and is the only place rationaleRejected becomes true.
            Logger.log("[Permissions][onRationaleDenied]\u5df2\u83b7\u53d6ACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");

            ResourceUtils.getString(StringIds.rationale_location_rejected);
            rationaleRejected = true;
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (requestCode == 101) {
            Logger.log("[Permissions][onRationaleDenied] \u5df2\u62d2\u7eddACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");
            ResourceUtils.getString(StringIds.rationale_location_rejected);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 101) {
            Logger.log("[Permissions] \u5df2\u83b7\u53d6ACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");
            // Starts the location service only when the granted request used code 101.
            startLocationService();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 101) {
            Logger.log("[Permissions] \u5df2\u62d2\u7eddACCESS_FINE_LOCATION\u548cACCESS_COARSE_LOCATION\u6743\u9650");
            ResourceUtils.getString(StringIds.rationale_location_rejected);
        }

        // The denial is classified for every request code, since this check sits outside the 101
        // block; both outcomes call refreshViews, which sends the user onward.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            permissionDenied = false;
            permanentlyDenied = true;
            refreshViews();
        } else {
            permissionDenied = true;
            permanentlyDenied = false;
            refreshViews();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_allow) {
            onAllowClicked();
        } else if (id == ResourceIds.tv_not_now) {
            onNotNowClicked();
        }
    }

    private void onAllowClicked() {

        try {
            // After a permanent denial the dialog cannot appear again, so the only remaining route
            // is the app-details settings screen.
            if (permanentlyDenied) {
                // Set before startActivity so that onResume, on return, clears the denial flags
                // and redraws the prompt instead of navigating.
                returnedFromSettings = true;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Builds a "package:" URI with Uri.fromParts, which APPLICATION_DETAILS_SETTINGS
                // uses to pick the app whose page opens.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // The loading state stays up until a permission denial, the upload event or the
                // delayed settings dialog hides it.
                showLoading();
                // Sets permissionGranted synchronously only when permission is already held;
                // otherwise the dialog answers asynchronously and onRequestPermissionsResult
                // starts the service itself, so the check below covers only the already-granted
                // case.
                checkOrRequestLocationPermission();

                if (permissionGranted) {
                    startLocationService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNotNowClicked() {
        Logger.log("[LOCATION] notNow!!!");
        navigateToNextPage();
    }

    public boolean hasLocationPermission() {

        // Only ACCESS_FINE_LOCATION is checked, so holding coarse location alone counts as not
        // granted.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkOrRequestLocationPermission() {

        try {
            if (hasLocationPermission()) {
                permissionGranted = true;
                return;
            }

            requestLocationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLocationPermission() {

        // Both branches send the same request with code 1; they differ only in the log line.
        if (ActivityCompat.shouldShowRequestPermissionRationale(RegisterLocationAccessActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(RegisterLocationAccessActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            // previously and checked "Never ask again".
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(RegisterLocationAccessActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        // Only code 1 is handled here; the super call above passes every result to the base class
        // first.
        if (requestCode == 1) {
            try {
                // An empty result means the dialog was interrupted; it is treated like an ordinary
                // denial, which leads through refreshViews to the next page.
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Log.i("lucky_tag", "User interaction was cancelled.");

                    permissionDenied = true;
                    permanentlyDenied = false;
                    refreshViews();

                    AppApplication.trackEvent("signup_location_permission_deny", "");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.

                    permissionGranted = true;

                    startLocationService();

                    AppApplication.trackEvent("signup_location_permission_allow", "");

                } else {
                    // Permission denied.

                    hideLoading();
                    // Additionally, it is important to remember that a permission might have been
                    // rejected without asking the user for permission (device policy or "Never ask
                    // again" prompts). Therefore, a user interface affordance is typically implemented
                    // when permissions are denied. Otherwise, your app could appear unresponsive to
                    // touches or interactions which have required permissions.

                    for (String s : permissions) {
                        // After a denial, no rationale means "don't ask again" was checked or a
                        // policy blocked the request, so the denial counts as permanent; the last
                        // entry in permissions decides the flags, and here that is only fine
                        // location.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, s)) {
                            permissionDenied = false;
                            permanentlyDenied = true;
                        } else {
                            permissionDenied = true;
                            permanentlyDenied = false;
                        }
                    }

                    // Either denial kind makes refreshViews call navigateToNextPage.
                    refreshViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The permission is not re-checked here; clearing both flags makes refreshViews redraw the
        // prompt, so the user must tap Allow again.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            permissionDenied = false;
            permanentlyDenied = false;

            refreshViews();
        }
    }

    private void startLocationService() {

        try {
            Logger.log("[LOCATION] \u5b9a\u4f4d\u6743\u9650\u83b7\u53d6\u6210\u529f\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f!!");
            Intent i = new Intent(this, LocationService.class);
            // Both static flags on LocationService are set before startService is called.
            LocationService.mCanUseIpLocation = true;
            LocationService.forceLocationUpload = true;
            startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToNextPage() {
        // Several events and refreshViews can all call this; once finish() has run, isFinishing()
        // is true and later calls return at once.
        if (isFinishing()) {
            return;
        }

        waitingForLocation = true;

        AppGlobal.setGetLocationOnce(true);

        // The replenish flow routes on avatars, certification, review state and ban type 4; the
        // regular flow records register step 4 and then opens MainActivity, or the notification
        // prompt when notifications are off.
        if (isReplenish) {
            // 如果有上传头像，进入走认证流程界面
            List<?> uList = AppGlobal.getUserAvatarLocalList();
            // Example: a non-empty avatar list with no certification bean opens
            // VerificationActivity with is_replenish and is_from_register set; a null or empty
            // list reopens RegisterPhotoOrVoiceActivity with is_replenish.
            if (uList != null && uList.size() > 0) {
                Bundle bundle = new Bundle();
                if (null == AppGlobal.getCertificationBean()) {
                    Logger.log("[START] \u6ca1\u6709\u8ba4\u8bc1\uff01");
                    bundle = new Bundle();
                    bundle.putBoolean("is_replenish", true);
                    bundle.putBoolean("is_from_register", true);
                    openActivityWithBundle(VerificationActivity.class, bundle);
                } else {
                    // Under review with ban type 4 opens BannedActivity (type 4,
                    // is_from_wait_check); under review without it opens WaitForCheckActivity;
                    // otherwise MainActivity.
                    if (isUnderReview()) {
                        if (AppGlobal.hasBannedType(4)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 4);
                            bundle.putBoolean("is_from_wait_check", true);
                            openActivityWithBundle(BannedActivity.class, bundle);
                        } else {
                            openActivity(WaitForCheckActivity.class);
                        }
                    } else {
                        openActivity(MainActivity.class);
                    }
                }
            } else { // 未上传头像，重新上传头像
                Logger.log("[START] \u6ca1\u6709\u4e0a\u4f20\u7167\u7247\uff01");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
            }
        } else {
            AppGlobal.setRegisterStep(4);

            if (NotificationHelper.areNotificationsEnabled(this)) {
                openActivity(MainActivity.class);
            } else {
                openActivity(RegisterNotificationAccessActivity.class);
            }
        }

        // Dropping pending callbacks keeps a queued 5-second settings dialog from firing after the
        // screen finishes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        finish();
    }

    private void refreshViews() {

        // Returns early if the views are not bound yet, so calls made before initViews do nothing.
        if (titleView == null ||
                infoView == null ||
                (allowButton == null)) {
            return;
        }

        // Any recorded denial skips the prompt and moves on to the next page.
        if (permanentlyDenied) {
            // 两次拒绝或用户勾选不再提示，直接进入下一步
            navigateToNextPage();
            return;

        } else if (permissionDenied) {

            navigateToNextPage();
            return;
        }


        titleView.setText(ResourceUtils.getString(StringIds.location_access_title));
        infoView.setText(ResourceUtils.getString(StringIds.location_access_info));
        allowButton.setText(ResourceUtils.getString(StringIds.allow_location));

        // Reached only when no denial flag is set, for example after returning from settings; it
        // leaves Allow as the only choice.
        notNowButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // 取消事件总线的注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 接收位置信息获取事件
     */
    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {

        Logger.log("######LocationInfoEvent\u4e8b\u4ef6\u63a5\u6536:########\n"
                + event.toString());

        int type = event.getType();

        // Only type 1 triggers navigation, and it does so whether or not the lookup succeeded.
        if (type == 1) {
            boolean isSuccess = event.isSuccess();
            navigateToNextPage();
        }
    }

    /**
     * 接收位置信息上传事件
     */
    @Subscribe
    public void onEventMainThread(UploadLocationInfoEvent event) {

        Logger.log("######UploadLocationInfoSuccessEvent\u4e8b\u4ef6\u63a5\u6536:########\n"
                + event.toString());

        // Whatever the upload result, loading is hidden and the flow moves on.
        hideLoading();

        boolean success = event.isSuccess();
        navigateToNextPage();
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {

        // Before navigateToNextPage has run, any LocationEvent moves on; only after it has run are
        // location failures acted on.
        if (!waitingForLocation) {
            navigateToNextPage();
            return;
        }

        boolean success = event.isSuccess();
        if (!success) {
            // The handler may have been nulled by navigateToNextPage, so a new one is made before
            // posting.
            if (handler == null) {
                handler = new Handler();
            }

            Logger.log("[LOCATION] \u5b9a\u4f4d\u5931\u8d25\uff01\uff01\u9700\u8981\u7528\u6237\u624b\u52a8\u8bbe\u7f6e 5s");

            // Clearing earlier callbacks keeps at most one pending dialog; a repeated failure
            // restarts the 5000 ms wait.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();

                    Logger.log("[LOCATION] \u5b9a\u4f4d\u5931\u8d25\uff01\uff01\u9700\u8981\u7528\u6237\u624b\u52a8\u8bbe\u7f6e-");

                    // Confirm opens the system location-source settings; cancel only dismisses the
                    // dialog.
                    showAlertDialog(RegisterLocationAccessActivity.this,
                            "",
                            ResourceUtils.getString(StringIds.tip_location_not_availability),
                            "Open Settings", "",
                            true, true, StyleRes.MyAlertDialog2,
                            new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                }
            }, 5000L);
        }
    }

    @Subscribe
    public void onEventMainThread(LocationManualSetFinishEvent event) {

        Logger.log("######\u624b\u52a8\u8bbe\u7f6e\u4f4d\u7f6e\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());

        // Cancels any pending settings dialog and closes this screen without routing through
        // navigateToNextPage.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        finish();
    }
}
