/*
 * Shows another user's profile and keeps the local copy of that profile in step with the server.
 * init sets up the views, shows the cached UserBean found by imName in the local database, then
 * requests the server profile, after a one-second delay when needSuperFlipEffect is set.
 * onUserInfoV3Loaded folds the relation records into a new UserBean, saves it, renders it through
 * showUser and posts EventBus events so avatars and message items elsewhere refresh. onClick
 * routes the like, pass, super-flip, chat and template-message buttons, and most of them do
 * nothing while a guide is showing. EventBus is registered in onStart and unregistered in
 * onDestroy, which also cancels handler messages, ends running animator sets and releases the
 * shared audio player.
 */
package co.lorsalin.hookup.module.profile.view;

import app.db.migration.UserRepository;

import eventbus.EventBus;
import eventbus.Subscribe;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.ScrollToTopEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.widgets.custom.AlphaGradientFrameLayout;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import app.util.GradientUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringIds;
import res.ViewIds;

import listener.ViewStateListener;

import app.dialog.SuperFlipDialog;

import app.presenter2.UserInfoView;

import app.presenter.callback.UserInfoV3Callback;
import app.presenter.callback.HttpFailureCallback;

/**
 * Acts as its own click listener and as the success and failure callback of the profile request,
 * so all four roles share the fields below.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {

    /**
     * Controller detached in releaseResources; it is only touched when non-null.
     */
    private UserInfoView baseController;
    private UserBean currentUser;
    private String imUid;
    /**
     * Key for the local database lookup, for the avatar and message-item refresh events, and for
     * removing the user when the request fails.
     */
    private String imName;
    /**
     * Avatar already known for this contact; a newly loaded avatar that differs from it triggers a
     * RefreshAvatarEvent.
     */
    private String avatarUrl;

    LinearLayout matchMsgTempleHi;
    LinearLayout likeLayout;
    LinearLayout matchMsgTempleHello;

    FrameLayout coverLayout;
    LinearLayout bottomBarLayout;

    FrameLayout actionFrame;

    LinearLayout bottomBar2;
    LinearLayout chatButton;
    LinearLayout chatButtonAlt;

    ImageView likeIcon;
    LinearLayout contentLayout;
    VerticalDraggableView draggableView;
    ImageView backIcon2;

    RelativeLayout bioLayout;
    ImageView boostIcon;

    FontBoldTextView leftLabel;
    AlphaGradientFrameLayout effectTextLayout;
    /**
     * Locally loaded copy of the profile. It is shown directly when isDisabled is set, and after a
     * save its avatar or default colour goes into the RefreshMessageItemEvent.
     */
    private UserBean userBean;
    private AnimatorSet avatarAnimator;
    private AnimatorSet coverAnimator;
    private AnimatorSet bottomBarAnimatorSet;
    private AnimatorSet activeAnimator;

    /**
     * When true, init postpones the server request by 1000 ms instead of sending it at once.
     */
    private boolean needSuperFlipEffect;
    View blankView;
    /**
     * Set only by ShowTipExtraTurnEvent.
     */
    private boolean extraTurnShown;
    /**
     * When true, loadUserFromLocal does nothing and init shows userBean as it already is.
     */
    private boolean isDisabled;
    KonfettiView confettiView;
    /**
     * Set while relations are merged, whenever one of them maps to relation type 11.
     */
    private boolean isCompactMode;
    private SuperFlipDialog guideDialog;

    LinearLayout unmatchedTipLayout;
    ImageView avatarImage;

    FontSemiBoldTextView statusLabel;
    ImageView avatarView2;

    FontMediueTextView ageTextView;
    FontBoldTextView distanceText;
    FontBoldTextView guideButtonLayout;
    LinearLayout guideBtnTipLayout;
    FontBoldTextView activeStatusText;
    FontEditText chatEditText;
    FontEditText inputEdit;

    /**
     * While true, the rewind, pass, chat, limited chat, like and super-flip clicks only log and
     * return.
     */
    private boolean isGuideShowing = false;
    FontSemiBoldTextView infoText;
    FontSemiBoldTextView ageText;
    /**
     * While true, clicks on the report icon and on both super-flip buttons are ignored.
     */
    private boolean autoDoSuperFlip = false;
    private boolean isBlocked = false;
    private LinearLayout activeLayout = null;
    private Handler uiHandler = new Handler();

    RelativeLayout chatBoxLayout;
    private boolean isAnimating2 = false;
    /**
     * Its pending callbacks are cancelled when chat is opened and again in onDestroy.
     */
    private Handler delayHandler2;

    private Handler postHandler2;

    /**
     * Added to the decor view's tree observer by registerLayoutListener, which onCreate calls.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private Handler delayHandler;
    private boolean isFromMatch;
    private boolean hasLoaded;
    private boolean isIncomingLike;
    /**
     * Raw list of RelationBean records from the last response, cast back to List<RelationBean>
     * when iterated.
     */
    private List matchList;
    /**
     * Audio URL and length from the last response; both keep their old values when a response
     * carries no audio.
     */
    private String audioUrl;
    private int audioLength;


    /**
     * Mode 1 picks the dark resources and any other value picks the light ones. The light branch
     * sets fewer views than the dark one; the rest keep whatever the layout or an earlier call
     * gave them.
     */
    @Override
    public void applyThemeMode(int mode) {

        if(mode ==1){//深色模式
            this.actionFrame.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn_dark));
            this.coverLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn_dark));
            this.likeIcon.setImageResource(DrawableIds.ic_profile_btn_like_dark);
            this.boostIcon.setImageResource(DrawableIds.ic_profile_btn_close_dark);
            this.backIcon2.setImageResource(DrawableIds.ic_profile_btn_close_dark);
            this.avatarView2.setImageResource(DrawableIds.ic_profile_btn_like_dark);


            this.boostIcon.setBackground(null);
            this.avatarView2.setBackground(null);
            this.guideBtnTipLayout.setBackgroundResource(DrawableIds.bg_common_white_c20_dark);
            this.guideButtonLayout.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.ageTextView.setTextColor(ResourceUtils.getColor(ColorRes.white));


            this.chatButton.setBackgroundResource(DrawableIds.bg_profile_op_chat_dark);
            this.chatButtonAlt.setBackgroundResource(DrawableIds.bg_profile_op_chat_dark);


            this.distanceText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.leftLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));

            this.contentLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            this.blankView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));


            this.infoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.infoText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_r2_dark));

            this.ageText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.ageText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_r2_dark));


            this.chatBoxLayout.setBackgroundResource(DrawableIds.match_chat_box_background_dark);
            this.matchMsgTempleHi.setBackgroundResource(DrawableIds.match_msg_background_dark);
            this.likeLayout.setBackgroundResource(DrawableIds.match_msg_background_dark);
            this.matchMsgTempleHello.setBackgroundResource(DrawableIds.match_msg_background_dark);

            this.unmatchedTipLayout.setBackgroundResource(DrawableIds.bg_profile_unmatched_tip_dark);
            this.avatarImage.setImageResource(DrawableIds.ic_profile_unmatched_dark);
            this.statusLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

        }else{// 亮色模式
            this.boostIcon.setImageResource(DrawableIds.ic_profile_btn_close);
            this.avatarView2.setImageResource(DrawableIds.ic_profile_btn_like);

            this.guideBtnTipLayout.setBackgroundResource(DrawableIds.bg_common_white_c20);
            this.guideButtonLayout.setTextColor(ResourceUtils.getColor(ColorRes.black));
            this.ageTextView.setTextColor(ResourceUtils.getColor(ColorRes.black));


            this.chatButton.setBackgroundResource(DrawableIds.bg_profile_op_chat);
            this.chatButtonAlt.setBackgroundResource(DrawableIds.bg_profile_op_chat);


            this.distanceText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
            this.leftLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));

            this.contentLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            this.blankView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));


            this.infoText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.infoText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_2));

            this.ageText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            this.ageText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow));


            this.unmatchedTipLayout.setBackgroundResource(DrawableIds.bg_profile_unmatched_tip);
            this.avatarImage.setImageResource(DrawableIds.ic_profile_unmatched);
            this.statusLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));



        }

        // The active-status label may be absent, so it is only styled when it is bound.
        if(this.activeStatusText != null){

            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after
            // it rather than before.
            this.activeStatusText.getPaint().setFlags(8); // 下划线
            this.activeStatusText.getPaint().setAntiAlias(true);// 抗锯齿
            int startColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int endColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);
            // The gradient goes on last, over the text that is already underlined and
            // anti-aliased.
            GradientUtils.setTextGradient(this.activeStatusText, startColor, endColor);

        }

    }

    /**
     * Adds whatever globalLayoutListener holds at call time, so the field has to be assigned
     * before this runs from onCreate.
     */
    public void registerLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so that no exit animation plays when the screen closes.
        overridePendingTransition(0, 0);
    }

    /**
     * The dialog offers two choices: the super-flip path runs the same handleRelationSetup as the
     * super-flip buttons, and the plain path sends the normal like through startRelationRequest.
     */
    public void showGuideDialog() {
        // 懒加载，只创建一次
        if (guideDialog == null) {
            guideDialog = new SuperFlipDialog(this, new SuperFlipDialog.SuperFlipListener() {
                @Override
                public void onUseSuperFlipNow() {
                    handleRelationSetup();
                }

                @Override
                public void onJustSendLike() {
                    startRelationRequest();
                }
            });
        }

        // The theme is applied on every show, not only at creation, so a theme change since the
        // dialog was built still shows up.
        guideDialog.applyTheme(AppGlobal.getThemeModeResolved());
        guideDialog.showAnimated();
    }


    /**
     * The order matters: the view fields must be bound before loadUserFromLocal or showUser touch
     * them, and the fields it reads (imName, isDisabled, needSuperFlipEffect) must already be set.
     */
    @Override
    public void init() {
        readIntentExtras();
        initHandler();
        setupViews();
        // 从数据库中加载用户信息
        loadUserFromLocal();
        // loadUserFromLocal returned early in this case, so the bean already held is shown with
        // active code -1, the same arguments as the local-database path.
        if (isDisabled) {
            Logger.d("[AA]setup0");
            showUser(userBean, -1, false, true);
        }


        // The delayed request is posted on bioLayout, so if that view is null no server request is
        // made at all. An exception while posting is only printed.
        if (needSuperFlipEffect) {
            try {
                if (bioLayout != null)
                    bioLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestProfileIfNotMine();
                        }
                    }, 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            requestProfileIfNotMine();
        }

        // Theme colours are applied after setupViews, because applyThemeMode reads many view
        // fields without null checks.
        applyThemeMode(AppGlobal.getThemeModeResolved());

        setupTextWatchers();
    }


    @Override
    public void showLoading() {
    }


    /**
     * A null response is ignored. Nothing is saved or shown, and the cached profile stays on
     * screen.
     */
    @Override
    public void onUserInfoV3Loaded(UserInfoV3Response data) {
        if (data != null) {
            Logger.d("====================other用户信息获取成功，缓存用户信息,更新本地数据库数据======================");

            MediaBean audioBean = data.getAudio();
            if (audioBean != null) {
                this.audioUrl = audioBean.getUrl();
                this.audioLength = audioBean.getLength();
            }

            // The relations are applied to the freshly converted bean, not to the cached userBean
            // field. A later relation that sets the same field overwrites an earlier one's time.
            this.matchList = data.getRelations();
            UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(data);

            if (this.matchList != null && this.matchList.size() > 0) {
                for (RelationBean matchBean : (List<RelationBean>) this.matchList) {
                    if (matchBean != null) {
                        int type = matchBean.getType();
                        int status = matchBean.getStatus();
                        int toMe = matchBean.getToMe();
                        long timeAt = matchBean.getTimeAt();


                        // The type and status pair is reduced to one code by
                        // AppGlobal.mapRechargeType. For code 1, toMe 0 marks a like from me and
                        // any other toMe marks a like to me, each with timeAt. Code 7 only updates
                        // the recent super flip for this imUid. Codes 10 and 11 set both like
                        // flags and the match time. For example, code 10 with timeAt 5000 gives
                        // isMyLikes "1", isLikedMe "1" and matchTime 5000.
                        int relationType = AppGlobal.mapRechargeType(type, status);
                        if (relationType == 1) {
                            if (toMe == 0) {
                                if (userBean != null) {
                                    userBean.setIsMyLikes("1");
                                    userBean.setMyLikesTime(timeAt);
                                }
                            } else {
                                if (userBean != null) {
                                    userBean.setIsLikedMe("1");
                                    userBean.setLikedMeTime(timeAt);
                                }
                            }
                        } else if (relationType == 7) {
                            updateRecentSuperFlip(data.getImUid(), toMe);
                        } else if (relationType == 10) {
                            if (userBean != null) {
                                userBean.setIsMyLikes("1");
                                userBean.setIsLikedMe("1");
                                userBean.setMatchTime(timeAt);
                            }
                        } else if (relationType == 11) {//紧凑模式
                            this.isCompactMode = true;
                            if (userBean != null) {
                                userBean.setIsMyLikes("1");
                                userBean.setIsLikedMe("1");
                                userBean.setMatchTime(timeAt);
                            }
                        }
                    }
                }
            }

            // Read before the save so the asynchronous callback can pass it to showUser.
            int activeCode = data.getActiveCode();
            if (userBean != null) {
                Logger.d("缓存用户信息");

                // An empty slogan is stored as the literal "LUCKY_NULL_STR", so the saved row
                // never holds an empty slogan.
                if (TextUtils.isEmpty(userBean.getSlogan())) {
                    userBean.setSlogan("LUCKY_NULL_STR");
                }
                // This local bean shadows the userBean field, and the callback needs an
                // effectively final reference to it. Inside the callback,
                // ProfileActivity.this.userBean still means the older cached bean.
                UserBean finalUserBean = userBean;
                UserRepository.saveUser(this, userBean, new UserRepository.UserCallback() {
                    @Override
                    public void onSuccess() {

                        try {


                            String newUserAvatar = finalUserBean.getAvatar();
                            // A non-empty avatar that differs from avatarUrl posts a refresh. An
                            // empty avatar posts one only when avatarUrl was non-empty. For
                            // example, avatarUrl "a.jpg" with a new empty avatar posts an event
                            // carrying the empty value, while two empty values post nothing.
                            if (!TextUtils.isEmpty(newUserAvatar)) {
                                // 更新联系人头像
                                if (!newUserAvatar.equals(avatarUrl)) {

                                    RefreshAvatarEvent messageEvent = new RefreshAvatarEvent();
                                    messageEvent.setAvatar(newUserAvatar);
                                    messageEvent.setImName(imName);
                                    EventBus.getDefault().post(messageEvent);
                                }
                            } else {

                                if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(newUserAvatar)) {
                                    RefreshAvatarEvent messageEvent = new RefreshAvatarEvent();
                                    messageEvent.setAvatar(newUserAvatar);
                                    messageEvent.setImName(imName);
                                    EventBus.getDefault().post(messageEvent);
                                }
                            }

                            Logger.d("[AA]setup1");
                            // Rendered only after the save succeeds, with the server's active code
                            // in place of the -1 used for local data.
                            showUser(finalUserBean, activeCode, true, true);
                            //更新messageBean 联系人
                            String cachedAvatar = ProfileActivity.this.userBean.getAvatar();
                            if (AppGlobal.isEmptyOrNull(cachedAvatar)) {
                                cachedAvatar = ProfileActivity.this.userBean.getDefColor();
                            }
                            EventBus.getDefault().post(new RefreshMessageItemEvent(imName,
                                    finalUserBean.getLat(),
                                    finalUserBean.getLng(),
                                    finalUserBean.getGenders(),
                                    cachedAvatar,
                                    finalUserBean.getUserLevel()

                            ));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed save does nothing here: no event is posted and showUser is not
                    // called with the server data.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

            }

            Logger.d("==========================================");
        }

    }

    @Override
    public void onHttpFailed(HttpResponse response) {
        // The base class hides the loading state first, and only then is the local row for imName
        // removed.
        super.hideLoading();

        // 删除本地数据库中的该用户
        removeUser(imName);

    }


    /**
     * It returns without a query when isDisabled is set, when imName is empty, or when active is
     * already true, so a second call after the first result changes nothing.
     */
    public void loadUserFromLocal() {

        if (isDisabled) return;

        Logger.d("异步获取用户信息 mImName=" + this.imName);
        // 先从本地数据库中加载
        if (TextUtils.isEmpty(this.imName) || this.active) {
            Logger.d("异步获取用户信息 取消!!! mInit=" + this.active);
            return;
        }

        UserRepository userRepository = new UserRepository(this);

        try {
            userRepository.queryUserByImName(this.imName, new UserRepository.ListCallback() {
                @Override
                public void onResult(List list) {

                    try {
                        Logger.d("异步获取用户信息成功！" + active);
                        // active is set before rendering, so only the first result that arrives is
                        // shown.
                        if (!active) {
                            active = true;

                            // Only the first matching row is used. When the query finds nothing,
                            // the userBean already in the field, if any, is shown instead.
                            if (list != null && list.size() > 0) {
                                userBean = (UserBean) list.get(0);
                                Logger.d("[AA]setup LOCA");
                                showUser(userBean, -1, false, true);
                            } else {
                                Logger.d("[AA]setup 没有获取到：mUserBean=" + String.valueOf(userBean));
                                if (userBean != null) {
                                    showUser(userBean, -1, false, true);
                                    Logger.d("[AA]setup 没有获取到：mUserBean=" + userBean.toString());
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The repository is closed as soon as queryUserByImName returns or throws, whatever
            // the outcome.
            userRepository.close();
        }
    }

    @Override
    public void onClick(View v) {

        // The branches are checked in order and each id matches at most one. The last four
        // branches have no return, but nothing follows them.
        int viewId = v.getId();
        // 这些区域的点击不做处理
        if (viewId == ViewIds.view_gradient_cover || viewId == ViewIds.expanding_circle_view
                || viewId == ViewIds.layout_op_result_2 || viewId == ViewIds.layout_sf_chat
        ) {
            return;
        } else if (viewId == ViewIds.layout_send_msg) {
            // The input text is passed as it is; this branch does no empty check.
            sendSuperFlipMessage(this.inputEdit.getText().toString());
            return;
        } else if (viewId == ViewIds.tv_sf_not_now) {
            showProfileContent(false);
            AppApplication.trackEvent("Profile_Super_Flips_Not_Now", "");
            return;
        } else if (viewId == ViewIds.iv_report) {


            // The draggable panel only toggles when it is bound and no automatic super flip is in
            // progress.
            if (this.draggableView != null && !this.autoDoSuperFlip) {
                this.draggableView.toggle();
            }
            return;
        } else if (viewId == ViewIds.layout_op_rewind) {

            //引导
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }

            requestMatch();

            return;
        } else if (viewId == ViewIds.iv_unlike) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }

            sendRelationRequest2();

            return;
        } else if (viewId == ViewIds.layout_op_chat) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }
            showProfileContent(false);

            // Pending delayed callbacks are dropped before chat opens, so none of them runs after
            // the screen has switched.
            if (this.delayHandler2 != null) {
                this.delayHandler2.removeCallbacksAndMessages(null);
            }
            openChatWithInfo("");

            return;
        } else if (viewId == ViewIds.layout_op_limited_chat) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }
            openChat("", true);
            return;
        } else if (viewId == ViewIds.layout_msg_temple_hi) {

            // Each template opens chat with its prepared greeting and then closes this screen.
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hi));
            this.finish();

            return;
        } else if (viewId == ViewIds.layout_msg_temple_hello) {
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hello));
            this.finish();

            return;
        } else if (viewId == ViewIds.layout_msg_temple_hry) {
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hry));
            this.finish();

            return;
        } else if (viewId == ViewIds.layout_send) {

            // Typed text opens chat and closes the screen only when it is non-empty; otherwise the
            // click has no effect.
            if (this.chatEditText != null) {
                String content = this.chatEditText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    openChatWithInfo(content);
                    this.finish();
                }
            }

            return;

        } else if (viewId == ViewIds.iv_like) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }
            // When a day has passed and bottomBar2 is visible, the like goes through the guide
            // dialog, and the current time is stored so the next like goes straight through. In
            // any other case the like is sent directly.
            if (AppGlobal.isOneDayPassed() && this.bottomBar2.getVisibility() == View.VISIBLE) {

                showGuideDialog();
                AppGlobal.setShowMsgSuperFlipExpiredAt(System.currentTimeMillis());
                return;
            } else {
                startRelationRequest();
                return;
            }

        } else if (viewId == ViewIds.layout_op_super_flip) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }
            // Both super-flip entry points share this guard and the same tracking event.
            if (this.autoDoSuperFlip) return;
            handleRelationSetup();

            AppApplication.trackEvent("Profile_Super_Flips_Click", "");

            return;
        } else if (viewId == ViewIds.tv_super_flip_to_chat) {
            if (this.isGuideShowing) {
                Logger.d("引导中。。。");
                return;
            }
            if (this.autoDoSuperFlip) return;
            handleRelationSetup();
            AppApplication.trackEvent("Profile_Super_Flips_Click", "");
            return;
        } else if (viewId == ViewIds.tv_unblock) {
            reloadAndSync();
            return;
        } else if (viewId == ViewIds.tv_save) {
            saveAndFinish();
        } else if (viewId == ViewIds.tv_edit_profile) {
            openProfileEdit();
        } else if (viewId == ViewIds.layout_guide) {
            showNextGuide();
        } else if (viewId == ViewIds.layout_show_active_status) {
            this.openPay(10);
        }


    }

    /**
     * The layout listener is registered right after the base onCreate, once per activity instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerLayoutListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration made in onStart lasts until here. The isRegistered checks on both sides
        // keep repeated onStart calls from registering twice and avoid unregistering when nothing
        // is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        removeKeyboardListener();




        // A single try covers all the cleanup, so an exception in one step skips every step after
        // it.
        try {

            // The confetti view is only handed b() and dropped while it is visible.
            if (this.confettiView != null) {
                if (this.confettiView.getVisibility() == View.VISIBLE) {
                    this.confettiView.b();
                    this.confettiView = null;
                }

            }

            this.activeLayout = null;

            if (this.delayHandler2 != null) {
                this.delayHandler2.removeCallbacksAndMessages(null);//此方法为取消全部的消息,传入的Object token为null,所有你发送Message时不要携带token
            }
            if (this.postHandler2 != null) {
                this.postHandler2.removeCallbacksAndMessages(null);
            }

            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacksAndMessages(null);//此方法为取消全部的消息,传入的Object token为null,所有你发送Message时不要携带token
            }

            // Listeners are removed before end(), because AnimatorSet.end() runs the end
            // callbacks, and they would otherwise reach a destroyed activity. The field is cleared
            // only when the set was running.
            if (this.avatarAnimator != null) {
                this.avatarAnimator.removeAllListeners();
                if (this.avatarAnimator.isRunning()) {
                    this.avatarAnimator.end();
                    this.avatarAnimator = null;
                }


            }

            if (this.coverAnimator != null) {
                this.coverAnimator.removeAllListeners();
                if (this.coverAnimator.isRunning()) {
                    this.coverAnimator.end();
                    this.coverAnimator = null;
                }


            }

            if (this.bottomBarAnimatorSet != null) {
                this.bottomBarAnimatorSet.removeAllListeners();
                if (this.bottomBarAnimatorSet.isRunning()) {
                    this.bottomBarAnimatorSet.end();
                    this.bottomBarAnimatorSet = null;
                }


            }
            if (this.activeAnimator != null) {
                this.activeAnimator.removeAllListeners();

                if (this.activeAnimator.isRunning()) {
                    this.activeAnimator.end();
                    this.activeAnimator = null;
                }


            }

            // Clears the global profile age and name that other screens may read.
            AppGlobal.setUserAge2("");
            AppGlobal.currentProfileName = "";

            // The shared player is released here. onPause only stops it, so playback can resume
            // while the activity is still alive.
            AudioPlayerManager.getInstance().release();
            if (this.delayHandler != null) {
                this.delayHandler.removeCallbacksAndMessages(null);//此方法为取消全部的消息,传入的Object token为null,所有你发送Message时不要携带token
                this.delayHandler = null;
            }
            if (this.effectTextLayout != null) {
                this.effectTextLayout.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onEventMainThread(ShowTipExtraTurnEvent event) {
        Logger.d("######2" + "ShowTipExtraTurnEvent" + "事件接收:" + "########");

        // The flag only records that the event arrived; this class does nothing else with the
        // event.
        this.extraTurnShown = true;

    }

    @Override
    public void onPause() {
        super.onPause();


        // Audio stops whenever the screen leaves the foreground, not only when it is destroyed.
        AudioPlayerManager.getInstance().stop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration happens on every start but is guarded, so returning from the background
        // does not add a second subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {

        // The view is detached only when a controller exists.
        if (this.baseController != null) {
            this.baseController.detachView();
        }
    }

    @Subscribe
    public void onEventMainThread(AudioPlayEvent event) {
        Logger.d("######" + "AudioPlayEvent" + "事件接收:" + "########");

        if (event != null) {
            // Only the STARTED and COMPLETED states are handled, and both only log; every other
            // state is ignored.
            ManagedMediaPlayer.Status status = event.getStatus();
            event.getAudioBean();
            if (status == ManagedMediaPlayer.Status.STARTED) {
                Logger.d("声音总时长：" + AudioPlayerManager.getInstance().getDuration());
            } else if (status == ManagedMediaPlayer.Status.COMPLETED) {

                Logger.d("声音播放完毕/停止");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ScrollToTopEvent event) {
        Logger.d("######" + "ScrollToTopEvent" + "事件接收:" + "########");
        // Forwards the event to scrollToTop with no check of its contents.
        scrollToTop();
    }


}
