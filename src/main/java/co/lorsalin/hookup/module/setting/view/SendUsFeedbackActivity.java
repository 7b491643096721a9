/*
 * Feedback page with two items, a general question and a grammar guardian entry, each opening an
 * email with its own subject. The items report clicks through CommonItemListener to
 * onCommonItemClick, which tells them apart by object identity. If AppHelper.sendEmailWithSubject
 * returns false, a feedback dialog is shown instead. The page stays registered on the default
 * EventBus from onStart until onDestroy.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;

import org.greenrobot.eventbus.EventBus;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.AppHelper;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import listener.CommonItemListener;

public class SendUsFeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CommonItemListener {

    TopBar topBar;
    CommonItemLayout generalQuestionItem;
    CommonItemLayout grammarGuardianItem;

    LinearLayout itemLayout;
    LinearLayout rootLayout;

    private void readExtras() {
        getIntent().getExtras();
    }

    /**
     * Called from init, after initViews has bound both items; called earlier, it would hit null
     * fields.
     */
    private void bindItems() {
        generalQuestionItem.setCommonItemListener(this);
        grammarGuardianItem.setCommonItemListener(this);
    }

    /**
     * Returns the view resource layout ID.
     *
     * @return the resource layout ID
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_send_us_fb;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMessage) {
        super.onRequestFailed(requestCode, errorMessage);
    }

    @Override
    public void initViews() {
        grammarGuardianItem = (CommonItemLayout) findViewById(ResourceIds.cil_grammar_guardian);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        itemLayout = (LinearLayout) findViewById(ResourceIds.layout_item);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        generalQuestionItem = (CommonItemLayout) findViewById(ResourceIds.cil_general_question);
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
        super.onLeftClick();
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 is dark and anything else light. The top bar and the items theme themselves from
        // the same mode.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            itemLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
        }
        topBar.applyTheme(themeMode);

        // Both items get white as the color argument in either mode; the mode itself is passed
        // alongside it.
        generalQuestionItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
        grammarGuardianItem.applyStyle(themeMode, ResourceUtils.getColor(ColorRes.white));
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        readExtras();
        bindItems();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onCommonItemClick(View v) {

        // References are compared with the bound fields, so only these two layouts are handled. A
        // null view does nothing.
        if (null != v) {
            if (v == generalQuestionItem) {
                openGeneralQuestion();
            } else if (v == grammarGuardianItem) {
                openGrammarGuardian();
            }
        }

    }

    private void openGeneralQuestion() {
        // The localized general_question string becomes the email subject. A false result falls
        // back to showFeedbackDialog.
        boolean result = AppHelper.sendEmailWithSubject(this, ResourceUtils.getString(StringIds.general_question));
        if (!result) {
            showFeedbackDialog();
        }
    }

    private void openGrammarGuardian() {
        // Same flow as openGeneralQuestion, with the grammar_guardian string as the subject.
        boolean result = AppHelper.sendEmailWithSubject(this, ResourceUtils.getString(StringIds.grammar_guardian));
        if (!result) {
            showFeedbackDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded so repeated starts register only once; onDestroy removes the registration with
        // the same kind of guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
