/*
 * Confirmation page shown after a report. It themes a title, an info text and a "got it" button,
 * and closes when that button is tapped. init themes the views bound in initViews after the extras
 * step, and the page stays registered on the default EventBus from onStart until onDestroy.
 */
package co.lorsalin.hookup.module.report.view;

import org.greenrobot.eventbus.EventBus;

import android.view.View;
import android.widget.LinearLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.ResourceUtils;

import theme.ThemeUtils;

public class ReportSuccessActivity extends BaseActivity implements View.OnClickListener {

    FontBoldTextView2 titleView;
    FontSemiBoldTextView gotItButton;
    LinearLayout rootLayout;
    FontRegularTextView infoView;

    private void readExtras() {
        getIntent().getExtras();
    }

    private void prepareContent() {

    }

    /**
     * Returns the view resource layout ID.
     *
     * @return the resource layout ID
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_report_success;
    }

    @Override
    public void initViews() {
        titleView = (FontBoldTextView2) findViewById(ResourceIds.tv_title);
        gotItButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_got_it);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        infoView = (FontRegularTextView) findViewById(ResourceIds.tv_info);
        gotItButton.setOnClickListener(this);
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
    public void applyThemeMode(int themeMode) {
        // Mode 1 is dark and any other value light. The info text is white in dark mode but the
        // muted color_bd in light mode, while the title flips between white and black.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            gotItButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            gotItButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        readExtras();
        prepareContent();
        // Theming runs last: it needs the views bound in initViews, and it overrides the light
        // status bar set in applyFullscreen.
        applyThemeMode(AppGlobal.getThemeModeResolved());

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the got-it button has this listener, so any other id is ignored.
        if (viewId == ResourceIds.tv_got_it) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the matching guard in onStart, this keeps register and unregister paired across
        // repeated starts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
