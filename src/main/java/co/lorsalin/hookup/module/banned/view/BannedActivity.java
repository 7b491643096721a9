/*
 * Shows the account-suspended screen, keeps checking whether the ban still applies, and sends the
 * user on once it no longer does. init reads the ban type from the launch extras, sets the fixed
 * title and label, starts a fetch of the user's own info through UserOpService, and applies the
 * resolved theme. Each UserFetchEvent result is compared with the ban types held in AppGlobal.
 * When this screen's type is gone, the first missing piece of the profile decides which screen
 * opens next, and this one finishes. Registration with EventBus.getDefault() is added in onStart and removed in
 * onDestroy, around the two @Subscribe-annotated handlers.
 */
package co.lorsalin.hookup.module.banned.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;
import co.lorsalin.hookup.base.BaseView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

public class BannedActivity extends BaseActivity implements BaseView, View.OnClickListener {

    FontSemiBoldTextView possibleReasonsView;
    FontSemiBoldTextView reasonsView;
    ImageView logoView;
    FontSemiBoldTextView reasonLabel;
    FontSemiBoldTextView contactButton;
    FontBoldTextView2 titleView;
    RelativeLayout rootLayout;
    /**
     * Created in initData with this activity as its view and detached in releaseResources; it is
     * null until initData runs, which is why releaseResources checks it.
     */
    public PresenterContract presenter;
    /**
     * Ban type this screen was opened for, read from the "type" extra: -1 when the key is absent,
     * 0 when there are no extras at all. Each fetch result is compared with it, and it is copied
     * into the BannedEvent on finish.
     */
    private int bannedType;
    /**
     * Set true by the first updateBanState call, so after init every onResume starts another
     * fetch; nothing sets it back to false.
     */
    private boolean needsRefresh = false;
    private boolean fromWaitCheck;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_banned;
    }

    @Override
    public void onRequestFailed(int action, String reason) {

        super.onRequestFailed(action, reason);
    }

    @Override
    public void initViews() {
        possibleReasonsView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_possible_reasons);
        reasonsView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_reasons);
        logoView = (ImageView) findViewById(ResourceIds.iv_banned_logo);
        reasonLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_banned_reason_label);
        contactButton = (FontSemiBoldTextView) findViewById(ResourceIds.tv_contact_us);
        titleView = (FontBoldTextView2) findViewById(ResourceIds.tv_banned_title);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        contactButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PresenterImpl(this);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // mode 1 is the dark theme
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            reasonLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            possibleReasonsView.setTextColor(ResourceUtils.getColor(ColorRes.white));
            reasonsView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            contactButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            logoView.setImageResource(DrawableIds.banned_logo_dark);
        } else {
            // Any value other than 1, including 0, gets the light colours, logo and button
            // background.
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            reasonLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            possibleReasonsView.setTextColor(ResourceUtils.getColor(ColorRes.black));
            reasonsView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            contactButton.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            logoView.setImageResource(DrawableIds.banned_logo);
        }
    }

    @Override
    public void init() {
        // init expects initViews to have run already: setupStatusBar and readIntentAndInit both
        // use rootLayout, and applyThemeMode recolours every view field.
        setupStatusBar();
        readIntentAndInit();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_delete) {

        } else if (id == ResourceIds.tv_contact_us) {
            contactSupport();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with onStart: unregister(this) is called only when isRegistered(this) is true, just as register(this) there
        // is called only when it is false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Passes a BannedEvent to EventBus.getDefault().post, marked done and carrying this screen's ban type. It then
     * resets the global ban type to -1 and closes the screen.
     */
    @Subscribe
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        Logger.log("######事件接收:########\n" + event.toString());
        BannedEvent bannedEvent = new BannedEvent();
        bannedEvent.setType(bannedType);
        bannedEvent.setDone(true);
        EventBus.getDefault().post(bannedEvent);
        AppGlobal.setBannedType(-1);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays false until readIntentAndInit calls updateBanState; after that, each return to
        // this screen refetches the user's info so a lifted ban can be noticed.
        if (needsRefresh) {
            updateBanState();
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
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void updateBanState() {
        // The result comes back as the UserFetchEvent handled below, and the true flag is passed
        // through as is.
        UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
        needsRefresh = true;
    }

    /**
     * A failed fetch leaves the screen open. So does a current ban of type 10, or a ban that still
     * matches this screen's type. Otherwise the checks run in a fixed order, and the first that
     * fails opens its step and finishes: gender 0 or below, then an empty city or a
     * latitude/longitude of 360 or more, then no avatars, then certification.
     */
    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        Logger.log("######UserFetchEvent事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            if (AppGlobal.hasBannedType(10)) {
                return;
            }
            if (!AppGlobal.hasBannedType(bannedType)) {
                if (AppGlobal.getUserGender() <= 0) {
                    openActivity(RegisterGenderActivity.class);
                    finish();
                    return;
                }
                // Coordinates of 360 or more lie outside any valid degree range, so they count as
                // not set, just like an empty city.
                if (TextUtils.isEmpty(AppGlobal.getLocationCity()) || AppGlobal.getLocationLatDouble() >= 360 || AppGlobal.getLocationLngDouble() >= 360) {
                    openActivity(RegisterLocationAccessActivity.class);
                    finish();
                    return;
                }
                List imgList = AppGlobal.getUserAvatarList();
                if (imgList == null || imgList.size() == 0) {
                    openActivity(RegisterPhotoOrVoiceActivity.class);
                    finish();
                    return;
                }
                // A missing certification opens verification as a registration catch-up. An
                // invalid one (status 0 or 2) opens it with is_ban set instead, and any other
                // status goes straight to MainActivity.
                if (AppGlobal.getCertificationBean() == null) {
                    // not veri.
                    Logger.log("[START] 没有认证！");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_replenish", true);
                    bundle.putBoolean("is_from_register", true);
                    openActivityWithBundle(VerificationActivity.class, bundle);
                    finish();
                } else {
                    if (isCertificationValid()) {
                        // veri success
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Logger.log("[START] 认证失效！");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_replenish", false);
                        bundle.putBoolean("is_from_register", false);
                        bundle.putBoolean("is_ban", true);
                        openActivityWithBundle(VerificationActivity.class, bundle);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Returns true when there is no CertificationBean or its status is anything but 0 or 2. For
     * example, status 1 gives true and status 2 gives false. The caller reaches this only with a
     * non-null bean.
     */
    private boolean isCertificationValid() {
        boolean certificationValid = true;
        CertificationBean certificationBean = AppGlobal.getCertificationBean();
        if (certificationBean != null) {
            int ceriStatus = certificationBean.getStatus();
            if (ceriStatus == 0 || ceriStatus == 2) {
                certificationValid = false;
            }
        }
        return certificationValid;
    }

    private void readIntentAndInit() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bannedType = bundle.getInt("type", -1);
            fromWaitCheck = bundle.getBoolean("is_from_wait_check", false);
        }
        bindBannedText();
        // Starts the first user-info fetch and arms needsRefresh for later resumes.
        updateBanState();
        // Root clicks reach onClick, but only the tv_contact_us id leads anywhere there.
        rootLayout.setOnClickListener(this);
    }

    private void setupStatusBar() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        setDoubleBackExit(true);
    }

    private void bindBannedText() {
        titleView.setText(ResourceUtils.getString(StringIds.banned_title_account_suspended));
        reasonLabel.setText(ResourceUtils.getString(StringIds.banned_info_account_suspended));
    }

    /**
     * Falls back to the app's feedback dialog whenever AppHelper.sendFeedbackEmail returns false.
     */
    private void contactSupport() {
        if (!AppHelper.sendFeedbackEmail(this)) {
            showFeedbackDialog();
        }
    }
}
