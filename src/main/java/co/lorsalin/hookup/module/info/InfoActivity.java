/*
 * Builds an information screen that links to help pages, policy pages and a feedback email.
 * initViews binds the layout's views to fields. init then reads the launching intent's extras,
 * attaches click listeners and applies the resolved theme, so the fields must be bound before init
 * runs. Taps on the five item rows arrive in onCommonItemClick, which matches the view by identity
 * and opens a titled page through openWebPage, while the contact row goes to AppHelper instead.
 * onStart and onDestroy pair calls on EventBus.getDefault(), each guarded by isRegistered.
 */
package co.lorsalin.hookup.module.info;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import listener.CommonItemListener;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.AppVersion;
import app.util.DensityUtils;
import app.util.ResourceUtils;

public class InfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CommonItemListener {
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_info;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
    }

    /**
     * Stays 0 when the intent carries no extras bundle, and becomes -1 when a bundle exists
     * without the "id" key.
     */
    private long targetId;

    @Override
    public void initViews() { 
        layoutContactUs = (LinearLayout) findViewById(ResourceIds.layout_contact_us);
        topBar = (TopBar) findViewById(ResourceIds.top_bar); 
        cilPrivacyPolicy = (CommonItemLayout) findViewById(ResourceIds.cil_privacy_policy); 
        cilCommunityGuidelines = (CommonItemLayout) findViewById(ResourceIds.cil_community_guidelines);
        cilFaq = (CommonItemLayout) findViewById(ResourceIds.cil_faq);
        layoutItem = (LinearLayout) findViewById(ResourceIds.layout_item); 
        cilSafetyPrivacy = (CommonItemLayout) findViewById(ResourceIds.cil_safety_privacy);
        tvContactUsAt = (FontSemiBoldTextView) findViewById(ResourceIds.tv_contact_us_at); 
        cilTerms = (CommonItemLayout) findViewById(ResourceIds.cil_terms); 
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root); 
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        // Makes the status bar transparent with light styling at first; applyThemeMode later
        // switches it to dark when the resolved mode is 1.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // 1 is the dark theme
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            layoutItem.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            tvContactUsAt.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            layoutItem.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            tvContactUsAt.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        // Shared by both branches: the top bar and every item row receive the raw mode, and the
        // rows always get white as their second argument, so only the mode varies between themes.
        topBar.applyTheme(themeMode);
        cilFaq.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        cilTerms.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        cilPrivacyPolicy.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        cilSafetyPrivacy.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        cilCommunityGuidelines.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void init() {
        // Dereferences topBar, so initViews must already have bound it; with the field still null
        // this line throws a NullPointerException.
        topBar.setTopBarListener(this);
        readIntentExtras();
        setupListeners();

        // Applies the theme last, after the listeners are attached; a resolved value of 1 takes
        // the dark branch and any other value takes the light one.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getLong("id", -1L);
        }
    }

    private void setupListeners() {
        // Pads the root layout for the status bar, which applyFullscreen made transparent.
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        cilFaq.setCommonItemListener(this);
        cilPrivacyPolicy.setCommonItemListener(this);
        cilTerms.setCommonItemListener(this);
        cilSafetyPrivacy.setCommonItemListener(this);
        cilCommunityGuidelines.setCommonItemListener(this);

        // The contact row is a plain LinearLayout rather than a CommonItemLayout, so it takes an
        // ordinary click listener instead of being routed through onCommonItemClick.
        layoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactUs();
            }
        });
    }

    @Override
    public void onCommonItemClick(View view) {
        // Matches views by reference against the bound row fields; a null view, or any view that
        // is not one of the five rows, is ignored.
        if (null != view) {
            if (view == cilPrivacyPolicy) {
                openPrivacyPolicy();
            } else if (view == cilFaq) {
                openFaq();
            } else if (view == cilTerms) {
                openTermsOfUse();
            } else if (view == cilSafetyPrivacy) {
                openSafetyPrivacy();
            } else if (view == cilCommunityGuidelines) {
                openCommunityGuidelines();
            }
        }
    }

    private void openCommunityGuidelines() {
        openWebPage("https://service.example/custom/html/community-guidelines.html", ResourceUtils.getString(StringIds.community_guidelines));
    }

    private void openContactUs() {
        AppHelper.sendFeedbackEmail(this);
    }

    private void openFaq() {
        // Appends the app's version name as a query parameter, so a version name of 2.3.1 yields
        // version=2.3.1 in the page address.
        openWebPage("https://www.service.example/custom/html/faq.html?version=" + AppVersion.getVersionName(this), ResourceUtils.getString(StringIds.faq));
    }

    private void openPrivacyPolicy() {
        openWebPage("https://www.service.example/custom/html/privacy.html", ResourceUtils.getString(StringIds.label_privacy_policy));
    }

    private void openSafetyPrivacy() {
        openWebPage("https://service.example/custom/html/safety.html", ResourceUtils.getString(StringIds.safety_and_privacy));
    }

    private void openTermsOfUse() {
        openWebPage("https://www.service.example/custom/html/terms.html", ResourceUtils.getString(StringIds.label_terms_of_use));
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls unregister only when isRegistered reports true, so destroying an activity that never reached register in
        // onStart skips unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // subscribe to the event bus once
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Bound once in initViews and read by init, the theme code and the click routing; all of them
     * are null until initViews runs.
     */
    LinearLayout rootLayout;
    TopBar topBar;
    LinearLayout layoutItem;
    CommonItemLayout cilFaq;
    CommonItemLayout cilTerms;
    CommonItemLayout cilPrivacyPolicy;
    CommonItemLayout cilSafetyPrivacy;
    CommonItemLayout cilCommunityGuidelines;
    LinearLayout layoutContactUs;
    FontSemiBoldTextView tvContactUsAt;
}
