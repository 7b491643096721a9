/*
 * First report step: it lists the report reasons taken from the app configuration and either
 * reports directly or hands off to ReportStep2Activity. init reads id, IM name and type from the
 * intent, builds the reason list into a selectable RecyclerView, then applies the current theme.
 * Selecting a reason stores it in selectedReason and switches between the continue and done
 * buttons. Done calls RelationService.startBlockAndReport with the reason's value. A
 * RelationChangeEvent of type 5 then deletes the recent contact, blocks the user locally, opens
 * ReportSuccessActivity and closes this screen.
 */
package co.lorsalin.hookup.module.report.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.UserRepository;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.ReportItemBean;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.module.deleteaccount.adapter.ReasonListAdapter;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import listener.OnReasonSelectedListener;

public class ReportStep1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * View references set in initViews; applyThemeMode and updateContinueState rely on them.
     */
    FontSemiBoldTextView doneButton;
    FontSemiBoldTextView continueButton;
    ImageView closeIcon;
    FontBoldTextView2 titleText;
    RelativeLayout rootLayout;
    RecyclerView reasonRecyclerView;

    /**
     * Filled from the intent in readArguments; imName is the reported account and reportType is
     * sent with the report or forwarded to step 2.
     */
    private long userId;
    private String imName;
    private int reportType;
    /**
     * The reason the user last tapped, null until a selection; it controls which action button is
     * visible and what done or continue sends.
     */
    private LabelBean selectedReason;
    private List<LabelBean> reasonList;
    private ReasonListAdapter reasonAdapter;

    /**
     * The defaults differ from the other report screens: a missing type becomes 1, and nothing
     * here closes the screen when imName is empty.
     */
    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getLong("id", -1);
            imName = bundle.getString("im_name", "");
            reportType = bundle.getInt("type", 1);
        }
    }

    private void setupReasonList() {
        // The list is created once and then appended to, so calling this method a second time
        // would duplicate every reason.
        if (reasonList == null) {
            reasonList = new ArrayList<>();
        }

        ConfigurationsBean bean = AppGlobal.getConfigurationsBean();
        // A missing configuration, missing reason list or null entry just leaves fewer rows; with
        // no configuration the list is empty.
        if (bean != null) {
            List<ReportItemBean> options = bean.getReportBlockReason();
            if (options != null) {
                for (ReportItemBean option : options) {
                    if (option != null) {
                        String label = option.getReason();
                        String value = option.getId();
                        LabelBean reason = new LabelBean();
                        // Example: an option with id "3" and reason "Spam" becomes a row labelled
                        // "Spam" with value "3"; the value is what done sends.
                        reason.setLabel(label);
                        reason.setValue(value);
                        reasonList.add(reason);
                    }
                }
            }
        }

        reasonAdapter = new ReasonListAdapter(this, reasonList);
        reasonAdapter.setSelectable(true);
        reasonAdapter.setSelectListener(new OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(LabelBean bean) {
                // Storing the selection and refreshing the buttons right away keeps the buttons
                // matched to the latest tap.
                selectedReason = bean;
                updateContinueState();
            }
        });
        reasonRecyclerView.setAdapter(reasonAdapter);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (AppGlobal.isDarkMode()) {
            // The 1dp result is cast to int, which drops any fraction, so for example 2.75 pixels
            // becomes 2; only the line colour depends on dark mode.
            reasonRecyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, (int)DensityUtils.dp2px(this, 1.0F), ColorRes.divider_line_color_dark));
        } else {
            reasonRecyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, (int)DensityUtils.dp2px(this, 1.0F), ColorRes.divider_line_color));
        }
    }

    private void reportUser(String reason) {
        // An empty value returns before showLoading, so no loading state opens without a request.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        showLoading();

        // 举报并拉黑
        RelationService.startBlockAndReport(AppApplication.getInstance(), imName, reportType, reason);
    }

    private void goToReportStep2() {
        Bundle bundle = new Bundle();
        // Step 2 receives the reason's label, not its value, together with the type and IM name.
        bundle.putString("reason", selectedReason.getLabel());
        bundle.putInt("type", reportType);
        bundle.putString("im_name", imName);
        openActivityWithBundle(ReportStep2Activity.class, bundle);
    }

    private void updateContinueState() {
        // The null check covers calls made before initViews has assigned the buttons.
        if(continueButton != null) {
            if (selectedReason != null) {
                // 选中项的值为"9"时显示continue按钮，否则显示done按钮
                if (selectedReason.getValue().equals("9")) {
                    continueButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                } else {
                    doneButton.setVisibility(View.VISIBLE);
                    continueButton.setVisibility(View.GONE);
                }
            } else {
                continueButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 布局资源id
     *
     * @return 布局资源id
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_report_step_1;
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
        doneButton = findViewById(ResourceIds.tv_done);
        continueButton = findViewById(ResourceIds.tv_continue);
        closeIcon = findViewById(ResourceIds.iv_close);
        titleText = findViewById(ResourceIds.tv_title);
        rootLayout = findViewById(ResourceIds.layout_root);
        reasonRecyclerView = findViewById(ResourceIds.recycler_view);
        closeIcon.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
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
    public void applyThemeMode(int themeMode) {
        // Mode 1 takes the dark branch and any other value takes the light one. Both branches set
        // the status-bar mode and every themed view, so switching modes fully repaints these
        // views.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeIcon.setImageResource(DrawableIds.edit_close_dark);
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeIcon.setImageResource(DrawableIds.edit_close);
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    /**
     * 初始化逻辑
     */
    @Override
    public void init() {
        // The arguments come first, then the list and buttons are built, and the theme is applied
        // last so it styles views that already exist.
        readArguments();
        setupReasonList();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceIds.iv_close) {
            finish();
        } else if (i == ResourceIds.tv_continue) {
            goToReportStep2();
        } else if (i == ResourceIds.tv_done) {
            // Done sends the selected reason's value, and nothing happens if no reason is selected
            // yet.
            if (selectedReason != null) {
                reportUser(selectedReason.getValue());
            }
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
        // unregister is called only when isRegistered returns true, the counterpart of onStart, which calls register only
        // when isRegistered returns false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######关系事件接收:########" + event.toString());
        int type = event.getType();
        event.getImName();
        event.getStatus();
        // Only type 5 for imName deletes the recent P2P contact, blocks imName in UserRepository and
        // posts a ReportSuccessEvent. A failure part-way through skips the remaining steps, and the
        // finally still closes the repository.
        switch (TextUtils.equals(event.getImName(), imName) ? type : -1) {
            case 5:
                hideLoading();
                UserRepository userRepository = new UserRepository(this);
                try {
                    Logger.log("同步更新到数据库");
                    NIMClient.getService(MsgService.class).deleteRecentContact2(imName, SessionTypeEnum.P2P);
                    userRepository.blockUser(imName, null);

                    EventBus.getDefault().post(new ReportSuccessEvent(imName));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
                openActivity(ReportSuccessActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in the activity's life, and the isRegistered check keeps register from being
        // called more than once while it still returns true.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
