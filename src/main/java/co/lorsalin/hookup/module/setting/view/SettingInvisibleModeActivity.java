/*
 * Shows and edits the user's privacy settings: age, online status, profile and distance rows, plus
 * a switch for hiding elite status. On init it reads the stored privacy config into the rows and
 * the switch. Tapping a row opens SettingPrivacyItemEditActivity for a result. A changed label or
 * switch value is saved locally and sent through FetchService by saveAndSubmitPrivacy. Turning the
 * switch on when AppGlobal.isLevelOneOrFemale() is false opens a payment screen instead, and onResume
 * settles the switch once the user returns. EventBus events and the presenter callback reload the
 * cached show-on-profile state.
 */
package co.lorsalin.hookup.module.setting.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.event.HideEvent;
import co.lorsalin.hookup.entity.event.ModifyUserConfigEvent;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;

import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import listener.CommonItemListener;

import app.presenter2.StatusApi;
import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;

import app.presenter.callback.UserInfoCallback;

public class SettingInvisibleModeActivity extends BaseActivity implements UserInfoCallback, CompoundButton.OnCheckedChangeListener, CommonItemListener {

    TopBar topBar;

    CommonItemLayout onlineStatusItem;
    Switch hideVipSwitch;

    CommonItemLayout hideVipItem;
    FontMediueTextView hideVipTipText;

    CommonItemLayout ageItem;
    CommonItemLayout distanceItem;
    CommonItemLayout profileItem;

    View dividerLine1;
    View dividerLine2;
    View dividerLine3;
    View dividerLine4;
    View dividerLine5;

    LinearLayout rootLayout;

    /**
     * Last switch value seen by checkedListener; because it is static, every instance of this
     * activity shares it.
     */
    private static boolean hideEliteChecked;
    private static boolean ignoreSwitchChange;

    private Handler handler = new Handler();

    /**
     * Both hide-state fields are copied from AppGlobal.isNotifyProfile() by
     * loadHideStateFromConfig; savedHideState is the one onUserInfoLoaded writes back into
     * AppGlobal.
     */
    private boolean savedHideState;
    private boolean currentHideState;

    private void readIntentExtras(){
        getIntent().getExtras();
    }

    /**
     * Fills the four rows and the switch from AppGlobal's privacy config. A missing config is
     * replaced by a fresh PrivacyConfigBean, so the rows show labels for its default values
     * instead of failing on null. Each stored int becomes a label through
     * AppGlobal.getPrivacyLabels with the matching key.
     */
    private void refreshConfigDisplay(){
        //基础配置数据变化外显
        /**
         * 仅更新一些基本数据的修改
         */
        PrivacyConfigBean privacyConfigBean = AppGlobal.getPrivacyConfig();
        if(privacyConfigBean==null){
            privacyConfigBean = new PrivacyConfigBean();
        }
        int age = privacyConfigBean.getAGE();
        int onlineStatus = privacyConfigBean.getONLINE_STATUS();
        int profile = privacyConfigBean.getPROFILE();
        int distances = privacyConfigBean.getDISTANCE();
        int hideElite = privacyConfigBean.getHIDE_ELITE();


        ageItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("AGE",age));
        onlineStatusItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("ONLINE_STATUS",onlineStatus));
        profileItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("PROFILE",profile));
        distanceItem.setDescTextByLabel(AppGlobal.getPrivacyLabels("DISTANCE",distances));

        /**
         * HIDE_ELITE =1 为打开
         */
        hideEliteChecked = hideElite == 1;
        // The switch is set while the listener from registerListeners is still attached, and that
        // handler only reads the view id, so loading the stored value never submits it back;
        // checkedListener is attached only afterwards.
        hideVipSwitch.setChecked(hideEliteChecked);
        // The listener is built once and kept in a field, so onResume can detach and reattach this
        // same instance.
        if(checkedListener == null) {
            checkedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    hideEliteChecked = b;

                    // A user who is not premium-or-male and turns the switch on goes to the
                    // payment screen (openPay with 28) instead of having the value submitted.
                    // awaitingVipResult stops a second tap from opening it again before onResume
                    // clears the flag. Turning the switch off always reaches the submission below.
                    if(!AppGlobal.isLevelOneOrFemale()
                            && hideEliteChecked) {
                        if(awaitingVipResult) {
                            return;
                        }
                        awaitingVipResult = true;
                        openPay(28);
                        return;
                    }
                    // Example: a premium user turning the switch on gives code 1, sent as
                    // HIDE_ELITE=1; turning it off sends HIDE_ELITE=0.
                    int code = hideEliteChecked ? 1 : 0;
                    saveAndSubmitPrivacy("HIDE_ELITE",code);
                }
            };
        }
        hideVipSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Loads the hide state and routes row clicks to onCommonItemClick. The switch listener set
     * here is replaced by refreshConfigDisplay, which init calls next.
     */
    private void registerListeners(){
        loadHideStateFromConfig();
        hideVipSwitch.setOnCheckedChangeListener(this);
        onlineStatusItem.setCommonItemListener(this);
        ageItem.setCommonItemListener(this);
        distanceItem.setCommonItemListener(this);
        profileItem.setCommonItemListener(this);
        hideVipItem.setCommonItemListener(this);
    }

    /**
     * Stores the value in AppGlobal before the request starts, so the local copy reflects the
     * choice before any reply arrives. key is one of AGE, ONLINE_STATUS, PROFILE, DISTANCE or
     * HIDE_ELITE, and value is the chosen label's int.
     */
    private void saveAndSubmitPrivacy(String key,int value){
        AppGlobal.savePrivacyItem(key,value);
        ModifyPrivacyRequest data = new ModifyPrivacyRequest();
        data.setCode(value);
        data.setType(key);
        FetchService.startModifyPrivacyConfig(AppApplication.getInstance(),data);
    }

    private UpdateUserInfoContract presenter;
    private StatusApi secondaryPresenter;

    /**
     * Reads the show-on-profile flag and makes savedHideState and currentHideState equal to it.
     */
    private void loadHideStateFromConfig(){
        currentHideState = AppGlobal.isNotifyProfile();
        savedHideState = currentHideState;
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_invisible_mode;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMsg) {
        super.onRequestFailed(requestCode, errorMsg);
    }

    @Override
    public void initViews() {
        dividerLine3 = findViewById(ResourceIds.view_divider_line_3);
        dividerLine2 = findViewById(ResourceIds.view_divider_line_2);
        hideVipSwitch = findViewById(ResourceIds.switch_hide_vip);
        dividerLine5 = findViewById(ResourceIds.view_divider_line_5);
        dividerLine4 = findViewById(ResourceIds.view_divider_line_4);
        hideVipItem = findViewById(ResourceIds.cil_hide_vip);
        distanceItem = findViewById(ResourceIds.cil_distances);
        ageItem = findViewById(ResourceIds.cil_age);
        topBar = findViewById(ResourceIds.top_bar);
        onlineStatusItem = findViewById(ResourceIds.cil_online_status);
        profileItem = findViewById(ResourceIds.cil_profile);
        rootLayout = findViewById(ResourceIds.layout_root);
        hideVipTipText = findViewById(ResourceIds.tv_hide_vip_tip);
        dividerLine1 = findViewById(ResourceIds.view_divider_line_1);
    }

    @Override
    public void initData() {
        presenter = new UpdateUserInfoPresenter(this);
    }

    @Override
    protected void applyFullscreen(){
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onUserInfoError(int code, String errorMsg) {
        Logger.log("更新失败：code=" + code + ",msg=" + errorMsg);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        compoundButton.getId();
    }

    @Override
    public void applyThemeMode(int themeMode){
        // themeMode 1 selects the dark palette; any other value falls back to the light one.
        if(themeMode == 1){
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            hideVipTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            dividerLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            dividerLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            dividerLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            dividerLine4.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            dividerLine5.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));

        }else{
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            hideVipTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            dividerLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            dividerLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            dividerLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            dividerLine4.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            dividerLine5.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        }
        topBar.applyTheme(themeMode);
        // Every row gets white as its second style argument in both modes.
        ageItem.applyStyle(themeMode,ResourceUtils.getColor(ColorRes.white));
        distanceItem.applyStyle(themeMode,ResourceUtils.getColor(ColorRes.white));
        onlineStatusItem.applyStyle(themeMode,ResourceUtils.getColor(ColorRes.white));
        profileItem.applyStyle(themeMode,ResourceUtils.getColor(ColorRes.white));
        hideVipItem.applyStyle(themeMode,ResourceUtils.getColor(ColorRes.white));
        boolean isMemberOrMale = AppGlobal.isLevelOneOrFemale();
    }

    @Override
    public void init() {
        // Order matters: registerListeners must run before refreshConfigDisplay, so that
        // checkedListener is the switch listener left attached.
        topBar.setTopBarListener(this);
        readIntentExtras();
        registerListeners();
        refreshConfigDisplay();

        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag","onActivityResult");
        // Only resultCode 1000 is handled, so any other result leaves rows and config untouched.
        // The request code picks the row: 8001 age, 8002 online status, 8003 profile, 8004
        // distance, matching the codes sent by onCommonItemClick.
        if(resultCode == 1000) {
            Bundle bundle = data.getExtras();
            if(bundle == null) {
                return;
            }
            LabelBean bean = (LabelBean) bundle.getParcelable("parcelable_obj");
            String type;
            int typeValue;
            switch (requestCode){
                case 8001:
                    // isSameLabel skips the submission when the editor returns the label already
                    // shown; for example, re-picking the current age sends nothing and leaves
                    // AppGlobal unchanged.
                    if(bean != null && !ageItem.isSameLabel(bean)){
                        ageItem.setDescTextByLabel(bean);
                        typeValue = bean.getIntValue();
                        type = "AGE";
                        saveAndSubmitPrivacy(type,typeValue);
                    }
                    break;
                case 8002:
                    if(bean != null && !onlineStatusItem.isSameLabel(bean)){
                        onlineStatusItem.setDescTextByLabel(bean);
                        typeValue = bean.getIntValue();
                        type = "ONLINE_STATUS";
                        saveAndSubmitPrivacy(type,typeValue);
                    }
                    break;
                case 8003:
                    if(bean != null && !profileItem.isSameLabel(bean)){
                        profileItem.setDescTextByLabel(bean);
                        typeValue = bean.getIntValue();
                        type = "PROFILE";
                        saveAndSubmitPrivacy(type,typeValue);
                    }
                    break;
                case 8004:
                    if(bean != null && !distanceItem.isSameLabel(bean)){
                        distanceItem.setDescTextByLabel(bean);
                        typeValue = bean.getIntValue();
                        type = "DISTANCE";
                        saveAndSubmitPrivacy(type,typeValue);
                    }
                    break;
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse bean) {
        Logger.log("更新成功，同步缓存数据");
        // After a successful update, the saved hide state is written into AppGlobal and then
        // reloaded, so both fields match the cache before the user info is stored.
        AppGlobal.setShowMeOnLucky(savedHideState);
        loadHideStateFromConfig();
        saveUserInfo(bean);
    }

    @Subscribe
    public void onEventMainThread(HideEvent event) {
        Logger.log("######事件接收:########\n"
                + event.toString());
        loadHideStateFromConfig();
    }

    @Subscribe
    public void onEventMainThread(ModifyUserConfigEvent event) {
        Logger.log("######ModifyUserConfigEvent事件接收:########\n"
                + event.toString());
        // Only a failed config change needs action here: the hide state is reloaded from
        // AppGlobal, and a success is only logged.
        if(!event.isSuccess()) {
            loadHideStateFromConfig();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean awaitingVipResult = false;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    public void onCommonItemClick(View view) {
        if(view == null) {
            return;
        }
        if(view == onlineStatusItem) {
            boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            Bundle args = new Bundle();
            args.putParcelable("parcelable_obj", onlineStatusItem.getLabelBean());
            args.putInt("edit_type", 1);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8002,args);
        }else if(view == ageItem){
            boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            Bundle args = new Bundle();
            args.putParcelable("parcelable_obj", ageItem.getLabelBean());
            args.putInt("edit_type", 0);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8001,args);
        }else if(view == distanceItem){
            boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            Bundle args = new Bundle();
            args.putParcelable("parcelable_obj", distanceItem.getLabelBean());
            args.putInt("edit_type", 3);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8004,args);
        }else if(view == profileItem){
            boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            Bundle args = new Bundle();
            args.putParcelable("parcelable_obj", profileItem.getLabelBean());
            args.putInt("edit_type", 2);
            openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8003,args);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity stays registered while stopped, so it keeps receiving events until it is
        // destroyed; the isRegistered check pairs with the guarded register in onStart.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so registration is guarded to
        // happen only once.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // awaitingVipResult is set only by checkedListener right before openPay, so this branch
        // runs once, on the return from the payment screen.
        if (awaitingVipResult){
            awaitingVipResult = false;
            int isHideEliteByValue;
            // Still not premium-or-male: the switch is reset to off with its listener removed, so
            // the reset neither submits 0 nor reopens payment; nothing is sent to the server in
            // this branch.
            if(!AppGlobal.isLevelOneOrFemale()) {
                //如果不是vip的话就关闭
                ignoreSwitchChange = true;
                hideVipSwitch.setOnCheckedChangeListener(null);
                hideVipSwitch.setChecked(false);
                hideVipSwitch.setOnCheckedChangeListener(checkedListener);
                isHideEliteByValue = 0;
            }else{
                //如果是vip的话就开启
                isHideEliteByValue = 1;
                // The user now qualifies, so the on state they chose is submitted here, since
                // checkedListener skipped the submission earlier.
                saveAndSubmitPrivacy("HIDE_ELITE",isHideEliteByValue);
            }
        }
    }

    @Override
    public void releaseResources() {
        // Each presenter is detached only if it was created.
        if(presenter != null){
            presenter.detachView();
        }
        if(secondaryPresenter != null){
            secondaryPresenter.detachView();
        }
    }
}
