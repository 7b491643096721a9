/*
 * Collects the user's age during sign-up or a later profile top-up, turns it into a birthday
 * string and submits it through UploadMediaService. Typing in the age field recomputes age and
 * birthday. The continue button then sends only the birthday in top-up mode, or otherwise goes to
 * registration either through a confirm dialog or directly. Results arrive later as an
 * UpdateUserInfoEvent on EventBus. That handler caches the values in AppGlobal, broadcasts
 * RegisterSuccessEvent and routes onward through goToNextStep, or handles the ban, sign-out and
 * illegal-age codes. The submitting flag blocks a second registration request until the event or a
 * failure clears it.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.RefreshTokenEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.waitforcheck.view.WaitForCheckActivity;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.picker.date.DatePicker;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.AppHelper;
import app.util.DateUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

import callback.DialogCallback;

import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;

import app.presenter.callback.UserInfoCallback;

import app.presenter.PresenterImpl;
import app.presenter.PresenterContract;

import co.lorsalin.hookup.base.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements UserInfoCallback and BaseView so the presenters created in initData can call
 * back into this screen; onUserInfoLoaded and onRequestFailed are the callbacks that act here.
 */
public class RegisterAgeActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, BaseView {
    RelativeLayout layoutRoot;

    TopBar topBar;

    FontSemiBoldTextView continueButton;

    DatePicker datePicker;

    FontBoldTextView2 titleView;

    FontMediueTextView2 infoView;
    FontBoldTextView2 ageLabel;

    FontMediueTextView2 ageTipView;

    FontEditText ageInput;

    View dividerLine;

    private UpdateUserInfoContract presenter;
    private PresenterContract signUpPresenter;

    /**
     * Age typed by the user, clamped to at least 1. It stays 0 until the field first holds a
     * number, and that 0 is what makes onClick skip the confirm dialog.
     */
    private int age;

    // 用户选择的性别
    private int gender;

    // 用户选择的取向列表
    private List likedGenders;

    // 根据年龄计算出的生日
    private String birthday;

    // 补填信息
    private boolean isReplenish;

    /**
     * Created with the activity on the main thread, so the delayed keyboard Runnable also runs on
     * the main thread.
     */
    private Handler handler = new Handler();

    // 是否正在上传
    private boolean submitting;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_register_age;
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        dividerLine = findViewById(ResourceIds.view_divider_line);
        continueButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_continue);
        ageInput = (FontEditText) findViewById(ResourceIds.et_age);
        titleView = (FontBoldTextView2) findViewById(ResourceIds.tv_title);
        layoutRoot = (RelativeLayout) findViewById(ResourceIds.layout_root);
        datePicker = (DatePicker) findViewById(ResourceIds.picker_age);
        infoView = (FontMediueTextView2) findViewById(ResourceIds.tv_info);
        ageLabel = (FontBoldTextView2) findViewById(ResourceIds.tv_age);
        ageTipView = (FontMediueTextView2) findViewById(ResourceIds.tv_age_tip);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new UpdateUserInfoPresenter(this);
        signUpPresenter = new PresenterImpl(this);
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse bean) {
        // A loaded profile is treated as the go-ahead to leave this step, the same as a successful
        // update event.
        goToNextStep();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onUserInfoError(int errorCode, String msg) {
        // Goes straight to the base handler and skips this class's override, so on this path the
        // submitting flag is not cleared and the ban codes are not handled.
        super.onRequestFailed(errorCode, msg);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme mode 1 selects the dark palette and every other value falls back to the light one;
        // the picker and top bar are themed in both branches.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            ageLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            ageTipView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            ageInput.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            infoView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            ageLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            ageTipView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            continueButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            ageInput.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        datePicker.updateTheme(themeMode);
        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {

        // 读取上一个页面的数据
        readIntentExtras();

        // Extras are read first so isReplenish, gender and likedGenders are set before any input
        // can lead to a submit.
        setupListeners();

        // 双击返回键退出
        setDoubleBackExit(true);

        // The theme is applied last, after initViews has filled every view reference the method
        // touches.
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        // Cleared before anything else so the user can press continue again after a failed
        // request.
        submitting = false;
        super.onRequestFailed(errorCode, msg);

        // Codes 451 and 1004 record media ban type 3 and broadcast RegisterSuccessEvent so earlier
        // sign-up screens such as the gender step close. They then replace this screen with
        // BannedActivity. The UpdateUserInfoEvent subscriber repeats the same handling.
        switch (errorCode) {
            case 451:
            case 1004:
                try {
                    AppGlobal.addBanType(3);
                    EventBus.getDefault()
                            .post(
                                    new RegisterSuccessEvent());
                    Bundle b = new Bundle();
                    b.putInt("type", 3);
                    openActivityWithBundle(BannedActivity.class, b);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // In top-up mode only the birthday is sent. Otherwise a typed age (age > 0) goes through
        // the confirm dialog first, while age 0 submits at once.
        if (view.getId() == ResourceIds.tv_continue) {
            if (isReplenish) {
                submitBirthdayUpdate();
            } else {
                if (age > 0) {
                    confirmBirthday();
                } else {
                    submitRegistration();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is released only here and not in onStop, so events still arrive while
        // the screen is in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshTokenEvent event) {
        Logger.log("######RefreshTokenEvent事件接收:########\n" + event.toString());
        hideLoading();
        // Only a successful forced refresh moves the flow on; every other outcome just dismisses
        // the loading indicator.
        if (event.isSuccess()) {

            if (event.isForceRefresh()) {
                Logger.log("[Firebase][Login]强刷新成功！！！");
                AppGlobal.setForceRefreshIdToken(true);
                goToNextStep();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFirebaseToken(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground, while the subscription
        // lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        Logger.log("######UpdateUserInfoEvent事件接收:########\n" + event.toString());
        hideLoading();
        // Cleared for every outcome so a failed update can be retried.
        submitting = false;

        if (event.isSuccess()) {
            AppGlobal.setExtraTurn(1);
            // The cached birthday is the same epoch-millis string sent in the request.
            // likedGenders is joined back into the id string that readIntentExtras can split on a
            // later visit.
            AppGlobal.setBirthday(String.valueOf(DateUtils.toTimestampMillis(birthday + "T00:00:00Z")));
            AppGlobal.setUserGender(gender);
            AppGlobal.setUserAge(age);
            AppGlobal.setUserLikedGender(MeasureUtils.joinIds(likedGenders));

            // Lets the earlier sign-up screens react; RegisterGenderActivity finishes itself when
            // it receives this event.
            EventBus.getDefault()
                    .post(
                            new RegisterSuccessEvent());
            goToNextStep();
        } else {
            int code = event.getCode();

            switch (code) {
                case 451:
                case 1004:
                    try {
                        AppGlobal.addBanType(3);
                        EventBus.getDefault()
                                .post(
                                        new RegisterSuccessEvent());
                        Bundle b = new Bundle();
                        b.putInt("type", 3);
                        openActivityWithBundle(BannedActivity.class, b);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 1006 wipes the cached user data and signs out of the NIM auth service and
                // Firebase, but leaves this screen open.
                case 1006:
                    AppGlobal.resetUserData();
                    NIMClient.getService(AuthService.class).logout();
                    signOutFirebase();
                    break;

                // Code 1016 shows a dialog saying the age was rejected, with buttons for support
                // and the terms.
                case 1016:
                    showIllegalAgeDialog();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (signUpPresenter != null) {
            signUpPresenter.detachView();
        }
    }

    private void submitRegistration() {

        // Nothing can be submitted without an id token, so the flow restarts at the guide screen
        // and this one closes.
        String idToken = AppGlobal.getUserIdToken();
        if (TextUtils.isEmpty(idToken)) {
            Logger.log("[Login]idToken is null");
            openActivity(GuideStartActivity.class);
            finish();
            return;
        }

        // Re-entry guard: submitting stays true until onRequestFailed or the UpdateUserInfoEvent
        // subscriber clears it.
        if (submitting) {
            return;
        }
        submitting = true;

        showLoading();
        List likedList = likedGenders;

        Logger.log("[Login]选择的取向：" + likedList.toString());

        List likedGenderStrs = new ArrayList();
        for (Object genStr : likedList) {
            likedGenderStrs.add("" + ((Integer) genStr));
        }

        List selectedGenders = new ArrayList();
        selectedGenders.add(gender);

        // Only liked genders, gender and birthday are sent. The service reports the result as an
        // UpdateUserInfoEvent, not as a return value.
        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
        request.setLikedGenders(likedList);
        request.setGenders(gender);
        // birthday is in yyyy-MM-dd form, so appending T00:00:00Z forms an ISO instant at midnight
        // UTC. That instant is converted to epoch millis and sent as a decimal string.
        request.setBirthday(String.valueOf(
                DateUtils.toTimestampMillis(birthday + "T00:00:00Z")));
        UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(), request);
        AppApplication.trackEvent("signup_age_continue", "");
    }

    /**
     * 读取上一个页面传递过来的值
     */
    private void readIntentExtras() {
        // With no extras at all, isReplenish stays false and gender keeps its field default of 0.
        // The -1 default applies only when extras exist but lack the gender key.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isReplenish = extras.getBoolean("is_replenish", false);
            gender = extras.getInt("gender", -1);
            likedGenders = extras.getIntegerArrayList("parcelable_list_obj");
        }

        // Falls back to the liked genders saved in AppGlobal as a joined id string; if that is
        // empty too, likedGenders stays null.
        if (likedGenders == null) {
            String likedGenderStr = AppGlobal.getUserLikedGender();
            if (!TextUtils.isEmpty(likedGenderStr)) {
                likedGenders = MeasureUtils.splitIds(likedGenderStr);
            }
        }
    }

    private void setupListeners() {
        topBar.setTopBarListener(this);

        // Records this screen as sign-up step 5 in AppGlobal; goToNextStep sets step 1 when a new
        // sign-up moves on to the photo step.
        AppGlobal.setRegisterStep(5);

        // 设置文本的改变
        ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {

                    // Empty text leaves realAge at 0, which hides the button but keeps the
                    // previous age and birthday values.
                    String content = s.toString();
                    int realAge = 0;
                    if (!TextUtils.isEmpty(content)) {
                        realAge = Integer.parseInt(content);
                        // Zero input is raised to 1, which still keeps the button hidden below.
                        if (realAge < 1) {
                            realAge = 1;
                        }
                        age = realAge;

                        // Based on the device's current date in its default time zone.
                        Calendar calendar = Calendar.getInstance();

                        // 以当前日期为基准
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        Logger.log("[AGE]", "当前日期：" + year + "-" + (month + 1) + "-" + (day));

                        // - age
                        calendar.set(Calendar.YEAR, year - age);
                        // The birthday is today's month and day moved back age years. For example,
                        // typing 30 on day D of month M in year Y gives (Y-30)-M-D. Month and day
                        // are set again after the year change.
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        birthday = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
                        Logger.log("[AGE]", "生日日期：" + birthday);
                    }

                    // The button shows only for ages of 2 or more, so ages of 1 or less cannot be
                    // submitted from the field. Text that Integer.parseInt rejects, such as a
                    // number too large for int, throws here. The exception is caught below and the
                    // button is left as it was.
                    if (realAge <= 1) {
                        continueButton.setVisibility(View.GONE);
                    } else {
                        continueButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 延迟弹出键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after setup, opening the soft keyboard and then giving the age field
                // focus.
                showSoftKeyboard();
                ageInput.setFocusable(true);
                ageInput.requestFocus();
            }
        }, 200);
    }

    private void confirmBirthday() {
        // An age above 1 uses the first title string and any other age the second; both format the
        // age into the text. Only the continue button submits, and edit simply closes the dialog.
        showConfirmDialog(this, age > 1 ? String.format(
                ResourceUtils.getString(StringIds.sign_in_birthday_submit_title), age)
                : String.format(
                        ResourceUtils.getString(StringIds.sign_in_birthday_submit_title_2), age),
                ResourceUtils.getString(
                        StringIds.sign_in_birthday_submit_info),
                ResourceUtils.getString(StringIds.continues),
                ResourceUtils.getString(StringIds.edit),
                false, new DialogCallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        submitRegistration();
                    }
                });
    }

    private void showIllegalAgeDialog() {
        // The positive button is labelled support and opens a feedback email; the negative one is
        // labelled terms and opens the terms page.
        showAlertDialog(this, "",
                ResourceUtils.getString(
                        StringIds.dlg_age_illegal_info),
                ResourceUtils.getString(
                        StringIds.support),
                ResourceUtils.getString(StringIds.terms), false, false,
                StyleRes.MyAlertDialog, new DialogCallback() {

                    @Override
                    public void onCancel() {
                        // 打开协议链接
                        openTerms();
                    }

                    @Override
                    public void onConfirm() {
                        // 打开客服
                        AppHelper.sendFeedbackEmail(RegisterAgeActivity.this);
                    }
                });
    }

    private void goToNextStep() {
        // Top-up users go to the first unmet requirement in order: photos, then verification, then
        // review status, and otherwise the main screen.
        if (isReplenish) {
            List localList = AppGlobal.getUserAvatarLocalList();
            if (localList == null || localList.size() <= 0) {

                // 没有上传照片，先打开上传照片界面
                Logger.log("[START] 没有上传照片！");
                Bundle b = new Bundle();
                b.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterPhotoOrVoiceActivity.class,
                        b);

            } else {

                Bundle b = new Bundle();
                if (AppGlobal.getCertificationBean() == null) {
                    Logger.log("[START] 没有认证！");

                    // 没有认证，打开认证界面，提示用户去认证

                    b.putBoolean("is_replenish", true);
                    b.putBoolean("is_from_register", true);
                    openActivityWithBundle(VerificationActivity.class, b);

                } else {

                    // 判断是否在审核中
                    if (isUnderReview()) {
                        // 审核中

                        if (AppGlobal.hasBannedType(4)) {

                            // When the user is under review, a recorded ban of type 4 takes
                            // priority over the waiting screen.
                            b = new Bundle();
                            b.putInt("type", 4);
                            b.putBoolean("is_from_wait_check", true);
                            openActivityWithBundle(BannedActivity.class, b);

                        } else {
                            // 打开审核中界面
                            openActivity(WaitForCheckActivity.class);
                        }

                    } else {
                        // 进入主界面
                        openActivity(MainActivity.class);
                    }

                }
            }
        } else {
            // 进入个人资料页面
            AppGlobal.setRegisterStep(1);
            // New sign-ups reset the register step to 1 and continue to the photo or voice step.
            openActivity(RegisterPhotoOrVoiceActivity.class);
        }
        // Every path closes this screen, so pressing back never returns to the age step.
        finish();
    }

    // 打开使用条款页面
    private void openTerms() {
        openWebPage("https://www.datingapp.example/custom/html/terms.html", ResourceUtils.getString(StringIds.label_terms_of_use));
    }

    private void submitBirthdayUpdate() {
        // Top-up submission sends only the birthday, with request type 4, and does not use the
        // submitting guard. Its completion also arrives as an UpdateUserInfoEvent.
        showLoading();

        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
        request.setBirthday(String.valueOf(
                DateUtils.toTimestampMillis(birthday + "T00:00:00Z")));
        UploadMediaService.startUpdateUserInfoPartWithType(AppApplication.getInstance(), request,
                4);
    }

}
