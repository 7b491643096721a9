/*
 * Shows a small help screen with three rows (FAQ, privacy policy and terms of use), each opening a
 * web page through openWebPage with a localized title. The rows get their listeners in init and
 * are themed light or dark from AppGlobal's resolved mode. Taps are told apart by comparing the
 * tapped view with the row fields. Only the FAQ address varies, carrying the app's version code as
 * a query parameter; the other two addresses are fixed.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;

import listener.CommonItemListener;

import org.greenrobot.eventbus.EventBus;

import theme.ThemeUtils;

import app.util.AppVersion;
import app.util.ResourceUtils;

public class SettingFAQActivity extends BaseActivity
    implements CompoundButton.OnCheckedChangeListener, CommonItemListener {

  /**
   * Null until initViews runs; init and applyThemeMode use these views without checks.
   */
  TopBar topBar;
  CommonItemLayout faqItem;
  CommonItemLayout privacyPolicyItem;
  CommonItemLayout termsItem;
  LinearLayout itemLayout;
  LinearLayout rootLayout;

  @Override
  public int getLayoutResId() {
    return LayoutRes.activity_setting_faq;
  }

  @Override
  public void initViews() {
    topBar = findViewById(ResourceIds.top_bar);
    privacyPolicyItem = findViewById(ResourceIds.cil_privacy_policy);
    faqItem = findViewById(ResourceIds.cil_faq);
    itemLayout = findViewById(ResourceIds.layout_item);
    termsItem = findViewById(ResourceIds.cil_terms);
    rootLayout = findViewById(ResourceIds.layout_root);
  }

  @Override
  public void initData() {
  }

  private void readIntentExtras() {
    getIntent().getExtras();
  }

  private void bindClickListeners() {
    faqItem.setCommonItemListener(this);
    privacyPolicyItem.setCommonItemListener(this);
    termsItem.setCommonItemListener(this);
  }

  @Override
  public void init() {
    topBar.setTopBarListener(this);
    readIntentExtras();
    bindClickListeners();
    // Styling runs last, after the listeners are bound.
    applyThemeMode(AppGlobal.getThemeModeResolved());
  }

  @Override
  public void onRequestFailed(int code, String msg) {
    super.onRequestFailed(code, msg);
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
  public void applyThemeMode(int themeResolved) {
    // Only resolved mode 1 gets the dark background and divider; any other value takes the light
    // branch.
    if (themeResolved == 1) {
      ThemeUtils.setDarkStatusBar(this);
      rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
      itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
    } else {
      ThemeUtils.setLightStatusBar(this);
      rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
      itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
    }

    topBar.applyTheme(themeResolved);
    faqItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
    termsItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
    privacyPolicyItem.applyStyle(themeResolved, ResourceUtils.getColor(ColorRes.white));
  }

  @Override
  public void onCommonItemClick(View view) {
    // A view that matches none of the three rows is ignored.
    if (view == null) {
      return;
    }

    if (view == privacyPolicyItem) {
      openPrivacyPage();
    } else if (view == faqItem) {
      openFaqPage();
    } else if (view == termsItem) {
      openTermsPage();
    }
  }

  private void openFaqPage() {
    // The version code is appended as the query value, so a code of 57 gives an address ending in
    // version=57.
    int versionCode = AppVersion.getVersionCode(this);
    String url = "https://www.service.example/custom/html/faq.html?version=" + versionCode;
    String title = ResourceUtils.getString(StringIds.faq);
    openWebPage(url, title);
  }

  private void openPrivacyPage() {
    String url = "https://www.service.example/custom/html/privacy.html";
    String title = ResourceUtils.getString(StringIds.label_privacy_policy);
    openWebPage(url, title);
  }

  private void openTermsPage() {
    String url = "https://www.service.example/custom/html/terms.html";
    String title = ResourceUtils.getString(StringIds.label_terms_of_use);
    openWebPage(url, title);
  }

  @Override
  public void onStart() {
    super.onStart();

    // The isRegistered guard keeps a repeated onStart from registering twice, which EventBus
    // rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters only on destroy, matching the registration made in onStart.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void releaseResources() {
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  }
}
