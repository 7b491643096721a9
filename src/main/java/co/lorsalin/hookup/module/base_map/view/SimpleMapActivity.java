/*
 * Minimal top-bar screen backed by a PresenterImpl. initViews finds the top bar and root layout,
 * and initData binds the presenter to this view. init wires the top bar listener, pads the root
 * under the status bar and reads the entity id from the extras. releaseResources detaches the
 * presenter when it exists.
 */
package co.lorsalin.hookup.module.base_map.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;

import theme.ThemeUtils;

import app.util.DensityUtils;

import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import co.lorsalin.hookup.base.BaseView;

public class SimpleMapActivity extends BaseActivity implements BaseView {

    LinearLayout rootLayout;
    TopBar topBar;
    public PresenterContract presenter;
    /**
     * Taken from the "id" extra: -1 if that key is absent, 0 if the intent carries no extras.
     */
    private long entityId;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_base;
    }

    @Override
    public void onRequestFailed(int action, String reason) {
        super.onRequestFailed(action, reason);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public void init() {
        // Relies on initViews having set topBar and rootLayout, since both are dereferenced here
        // and in setupStatusBar.
        topBar.setTopBarListener(this);
        setupStatusBar();
        readIdFromIntent();
        onPostInit();
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void onPostInit() {

    }

    private void readIdFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.entityId = bundle.getLong("id", -1L);
        }
    }

    private void setupStatusBar() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
    }
}
