/*
 * Minimal top-bar screen. initViews looks up the top bar and root layout, and initData creates an
 * PresenterImpl bound to this view. init then wires the top bar listener, pads the root below
 * the status bar and reads the entity id from the launch extras. releaseResources detaches the
 * presenter if one was created.
 */
package co.lorsalin.hookup.module.base.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import co.lorsalin.hookup.base.BaseView;

import app.res.LayoutRes;
import app.res.ResourceIds;

import theme.ThemeUtils;

import app.util.DensityUtils;

import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

public class SimpleActivity extends BaseActivity implements BaseView {

    LinearLayout rootLayout;
    TopBar topBar;
    public PresenterContract presenter;
    /**
     * Read from the "id" extra: -1 when the key is missing, 0 when the intent has no extras at
     * all.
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
        // Needs initViews to have run first, since topBar is dereferenced here and rootLayout in
        // setupStatusBar.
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
