/*
 * Lets the user choose a light, dark or automatic theme from a three-row list and applies the
 * choice at once. The caller's current LabelBean arrives in the intent and decides which row
 * starts selected. Each tap saves the new mode in AppGlobal, re-themes this screen and posts a
 * ThemeChangeEvent. Leaving by the top bar or the back button always returns result code 1000 with
 * the last selected bean. init must build the adapter in initList before readIntentExtras fills
 * the list, because refreshAdapter needs both the items and the adapter.
 */
package co.lorsalin.hookup.module.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;

import co.lorsalin.hookup.base.BaseView;

import listener.OnReasonSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import theme.ThemeUtils;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

public class SettingAppearanceItemEditActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    LinearLayout rootLayout;
    RecyclerView recyclerView;

    /**
     * The list the adapter was built with; refreshAdapter clears and refills this same instance so
     * the adapter sees the new rows.
     */
    private List items;
    private ProfileItemEditListAdapter adapter;

    public PresenterContract presenter;
    /**
     * Starts as the caller's bean and is replaced on each tap; if there were no extras and no tap,
     * the result carries null.
     */
    private LabelBean selectedBean;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_setting_appearance_item_edit;
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        rootLayout = findViewById(ResourceIds.layout_root);
        recyclerView = findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);

        // initList must run first: readIntentExtras ends in refreshAdapter, which uses the adapter
        // and items created there.
        initList();
        readIntentExtras();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedBean = extras.getParcelable("parcelable_obj");
        }

        buildThemeOptions();
    }

    /**
     * Any exception here is caught and only printed, so a failed re-theme leaves the screen as it
     * was.
     */
    @Override
    public void applyThemeMode(int themeResolved) {
        try {
            if (themeResolved == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            }
            topBar.applyTheme(themeResolved);

            // Rebinds the visible rows after the colours change.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initList() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);

        if (items == null) {
            items = new ArrayList();
        }
        adapter = new ProfileItemEditListAdapter(this, items);
        adapter.setListener(new OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(LabelBean selectedBean) {
                // The tapped bean is stored even when null, but the theme is changed only for a
                // non-null bean.
                SettingAppearanceItemEditActivity.this.selectedBean = selectedBean;
                if (selectedBean != null) {
                    String value = selectedBean.getValue();
                    setThemeMode(value);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showThemeList(List items) {
        recyclerView.setVisibility(View.VISIBLE);
        refreshAdapter(items);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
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

    private void saveAndFinish() {
        // The result is set before finish so it reaches the caller.
        hideSoftKeyboard();
        putResult();
        finish();
    }

    private void putResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("parcelable_obj", selectedBean);

        // Result 1000 is sent even when the user never changed the selection.
        setResult(1000, resultIntent);
    }

    /**
     * Ignores an empty value. A value that is not a number throws NumberFormatException, which is
     * caught, so nothing is saved. For "2" it stores mode 2, re-themes using AppGlobal's resolved
     * mode, and posts an event of type 2.
     */
    private void setThemeMode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                int themeMode = Integer.parseInt(value);
                Logger.log("okhttp", "setThemeMode=" + themeMode);
                AppGlobal.setThemeModeValue(themeMode);
                applyThemeMode(AppGlobal.getThemeModeResolved());
                ThemeChangeEvent event = new ThemeChangeEvent();
                event.setType(themeMode);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values "0", "1" and "2" match SettingActivity.getThemeLabelBean, so the bean sent back maps
     * to the same label there.
     */
    private void buildThemeOptions() {
        List items = new ArrayList();
        LabelBean bean = new LabelBean();
        bean.setLabel(ResourceUtils.getString(StringIds.light));
        bean.setValue("0");
        LabelBean bean1 = new LabelBean();
        bean1.setLabel(ResourceUtils.getString(StringIds.dark));
        bean1.setValue("1");
        LabelBean bean2 = new LabelBean();
        bean2.setLabel(ResourceUtils.getString(StringIds.automatic));
        bean2.setValue("2");
        items.add(bean);
        items.add(bean1);
        items.add(bean2);

        showThemeList(items);
    }

    /**
     * A null list leaves everything unchanged. Otherwise it selects the first row whose value
     * equals the selected bean's value; a caller bean with value "1" selects position 1. With no
     * match, or no selected bean, the adapter's selection is not touched.
     */
    private void refreshAdapter(List items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);

        // setDefaultSelected
        if (selectedBean != null) {
            String value = selectedBean.getValue();
            if (!TextUtils.isEmpty(value)) {
                int position = 0;
                for (Object object1 : this.items) {
                    LabelBean bean = (LabelBean) object1;
                    boolean isTheSame = bean != null && value.equals(bean.getValue());
                    if (isTheSame) {
                        adapter.setSelectedPosition(position);
                        break;
                    }
                    position++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back saves the result too, so it returns 1000 just like the top bar's left button.
        saveAndFinish();
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
