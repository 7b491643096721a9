/*
 * Chat-context report screen that offers three preset reasons (wrong gender, inappropriate photo,
 * scammer) plus a free-text option, then switches to a success panel. init connects the top bar,
 * installs the input watcher and reads the target IM name and type from the intent, and it
 * finishes the screen if either is invalid. A chosen or typed reason goes to reportUser, which
 * shows loading and calls RelationService.startBlockAndReport. A type-5 RelationChangeEvent then
 * deletes the recent P2P contact, blocks the user in UserRepository, posts a ReportSuccessEvent
 * and shows the success panel.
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

public class ReportForChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by initViews; the helper methods use these without null checks except
     * additionalInfoInput in submitCustomReport.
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
     * Set only by readArguments; reportUserName is both the reported account and the contact
     * removed after success.
     */
    private String reportUserName;
    private int reportType;

    private void showChooseItems() {
        chooseItemLayout.setVisibility(View.VISIBLE);
        inputInfoLayout.setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        // A missing "type" extra becomes -1 and a missing "im_name" becomes "", and the check
        // below rejects both.
        if (bundle != null) {
            reportUserName = bundle.getString("im_name", "");
            reportType = bundle.getInt("type", -1);
        }

        // If the extras are null, reportUserName stays null, TextUtils.isEmpty treats that as
        // empty, and the screen closes.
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
                // The submit button is enabled only while the text is non-empty: clearing the
                // field shows the hint again and disables the button.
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

    /**
     * Decides what the right top-bar button does in onRightClick.
     */
    private boolean isInputLayoutVisible() {
        return inputInfoLayout.getVisibility() == View.VISIBLE;
    }

    private void reportUser(String reason) {
        // Blank reasons are ignored before showLoading, so the loading state always has a request
        // behind it.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        showLoading();

        // 举报并拉黑
        RelationService.startBlockAndReport(AppApplication.getInstance(), reportUserName, reportType, reason);
    }

    private void submitCustomReport() {
        // The typed text is sent as the reason, and an empty string is stopped by reportUser.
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

        // Hiding the right button prevents going back to the choice list once the report has
        // succeeded.
        topBar.hideRight();
    }

    /**
     * 布局资源id
     *
     * @return 布局资源id
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_report_for_chat;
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
        // From the input panel this returns to the choices; from the choices it closes the screen.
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
        // Arguments are read after the views and watcher are set up, so a finish triggered here
        // happens on a fully initialised screen.
        readArguments();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each preset row sends its fixed English label as the reason. Other only reveals the
        // input panel, and tv_report_this_user sends the typed text.
        if (i == ResourceIds.tv_report_wrong_gender) {
            reportUser("Wrong gender");
        } else if (i == ResourceIds.tv_report_inappropriate_photo) {
            reportUser("Inappropriate photo");
        } else if (i == ResourceIds.tv_report_scammer) {
            reportUser("Scammer");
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
        // unregister runs only while isRegistered returns true, the counterpart of onStart, which calls register only while isRegistered
        // returns false.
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
        // Only a type 5 event for reportUserName from the intent picks the branch.
        switch (TextUtils.equals(imName, reportUserName) ? type : -1) {
            case 5:
                hideLoading();
                UserRepository userRepository = new UserRepository(this);
                try {
                    Logger.log("同步更新到数据库");
                    // If the contact deletion throws, the block and ReportSuccessEvent are
                    // skipped, yet the finally still closes the repository and the success panel
                    // is still shown.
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
        // The isRegistered check prevents a second register call when onStart runs again after the screen returns to
        // the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
