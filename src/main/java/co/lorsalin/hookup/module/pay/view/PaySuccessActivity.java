/*
 * Shows a payment-success layout whose only behaviour is closing itself when the tv_done view is
 * clicked; the data, theme and release hooks do nothing.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;

import app.res.LayoutRes;
import app.res.ResourceIds;

import co.lorsalin.hookup.base.BaseActivity;

import theme.ThemeUtils;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pay_success;
    }

    @Override
    public void initViews() {
        findViewById(ResourceIds.tv_done).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setLightStatusBar(this);
        setNavigationBarBlack();
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public void releaseResources() {

    }

    private void readExtras(){
        getIntent().getExtras();
    }

    private void initStub(){
    }

    @Override
    public void init() {
        initStub();
        readExtras();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ResourceIds.tv_done) {
            finish();
        }
    }
}
