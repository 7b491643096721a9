/*
 * Shows a single-choice list of privacy options for one of four settings picked by the "edit_type"
 * extra, and hands the chosen LabelBean back to the caller when the screen closes. init wires the
 * top bar, builds an empty adapter, then reads the intent, which fills the list through loadItems,
 * showItems, refreshItems and selectCurrentItem. A pick that needs payment opens the pay screen
 * and raises pendingNavigation; onResume then puts the original choice back if the user is still
 * not premium-or-male. Back and the left top-bar button both leave through saveAndExit, which sets
 * result 1000 with currentLabel.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.base.BaseView;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

import listener.OnReasonSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SettingPrivacyItemEditActivity extends BaseActivity implements BaseView {

    TopBar topBar;

    FontSemiBoldTextView titleView;

    LinearLayout rootLayout;

    RecyclerView recyclerView;

    /**
     * Built once in setupList over the same items list, so later changes to items show up after a
     * notify without rebinding the adapter.
     */
    private ProfileItemEditListAdapter adapter;
    /**
     * Stays -1 when the bundle lacks "edit_type", which closes the screen; with no extras at all
     * it keeps its default 0 and the screen runs as type 0.
     */
    private int editType;
    /**
     * Shared with the adapter; refreshItems clears and refills this exact list, so it must never
     * be replaced by another instance.
     */
    private List items;
    public PresenterContract presenter;
    /**
     * The selection passed in by the caller; it is what onResume restores when the pay screen did
     * not unlock the chosen option.
     */
    private LabelBean originalLabel;
    /**
     * The value returned on exit; it is set on every pick, including the ones that open the pay
     * screen.
     */
    private LabelBean currentLabel;
    /**
     * True from opening the pay screen until the next onResume; while set, further restricted
     * picks do nothing, so a double tap opens only one pay screen.
     */
    private boolean pendingNavigation = false;
    private String data;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_privacy_item_edit;
    }


    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        titleView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_setting_title);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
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

    /**
     * Used by both back paths, so the result is always set before finish.
     */
    private void saveAndExit() {
        hideSoftKeyboard();
        setResultData();
        finish();
    }

    @Override
    public void onLeftClick() {
        saveAndExit();
    }

    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
        topBar.applyTheme(mode);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        // Must come before readIntent, because loadItems ends in refreshItems and
        // selectCurrentItem, which use items and adapter.
        setupList();
        readIntent();
        // finish only schedules the close, so this still runs when readIntent has rejected the
        // edit type.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            editType = bundle.getInt("edit_type", -1);
            currentLabel = bundle.getParcelable("parcelable_obj");
            data = bundle.getString("data", "");
        }
        if (editType < 0) {
            Logger.log("编辑类型异常！！！");
            finish();
            return;
        }
        // The same object reference as currentLabel, which keeps the incoming choice even after
        // currentLabel is reassigned.
        originalLabel = currentLabel;
        loadItems();
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the return from the pay screen; the flag is cleared first so a later resume does
        // not revert again.
        if (pendingNavigation) {
            pendingNavigation = false;
            // Still not premium-or-male means the paid option was not unlocked, so both the
            // highlighted row and the returned value go back to the original.
            if (!AppGlobal.isLevelOneOrFemale()) {
                selectCurrentItem(originalLabel);
                currentLabel = originalLabel;
            }
        }
    }

    /**
     * Finds the first row whose value string equals bean's value and marks it selected; with a
     * null bean, an empty value or no match, the adapter keeps its previous selected position. For
     * type 0 the rows hold "0", "1", "2", so a bean with value "1" selects position 1. The notify
     * always runs.
     */
    private void selectCurrentItem(LabelBean bean) {
        if (bean != null) {
            String val = bean.getValue();
            if (!TextUtils.isEmpty(val)) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object o = items.get(i);
                    if (o != null) {
                        // Every entry comes from loadItems, which only adds LabelBean objects.
                        LabelBean labelBean = (LabelBean) o;
                        if (val.equals(labelBean.getValue())) {
                            adapter.setSelectedPosition(i);
                            break;
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        // Pads the root layout by the status bar height, since applyFullscreen draws the screen
        // under it.
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new ProfileItemEditListAdapter(this, items);
        adapter.setShowPlusIcon(true);
        adapter.setListener(new OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(LabelBean bean) {
                // Premium-or-male users may pick anything, and anyone may pick a row with value
                // "0"; these picks are only recorded.
                if (AppGlobal.isLevelOneOrFemale() || (bean != null && "0".equals(bean.getValue()))) {
                    currentLabel = bean;
                    return;
                }
                if (pendingNavigation) {
                    return;
                }
                pendingNavigation = true;
                // Request code depends on the edit type
                int requestCode = 19;
                switch (editType) {
                    case 0:
                        requestCode = 19;
                        break;
                    case 1:
                        requestCode = 20;
                        break;
                    case 3:
                        requestCode = 23;
                        break;
                    case 2:
                        requestCode = 21;
                        break;
                }
                openPay(requestCode);
                // Recorded after opening payment so that saveAndExit returns it if the user comes
                // back upgraded, while onResume undoes it otherwise.
                currentLabel = bean;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showItems(List labels) {
        recyclerView.setVisibility(View.VISIBLE);
        refreshItems(labels);
    }

    /**
     * Type 2 sets no description, so desc stays empty and the subtitle is hidden; an unknown type
     * leaves both texts empty.
     */
    private void setupTitles(int editType) {
        String title = "";
        String desc = "";
        switch (editType) {
            case 0:
                title = ResourceUtils.getString(StringIds.age);
                desc = ResourceUtils.getString(StringIds.privacy_age_title);
                break;
            case 1:
                title = ResourceUtils.getString(StringIds.label_online_status);
                desc = ResourceUtils.getString(StringIds.privacy_online_status_title);
                break;
            case 3:
                title = ResourceUtils.getString(StringIds.distances);
                desc = ResourceUtils.getString(StringIds.privacy_distance_title);
                break;
            case 2:
                title = ResourceUtils.getString(StringIds.privacy_profile_title);
                titleView.setVisibility(View.GONE); //隐藏子标题
                break;
        }
        titleView.setText(desc);
        topBar.setTitle(title);
    }

    private void setResultData() {
        Intent intent = new Intent();
        // Uses the same key the caller passed the original under; the extra is null when nothing
        // was passed and nothing was picked.
        intent.putExtra("parcelable_obj", currentLabel);
        setResult(1000, intent);
    }

    /**
     * Builds the option list for the current edit type.
     */
    private void loadItems() {
        // Builds five candidate rows and gives each type three of them, always with values "0",
        // "1", "2" in that order, so a row's position equals its numeric value. Types 0, 1 and 3
        // share the same labels; type 2 uses different labels for "0" and "1".
        setupTitles(editType);
        List dataList = new ArrayList();
        LabelBean labelBean0 = new LabelBean();
        labelBean0.setLabel(ResourceUtils.getString(StringIds.privacy_item_always_visible));
        labelBean0.setValue("0");
        LabelBean labelBean1 = new LabelBean();
        labelBean1.setLabel(ResourceUtils.getString(StringIds.privacy_item_everyone));
        labelBean1.setValue("0");
        LabelBean labelBean2 = new LabelBean();
        labelBean2.setLabel(ResourceUtils.getString(StringIds.privacy_item_matches));
        labelBean2.setValue("1");
        LabelBean labelBean3 = new LabelBean();
        labelBean3.setLabel(ResourceUtils.getString(StringIds.privacy_item_verified_users));
        labelBean3.setValue("1");
        LabelBean labelBean4 = new LabelBean();
        labelBean4.setLabel(ResourceUtils.getString(StringIds.privacy_item_only_me));
        labelBean4.setValue("2");
        switch (editType) {
            case 0:
            case 1:
                dataList.add(labelBean0);
                dataList.add(labelBean2);
                dataList.add(labelBean4);
                break;
            case 2:
                dataList.add(labelBean1);
                dataList.add(labelBean3);
                dataList.add(labelBean4);
                break;
            case 3:
                dataList.add(labelBean0);
                dataList.add(labelBean2);
                dataList.add(labelBean4);
                break;
        }
        showItems(dataList);
    }


    /**
     * A null list leaves the current rows and selection untouched; otherwise the rows are replaced
     * and currentLabel is highlighted again.
     */
    private void refreshItems(List labels) {
        if (labels != null) {
            items.clear();
            items.addAll(labels);
            selectCurrentItem(currentLabel);
        }
    }


    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
