/*
 * Shows the verification state passed in as status and avatar, and lets the user delete a verified
 * record or open help for a rejected one. renderStatus maps the status to texts, colours and
 * visible controls. It runs again when a VerifySubmitSuccessEvent arrives and a stored
 * certification exists. Deleting goes from the dialog to deleteCertification and then the request
 * presenter, whose TerminalCallback result lands in onCompleted or onRequestError. On success, the
 * stored avatar and info are cleared and a reset event is posted before the screen closes.
 */
package co.lorsalin.hookup.module.verification.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dialog.DeleteVerificationDialog;
import app.dialog.VerifyRejectedDialog;
import app.presenter.callback.TerminalCallback;
import app.presenter2.BaseRequestContract2;
import app.presenter2.BaseRequestPresenter;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;


import theme.ThemeUtils;

/**
 * @description 认证状态页
 */
public class VerificationViewActivity extends BaseActivity implements View.OnClickListener, TerminalCallback {

    /**
     * Sends the delete request and reports back through this activity's TerminalCallback methods.
     */
    private BaseRequestContract2 deletePresenter;
    /**
     * Created on first use and reused after that, as rejectDialog is.
     */
    private DeleteVerificationDialog deleteDialog;
    private VerifyRejectedDialog rejectDialog;
    TopBar topBar;
    FontMuse700TextView tipTitle;
    FontMuse700TextView stateText;
    ImageView avatarView;
    FontMuse500TextView deleteButton;
    LinearLayout rejectedOpBar;
    RelativeLayout rootLayout;
    private String avatar;
    /**
     * 1 means pending, 2 rejected and 3 verified; it is -1 when extras exist but have no "status".
     */
    private int status;
    public PresenterContract presenter;

    private void initPresenters2() {
    }

    private void handleCancel() {
        showDeleteDialog();
    }

    private void deleteCertification() {
        Logger.log("认证", "删除认证！！！！");
        // Null until initData has run, so a delete before that does nothing.
        if (deletePresenter != null) {
            deletePresenter.submitBaseRequest(null);
        }
    }

    /**
     * With no extras at all, status stays 0 and avatar stays null, so renderStatus matches no case
     * and only loads the avatar.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            status = extras.getInt("status", -1);
            avatar = extras.getString("avatar", "");
        }
        renderStatus();
    }

    private void showTips() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
    }

    private void showDeleteDialog() {
        if (null == deleteDialog) {
            deleteDialog = new DeleteVerificationDialog(this, new DeleteVerificationDialog.VerificationListener() {
                @Override
                public void onDelete() {
                    deleteCertification();
                }

                @Override
                public void onCancel() {

                }

            });
        }
        deleteDialog.show();
    }

    private void showRejectDialog() {
        if (null == rejectDialog) {
            rejectDialog = new VerifyRejectedDialog(this, null);
        }
        rejectDialog.show();
    }

    /**
     * Every case writes to views, so initViews must have bound them first. A status outside 1 to 3
     * leaves texts and visibilities as they were, but the avatar is loaded for every status. Only
     * status 2 shows the rejected bar and the Help label, and only status 3 shows the delete
     * button.
     */
    private void renderStatus() {
        switch (status) {
            case 1:
                tipTitle.setText(ResourceUtils.getString(StringIds.verification_is));
                stateText.setText(ResourceUtils.getString(StringIds.pending));
                stateText.setTextColor(ResourceUtils.getColor(ColorRes.color_f6c));
                deleteButton.setVisibility(View.GONE);
                rejectedOpBar.setVisibility(View.GONE);
                topBar.setRightText("");
                topBar.setRightText2("");
                break;
            case 2:
                tipTitle.setText(ResourceUtils.getString(StringIds.verification_is));
                stateText.setText(ResourceUtils.getString(StringIds.rejected));
                stateText.setTextColor(ResourceUtils.getColor(ColorRes.color_fd6));
                deleteButton.setVisibility(View.GONE);
                rejectedOpBar.setVisibility(View.VISIBLE);
                topBar.setRightText("");
                topBar.setRightText2("Help");
                break;
            case 3:
                tipTitle.setText(ResourceUtils.getString(StringIds.your_profile_is));
                stateText.setText(ResourceUtils.getString(StringIds.verified));
                stateText.setTextColor(ResourceUtils.getColor(ColorRes.color_5ad));
                deleteButton.setVisibility(View.VISIBLE);
                rejectedOpBar.setVisibility(View.GONE);
                topBar.setRightText("");
                topBar.setRightText2("");
                break;
        }
        GlideImageLoader.displayImageWithActivity(this, avatar, avatarView);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_verification_view;
    }

    @Override
    public void onRequestError(int code, String msg) {
        super.onRequestFailed(code, msg);
        Logger.log("认证", "认证删除失败！！！！！");
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        super.onRequestFailed(errorCode, errorMsg);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        rejectedOpBar = (LinearLayout) findViewById(ResourceIds.layout_op_bottom_rejected);
        tipTitle = (FontMuse700TextView) findViewById(ResourceIds.tv_tip_title);
        stateText = (FontMuse700TextView) findViewById(ResourceIds.tv_state);
        avatarView = (ImageView) findViewById(ResourceIds.iv_verify_avatar);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        deleteButton = (FontMuse500TextView) findViewById(ResourceIds.tv_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
        deletePresenter = new BaseRequestPresenter(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setDarkStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }


    @Override
    public void onRightClick() {
        if (status == 2) {
            showRejectDialog();
        }
    }

    @Override
    public void applyThemeMode(int mode) {
    }

    @Override
    public void init() {
        // readIntentExtras renders straight away, which needs the views bound by initViews.
        topBar.setTopBarListener(this);
        showTips();
        readIntentExtras();
        initPresenters2();
    }

    @Override
    public void onClick(View v) {
        // tv_update opens VerificationActivity, while tv_cancel and tv_delete both lead to the
        // same delete confirmation.
        int id = v.getId();
        if (id == ResourceIds.tv_update) {
            openActivity(VerificationActivity.class);
        } else if (id == ResourceIds.tv_cancel) {
            handleCancel();
        } else if (id == ResourceIds.tv_delete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        Logger.log("认证", "######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
        CertificationBean bean = AppGlobal.getCertificationBean();
        if (bean != null) {
            status = bean.getStatus();
            avatar = AppGlobal.getVerifyAvatar();
            renderStatus();
        }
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
        // Either presenter may still be null if initData never ran, hence the checks.
        if (presenter != null) {
            presenter.detachView();
        }
        if (deletePresenter != null) {
            deletePresenter.detachView();
        }
    }

    /**
     * Called when the delete request succeeds. It clears the stored avatar and info, then posts an
     * event with empty path and avatar and status 0 so subscribers can reset. EventBus's default
     * mode delivers it synchronously, including to this still-registered activity, before finish
     * runs.
     */
    @Override
    public void onCompleted() {
        Logger.log("认证", "认证删除成功！");
        AppGlobal.setVerifyAvatar("");
        AppGlobal.setVerifyInfo("");
        VerifySubmitSuccessEvent verifySubmitSuccessEvent = new VerifySubmitSuccessEvent();
        verifySubmitSuccessEvent.setPath("");
        verifySubmitSuccessEvent.setAvatar("");
        verifySubmitSuccessEvent.setStatus(0);
        EventBus.getDefault().post(verifySubmitSuccessEvent);
        finish();
    }
}
