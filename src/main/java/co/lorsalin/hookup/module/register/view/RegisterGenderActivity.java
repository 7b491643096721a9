/*
 * Serves as the sign-up step where the user picks one identity from six items, each mapped to a
 * distinct power-of-two code: woman 1, man 2, couple WM 4, couple WW 8, couple MM 16 and
 * transgender 32. Item clicks arrive through CommonItemListener and drive a single-choice state
 * held in selectedGender. Continue passes the chosen code to RegisterLookingForActivity in a
 * bundle under the key gender. The screen stays under the later steps and finishes when a
 * RegisterSuccessEvent is posted on EventBus.
 */
package co.lorsalin.hookup.module.register.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import theme.ThemeUtils;

import app.util.Logger;
import app.util.ResourceUtils;

import listener.CommonItemListener;

public class RegisterGenderActivity extends BaseActivity implements View.OnClickListener, CommonItemListener {

    RelativeLayout layoutRoot;

    TopBar topBar;

    FontSemiBoldTextView continueButton;

    LinearLayout genderListLayout;

    FontBoldTextView2 titleView;

    FontMediueTextView2 infoView;

    CommonItemLayout womanItem;

    CommonItemLayout manItem;

    CommonItemLayout coupleWmItem;

    CommonItemLayout coupleWwItem;

    CommonItemLayout coupleMmItem;

    CommonItemLayout transgenderItem;

    /**
     * Holds -1 until an item is chosen. goToLookingFor passes the value unchanged, so -1 would be
     * forwarded if continue were pressed before any selection.
     */
    private int selectedGender = -1;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_gender;
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        coupleWwItem = (CommonItemLayout) findViewById(ResourceIds.cil_couple_ww);
        coupleMmItem = (CommonItemLayout) findViewById(ResourceIds.cil_couple_mm);
        transgenderItem = (CommonItemLayout) findViewById(ResourceIds.cil_t);
        continueButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_continue);
        titleView = (FontBoldTextView2) findViewById(ResourceIds.tv_title_i_am);
        genderListLayout = (LinearLayout) findViewById(ResourceIds.layout_gender_list);
        womanItem = (CommonItemLayout) findViewById(ResourceIds.cil_woman);
        layoutRoot = (RelativeLayout) findViewById(ResourceIds.layout_root);
        manItem = (CommonItemLayout) findViewById(ResourceIds.cil_man);
        coupleWmItem = (CommonItemLayout) findViewById(ResourceIds.cil_couple_wm);
        infoView = (FontMediueTextView2) findViewById(ResourceIds.tv_info);
        continueButton.setOnClickListener(this);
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
        // Mode 1 selects the dark palette and any other value the light one. The list divider
        // drawable switches with the theme, and each item restyles itself for the mode.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);

            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            genderListLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));

        } else {
            ThemeUtils.setLightStatusBar(this);

            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            genderListLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));

        }

        womanItem.setDefaultStyle(themeMode);
        manItem.setDefaultStyle(themeMode);
        coupleWmItem.setDefaultStyle(themeMode);
        coupleWwItem.setDefaultStyle(themeMode);
        coupleMmItem.setDefaultStyle(themeMode);
        transgenderItem.setDefaultStyle(themeMode);

    }

    @Override
    public void init() {
        // Listeners are attached before the token check, which may finish the screen before the
        // theme is ever applied.
        setupListeners();

        // 双击返回键退出
        setDoubleBackExit(true);

        // Without an id token the user is sent back to the guide start screen and this screen
        // closes.
        if (TextUtils.isEmpty(AppGlobal.getUserIdToken())) {
            Logger.log("[Login]idToken is null");
            Logger.log("[Firebase][Login][GuideStartActivity]888]");
            openActivity(GuideStartActivity.class);
            finish();
            return;
        }

        applyThemeMode(AppGlobal.getThemeModeResolved());

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_continue) {
            goToLookingFor(selectedGender);
        }

    }

    @Override
    public void onCommonItemClick(View view) {
        // The click source is matched by identity against the six items, and any other view is
        // ignored.
        if (view != null) {
            if (view == womanItem) {
                selectGender(1);
            } else if (view == manItem) {
                selectGender(2);
            } else if (view == coupleWmItem) {
                selectGender(4);
            } else if (view == coupleMmItem) {
                selectGender(16);
            } else if (view == coupleWwItem) {
                selectGender(8);
            } else if (view == transgenderItem) {
                selectGender(32);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterSuccessEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        // Finishing on a success from a later step closes this screen, so the sign-up screens do
        // not stay open behind the next page.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground, while unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {

    }

    private void setupListeners() {
        topBar.setTopBarListener(this);
        // The top bar's left item is hidden on this step.
        topBar.hideLeft();

        // 设置性别选择监听
        womanItem.setCommonItemListener(this);
        manItem.setCommonItemListener(this);
        coupleWmItem.setCommonItemListener(this);
        coupleWwItem.setCommonItemListener(this);
        coupleMmItem.setCommonItemListener(this);
        transgenderItem.setCommonItemListener(this);
    }

    private void goToLookingFor(int gender) {
        Bundle b = new Bundle();
        b.putInt("gender", gender);
        // This screen is not finished here; it remains until a RegisterSuccessEvent arrives or the
        // user leaves it.
        openActivityWithBundle(RegisterLookingForActivity.class, b);
        AppApplication.trackEvent("signup_gender_continue", "");
    }

    private void selectGender(int gender) {

        // Choosing the item that is already selected changes nothing.
        if (gender == selectedGender) {
            return;
        }

        // Every item is unchecked first so that exactly one ends up checked.
        womanItem.setChecked(false);
        manItem.setChecked(false);
        coupleWmItem.setChecked(false);
        coupleWwItem.setChecked(false);
        coupleMmItem.setChecked(false);
        transgenderItem.setChecked(false);

        switch (gender) {
            case 1:
                womanItem.setChecked(true);
                break;
            case 2:
                manItem.setChecked(true);
                break;
            case 4:
                coupleWmItem.setChecked(true);
                break;
            case 8:
                coupleWwItem.setChecked(true);
                break;
            case 16:
                coupleMmItem.setChecked(true);
                break;
            case 32:
                transgenderItem.setChecked(true);
                break;
            default:
                break;
        }

        selectedGender = gender;
        // Continue becomes usable only after the first selection is made.
        continueButton.setEnabled(true);
        continueButton.setVisibility(View.VISIBLE);
    }

}
