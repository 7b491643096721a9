/*
 * Registration screen that asks for permission to post notifications and always ends by opening
 * the main screen. The allow button moves on at once when notifications are already enabled.
 * Otherwise, on API 33 and above it requests POST_NOTIFICATIONS with request code 1, and below
 * that it opens the notification settings. onRequestPermissionsResult moves on after a grant.
 * After a denial that can no longer be prompted, it shows a dialog whose choices lead either to
 * settings or onward, and after any other denial it logs the denial and moves on. Moving on always
 * goes through onNotificationAllowed, which records the registration step, opens MainActivity and
 * finishes. The colours come from the resolved theme mode at init.
 */
package co.lorsalin.hookup.module.register.view;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.Logger;
import app.util.NotificationHelper;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import theme.ThemeUtils;

public class RegisterNotificationAccessActivity extends BaseActivity {
    private boolean isReplenish;
    /**
     * onResume only moves on when this flag is true and notifications are enabled.
     */
    private boolean awaitingSettingsReturn = false;

    // View references
    TopBar topBar;
    ImageView illustrationView;
    FontBoldTextView2 titleText;
    FontMediueTextView2 infoText;
    FontSemiBoldTextView allowButton;
    RelativeLayout rootLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_notification_access;
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and any other value the light one; the illustration is
        // the same in both.
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            this.titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            this.allowButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            this.illustrationView.setImageResource(DrawableIds.ic_ill_notify);
        } else {
            ThemeUtils.setLightStatusBar(this);
            this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            this.titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            this.infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            this.allowButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            this.illustrationView.setImageResource(DrawableIds.ic_ill_notify);
        }
    }

    @Override
    public void initViews() {
        // applyThemeMode uses these fields, so they must be bound before init calls it.
        this.topBar = (TopBar) this.findViewById(ResourceIds.top_bar);
        this.illustrationView = (ImageView) this.findViewById(ResourceIds.iv_illustration);
        this.titleText = (FontBoldTextView2) this.findViewById(ResourceIds.tv_title);
        this.allowButton = (FontSemiBoldTextView) this.findViewById(ResourceIds.tv_allow);
        this.rootLayout = (RelativeLayout) this.findViewById(ResourceIds.layout_root);
        this.infoText = (FontMediueTextView2) this.findViewById(ResourceIds.tv_info);
    }

    @Override
    public void init() {
        setDoubleBackExit(true);
        // A missing extras bundle leaves isReplenish at its default of false.
        this.readIntentExtras();
        this.setupAllowButton();
        // The theme is applied after the button is set up and before any user action.
        this.applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void initData() {
    }

    @Override
    public void releaseResources() {
    }

    // ===================== 核心注册流程 =====================

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.isReplenish = extras.getBoolean("is_replenish", false);
        }
    }

    private void setupAllowButton() {
        this.topBar.hideLeft();
        this.allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If notifications are already enabled, the prompt is skipped and the screen moves
                // on.
                if (NotificationManagerCompat.from(RegisterNotificationAccessActivity.this).areNotificationsEnabled()) {
                    RegisterNotificationAccessActivity.this.onNotificationAllowed();
                } else {
                    RegisterNotificationAccessActivity.this.requestNotificationPermission();
                }
            }
        });
    }

    private void requestNotificationPermission() {
        // The runtime POST_NOTIFICATIONS permission exists only from API 33. Both inner branches
        // send the same request and differ only in the log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                Log.i("app_tag", "Displaying permission rationale to provide additional context.");
                // Request code 1 is what onRequestPermissionsResult matches on.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);

            } else {
                Log.i("app_tag", "Requesting permission");
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
            }
        } else {
            // Below API 33 there is no runtime prompt, so no result callback follows this path.
            this.awaitingSettingsReturn = true;
            NotificationHelper.openNotificationSettings(this);

        }
    }


    // ===================== Permission Callbacks =====================

    private void onNotificationAllowed() {
        Logger.log("[NOTIFICATION] 通知权限获取成功跳转到下一个页面!!");
        // Step 1 is recorded before navigating. finish removes this screen from the back stack so
        // back does not return to it.
        AppGlobal.setRegisterStep(1);
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.i("[Notify]", "onRequestPermissionResult requestCode=" + requestCode);
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("app_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted.
                this.onNotificationAllowed();
                // finish only schedules destruction, so the event is still tracked after
                // onNotificationAllowed returns.
                AppApplication.trackEvent("signup_notified_permission_allow","");
            } else {
                if (permissions.length > 0) {
                    // No rationale after a denial means the system will no longer prompt, so the
                    // user is offered the settings screen or the choice to continue.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(ResourceUtils.getString(StringIds.notification_access_title));
                        builder.setMessage(ResourceUtils.getString(StringIds.notification_access_info));
                        builder.setPositiveButton(ResourceUtils.getString(StringIds.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opening settings does not move on by itself; only onResume can
                                // advance when the user returns.
                                RegisterNotificationAccessActivity.this.awaitingSettingsReturn = true;
                                NotificationHelper.openNotificationSettings(RegisterNotificationAccessActivity.this);

                            }
                        });
                        builder.setNegativeButton(ResourceUtils.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling still completes this step without the permission.
                                RegisterNotificationAccessActivity.this.onNotificationAllowed();
                            }
                        });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }else{
                        // The deny event is tracked only when a rationale could still be shown.
                        // The permanent-denial path above records nothing, and both paths continue
                        // registration.
                        AppApplication.trackEvent("signup_notified_permission_deny","");
                        this.onNotificationAllowed();
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume runs first, and then the screen advances only when both conditions hold.
        if (awaitingSettingsReturn && NotificationHelper.areNotificationsEnabled(this)) {
            this.onNotificationAllowed();
        }
    }

}
