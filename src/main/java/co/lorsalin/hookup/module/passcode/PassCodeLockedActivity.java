/*
 * Shows the lock screen that asks for the stored passcode and closes when the PassCodeView reports
 * completion. init reads the "can_exit" extra, which gates the back button. It then configures the
 * PassCodeView with the stored passcode and its callbacks, and applies the theme. The inherited
 * passCodeLocked flag is set in onResume and cleared on completion and in onDestroy.
 */
package co.lorsalin.hookup.module.passcode;

import android.os.BaseBundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

import app.res.AnimRes;
import app.res.ColorRes;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.Logger;
import app.util.DensityUtils;
import app.util.ResourceUtils;

import theme.ThemeUtils;

/**
 * 应用锁定界面
 *
 */

public class PassCodeLockedActivity extends BaseActivity {


    RelativeLayout rootLayout;
    ImageView lockIcon;
    FontSemiBoldTextView tipText;
    PassCodeView passCodeView;

    /**
     * False unless the intent carries "can_exit" as true. When false, back presses are swallowed.
     */
    private boolean canExit;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pass_code_locked;
    }

    @Override
    public void onRequestFailed(int which, String message) {
        super.onRequestFailed(which, message);
    }

    @Override
    public void initViews() {
        lockIcon = (ImageView) findViewById(ResourceIds.iv_locked);
        tipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_input_tip);
        passCodeView = (PassCodeView) findViewById(ResourceIds.passcode_view);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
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
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            tipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after completion, slides the screen out towards the
        // bottom.
        overridePendingTransition(0, AnimRes.slide_out_to_bottom);
    }

    @Override
    public void init() {
        readExtras();
        initPassCodeView();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // With canExit false nothing happens, so the back button cannot dismiss the lock screen.
        if (canExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        passCodeLocked = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        passCodeLocked = true;
        super.onResume();
    }

    @Override
    public void releaseResources() {
    }

    private void readExtras() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            canExit = bundle.getBoolean("can_exit", false);
        }
        // Called even without extras, in which case it passes false.
        setDoubleBackExit(canExit);
    }

    private void initPassCodeView() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        passCodeView.setOnPassCodeInputErrorListener(new PassCodeView.PassCodeListener() {
            @Override
            public void onValueChanged() {

            }

            @Override
            public void onComplete(String codeString) {
                Logger.log("[PASSCODE]解锁成功！");
                passCodeLocked = false;
                schedulePassCodeLock();
                finish();
            }

            @Override
            public void onErrorAnimationEnd() {
                // Empties the entered digits once the error animation ends, so the user can type
                // again.
                passCodeView.clearValues();
            }
        });
        // The stored passcode becomes the view's target; the log line prints a fixed mask instead
        // of the value.
        String password = AppGlobal.getPassCode();
        Logger.log("[PASSCODE]原始密码：******");
        passCodeView.setTargetValuesByStr(password);
        passCodeView.setShowErrorTip(false);
    }
}
