/*
 * Runs a passcode entry screen whose behaviour depends on the integer "type" extra: 0 sets a new
 * code, 1 checks the stored code before toggling the lock, and 2 changes the stored code.
 * readArguments fills type, then setupView picks the starting step. Typed characters go from a
 * hidden EditText into PassCodeView, which reports each finished entry to onComplete. onComplete
 * routes the entry to setPassCode, openPassCodeSetting or resetPassCode, which advance step,
 * saving through AppGlobal and posting a PassCodeSetSuccessEvent through EventBus.getDefault().post when the flow
 * ends.
 */
package co.lorsalin.hookup.module.passcode;

import org.greenrobot.eventbus.EventBus;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

import theme.ThemeUtils;

/**
 * 设置PassCode的页面
 */
public class PassCodeSetActivity extends BaseActivity {
    TopBar topBar;
    LinearLayout rootLayout;
    PassCodeView passCodeView;
    EditText inputEdit;
    FontSemiBoldTextView tipText;

    /**
     * Missing extras leave type at 0 and isChangeMode at false; this must run before setupView,
     * which branches on type.
     */
    private void readArguments() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isChangeMode = bundle.getBoolean("is_change", false);
            type = bundle.getInt("type", 0);
        }
    }

    /**
     * 0：校验原始密码
     * 1：输入新密码
     * 2：再次输入确认
     */
    private int step;

    /**
     * 是否是修改密码的模式
     */
    private boolean isChangeMode;
    /**
     * Holds the first entry of a new code from step 1 until step 2 persists it; setupView's local
     * of the same name does not touch this field.
     */
    private String passCode;
    /**
     * 初始化视图
     */
    private void setupView() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        passCodeView.setInputVisible(false);
        // Types 1 and 2 make the stored code the view's target and start at step 0; type 0 has
        // nothing to check, so it starts at step 1.
        if (isSetType() || isResetType()) {
            String passCode = AppGlobal.getPassCode();
            Logger.log("[PASSCODE]原始密码");
            passCodeView.setTargetValuesByStr(passCode);
            step = 0;
            if (isResetType()) {
                if (tipText != null) {
                    tipText.setText(ResourceUtils.getString(StringIds.enter_original_passcode));
                }
            } else {
                if (tipText != null) {
                    tipText.setText(ResourceUtils.getString(StringIds.enter_your_kasual_passcode));
                }
            }

        } else {
            step = 1;
        }
        // The error tip stays off until a first entry becomes the target for the confirmation
        // entry.
        passCodeView.setShowErrorTip(false);
        passCodeView.setOnPassCodeInputErrorListener(new PassCodeView.PassCodeListener() {
            @Override
            public void onComplete(String code) {
                Logger.log("[PASSCODE]输入完成");
                // Type values other than 0, 1 and 2 fall through the switch, so a completed entry
                // does nothing.
                switch (type) {
                    case 0:
                        setPassCode(code);
                        break;
                    case 1:
                        openPassCodeSetting(code);
                        break;
                    case 2:
                        resetPassCode(code);
                        break;
                }
            }

            @Override
            public void onValueChanged() {
            }

            @Override
            public void onErrorAnimationEnd() {
                // Clearing only after the error animation ends gives the user an empty field to
                // retry.
                passCodeView.clearValues();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText("") fires afterTextChanged again with an empty Editable, and the length
                // check stops that from recursing; if several characters arrive at once, they are
                // forwarded as one string.
                if (s != null && s.length() > 0) {
                    inputEdit.setText("");
                    String num = s.toString();
                    passCodeView.addValue(num);
                }
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /**
                 * 点击删除键
                 */
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A delete keypress reaches PassCodeView as "d"; only ACTION_DOWN is consumed,
                    // so each press deletes once and ACTION_UP returns false.
                    passCodeView.addValue("d");
                    return true;
                }
                return false;
            }
        });
        // Focus and the soft keyboard go to the hidden EditText because it is the only source of
        // keystrokes for PassCodeView.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Read from the "type" extra: 0 new code, 1 on/off check, 2 change code.
     */
    private int type;

    private boolean isResetType() {
        return type == 2;
    }

    private boolean isSetType() {
        return type == 1;
    }

    private void resetPassCode(String code) {
        // Example: type 2 with stored "1111" and step 0; the first completion moves to step 1,
        // entering "2222" moves to step 2 with target "2222", and the next completion saves
        // "2222".
        switch (step) {
            case 0:
                // 第一次输入正确，开始获取新的密码
                step = 1;
                Logger.log("[PASSCODE]原始密码输入成功！修改提示");
                if (tipText != null) {
                    tipText.setText(ResourceUtils.getString(StringIds.enter_new_passcode));
                }
                // An empty target means no original code is compared while the new code is
                // entered.
                passCodeView.setTargetValuesByStr("");
                passCodeView.clearValues();
                break;
            case 1:
                step = 2;
                Logger.log("[PASSCODE]第二次输入确认！");
                passCode = code;
                if (tipText != null) {
                    tipText.setText(ResourceUtils.getString(StringIds.reenter_new_passcode));
                }
                // The confirmation entry is now compared against the first entry, with the error
                // tip enabled.
                passCodeView.setTargetValuesByStr(passCode);
                passCodeView.clearValues();
                passCodeView.setShowErrorTip(true);
                break;
            case 2:
                // Only the code is replaced; unlike setPassCode, the enabled flag is left as it
                // was.
                AppGlobal.setPassCode(passCode);
                PassCodeSetSuccessEvent event1= new PassCodeSetSuccessEvent();
                event1.setType(type);
                event1.setSuccess(true);
                EventBus.getDefault().post(event1);
                Logger.log("[PASSCODE]密码设置完成");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The entered code is not used; the posted type 1 event is what PassCodeSettingActivity acts
     * on to toggle the lock.
     */
    private void openPassCodeSetting(String code) {
        Logger.log("[PASSCODE]ON/OFF密码正确");
        PassCodeSetSuccessEvent event1= new PassCodeSetSuccessEvent();
        event1.setType(type);
        event1.setSuccess(true);
        EventBus.getDefault().post(event1);
        finish();
    }

    /**
     * Only steps 1 and 2 occur here, because type 0 always starts at step 1.
     */
    private void setPassCode(String code) {
        switch (step) {
            case 1:
                step = 2;
                Logger.log("[PASSCODE]第二次输入确认！");
                passCode = code;
                if (tipText != null) {
                    tipText.setText(ResourceUtils.getString(StringIds.reenter_passcode));
                }
                passCodeView.setTargetValuesByStr(passCode);
                passCodeView.clearValues();
                passCodeView.setShowErrorTip(true);
                break;
            case 2:
                // Example: "1234" then "1234" saves "1234", enables the lock, posts a type 0 event
                // and opens the settings screen.
                AppGlobal.setPassCode(passCode);
                AppGlobal.setPassCodeEnabled(true);
                PassCodeSetSuccessEvent event1= new PassCodeSetSuccessEvent();
                event1.setType(type);
                event1.setSuccess(true);
                EventBus.getDefault().post(event1);
                Logger.log("[PASSCODE]密码设置完成");

                openActivity(PassCodeSettingActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pass_code_set;
    }

    @Override
    public void onRequestFailed(int requestTag, String info) {
        super.onRequestFailed(requestTag, info);

    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        inputEdit = (EditText) findViewById(ResourceIds.et_code);
        tipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_input_tip);
        passCodeView = (PassCodeView) findViewById(ResourceIds.passcode_view);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        // Theme 1 is dark; any other value gets the light colours.
        if (theme == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        topBar.applyTheme(theme);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readArguments();
        // setupView needs the views from initViews and the type from readArguments.
        setupView();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void initData() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag that onResume set, once this screen is gone.
        BaseActivity.passCodeLocked = false;
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true while BaseActivity's resume code
        // runs.
        BaseActivity.passCodeLocked = true;
        super.onResume();
    }
}
