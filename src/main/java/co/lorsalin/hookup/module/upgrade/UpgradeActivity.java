/*
 * Shows an app-upgrade prompt built from a GetUpgradeInfoResponse passed in the launching intent's
 * extras, and lets the user either open the download link or put the upgrade off. init runs
 * loadUpgradeInfo before applyThemeMode, so the views found in initViews must already exist when
 * init is called. A forced upgrade hides the remind-later option and calls setDoubleBackExit(true).
 * Otherwise remind-later opens an UpgradeDialog whose ignore and tomorrow choices store a skip
 * marker in AppGlobal and then leave through goToNextPage. The upgrade button never closes the
 * screen itself; it only hands off to the store or market link.
 */
package co.lorsalin.hookup.module.upgrade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.DrawableIds;
import app.res.ResourceIds;

import app.dialog.UpgradeDialog;

import app.util.AppHelper;
import app.util.AppVersion;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import theme.ThemeUtils;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view references below are filled by initViews and stay null until it runs;
     * loadUpgradeInfo and applyThemeMode both dereference them.
     */
    RelativeLayout rootLayout;

    FontBoldTextView2 titleDiscoverView;
    FontSemiBoldTextView upgradeButton;
    FontMediueTextView2 tipText;
    FontSemiBoldTextView remindLaterView;
    FontBoldTextView2 titleVersionView;
    /**
     * 是否强制更新
     */
    private boolean forced;
    /**
     * 升级文案
     */
    private String updateNote;

    /**
     * 升级地址
     */
    private String downloadLink;
    /**
     * 稍后提醒弹出框
     */
    private UpgradeDialog upgradeDialog;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_upgrade;
    }

    @Override
    public void initViews() {
        titleDiscoverView = (FontBoldTextView2) findViewById(ResourceIds.tv_title_discover);
        upgradeButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_upgrade);
        tipText = (FontMediueTextView2) findViewById(ResourceIds.tv_tip);
        remindLaterView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_remind_me_later);
        titleVersionView = (FontBoldTextView2) findViewById(ResourceIds.tv_title_version);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        upgradeButton.setOnClickListener(this);
        remindLaterView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * upgradeDialog is null until loadUpgradeInfo builds it, and stays null when that method
     * returned early on a missing response.
     */
    private void showDialog(){
        if (upgradeDialog != null) {
            upgradeDialog.show();
        }
    }

    @Override
    protected void applyFullscreen() {
        // Starts in light status-bar mode; applyThemeMode may switch it to dark right after.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * 根据模式修改样式
     *
     * @param resolved
     */
    @Override
    public void applyThemeMode(int resolved) {
        // Any exception while loading colours or drawables is printed and swallowed, so a failure
        // part-way leaves the views styled only up to that point.
        try {
            // A resolved value of 1 selects the dark palette; every other value, including 0 or
            // any unknown code, falls to the light one.
            if (resolved == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                titleDiscoverView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                titleVersionView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                upgradeButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
                remindLaterView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                titleDiscoverView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                titleVersionView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                upgradeButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
                remindLaterView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initPlaceholder() {
    }

    @Override
    public void init() {
        // Order matters: loadUpgradeInfo may finish the activity and sets remind-later visibility
        // before the theme colours are applied.
        initPlaceholder();
        loadUpgradeInfo();//控制按钮是否显示
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    /**
     * 加载版本升级信息
     */
    private void loadUpgradeInfo() {
        // With no extras at all, forced stays false and updateNote and downloadLink stay null, so
        // the screen still shows with remind-later visible and the layout's own tip text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            GetUpgradeInfoResponse response = extras.getParcelable("parcelable_obj");
            if (response == null) {
                Logger.log("版本升级信息为null！！！！");
                finish();
                return;
            }
            // Only the exact string "1" counts as forced: "1" gives true, while "0", "true" or
            // null give false, since equals with a null argument returns false.
            forced = String.valueOf(1).equals(response.getForced());//是否强制更新
            updateNote = response.getUpdate_note();//文案
            downloadLink = response.getDl_link();//跳转地址
        }
        if (forced) {
            remindLaterView.setVisibility(View.GONE);
            setDoubleBackExit(true);
        } else {
            remindLaterView.setVisibility(View.VISIBLE);
        }
        // A null or empty note keeps whatever text the layout gives tipText.
        if (!TextUtils.isEmpty(updateNote)) {
            tipText.setText(updateNote);
        }
        // The dialog is only built here, not shown; showDialog shows it when remind-later is
        // tapped.
        upgradeDialog = new UpgradeDialog(this, new UpgradeDialog.UpgradeListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onIgnore() {
                // Records the installed build version as ignored, then leaves the screen.
                AppGlobal.setUpgradeIgnoreBuildVersion(AppVersion.getVersionCode(UpgradeActivity.this));
                goToNextPage();
            }

            @Override
            public void onTomorrow() {
                // The expiry is DateUtils.getServerTime() plus 86400 (24 * 3600).
                AppGlobal.setUpgradeIgnoreExpireTime(DateUtils.getServerTime() + 24 * 3600);
                goToNextPage();
            }
        });
    }

    /**
     * 升级完成下一步
     */
    private void goToNextPage() {
        if (isUnderReview()) {  //当前是审核状态
            openActivity(WaitForCheckActivity.class);
        } else {
            openActivity(MainActivity.class);
        }
        // finish runs after either openActivity, so this screen is removed in both branches.
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_upgrade) {
            openDownloadLink();
        } else if (id == ResourceIds.tv_remind_me_later) {
            showDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 打开升级地址
     */
    private void openDownloadLink() {
        // A null or empty downloadLink, which includes the no-extras case, falls back to
        // openPlayStore; a non-empty one goes to openMarketLink. The activity stays open either
        // way.
        if (TextUtils.isEmpty(downloadLink)) {
            AppHelper.openPlayStore(this);
        } else {
            AppHelper.openUrl(this, downloadLink);
        }
    }


    @Override
    public void releaseResources() {

    }


}
