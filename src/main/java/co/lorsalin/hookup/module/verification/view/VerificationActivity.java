/*
 * Introduces photo verification: it picks a random gesture, shows its picture, and lets the user
 * either go on to VerificationPhotoActivity with that gesture or skip. Launch extras decide where
 * the flow ends. From the profile edit page it just closes. From registration it posts
 * RegisterSuccessEvent and moves to RegisterLocationAccessActivity. Otherwise it opens
 * MainActivity when the user is banned or already verified (status 4). Skipping either finishes at
 * once or starts a background update through UploadMediaService and waits for EventBus events,
 * which is why the activity registers in onStart and unregisters in onDestroy. A BannedEvent
 * clears the activity stack and opens BannedActivity.
 */
package co.lorsalin.hookup.module.verification.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.StyleRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.dialog.NoPhotoDialog;

import app.util.AppHelper;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.FaceCheckEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;


import java.util.Random;

import theme.ThemeUtils;

import callback.DialogCallback;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 手势提示
     */
    ImageView gestureImage;
    /**
     * 认证介绍标题
     */
    FontBoldTextView2 titleText;
    /**
     * 开始认证按钮
     */
    FontSemiBoldTextView takePhotoButton;
    /**
     * 底部布局
     */
    LinearLayout bottomLayout;
    /**
     * 拍照具体介绍
     */
    FontMediueTextView2 infoText;
    /**
     * 跳过按钮
     */
    FrameLayout skipLayout;


    /**
     * Created in initData and detached in releaseResources; no other method in this class calls
     * it.
     */
    public PresenterContract presenter;

    /**
     * 是否来自注册流程
     */
    private boolean fromRegister;
    /**
     * 是否被封
     */
    private boolean banned;
    /**
     * 用户ID
     */
    private long userId;
    /**
     * 手势类型
     */
    private int gestureType;
    /**
     * 是否来自编辑页
     */
    private boolean fromEdit;
    /**
     * 审核状态,打开页面默认为-1
     */
    private int verifyStatus = -1;

    /**
     * Built on first use by showProfileEditDialog and reused afterwards, so its listener is
     * created only once.
     */
    private NoPhotoDialog incompleteProfileDialog;

    /**
     * 占位符
     */
    private void placeholder() {
    }

    /**
     * 验证是否要必填
     */
    private boolean isPhotoRequired() {
        // Always true, so onTakePhoto always opens the camera page and showProfileEditDialog is
        // never reached from it.
        return true;
    }

    /**
     * 1.读取参数
     */
    private void readArguments() {
        // Without extras every field keeps its default: userId 0, the flags false and verifyStatus
        // -1. With extras but a missing "id" key, userId becomes -1 instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //用户ID
            userId = bundle.getLong("id", -1);
            //是否来自注册流程
            fromRegister = bundle.getBoolean("is_from_register", false);
            //是否被封
            banned = bundle.getBoolean("is_ban", false);
            //已认证的状态
            verifyStatus = bundle.getInt("status", -1);
            //是否来自个人编辑页
            fromEdit = bundle.getBoolean("is_from_edit", false);
        }
        //进入认证流程需要随机手势，拍照时传给拍照页使用
        int index = new Random().nextInt(3);
        // nextInt(3) returns 0, 1 or 2, and the cap keeps the value at most 2, so gestureType
        // always matches one of the three cases in showGestureImage.
        gestureType = index > 2 ? 2 : index;
        Logger.log("gestureType = " + gestureType);


    }

    /**
     * 展示当前随机到的手势图片
     */
    private void showGestureImage() {
        // gestureType is set in readArguments, so init must call that first; the three cases cover
        // the 0 to 2 range it produces.
        switch (gestureType) { //手势类型
            case 0:
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_1);
                break;
            case 1:
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_2);
                break;
            case 2:
                gestureImage.setImageResource(DrawableIds.ic_verification_gesture_3);
                break;

        }
    }

    /**
     * Both the gesture and the banned flag come from readArguments, so this must run after it.
     */
    private void initGestureAndBanner() {
        showGestureImage();
        if (banned) {//被封显示提示
            showRejectedDialog();
        }
    }

    /**
     * 显示弹框，可跳转到个人编辑页
     */
    private void showProfileEditDialog() {
        if (incompleteProfileDialog == null) {
            incompleteProfileDialog = new NoPhotoDialog(this, new NoPhotoDialog.NoPhotoListener() {
                @Override
                public void onAddPhoto() {
                    // Opens the editor without closing this screen, so pressing back returns here.
                    openActivity(ProfileEditActivity.class);
                }
            });
        }
        incompleteProfileDialog.show();
    }

    /**
     * 显示认证被拒提示
     */
    private void showRejectedDialog() {
        // Both callbacks are empty, so dismissing the dialog changes no state here and the user
        // stays on this screen.
        try {
            String msg = ResourceUtils.getString(StringIds.dlg_verification_rejected_info);
            showAlertDialog(this,
                    ResourceUtils.getString(StringIds.dlg_verification_rejected_title), msg,
                    ResourceUtils.getString(StringIds.got_it), "",
                    true,
                    true, StyleRes.MyAlertDialog2, new DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_verification;
    }

    @Override
    public void onRequestFailed(int requestType, String errorMsg) {
        super.onRequestFailed(requestType, errorMsg);

    }

    @Override
    public void initViews() {
        gestureImage = (ImageView) findViewById(ResourceIds.iv_gesture);
        titleText = (FontBoldTextView2) findViewById(ResourceIds.tv_get_ver_title);
        takePhotoButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_take_verification_photo);
        bottomLayout = (LinearLayout) findViewById(ResourceIds.layout_bottom);
        infoText = (FontMediueTextView2) findViewById(ResourceIds.tv_get_ver_info);
        skipLayout = (FrameLayout) findViewById(ResourceIds.layout_skip);
        takePhotoButton.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    public void onSkip() {
        // Status 4 is the value the skip request writes and the one finishVerification treats as
        // verified, so an already verified user leaves at once without a request.
        if (verifyStatus == 4) { // 已认证通过则直接结束流程
            finishVerification();
        } else { // 更新认证状态
            // The loading indicator stays up until a failed UpdateUserInfoEvent or
            // finishVerification hides it.
            showLoading();
            UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
            request.setVerifiedStatus(4);
            // The request runs in the background with type 5; the activity does not finish here
            // and instead waits for the event handlers below.
            UploadMediaService.startUpdateUserInfoPartWithType(
                    AppApplication.getInstance(), request, 5);
        }
        // The tracking event fires in both branches whenever the flow came from registration.
        if (fromRegister) {
            AppApplication.trackEvent("signup_verify_photo_skip", "");
        }

    }

    public void onTakePhoto() {
        if (isPhotoRequired()) {//如果是强制拍照,则进入拍照页
            Logger.log("gestureType = " + gestureType);
            Bundle bundle = new Bundle();
            bundle.putInt("type", gestureType);//传手势的类型给下个页面使用
            bundle.putBoolean("is_from_register", fromRegister);
            // This activity is not finished, so returning from the photo page lands here again.
            openActivityWithBundle(VerificationPhotoActivity.class, bundle);
            if (fromRegister) {
                AppApplication.trackEvent("signup_verify_photo_continue", "");
            }
        } else {
            showProfileEditDialog();
        }

    }

    @Override
    protected void applyFullscreen() {
        // applyThemeMode never touches the status bar, so it stays as set here in both themes.
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setDarkStatusBar(this);
    }

    /**
     * 根据主题修改styles
     *
     * @param themeMode
     */
    @Override
    public void applyThemeMode(int themeMode) {
        // 1 selects the dark colours; any other value selects the light ones.
        if (themeMode == 1) {
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            takePhotoButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            bottomLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            takePhotoButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
    }

    @Override
    public void init() {
        // readArguments must come first, because initGestureAndBanner reads gestureType and
        // banned, which it sets.
        readArguments();
        initGestureAndBanner();
        placeholder();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        // A banned user cannot leave with back; the press is swallowed entirely.
        if (!banned) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_skip) onSkip();
        else if (id == ResourceIds.tv_take_verification_photo) onTakePhoto();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check guards against unregistering an object that onStart never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 认证流程结束，跳转到下一个页面
     */
    private void finishVerification() {
        // Hides loading first because this is also the exit of the skip request path.
        hideLoading();
        // 是否来自个人编辑页
        if (fromEdit) {
            // From the edit page the flow simply closes back to the caller, with no event or
            // navigation.
            finish();
            return;
        }
        if (fromRegister) { // 注册流程进入下一个流程
            EventBus.getDefault().post(new RegisterSuccessEvent());
            // Marks registration step 2 before moving to the location-access page.
            AppGlobal.setRegisterStep(2);
            openActivity(RegisterLocationAccessActivity.class);
        } else if (banned || verifyStatus == 4) {
            // Banned or verified (status 4) users go to MainActivity; anyone else only has this
            // screen closed.
            openActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart, but unregistering only happens in onDestroy. Events are
        // therefore still received while this screen is stopped behind another one, such as
        // VerificationPhotoActivity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        Logger.log("######UpdateUserInfoEvent事件接收:########\n" + event.toString());
        // On success the loading stays shown; the flow then waits for VerifySubmitSuccessEvent to
        // close it through finishVerification.
        if (!event.isSuccess()) hideLoading();//失败隐藏
    }

    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        Logger.log("######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
        // The event's status replaces the launch value, so a status of 4 here sends a user not
        // coming from edit or registration to MainActivity.
        verifyStatus = event.getStatus();
        finishVerification();
    }

    @Subscribe
    public void onEventMainThread(BannedEvent event) {
        Logger.log("######BannedEvent事件接收:########\n" + event.toString());
        try {
            // Types are checked in the order 3, 4, 0, and the first one present wins; for example,
            // when both 4 and 0 are set, type 4 is passed on.
            if (AppGlobal.hasBannedType(3)) {
                navigateToBanned(3);
            } else if (AppGlobal.hasBannedType(4)) {
                navigateToBanned(4);
            } else if (AppGlobal.hasBannedType(0)) {
                navigateToBanned(0);
            } else {
                return;
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(FaceCheckEvent event) {
        Logger.log("######FaceCheckEvent事件接收:########\n" + event.toString());
        // Only failures react; a successful check changes nothing here.
        if (!event.isSuccess()) {//失败显示被拒提示
            showRejectedDialog();
        }
    }

    /**
     * 跳转到封禁页
     *
     * @param type 封禁类型
     */
    private void navigateToBanned(int type) {
        try {
            // Navigation is skipped when BannedActivity is already on top, so repeated ban events
            // do not open it again.
            boolean isActivityTop = AppHelper.isTopActivity(BannedActivity.class, AppApplication.getInstance());
            if (!isActivityTop) {
                Logger.log("\u0069\u0073\u0041\u0063\u0074\u0069\u0076\u0069\u0074\u0079\u0054\u006f\u0070", "toBanned = " + "toBanned");
                // The existing activity stack is finished before BannedActivity is opened with the
                // ban type in its bundle.
                ActivityStack.finishAll();
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                openActivityWithBundle(BannedActivity.class, bundle);
            } else {
                Logger.log("\u0069\u0073\u0041\u0063\u0074\u0069\u0076\u0069\u0074\u0079\u0054\u006f\u0070", "isActivityTop = " + "BannedActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
