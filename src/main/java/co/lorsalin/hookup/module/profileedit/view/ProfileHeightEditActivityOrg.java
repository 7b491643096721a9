/*
 * Runs the same height-editing flow with a two-wheel feet/inches picker that works in text labels
 * rather than numbers. The stored height in inches is split into a feet label and an inch label
 * for the picker. Each selection is joined back into a string such as 5'10" and parsed into inches
 * by MeasureUtils. init reads the extras, sets up the picker and applies the theme. Back press or
 * the left top bar button always returns result code 1000, with the inches value as a string,
 * before finishing.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.picker.height.HeightPicker;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

public class ProfileHeightEditActivityOrg extends BaseActivity implements BaseView {

    TopBar topBar;
    HeightPicker heightPicker;
    FrameLayout rootLayout;

    /**
     * Total height in inches. A value of 0 or less means no height is set yet, and both wheels
     * then show "-".
     */
    private int selectedInches;
    private LabelBean label;
    private int editType;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_profile_height_edit_org;
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, editType keeps its default of 0 and selectedInches stays 0, so the
        // wheels start at "-".
        if (extras != null) {
            //获取编辑类型
            editType = extras.getInt("edit_type", -1);
            label = extras.getParcelable("parcelable_obj");
            selectedInches = extras.getInt("data", 0);
        }
        // A missing edit type ends the screen. finish does not leave init, so the picker is still
        // set up and themed.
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
        heightPicker = (HeightPicker) findViewById(ResourceIds.picker_height);
        rootLayout = (FrameLayout) findViewById(ResourceIds.layout_root);
    }

    private void setupPicker() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        heightPicker.setOnHeightSelectedListener(new HeightPicker.OnHeightSelectedListener() {
            @Override
            public void onHeightSelected(String ft, String in) {
                // A selection with an empty wheel is ignored, and selectedInches keeps its
                // previous value.
                if (!TextUtils.isEmpty(ft) && !TextUtils.isEmpty(in)) {
                    String height = "";
                    // "-" is the unset label passed to setHeight. Mapping it to 0' here, and to 0"
                    // below, means a half-set height still forms a full string: ft "5'" with in
                    // "-" becomes 5'0".
                    if ("-".equals(ft)) {
                        ft = "0'";
                    }
                    height += ft;
                    if ("-".equals(in)) {
                        in = "0\"";
                    }
                    height+=in;
                    // The joined string is converted to inches by
                    // MeasureUtils.parseHeightToInches, and that result is what gets returned.
                    selectedInches = MeasureUtils.parseHeightToInches(height);
                    Logger.log("[Height]" +
                            "heightStr="+height+
                            ",inch=" + selectedInches);
                }
            }
        });
        // showHeight runs after the listener is attached, so the starting labels are set on the
        // picker the same way later selections are.
        showHeight();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The inches are sent as a string, e.g. 70 becomes "70". 0 is sent as well when nothing
        // was ever chosen.
        intent.putExtra("data", "" + selectedInches);
        setResult(1000, intent);
    }

    private void showHeight() {
        if (selectedInches>0) {
            // Integer division and remainder split the inches into feet and leftover inches: 70
            // gives 5 and 10, shown as 5' and 10".
            int ft = selectedInches/12;
            int in = selectedInches%12;
            heightPicker.setHeight(""+ft+"'",
                    ""+in+"\"");
        } else {
            // No stored height, so both wheels show the unset "-" label.
            heightPicker.setHeight("-", "-");
        }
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
        // The theme is applied last, so heightPicker.applyTheme styles the picker after its height
        // is set.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // Back press saves rather than cancels, so the current height is always returned.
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
