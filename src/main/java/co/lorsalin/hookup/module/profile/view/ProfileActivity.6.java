/*
 * Drives a profile screen that shows one user's photos, name, age, gender, location, badges and
 * online state, along with like, pass, chat and guide controls. initView binds every widget field
 * from the layout named by getLayoutId and sends their clicks to this activity. initPresenter
 * builds the two presenters, passing this activity to each. User data goes through updateUserInfo,
 * which fills the header views and passes the last-seen text and status type to applyOnlineStatus.
 * Server replies reach onResponse, which handles code 1005 itself and sends every other code down
 * the base failure path. onRetry refetches with the stored userName.
 */
package co.lorsalin.hookup.module.profile.view;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import statusbar.StatusBarUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.widgets.custom.AlphaGradientFrameLayout;
import co.lorsalin.hookup.widgets.custom.CustomRoundedRectWithEllipseView;
import co.lorsalin.hookup.widgets.custom.ExpandingCircleView;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.EffectFontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBlackTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;
import com.stx.xhb.androidx.XBanner;

import nl.dionsegijn.konfetti.KonfettiView;

import listener.ViewStateListener;

import app.presenter2.UserInfoView;
import app.presenter2.DeleteRelationContract;
import app.presenter2.UserInfoPresenter;
import app.presenter2.DeleteRelationPresenter;

import app.presenter.callback.UserInfoV3Callback;
import app.presenter.callback.HttpFailureCallback;

/**
 * Serves as its own click listener, view-state listener and network callback, so clicks and
 * presenter results all come back into this one instance.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {
    FrameLayout likeAllLayout;
    ImageView unmatchedTipImage;
    LinearLayout opLayout;
    View coverAllView;
    LinearLayout opRewindLayout;
    EffectFontBoldTextView effectText;
    FontSemiBoldTextView unlimitedChatText;
    AlphaGradientFrameLayout effectTextLayout;
    ProgressBar rewindProgress;
    FrameLayout likeEffectLayout;
    FontSemiBoldTextView unblockText;
    ImageView likeEffectHeart1;
    FontSemiBoldTextView saveText;
    ImageView likeEffectHeart2;
    /**
     * Defaults to false. None of the shown methods change it.
     */
    private boolean dataLoaded;
    FontSemiBoldTextView editProfileText;
    ImageView likeEffectHeart3;
    /**
     * Defaults to false. None of the shown methods read it.
     */
    private boolean guideShowing;
    RelativeLayout rootLayout;
    LinearLayout bottomLayout;
    View topTouchView;
    FontBlackTextView matchTipText;
    View guideTopTouchView;
    ImageView matchTipImage;
    DraggableScrollView scrollView;
    FontMediueTextView2 matchSubTipText;
    /**
     * Set once in initPresenter. It is typed by the view interface but holds a UserInfoPresenter.
     */
    private UserInfoView baseController;
    /**
     * Last bottom margin accepted by resetBottomLayout, starting at 0. A call with the same value
     * does nothing, so this field is the only record of the current keyboard offset.
     */
    public int softKeyboardHeight;
    VerticalDraggableView dragView;
    LinearLayout matchTipLayout;
    private DeleteRelationContract chatPresenter;
    RelativeLayout layoutAvatar;
    HorizontalScrollView msgTempleScrollView;
    FrameLayout avatarPageLayout;
    RelativeLayout chatBoxLayout;
    XBanner mBanner;
    LinearLayout msgTempleHelloLayout;
    BannerIndicator3 indicator;
    LinearLayout matchMsgTempleHi;
    LinearLayout msgTempleHryLayout;
    /**
     * Chooses how an unusable age is hidden in updateUserInfo. True removes the age view from the
     * layout (GONE); false keeps its space (INVISIBLE).
     */
    private boolean collapseEmptyAge;
    FrameLayout sendLayout;
    RelativeLayout matchContainerLayout;
    FontEditText chatEditText;
    View gradientCoverView;
    LinearLayout scContentLayout;
    FontRegularTextView nameText;
    RelativeLayout superFlipChatLayout;
    FontMediueTextView genderText;
    FrameLayout sendMsgLayout;
    FontMediueTextView ageText;
    ImageView superFlipAvatarImage;
    FontRegularTextView2 genderText2;
    ImageView superFlipMyAvatarImage;
    /**
     * Passed to fetchUserInfo by onRetry. If it was never assigned, a retry sends null.
     */
    private String userName;
    LinearLayout genderInfoLayout;
    FontEditText superFlipChatEditText;
    private String imUserId;
    ImageView reportImage;
    FontSemiBoldTextView superFlipNotNowText;
    ImageView plusImage;
    RelativeLayout guideLayout;
    ImageView certificationImage;
    FontBoldTextView guideTipTitleText;
    ImageView dotImage;
    FontMediueTextView guideTipInfoText;
    /**
     * Copy of the bean's past-time string from the most recent updateUserInfo call, kept beside
     * onlineStatusType so the online-state display can be applied again later.
     */
    private String pastTime;
    FontMediueTextView coinText;
    ImageView guideUnlikeImage;
    /**
     * Status type from the most recent updateUserInfo call. In applyOnlineStatus, 0 and 1 pick a
     * dot style and any other value hides the row.
     */
    private int onlineStatusType;
    LinearLayout onlineStateLayout;
    LinearLayout guideOpChatLayout;
    LinearLayout activeStatusLayout;
    LinearLayout guideSuperFlipLayout;
    FontBoldTextView getActiveStatusText;
    ImageView guideLikeImage;
    FontRegularTextView2 locationText;
    LinearLayout guideBtnLayout;
    LinearLayout topBaseInfoLayout;
    LinearLayout guideBtnTipLayout;
    LinearLayout opResultPassedLayout;
    BannerIndicator3 guideIndicator;
    LinearLayout opResultSuperFlippedLayout;
    RelativeLayout guidePhotosLayout;
    LinearLayout opResultLikedLayout;
    ImageView guideArrowLeftImage;
    FrameLayout opResultLayout;
    ImageView guideSwipeHandImage;
    ImageView backIcon3;
    ImageView guideSwipeHandImage2;
    FrameLayout unlikeLayout;
    RelativeLayout guideExitLayout;
    ImageView chatImage;
    View topCoverView;
    LinearLayout opChatLayout;
    KonfettiView konfettiView;
    private int currentPosition;
    LinearLayout opLimitedChatLayout;
    CustomRoundedRectWithEllipseView effectView2;
    ImageView profileOpChatImage;
    FrameLayout opResult2Layout;
    FontBoldTextView opLimitedChatText;
    ImageView opResult2Image;
    FontBoldTextView opChatText;
    FontBoldTextView effectText2;
    LinearLayout opSuperFlipLayout;
    ExpandingCircleView expandingCircleView;
    ImageView likeIcon;
    LinearLayout unmatchedTipLayout;
    FrameLayout likeLayout;
    FontSemiBoldTextView unmatchedTipText;
    /**
     * When true, updateUserInfo takes age, gender, city, certification and the elite badge from
     * the local account instead of from the bean.
     */
    private boolean isMyProfile = false;
    /**
     * Defaults to false, so resetBottomLayout leaves matchContainerLayout's margin alone unless
     * this is switched on.
     */
    private boolean adjustMatchContainer = false;
    private boolean adjustSuperFlipChat = true;
    private FrameLayout effectContainer = null;
    private boolean sendingMessage = false;
    /**
     * Public so that code outside this class can register it. removeGlobalLayoutListener detaches
     * this same instance from the decor view.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Fades coverAllView by copying the animator's current value into its alpha.
     */
    private void onCoverAlphaUpdate(ValueAnimator valueAnimator) {
        // The cast runs before the try block, so the animator must produce Float values. Any other
        // type throws here, and the catch below does not cover it.
        float f = (float) valueAnimator.getAnimatedValue();
        try {
            View view = coverAllView;
            // The null check lets the animation keep running safely if it ticks before initView
            // has bound the view.
            if (view != null) {
                view.setAlpha(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always applies the premium-or-male gate, because ignorePrivacy is passed as false.
     */
    private void showOnlineStatus(String status, int type) {
        applyOnlineStatus(status, type, false);
    }

    /**
     * Scales likeIcon evenly on both axes using the animator's current value. For example, 1.2
     * makes it 20% larger.
     */
    private void onLikeScaleUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        try {
            View view = likeIcon;
            if (view != null) {
                view.setScaleX(f);
                likeIcon.setScaleY(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the online-state row. When the viewer fails AppGlobal.isPremiumOrMale and
     * ignorePrivacy is false, it shows activeStatusLayout instead and returns before the switch.
     * Otherwise type picks the style: 0 gives a solid green dot with font_color_02c text, 1 gives
     * a stroked green dot with white text, and anything else hides the row and clears its text.
     */
    private void applyOnlineStatus(String status, int type, boolean ignorePrivacy) {
        if (!AppGlobal.isPremiumOrMale() && !ignorePrivacy) {
            activeStatusLayout.setVisibility(View.VISIBLE);
            onlineStateLayout.setVisibility(View.GONE);
            return;
        }
        // The premium checks inside cases 0 and 1 only decide anything when ignorePrivacy is true.
        // On the false path, reaching the switch already means the check passed.
        switch (type) {
            case 0:
                if (AppGlobal.isPremiumOrMale()) {
                    onlineStateLayout.setVisibility(View.VISIBLE);
                    coinText.setText(status);
                    dotImage.setImageResource(DrawableIds.dot_green);
                    coinText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                } else {
                    onlineStateLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (AppGlobal.isPremiumOrMale()) {
                    onlineStateLayout.setVisibility(View.VISIBLE);
                    coinText.setText(status);
                    coinText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    dotImage.setImageResource(DrawableIds.dot_green_stroke);
                } else {
                    onlineStateLayout.setVisibility(View.GONE);
                }
                break;
            // The text is cleared here as well as hidden, so an old status string cannot reappear
            // when the row is shown again.
            default:
                onlineStateLayout.setVisibility(View.GONE);
                coinText.setText("");
                break;
        }
    }

    /**
     * Scales backIcon3 (bound to iv_unlike) the same way onLikeScaleUpdate scales likeIcon. The
     * Float cast comes before the try, so it has the same precondition.
     */
    private void onUnlikeScaleUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        try {
            View view = backIcon3;
            if (view != null) {
                view.setScaleX(f);
                backIcon3.setScaleY(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from bean and does nothing when bean is null. The steps run in order: name,
     * gender, age, location, badges, then online state. The last step also stores pastTime and
     * onlineStatusType in their fields.
     */
    private void updateUserInfo(UserBean bean, int statusType) {
        if (bean != null) {
            String name = bean.getName();
            String genders = bean.getGenders();
            String age = bean.getAge();
            String userLevel = bean.getUserLevel();
            String beanPastTime = bean.getPastTime();
            String certification = bean.getCertification();
            String city = bean.getCity();
            String distance = bean.getDistance();
            // The bean's own age, gender and city are overwritten here, so for the user's own
            // profile the server values never reach the views.
            if (isMyProfile) {
                // Own profile: take age, gender and city from the local account
                age = "" + DateUtils.getAge(AppGlobal.getBirthday());
                PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                // A missing privacy config is treated as a default PrivacyConfigBean. When
                // getAGE() returns 2, age becomes empty, and the age check below then hides the
                // view.
                if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getAGE() == 2) {
                    age = "";
                }
                genders = "" + AppGlobal.getMyGender();
                city = AppGlobal.getMyCity();
            }
            StringBuffer nameBuffer = new StringBuffer();
            // A name equal to the bean's IM name is treated as no name. Either way nameText is
            // hidden a few lines down, so name only feeds the log line.
            if (!TextUtils.isEmpty(name) && !name.equals(bean.getImName())) {
                nameBuffer.append(name);
            } else {
                name = "";
            }
            // Converts the raw genders value into display text, and that text goes straight into
            // genderText. The empty and non-empty branches below only write different log lines.
            String genderLabel = AppGlobal.getGenderText(genders);
            Logger.log("smoothScrollTo [AA][BB]name=" + name + ",gender=" + genders + ",AGE=" + age);
            nameText.setVisibility(View.GONE);
            genderText2.setVisibility(View.GONE);
            genderText.setText(genderLabel);
            if (TextUtils.isEmpty(genderLabel)) {
                Logger.log("smoothScrollTo [AA][BB]mLayoutGenderInfo=GONE");
            } else {
                Logger.log("smoothScrollTo [AA][BB]mLayoutGenderInfo=V");
            }
            // An age is shown only when it is non-empty, at most three characters long and not
            // "0". For example, "25" is shown as is, while "", "0" or a value like "1990" takes
            // the else branch.
            if (!TextUtils.isEmpty(age) && age.length() < 4 && !"0".equals(age)) {
                ageText.setText(age);
                ageText.setVisibility(View.VISIBLE);
            } else {
                // Even in the hidden case the view's text is set to "18". With INVISIBLE this text
                // keeps the view measured at its usual width.
                ageText.setText("18");
                if (collapseEmptyAge) {
                    ageText.setVisibility(View.GONE);
                } else {
                    ageText.setVisibility(View.INVISIBLE);
                }
            }
            Logger.log("smoothScrollTo [AA][BB]agevis=" + ageText.getVisibility());
            StringBuffer locationBuffer = new StringBuffer();
            String distanceText;
            // Distance takes priority over city. If distance is non-empty and formats to non-empty
            // text, only that text is used. City is appended only when distanceText ended up
            // empty, which covers both a blank distance and one that formats to nothing.
            if (!TextUtils.isEmpty(distance)) {
                distanceText = AppGlobal.formatDistance(distance);
                if (!TextUtils.isEmpty(distanceText)) {
                    locationBuffer.append(distanceText);
                }
            } else {
                distanceText = "";
            }
            if (TextUtils.isEmpty(distanceText) && !TextUtils.isEmpty(city)) {
                locationBuffer.append(city);
            }
            // For example, with distance "" and city "Paris" the buffer holds "Paris" and the view
            // is shown. With both blank the view is cleared and set to GONE.
            if (!TextUtils.isEmpty(locationBuffer.toString())) {
                locationText.setText(locationBuffer.toString());
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setText("");
                locationText.setVisibility(View.GONE);
            }
            if (isMyProfile) {
                // isMyCertified decides the badge for the user's own profile. For another user's
                // profile, the badge is shown only when the bean's certification equals "1".
                if (isMyCertified()) {
                    certificationImage.setVisibility(View.VISIBLE);
                } else {
                    certificationImage.setVisibility(View.GONE);
                }
                // The elite badge for the user's own profile needs AppGlobal.isElite and also
                // respects the HIDE_ELITE privacy setting, where a value of 1 hides it. A null
                // config again counts as default.
                if (AppGlobal.isElite()) {
                    PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                    if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getHIDE_ELITE() == 1) {
                        plusImage.setVisibility(View.GONE);
                    } else {
                        plusImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    plusImage.setVisibility(View.GONE);
                }
            } else {
                // Another user's elite badge depends only on their userLevel. No privacy setting
                // is checked here.
                if (AppGlobal.isEliteLevel(userLevel)) {
                    plusImage.setVisibility(View.VISIBLE);
                } else {
                    plusImage.setVisibility(View.GONE);
                }
                if (!AppGlobal.isBlank(certification) && certification.equals("1")) {
                    certificationImage.setVisibility(View.VISIBLE);
                } else {
                    certificationImage.setVisibility(View.GONE);
                }
            }
            pastTime = beanPastTime;
            onlineStatusType = statusType;
            // Always goes through the premium-or-male gate. A viewer who fails it sees
            // activeStatusLayout instead of the status row.
            showOnlineStatus(beanPastTime, statusType);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_profile;
    }

    /**
     * Detaches globalLayoutListener from the decor view's tree observer. This should be called
     * before the activity goes away so the observer stops calling back into it.
     */
    public void removeGlobalLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
    }

    /**
     * Applies a new keyboard offset only when it differs from softKeyboardHeight. For example,
     * going from 0 to 700 sets matchContainerLayout's bottom margin to 700 (when
     * adjustMatchContainer is true) and stores 700, and a second call with 700 changes nothing.
     */
    public void resetBottomLayout(int bottomMargin) {
        Logger.log("[KB]resetBottomLayout softKeyboardHeight=" + bottomMargin + ",mSoftKeyboardHeight=" + softKeyboardHeight);
        if (softKeyboardHeight != bottomMargin) {
            if (adjustMatchContainer) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) matchContainerLayout.getLayoutParams();
                Logger.log("[KB][BOTTOM]softKeyboardHeight=" + bottomMargin);
                // setLayoutParams is called again after changing the margin so the layout is
                // requested again with the new value.
                layoutParams.bottomMargin = bottomMargin;
                matchContainerLayout.setLayoutParams(layoutParams);
            }
            if (adjustSuperFlipChat) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) superFlipChatLayout.getLayoutParams();
                Logger.log("[KB][BOTTOM]softKeyboardHeight=" + bottomMargin);
            }
            // Stored even when neither flag caused a layout change, so later calls are compared
            // against the latest offset.
            softKeyboardHeight = bottomMargin;
        }
    }

    @Override
    public void initView() {
        opLimitedChatText = (FontBoldTextView) findViewById(ResourceIds.tv_op_limited_chat);
        saveText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_save);
        rewindProgress = (ProgressBar) findViewById(ResourceIds.progress_rewind);
        activeStatusLayout = (LinearLayout) findViewById(ResourceIds.layout_show_active_status);
        opLayout = (LinearLayout) findViewById(ResourceIds.layout_op);
        opRewindLayout = (LinearLayout) findViewById(ResourceIds.layout_op_rewind);
        matchTipImage = (ImageView) findViewById(ResourceIds.iv_match_tip);
        guideSuperFlipLayout = (LinearLayout) findViewById(ResourceIds.layout_guide_super_flip);
        coverAllView = findViewById(ResourceIds.view_cover_all);
        matchContainerLayout = (RelativeLayout) findViewById(ResourceIds.layout_match_container);
        reportImage = (ImageView) findViewById(ResourceIds.iv_report);
        guideBtnTipLayout = (LinearLayout) findViewById(ResourceIds.layout_guide_btn_tip);
        nameText = (FontRegularTextView) findViewById(ResourceIds.tv_name);
        bottomLayout = (LinearLayout) findViewById(ResourceIds.layout_bottom);
        // The iv_unlike view is stored in backIcon3. onUnlikeScaleUpdate animates this same view.
        backIcon3 = (ImageView) findViewById(ResourceIds.iv_unlike);
        msgTempleHelloLayout = (LinearLayout) findViewById(ResourceIds.layout_msg_temple_hello);
        ageText = (FontMediueTextView) findViewById(ResourceIds.tv_age);
        likeIcon = (ImageView) findViewById(ResourceIds.iv_like);
        plusImage = (ImageView) findViewById(ResourceIds.iv_plus);
        // The tv_online_state view is stored in coinText. applyOnlineStatus writes the status text
        // and colour into it.
        coinText = (FontMediueTextView) findViewById(ResourceIds.tv_online_state);
        unlikeLayout = (FrameLayout) findViewById(ResourceIds.layout_unlike);
        guideOpChatLayout = (LinearLayout) findViewById(ResourceIds.layout_guide_op_chat);
        guideTopTouchView = findViewById(ResourceIds.view_guide_top_touch);
        opChatText = (FontBoldTextView) findViewById(ResourceIds.tv_op_chat);
        opSuperFlipLayout = (LinearLayout) findViewById(ResourceIds.layout_op_super_flip);
        likeLayout = (FrameLayout) findViewById(ResourceIds.layout_like);
        matchMsgTempleHi = (LinearLayout) findViewById(ResourceIds.layout_msg_temple_hi);
        topCoverView = findViewById(ResourceIds.view_top_cover);
        konfettiView = (KonfettiView) findViewById(ResourceIds.konfettiView);
        opLimitedChatLayout = (LinearLayout) findViewById(ResourceIds.layout_op_limited_chat);
        matchSubTipText = (FontMediueTextView2) findViewById(ResourceIds.tv_match_sub_tip);
        matchTipLayout = (LinearLayout) findViewById(ResourceIds.layout_match_tip);
        opResult2Image = (ImageView) findViewById(ResourceIds.iv_op_result_2);
        likeEffectHeart1 = (ImageView) findViewById(ResourceIds.iv_like_effect_heart_1);
        likeEffectHeart2 = (ImageView) findViewById(ResourceIds.iv_like_effect_heart_2);
        likeEffectHeart3 = (ImageView) findViewById(ResourceIds.iv_like_effect_heart_3);
        gradientCoverView = findViewById(ResourceIds.view_gradient_cover);
        superFlipMyAvatarImage = (ImageView) findViewById(ResourceIds.iv_sf_my_avatar);
        matchTipText = (FontBlackTextView) findViewById(ResourceIds.tv_match_tip);
        chatBoxLayout = (RelativeLayout) findViewById(ResourceIds.layout_chat_box);
        scrollView = (DraggableScrollView) findViewById(ResourceIds.scrollView);
        superFlipChatLayout = (RelativeLayout) findViewById(ResourceIds.layout_sf_chat);
        opResult2Layout = (FrameLayout) findViewById(ResourceIds.layout_op_result_2);
        unmatchedTipLayout = (LinearLayout) findViewById(ResourceIds.layout_unmatched_tip);
        likeEffectLayout = (FrameLayout) findViewById(ResourceIds.layout_like_effect);
        dotImage = (ImageView) findViewById(ResourceIds.iv_dot);
        guideTipTitleText = (FontBoldTextView) findViewById(ResourceIds.tv_guide_tip_title);
        superFlipChatEditText = (FontEditText) findViewById(ResourceIds.et_sf_chat);
        guideBtnLayout = (LinearLayout) findViewById(ResourceIds.layout_guide_btn);
        scContentLayout = (LinearLayout) findViewById(ResourceIds.layout_sc_content);
        guideIndicator = (BannerIndicator3) findViewById(ResourceIds.indicator_guide);
        layoutAvatar = (RelativeLayout) findViewById(ResourceIds.layout_avatar);
        guideArrowLeftImage = (ImageView) findViewById(ResourceIds.iv_guide_swipe_gestures_arrow_left);
        indicator = (BannerIndicator3) findViewById(ResourceIds.indicator);
        editProfileText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_edit_profile);
        unlimitedChatText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_unlimited_chat);
        superFlipNotNowText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_sf_not_now);
        opResultPassedLayout = (LinearLayout) findViewById(ResourceIds.layout_op_result_passed);
        genderText = (FontMediueTextView) findViewById(ResourceIds.tv_gender);
        effectText2 = (FontBoldTextView) findViewById(ResourceIds.tv_effect_2);
        guideSwipeHandImage = (ImageView) findViewById(ResourceIds.iv_guide_swipe_gestures_hand_1);
        onlineStateLayout = (LinearLayout) findViewById(ResourceIds.layout_online_state);
        guideSwipeHandImage2 = (ImageView) findViewById(ResourceIds.iv_guide_swipe_gestures_hand_2);
        genderInfoLayout = (LinearLayout) findViewById(ResourceIds.layout_gender_info);
        unblockText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_unblock);
        profileOpChatImage = (ImageView) findViewById(ResourceIds.iv_profile_op_chat);
        certificationImage = (ImageView) findViewById(ResourceIds.iv_certification);
        msgTempleScrollView = (HorizontalScrollView) findViewById(ResourceIds.sv_msg_temple);
        chatEditText = (FontEditText) findViewById(ResourceIds.et_chat);
        unmatchedTipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_unmatched_tip);
        dragView = (VerticalDraggableView) findViewById(ResourceIds.drag_view);
        guidePhotosLayout = (RelativeLayout) findViewById(ResourceIds.layout_guide_photos);
        effectTextLayout = (AlphaGradientFrameLayout) findViewById(ResourceIds.layout_effect_text);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        unmatchedTipImage = (ImageView) findViewById(ResourceIds.iv_unmatched_tip);
        effectText = (EffectFontBoldTextView) findViewById(ResourceIds.tv_effect_text);
        expandingCircleView = (ExpandingCircleView) findViewById(ResourceIds.expanding_circle_view);
        opChatLayout = (LinearLayout) findViewById(ResourceIds.layout_op_chat);
        guideTipInfoText = (FontMediueTextView) findViewById(ResourceIds.tv_guide_tip_info);
        msgTempleHryLayout = (LinearLayout) findViewById(ResourceIds.layout_msg_temple_hry);
        sendLayout = (FrameLayout) findViewById(ResourceIds.layout_send);
        guideLikeImage = (ImageView) findViewById(ResourceIds.iv_guide_like);
        getActiveStatusText = (FontBoldTextView) findViewById(ResourceIds.tv_get_active_status);
        guideUnlikeImage = (ImageView) findViewById(ResourceIds.iv_guide_unlike);
        guideExitLayout = (RelativeLayout) findViewById(ResourceIds.layout_guide_exit);
        topTouchView = findViewById(ResourceIds.view_top_touch);
        effectView2 = (CustomRoundedRectWithEllipseView) findViewById(ResourceIds.view_effect_2);
        topBaseInfoLayout = (LinearLayout) findViewById(ResourceIds.layout_top_base_info);
        superFlipAvatarImage = (ImageView) findViewById(ResourceIds.iv_sf_avatar);
        mBanner = (XBanner) findViewById(ResourceIds.xbanner);
        likeAllLayout = (FrameLayout) findViewById(ResourceIds.layout_like_all);
        chatImage = (ImageView) findViewById(ResourceIds.iv_chat);
        locationText = (FontRegularTextView2) findViewById(ResourceIds.tv_location);
        sendMsgLayout = (FrameLayout) findViewById(ResourceIds.layout_send_msg);
        opResultLayout = (FrameLayout) findViewById(ResourceIds.layout_op_result);
        genderText2 = (FontRegularTextView2) findViewById(ResourceIds.tv_gender_2);
        avatarPageLayout = (FrameLayout) findViewById(ResourceIds.layout_avatar_page);
        opResultSuperFlippedLayout = (LinearLayout) findViewById(ResourceIds.layout_op_result_super_flipped);
        guideLayout = (RelativeLayout) findViewById(ResourceIds.layout_guide);
        opResultLikedLayout = (LinearLayout) findViewById(ResourceIds.layout_op_result_liked);
        // Registers this activity as the click listener on 22 views, so one onClick method on this
        // activity receives every one of these clicks. A view left out of this list does not
        // respond to taps through this class.
        gradientCoverView.setOnClickListener(this);
        expandingCircleView.setOnClickListener(this);
        opResult2Layout.setOnClickListener(this);
        superFlipChatLayout.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        superFlipNotNowText.setOnClickListener(this);
        reportImage.setOnClickListener(this);
        activeStatusLayout.setOnClickListener(this);
        opRewindLayout.setOnClickListener(this);
        backIcon3.setOnClickListener(this);
        opChatLayout.setOnClickListener(this);
        opLimitedChatLayout.setOnClickListener(this);
        opSuperFlipLayout.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        unblockText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        editProfileText.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        matchMsgTempleHi.setOnClickListener(this);
        msgTempleHelloLayout.setOnClickListener(this);
        msgTempleHryLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        baseController = new UserInfoPresenter(this);
        chatPresenter = new DeleteRelationPresenter(this);
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response != null) {
            int code = response.getCode();
            // Code 1005 carries pop-up info to show
            if (code == 1005) {
                showPopInfo(response.getPopUps());
                // Checking for null avoids an exception if a response arrives before initView has
                // bound scrollView.
                if (scrollView != null) {
                    resetScrollState();
                    scrollView.setFullScreen(true);
                }
            } else {
                super.onFailure(code, response.getMessage());
            }
        }
    }

    @Override
    public void initData() {}

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTranslucent(this, null);
    }

    @Override
    public void onRetry() {
        super.showLoadingView();
        fetchUserInfo(userName);
    }
}
