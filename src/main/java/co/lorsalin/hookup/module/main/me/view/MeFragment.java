/*
 * Drives the user's own profile screen. It fills the avatar, gender, age, photo count,
 * verification badge and profile-task progress from AppGlobal, and hosts a two-page pager with a
 * premium tab and an info tab. initData binds the views, setListeners builds the child tab
 * fragments, fills the views and applies the theme, and lazyLoad later attaches the pager adapter,
 * so setListeners must run before lazyLoad. Most updates arrive as bus events, which re-read
 * global state and redraw; the fragment registers for them in onStart and unregisters only in
 * onDestroy. Clicks lead to profile editing, verification, the boost dialog or a boost purchase,
 * and the result of a boost request comes back as a BoostMeEvent.
 */
package co.lorsalin.hookup.module.main.me.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.event.AccountTypeCheckEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.GotItEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UpdateKasualPlusUIEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.setting.view.SettingInvisibleModeActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.DateUtils;
import app.util.FileUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.MediaPathUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.dialog.BoostDialog;
import app.dialog.ProfileCompleteDialog;

import callback.DialogCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance handles every click registered in initData and every bus event below, so all of
 * them share the fields of this fragment.
 */
public class MeFragment extends BaseFragment
        implements View.OnClickListener, BaseView{

    /**
     * The view fields stay null until initData binds them, and applyTheme and the update methods
     * use most of them without null checks.
     */
    RelativeLayout photoInfoLayout;
    LinearLayout itemLayout;
    View spaceView;
    LinearLayout rootLayout;
    ImageView avatarView;
    ImageView certificationIcon;
    ImageView warningEditIcon;
    FontSemiBoldTextView genderText;
    FontSemiBoldTextView ageText;
    ImageView plusIcon;
    FrameLayout editLayout;
    ImageView editIcon;
    FontSemiBoldTextView welcomeText;
    TaskProgressView taskProgressView;
    NoScrollViewPager viewPager;
    FontBoldTextView tabPremiumText;
    FontBoldTextView tabInfoText;
    FontSemiBoldTextView photoNumText;
    FontSemiBoldTextView addOrEditPhotoText;
    ImageView photoInfoArrow;

    private MyFragmentAdapter pagerAdapter;
    private FragmentManager childFragmentManager;
    private TabInfoFragment infoFragment;
    private TabPremiumFragment premiumFragment;
    /**
     * List order fixes the tab indices: 0 is the premium tab and 1 is the info tab. onClick and
     * updateTabStyles both rely on this order.
     */
    private List fragmentList;
    /**
     * Set once by setupViewPager, so repeated lazyLoad calls never attach a second adapter or add
     * a second page listener.
     */
    private boolean pagerInitialized;

    private BoostDialog boostDialog;
    private ProfileCompleteDialog taskDialog;

    private int tabIndex = -1;;
    /**
     * Cleared of pending callbacks and nulled in onDestroy.
     */
    private Handler delayHandler = new Handler();
    /**
     * Becomes true on the first lazyLoad and is never reset, so it means "shown at least once".
     * Several event handlers return early while it is false.
     */
    private boolean isPageVisible = false;;
    /**
     * Holds the server time when a boost is requested. A successful BoostMeEvent then replaces it
     * with the event's start value divided by 1000.
     */
    private long boostMeStartTime;
    /**
     * Set in startCrop from the screen width at a 3:4 width-to-height ratio.
     */
    private float cropWidth;
    private float cropHeight;
    /**
     * Written by updatePhotoCount and read by onClick only to choose the analytics label for the
     * photo row.
     */
    private boolean isAddPhotoMode = false;
    private MediaBean pendingMedia;
    private Handler mainHandler;
    private boolean pendingRefresh = false;
    /**
     * Starts at 0, so the first onVisible always passes the 15-second staleness test and fetches
     * user info.
     */
    private long lastForceRefreshTime;

    @Override
    protected void parseArguments() {
        getArguments();
    }

    /**
     * Stores the given string under the "info" argument key before the fragment is attached.
     */
    public static MeFragment newInstance(String info) {
        Bundle b = new Bundle();
        b.putString("info", info);
        MeFragment fragment = new MeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_me;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Binds every view used later. setListeners and applyTheme use these fields directly, so
        // this binding must happen first.
        editIcon = rootView.findViewById(ResourceIds.iv_edit);
        welcomeText = rootView.findViewById(ResourceIds.tv_welcome);
        rootLayout = rootView.findViewById(ResourceIds.layout_me_root);
        photoInfoLayout = rootView.findViewById(ResourceIds.layout_photo_info);
        addOrEditPhotoText = rootView.findViewById(ResourceIds.tv_add_or_edit_photo);
        itemLayout = rootView.findViewById(ResourceIds.layout_item);
        warningEditIcon = rootView.findViewById(ResourceIds.iv_warning_edit);
        spaceView = rootView.findViewById(ResourceIds.view_space);
        taskProgressView = rootView.findViewById(ResourceIds.task_progress);
        tabPremiumText = rootView.findViewById(ResourceIds.tv_tab_premium);
        avatarView = rootView.findViewById(ResourceIds.iv_avatar);
        certificationIcon = rootView.findViewById(ResourceIds.iv_certification);
        ageText = rootView.findViewById(ResourceIds.tv_age);
        viewPager = rootView.findViewById(ResourceIds.view_pager);
        genderText = rootView.findViewById(ResourceIds.tv_gender);
        tabInfoText = rootView.findViewById(ResourceIds.tv_tab_info);
        plusIcon = rootView.findViewById(ResourceIds.iv_plus);
        photoNumText = rootView.findViewById(ResourceIds.tv_photo_num);
        photoInfoArrow = rootView.findViewById(ResourceIds.iv_photo_info_arrow);
        editLayout = rootView.findViewById(ResourceIds.layout_edit);

        // All six views share onClick, which branches on the view id.
        editLayout.setOnClickListener(this);
        photoInfoLayout.setOnClickListener(this);
        certificationIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        tabPremiumText.setOnClickListener(this);
        tabInfoText.setOnClickListener(this);
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void setListeners() {
        // Order matters here. refreshAllViews sets the plus and verification icons by the gender
        // rules, and applyTheme then sets them again by theme. setupTabFragments runs before
        // applyTheme so that the light branch's refreshPremiumTab finds a premium fragment.
        refreshAllViews();
        setupTaskProgress();
        setupTabFragments();
        applyTheme(AppGlobal.getThemeModeResolved());
        updatePhotoCount();
        initEmptyState();

        mainHandler = new Handler();
    }

    /**
     * Refreshes all views: resetTabs does nothing, then the user info is redrawn and
     * refreshWarningIcon runs, which also calls refreshProfileState. That call can open the
     * verification screen.
     */
    public void refreshAllViews() {
        resetTabs();
        updateUserInfoViews();
        refreshWarningIcon();
    }


    private void initEmptyState() { }

    /**
     * Theme 1 selects the resources with the _dark suffix; every other value takes the light
     * branch. In both branches the task progress view and the tab styles are restyled at the end,
     * so one call covers the whole screen.
     */
    public void applyTheme(int theme) {

        if (theme == 1) {

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            // The plus icon is hidden whenever AppGlobal.isSwitchOn() is true. Otherwise
            // isUserLevelOne decides the alpha: full for voice-only, 0.4 for anyone else.
            if(AppGlobal.isSwitchOn()){
                plusIcon.setVisibility(View.GONE);
            } else {
                plusIcon.setVisibility(View.VISIBLE);
                if (AppGlobal.isUserLevelOne() ) {

                    plusIcon.setImageResource(DrawableIds.ic_plus_card);
                    plusIcon.setAlpha(1f);
                } else {

                    plusIcon.setImageResource(DrawableIds.ic_plus_card);
                    plusIcon.setAlpha(0.4f);
                }
            }


            // Only certification status 3 counts as approved, which gives the badge full opacity.
            // Any other status, or no certification bean, dims it to 0.4.
            if(isCertificationApproved()){
                certificationIcon.setImageResource(DrawableIds.ic_verification_label_for_card);
                certificationIcon.setAlpha(1f);
            } else {

                certificationIcon.setImageResource(DrawableIds.ic_verification_label_for_card);
                certificationIcon.setAlpha(0.4f);
            }
            photoInfoLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_tab_me_photo_info_frame_dark));
            spaceView.setVisibility(View.VISIBLE);
            photoInfoArrow.setImageResource(DrawableIds.ic_right_arrow_white);
            addOrEditPhotoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            itemLayout.setBackground(null);
            genderText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            ageText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            editIcon.setImageResource(DrawableIds.ic_edit_profile);
            welcomeText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            photoNumText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_tab_me_photo_num_dark));

            // In theme 1 both gradient ends are white, so the welcome text simply renders white
            // while still going through the same gradient call.
            if(welcomeText != null) {
                TextPaint paint = welcomeText.getPaint();
                paint.setAntiAlias(true);
                int startColor = ResourceUtils.getColor(ColorRes.white);
                int endColor = ResourceUtils.getColor(ColorRes.white);
                GradientUtils2.setTextGradient(welcomeText, startColor, endColor);
            }
        } else {

            rootLayout.setBackgroundColor(
                    ResourceUtils.getColor(ColorRes.page_background));

            genderText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            ageText.setTextColor(ResourceUtils.getColor(ColorRes.black));

            // Same plus-icon rule as the theme 1 branch, but with light drawables at full alpha in
            // both cases.
            if(AppGlobal.isSwitchOn()){
                plusIcon.setVisibility(View.GONE);
            } else {
                if (AppGlobal.isUserLevelOne() ) {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card_b);
                    plusIcon.setAlpha(1f);
                } else {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card_gray);
                    plusIcon.setAlpha(1f);
                }
            }

            if(isCertificationApproved()){
                certificationIcon.setImageResource(DrawableIds.ic_verification_label_for_card_b);
                certificationIcon.setAlpha(1f);
            } else {
                certificationIcon.setImageResource(DrawableIds.ic_verification_card_gray);
                certificationIcon.setAlpha(1f);
            }


            // Only the light branch asks the premium fragment to update its badge; it does nothing
            // while premiumFragment is null.
            refreshPremiumTab();
            spaceView.setVisibility(View.GONE);
            photoInfoLayout.setBackground(null);
            photoInfoArrow.setImageResource(DrawableIds.ic_arrow_right_small);
            addOrEditPhotoText.setTextColor(ResourceUtils.getColor(ColorRes.black));

            editIcon.setImageResource(DrawableIds.ic_edit_profile_b);
            photoNumText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_tab_me_photo_num));


            if(welcomeText != null) {
                TextPaint paint = welcomeText.getPaint();
                paint.setAntiAlias(true);
                int startColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color_2);
                int endColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color_2);
                GradientUtils2.setTextGradient(welcomeText, startColor, endColor);
            }

        }

        // The boolean passed to setTheme is always true here.
        taskProgressView.setTheme(theme, true);

        updateTabStyles();
    }

    @Override
    public void lazyLoad() {

        // Marks the page as seen, which unblocks the guarded event handlers, then attaches the
        // pager on the first call.
        isPageVisible = true;

        setupViewPager();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

        // Each time the page becomes visible, the warning icon and profile state are refreshed,
        // and user info is fetched again if the last fetch is older than 15 seconds.
        refreshWarningIcon();

        refreshUserInfoIfStale();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestFailed(int judgeType, String msg) {
        super.onRequestFailed(judgeType, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        // Only request codes 2 and 3 lead to cropping; results for any other request code are left
        // alone.
        if (requestCode != 2
                && requestCode != 3) {
            return;
        }

        // scheduleLockReset runs before the image is handled. Any exception from it is logged and
        // does not stop the crop.
        try {
            getBaseActivity().scheduleLockReset();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Uri uri = data != null ? data.getData() : null;

        // Either a resolved file path or the raw Uri is enough to continue. For example, a content
        // Uri whose path cannot be resolved still reaches startCrop with only the Uri set.
        String photoPath = uri != null ? MediaPathUtils.getPathFromUri(getContext(), uri) : null;

        if(TextUtils.isEmpty(photoPath) && uri == null){
            ToastUtils.showAppToast(ResourceUtils.getString(StringIds.toast_cannot_retrieve_selected_image));
            return;
        }

        startCrop(photoPath,uri);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The photo row, the avatar and the edit layout all open profile editing. Only the
        // analytics label differs, and for the photo row it follows isAddPhotoMode from the last
        // updatePhotoCount.
        if(id == ResourceIds.layout_photo_info){

            if(isAddPhotoMode){
                AppApplication.trackEvent("Me_add_photos","");
            } else {
                AppApplication.trackEvent("Me_edit_photos","");
            }

            startEditProfile();

        } else if(id == ResourceIds.iv_avatar){

            AppApplication.trackEvent("Me_main_photo","");

            startEditProfile();

        } else if(id ==  ResourceIds.layout_edit){

            startEditProfile();

        } else if(id ==  ResourceIds.iv_certification){

            onCertificationClicked();

        } else if(id == ResourceIds.tv_tab_premium){

            // The tab styles are redrawn here because the pager's page listener is empty and never
            // restyles the tabs itself.
            if (viewPager != null) {

                viewPager.setCurrentItem(0);

                updateTabStyles();
            }

        } else if(id == ResourceIds.tv_tab_info){

            if (viewPager != null) {

                viewPager.setCurrentItem(1);

                updateTabStyles();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending callbacks so nothing posted earlier runs after the fragment is destroyed.
        if (delayHandler != null) {

            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }


        // The isRegistered check keeps unregister from being called when onStart never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateProfileTaskProgressEvent event) {

        Logger.log("#####UpdateProfileTaskProgressEvent########\n"+event.toString());

        // Passes the event's value to AppGlobal, then updateTaskProgress reads the stored total
        // back for display.
        AppGlobal.addProfileTaskProgress(event.getProgress());

        updateTaskProgress();
    }


    @Override
    public void onStart() {
        super.onStart();

        // The guard avoids registering twice across repeated onStart calls. Because unregistering
        // happens only in onDestroy, events keep arriving while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * A true argument skips all checks and sends the boost request directly. A false argument
     * chooses a screen from the boost end time and the remaining boost count.
     */
    public void handleBoostClick(boolean click){

        if(click){
            trackBoostMeShown();
            return;
        }

        // Worked cases: an end time still in the future shows the dialog with status 1. An expired
        // end time with a count of 2 shows it with status 0. An expired end time with a count of 0
        // opens the purchase flow with (38, true).
        if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {

            showBoostDialog(1);

        } else if (AppGlobal.getBoostCount() > 0) {

            showBoostDialog(0);

        } else {

            getBaseActivity().openBoostPay(38, true);
        }
    }

    private void setupTabFragments() {

        childFragmentManager = getChildFragmentManager();

        // Removes any child fragments the manager already holds before fresh tab instances are
        // created, so stale instances do not stay alongside the new ones. Failures are logged and
        // setup continues.
        try {
            List<Fragment> fragments = childFragmentManager.getFragments();

            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction clearTransaction = childFragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    clearTransaction.remove(fragment);
                }
                // The removal is committed immediately, so it has finished before the new
                // fragments are created and given to the adapter.
                clearTransaction.commitNowAllowingStateLoss();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        premiumFragment = TabPremiumFragment.newInstance("Premium");
        infoFragment = TabInfoFragment.newInstance("info");

        fragmentList = new ArrayList<>();
        fragmentList.add(premiumFragment);
        fragmentList.add(infoFragment);

        // The super-flip callback casts the host to MainActivity, so it throws if this fragment is
        // hosted by any other activity.
        premiumFragment.setListener(new TabPremiumFragment.PremiumActionListener() {
            @Override
            public void onSuperFlipClicked() {

                MainActivity activity = (MainActivity) getBaseActivity();

                activity.checkFlipQuota();
            }

            @Override
            public void onBoostClicked() {

                // Passing false makes the premium tab's boost button go through the dialog or
                // purchase checks rather than sending a request directly.
                handleBoostClick(false);
            }
        });
    }


    private void resetTabs(){
    }

    private void setupViewPager() {

        if(pagerInitialized){
            return;
        }

        // The fallbacks only create fragments and the list. childFragmentManager is assigned only
        // in setupTabFragments, so the adapter still depends on that having run first.
        if (premiumFragment == null) {
            premiumFragment = TabPremiumFragment.newInstance("Premium");
        }
        if (infoFragment == null) {
            infoFragment = TabInfoFragment.newInstance("info");
        }

        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(premiumFragment);
            fragmentList.add(infoFragment);
        }

        pagerAdapter = new MyFragmentAdapter(childFragmentManager, fragmentList);

        if (viewPager != null) {

            viewPager.setAdapter(pagerAdapter);
            // A limit of 3 exceeds the two pages, so both tab fragments stay attached when the
            // user switches tabs.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setScroll(false);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        pagerInitialized = true;

        // Styles the tabs for the adapter's starting page.
        updateTabStyles();
    }

    private void setupTaskProgress() {

        taskProgressView.setOnTaskProgressClickListener(new TaskProgressView.OnTaskProgressClickListener() {
            @Override
            public void onTaskProgressClick() {

                // A complete profile goes straight to profile editing; an incomplete one shows the
                // task checklist dialog.
                boolean complete = AppGlobal.isProfileComplete();

                if(complete){

                    launchProfileEdit(false);

                } else {

                    showProfileTaskDialog();
                }
            }
        });

        updateTaskProgress();
    }

    private boolean isCertificationApproved(){

        CertificationBean bean = AppGlobal.getCertificationBean();

        // A null bean counts as not approved.
        return (bean != null && bean.getStatus() == 3);
    }

    /**
     * Opens the verification screen with is_ban true only when status is 2 or 0. A null bean,
     * status 3 or any other status does nothing. This runs on every refreshProfileState, including
     * each onVisible.
     */
    private void showVerificationIfNeeded() {
        CertificationBean bean = AppGlobal.getCertificationBean();
        if (bean != null) {
            int status = bean.getStatus();
            if (status != 3) {
                if (status == 2 || status == 0) {
                    Bundle b = new Bundle();
                    b.putBoolean("is_ban", true);
                    openActivityWithBundle(VerificationActivity.class, b);
                }
            }
        }
    }

    private void loadAvatar() {
        if (avatarView == null) return;
        String bestUrl = AppGlobal.getFirstAvatarBestUrl();
        // The first avatar's best URL from AppGlobal is handed to the image loader.
        GlideImageLoader.displayImage(getContext(), bestUrl, avatarView);
    }

    /**
     * The dialog is built once, and its listener and initial status come from that first call.
     * Later calls reuse it and change only the state, count and theme through updateState and
     * applyTheme.
     */
    private void showBoostDialog(int currentUsedStatus) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), currentUsedStatus, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    // Buying more from inside the dialog opens the purchase flow with (5, false),
                    // unlike the (38, true) path in handleBoostClick.
                    getBaseActivity().openBoostPay(5, false);
                }

                @Override
                public void onUseNow() {
                    // "Use now" sends the boost request directly, the same way as
                    // handleBoostClick(true).
                    trackBoostMeShown();
                }

                @Override
                public void onDismissed() {

                }
            });
        }

        int boostCount = AppGlobal.getBoostCount();
        boostDialog.updateState(currentUsedStatus, boostCount);

        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();

        Logger.log("[BOOST]","SHow ME");
    }

    private void showProfileTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new ProfileCompleteDialog(getContext());
        }

        // The theme is applied on every show, so a theme change since the last show still takes
        // effect.
        taskDialog.updateTheme(AppGlobal.getThemeModeResolved());

        List<TaskBean> taskBeans = ProfileTaskBean.asTaskBeanList(
                AppGlobal.getProfileTask());

        // Tasks are bound with the FROM_ME origin, and the TaskClickEvent handler below acts only
        // on events carrying that origin.
        taskDialog.bindTasks(taskBeans, TaskClickEvent.FROM_ME);
    }

    private void showVerifyReviewDialog() {

        try {
            String message = ResourceUtils.getString(StringIds.dlg_verify_review_info);
            String title = ResourceUtils.getString(StringIds.dlg_verify_review_title);
            String btnStr = ResourceUtils.getString(StringIds.ok);

            // This dialog is only informational: both callbacks are empty, and any exception while
            // building or showing it is logged and swallowed.
            getBaseActivity().showAlertDialog(getContext(), title, message, btnStr, "", true, true, StyleRes.MyAlertDialog2, new DialogCallback() {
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

    private void showVerifySuccessDialog() {

        try {
            String message = ResourceUtils.getString(StringIds.dlg_verify_success_info);
            String title = ResourceUtils.getString(StringIds.dlg_verify_success_title);
            String btnStr = ResourceUtils.getString(StringIds.ok);

            // Same informational pattern as the review dialog, shown for status 3.
            getBaseActivity().showAlertDialog(getContext(), title, message, btnStr, "", true, true, StyleRes.MyAlertDialog2, new DialogCallback() {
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

    private void openInvisibleModeSettings() {
        openActivity(SettingInvisibleModeActivity.class);
    }

    /**
     * Always marks the launch as coming from edit and not from registration, and passes the raw
     * status through to the verification screen.
     */
    private void openVerification(boolean isBan, int verifyStatus) {
        Bundle b = new Bundle();
        b.putBoolean("is_from_register", false);
        b.putBoolean("is_ban", isBan);
        b.putBoolean("is_from_edit", true);
        b.putInt("status", verifyStatus);
        openActivityWithBundle(VerificationActivity.class, b);
    }

    private void startEditProfile() {
        // The result of AppGlobal.hasAnyBannedType() decides the boolean passed on, which launchProfileEdit
        // stores under the "is_ban" key.
        boolean hasBio = AppGlobal.hasAnyBannedType();

        if (hasBio) {
            launchProfileEdit(true);
        } else {
            launchProfileEdit(false);
        }
    }

    private void launchProfileEdit(boolean showBio) {
        Bundle b = new Bundle();
        b.putBoolean("is_ban", showBio);
        // The "type" extra is added only when AppGlobal reports banned type 4.
        if(AppGlobal.hasBannedType(4)){
            b.putInt("type",4);
        }
        openActivityWithBundle(ProfileEditActivity.class, b);
        // Every route into profile editing through this method records the same "Me_edit" event.
        AppApplication.trackEvent("Me_edit","");
    }

    private void updateBoostPrompt() {
    }

    private void updateUserInfoViews() {
        try {

            Activity activity = getActivity();
            // The method stops early while the fragment has no host activity, so no view updates
            // run against a detached fragment.
            if (activity == null){
                Logger.log("getActivity is null!!!!!!!!!!!!");
                return;
            }

            loadAvatar();

            updatePhotoCount();

            String gender = AppGlobal.getOrientationLabel(AppGlobal.getUserGender());
            // Age is whole years since the stored birthday timestamp and is shown as plain digits.
            int age = DateUtils.yearsSinceTimestamp(AppGlobal.getBirthday());
            genderText.setText(gender);
            ageText.setText(age + "");

            // isOverOneDay chooses between the two welcome strings.
            if(AppGlobal.isOverOneDay()){
                welcomeText.setText(ResourceUtils.getString(StringIds.me_welcome));
            } else {
                welcomeText.setText(ResourceUtils.getString(StringIds.me_welcome_2));
            }

            // premiumFragment is still null on the first call from setListeners, so the premium
            // tab's plus state is refreshed only on later calls.
            if (premiumFragment != null) {
                premiumFragment.refreshPlusState();
            }
            updateBoostPrompt();


            // These icon rules depend on isDarkMode, not on the theme, and write the same
            // views as applyTheme. Whichever of the two methods ran last decides what is shown.
            if (AppGlobal.isDarkMode()) {

                if (AppGlobal.isUserLevelOne()) {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card);
                    plusIcon.setAlpha(1f);
                } else {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card);
                    plusIcon.setAlpha(0.4f);
                }


                if(isCertificationApproved()){
                    certificationIcon.setImageResource(DrawableIds.ic_verification_label_for_card);
                    certificationIcon.setAlpha(1f);
                } else {

                    certificationIcon.setImageResource(DrawableIds.ic_verification_card_gray_2);
                    certificationIcon.setAlpha(0.4f);
                }
            } else {

                if (AppGlobal.isUserLevelOne()) {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card_b);
                    plusIcon.setAlpha(1f);
                } else {
                    plusIcon.setImageResource(DrawableIds.ic_plus_card_gray);
                    plusIcon.setAlpha(1f);
                }

                if(isCertificationApproved()){
                    certificationIcon.setImageResource(DrawableIds.ic_verification_label_for_card_b);
                    certificationIcon.setAlpha(1f);
                } else {

                    certificationIcon.setImageResource(DrawableIds.ic_verification_card_gray);
                    certificationIcon.setAlpha(1f);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePhotoCount() {

        try{
            int count = 0;

            List<MediaBean> avatarLocalList = AppGlobal.getUserAvatarLocalList();

            // Counts photos with a usable URL, stopping at 4
            if(avatarLocalList != null){

                // Worked example: in the list [url, null, empty, url, url, url, url], the null and
                // empty entries are skipped and the loop stops after the fourth usable URL, so
                // count is 4.
                for(MediaBean bean : avatarLocalList){

                    if(bean != null && !TextUtils.isEmpty(bean.getBestUrl())){
                        count++;
                    } else {
                        continue;
                    }

                    if(count >= 4){
                        break;
                    }
                }
            }

            if(addOrEditPhotoText != null){

                // With 4 usable photos the row reads "edit photos" and the counter shows "4/4".
                // With 3 it reads "add photos", shows "3/4" and sets add mode.
                if(count >= 4){
                    isAddPhotoMode = false;
                    addOrEditPhotoText.setText(ResourceUtils.getString(StringIds.edit_photos));
                } else {
                    addOrEditPhotoText.setText(ResourceUtils.getString(StringIds.add_photos));
                    isAddPhotoMode = true;
                }
            }

            // The count never exceeds 4 because the loop stops there.
            if(photoNumText != null) {
                photoNumText.setText(count + "/4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshWarningIcon() {

        // Redraws the profile state first, which can also open the verification screen.
        refreshProfileState();

        // The warning icon is visible exactly when AppGlobal.hasAnyBannedType() returns true.
        boolean hasBanned = AppGlobal.hasAnyBannedType();

        if (hasBanned) {
            warningEditIcon.setVisibility(View.VISIBLE);
        } else {
            warningEditIcon.setVisibility(View.GONE);
        }
    }

    public void refreshProfileState() {

        // Verification is checked before the views are redrawn, so the screen may already be
        // opening while the info updates.
        showVerificationIfNeeded();

        updateUserInfoViews();
    }

    private void refreshPremiumTab() {

        if (premiumFragment != null) {
            premiumFragment.updateBadge();
        }
    }

    private void updateTabStyles() {

        try {

            // Returns before doing anything if the pager was never bound.
            if (viewPager == null) {
                return;
            }

            int index = viewPager.getCurrentItem();

            // The selected tab gets the gradient background, white text and full alpha; the other
            // tab loses its background. When isDarkMode is true, the unselected tab keeps
            // white text at 0.5 alpha and the dark gradient is used. Otherwise the unselected tab
            // turns black at 0.2 alpha.
            if (index == 0) {

                if(AppGlobal.isDarkMode()) {
                    tabPremiumText.setAlpha(1f);
                    tabPremiumText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabPremiumText.setBackgroundResource(DrawableIds.bg_common_pay_gradient_rc_dark);
                    tabInfoText.setBackground(null);
                    tabInfoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabInfoText.setAlpha(0.5f);
                } else {

                    tabPremiumText.setAlpha(1f);
                    tabPremiumText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabPremiumText.setBackgroundResource(DrawableIds.bg_common_pay_gradient_rc);
                    tabInfoText.setBackground(null);
                    tabInfoText.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    tabInfoText.setAlpha(0.2f);
                }


            } else {

                if(AppGlobal.isDarkMode()) {

                    tabInfoText.setAlpha(1f);
                    tabInfoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabInfoText.setBackgroundResource(DrawableIds.bg_common_pay_gradient_rc_dark);
                    tabPremiumText.setBackground(null);
                    tabPremiumText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabPremiumText.setAlpha(0.5f);

                } else {

                    tabInfoText.setAlpha(1f);
                    tabInfoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    tabInfoText.setBackgroundResource(DrawableIds.bg_common_pay_gradient_rc);
                    tabPremiumText.setBackground(null);
                    tabPremiumText.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    tabPremiumText.setAlpha(0.2f);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a boost and records the analytics. showLoading is empty in this class, and
     * hideLoading is called when the BoostMeEvent arrives.
     */
    private void trackBoostMeShown() {
        try {
            showLoading();

            // Server time is recorded as the request start, then replaced when the success event
            // arrives.
            boostMeStartTime = DateUtils.getServerTime();

            sendBoostRequest(boostMeStartTime);

            // The analytics property is "Paid member" when isPremiumOrMale is true and "Free
            // member" otherwise.
            String property = AppGlobal.isLevelOneOrFemale() ? "Paid member" : "Free member";

            Map<String, String> map1 = new HashMap<>();
            map1.put("属性", property);
            BaseActivity.trackEvent("展示Boost Me弹窗", map1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendBoostRequest(long boostTime) {

        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    private void updateTaskProgress() {
        try {
            if (taskProgressView != null) {

                // The progress value goes to the view unchanged, and both branches keep the view
                // visible.
                int progress = AppGlobal.getProfileTaskProgress();

                taskProgressView.setData(progress);
                if (progress < 100) {
                    taskProgressView.setVisibility(View.VISIBLE);

                } else {

                    taskProgressView.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCertificationClicked() {

        CertificationBean bean = AppGlobal.getCertificationBean();

        if (bean != null) {
            int verifyStatus = bean.getStatus();

            // Status 4 and status 2 open verification, with is_ban false and true respectively.
            // Status 1 shows the under-review dialog and status 3 the success dialog. Any other
            // status, such as 0, does nothing.
            switch (verifyStatus) {
                case 4:// 未认证
                    AppApplication.trackEvent("Me_un_verify_icon_click", "");
                    openVerification(false, verifyStatus);
                    break;
                case 1:// 审核
                    showVerifyReviewDialog();
                    break;
                case 2:// 未通过
                    openVerification(true, verifyStatus);
                    break;
                case 3:// 认证成功
                    showVerifySuccessDialog();
                    break;
            }

        } else {
            // With no certification bean, the same analytics event as status 4 is recorded and
            // verification opens with status 0.
            Logger.log("[认证]认证信息空~~~~");
            AppApplication.trackEvent("Me_un_verify_icon_click", "");
            openVerification(false, 0);
        }
    }

    private void refreshUserInfoIfStale() {
        // Worked example: after a fetch at time t, becoming visible again at t+10 s does nothing,
        // while at t+16 s a new fetch runs and the timestamp moves to that moment.
        if (System.currentTimeMillis() - lastForceRefreshTime > 15000L) {

            Logger.log("[Me]", "强制刷新最新用户信息信息");

            lastForceRefreshTime = System.currentTimeMillis();
            requestUserInfo();
        }
    }



    @Subscribe
    public void onEventMainThread(TaskClickEvent event) {

        Logger.log("#####" + "TaskClickEvent" + "########\n"+event.toString());

        // Events from any other origin are ignored, so task dialogs elsewhere do not start
        // navigation from this screen.
        if (event.getFrom() == TaskClickEvent.FROM_ME) {
            int type = event.getType();

            // Types 1 and 2 open the plain profile editor and type 6 opens verification. Every
            // other type opens the editor with is_from_task and the task type, so the editor can
            // go to that task.
            if (type == 1 || type == 2) {
                launchProfileEdit(false);
            } else if (type != 6) {
                Bundle b = new Bundle();
                b.putBoolean("is_ban", false);
                b.putBoolean("is_from_task", true);
                b.putInt("type", type);
                openActivityWithBundle(ProfileEditActivity.class, b);
            } else {
                openVerification(false, 0);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {

        Logger.log("######"+"UserFetchEvent"+"事件接收:########"+event.toString());

        // Both fetch events only redraw the cached user info; neither one starts another fetch.
        updateUserInfoViews();
    }


    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {

        Logger.log("######"+"SuperFlipFetchEvent"+"事件接收:########"+event.toString());

        updateUserInfoViews();
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {

        Logger.log("######"+"支付成功事件接收:########\n"+event.toString());

        // Until the page has been shown once, payment results are only logged.
        if(!isPageVisible){
            Logger.log("当前页面从未可见！");
            return;
        }

        updateUserInfoViews();

        // Both branches set the plus icon to full alpha after the redraw.
        if (AppGlobal.isDarkMode()) {
            plusIcon.setAlpha(1f);
        } else {
            plusIcon.setAlpha(1f);
        }
    }

    @Subscribe
    public void onEventMainThread(GotItEvent event) {

        Logger.log("######" + "GotItEvent" + ":########\n"+event.toString());

        // Discards any held media reference.
        if (pendingMedia != null) {
            pendingMedia = null;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {

        Logger.log("######"+ "事件接收:########\n"+event.toString());

        if(!isPageVisible){
            Logger.log("当前页面从未可见！");
            return;
        }

        // Only refresh type 1 causes a redraw; other types are ignored.
        if (event.getType() == 1) {

            resetTabs();

            updateUserInfoViews();
        }
    }

    @Subscribe
    public void onEventMainThread(BannedEvent event) {

        Logger.log("######" + "事件接收:########\n"+event.toString());

        if(!isPageVisible){
            Logger.log("当前页面从未可见！");
            return;
        }

        // A ban change can show the warning icon and may open verification through
        // refreshProfileState.
        refreshWarningIcon();
    }

    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {

        Logger.log("认证", "######VerifySubmitSuccessEvent" + "事件接收:########\n"+event.toString());
    }

    @Subscribe
    public void onEventMainThread(UpdateKasualPlusUIEvent event) {

        Logger.log("认证","######"+"UpdateKasualPlusUIEvent"+"事件接收:########\n"+event.toString());

        // Apart from logging, this handler does nothing, whether or not the page has been shown.
        if(!isPageVisible){
           Logger.log("当前页面从未可见！");
           return;
        }
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {

        Logger.log("######"+"BoostMeEvent"+"事件接收:########\n"+event.toString());

        // Called before the success check, so a loading indicator from trackBoostMeShown is
        // cleared on success and on failure alike.
        hideLoading();

        if (event.isSuccess()) {

            // The event's start value is divided by 1000 before storing. For example, 90000
            // becomes 90, and both the field and AppGlobal.setBoostingTime receive 90.
            long boostingTime = event.getBoostMeStartAt() / 1000;

            Logger.log("[Boost]","boost me time="+ DateUtils.formatTimestampInZone(boostingTime,
                    "GMT"));

            boostMeStartTime = boostingTime;
            AppGlobal.setBoostingTime(boostingTime);

            updateBoostPrompt();

            Logger.log("Boost Me成功");

            // An open dialog switches to status 1 with the current boost count, without being
            // rebuilt.
            if (boostDialog != null) {
                int count = AppGlobal.getBoostCount();

                boostDialog.updateState(1, count);
            }

        } else if (event.getCode() == 1013) {
            Logger.log("[Boost]","用户隐藏了profile，跳转开启！");
            String title = ResourceUtils.getString(StringIds.display_profile_dlg_title);
            String info = ResourceUtils.getString(StringIds.display_profile_dlg_info);
            String btnStr1 = ResourceUtils.getString(StringIds.btn_display);
            String btnStr2 = ResourceUtils.getString(StringIds.cancel);

            getBaseActivity().showConfirmDialog(getActivity(), title, info, btnStr1, btnStr2, true, new DialogCallback() {
                @Override
                public void onConfirm() {
                    openInvisibleModeSettings();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {

        Logger.log("######"+"UpdateUserInfoEvent"+"事件接收:########\n"+event.toString());

        requestUserInfo();
    }

    private void requestUserInfo() {

        UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(),false);
    }

    @Subscribe
    public void onEventMainThread(AccountTypeCheckEvent event) {

        Logger.log("######"+"AccountTypeCheckEvent事件接收:########\n");

        refreshPremiumTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {

        Logger.log("######[THEME]themeMode"+"事件接收:########");

        // The resolved theme is read from AppGlobal instead of from the event, so the screen
        // always matches the global setting.
        int themeMode = AppGlobal.getThemeModeResolved();

        Logger.log("[THEME]Change themeMode => "+themeMode);

        applyTheme(themeMode);
    }

    public void startCrop(String cropPath, Uri uri) {
        if (TextUtils.isEmpty(cropPath) && uri == null) return;


        // Integer arithmetic happens before the float assignment: a width of 1080 gives a height
        // of 1440, and 1081 gives 1441 because 4324/3 truncates.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        cropWidth = screenWidth;
        cropHeight = screenWidth * 4 / 3;

        String photoPath = createCropImagePath();

        if(uri != null) {
            Logger.log("[PATH][Camera][Image][Crop]startCrop uri ="+uri.getPath());
        }
        Logger.log("[PATH][Camera][Image][Crop]startCrop cropPath ="+photoPath);

        // The editor receives the original path and Uri; from_edit_profile false marks the launch
        // as coming from this screen.
        Bundle b = new Bundle();
        b.putString("path", cropPath);
        b.putParcelable("uri", uri);
        b.putBoolean("from_edit_profile", false);
        openActivityWithBundle(EditPhotoActivity.class, b);
    }

    public static String createCropImagePath() {
        File dir = FileUtils.getDir(AppApplication.getInstance(), "image");
        // File names have one-second resolution, so two calls within the same second return the
        // same path.
        String photoPath = dir.getAbsolutePath() + "/IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_crop.jpg";
        Logger.log("[Camera][Image]CropPhotoPath=" + photoPath);
        return photoPath;
    }

    public void refreshBoostDialog() {
        // Status 1 means the boosting end time is still in the future, and 0 means it has passed.
        // Nothing happens if the dialog was never created.
        int boostUsedStatus = AppGlobal.getBoostingEndTime() > System.currentTimeMillis() ? 1 : 0;
        int count = AppGlobal.getBoostCount();
        if(boostDialog != null){
            boostDialog.updateState(boostUsedStatus,count);
        }
    }
}
