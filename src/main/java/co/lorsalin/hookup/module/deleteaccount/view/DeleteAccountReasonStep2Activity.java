/*
 * Second step of account deletion: it takes the reason chosen in the first step, requires a
 * free-text comment and, after a confirmation dialog, sends both through DeleteReasonPresenter.
 * The done button follows the comment field and is shown and enabled only while the field has
 * text. When the account is reported deleted through onAccountDeleted, the screen posts
 * DeleteAccountEvent so the first step closes, clears local user data and sessions, and opens the
 * recommended screen. The presenter is made in initData and the UserRepository in init, and both
 * are released when the activity ends.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.db.migration.UserRepository;
import app.dialog.CommonBottomDialog;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import presenter.DeleteReasonPresenter;
import presenter.DeleteReasonPresenterImpl;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;

import contract.AccountDeleteContract;

import theme.ThemeUtils;

public class DeleteAccountReasonStep2Activity extends BaseActivity implements View.OnClickListener,AccountDeleteContract {

     FontEditText commentEdit;
     FontSemiBoldTextView doneButton;
     ImageView closeButton;
     FontBoldTextView2 titleView;
     RelativeLayout rootLayout;
    private CommonBottomDialog confirmDialog;
    private String reason;
    /**
     * Created in setupCommentInput and used in onAccountDeleted to remove the stored users; closed
     * in onDestroy.
     */
    private UserRepository accountDeleter;



    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_delete_account_reason_step_2;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void initViews() {
        doneButton =  findViewById(ResourceIds.tv_done);
        closeButton =  findViewById(ResourceIds.iv_close);
        titleView =  findViewById(ResourceIds.tv_title);
        rootLayout =  findViewById(ResourceIds.layout_root);
        commentEdit =  findViewById(ResourceIds.et_content);

        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public DeleteReasonPresenter presenter;
    @Override
    public void initData() {
        // The presenter is given this activity as its AccountDeleteContract view.
        presenter=new DeleteReasonPresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int nightMode) {
        if (nightMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            closeButton.setImageResource(DrawableIds.edit_close_dark);
            commentEdit.setTextColor(ResourceUtils.getColor(ColorRes.white));
            commentEdit.setHintTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            closeButton.setImageResource(DrawableIds.edit_close);
            commentEdit.setTextColor(ResourceUtils.getColor(ColorRes.black));
            commentEdit.setHintTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            doneButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        setupCommentInput();
        // The comment field is set up before the reason is checked, so the keyboard request runs
        // even when a missing reason makes the screen finish at once.
        readReasonFromIntent();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void setupCommentInput() {
        commentEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(android.text.Editable s) {
                String text = s.toString();
                int length = TextUtils.isEmpty(text) ? 0 : text.length();
                // Each edit re-checks the field, so clearing the text hides the done button again.
                updateDoneButton();
            }
        });
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // Focus is requested first so the soft keyboard opens on the comment field.
        showSoftKeyboard();
        accountDeleter = new UserRepository(this);
    }
    /**
     * 是否填写补充描述
     */
    private boolean isCommentFilled() {
        String s = commentEdit.getText().toString();
        return !TextUtils.isEmpty(s);
    }

    /**
     * 提交注销申请
     */
    private void submitDeleteRequest() {
        // Does nothing when the presenter is null; the request carries the typed comment and the
        // reason received from the first step.
        if (presenter != null) {
            // Set back to true here, undoing the false written when the first step opened.
            AppGlobal.autoUpdateAddressFlag = true;
            DeleteReasonRequest request = new DeleteReasonRequest();
            String comment = commentEdit.getText().toString();
            request.setComment(comment);
            request.setReason(reason);
           Logger.log("deleteAccount:comment:"+comment+",reason="+reason);
            presenter.submitReason(request);
        }
    }
    private void showConfirmDialog() {
        // The dialog is built once and reused; the theme is reapplied on every show, so a mode
        // change since it was built still takes effect.
        if (confirmDialog == null) {
            String title= ResourceUtils.getString(StringIds.dlg_del_account);
            String leftText=ResourceUtils.getString(StringIds.yes);
            String rightText=ResourceUtils.getString(StringIds.cancel);
            confirmDialog = new CommonBottomDialog(this,title,"", rightText,leftText, new CommonBottomDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Only the confirm path submits; cancelling leaves the screen as it is.
                    submitDeleteRequest();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        confirmDialog.applyTheme(AppGlobal.getThemeModeResolved());
        confirmDialog.show();
    }

    private void readReasonFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives an empty string, so the check below treats a missing and an
            // empty reason the same way and closes the screen.
            reason = bundle.getString("reason", "");
        }
        if(TextUtils.isEmpty(reason)){
            finish();
            Logger.log("reason \u4e3anull\uff01\uff01\uff01\uff01\uff01\uff01");
        }
    }
    private void updateDoneButton() {
        boolean enabled = isCommentFilled();
        if (enabled) {
            doneButton.setEnabled(true);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            doneButton.setEnabled(false);
            // GONE removes the button from the layout while the comment is empty.
            doneButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_done) {
            // The field is checked again on click, and a hint toast is shown instead of the dialog
            // when it is empty.
            if (isCommentFilled()) {
                showConfirmDialog();
            } else {
                ToastUtils.showAppToast(ResourceUtils.getString(StringIds.tip_enter_additional));
            }
        } else if (id == ResourceIds.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountDeleter != null) {
            accountDeleter.close();
        }
   }

    @Override
    public void releaseResources() {
        if(presenter!=null){
            // Detaches this activity from the presenter created in initData.
            presenter.detachView();
        }
    }

    @Override
    public void onAccountDeleted() {
        // Posted first so that the first step, which subscribes to this event, closes as well.
        EventBus.getDefault().post(new DeleteAccountEvent());
        AppGlobal.resetUserData();
        NIMClient.getService(AuthService.class).logout();
        signOutFirebase();
        // Removes stored users through the repository; neither callback does anything, so the
        // screen moves on whatever the outcome.
        accountDeleter.deleteAllUsers(this, new UserRepository.UserCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        Logger.log("/******************\u521b\u5efa\u4e00\u4e2a\u9ed8\u8ba4color***************/");
        // A new random avatar background color is picked and stored as the default once the user
        // data has been reset.
        String defColor= AppGlobal.getRandomAvatarBg();
        AppGlobal.setDefColor(defColor);
        Logger.log("defColor = "+defColor);
        Logger.log("/***********************************************/");
        // Finishing after starting the recommended screen leaves that screen as the only step of
        // the flow still open.
        openActivity(DeleteAccountRecommendedActivity.class);
        finish();
    }
}
