/*
 * Settings page where the user picks a distance unit and a height unit, each stored as the value
 * "0" or "1" with a label. loadUnits builds both option lists, takes the current units from the
 * intent or from AppGlobal, and snapshots them. setupPickers hands those same LabelBean objects to
 * the pickers, whose selection callbacks change them in place and write AppGlobal at once. When
 * the user leaves through the top bar or back, hasChanged compares against the snapshot and, if
 * anything differs, saveUnits sends the server request and posts a MeasurementUnitChangeEvent.
 */
package co.lorsalin.hookup.module.setting.view;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.MeasurementUnitView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;

import app.util.ResourceUtils;

import theme.ThemeUtils;

public class MeasurementUnitsActivity extends BaseActivity {

    TopBar topBar;
    MeasurementUnitView distanceView;
    MeasurementUnitView heightView;
    LinearLayout itemLayout;
    LinearLayout rootLayout;

    FontSemiBoldTextView heightLabel;
    FontSemiBoldTextView distanceLabel;

    /**
     * Load-time copies. They must be separate objects because the picker callbacks change
     * distanceUnit and heightUnit in place.
     */
    private LabelBean originalDistanceUnit;
    private LabelBean originalHeightUnit;

    private LabelBean distanceUnit;
    private LabelBean heightUnit;
    /**
     * Filled with LabelBean options by loadUnits. Each call appends two more entries, so loadUnits
     * runs only once, from init.
     */
    private ArrayList distanceOptions = new ArrayList<>();
    private ArrayList heightOptions = new ArrayList<>();


    /**
     * Distance is checked first, and a change there skips the height check. A null or empty
     * current value counts as unchanged. Example: the original distance is "0" and the user picks
     * km, so the value becomes "1"; "1" differs from "0", so this returns true.
     */
    private boolean hasChanged() {
        boolean changed = false;
        if (null != originalDistanceUnit && null != distanceUnit) {
            String originalValue = distanceUnit.getValue();
            if (!TextUtils.isEmpty(originalValue)) {
                if (!originalValue.equals(originalDistanceUnit.getValue())) {
                    changed = true;
                }
            }
        }
        if (!changed) {
            if (null != originalHeightUnit && null != heightUnit) {
                String originalValue2 = heightUnit.getValue();
                if (!TextUtils.isEmpty(originalValue2)) {
                    if (!originalValue2.equals(originalHeightUnit.getValue())) {
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    private void loadUnits() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The current units may arrive as parcelables. Missing extras leave them null, and the
            // defaults below fill them.
            distanceUnit = bundle.getParcelable("parcelable_obj");
            heightUnit = bundle.getParcelable("parcelable_obj_2");
        }

        if (null == distanceOptions) {
            distanceOptions = new ArrayList<>();
        }

        // Value "0" is paired with unit_mi and "1" with unit_km. Height uses the same 0/1 pairing
        // with ft and cm, and so do the ints written to AppGlobal and the request.
        LabelBean d1 = new LabelBean();
        d1.setLabel(ResourceUtils.getString(StringIds.unit_mi));
        d1.setValue(String.valueOf(0));

        LabelBean d2 = new LabelBean();
        d2.setLabel(ResourceUtils.getString(StringIds.unit_km));
        d2.setValue(String.valueOf(1));

        distanceOptions.add(d1);
        distanceOptions.add(d2);

        if (null == heightOptions) {
            heightOptions = new ArrayList<>();
        }
        LabelBean h1 = new LabelBean();
        h1.setLabel(ResourceUtils.getString(StringIds.unit_ft));
        h1.setValue(String.valueOf(0));

        LabelBean h2 = new LabelBean();
        h2.setLabel(ResourceUtils.getString(StringIds.unit_cm));
        h2.setValue(String.valueOf(1));

        heightOptions.add(h1);
        heightOptions.add(h2);

        // With no extra, the default follows AppGlobal.isDistanceMiles(): true picks value 0 with the
        // unit_mi label, and false picks value 1 with the unit_km label.
        if (null == distanceUnit) {
            distanceUnit = new LabelBean();
            if (AppGlobal.isDistanceMiles()) {
                distanceUnit.setLabel(ResourceUtils.getString(StringIds.unit_mi));
                distanceUnit.setValue(String.valueOf(0));
            } else {
                distanceUnit.setLabel(ResourceUtils.getString(StringIds.unit_km));
                distanceUnit.setValue(String.valueOf(1));
            }
        }
        // The height default follows AppGlobal.isHeightInFeet(): true gives value 0 (unit_ft) and
        // false gives value 1 (unit_cm).
        if (null == heightUnit) {
            heightUnit = new LabelBean();
            if (AppGlobal.isHeightInFeet()) {
                heightUnit.setLabel(ResourceUtils.getString(StringIds.unit_ft));
                heightUnit.setValue(String.valueOf(0));
            } else {
                heightUnit.setLabel(ResourceUtils.getString(StringIds.unit_cm));
                heightUnit.setValue(String.valueOf(1));
            }
        }

        // Both units are non-null by this point. The snapshot copies label and value so that later
        // in-place edits remain detectable.
        if (null != distanceUnit) {
            originalDistanceUnit = new LabelBean();
            originalDistanceUnit.setLabel(distanceUnit.getLabel());
            originalDistanceUnit.setValue(distanceUnit.getValue());
        }
        if (null != heightUnit) {
            originalHeightUnit = new LabelBean();
            originalHeightUnit.setLabel(heightUnit.getLabel());
            originalHeightUnit.setValue(heightUnit.getValue());
        }
    }

    private void setupPickers() {
        // The picker receives the live distanceUnit object as its current selection.
        distanceView.setData(distanceOptions, distanceUnit);
        distanceView.setOnMeasurementUnitViewClickListener(new MeasurementUnitView.OnUnitSelectedListener() {
            @Override
            public void onUnitSelected(LabelBean bean) {
                if (null != bean) {
                    String value = bean.getValue();
                    int valInt = 0;
                    // Only "1" maps to 1; any other value, null included, becomes 0.
                    if ("1".equals(value)) {
                        valInt = 1;
                    }
                    distanceUnit.setValue(value);
                    // AppGlobal changes as soon as a unit is selected. Leaving the page later only
                    // decides whether the server is told.
                    AppGlobal.setDistanceUnitType(valInt);
                }
            }
        });
        heightView.setData(heightOptions, heightUnit);
        heightView.setOnMeasurementUnitViewClickListener(new MeasurementUnitView.OnUnitSelectedListener() {
            @Override
            public void onUnitSelected(LabelBean bean) {
                if (null != bean) {
                    String value = bean.getValue();
                    int valInt = 0;
                    if ("1".equals(value)) {
                        valInt = 1;
                    }
                    heightUnit.setValue(value);
                    AppGlobal.setHeightUnitType(valInt);
                }
            }
        });
    }


    /**
     * Builds one request carrying both units. "0" maps to 0, any other non-empty value maps to 1,
     * and an empty value leaves that field unset. The change event is posted right after the
     * request is started, without waiting for its result. An exception stops the remaining steps
     * and is only printed.
     */
    private void saveUnits() {
        try {
            ModifyUserConfigRequest request = new ModifyUserConfigRequest();
            String height = heightUnit.getValue();
            if (!TextUtils.isEmpty(height)) {
                if ("0".equals(height)) {
                    request.setHeightUnit(0);
                } else {
                    request.setHeightUnit(1);
                }
            }
            String dis = distanceUnit.getValue();
            if (!TextUtils.isEmpty(dis)) {
                if ("0".equals(dis)) {
                    request.setDistanceUnit(0);
                } else {
                    request.setDistanceUnit(1);
                }
            }

            FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
            MeasurementUnitChangeEvent changeEvent = new MeasurementUnitChangeEvent();
            //发送Event！
            EventBus.getDefault().post(changeEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view resource layout ID.
     *
     * @return the resource layout ID
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_measure_unit;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMessage) {
        super.onRequestFailed(requestCode, errorMessage);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        distanceView = (MeasurementUnitView) findViewById(ResourceIds.measurement_unit_dis);
        heightView = (MeasurementUnitView) findViewById(ResourceIds.measurement_unit_height);
        itemLayout = (LinearLayout) findViewById(ResourceIds.layout_item);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        heightLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_height);
        distanceLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_dis);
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
    public void onLeftClick() {
        // Saving runs before super.onLeftClick so it happens before the page leaves.
        if (hasChanged()) {
            saveUnits();
        }
        super.onLeftClick();
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 is dark and anything else light. The top bar and both pickers receive the same
        // mode through their own methods.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            distanceLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            heightLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            distanceLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            heightLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        topBar.applyTheme(themeMode);
        distanceView.setThemeMode(themeMode);
        heightView.setThemeMode(themeMode);
    }

    @Override
    public void init() {
        // Order matters: the option lists and snapshots must exist before setupPickers hands them
        // to the views, and theming needs the views bound in initViews.
        topBar.setTopBarListener(this);
        loadUnits();
        setupPickers();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }


    @Override
    public void onBackPressed() {
        // Back always leaves the page; when there are changes, saving runs first.
        if (hasChanged()) {
            saveUnits();
        }
        super.onBackPressed();
    }
}
