/*
 * Settings page with four switches: match, like and message notifications, plus hiding the
 * profile. loadSettings reads each flag from AppGlobal into a current field and an original copy,
 * then sets the switches. onCheckedChanged updates the current fields as the user toggles. When
 * the user leaves through the top bar or back and any current value differs from its original,
 * saveSettings sends all four flags in one request and finishes the page.
 */
package co.lorsalin.hookup.module.setting.view;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ResourceUtils;

import theme.ThemeUtils;

public class NotificationsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TopBar topBar;

    Switch matchesSwitch;
    FontSemiBoldTextView matchesLabel;

    Switch profileSwitch;

    LinearLayout itemLayout;

    LinearLayout rootLayout;

    FontSemiBoldTextView likesLabel;
    Switch messagesSwitch;
    Switch likesSwitch;
    FontSemiBoldTextView messagesLabel;

    // -------------------------------------

    private boolean matchesEnabled;
    private boolean likesEnabled;
    private boolean messagesEnabled;
    private boolean profileHidden;


    /**
     * Values captured at load time; hasChanges compares each current field against its copy here.
     */
    private boolean originalMatchesEnabled;
    private boolean originalLikesEnabled;
    private boolean originalMessagesEnabled;
    private boolean originalProfileHidden;


    /**
     * A single differing flag is enough. Toggling a switch off and back on restores equality, so
     * nothing is sent.
     */
    private boolean hasChanges() {
        return matchesEnabled != originalMatchesEnabled
                || likesEnabled != originalLikesEnabled
                || messagesEnabled != originalMessagesEnabled || profileHidden != originalProfileHidden;
    }

    private void readExtras() {
        getIntent().getExtras();
    }

    private void bindListeners() {
        matchesSwitch.setOnCheckedChangeListener(this);
        likesSwitch.setOnCheckedChangeListener(this);
        messagesSwitch.setOnCheckedChangeListener(this);
        profileSwitch.setOnCheckedChangeListener(this);

        // loadSettings runs after the listeners are attached. setChecked therefore fires
        // onCheckedChanged for any switch whose state differs from its layout default. That
        // rewrites the same values, and for messages it calls AppGlobal.setNotifyMessageEnabled
        // with the stored value.
        loadSettings();
    }

    private void loadSettings() {
        matchesEnabled = AppGlobal.isNotifyNewMatch();
        likesEnabled = AppGlobal.isNotifyNewLiked();
        messagesEnabled = AppGlobal.isNotifyMessageEnabled();
        profileHidden = AppGlobal.isNotifyProfile();

        originalMatchesEnabled = matchesEnabled;
        originalLikesEnabled = likesEnabled;
        originalMessagesEnabled = messagesEnabled;
        originalProfileHidden = profileHidden;

        matchesSwitch.setChecked(originalMatchesEnabled);
        likesSwitch.setChecked(likesEnabled);
        messagesSwitch.setChecked(messagesEnabled);
        profileSwitch.setChecked(profileHidden);
    }

    private void saveSettings() {
        ModifyUserConfigRequest request = new ModifyUserConfigRequest();
        // All four flags are sent every time, not only the changed ones.
        request.setEnabledBeLikedNotice(AppGlobal.boolToInt(likesEnabled));
        request.setEnabledImNotice(AppGlobal.boolToInt(messagesEnabled));
        request.setEnabledMatchNotice(AppGlobal.boolToInt(matchesEnabled));
        request.setEnableHideProfile(AppGlobal.boolToInt(profileHidden));
        FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
        // This finishes the page itself, so the callers skip their super call when they save.
        finish();
    }

    /**
     * Returns the view resource layout ID.
     *
     * @return the resource layout ID
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_notifications;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMessage) {
        super.onRequestFailed(requestCode, errorMessage);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        matchesSwitch = (Switch) findViewById(ResourceIds.switch_setting_new_matches);
        matchesLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_new_matches);
        profileSwitch = (Switch) findViewById(ResourceIds.switch_setting_profile_status);
        itemLayout = (LinearLayout) findViewById(ResourceIds.layout_item);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        likesLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_new_likes);
        messagesSwitch = (Switch) findViewById(ResourceIds.switch_setting_messages);
        likesSwitch = (Switch) findViewById(ResourceIds.switch_setting_new_likes);
        messagesLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_messages);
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
    public void releaseResources() {

    }

    @Override
    public void onLeftClick() {
        // With changes, saveSettings closes the page. Without changes, the default top-bar action
        // runs.
        if (hasChanges()) {
            saveSettings();
        } else {
            super.onLeftClick();
        }
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 is dark and any other value light. Only the labels, background, dividers and top
        // bar change; the switches keep their colors.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            matchesLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            messagesLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            likesLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            matchesLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            messagesLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            likesLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readExtras();
        bindListeners();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        if (hasChanges()) {
            saveSettings();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == ResourceIds.switch_setting_new_matches) {
            matchesEnabled = isChecked;
        } else if (viewId == ResourceIds.switch_setting_new_likes) {
            likesEnabled = isChecked;
        } else if (viewId == ResourceIds.switch_setting_messages) {
            messagesEnabled = isChecked;
            // Only the messages switch writes AppGlobal at once. The other three flags reach the
            // server only through saveSettings.
            AppGlobal.setNotifyMessageEnabled(isChecked);
        } else if (viewId == ResourceIds.switch_setting_profile_status) {
            profileHidden = isChecked;
        }
    }
}
