/*
 * Shows the settings screen: it wires each settings row to click handling, themes the rows light
 * or dark, fills the appearance, account and measurement-unit rows from AppGlobal values, and
 * prints the version line. Taps are routed in onCommonItemClick by comparing the tapped view with
 * the row fields, either to a screen launch or to restorePurchase, which uploads a saved purchase
 * token through IAPFetchService. Results come back two ways. The appearance editor returns a
 * LabelBean through onActivityResult under request code 9001. Payment, unit and language changes
 * arrive as EventBus events, which is why the activity registers in onStart and unregisters in
 * onDestroy.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.presenter.callback.UserInfoCallback;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.AccountTypeCheckEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.IAPFetchService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.android.billingclient.api.Purchase;

import listener.CommonItemListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;

import theme.ThemeUtils;

import app.util.AppVersion;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

/**
 * Acts as the listener for its own rows, top bar and user-info callbacks; the CompoundButton
 * listener is implemented with an empty body.
 */
public class SettingActivity extends BaseActivity
        implements UserInfoCallback, CompoundButton.OnCheckedChangeListener, CommonItemListener {

    /**
     * These view fields stay null until initViews runs; initSettings and applyThemeMode use them
     * without null checks, so they may only run after it.
     */
    TopBar topBar;
    CommonItemLayout invisibleModeItem;
    CommonItemLayout measurementUnitItem;
    CommonItemLayout notificationItem;
    CommonItemLayout languageItem;
    CommonItemLayout appearanceItem;
    LinearLayout itemLayout;
    CommonItemLayout privacyAndSecurityItem;
    CommonItemLayout accountItem;
    CommonItemLayout faqItem;
    FontMediueTextView2 versionInfoText;
    LinearLayout rootLayout;
    CommonItemLayout restoreItem;

    private Handler handler = new Handler();

    /**
     * Copied into AppGlobal.setShowMeOnLucky each time onUserInfoLoaded runs.
     */
    private boolean syncRequested;
    /**
     * After loadMeasurementUnits this holds exactly two LabelBeans, distance unit first and height
     * unit second, and it is this list that openMeasurementUnits puts in the bundle.
     */
    private ArrayList measurementUnits = new ArrayList<LabelBean>();
    private UpdateUserInfoContract presenter;

    /**
     * Set to true when restorePurchase starts an upload.
     */
    private boolean restoringPurchase = false;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting;
    }

    @Override
    public void initViews() {
        faqItem = findViewById(ResourceIds.cil_faq);
        itemLayout = findViewById(ResourceIds.layout_item);
        measurementUnitItem = findViewById(ResourceIds.cil_measurement_unit);
        invisibleModeItem = findViewById(ResourceIds.cil_invisible_mode);
        topBar = findViewById(ResourceIds.top_bar);
        notificationItem = findViewById(ResourceIds.cil_notification);
        languageItem = findViewById(ResourceIds.cil_language);
        accountItem = findViewById(ResourceIds.cil_account);
        privacyAndSecurityItem = findViewById(ResourceIds.cil_privacy_and_security);
        versionInfoText = findViewById(ResourceIds.tv_version_info);
        appearanceItem = findViewById(ResourceIds.cil_appearance);
        rootLayout = findViewById(ResourceIds.layout_root);
        restoreItem = findViewById(ResourceIds.cil_restore);
    }

    @Override
    public void initData() {
        presenter = new UpdateUserInfoPresenter(this);
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    private void onCacheSynced() {

    }

    /**
     * Maps a stored theme mode to a labelled bean whose value is the same digit as a string: 0
     * light, 1 dark, 2 automatic, so type 1 yields the dark label with value "1". Any other type
     * returns null, and that null is handed on to setDescTextByLabel. The value strings match the
     * ones SettingAppearanceItemEditActivity offers, so the beans on both screens agree.
     */
    private LabelBean getThemeLabelBean(int type) {
        LabelBean lightBean = new LabelBean();
        lightBean.setLabel(ResourceUtils.getString(StringIds.light));
        lightBean.setValue("0");

        LabelBean darkBean = new LabelBean();
        darkBean.setLabel(ResourceUtils.getString(StringIds.dark));
        darkBean.setValue("1");

        LabelBean automaticBean = new LabelBean();
        automaticBean.setLabel(ResourceUtils.getString(StringIds.automatic));
        automaticBean.setValue("2");
        LabelBean labelBean = null;
        switch (type) {
            case 0:
                labelBean = lightBean;
                break;
            case 1:
                labelBean = darkBean;
                break;
            case 2:
                labelBean = automaticBean;
                break;
        }

        return labelBean;
    }

    @Override
    public void applyThemeMode(int themeResolved) {
        // Only resolved mode 1 takes the dark palette; every other value falls to the light
        // branch.
        if (themeResolved == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            versionInfoText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            versionInfoText.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
        }

        // Every row gets the resolved mode and white as the second argument, in both branches.
        topBar.applyTheme(themeResolved);
        appearanceItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        invisibleModeItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        faqItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        notificationItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        measurementUnitItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        privacyAndSecurityItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        accountItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        restoreItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        languageItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
        // Re-reads AppGlobal.getThemeMode rather than using themeResolved, so the appearance row
        // shows the stored choice (for example automatic, 2) and not the mode it resolved to.
        refreshAppearanceItem();
    }

    private void refreshAppearanceItem() {
        int themeMode = AppGlobal.getThemeMode();
        appearanceItem.setDescTextByLabel(getThemeLabelBean(themeMode));
    }

    private void refreshAccountItem() {
        if (accountItem != null) {
            // The badge follows AppGlobal.isCheckAccountAndFlag; openAccount calls
            // setCheckAccount(true), and onResume re-runs this method when the user comes back, so
            // the badge picks up the new flags.
            boolean b = AppGlobal.isCheckAccountAndFlag();
            accountItem.setBadgeVisible(b);
            // Only two descriptions exist: the anonymous string, or the connected-account string
            // for every user who is not anonymous.
            String desc = AppGlobal.checkAccountFlag ? ResourceUtils.getString(StringIds.account_anonymous) : ResourceUtils.getString(StringIds.connected_account_google);
            accountItem.setDescText(desc);
        }
    }

    @Override
    public void init() {
        // The rows get their listeners and descriptions in initSettings before applyThemeMode
        // styles them, and applyThemeMode finishes by refreshing the appearance row's text.
        topBar.setTopBarListener(this);
        readIntentExtras();
        initSettings();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void initSettings() {
        int versionCode = AppVersion.getVersionCode(this);
        String versionName = AppVersion.getVersionName(this);
        showVersionInfo(versionName, versionCode);

        // The language row is hidden and, unlike the other rows, gets no item listener here.
        languageItem.setVisibility(View.GONE);

        appearanceItem.setCommonItemListener(this);
        invisibleModeItem.setCommonItemListener(this);
        notificationItem.setCommonItemListener(this);
        privacyAndSecurityItem.setCommonItemListener(this);
        measurementUnitItem.setCommonItemListener(this);
        accountItem.setCommonItemListener(this);
        faqItem.setCommonItemListener(this);
        restoreItem.setCommonItemListener(this);
        // The restore row is hidden when either AppGlobal flag is true. It is also hidden later by
        // a successful PaySuccessEvent or IAPInfoTransferSuccessEvent.
        if (AppGlobal.isUserLevelOne() || AppGlobal.isSwitchOn()) {
            restoreItem.setVisibility(View.GONE);
        }
        loadMeasurementUnits();
    }

    /**
     * Rebuilds the two-entry unit list from AppGlobal and shows it on the unit row; it runs from
     * initSettings and again on each MeasurementUnitChangeEvent. Miles and feet use value "0",
     * kilometres and centimetres use "1", so a user with miles and centimetres gets [mi "0", cm
     * "1"].
     */
    private void loadMeasurementUnits() {
        // Clearing the existing list instead of replacing it keeps the same instance that
        // openMeasurementUnits passes on.
        if (measurementUnits == null) {
            measurementUnits = new ArrayList<LabelBean>();
        } else {
            measurementUnits.clear();
        }

        LabelBean bean = new LabelBean();
        boolean isDistanceInMiles = AppGlobal.isDistanceMiles();
        if (isDistanceInMiles) {
            bean.setLabel(ResourceUtils.getString(StringIds.unit_mi));
            bean.setValue("0");
        } else {
            bean.setLabel(ResourceUtils.getString(StringIds.unit_km));
            bean.setValue("1");
        }
        measurementUnits.add(bean);

        LabelBean unitBean = new LabelBean();
        boolean isHeightInFeet = AppGlobal.isHeightInFeet();
        if (isHeightInFeet) {
            unitBean.setLabel(ResourceUtils.getString(StringIds.unit_ft));
            unitBean.setValue("0");
        } else {
            unitBean.setLabel(ResourceUtils.getString(StringIds.unit_cm));
            unitBean.setValue("1");
        }
        measurementUnits.add(unitBean);

        // Passes the whole list with both remaining arguments null.
        measurementUnitItem.setDescTextByLabelList(measurementUnits, null, null);
    }

    /**
     * Logs the version, then formats the version_info string with the name first and the integer
     * code second, so that resource must list its placeholders in that order.
     */
    public void showVersionInfo(String versionName, int build) {
        Logger.log("当前版本：v" + versionName + " build " + build);
        String info = String.format(ResourceUtils.getString(StringIds.version_info), versionName, build);
        versionInfoText.setText(info);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    /**
     * Presenter callback on success: it stores the show-me flag, runs onCacheSynced, then hands
     * the response to saveUserInfo.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse r) {
        Logger.log("更新成功，同步缓存数据");
        AppGlobal.setShowMeOnLucky(syncRequested);

        onCacheSynced();
        saveUserInfo(r);
    }

    /**
     * On failure only a log line is written; no AppGlobal value or view changes.
     */
    @Override
    public void onUserInfoError(int code, String msg) {
        Logger.log("更新失败：code=" + code + ",msg=" + msg);
    }

    /**
     * Only result code 1000 is handled, which is the code
     * SettingAppearanceItemEditActivity.putResult always sets, and only request 9001, the code
     * openAppearanceEditor uses. Because the editor sends 1000 on every exit, the returned bean is
     * the last one selected there, or the bean it was given.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        if (resultCode == 1000) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // The key "parcelable_obj" is the same one both activities use for the theme bean.
            LabelBean selectedBean = extras.getParcelable("parcelable_obj");
            switch (requestCode) {
                case 9001:
                    // The row text is rewritten only when the returned bean is not null and
                    // differs from the row's current label.
                    if (selectedBean != null && !appearanceItem.isSameLabel(selectedBean)) {
                        appearanceItem.setDescTextByLabel(selectedBean);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rows are matched by reference against the fields set in initViews; a view that matches none
     * of them is ignored.
     */
    @Override
    public void onCommonItemClick(View view) {
        if (view == null) {
            return;
        }
        if (view == notificationItem) {
            openNotifications();
        } else if (view == privacyAndSecurityItem) {
            openPrivacy();
        } else if (view == faqItem) {
            openFaq();
        } else if (view == restoreItem) {
            restorePurchase();
        } else if (view == appearanceItem) {
            openAppearanceEditor();
        } else if (view == accountItem) {
            openAccount();
        } else if (view == measurementUnitItem) {
            openMeasurementUnits();
        } else if (view == languageItem) {
            openLanguage();
        } else if (view == invisibleModeItem) {
            openInvisibleMode();
        }
    }

    /**
     * With an empty token it shows a toast and stops. With a token but null or empty stored JSON,
     * or JSON that fails to parse, it does nothing visible and shows no loading. Otherwise it
     * uploads the token with the first non-empty entry and stops the loop after that one upload.
     */
    private void restorePurchase() {
        String purchaseToken = AppGlobal.getPurchaseToken();
        if (TextUtils.isEmpty(purchaseToken)) {
            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.no_purchase_tip));
            return;
        }

        String purchaseJson = AppGlobal.getPurchaseJson();
        if (purchaseJson != null && purchaseJson.length() > 0) {
            try {
                // The constructor throws JSONException on malformed JSON; the catch below only
                // prints the stack trace.
                Purchase purchase = new Purchase(purchaseJson, "");
                // upload the first non-empty product id of the saved purchase
                for (String subscriptionId : purchase.getProducts()) {
                    if (!TextUtils.isEmpty(subscriptionId)) {
                        // Loading is shown only when an upload is actually started; hideLoading in
                        // the PaySuccessEvent and IAPInfoTransferSuccessEvent handlers ends it.
                        showLoading();
                        restoringPurchase = true;
                        IAPUploadInfoRequest request = new IAPUploadInfoRequest();
                        request.setPackageName(AppApplication.getInstance().getPackageName());
                        request.setPurchaseToken(purchaseToken);
                        request.setSubscriptionId(subscriptionId);
                        Logger.log("[Billing]", "[Billing]RestorePurchase 上传订阅订单:" + request.toString());
                        IAPFetchService.startUpload(AppApplication.getInstance(), request);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openFaq() {
        openActivity(SettingFAQActivity.class);
    }

    /**
     * Sends the appearance row's current bean so the editor can preselect it; request code 9001 is
     * the one onActivityResult checks for.
     */
    private void openAppearanceEditor() {
        Bundle b = new Bundle();
        b.putParcelable("parcelable_obj", appearanceItem.getLabelBean());
        openActivityForResultWithBundle(SettingAppearanceItemEditActivity.class, 9001, b);
    }

    /**
     * Starts the account screen, sets the check-account flag, and posts AccountTypeCheckEvent; the
     * badge on this screen is recomputed in onResume when the user returns.
     */
    private void openAccount() {
        openActivity(SettingAccountActivity.class);
        AppGlobal.setCheckAccount(true);

        AccountTypeCheckEvent event = new AccountTypeCheckEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Sends the distance and height units under "parcelable_obj" and "parcelable_obj_2"; no result
     * is requested, and a change comes back as MeasurementUnitChangeEvent instead.
     */
    private void openMeasurementUnits() {
        Bundle b = new Bundle();
        b.putParcelable("parcelable_obj", (LabelBean) measurementUnits.get(0));
        b.putParcelable("parcelable_obj_2", (LabelBean) measurementUnits.get(1));
        openActivityWithBundle(MeasurementUnitsActivity.class, b);
    }

    private void openNotifications() {
        openActivity(NotificationsActivity.class);
    }

    private void openPrivacy() {
        openActivity(SettingPrivacyAndSecurityActivity.class);
    }

    private void openInvisibleMode() {
        // Records the analytics event before the screen opens.
        AppApplication.trackEvent("Me_settings_invisible_mode", "");
        openActivity(SettingInvisibleModeActivity.class);
    }

    private void openLanguage() {
        openActivity(SettingLanguageActivity.class);
    }

    /**
     * On success it marks the user level as "1" for a subscription, starts the super flip fetch
     * and hides the restore row. Loading is hidden whether or not the payment succeeded.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######事件接收PaySuccessEvent:########\n" + event.toString());
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证更新成功!");
            if (event.isSubPay()) AppGlobal.setUserLevel("1");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            if (restoreItem != null) {
                restoreItem.setVisibility(View.GONE);
            }
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证更新失败!");
        }
        hideLoading();
    }

    /**
     * Same flow as PaySuccessEvent, except that the user level is not changed.
     */
    @Subscribe
    public void onEventMainThread(IAPInfoTransferSuccessEvent event) {
        Logger.log("######事件接收IAPInfoTransferSuccessEvent:########\n" + event.toString());
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            if (restoreItem != null) {
                restoreItem.setVisibility(View.GONE);
            }
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        hideLoading();
    }

    @Subscribe
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        Logger.log("######事件接收MeasurementUnitChangeEvent########\n" + event.toString());
        // Rebuilds the unit list so the row shows the newly chosen units.
        loadMeasurementUnits();
    }

    @Subscribe
    public void onEventMainThread(LanguageChangeEvent event) {
        Logger.log("######LanguageChangeEvent事件接收:########");
        // A language change simply closes this screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the account badge and description reflect flags changed on other
        // screens, such as by openAccount.
        refreshAccountItem();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice, and onStart runs on every return to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events are still delivered while the activity is
        // stopped in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void applyFullscreen() {
        // Starts in light status-bar mode; applyThemeMode switches to dark later in init when the
        // resolved mode is 1.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void releaseResources() {
        // Detaches the presenter created in initData so its callbacks stop reaching this activity.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
