/*
 * Shows a passcode introduction screen whose button opens PassCodeSetActivity, and closes itself
 * once a PassCodeSetSuccessEvent arrives on the event bus. initViews binds the views and the
 * button listener. init wires the top bar, adjusts the root layout, reads the "id" extra and
 * applies the theme mode. The activity registers with the bus in onStart and unregisters in
 * onDestroy. It sets the inherited passCodeLocked flag in onResume and clears it in onDestroy.
 */
package co.lorsalin.hookup.module.passcode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.PassCodeSetSuccessEvent;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

/**
 * Passcode Guide页
 */

public class PassCodeGuideActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout rootLayout;
    TopBar topBar;
    FontSemiBoldTextView infoText;
    FontBoldTextView2 titleText;
    FontSemiBoldTextView setPasscodeButton;
    ImageView illustration;
    /**
     * Read from the "id" extra: -1 when the key is absent, and 0 when the intent has no extras.
     */
    private long eventId;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pass_code_guide;
    }

    @Override
    public void onRequestFailed(int which, String message) {
        super.onRequestFailed(which, message);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        infoText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_passcode_info);
        titleText = (FontBoldTextView2) findViewById(ResourceIds.tv_passcode_title);
        setPasscodeButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_set_a_passcode);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        illustration = (ImageView) findViewById(ResourceIds.iv_ill);
        setPasscodeButton.setOnClickListener(this);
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
        // Mode 1 swaps in the dark background, text colours, illustration and button background;
        // any other value uses the light set. The top bar is themed in both cases.
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            illustration.setImageResource(DrawableIds.passcode_set_dark);
            setPasscodeButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            illustration.setImageResource(DrawableIds.passcode_set);
            setPasscodeButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
        topBar.applyTheme(mode);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        applyRootInsets();
        readIdFromIntent();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the activity's life, so the isRegistered check keeps the
        // registration to one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and the bus released after the base teardown; unregistering here
        // pairs with the registration made in onStart.
        super.onDestroy();
        passCodeLocked = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true while the base class resumes.
        passCodeLocked = true;
        super.onResume();
    }

    @Override
    public void releaseResources() {
    }

    private void readIdFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            eventId = bundle.getLong("id", -1);
        }
    }

    private void applyRootInsets() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
    }

    /**
     * Finishing here removes the guide from the back stack once the event arrives, so it is not
     * shown again behind the set-passcode screen.
     */
    @Subscribe
    public void onEventMainThread(PassCodeSetSuccessEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        finish();
    }

    private void openSetPasscode() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        openActivityWithBundle(PassCodeSetActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Only the set-a-passcode button is given this listener in initViews.
        if (v.getId() == ResourceIds.tv_set_a_passcode) {
            openSetPasscode();
        }
    }
}
