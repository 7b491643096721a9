/*
 * Edits one profile field, either by picking a label from a list or by typing text, and hands the
 * change back to the caller. The edit type from the extras chooses both the title and the mode.
 * List types fill a RecyclerView from the cached user configuration and track the tapped
 * LabelBean; text types show the edit box prefilled with the initial text. init has to build the
 * adapter before reading extras, because setupForType fills the list right away. On back or the
 * left top bar button, returnResult builds the result, and it skips setResult entirely when the
 * value matches what was passed in.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.module.profileedit.adapter.ProfileItemEditListAdapter;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.List;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import app.util.ResourceUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.StringTrimUtils;

import co.lorsalin.hookup.base.BaseView;

import theme.ThemeUtils;

import listener.OnReasonSelectedListener;

/**
 * 编辑Profile信息
 */
public class ProfileItemEditActivity extends BaseActivity implements BaseView {

    TopBar topBar;
    RecyclerView recyclerView;
    FontEditText contentEdit;
    LinearLayout rootLayout;

    /**
     * Backing list shared with the adapter. populateList replaces its contents in place, so the
     * adapter keeps the same list reference.
     */
    private List items;
    private ProfileItemEditListAdapter adapter;
    /**
     * Starts as the "parcelable_obj" extra and is replaced by whichever label the adapter reports
     * as tapped. It is used both to preselect a row and as the returned value.
     */
    private LabelBean selectedLabel;
    private int editType;
    /**
     * Text passed in under "data", or empty if absent. It prefills the edit box and is the
     * baseline for the unchanged-text check.
     */
    private String initialData;
    private String originalValue = null; //用于保存初始的选项值，方便判断蒜有没有改变

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_profile_item_edit;
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //获取编辑类型
            editType = extras.getInt("edit_type", -1);
            selectedLabel = extras.getParcelable("parcelable_obj");
            initialData = extras.getString("data", "");
        }
        // A missing edit type ends the screen and returns early, so setupForType never runs with
        // -1.
        if (editType<0) {
            Logger.log("编辑类型异常！！！");
            finish();
            return;
        } else {
            // With no incoming label, originalValue stays null, which turns off the
            // unchanged-label check in returnResult.
            if (selectedLabel != null) {
                // Captured once from the incoming label, before any tap can replace selectedLabel,
                // so returnResult can compare against it.
                originalValue = selectedLabel.getValue();
            }
            setupForType();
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
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
        contentEdit = (FontEditText) findViewById(ResourceIds.et_content);
    }

    private void setupList() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        // items is created only here, so setupList has to run before readExtras and populateList.
        if (items == null) {
            items = new ArrayList();
        }
        adapter = new ProfileItemEditListAdapter(this, items);
        adapter.setListener(
                new OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(LabelBean label) {
                        //更新选中的label
                        selectedLabel = label;
                    }
                }
        );
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setupTextInput() {
        recyclerView.setVisibility(View.GONE);
        contentEdit.setVisibility(View.VISIBLE);
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only Enter key-down events, so Enter cannot insert a line break. Every
                // other action returns false and gets the default handling.
                if (event != null && KeyEvent.KEYCODE_ENTER ==event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Logger.log("换行拦截！！！");
                    return true;
                }
                return false;
            }
        });
        try {
            if (!TextUtils.isEmpty(initialData)) {
                contentEdit.setText(initialData);
                // Moves the caret to the end of the prefilled text. Any exception from setting the
                // text or the selection is caught and only printed.
                int len = contentEdit.getText().toString().length();
                contentEdit.setSelection(len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to list mode. A null srcList leaves the list visible but unchanged.
     */
    private void showList(List srcList) {
        recyclerView.setVisibility(View.VISIBLE);
        contentEdit.setVisibility(View.GONE);
        populateList(srcList);
    }

    private void setTitleForType(int editType) {
        // Types with no case below, such as 1, keep this default title.
        String title = "Edit Profile";
        switch (editType) {
            case 0:
                title = ResourceUtils.getString(StringIds.age);
                break;
            case 2:
                title = ResourceUtils.getString(StringIds.ethnicity);
                break;
            case 3:
                title = ResourceUtils.getString(StringIds.bodyType);
                break;
            case 4:
                title = ResourceUtils.getString(StringIds.relationship);
                break;
            case 5:
                title = ResourceUtils.getString(StringIds.education);
                break;
            case 6:
                title = ResourceUtils.getString(StringIds.religion);
                break;
            case 7:
                title = ResourceUtils.getString(StringIds.school);
                break;
            case 8:
                title = ResourceUtils.getString(StringIds.job_title);
                break;
            case 9:
                title = ResourceUtils.getString(StringIds.drinking);
                break;
            case 10:
                title = ResourceUtils.getString(StringIds.smoking);
                break;
            case 11:
                title = ResourceUtils.getString(StringIds.drugs);
                break;
            case 12:
                title = ResourceUtils.getString(StringIds.stdStatus);
                break;
            case 13:
                title = ResourceUtils.getString(StringIds.stdCheck);
                break;
        }
        topBar.setTitle(title);
    }


    private void returnResult() {
        // Returns without calling setResult when the label value equals originalValue, e.g.
        // originalValue "A" and the user taps "A" again. The caller then receives no result data.
        if (!TextUtils.isEmpty(originalValue)
                && selectedLabel != null) {
            String newValue = selectedLabel.getValue();
            if (originalValue.equals(newValue)) {
                return;
            }
        }

        // The same early return applies to text: if the trimmed input equals initialData, nothing
        // is sent. contentEdit is always set in initViews, so this check also runs for list types
        // whenever initialData is non-empty.
        if (!TextUtils.isEmpty(initialData)
                && contentEdit!=null) {
            String newValue = StringTrimUtils.trimWhitespace(contentEdit.getText().toString());
            if (initialData.equals(newValue)) {
                return;
            }
        }

        Intent intent = new Intent();
        // Text types (0, 7, 8) return trimmed text under "data". List types return the chosen
        // label under "parcelable_obj" plus the adapter's isLastSelected flag under "is_last". A
        // type matching no case still sends result code 1000, with an empty intent.
        switch (editType) {
            case 0:
                intent.putExtra("data", StringTrimUtils.trimWhitespace(contentEdit.getText().toString()));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                intent.putExtra("is_last", adapter.isLastSelected());
                intent.putExtra("parcelable_obj", selectedLabel);
                break;
            case 7:
                intent.putExtra("data", StringTrimUtils.trimWhitespace(contentEdit.getText().toString()));
                break;
            case 8:
                intent.putExtra("data", StringTrimUtils.trimWhitespace(contentEdit.getText().toString()));
                break;
        }
        setResult(1000, intent);
    }

    /**
     * 针对不同的类型做处理
     */
    private void setupForType() {
        // 设置标题
        setTitleForType(editType);
        // 获取缓存配置项信息
        ConfigurationsBean.UserBean userConfigurationBean = AppGlobal.getUserConfigurationBean();
        // For list types, a null cached configuration means showList is never called, so the list
        // stays hidden and empty.
        switch (editType) {
            case 0:
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                contentEdit.setHint(ResourceUtils.getString(StringIds.age));
                setupTextInput();
                break;
            case 2:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getEthnicity());
                }
                break;
            case 3:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getSomatotype());
                }
                break;
            case 4:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getRelationship());
                }
                break;
            case 5:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getEducation());
                }
                break;
            case 6:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getReligion());
                }
                break;
            case 9:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getDrinking());
                }
                break;
            case 10:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getSmoking());
                }
                break;
            case 11:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getDrugs());
                }
                break;
            case 12:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getStd_status());
                }
                break;
            case 13:
                if (userConfigurationBean != null) {
                    showList(userConfigurationBean.getStd_check());
                }
                break;
            case 7:
                // Caps input at 50 characters before setupTextInput shows the edit box and
                // prefills it.
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                contentEdit.setHint(ResourceUtils.getString(StringIds.hint_enter_school_name));
                setupTextInput();
                break;
            case 8:
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                contentEdit.setHint(ResourceUtils.getString(StringIds.hint_enter_job_title));
                setupTextInput();
                break;
        }
    }

    /**
     * 创建选择列表
     */
    private void populateList(List srcList) {
        // A null source leaves the items, the selection and the display untouched.
        if (srcList!=null) {
            items.clear();
            items.addAll(srcList);
            if (selectedLabel != null) {
                String selectedValue = selectedLabel.getValue();
                if (!TextUtils.isEmpty(selectedValue)) {
                    // index counts every entry, null ones included, so it matches adapter
                    // positions. For example, with [A, null, B] and B selected, position 2 is
                    // chosen. Only the first match is selected.
                    int index = 0;
                    for (Object object : items) {
                        if (object != null) {
                            LabelBean bean = (LabelBean) object;
                            if (selectedValue.equals(bean.getValue())) {
                                adapter.setSelectedPosition(index);
                                break;
                            }
                        }
                        index++;
                    }
                }
            }
            // The adapter is notified after setSelectedPosition, so the preselected row is drawn
            // in the same refresh.
            adapter.notifyDataSetChanged();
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
        // Mode 1 switches to the dark background with white text; every other value uses the light
        // background with black text.
        if (themeModeResolved == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            contentEdit.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            contentEdit.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        topBar.applyTheme(themeModeResolved);
    }

    @Override
    public void init() {
        // The order matters: setupList creates the items and adapter that readExtras fills through
        // setupForType and populateList, and applyThemeMode runs last on views that are already
        // configured.
        topBar.setTopBarListener(this);
        setupList();
        readExtras();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // Back press saves rather than cancels; returnResult still decides whether anything is
        // sent.
        saveAndFinish();
    }

    @Override
    public void releaseResources() {
        // presenter is created in initData; detaching it here ends its link to this view.
        if (presenter!=null) {
            presenter.detachView();
        }
    }

    public PresenterContract presenter;
}
