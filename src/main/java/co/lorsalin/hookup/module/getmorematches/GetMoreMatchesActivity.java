/*
 * Shows a themed screen that asks the user for a review. Tapping the review button opens the Play
 * Store through AppHelper, records in AppGlobal that rating and review is done, and closes the
 * screen. init calls applyThemeMode, which writes to the view fields, so initViews must have bound
 * them first.
 */
package co.lorsalin.hookup.module.getmorematches;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.AppHelper;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import theme.ThemeUtils;

public class GetMoreMatchesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Takes the resolved theme mode in applyThemeMode and is given this activity as its listener
     * in init.
     */
    TopBar topBar;

    RelativeLayout rootLayout;
    ImageView illustrationView;
    FontBoldTextView2 titleView;
    FontMediueTextView2 infoView;
    FontSemiBoldTextView reviewButton;
    FrameLayout bottomLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_get_more_matches;
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        illustrationView = findViewById(ResourceIds.iv_illustration_review);
        titleView = findViewById(ResourceIds.tv_title);
        reviewButton = findViewById(ResourceIds.tv_review);
        rootLayout = findViewById(ResourceIds.layout_root);
        infoView = findViewById(ResourceIds.tv_info);
        bottomLayout = findViewById(ResourceIds.layout_bottom);
        reviewButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * Any mode other than 1 takes the light branch. The top bar is themed after either branch, so
     * it always matches the mode passed in.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        // 1: dark theme
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            reviewButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            illustrationView.setImageResource(DrawableIds.illustration_review_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            reviewButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            illustrationView.setImageResource(DrawableIds.illustration_review);
        }
        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onClick(View v) {
        // Only the review button is given this listener in initViews, so other ids fall through
        // and do nothing.
        int id = v.getId();
        if (id == ResourceIds.tv_review) {
            onReviewClicked();
        }
    }

    /**
     * The review flag is set right after the store is opened, whether or not the user actually
     * leaves a review, and finish then removes this screen from the back stack.
     */
    private void onReviewClicked() {
        AppHelper.openPlayStore(this);
        AppGlobal.setRateAndReviewDone(true);
        finish();
    }

    /**
     * Only defers to BaseActivity; view binding and theming happen in the initViews and init
     * overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void releaseResources() {

    }
}
