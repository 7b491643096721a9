/*
 * Shows the passcode options screen, where three rows each start another screen. The switch row
 * and the change row open PassCodeSetActivity with type 1 or 2, and the auto-lock row opens
 * PassCodeAutoLockActivity for a result. The lock state, code and lock type all live in AppGlobal,
 * and the labels are redrawn from it. Registration with EventBus.getDefault() happens in onStart and is undone
 * in onDestroy. In between, onEventMainThread reacts to type 1 PassCodeSetSuccessEvent objects by
 * toggling the lock.
 */
package co.lorsalin.hookup.module.passcode;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import listener.CommonItemListener;
import org.greenrobot.eventbus.EventBus;
import theme.ThemeUtils;

/**
 * 密码设置页面
 */
public class PassCodeSettingActivity extends BaseActivity implements CommonItemListener {
    View divider2;
    CommonItemLayout autoLockItem;
    LinearLayout rootLayout;
    TopBar topBar;
    CommonItemLayout changeItem;
    CommonItemLayout switchItem;
    View divider3;
    View divider1;
    FontSemiBoldTextView tipsText;

    private void readIntent() {
        getIntent().getExtras();
    }

    /**
     * The activity is the listener for all three rows, and onCommonItemClick tells them apart by
     * identity; the labels are first filled here from AppGlobal.
     */
    private void initListeners() {
        switchItem.setCommonItemListener(this);
        changeItem.setCommonItemListener(this);
        autoLockItem.setCommonItemListener(this);
        updateSwitchLabel();
        updateAutoLockLabel();

    }

    /**
     * 打开密码修改页面
     */
    private void openChangePassCode() {
        // Type 2 makes PassCodeSetActivity check the current code before taking a new one.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        openActivityWithBundle(PassCodeSetActivity.class, bundle);
    }

    /**
     * 切换密码开关
     */
    private void disablePassCode() {
        // Inverts the enabled flag. Turning it off also empties the stored code, sets lock type 1
        // and closes this screen; turning it on only refreshes the label.
        boolean enable = AppGlobal.isPassCodeEnabled();
        AppGlobal.setPassCodeEnabled(!enable);
        updateSwitchLabel();
        if (enable) {
            AppGlobal.setPassCode("");
            AppGlobal.setPassCodeLockType(1);
            finish();
        }

    }

    /**
     * 开启密码校验页面
     */
    private void openEnablePassCode() {
        // Type 1 asks for the stored code; a correct entry posts the event that leads to
        // disablePassCode.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        openActivityWithBundle(PassCodeSetActivity.class, bundle);
    }

    /**
     * 打开自动锁屏时间
     */
    private void openAutoLockSetting() {
        // The current lock type is passed in, and the chosen one comes back through
        // onActivityResult under request code 7001.
        int type = AppGlobal.getPassCodeLockType();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        openActivityForResultWithBundle(PassCodeAutoLockActivity.class, 7001, bundle);
    }

    private void updateAutoLockLabel() {
        int type = AppGlobal.getPassCodeLockType();
        //"0":"无效"
        String label = ResourceUtils.getString(StringIds.disabled);
        switch (type) {
            case 0:
                label = ResourceUtils.getString(StringIds.disabled);
                break;
            case 1:
                label = ResourceUtils.getString(StringIds.pass_code_auto_lock_background);
                break;
            case 2:
                label = ResourceUtils.getString(StringIds.pass_code_auto_lock_1_min);
                break;
            case 3:
                label = ResourceUtils.getString(StringIds.pass_code_auto_lock_2_mins);
                break;
            case 4:
                label = ResourceUtils.getString(StringIds.pass_code_auto_lock_3_mins);
                break;
            case 5:
                label = ResourceUtils.getString(StringIds.pass_code_auto_lock_4_mins);
                break;
            default:
                break;
        }
        autoLockItem.setDescText(label);
    }

    private void updateSwitchLabel() {
        // The label names the action the switch row will take, so it is the opposite of the
        // current state.
        if (AppGlobal.isPassCodeEnabled()) {
            switchItem.setLabelText(ResourceUtils.getString(StringIds.pass_code_turn_off));
        } else {
            switchItem.setLabelText(ResourceUtils.getString(StringIds.pass_code_turn_on));
        }
    }


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pass_code_setting;
    }

    @Override
    public void onRequestFailed(int requestTag, String info) {
        super.onRequestFailed(requestTag, info);

    }

    @Override
    public void initViews() {
        divider3 = (View) findViewById(ResourceIds.view_divider_line_3);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        autoLockItem = (CommonItemLayout) findViewById(ResourceIds.cil_auto_lock);
        tipsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_tips);
        divider2 = (View) findViewById(ResourceIds.view_divider_line_2);
        switchItem = (CommonItemLayout) findViewById(ResourceIds.cil_passcode_switch);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        changeItem = (CommonItemLayout) findViewById(ResourceIds.cil_passcode_change);
        divider1 = (View) findViewById(ResourceIds.view_divider_line_1);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void applyThemeMode(int theme) {
        if (theme == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            divider1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            divider3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            tipsText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            divider1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            divider3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        }
        topBar.applyTheme(theme);
        // Each row is styled for the theme with white passed as its colour.
        switchItem.applyStyle(theme, ResourceUtils.getColor(ColorRes.white));
        changeItem.applyStyle(theme, ResourceUtils.getColor(ColorRes.white));
        autoLockItem.applyStyle(theme, ResourceUtils.getColor(ColorRes.white));
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readIntent();
        // Registers the row listeners and draws the labels before the theme colours are applied.
        initListeners();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        // Canceled results change nothing; a result without extras is ignored, and a missing
        // "type" extra stores 0.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            int type = bundle.getInt("type", 0);
            if (requestCode == 7001) {
                AppGlobal.setPassCodeLockType(type);
                updateAutoLockLabel();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCommonItemClick(View view) {
        // Row views are matched by reference, so any other view does nothing.
        if (view == null) {
            return;
        }
        if (view == switchItem) {
            openEnablePassCode();
        } else if (view == changeItem) {
            openChangePassCode();
        } else if (view == autoLockItem) {
            openAutoLockSetting();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls unregister only when isRegistered reports this activity, so it is not undone twice.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe
    public void onEventMainThread(PassCodeSetSuccessEvent event){
        Logger.log("######事件接收:########\n" + event.toString());
        // Only successful type 1 events toggle the lock; type 0 and type 2 events are logged and
        // ignored.
        if (event.isSuccess() && event.getType() == 1){
            disablePassCode();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls register only when isRegistered does not already report this activity, so returning to onStart does
        // not add it again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


}
