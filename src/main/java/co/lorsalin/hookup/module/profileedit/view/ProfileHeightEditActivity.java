/*
 * Lets the user pick a height with a single picker and returns it to the caller in inches. init
 * reads the edit type and the starting height in inches from the intent extras, sets the picker to
 * that value and applies the resolved theme. Each picker selection updates selectedInches and
 * selectedCm. Leaving through the top bar's left button or the back key always returns result code
 * 1000, with the inches value as a string under "data", before finishing.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.picker.height.HeightSinglePicker;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

public class ProfileHeightEditActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    HeightSinglePicker heightPicker;
    FrameLayout rootLayout;

    /**
     * The value that is returned to the caller. It starts from the "data" extra (0 if absent) and
     * is overwritten by each picker selection.
     */
    private int selectedInches;
    private int selectedCm;
    private LabelBean label;
    private int editType;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_profile_height_edit;
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // When there are no extras, editType stays at its default of 0 and the check below passes,
        // so the screen opens with a height of 0.
        if (extras != null) {
            //获取编辑类型
            editType = extras.getInt("edit_type", -1);
            label = extras.getParcelable("parcelable_obj");
            selectedInches = extras.getInt("data", 0);
        }
        // A missing "edit_type" extra yields -1 and finishes the screen. finish does not leave
        // init, so picker setup and theming still run afterwards.
        if (editType<0) {
            Logger.log("编辑类型异常！！！");
            finish();
        }
    }

    private void saveAndFinish() {
        hideSoftKeyboard();
        returnResult();
        finish();
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        heightPicker = (HeightSinglePicker) findViewById(ResourceIds.picker_height);
        rootLayout = (FrameLayout) findViewById(ResourceIds.layout_root);
    }

    private void setupPicker() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        // initPicker runs before setSelectedValue, so the stored height is selected on a picker
        // that is already initialised.
        heightPicker.initPicker();
        heightPicker.setOnHeightSingleSelectedListener(new HeightSinglePicker.OnHeightSingleSelectedListener() {
            @Override
            public void onHeightSingleSelected(int inch, int cm) {
                selectedInches = inch;
                selectedCm = cm;
                Logger.log("[Height]", "height inch=" + selectedInches + ",mCM=" + selectedCm);
            }
        });
        showSelectedValue();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Only inches go back, as a string: 70 becomes "70". selectedCm is not included in the
        // result.
        intent.putExtra("data", "" + selectedInches);
        setResult(1000, intent);
    }

    private void showSelectedValue() {
        heightPicker.setSelectedValue(selectedInches);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void onRequestFailed(int requestType, String ret) {
        super.onRequestFailed(requestType, ret);

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        saveAndFinish();
    }

    @Override
    public void applyThemeMode(int themeModeResolved) {
        // Mode 1 selects the dark status bar and background; every other value uses the light
        // ones.
        if (themeModeResolved == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
        }else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
        }
        topBar.applyTheme(themeModeResolved);
        heightPicker.applyTheme(themeModeResolved);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readExtras();
        setupPicker();
        // The theme is applied last, after setupPicker, so heightPicker.applyTheme styles a picker
        // that is already initialised.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // Back press saves rather than cancels, so the current selection is always returned.
        saveAndFinish();
    }

    @Override
    public void releaseResources() {
        if (presenter!=null) {
            presenter.detachView();
        }
    }

    public PresenterContract presenter;
}
