/*
 * Second step of a report flow. It takes a free-text description and sends it, with the reported
 * user's IM name and a numeric type, to RelationService.startBlockAndReport, then waits for a
 * RelationChangeEvent to clean up locally and close. init wires the edit text, reads the intent
 * extras and themes the page. The done button is shown only while the text is non-empty. The
 * screen stays registered on the default EventBus from onStart to onDestroy, and the loading
 * indicator shown by submitReport is hidden by the event handler.
 */
package co.lorsalin.hookup.module.report.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import theme.ThemeUtils;

public class ReportStep2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "reason" extra and only checked for presence in readArguments; submitReport
     * sends imName, type and the typed text, not this value.
     */
    private String reason;

    /**
     * Numeric report type passed straight to the service. It defaults to 1 when the bundle lacks
     * "type", and stays at the int default 0 when there is no bundle at all.
     */
    private int type;

    /**
     * IM account of the reported user, used for the report request, the recent-contact deletion
     * and the local block.
     */
    private String imName;

    FontSemiBoldTextView doneButton;
    ImageView closeButton;
    FontBoldTextView2 titleView;
    RelativeLayout rootLayout;

    FontEditText contentEditText;

    /**
     * The content has something or not.
     *
     * @return true is content has something
     */
    private boolean hasContent() {
        // Only length is tested, so text made only of spaces still counts as content and can be
        // submitted.
        String content = contentEditText.getText().toString();
        return !TextUtils.isEmpty(content);
    }

    private void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reason = bundle.getString("reason", "");
            type = bundle.getInt("type", 1);
            imName = bundle.getString("im_name", "");
        }
        // No bundle leaves both fields null and closes the screen, as does an empty value.
        // finish() does not return early, so init still goes on to apply the theme afterwards.
        if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(imName)) {
            finish();
            Logger.log("reason 为null！！！！！！");
        }
    }

    private void setupEditText() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                } else {
                    int length = content.length();
                }
                // Runs after every edit, so the done button appears with the first character and
                // disappears when the field is cleared.
                updateDoneButton();
            }
        });
        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is shown so the keyboard targets this field.
        // Because init calls this before readArguments, it runs even when the screen then
        // finishes.
        contentEditText.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Sends the report with the extra description.
     */
    private void submitReport(String extralDesc) {
        // An empty description sends nothing and never shows the loading indicator, so no event is
        // needed to hide it.
        if (TextUtils.isEmpty(extralDesc)) {
            return;
        }
        // The indicator is hidden in onEventMainThread when a type 5 relation event for imName
        // arrives.
        showLoading();
        RelationService.startBlockAndReport(AppApplication.getInstance(), imName, type, extralDesc);
    }

    private void updateDoneButton() {
        // The button is hidden as well as disabled, so an empty field leaves no visible button to
        // tap.
        if (hasContent()) {
            doneButton.setEnabled(true);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setEnabled(false);
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the view resource layout ID.
     *
     * @return the resource layout ID
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_report_step_2;
    }

    @Override
    public void onRequestFailed(int requestCode, String errorMessage) {
        super.onRequestFailed(requestCode, errorMessage);
    }

    @Override
    public void initViews() {
        doneButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_done);
        closeButton = (ImageView) findViewById(ResourceIds.iv_close);
        titleView = (FontBoldTextView2) findViewById(ResourceIds.tv_title);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        contentEditText = (FontEditText) findViewById(ResourceIds.et_content);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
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
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette and every other value the light one. This overrides the
        // light status bar set in applyFullscreen.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            contentEditText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            contentEditText.setHintTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.edit_close);
            contentEditText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            contentEditText.setHintTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        // Order matters: the text listener and focus are set up before the extras are checked, and
        // theming runs last even when readArguments has already called finish().
        setupEditText();
        readArguments();
        applyThemeMode(AppGlobal.getThemeModeResolved());

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.tv_done) {
            // Empty text shows the prompt toast instead of submitting. The button is hidden while
            // empty, so this branch is a fallback.
            if (hasContent()) {
                String desc = contentEditText.getText().toString();
                submitReport(desc);
            } else {
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_enter_additional));
            }
        } else if (viewId == ResourceIds.iv_close) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregistering is skipped when this instance was never registered.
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
        // Only type 5 for the reported user runs the local cleanup; other events are ignored.
        if (type == 5 && TextUtils.equals(event.getImName(), imName)) {
            hideLoading();
            UserRepository userRepository = new UserRepository(this);
            // Cleanup runs in order: remove the P2P recent contact through the NIM SDK, block the
            // user in the local database, then post ReportSuccessEvent. An exception in either of
            // the first two skips the success event but not the finish below.
            try {
                Logger.log("同步更新到数据库");
                //同步删除记录
                NIMClient.getService(MsgService.class).deleteRecentContact2(this.imName, SessionTypeEnum.P2P);
                userRepository.blockUser(this.imName, null);
                EventBus.getDefault().post(new ReportSuccessEvent(this.imName));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the repository is released whether or not blocking
                // succeeded.
                userRepository.close();
            }
            // Only the matching type 5 relation event closes the screen.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start but is guarded, so coming back from the background does not register
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
