/*
 * Sets up a message screen with a top bar and a root layout, and creates a PresenterImpl
 * that holds this activity as its view. init registers this activity as the top bar listener,
 * reads a long "id" extra into messageId, fits the root layout below the status bar and starts
 * observing online status. The status bar is made translucent with light-mode styling, and
 * releaseResources detaches the presenter.
 */
package co.lorsalin.hookup.module.message.view;

import android.os.BaseBundle;
import android.widget.LinearLayout;

import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.res.LayoutRes;
import app.res.ResourceIds;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import co.lorsalin.hookup.base.BaseView;

import app.util.DensityUtils;

import theme.ThemeUtils;

public class MessageActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    LinearLayout rootLayout;
    public PresenterContract presenter;
    private long messageId;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_message;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        super.onRequestFailed(i, s);
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        rootLayout = findViewById(ResourceIds.layout_root);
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
    public void onLeftClick() {

    }

    @Override
    public void applyThemeMode(int darkMode) {

    }

    @Override
    public void init() {
        //    interaction listener
        topBar.setTopBarListener(this);
        // messageId stays 0 when the intent has no extras and becomes -1 when the extras lack an
        // "id" key.
        readIdFromIntent();
        // rootLayout is only assigned in initViews, so initViews must have run before this or the
        // status bar fitting gets a null view.
        applyStatusBar();
        initEvents();
        observeImOnlineStatus(true);
    }

    private void readIdFromIntent() {

        BaseBundle intent = getIntent().getExtras();

        if (intent != null) {
            messageId = intent.getLong("id", -1);
        }

    }


    private void applyStatusBar() {
        //  status bar
        DensityUtils.applyStatusBarPadding(this, rootLayout);
    }

    private void initEvents() {

    }

    @Override
    public void releaseResources() {
        // presenter is only created in initData, so it is null-checked in case teardown happens
        // without that step.
        if (presenter != null) {
            presenter.detachView();
        }
    }


}
