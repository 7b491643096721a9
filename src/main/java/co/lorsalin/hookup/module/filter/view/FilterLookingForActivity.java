/*
 * Lets the user choose which kinds of partner a filter looks for, using six checkable rows, each
 * tied to one bit value: 1, 2, 4, 8, 16 or 32. The incoming label list is read into selectedMap,
 * which maps these values to checked flags. A tap flips one flag and redraws all check marks, and
 * leaving the screen turns the checked flags back into a label list returned as the result. The
 * title and colors follow the theme mode, the user's gender picks the orientation label in the
 * title, and leaving requires at least one checked option.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import theme.ThemeUtils;

import listener.CommonItemListener;

public class FilterLookingForActivity extends BaseActivity implements CommonItemListener {

    TopBar topBar;
    CommonItemLayout womanItem;
    CommonItemLayout manItem;
    RelativeLayout layoutRoot;
    CommonItemLayout coupleWomanManItem;
    CommonItemLayout coupleWomanWomanItem;
    CommonItemLayout coupleManManItem;
    CommonItemLayout transgenderItem;
    LinearLayout genderList;
    FontSemiBoldTextView titleText;

    /**
     * After loadSelection this holds the six flag keys, each seeded false, so unboxing get() for
     * them never meets null. Keys parsed from incoming labels are added as true, including ones
     * outside the six.
     */
    private Map<Integer, Boolean> selectedMap;
    /**
     * The labels received through the intent; they are used only to seed selectedMap.
     */
    private ArrayList<LabelBean> selectedList;


    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_filter_looking_for;
    }

    @Override
    public void onRequestFailed(int method, String error) {
        super.onRequestFailed(method, error);
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        titleText = findViewById(ResourceIds.tv_title_looking_for);
        coupleWomanWomanItem = findViewById(ResourceIds.cil_couple_ww);
        coupleManManItem = findViewById(ResourceIds.cil_couple_mm);
        transgenderItem = findViewById(ResourceIds.cil_t);
        genderList = findViewById(ResourceIds.layout_gender_list);
        womanItem = findViewById(ResourceIds.cil_woman);
        layoutRoot = findViewById(ResourceIds.layout_root);
        manItem = findViewById(ResourceIds.cil_man);
        coupleWomanManItem = findViewById(ResourceIds.cil_couple_wm);
    }

    @Override
    public void initData() {

    }

    /**
     * Turns the checked flags into labels, one per flag, with the label text from resources and
     * the flag as its value string, in ascending flag order. With 1 and 8 checked it yields the
     * seeking_women and seeking_couple_ww labels with values "1" and "8"; with nothing checked the
     * list is empty.
     */
    private List<LabelBean> buildLabelList() {
        List<LabelBean> labels = new ArrayList<>();

        List<Integer> selectedIds = getSelectedFlags();

        int len = selectedIds.size();
        for (int i = 0; i < len; i++) {
            int selectedId = selectedIds.get(i);

            switch (selectedId) {
                case 1:
                    LabelBean l1 = new LabelBean();
                    l1.setLabel(ResourceUtils.getString(StringIds.seeking_women));
                    l1.setValue("1");
                    labels.add(l1);
                    break;
                case 2:
                    LabelBean l2 = new LabelBean();
                    l2.setLabel(ResourceUtils.getString(StringIds.seeking_men));
                    l2.setValue("2");
                    labels.add(l2);
                    break;
                case 4:
                    LabelBean l4 = new LabelBean();
                    l4.setLabel(ResourceUtils.getString(StringIds.seeking_couple_wm));
                    l4.setValue("4");
                    labels.add(l4);
                    break;
                case 8:
                    LabelBean l8 = new LabelBean();
                    l8.setLabel(ResourceUtils.getString(StringIds.seeking_couple_ww));
                    l8.setValue("8");
                    labels.add(l8);
                    break;
                case 16:
                    LabelBean l16 = new LabelBean();
                    l16.setLabel(ResourceUtils.getString(StringIds.seeking_couple_mm));
                    l16.setValue("16");
                    labels.add(l16);
                    break;
                case 32:
                    LabelBean l32 = new LabelBean();
                    l32.setLabel(ResourceUtils.getString(StringIds.seeking_t));
                    l32.setValue("32");
                    labels.add(l32);
                    break;
                default:
                    break;
            }
        }
        return labels;
    }

    /**
     * Checks the six flags in a fixed order instead of walking the map, so the result is sorted
     * and ignores extra keys. If a key were missing, unboxing would throw and the catch would
     * return the flags gathered so far.
     */
    private List<Integer> getSelectedFlags() {
        List<Integer> flags = new ArrayList<>();
        try {
            if (selectedMap.get(1)) {
                flags.add(1);
            }
            if (selectedMap.get(2)) {
                flags.add(2);
            }
            if (selectedMap.get(4)) {
                flags.add(4);
            }
            if (selectedMap.get(8)) {
                flags.add(8);
            }
            if (selectedMap.get(16)) {
                flags.add(16);
            }
            if (selectedMap.get(32)) {
                flags.add(32);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flags;
    }


    /**
     * flag must be one of the six seeded keys, because any other value unboxes null and throws.
     * Every toggle redraws all six rows, not only the tapped one.
     */
    private void toggleOption(int flag) {
        boolean cur = selectedMap.get(flag);
        selectedMap.put(flag, !cur);
        refreshCheckStates();
    }


    /**
     * Returns the labels under the same extra key this screen reads on entry, so a caller can pass
     * the result straight back in later. The cast holds because buildLabelList always builds an
     * ArrayList. Only the result is set here; closing is left to the caller.
     */
    private void result(List<LabelBean> labels) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("parcelable_list_obj", (ArrayList<LabelBean>) labels);
        setResult(RESULT_OK, data);
    }

    @Override
    public void applyThemeMode(int mode) {
        // The gender picks the orientation label placed into the title string, which is then
        // parsed as HTML.
        int gender = AppGlobal.getUserGender();
        // mode 1 is the dark theme
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            genderList.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            titleText.setText(Html.fromHtml(getString(StringIds.filter_looking_for_select_title_dark, AppGlobal.getOrientationLabel(gender))));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            genderList.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            titleText.setText(Html.fromHtml(getString(StringIds.filter_looking_for_select_title, AppGlobal.getOrientationLabel(gender))));
        }
        // After the six rows are restyled, refreshCheckStates runs so their check marks match
        // selectedMap again.
        topBar.applyTheme(mode);
        womanItem.setDefaultStyle(mode);
        manItem.setDefaultStyle(mode);
        coupleWomanManItem.setDefaultStyle(mode);
        coupleWomanWomanItem.setDefaultStyle(mode);
        coupleManManItem.setDefaultStyle(mode);
        transgenderItem.setDefaultStyle(mode);
        refreshCheckStates();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void releaseResources() {
    }

    /**
     * Views must already be bound, because loadSelection redraws the check marks and everything
     * after it reads selectedMap. applyThemeMode runs last and replaces the title set by
     * setupViews, choosing the dark or light string from the resolved theme mode.
     */
    @Override
    public void init() {
        loadSelection();
        setupViews();
        setDoubleBackExit(true);
        applyThemeMode(AppGlobal.getThemeModeResolved());

    }

    /**
     * Missing extras leave selectedList null and every flag false. Each label value is parsed as
     * an int and marked true, so values "2" and "32" check the men and transgender rows. A value
     * that isn't a number, including null, throws NumberFormatException and is skipped after its
     * stack trace is printed.
     */
    private void loadSelection() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedList = bundle.getParcelableArrayList("parcelable_list_obj");
        }

        selectedMap = new HashMap<>();
        selectedMap.put(1, false);
        selectedMap.put(2, false);
        selectedMap.put(4, false);
        selectedMap.put(8, false);
        selectedMap.put(16, false);
        selectedMap.put(32, false);

        if (selectedList != null) {
            int len = selectedList.size();
            for (int i = 0; i < len; i++) {
                LabelBean labelBean = selectedList.get(i);
                if (labelBean != null) {
                    String value = labelBean.getValue();
                    try {
                        int key = Integer.parseInt(value);
                        selectedMap.put(key, true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        refreshCheckStates();

    }

    private void setupViews() {
        topBar.setTopBarListener(this);
        womanItem.setCommonItemListener(this);
        manItem.setCommonItemListener(this);
        coupleWomanManItem.setCommonItemListener(this);
        coupleWomanWomanItem.setCommonItemListener(this);
        coupleManManItem.setCommonItemListener(this);
        transgenderItem.setCommonItemListener(this);
        titleText.setText(Html.fromHtml(getString(StringIds.filter_looking_for_select_title, AppGlobal.getOrientationLabel(AppGlobal.getUserGender()))));
    }

    /**
     * Sets each row's checked state from its flag. HashMap order doesn't matter, since each key
     * drives only its own row and keys outside the six fall to default. unselectedAll records
     * whether any flag is true; when none is, all six rows are unchecked once more after the loop.
     */
    private void refreshCheckStates() {
        boolean unselectedAll = true;
        for (Map.Entry<Integer, Boolean> e : selectedMap.entrySet()) {
            int key = e.getKey();
            boolean checked = e.getValue();

            if (unselectedAll && checked) {
                unselectedAll = false;
            }

            switch (key) {
                case 1:
                    if (checked) {
                        womanItem.setChecked(true);
                    } else {
                        womanItem.setChecked(false);
                    }
                    break;
                case 2:
                    if (checked) {
                        manItem.setChecked(true);
                    } else {
                        manItem.setChecked(false);
                    }
                    break;
                case 4:
                    if (checked) {
                        coupleWomanManItem.setChecked(true);
                    } else {
                        coupleWomanManItem.setChecked(false);
                    }
                    break;
                case 8:
                    if (checked) {
                        coupleWomanWomanItem.setChecked(true);
                    } else {
                        coupleWomanWomanItem.setChecked(false);
                    }
                    break;
                case 16:
                    if (checked) {
                        coupleManManItem.setChecked(true);
                    } else {
                        coupleManManItem.setChecked(false);
                    }
                    break;
                case 32:
                    if (checked) {
                        transgenderItem.setChecked(true);
                    } else {
                        transgenderItem.setChecked(false);
                    }
                    break;
                default:
                    break;
            }
        }
        if (unselectedAll) {
            womanItem.setChecked(false);
            manItem.setChecked(false);
            coupleWomanManItem.setChecked(false);
            coupleWomanWomanItem.setChecked(false);
            coupleManManItem.setChecked(false);
            transgenderItem.setChecked(false);
        }

    }

    /**
     * Matches the tapped view by identity to its flag. The couple rows cross over: cil_couple_mm
     * maps to 16 and cil_couple_ww to 8, the same values buildLabelList gives those labels. Any
     * other view changes nothing.
     */
    @Override
    public void onCommonItemClick(View view) {
        if (view == null) {
            return;
        }

        if (view == womanItem) {
            toggleOption(1);
        } else if (view == manItem) {
            toggleOption(2);
        } else if (view == coupleWomanManItem) {
            toggleOption(4);
        } else if (view == coupleManManItem) {
            toggleOption(16);
        } else if (view == coupleWomanWomanItem) {
            toggleOption(8);
        } else if (view == transgenderItem) {
            toggleOption(32);
        }
    }

    /**
     * The system back action follows the same path as onLeftClick, so it is also ignored while
     * nothing is checked.
     */
    @Override
    public void onBackPressed() {
        onLeftClick();
    }

    /**
     * Leaves only when at least one option is checked: it sets the result first, then hands the
     * click to the base class. With nothing checked this does nothing and the screen stays open.
     */
    @Override
    public void onLeftClick() {
        List<LabelBean> labelList = buildLabelList();
        if (labelList != null && labelList.size() > 0) {
            result(labelList);
            super.onLeftClick();
        }

    }

}
