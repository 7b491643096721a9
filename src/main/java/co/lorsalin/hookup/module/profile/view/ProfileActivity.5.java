/*
 * Runs the profile screen for another user or for the signed-in user. readIntentExtras turns the
 * launch extras into fields and settles which profile is shown. For entries opened from liked-me
 * or match lists, it also marks the row as checked in UserRepository and posts refresh events.
 * setupViews sizes the spacers and avatar area and wires the drag and scroll listeners, whose
 * scroll percentage decides when action buttons fade and the chat box appears. Relation actions
 * (unlike, super flip, unblock, delete) go through RelationService or the presenters and share the
 * flags hasRequested, awaitingPay and isLoaded. initHandler and postHandler must be set before the
 * delayed keyboard and guide-dialog posts run.
 */
package co.lorsalin.hookup.module.profile.view;

import app.db.migration.UserRepository;

import bus.AppEventBus;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.SaveEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

import app.util.Logger;
import app.util.DensityUtils;

import listener.ViewStateListener;

import app.dialog.RandomFlipDialog;

import presenter.UserInfoPresenter;
import presenter.DeleteRelationPresenter;

import app.presenter.callback.UserInfoV3Callback;
import app.presenter.callback.HttpFailureCallback;

import draggable.DraggableListener;

public class ProfileActivity extends BaseActivity
        implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {

    FrameLayout bottomPanel;
    LinearLayout bottomBar;
    /**
     * Read from the is_no_super_flip extra.
     */
    private boolean noSuperFlip;
    private RandomFlipDialog guideDialog2;
    RelativeLayout rootLayout;
    View statusBarSpacer;
    View bottomSpacer;
    DraggableScrollView scrollView;
    private UserInfoPresenter baseController;
    VerticalDraggableView draggableView;
    private DeleteRelationPresenter chatPresenter;
    RelativeLayout avatarLayout;
    HorizontalScrollView horizontalScroll;
    /** 语音消息*/
    private String audioUrl;
    RelativeLayout chatBoxLayout;
    XBanner bannerView;
    private boolean showTransitionAnim;
    private boolean isBlock;
    private boolean isFromLikedMe;
    private boolean isFromMatch;
    private boolean isPreview;
    private boolean isFromMe;
    RelativeLayout infoPanel;
    private boolean isFromSuperFlip;
    private boolean needSuperFlipEffect;
    ImageView avatarView;
    private boolean extraTurnShown;
    ImageView myAvatarView;
    private String imName;
    FontEditText inputEdit2;
    private String imUid;
    FontSemiBoldTextView guideTitleText;
    private String avatarUrl;
    private String themeColor;
    private UserBean userBean;
    FontMediueTextView ageTextView;
    private String bioText;
    ImageView infoIcon;
    private int currentIndex;
    private boolean isAnimating3;
    ImageView backIcon;
    private boolean hasLoaded;
    private boolean isRecentShown;
    BannerIndicator3 bannerIndicator;
    private boolean isBoost;
    private AnimatorSet coverAnimator;
    ImageView unlikeIcon;
    private String verifyAvatarUrl;
    private AnimatorSet avatarAnimator;
    FrameLayout coverLayout;
    private boolean isCompactMode;
    LinearLayout chatButton;
    KonfettiView confettiView;
    /**
     * Exclusive upper bound checked by setBannerItem; positions at or beyond it are ignored.
     */
    private int bannerCount;
    /** postDelayed*/
    private Handler delayHandler2;
    private boolean hasNext;
    LinearLayout bottomBar2;
    ImageView likeIcon;
    LinearLayout unmatchedTipLayout;
    private boolean isFromCard;
    FrameLayout actionFrame;
    FontSemiBoldTextView statusLabel;
    private boolean isFromForYou;
    /**
     * Built once on first use in playScaleAnimation and reused for every later unlike pulse.
     */
    private ValueAnimator moveAnimator;

    /** 用户自己的信息*/
    private boolean isMyProfile = false;

    /** 标识匹配状态*/
    private int matchStatus = -1;

    private int lastStatus = -1;

    private boolean showGotAMatch = false;

    private boolean isCircleShown = false;

    private boolean needRatePage = false;

    private boolean autoDoSuperFlip = false;

    private boolean isFromMyLikes = false;

    private boolean isBlocked = false;

    /**
     * Every banner navigation method clears all of this handler's pending callbacks and messages
     * before changing the page.
     */
    private Handler uiHandler = new Handler();

    /** 用户头像列表*/
    private List avatarMediaList = new ArrayList<>();

    private float scrollOffset = 0F;

    private long lastClickTime = 0L;

    /**
     * Set to true as soon as a super flip or unlike request is started.
     */
    private boolean hasRequested;

    /**
     * When true, showProfileContent only hides the keyboard and re-enables dragging, then returns
     * without touching the info panel.
     */
    private boolean isLoaded;

    /**
     * Set when a super flip is attempted with no extra turns left, just before the info panel is
     * opened.
     */
    private boolean awaitingPay;

    /**
     * Used by showGuideDelayed; if it is still null, the NullPointerException is thrown inside
     * that method's try block and only printed.
     */
    private Handler postHandler;

    /**
     * Sends a delete-relation request to imUid. Nothing happens, not even the loading indicator,
     * when the presenter is null or imUid is empty.
     */
    private void cancelRelation() {
        if (chatPresenter != null) {
            if (!TextUtils.isEmpty(imUid)) {
                super.showLoading();
                DeleteRelationRequest req = new DeleteRelationRequest();
                req.setToUid(imUid);
                chatPresenter.deleteRelation(req);
            }
        }
    }

    /**
     * Plays a 200 ms pulse whose values run 1, 0.9, 0.8, 0.9, 1 through onUnlikeScaleUpdate. A
     * running pulse is cancelled first so that repeated taps restart from the first value. Does
     * nothing when unlikeIcon is null.
     */
    private void playScaleAnimation() {
        if (unlikeIcon != null) {
            try {
                if (moveAnimator == null) {
                    moveAnimator = ValueAnimator.ofFloat(1f, 0.9f, 0.8f, 0.9f, 1f);
                    moveAnimator.setDuration(200);
                    ProfileActivity activity = this;
                    moveAnimator.addUpdateListener(animation -> activity.onUnlikeScaleUpdate(animation));
                }
                if (moveAnimator.isRunning()) {
                    moveAnimator.cancel();
                }
                moveAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes first, then asks for the relation refresh.
     */
    private void closeAndRefreshRelation() {
        closeSafely();
        refreshRelation();
    }

    /**
     * Shows the guide dialog one second after the call. The dialog is created once, but its theme
     * is reapplied on each show so that a mode change between shows takes effect. Its chat click
     * opens the chat with no preset message and with the limited-chat flag set.
     */
    private void showGuideDelayed() {
        try {
            postHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    try {
                        if (guideDialog2 == null) {
                            // 提示引导dialog
                            guideDialog2 = new RandomFlipDialog(ProfileActivity.this, new RandomFlipDialog.OnChatClickListener() {
                                @Override public void onChatClick() {
                                    openChat("", true);
                                }
                            });
                        }
                        guideDialog2.updateTheme(AppGlobal.getThemeModeResolved());
                        guideDialog2.show2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SaveEvent is posted before finish so subscribers receive it while this activity is still
     * alive.
     */
    private void saveAndFinish() {
        SaveEvent event = new SaveEvent();
        AppEventBus.getDefault().post(event);
        finish();
    }

    /**
     * With v true, it shows the info panel, loads the viewed user's avatar and the current user's
     * first avatar, and focuses the input with the keyboard 500 ms later. With v false, it hides
     * the keyboard and the panel. Dragging is re-enabled before any early return, which undoes the
     * disable done in setupViews for autoDoSuperFlip.
     */
    private void showProfileContent(boolean v) {
        try {
            if (!v) {
                hideSoftKeyboard();
            }
            if (draggableView != null) draggableView.setEnabled(true);
            if (isLoaded) {
                return;
            }
            // Reset even when the panel or user is missing, because those checks come after this
            // line.
            extraTurnShown = false;
            if (infoPanel == null) {
                return;
            }
            if (userBean == null) {
                return;
            }
            infoPanel.setVisibility(v ? View.VISIBLE : View.GONE);
            if (v) {
                String userAvatar = userBean.getAvatar();
                String pendingAvatarUrl = AppGlobal.getFirstAvatarBestUrl();
                GlideImageLoader.displayImage(this, userAvatar, avatarView);
                GlideImageLoader.displayImage(this, pendingAvatarUrl, myAvatarView);
                // Posted on delayHandler2, so initHandler must have run first; otherwise the
                // failure is caught below and the keyboard never opens.
                delayHandler2.postDelayed(new Runnable() {
                    @Override public void run() {
                        showSoftKeyboard();
                        inputEdit2.setFocusable(true);
                        inputEdit2.setFocusableInTouchMode(true);
                        inputEdit2.requestFocus();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes, starts the unblock service call, then clears the block in the local database.
     */
    private void reloadAndSync() {
        closeSafely();
        syncRelation();
        syncUnblockToDb();
    }

    private void closeProfile() {
        finish();
    }

    /**
     * Your own profile is never fetched from the server; only another user's profile triggers a
     * request.
     */
    private void requestProfileIfNotMine() {
        if (!isMyProfile) {
            requestProfileAction();
        }
    }

    /**
     * If AppGlobal reports extra turns above zero, it starts a super flip for imName, plays
     * reaction 2, and slides the bottom bar away, also hiding bottomBar2 when hasNext is set.
     * Example: getExtraTurn returns 0, so awaitingPay becomes true and the info panel opens
     * instead.
     */
    private void handleRelationSetup() {
        hasRequested = true;
        int extraTurn = AppGlobal.getExtraTurn();
        if (extraTurn > 0) {
            RelationService.startSuperFlip(AppApplication.getInstance(), imName);
            playReactionAnimation(2, true);
            animateBottomBar(false, false);
            if (hasNext) {
                bottomBar2.setVisibility(android.view.View.GONE);
            }
        } else {
            awaitingPay = true;
            showProfileContent(true);
            if (autoDoSuperFlip) {
                draggableView.setEnabled(true);
            }
        }
    }

    /**
     * Same bundle as openChat, except is_from_limited_chat is always false; the info key is added
     * only for a non-empty message.
     */
    private void openChatWithInfo(String message) {
        Bundle params = new Bundle();
        params.putString("im_name", imName);
        params.putString("im_uid", imUid);
        if (!TextUtils.isEmpty(message)) {
            params.putString("info", message);
        }
        params.putBoolean("is_not_ver_woman", AppGlobal.isUnverifiedFemale(userBean));
        params.putBoolean("is_from_limited_chat", false);
        openActivityWithBundle(P2PMessageActivity.class, params);
    }


    /**
     * Requests user info keyed by imUid, which readIntentExtras sets to imName when the uid extra
     * is empty.
     */
    private void requestProfileAction() {
        if (baseController != null) {
            CommonUIDRequest req = new CommonUIDRequest();
            req.setUid(imUid);
            baseController.fetchUserInfo(req);
        }
    }

    /**
     * Marks the request as started, starts the unlike service call with isRecentShown, then plays
     * effect 0 and the icon pulse together.
     */
    private void sendRelationRequest2() {
        hasRequested = true;
        RelationService.startUnlike(AppApplication.getInstance(), imName, isRecentShown);
        playEffectAnimation(0, true);
        playScaleAnimation();
    }


    /**
     * is_not_ver_woman is computed from userBean at call time, so a null or outdated userBean is
     * passed to AppGlobal as it is.
     */
    private void openChat(String message, boolean isFromLimitedChat) {
        Bundle params = new Bundle();
        params.putString("im_name", imName);
        params.putString("im_uid", imUid);
        if (!TextUtils.isEmpty(message)) {
            params.putString("info", message);
        }
        params.putBoolean("is_not_ver_woman", AppGlobal.isUnverifiedFemale(userBean));
        params.putBoolean("is_from_limited_chat", isFromLimitedChat);
        openActivityWithBundle(P2PMessageActivity.class, params);
    }

    /**
     * Starts two separate 400 ms animators from 1 to 0, one scaling actionFrame and one scaling
     * coverLayout. Each is created anew on every call and they run at the same time.
     */
    private void fadeOutAvatars(long delay) {
        if (actionFrame != null) {
            ValueAnimator avatarAnimator2 = ValueAnimator.ofFloat(1f, 0.f);
            avatarAnimator2.setDuration(400);
            avatarAnimator2.addUpdateListener(animation -> {
                ProfileActivity.this.scaleAvatarAnim(animation);
            });
            avatarAnimator2.start();
        }
        if (coverLayout != null) {
            ValueAnimator angle2 = ValueAnimator.ofFloat(1f, 0.f);
            angle2.setDuration(400);
            angle2.addUpdateListener(animation -> {
                ProfileActivity.this.scaleCoverAnim(animation);
            });
            angle2.start();
        }
    }

    private void openProfileEdit() {
        openActivity(ProfileEditActivity.class);
    }

    /**
     * Missing keys fall back to empty strings, false, or -1 for type. The profile_owner decision
     * is then recomputed: a non-empty imName that equals the logged-in account decides it and
     * overrides the is_my_profile extra, and is_from_me or is_preview always forces it to true.
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            imName = args.getString("im_name", "");
            imUid = args.getString("im_uid", "");
            isMyProfile = args.getBoolean("is_my_profile", false);
            isFromSuperFlip = args.getBoolean("is_from_super_flip", false);
            needSuperFlipEffect = args.getBoolean("is_need_show_super_flip_effect", false);
            isFromCard = args.getBoolean("is_from_card", false);
            isFromForYou = args.getBoolean("is_from_for_you", false);
            isFromMe = args.getBoolean("is_from_me", false);
            isPreview = args.getBoolean("is_preview", false);
            isBlock = args.getBoolean("is_block", false);
            isBoost = args.getBoolean("is_boost", false);
            showGotAMatch = args.getBoolean("is_show_got_a_match", false);
            isFromLikedMe = args.getBoolean("is_from_liked_me", false);
            isFromMatch = args.getBoolean("is_from_match", false);
            needRatePage = args.getBoolean("is_need_show_rate_page", false);
            avatarUrl = args.getString("avatar", "");
            themeColor = args.getString("color", "");
            verifyAvatarUrl = args.getString("verify_avatar", "");
            matchStatus = args.getInt("type", -1);
            autoDoSuperFlip = args.getBoolean("auto_do_sf", false);
            isFromMyLikes = args.getBoolean("is_from_my_likes", false);
            lastStatus = matchStatus;
            userBean = (UserBean) args.getParcelable("parcelable_obj");
            noSuperFlip = args.getBoolean("is_no_super_flip", false);
            // An empty color extra is replaced by a fixed default color string.
            if (TextUtils.isEmpty(themeColor)) {
                themeColor = "#b88df4";
            }
            // 是否要展示过场动画
            showTransitionAnim = args.getBoolean("is_show_transition_anim", false);
            // 语音
            String voiceLink = args.getString("voice_url", "");
            // The voice extra is parsed, and only a parsed voice yields audioUrl, after its host
            // is adjusted by fixAvatarHost.
            if (!AppGlobal.isEmptyOrNull(voiceLink)) { VoiceBean voice = AppGlobal.parseVoice(voiceLink); if (voice != null) { audioUrl = AppGlobal.fixAvatarHost(voice.getUrl()); } }
        }
        // Falls back to imName so that server requests keyed by uid still have a value.
        if (TextUtils.isEmpty(imUid)) imUid = imName;
        if (!TextUtils.isEmpty(imName)) {
            if (imName.equals(AppGlobal.getUserAccount())) { isMyProfile = true; } else { isMyProfile = false; }
        }
        if (isFromMe || isPreview) { isMyProfile = true; }
        // Example: an own-profile launch with an empty im_name takes the IM account from
        // AppGlobal.
        if (isMyProfile) { if (TextUtils.isEmpty(imName)) { imName = AppGlobal.getImAccount(); } }
        // The return is required because finish does not stop this method; without it, the like
        // and match bookkeeping below would run with an empty name.
        if (TextUtils.isEmpty(imName)) { Logger.e("imName is null ！！！！！"); finish(); return; }
        // The like entry is marked checked with "1". The refresh event of type 2 is posted in
        // finally, so lists are told to refresh even if the database update threw.
        if (isFromLikedMe) {
            UserRepository ur = new UserRepository(this);
            try {
                ur.updateLikeCheck(imName, "1", null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ur.close();
                RefreshItemEvent event = new RefreshItemEvent();
                event.setImName(imName);
                event.setType(2);
                AppEventBus.getDefault().post(event);
            }
        }
        // Marks the match entry checked, posts a type 1 refresh, lowers the new-match count by one
        // and posts an unread-count refresh, all in finally. The read service call is started only
        // after that block completes.
        if (this.isFromMatch) {
            UserRepository ur = new UserRepository(this);
            try {
                ur.updateMatchCheck(imName, "1", null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ur.close();
                RefreshItemEvent event = new RefreshItemEvent();
                event.setImName(imName);
                event.setType(1);
                AppEventBus.getDefault().post(event);
                AppGlobal.setMatchedCountNew(AppGlobal.getMatchedCountNew() - 1);
                AppEventBus.getDefault().post(new RefreshUnReadMsgCountEvent());
            }
            RelationService.startRead(AppApplication.getInstance(), imName, 10);
        }
        // Plays reaction fade 2 as the launch extras request.
        if (needSuperFlipEffect) {
            playReactionFade(2);
        }
    }

    /**
     * Example: with bannerCount 3, positions 0 to 2 are applied and 3 or -1 are ignored. The page
     * is set only when it differs from the current one.
     */
    private void setBannerItem(int position) {
        try {
            if (position < 0 || position >= bannerCount) {
                return;
            }
            uiHandler.removeCallbacksAndMessages(null);
            if (bannerView != null) {
                if (bannerView.getBannerCurrentItem() != position) {
                    bannerView.setBannerCurrentItem(position);
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The callback returns false for every message, so this handler is only useful for posted
     * runnables such as the 500 ms keyboard delay.
     */
    private void initHandler() {
        delayHandler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
    }

    /**
     * Collects the non-empty URLs from avatarMediaList in order and opens the photo viewer at the
     * banner's current index. It returns early when the banner is null, the list is empty, or the
     * index is outside the list.
     */
    private void openImagePreview() {
        try {
            uiHandler.removeCallbacksAndMessages(null);
            if (bannerView != null) {
                int currentItem = bannerView.getBannerCurrentItem();
                if (avatarMediaList == null || avatarMediaList.isEmpty()) {
                    return;
                }
                int length = avatarMediaList.size();
                if (currentItem < 0 || currentItem >= length) {
                    return;
                }
                ArrayList imageUrls = new ArrayList();
                for (int i = 0; i < length; i++) {
                    MediaBean media = (MediaBean) avatarMediaList.get(i);
                    if (media != null) {
                        String url = media.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            imageUrls.add(url);
                        }
                    }
                }
                openPhotoViewWithIndex(imageUrls, currentItem);
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Must run after the view fields are bound, since the spacers, title and draggable view are
     * used without null checks.
     */
    private void setupViews() {
        // statusbar_height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarSpacer.getLayoutParams();
        // Status bar height plus 10 dp; the same value is used for the top spacer, the bottom
        // spacer and the avatar height below.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 10.0F);
        params.height = statusBarHeight;
        statusBarSpacer.setLayoutParams(params);
        // bottom_height
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomSpacer.getLayoutParams();
        params2.height = statusBarHeight;
        bottomSpacer.setLayoutParams(params2);
        // 设置标题
        guideTitleText.setVisibility(android.view.View.VISIBLE);
        // 根据rootview的高度设置头像区域的宽高
        rootLayout.post(new Runnable() {
            @Override public void run() {
                if (rootLayout != null) {
                    int scWidth = rootLayout.getMeasuredWidth();
                    int scHeight = rootLayout.getMeasuredHeight();
                    Logger.d("[StatusBar]sc width = " + scWidth);
                    Logger.d("[StatusBar]sc height = " + scHeight);
                    if (avatarLayout != null) {
                      int rootHeight = scHeight - statusBarHeight;
                      ViewGroup.LayoutParams params = avatarLayout.getLayoutParams();
                      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                      params.height = rootHeight;
                      avatarLayout.setLayoutParams(params);
                    }
                }
            }
        });
        // 下拉/上拉函数
        draggableView.setDraggableListener(new DraggableListener() {

            // Returns isBlocked, read on each call so that later changes to the flag apply.
            @Override public boolean a() {
                return ProfileActivity.this.isBlocked;
            }

            @Override public void b() {

            }
            @Override public void c() {

            }
            @Override public void d(int p1) {

            }
            // Closes the profile 200 ms after this callback, through a new main-thread Handler.
            @Override public void e() {
                new Handler().postDelayed(new Runnable(){
                    @Override public void run() {
                        closeProfile();
                    }
                }, 200);
            }
        });
        // Starts disabled for auto super flip; showProfileContent turns dragging back on.
        if (autoDoSuperFlip) {
            draggableView.setEnabled(false);
        }

        scrollView.setOnScrollListener(new DraggableScrollView.ScrollListener() {
            @Override public boolean a() {
                return isBlocked;
            }
            // The first 30 percent of scroll fades the actions: alpha = (30 - percent) / 30,
            // clamped to 0..1. Example: 12 percent gives 18 / 30 = 0.6. While isAnimating3 is
            // true, this fade is skipped. At 30 percent or more, the loading view is shown and,
            // when isCircleShown is set, the chat area replaces the action buttons.
            @Override public void b(int scrollPercentage) {
                Logger.d("MyScrollView progress=" + scrollPercentage + "%");
                int remaining = 30 - scrollPercentage;
                float audioAlpha = 0.f;
                float chatAlpha = 0F;
                if (remaining > 0) {
                    float computed = remaining / 30.f;
                    if (computed > 1) { audioAlpha = 1; } else if (computed < 0) { audioAlpha = 0; } else { audioAlpha = computed; }
                    if (!isAnimating3) {
                        // 显示按钮
                        setActionsEnabled(true);
                        setBottomBarVisible(true);
                        applyFadeProgress(audioAlpha);
                    }
                } else {
                    setLoadingVisible(true);
                    if (isCircleShown) {
                        // 显示文字
                        if (horizontalScroll != null) { horizontalScroll.setVisibility(View.VISIBLE); horizontalScroll.setAlpha(0); }
                        if (chatBoxLayout != null) { chatBoxLayout.setVisibility(android.view.View.VISIBLE); chatBoxLayout.setAlpha(chatAlpha); }
                        // 显示发送消息按钮
                        if (chatButton != null) {
                            // Compact mode shows the unmatched tip instead of the chat button;
                            // exactly one of the two is made visible at full alpha.
                            if (isCompactMode) {
                                unmatchedTipLayout.setVisibility(View.VISIBLE);
                                chatButton.setVisibility(View.GONE);
                                unmatchedTipLayout.setAlpha(1);
                            } else {
                                unmatchedTipLayout.setVisibility(View.GONE);
                                chatButton.setVisibility(View.VISIBLE);
                                chatButton.setAlpha(1);
                            }
                        }
                        // 隐藏important元素
                        if (unlikeIcon != null) coverLayout.setVisibility(android.view.View.GONE);
                        if (likeIcon != null) { actionFrame.setVisibility(android.view.View.GONE); bottomPanel.setVisibility(android.view.View.GONE); }
                        if (bottomBar2 != null) { bottomBar2.setVisibility(View.GONE); }
                    }
                }
            }
            // Tells the draggable container whether the scroll view is at its top.
            @Override public void c(boolean isOnTop) {
                draggableView.setScrollToTop(isOnTop);
            }
            @Override public void d(int scrollPercentage) {

            }
        });

        scrollView.setFullScreen(true);

        if (!AppGlobal.isEmptyOrNull(avatarUrl)) {
            List mediaList = new ArrayList();
            MediaBean media = new MediaBean();
            media.setUrl(avatarUrl);
            mediaList.add(media);
        }
        // 隐藏底部区域
        bottomBar.setVisibility(android.view.View.GONE);
    }

    /**
     * Steps back one page only when the current page is above 0, so there is no wrap-around at the
     * first page.
     */
    private void previousBannerItem() {
        try {
            uiHandler.removeCallbacksAndMessages(null);
            if (bannerView != null) {
                int currentIndex = bannerView.getBannerCurrentItem();
                if (currentIndex > 0) {
                    bannerView.setBannerCurrentItem(currentIndex - 1);
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * True only when certification info exists and its status equals 3.
     */
    private boolean isCertified() {
        CertificationBean status = AppGlobal.getCertificationInfo();
        return status != null && status.getStatus() == 3;
    }

    /**
     * Only starts the service call; the local database is updated separately by syncUnblockToDb.
     */
    private void syncRelation() {
        RelationService.startUnblock(AppApplication.getInstance(), imName);
    }

    /**
     * Applies the same animated value to both axes of actionFrame, so its aspect ratio is kept
     * while it shrinks.
     */
    private void scaleAvatarAnim(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        try {
            if (actionFrame != null) {
                actionFrame.setScaleX(scale);
                actionFrame.setScaleY(scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The repository is closed in finally right after unblockUser returns or throws; a reported
     * success is only logged.
     */
    private void syncUnblockToDb() {
        UserRepository repo = new UserRepository(this);
        try {
            Logger.d("同步更新到数据库");
            repo.unblockUser(imName, new UserRepository.UserCallback() {
                @Override public void onSuccess() {
                    Logger.d("RelationChangeEvent unblockFinish同步更新到数据库");
                }
                @Override public void onError(Throwable error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repo.close();
        }
    }

    /**
     * Scales coverLayout uniformly with the animator's current value, skipping it when the layout
     * is null.
     */
    private void scaleCoverAnim(ValueAnimator angle2) {
        float scale = (Float) angle2.getAnimatedValue();
        try {
            if (coverLayout != null) {
                coverLayout.setScaleX(scale);
                coverLayout.setScaleY(scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
