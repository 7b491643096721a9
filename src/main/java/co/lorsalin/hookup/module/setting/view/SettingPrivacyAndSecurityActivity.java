/*
 * Runs the privacy and security settings screen: the show-profile switch, the sensitive-content
 * switch, four privacy items edited on a separate screen, the passcode, the block list, sign-out
 * and the account dialog. init must run after initViews and, in order, syncs the profile switch
 * before attaching its listener, binds cached privacy values, works out showAccountSettings from
 * the Firebase providers, then applies the theme. Privacy changes go through modifyPrivacy, which
 * saves locally and then sends a request through FetchService. Profile visibility changes go
 * through the updateProfile methods, and EventBus events from onStart to onDestroy resync the
 * switch from stored state. Sign-out runs through statusApi, and onSucceeded clears the session
 * and restarts at SplashActivity.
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
import android.widget.Switch;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.event.HideEvent;
import co.lorsalin.hookup.entity.event.ModifyUserConfigEvent;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.blocklist.view.BlockListActivity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep1Activity;
import co.lorsalin.hookup.module.passcode.PassCodeGuideActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSettingActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import listener.CommonItemListener;

import app.dialog.DeleteAccountDialog;

import app.presenter2.StatusApi;
import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;
import app.presenter2.StatusPresenter;

import app.presenter.callback.SimpleResultCallback;
import app.presenter.callback.UserInfoCallback;

/**
 * Privacy and security settings.
 */
public class SettingPrivacyAndSecurityActivity extends BaseActivity
        implements
        UserInfoCallback,
        CompoundButton.OnCheckedChangeListener,
        CommonItemListener,
        SimpleResultCallback {
    /**
     * Request codes passed to openActivityForResultWithBundle and matched in onActivityResult, so
     * a returned LabelBean is applied to the right item and sent under the right privacy key.
     */
    private static final int CODE_EDIT_AGE = 8001;
    private static final int CODE_EDIT_ONLINE_STATUS = 8002;
    private static final int CODE_EDIT_PROFILE = 8003;
    private static final int CODE_EDIT_DISTANCE = 8004;
    TopBar topBar;
    CommonItemLayout passcodeItem;
    CommonItemLayout onlineStatusItem;
    CommonItemLayout blockUserItem;
    CommonItemLayout ageItem;
    CommonItemLayout distanceItem;
    CommonItemLayout profileItem;
    CommonItemLayout hideMyProfileItem;
    Switch hideProfileSwitch;
    View passcodeDivider;
    FontSemiBoldTextView accountLabelText;
    CommonItemLayout moreOptionsItem;
    View divider0;
    View divider1;
    View divider2;
    FontSemiBoldTextView privacyLabelText;
    View divider3;
    View divider4;
    View divider5;
    LinearLayout rootLayout;
    FontSemiBoldTextView sensitiveTipText;
    Switch sensitiveSwitch;
    CommonItemLayout sensitiveItem;
    LinearLayout sensitiveLayout;
    /**
     * Created in initData and only detached in releaseResources within this class.
     */
    private UpdateUserInfoContract updateUserInfoPresenter;
    private Handler handler = new Handler();
    /**
     * True means the profile is hidden, the opposite of the switch's checked state. Toggles set it
     * at once, before the server answers, and syncHideProfileSwitch resets it from stored state.
     */
    private boolean hideProfile;
    /**
     * Holds the stored hidden state as last read by syncHideProfileSwitch, next to the possibly
     * newer value in hideProfile.
     */
    private boolean hideProfileSaved;
    private DeleteAccountDialog deleteAccountDialog;
    CommonItemLayout signOutItem;
    /**
     * Set by initAuth. When true, the dialog's sign-out choice opens SettingAccountActivity; when
     * false, it signs out directly.
     */
    private boolean showAccountSettings;
    private StatusApi statusApi;
    private boolean sensitiveContent = false; // 当前更新的敏感开关内容
    /**
     * Built once in bindPrivacyConfig and reused, so calling that method again reattaches the same
     * listener instead of creating a new one.
     */
    private CompoundButton.OnCheckedChangeListener sensitiveListener;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private boolean userConfigUpdating; // true表示已发起用户配置变更

    // 提交用户配置：显示profile
    private void updateProfileVisible() {
        // Sets hideProfile to false first, because the request's hide flag is read from that field
        // further down.
        this.userConfigUpdating = true;
        this.hideProfile = false;
        ModifyUserConfigRequest request = new ModifyUserConfigRequest();
        // The three notification flags are read from AppGlobal and sent unchanged, so the request
        // carries the full user config and only the hide flag moves.
        boolean enabledMatch = AppGlobal.isNotifyNewMatch();
        boolean enabledLikes = AppGlobal.isNotifyNewLiked();
        boolean enabledMessage = AppGlobal.isNotifyMessageEnabled();

        request.setEnabledBeLikedNotice(AppGlobal.boolToInt(enabledLikes));
        request.setEnabledImNotice(AppGlobal.boolToInt(enabledMessage));
        request.setEnabledMatchNotice(AppGlobal.boolToInt(enabledMatch));
        request.setEnableHideProfile(AppGlobal.boolToInt(hideProfile));
        // Sent with the application context. This activity only reacts to a failed
        // ModifyUserConfigEvent, by resyncing the switch.
        FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
    }

    /**
     * showAccountSettings starts true, and any provider id containing "phone", "google" or
     * "facebook", either the top-level one or any linked one, turns it false. Example: a user
     * whose linked providers are a password one plus one containing "google" ends up false.
     */
    private void initAuth() {
        try {
            Logger.log("[Auth]initAuth...");
            firebaseAuth = FirebaseAuth.getInstance();
            firebaseUser = firebaseAuth.getCurrentUser();
            // With no signed-in user, this call throws before showAccountSettings is set. The
            // catch swallows it and the field keeps its default of false, so sign-out goes
            // straight to signOut.
            String providerId = firebaseUser.getProviderId();
            Logger.log("[Auth] 当前账号信息：providerId=" + providerId + "，email=" + firebaseUser.getEmail());
            showAccountSettings = true;
            if (!TextUtils.isEmpty(providerId)) {
                if (providerId.contains("phone")) {
                    // 手机登录
                    showAccountSettings = false;
                } else if (providerId.contains("google")) {
                    // Google登录
                    Logger.log("[Auth] 当前账号采用Google登陆！");
                    showAccountSettings = false;
                } else if (providerId.contains("facebook")) {
                    // Fb登录
                    showAccountSettings = false;
                }
            }
            //判断providerData中各个providerId
            if (firebaseUser != null) {
                // Linked providers are checked too, because an account can carry a phone, Google
                // or Facebook link even when the top-level provider id names none of them.
                for (UserInfo profile : firebaseUser.getProviderData()) {
                    // Id of the provider (ex: google.com)
                    String providerId1 = profile.getProviderId();
                    String email = profile.getEmail();
                    String phoneNumber = profile.getPhoneNumber();
                    Logger.log("[Auth] 已关联账号信息：providerId=" + providerId1 + "，email=" + email);
                    if (!TextUtils.isEmpty(providerId1)) {
                        if (providerId1.contains("facebook")) {
                            // Fb登录
                            showAccountSettings = false;
                        } else if (providerId1.contains("google")) {
                            // Google登录
                            showAccountSettings = false;
                        } else if (providerId1.contains("phone")) {
                            showAccountSettings = false;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void readIntentExtras() {
        Bundle extra = this.getIntent().getExtras();
    }

    //显示隐私配置信息
    private void bindPrivacyConfig() {
        // Falls back to a default PrivacyConfigBean when nothing is cached, so the items still get
        // labels. Each item's label is looked up by the same key string that modifyPrivacy later
        // sends for it.
        PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
        if (privacyConfig == null) {
            privacyConfig = new PrivacyConfigBean();
        }
        int age = privacyConfig.getAGE();
        int onlineStatus = privacyConfig.getONLINE_STATUS();
        int profile = privacyConfig.getPROFILE();
        int sensitiveStatus = privacyConfig.getSENSITIVE_CONTENT(); //敏感开关
        int distance = privacyConfig.getDISTANCE();
        ageItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("AGE", age));
        onlineStatusItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("ONLINE_STATUS", onlineStatus));
        profileItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("PROFILE", profile));
        distanceItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("DISTANCE", distance));

        // Only the value 1 counts as on; 0 or any other value shows the switch off.
        this.sensitiveContent = (sensitiveStatus == 1);
        // The first time this runs, the switch is set before its listener is attached at the end
        // of this method, so binding sends no SENSITIVE_CONTENT update. On a later call the old
        // listener is still attached and fires if the value changes.
        sensitiveSwitch.setChecked(this.sensitiveContent);
        if (sensitiveListener == null) {
            sensitiveListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sensitiveContent = isChecked;
                    // Maps the switch to 1 for on and 0 for off, the same encoding that
                    // bindPrivacyConfig reads back.
                    modifyPrivacy("SENSITIVE_CONTENT", sensitiveContent ? 1 : 0);
                    AppApplication.trackEvent("Me_settings_invisible_mode", "");
                }
            };
        }
        sensitiveSwitch.setOnCheckedChangeListener(sensitiveListener);
    }

    //监听事件
    private void setupListeners() {
        // Must come before this activity is attached as the switch's listener, otherwise setting
        // the initial state would fire onCheckedChanged and send a config request.
        syncHideProfileSwitch(); //同步显示到UI
        hideProfileSwitch.setOnCheckedChangeListener(this);
        blockUserItem.setCommonItemListener(this);
        passcodeItem.setCommonItemListener(this);
        onlineStatusItem.setCommonItemListener(this);
        ageItem.setCommonItemListener(this);
        distanceItem.setCommonItemListener(this);
        profileItem.setCommonItemListener(this);
        signOutItem.setCommonItemListener(this);
        moreOptionsItem.setCommonItemListener(this);
        sensitiveItem.setCommonItemListener(this);
        // Also refreshed in onResume, so a change made on the passcode screens shows up on return.
        updatePassCodeDesc();
        sensitiveLayout.setVisibility(View.VISIBLE);
    }

    private void modifyPrivacy(String privacyKey, int value) {
        // The local cache is written before the request is sent, so a later bindPrivacyConfig
        // shows the new value even before the server answers.
        AppGlobal.savePrivacyItem(privacyKey, value);
        ModifyPrivacyRequest req = new ModifyPrivacyRequest();
        req.setCode(value);
        req.setType(privacyKey);
        FetchService.startModifyPrivacyConfig(AppApplication.getInstance(), req);
    }

    // 提交用户配置：隐藏profile
    private void updateProfileHidden() {
        // Mirrors updateProfileVisible but sets hideProfile to true first, so the request carries
        // a hide flag of 1.
        this.userConfigUpdating = true;
        this.hideProfile = true;
        ModifyUserConfigRequest request = new ModifyUserConfigRequest();
        boolean enabledMatch = AppGlobal.isNotifyNewMatch();
        boolean enabledLikes = AppGlobal.isNotifyNewLiked();
        boolean enabledMessage = AppGlobal.isNotifyMessageEnabled();
        request.setEnabledBeLikedNotice(AppGlobal.boolToInt(enabledLikes));
        request.setEnabledImNotice(AppGlobal.boolToInt(enabledMessage));
        request.setEnabledMatchNotice(AppGlobal.boolToInt(enabledMatch));
        request.setEnableHideProfile(AppGlobal.boolToInt(hideProfile));
        FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
    }

    private void signOut() {
        // Does nothing until initData has created statusApi. After the check, onSucceeded finishes
        // the sign-out and onRequestError hides the loading indicator.
        if (statusApi != null) {
            SettingPrivacyAndSecurityActivity.this.showLoading();
            statusApi.checkStatus(null);
        }
    }

    private void openAccountSettings() {
        openActivity(SettingAccountActivity.class);
    }

    private void openBlockList() {
        openActivity(BlockListActivity.class);
    }

    private void showDeleteAccountDialog() {
        // Built lazily once and kept. The theme is reapplied on every show, so a theme change made
        // after creation still applies.
        if (deleteAccountDialog == null) {
            deleteAccountDialog = new DeleteAccountDialog(
                    SettingPrivacyAndSecurityActivity.this,
                    new DeleteAccountDialog.AccountListener() {

                        @Override
                        public void onHideMe() {
                            // updateProfileHidden leaves hideProfile true, so the switch is set
                            // unchecked, meaning the profile is hidden. The listener is detached
                            // meanwhile so the change sends no second request.
                            SettingPrivacyAndSecurityActivity.this.updateProfileHidden();
                            if (hideProfileSwitch != null) {
                                hideProfileSwitch.setOnCheckedChangeListener(null);
                                hideProfileSwitch.setChecked(!hideProfile);
                                hideProfileSwitch.setOnCheckedChangeListener(SettingPrivacyAndSecurityActivity.this);
                            }
                        }

                        @Override
                        public void onSignOut() {
                            // showAccountSettings depends on initAuth having run in init before
                            // the dialog can be opened.
                            if (showAccountSettings) {
                                openAccountSettings();
                            } else {
                                signOut();
                            }
                        }

                        @Override
                        public void onDelete() {
                            openActivity(DeleteAccountReasonStep1Activity.class);
                        }
                    }
            );
        }
        deleteAccountDialog.applyTheme(AppGlobal.getThemeModeResolved());
        deleteAccountDialog.show();
    }

    private void openPassCodePage() {
        // With no passcode stored, the user is sent to the guide screen; otherwise to the settings
        // screen.
        if (TextUtils.isEmpty(AppGlobal.getPassCode())) {
            openActivity(PassCodeGuideActivity.class);
        } else {
            openActivity(PassCodeSettingActivity.class);
        }
    }

    private void updatePassCodeDesc() {
        // Shows the on or off string from the stored enabled flag.
        boolean passCodeEnabled = AppGlobal.isPassCodeEnabled();
        if (passCodeEnabled) {
            passcodeItem.setDescText(ResourceUtils.getString(StringIds.on));
        } else {
            passcodeItem.setDescText(ResourceUtils.getString(StringIds.off));
        }
    }

    private void syncHideProfileSwitch() {
        // Reads the stored hidden state into both fields. It is called at setup, after user info
        // loads, on HideEvent and on a failed config update, so any unconfirmed toggle is undone.
        boolean profileHidden = AppGlobal.isNotifyProfile();
        hideProfile = profileHidden;
        hideProfileSaved = profileHidden;
        if (hideProfileSwitch != null) {
            //在"Show my profile"中，勾上=显示，即不隐藏，故这里取反
            hideProfileSwitch.setChecked(!profileHidden);
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_privacy_and_security;
    }

    @Override
    public void onRequestFailed(int requestId, String msg) {
        super.onRequestFailed(requestId, msg);
    }

    @Override
    public void initViews() {
        // Every view field is looked up here. An id missing from the layout leaves its field null
        // and fails at its first use in init or applyThemeMode.
        sensitiveLayout = (LinearLayout) findViewById(ResourceIds.layout_sensitive);
        sensitiveItem = (CommonItemLayout) findViewById(ResourceIds.cil_sensitive);
        divider3 = findViewById(ResourceIds.view_divider_line_3);
        divider2 = findViewById(ResourceIds.view_divider_line_2);
        moreOptionsItem = (CommonItemLayout) findViewById(ResourceIds.cil_more_options);
        divider5 = findViewById(ResourceIds.view_divider_line_5);
        passcodeItem = (CommonItemLayout) findViewById(ResourceIds.cil_passcode);
        divider4 = findViewById(ResourceIds.view_divider_line_4);
        distanceItem = (CommonItemLayout) findViewById(ResourceIds.cil_distances);
        divider1 = findViewById(ResourceIds.view_divider_line_01);
        blockUserItem = (CommonItemLayout) findViewById(ResourceIds.cil_block_user);
        sensitiveSwitch = (Switch) findViewById(ResourceIds.switch_sensitive);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        hideMyProfileItem = (CommonItemLayout) findViewById(ResourceIds.cil_hide_my_profile);
        passcodeDivider = findViewById(ResourceIds.view_passcode_divider);
        sensitiveTipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_sensitive_tip);
        privacyLabelText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label_privacy);
        divider0 = findViewById(ResourceIds.view_divider_line_0);
        accountLabelText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label_account);
        ageItem = (CommonItemLayout) findViewById(ResourceIds.cil_age);
        onlineStatusItem = (CommonItemLayout) findViewById(ResourceIds.cil_online_status);
        hideProfileSwitch = (Switch) findViewById(ResourceIds.switch_setting_hide_my_profile);
        profileItem = (CommonItemLayout) findViewById(ResourceIds.cil_profile);
        signOutItem = (CommonItemLayout) findViewById(ResourceIds.cil_sign_out);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    public void onRequestError(int requestId, String msg) {
        // Clears the loading indicator that signOut shows, so a failed status check leaves the
        // user on this screen.
        hideLoading();
    }

    @Override
    public void initData() {
        // Both presenters receive this activity as their callback target. statusApi must exist
        // here, or signOut does nothing.
        updateUserInfoPresenter = new UpdateUserInfoPresenter(this);
        statusApi = new StatusPresenter(this);
    }

    @Override
    public void onSucceeded() {
        // The order is: clear local user data, log out of the NIM client, sign out of Firebase,
        // then start SplashActivity in a cleared task and finish all tracked activities. Any
        // exception is printed and the user stays on this screen.
        try {
            AppGlobal.resetUserData(); //清除本地缓存数据
            NIMClient.getService(AuthService.class).logout();
            signOutFirebase();
            hideLoading();
            Intent intent = new Intent(this, SplashActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing back stack, so back cannot
            // return to a signed-in screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            ActivityStack.finishAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse data) {
        // 同步更新本地缓存和UI显示
        Logger.log("更新成功，同步缓存数据");
        // The local hide value is written before syncHideProfileSwitch re-reads stored state, so
        // the switch reflects what was just confirmed.
        AppGlobal.setShowMeOnLucky(hideProfile);
        syncHideProfileSwitch();
        saveUserInfo(data);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this); //主题统一背景，沉浸显示
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onUserInfoError(int requestId, String msg) {
        Logger.log("更新失败：code=" + requestId + ",msg=" + msg);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme mode 1 selects the dark palette and any other value the light one. The items below
        // get the same white argument in both modes.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            accountLabelText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            privacyLabelText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            sensitiveTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            divider0.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider4.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider5.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            passcodeDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            accountLabelText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            privacyLabelText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            sensitiveTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            divider0.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider4.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider5.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            passcodeDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        }
        topBar.applyTheme(themeMode);
        blockUserItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        passcodeItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        ageItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        distanceItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        onlineStatusItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        profileItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        moreOptionsItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        signOutItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        sensitiveItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        AppGlobal.isLevelOneOrFemale();
    }

    @Override
    public void init() {
        // The top bar listener is attached before anything else, and the steps that follow depend
        // on initViews having bound every field.
        topBar.setTopBarListener(this);
        readIntentExtras();
        setupListeners();
        bindPrivacyConfig();
        initAuth();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        // Only result code 1000 is handled. Other codes, or a result with no extras, leave the
        // items unchanged.
        if (resultCode == 1000) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            LabelBean bean = extras.getParcelable("parcelable_obj");
            switch (requestCode) {
                case CODE_EDIT_AGE:
                    // Nothing is sent when the bean is null or matches the item's current label.
                    // Example: picking the age option already shown does nothing, while picking
                    // another updates the description and sends modifyPrivacy("AGE",
                    // bean.getIntValue()).
                    if (bean != null && !ageItem.isSameLabel(bean)) {
                        ageItem.setDescTextByLabel(bean);
                        modifyPrivacy("AGE", bean.getIntValue());
                    }
                    break;
                case CODE_EDIT_ONLINE_STATUS:
                    if (bean != null && !onlineStatusItem.isSameLabel(bean)) {
                        //更新描述
                        onlineStatusItem.setDescTextByLabel(bean);
                        modifyPrivacy("ONLINE_STATUS", bean.getIntValue());
                    }
                    break;
                case CODE_EDIT_PROFILE:
                    if (bean != null && !profileItem.isSameLabel(bean)) {
                        //更新描述
                        profileItem.setDescTextByLabel(bean);
                        modifyPrivacy("PROFILE", bean.getIntValue());
                    }
                    break;
                case CODE_EDIT_DISTANCE:
                    if (bean != null && !distanceItem.isSameLabel(bean)) {
                        //更新描述
                        distanceItem.setDescTextByLabel(bean);
                        modifyPrivacy("DISTANCE", bean.getIntValue());
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the hide-profile switch is handled here; the sensitive switch has its own listener.
        if (compoundButton.getId() == ResourceIds.switch_setting_hide_my_profile) {
            //在"Show my profile"中，勾上=显示，即不隐藏，故这里取反
            hideProfile = !isChecked;
            if (isChecked) {
                updateProfileVisible();
            } else {
                updateProfileHidden();
            }
        }
    }

    @Override
    public void onCommonItemClick(View view) {
        // Views are compared by identity with the bound item fields, so only those exact instances
        // match.
        if (view == null) {
            return;
        }
        //blockUser
        if (view == blockUserItem) { //block user
            openBlockList();
        } else if (view == passcodeItem) {
            openPassCodePage();
        } else if (view == onlineStatusItem) {
            AppGlobal.isLevelOneOrFemale();
            // Each privacy item sends its current LabelBean plus an edit_type of 0 for age, 1 for
            // online status, 2 for profile or 3 for distance. The request code then routes the
            // result back to the same item.
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", onlineStatusItem.getLabelBean());
            bundle.putInt("edit_type", 1);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, CODE_EDIT_ONLINE_STATUS, bundle);
        } else if (view == ageItem) {
            AppGlobal.isLevelOneOrFemale();
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", ageItem.getLabelBean());
            bundle.putInt("edit_type", 0);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, CODE_EDIT_AGE, bundle);
        } else if (view == distanceItem) {
            AppGlobal.isLevelOneOrFemale();
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", distanceItem.getLabelBean());
            bundle.putInt("edit_type", 3);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, CODE_EDIT_DISTANCE, bundle);
        } else if (view == profileItem) {
            AppGlobal.isLevelOneOrFemale();
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", profileItem.getLabelBean());
            bundle.putInt("edit_type", 2);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, CODE_EDIT_PROFILE, bundle);
        } else if (view == signOutItem) {
            signOut();
        } else if (view == moreOptionsItem) {
            // The more-options item opens the dialog offering hide, sign-out and delete actions.
            showDeleteAccountDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart and removal only here, so the activity keeps receiving
        // events while stopped. The guard in onStart prevents double registration on restart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(HideEvent hideEvent) {
        Logger.log("######事件接收:########\n" + hideEvent.toString());
        // Any HideEvent makes the switch re-read stored state, whatever the event carries.
        syncHideProfileSwitch();
    }

    @Subscribe
    public void onEventMainThread(ModifyUserConfigEvent modifyPrivacyEvent) { //失败时恢复开关显示
        Logger.log("######ModifyUserConfigEvent事件接收:########\n" + modifyPrivacyEvent.toString());
        // A successful update needs no action, because the switch already shows the new state.
        if (!modifyPrivacyEvent.isSuccess()) {
            syncHideProfileSwitch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from the passcode guide or settings screens, which can change the
        // enabled flag.
        updatePassCodeDesc();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaches both presenters, each guarded because initData may not have run.
        if (this.updateUserInfoPresenter != null) {
            this.updateUserInfoPresenter.detachView();
        }
        if (statusApi != null) {
            statusApi.detachView();
        }
    }
}
