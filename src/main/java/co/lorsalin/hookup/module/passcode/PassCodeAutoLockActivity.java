/*
 * Lets the user pick an in-app auto-lock option and returns the choice to the caller. init reads
 * the current "type" extra, fills the RecyclerView with five options valued "1" to "5",
 * pre-selects the matching row and applies the theme. Selecting a row updates lockType through the
 * adapter listener. The top bar's left button and onBackPressed both go through finishWithResult,
 * which always returns RESULT_OK with the current lockType under "type". onResume and onDestroy
 * toggle the inherited passCodeLocked flag.
 */
package co.lorsalin.hookup.module.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.DensityUtils;
import app.util.ResourceUtils;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

import listener.OnReasonSelectedListener;

/**
 * 设置应用内自动锁定
 */

public class PassCodeAutoLockActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    LinearLayout rootLayout;
    RecyclerView recyclerView;

    /**
     * The adapter is built on this instance, so updateLabelList refills it in place rather than
     * replacing it.
     */
    private List labelList;
    private ProfileItemEditListAdapter adapter;
    public PresenterContract presenter;
    private LabelBean selectedLabel;
    /**
     * Option value as an int: 0 to 5 for the built options, -1 when the extra is absent, and 0
     * when the intent has no extras at all.
     */
    private int lockType;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_pass_code_auto_lock;
    }

    @Override
    public void onRequestFailed(int which, String message) {
        super.onRequestFailed(which, message);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        // releaseResources detaches this presenter when it is non-null.
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        finishWithResult();
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark status bar and background; any other value selects the light
        // ones.
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
        }
        topBar.applyTheme(mode);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readTypeFromIntent();
        initLabelList();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before schedulePassCodeLock and before the base teardown, so that
        // call already sees it as false.
        passCodeLocked = false;
        schedulePassCodeLock();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the inherited flag is already true while the base class
        // resumes.
        passCodeLocked = true;
        super.onResume();
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * putResult must run before finish so the result is attached to the finishing activity.
     */
    private void finishWithResult() {
        putResult();
        finish();
    }

    private void readTypeFromIntent() {
        BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lockType = bundle.getInt("type", -1);
        }
    }

    private void initLabelList() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        if (labelList == null) {
            labelList = new ArrayList<LabelBean>();
        }
        adapter = new ProfileItemEditListAdapter(this, labelList);
        adapter.setListener(new OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(LabelBean model) {
                // Stores the tapped option. A value that is not an integer leaves lockType
                // unchanged and only prints the stack trace. Example: picking the row valued "3"
                // sets lockType to 3.
                selectedLabel = model;
                String valueStr = model.getValue();
                try {
                    int value = Integer.parseInt(valueStr);
                    lockType = value;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This option is built for pre-selection only and is not added to the displayed list.
        LabelBean disabledLabel = new LabelBean();
        disabledLabel.setLabel(ResourceUtils.getString(StringIds.disabled));
        disabledLabel.setValue("0");

        LabelBean backgrodundLabel = new LabelBean();
        backgrodundLabel.setLabel(ResourceUtils.getString(StringIds.pass_code_auto_lock_background));
        backgrodundLabel.setValue("1");

        LabelBean oneMinLabel = new LabelBean();
        oneMinLabel.setLabel(ResourceUtils.getString(StringIds.pass_code_auto_lock_1_min));
        oneMinLabel.setValue("2");

        LabelBean twoMinLabel = new LabelBean();
        twoMinLabel.setLabel(ResourceUtils.getString(StringIds.pass_code_auto_lock_2_mins));
        twoMinLabel.setValue("3");

        LabelBean threeMinLabel = new LabelBean();
        threeMinLabel.setLabel(ResourceUtils.getString(StringIds.pass_code_auto_lock_3_mins));
        threeMinLabel.setValue("4");

        LabelBean fourMinLabel = new LabelBean();
        fourMinLabel.setLabel(ResourceUtils.getString(StringIds.pass_code_auto_lock_4_mins));
        fourMinLabel.setValue("5");

        // This local list is separate from the labelList field; updateLabelList copies its
        // contents into the field.
        List labelList = new ArrayList<LabelBean>();
        labelList.add(backgrodundLabel);
        labelList.add(oneMinLabel);
        labelList.add(twoMinLabel);
        labelList.add(threeMinLabel);
        labelList.add(fourMinLabel);

        // Maps lockType to its option. For 0, the chosen value "0" matches no displayed row. For
        // -1 or anything above 5, selectedLabel stays as it was.
        switch (lockType) {
            case 0:
                selectedLabel = disabledLabel;
                break;

            case 1:
                selectedLabel = backgrodundLabel;
                break;

            case 2:
                selectedLabel = oneMinLabel;
                break;

            case 3:
                selectedLabel = twoMinLabel;
                break;

            case 4:
                selectedLabel = threeMinLabel;
                break;

            case 5:
                selectedLabel = fourMinLabel;
                break;

            default:
                break;
        }
        updateLabelList(labelList);
    }

    private void putResult() {
        Intent intent = new Intent();
        intent.putExtra("type", lockType);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Replaces the field's contents with list, then marks the first row whose value equals the
     * selected value. Example: selectedValue "2" finds the one-minute row at index 1. A null list
     * leaves everything untouched, including the adapter.
     */
    private void updateLabelList(List list) {
        if (list != null) {
            labelList.clear();
            labelList.addAll(list);

            if (selectedLabel != null) {
                String selectedValue = selectedLabel.getValue();
                if (!TextUtils.isEmpty(selectedValue)) {
                    int i = 0;
                    for (Object obj : labelList) {
                        if (obj != null) {
                            LabelBean temp = (LabelBean) obj;
                            String value = temp.getValue();

                            if (selectedValue.equals(value)) {
                                adapter.setSelectedPosition(i);
                                break;
                            }
                        }
                        // The index also counts null entries, so it stays aligned with adapter
                        // positions.
                        i++;
                    }
                }
            }
            // Runs even when no row matched, so the adapter redraws with whatever selected
            // position it already had.
            adapter.notifyDataSetChanged();
        }
    }
}
