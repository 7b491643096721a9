/*
 * Report screen where the user picks a preset reason or types one, after which the screen swaps to
 * a success panel. init wires the top bar, attaches the text watcher and reads the target name and
 * type from the intent, and it closes the screen if either value is missing. Every reason goes
 * through reportUser, which shows loading and calls RelationService.startBlockAndReport. The
 * outcome arrives as a RelationChangeEvent: type 5 removes the recent chat, blocks the user
 * locally, posts a ReportSuccessEvent and shows the success panel. The choice list and the
 * free-text input share the report area, and the show methods and the right top-bar button switch
 * between them.
 */
package co.lorsalin.hookup.module.report.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.db.migration.UserRepository;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import theme.ThemeUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references set in initViews; every method below dereferences them, so none may run
     * before initViews.
     */
    TopBar topBar;
    LinearLayout rootLayout;
    LinearLayout chooseItemLayout;
    FontMuse500TextView hintText;
    FontEditText additionalInfoInput;
    FontMuse500TextView reportUserButton;
    LinearLayout inputInfoLayout, reportLayout;
    RelativeLayout reportSuccessLayout;

    /**
     * Target and type from the intent; both go into every report, and reportUserName also names
     * the chat and local record removed on success.
     */
    private String reportUserName;
    private int reportType;

    private void showChooseItems() {
        chooseItemLayout.setVisibility(View.VISIBLE);
        inputInfoLayout.setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both fields keep their defaults (null name, type 0), so the empty-name
        // check below closes the screen.
        if (bundle != null) {
            reportUserName = bundle.getString("im_name", "");
            reportType = bundle.getInt("type", -1);
        }

        // Example: extras with im_name "abc" and no type give reportType -1, so the screen logs
        // and finishes. finish does not end this method or init early.
        if (TextUtils.isEmpty(reportUserName) || reportType < 0) {
            Logger.log("举报用户为空或举报类型不正确（举报类型，1-用户profile，2-聊天信息, 3- 文章），mReportUser = " + reportUserName + "，mReportType = " + reportType);
            finish();
        }
    }

    private void setupInputWatcher() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        additionalInfoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the hint and disables the submit button, and any text such as
                // "x" hides the hint and enables it. This callback runs only after an edit, so the
                // button's first state is not set here.
                if (TextUtils.isEmpty(s.toString())) {
                    hintText.setVisibility(View.VISIBLE);
                    reportUserButton.setEnabled(false);
                } else {
                    hintText.setVisibility(View.GONE);
                    reportUserButton.setEnabled(true);
                }
            }
        });
    }

    private boolean isInputLayoutVisible() {
        return inputInfoLayout.getVisibility() == View.VISIBLE;
    }

    private void reportUser(String reason) {
        // An empty reason returns before showLoading, so a loading indicator never opens without a
        // request behind it.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        // Loading stays visible until onEventMainThread receives a type-5 event and calls
        // hideLoading.
        showLoading();

        // 举报并拉黑
        RelationService.startBlockAndReport(AppApplication.getInstance(), reportUserName, reportType, reason);
    }

    private void submitCustomReport() {
        // The typed text is passed unchanged, and reportUser still rejects it if it is empty.
        if (additionalInfoInput != null) {
            reportUser(additionalInfoInput.getText().toString());
        }
    }

    private void showInputLayout() {
        chooseItemLayout.setVisibility(View.GONE);
        inputInfoLayout.setVisibility(View.VISIBLE);
    }

    private void showReportSuccess() {
        reportSuccessLayout.setVisibility(View.VISIBLE);
        reportLayout.setVisibility(View.GONE);

        // With the right button hidden, onRightClick can no longer be triggered once the success
        // panel is showing.
        topBar.hideRight();
    }

    /**
     * 布局资源id
     *
     * @return 布局资源id
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_report;
    }

    @Override
    public void onRequestFailed(int serviceOrdinal, String errMsg) {
        super.onRequestFailed(serviceOrdinal, errMsg);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        reportLayout = findViewById(ResourceIds.layout_report);
        reportSuccessLayout = findViewById(ResourceIds.layout_report_success);
        inputInfoLayout = findViewById(ResourceIds.layout_input_info);
        chooseItemLayout = findViewById(ResourceIds.layout_choose_item);
        hintText = findViewById(ResourceIds.tv_hit);
        additionalInfoInput = findViewById(ResourceIds.et_additional_info);
        rootLayout = findViewById(ResourceIds.layout_root);
        reportUserButton = findViewById(ResourceIds.tv_report_this_user);
        reportUserButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onRightClick() {
        // The right button works as back: from the input panel it returns to the choice list, and
        // from the choice list it closes the screen.
        if (isInputLayoutVisible()) {
            showChooseItems();
        } else {
            finish();
        }
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void applyThemeMode(int themeMode) {

    }

    /**
     * 初始化逻辑
     */
    @Override
    public void init() {
        topBar.setTopBarListener(this);
        topBar.hideLeft();
        setupInputWatcher();
        // readArguments runs last, so the top bar and watcher are already set up even when it
        // finishes the screen.
        readArguments();
    }

    @Override
    public void onClick(View v) {
        // Preset rows send fixed English reason strings. The Other row only opens the input panel,
        // and the submit button then sends the typed text.
        int i = v.getId();
        if (i == ResourceIds.tv_report_wrong_gender) {
            reportUser("Wrong gender");
        } else if (i == ResourceIds.tv_report_inappropriate_photo) {
            reportUser("Inappropriate photo");
        } else if (i == ResourceIds.tv_report_sending_spam) {
            reportUser("Sending spam");
        } else if (i == ResourceIds.tv_report_scammer) {
            reportUser("Scammer");
        } else if (i == ResourceIds.tv_report_rude_or_abusive) {
            reportUser("Rude or abusive");
        } else if (i == ResourceIds.tv_report_other) {
            showInputLayout();
        } else if (i == ResourceIds.tv_report_this_user) {
            submitCustomReport();
        } else if (i == ResourceIds.tv_ok) {
            finish();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseResources() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister is called only when isRegistered returns true, which matches onStart, where register is called only when
        // isRegistered returns false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######关系事件接收:########" + event.toString());
        int type = event.getType();
        String imName = event.getImName();
        int status = event.getStatus();
        // Only a type 5 event for this screen's reportUserName picks the branch.
        switch (TextUtils.equals(imName, reportUserName) ? type : -1) {
            case 5:
                hideLoading();
                UserRepository userRepository = new UserRepository(this);
                try {
                    Logger.log("同步更新到数据库");
                    // The recent contact is deleted before the local block. If the delete throws,
                    // blockUser and the ReportSuccessEvent are skipped, but the repository is
                    // still closed and the success panel is still shown.
                    NIMClient.getService(MsgService.class).deleteRecentContact2(reportUserName, SessionTypeEnum.P2P);
                    userRepository.blockUser(reportUserName, null);

                    EventBus.getDefault().post(new ReportSuccessEvent(reportUserName));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
                showReportSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so the isRegistered check keeps register from being
        // called again on each return.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
