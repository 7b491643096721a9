/*
 * Runs the registration step where the user picks which genders or couple types they are looking
 * for, then hands the "gender" extra and the selected option values to RegisterAgeActivity. Each
 * option is a key in selectedMap holding a boolean. Tapping an item flips its entry, and
 * updateItemStates then re-syncs every checkbox and the Continue button from the map. Entry needs
 * a non-negative "gender" extra, and each entry generates a new temporary client id in AppGlobal.
 * A 451 request failure records ban type 3, posts RegisterSuccessEvent and opens BannedActivity; a
 * RegisterSuccessEvent delivered to this screen finishes it.
 */
package co.lorsalin.hookup.module.register.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import listener.CommonItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the Continue button, every option item and the top bar; it reacts to a
 * tap only through identity comparison against its fields.
 */
public class RegisterLookingForActivity extends BaseActivity
        implements View.OnClickListener, CommonItemListener, CompoundButton.OnCheckedChangeListener {

    // 取向选项的标识
    private static final int GENDER_WOMAN = 1;
    /**
     * The option values are distinct powers of two (1, 2, 4, 8, 16, 32); they are the selectedMap
     * keys and the integers sent on to the age step.
     */
    private static final int GENDER_MAN = 2;
    private static final int TYPE_COUPLE_WM = 4;
    private static final int TYPE_COUPLE_WW = 8;
    private static final int TYPE_COUPLE_MM = 16;
    private static final int TYPE_TRANS = 32;

    TopBar topBar;

    FontBoldTextView2 titleView;

    FontMediueTextView2 infoView;

    CommonItemLayout womanItem;

    CommonItemLayout manItem;

    CommonItemLayout coupleWmItem;

    CommonItemLayout coupleWwItem;

    CommonItemLayout coupleMmItem;

    CommonItemLayout transItem;

    FontSemiBoldTextView continueButton;

    LinearLayout genderListLayout;

    RelativeLayout rootLayout;

    // 记录界面传入的性别
    private int gender;

    // 记录每个性别的取向状态
    private Map<Integer, Boolean> selectedMap;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_looking_for;
    }

    @Override
    public void initViews() {

        topBar = findViewById(ResourceIds.top_bar);

        womanItem = findViewById(ResourceIds.cil_woman);
        manItem = findViewById(ResourceIds.cil_man);
        coupleWmItem = findViewById(ResourceIds.cil_couple_wm);
        coupleWwItem = findViewById(ResourceIds.cil_couple_ww);
        coupleMmItem = findViewById(ResourceIds.cil_couple_mm);
        transItem = findViewById(ResourceIds.cil_t);
        continueButton = findViewById(ResourceIds.tv_continue);
        titleView = findViewById(ResourceIds.tv_title_i_am);
        genderListLayout = findViewById(ResourceIds.layout_gender_list);
        rootLayout = findViewById(ResourceIds.layout_root);
        infoView = findViewById(ResourceIds.tv_info);

        continueButton.setOnClickListener(this);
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
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette; the item styles and top bar below are applied for
        // either mode.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            
            genderListLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));

            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));

            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));

            genderListLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));

            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }

        womanItem.setDefaultStyle(themeMode);
        manItem.setDefaultStyle(themeMode);
        coupleWmItem.setDefaultStyle(themeMode);
        coupleWwItem.setDefaultStyle(themeMode);
        coupleMmItem.setDefaultStyle(themeMode);
        transItem.setDefaultStyle(themeMode);

        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {
        // initOptions may call finish() and return before selectedMap is built, but init still
        // goes on to setListeners and applyThemeMode.
        initOptions();
        setListeners();

        setDoubleBackExit(true);

        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_continue) {
            onContinueClicked();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null) {
            // Recomputes Continue visibility from the whole map rather than from isChecked.
            updateContinueButton();
        }
    }

    @Override
    public void onCommonItemClick(View view) {
        if (view != null) {
            // Views are matched by reference, so only these six fields can toggle an option.
            if (view == womanItem) {
                toggleOption(GENDER_WOMAN);
            } else if (view == manItem) {
                toggleOption(GENDER_MAN);
            } else if (view == coupleWmItem) {
                toggleOption(TYPE_COUPLE_WM);
            } else if (view == coupleMmItem) {
                toggleOption(TYPE_COUPLE_MM);
            } else if (view == coupleWwItem) {
                toggleOption(TYPE_COUPLE_WW);
            } else if (view == transItem) {
                toggleOption(TYPE_TRANS);
            }
        }
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        super.onRequestFailed(code, errorMsg);

        // Only code 451 is handled beyond the base class: ban type 3 is recorded and the user is
        // sent to BannedActivity.
        if (code == 451) {
            try {
                AppGlobal.addBanType(3);

                // Posted before BannedActivity opens; this class's own handler finishes on this
                // event.
                EventBus.getDefault().post(new RegisterSuccessEvent());

                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                openActivityWithBundle(BannedActivity.class, bundle);

                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initOptions() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without the key gives -1, which fails the check below; with no extras at
            // all, gender keeps the field default 0 and passes.
            gender = bundle.getInt("gender", -1);
        }

        if (gender < 0) {
            Logger.log("user gender is not selected!");
            finish();
            return;
        }

        // All six options are seeded as false, so toggleOption never looks up a missing key and
        // Continue starts hidden.
        selectedMap = new HashMap<>();
        selectedMap.put(GENDER_WOMAN, false);
        selectedMap.put(GENDER_MAN, false);
        selectedMap.put(TYPE_COUPLE_WM, false);
        selectedMap.put(TYPE_COUPLE_WW, false);
        selectedMap.put(TYPE_COUPLE_MM, false);
        selectedMap.put(TYPE_TRANS, false);

        updateItemStates();

        Logger.log("/*******************\u751f\u6210clientId*****************/");
        // A new temporary client id is generated on every initialisation and handed to AppGlobal.
        String clientId = java.util.UUID.randomUUID().toString().replace("-", "");
        AppGlobal.setClientIdTemp(clientId);
        Logger.log("\u5f53\u524dTemp clientId = " + clientId);
        Logger.log("/***********************************************/");

    }

    private void setListeners() {

        topBar.setTopBarListener(this);
        womanItem.setCommonItemListener(this);
        manItem.setCommonItemListener(this);
        coupleWmItem.setCommonItemListener(this);
        coupleWwItem.setCommonItemListener(this);
        coupleMmItem.setCommonItemListener(this);
        transItem.setCommonItemListener(this);
    }

    private void toggleOption(int type) {
        // The type must be one of the six seeded keys; a missing key would unbox null here.
        boolean originalValue = selectedMap.get(type);
        selectedMap.put(type, !originalValue);
        updateItemStates();
    }

    private void onContinueClicked() {

        // The list order follows HashMap iteration, not the order in which options were clicked.
        List<Integer> list = getSelectedOptions();

        // 记录用户状态中的looking for id
        AppGlobal.setUserLikedGender(MeasureUtils.joinIds(list));


        Logger.log("\u9009\u62e9\u7684\u53d6\u5411\uff1a" + list.toString());

        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        // The cast holds because getSelectedOptions always builds an ArrayList.
        bundle.putIntegerArrayList("parcelable_list_obj", (ArrayList<Integer>) list);

        // This screen is not finished here, so it stays on the back stack behind the age step.
        openActivityWithBundle(RegisterAgeActivity.class, bundle);

        AppApplication.trackEvent("signup_looking_for_continue", "");
    }

    private List<Integer> getSelectedOptions() {
        // Returns an empty list, never null, when nothing is selected.
        List<Integer> selectedOptions = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            int key = entry.getKey();
            boolean selected = entry.getValue();
            if (selected) {
                selectedOptions.add(key);
            }
        }
        return selectedOptions;
    }

    private void updateContinueButton() {

        if (continueButton == null) {
            return;
        }

        List<Integer> list = getSelectedOptions();
        // Uses INVISIBLE, which keeps the button's layout space, while updateItemStates uses GONE
        // for the empty case.
        if (list != null && list.size() > 0) {
            continueButton.setVisibility(View.VISIBLE);
        } else {
            continueButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 切换状态
     */
    private void updateItemStates() {

        // Stays true only if every entry in the map is false; the first selected entry clears it.
        boolean allFalse = true;

        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            int key = entry.getKey();
            boolean selected = entry.getValue();

            if (allFalse && selected) {
                allFalse = false;
            }

            // Each key maps to exactly one item; a key outside the six constants would match no
            // case and be ignored.
            switch (key) {
                case GENDER_WOMAN:
                    if (selected) {
                        womanItem.setChecked(true);
                    } else {
                        womanItem.setChecked(false);
                    }
                    break;
                case GENDER_MAN:
                    if (selected) {
                        manItem.setChecked(true);
                    } else {
                        manItem.setChecked(false);
                    }
                    break;
                case TYPE_COUPLE_WM:
                    if (selected) {
                        coupleWmItem.setChecked(true);
                    } else {
                        coupleWmItem.setChecked(false);
                    }
                    break;
                case TYPE_COUPLE_WW:
                    if (selected) {
                        coupleWwItem.setChecked(true);
                    } else {
                        coupleWwItem.setChecked(false);
                    }
                    break;
                case TYPE_COUPLE_MM:
                    if (selected) {
                        coupleMmItem.setChecked(true);
                    } else {
                        coupleMmItem.setChecked(false);
                    }
                    break;
                case TYPE_TRANS:
                    if (selected) {
                        transItem.setChecked(true);
                    } else {
                        transItem.setChecked(false);
                    }
                    break;
            }
        }

        // Example: toggling woman on and then off leaves all six false, so every item is unchecked
        // and Continue is disabled and removed from the layout.
        if (allFalse) {
            womanItem.setChecked(false);
            manItem.setChecked(false);
            coupleWmItem.setChecked(false);
            coupleWwItem.setChecked(false);
            coupleMmItem.setChecked(false);
            transItem.setChecked(false);
            continueButton.setEnabled(false);
            continueButton.setVisibility(View.GONE);
        } else {
            // Enabled and shown as soon as at least one option is selected.
            continueButton.setEnabled(true);
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(RegisterSuccessEvent event) {

        Logger.log("######\u4e8b\u4ef6\u63a5\u6536:########\n"
                + event.toString());

        // Closes this step when registration reports success, including the event this class posts
        // on a 451 failure.
        finish();
    }
}
