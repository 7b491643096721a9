/*
 * Shows another user's profile and decides which action controls to show: pass and like, flip,
 * super flip, accept request, or chat. The choice comes from the relation records in matchList and
 * from matchStatus. refreshMatchState does the central work: it reduces the records to a few
 * flags, applies the premium-or-male and compact-mode overrides, and writes both the view
 * visibility and the show*Action fields. Soft-keyboard height comes from keyboardLayoutListener,
 * which keeps windowHeight as a baseline and passes the difference to updateBottomMargin. Results
 * leave the screen through EventBus events, RelationService, the NIM recent-contact service and
 * UserRepository, while many boolean fields act as flags shared between these methods.
 */
package co.lorsalin.hookup.module.profile.view;

import app.db.migration.UserRepository;

import eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.AlphaGradientFrameLayout;
import co.lorsalin.hookup.widgets.custom.CustomRoundedRectWithEllipseView;
import co.lorsalin.hookup.widgets.custom.ExpandingCircleView;
import co.lorsalin.hookup.widgets.custom.cards.CommonAvatarView;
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

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.dionsegijn.konfetti.KonfettiView;

import app.util.Logger;
import app.util.ResourceUtils;

import listener.ViewStateListener;

import app.dialog.BlockReportDialog;
import app.dialog.SuperFlipDialog;
import app.dialog.RandomFlipDialog;

import app.presenter2.UserInfoView;
import app.presenter2.DeleteRelationContract;

import app.presenter.callback.UserInfoV3Callback;
import app.presenter.callback.HttpFailureCallback;

public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        ViewStateListener, UserInfoV3Callback, HttpFailureCallback {
    FrameLayout likeButtonFrame;
    ImageView likeGuideImage;
    private SuperFlipDialog superFlipDialog;
    LinearLayout sendRequestLayout;
    View maskView;
    LinearLayout requestSentLayout;
    EffectFontBoldTextView effectText;
    private String pendingTitle;
    FontSemiBoldTextView acceptHintText;
    AlphaGradientFrameLayout gradientLayout;
    private boolean isLocked;
    ProgressBar loadingBar;
    FrameLayout effectLayer;
    private boolean showChatAction;
    FontSemiBoldTextView superFlipHint;
    ImageView closeIcon;
    private boolean showSuperFlipAction;
    private BlockReportDialog blockReportDialog;
    FontSemiBoldTextView superFlipCountText;
    ImageView heartIcon;
    private boolean showFlipAction;
    FontSemiBoldTextView superFlipPriceText;
    ImageView backIcon;
    private boolean showPassLikeActions;
    private RandomFlipDialog randomFlipDialog;
    RelativeLayout rootLayout;
    LinearLayout infoLayout;
    private CommonAvatarView.OnAvatarPageClickListener avatarClickListener;
    private String pendingImName;
    View statusBarView;
    FontBlackTextView matchTitleText;
    View backgroundView;
    ImageView matchAvatarImage;
    DraggableScrollView scrollView;
    FontMediueTextView2 matchSubtitleText;
    private UserInfoView userInfoView;
    public int softKeyboardHeight;
    VerticalDraggableView draggableView;
    LinearLayout matchLayout;
    private DeleteRelationContract deleteRelationContract;
    RelativeLayout contentLayout;
    HorizontalScrollView horizontalScroll;
    private String avatarUrl;
    FrameLayout bannerFrame;
    RelativeLayout chatBoxLayout;
    private int bannerCount;
    XBanner bannerView;
    LinearLayout greetingList;
    private boolean isFromPremium;
    BannerIndicator3 bannerIndicator;
    LinearLayout greetingLayout;
    LinearLayout locationLayout;
    private boolean isFromOfferCharm;
    private boolean isFromForYou;
    FrameLayout sendLayout;
    private boolean isFirstVisit;
    private boolean isFilterActive;
    RelativeLayout inputLayout;
    private boolean isDialogShown;
    FontEditText inputEdit;
    private boolean isDragging;
    View dividerView;
    LinearLayout bioLayout;
    private boolean isKeyboardOpen;
    FontRegularTextView ageLabel;
    RelativeLayout guideLayout;
    private boolean isBlocked;
    FontMediueTextView nameText;
    FrameLayout coverLayout;
    private boolean hasLikeAction;
    FontMediueTextView ageText;
    ImageView sendIcon;
    private boolean isSuperFlipPending;
    FontRegularTextView2 locationText;
    ImageView reportImage;
    private String superFlipTargetId;
    LinearLayout tagLayout;
    FontEditText chatEditText;
    private String bioTextValue;
    private UserBean currentUser;
    ImageView avatarImage;
    FontSemiBoldTextView sendButtonText;
    private String cachedText;
    ImageView verifiedIcon;
    RelativeLayout avatarLayout;
    private String imUid;
    ImageView onlineIcon;
    FontBoldTextView coinText;
    private UserBean userBean;
    private boolean isScrolling;
    ImageView moreIcon;
    FontMediueTextView genderText;
    private String sourceName;
    private AnimatorSet activeAnimator;
    FontMediueTextView matchHintText;
    ImageView chatIcon;
    private int currentPage;
    private boolean isAlternate;
    LinearLayout onlineStateLayout;
    LinearLayout greetingEntry;
    /**
     * Raw list of relation records; refreshMatchState casts every element to RelationBean and
     * skips null elements, so any other element type throws ClassCastException there.
     */
    private List matchList;
    LinearLayout activeStatusLayout;
    LinearLayout hintLayout;
    FontBoldTextView activeStatusText;
    ImageView guideSwipeHandImage;
    FontRegularTextView2 bioText;
    LinearLayout emptyLayout;
    private boolean isBottomBarShown;
    LinearLayout blockLayout;
    LinearLayout bottomEmptyLayout;
    private boolean isRecentShown;
    LinearLayout likeMatchesLayout;
    BannerIndicator3 indicator;
    private boolean canShowEffect;
    LinearLayout matchGreetingLayout;
    RelativeLayout greetContainer;
    LinearLayout moreLayout;
    ImageView heartHintLeft;
    private AnimatorSet dotAnimatorSet;
    FrameLayout bottomLayout;
    ImageView heartHintIcon;
    private AnimatorSet dotSecondAnimatorSet;
    ImageView closeButtonIcon;
    ImageView heartHintBottom;
    private String greetingText;
    private AnimatorSet matchMsgTempleAnimatorSet;
    FrameLayout flipButtonFrame;
    RelativeLayout guideExitLayout;
    private boolean isCompactMode;
    ImageView expandIcon;
    View coverAllView;
    private boolean isIncomingLike;
    LinearLayout chatLayout;
    KonfettiView confettiView;
    private int likeCount;
    private AnimatorSet scaleAnimatorSet;
    LinearLayout acceptLayout;
    CustomRoundedRectWithEllipseView effectView;
    private int lastStatus;
    private AnimatorSet moveAnimatorSet;
    ImageView chatIconBottom;
    FrameLayout avatarPageLayout;
    private AnimatorSet bottomBarAnimatorSet;
    FontBoldTextView leftLabel;
    ImageView dotImage;
    private Handler uiHandler;
    FontBoldTextView rightLabel;
    FontBoldTextView effectTitleText;
    /**
     * Set to true in refreshMatchState when an outgoing like is found; that method only ever sets
     * it, so each later refresh keeps hiding pass, like and flip and forces the super flip panel
     * on.
     */
    private boolean hasNext;
    private Handler heartAnimHandler;
    LinearLayout superFlipLayout;
    ExpandingCircleView expandingCircle;
    private ValueAnimator circleAnimator;
    ImageView superFlipIcon;
    LinearLayout matchedChatLayout;
    private boolean isVisibleFlag;
    FrameLayout passButtonFrame;
    FontSemiBoldTextView guideTitleText;
    private boolean canSend;
    private ValueAnimator coverAnimator;
    private boolean isActive = false;
    private int lastChangeLength = 0;
    private boolean isCircleShown = false;
    /**
     * Starts at -1, which matches none of the 11, 1 or 0 checks, so an empty matchList with this
     * value falls through to the branch showing flip, pass/like and super flip.
     */
    private int matchStatus = -1;
    private int lastStatusCode = -1;
    private boolean isLoading = false;
    private boolean isGuideDone = false;
    private boolean isEmptyState = false;
    private boolean hasRequested = false;
    private boolean showGotAMatch = false;
    private boolean isCircleExpanded = false;
    private boolean canShowGuide = true;
    private boolean needRatePage = false;
    private int[] passLocation = null;
    private int[] likeLocation = null;
    private boolean autoDoSuperFlip = false;
    private boolean isMoveAnimating = false;
    private boolean isScaleAnimating = false;
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int savedKeyboardHeight = 0;
    private boolean isKeyboardShown = false;
    private boolean isGuideShowing = false;
    private boolean isWindowHidden = false;
    private FrameLayout activeFrame = null;
    private LinearLayout actionContainer = null;
    private boolean isAnimating = false;
    private Handler delayHandler = new Handler();
    private List avatarMediaList = new ArrayList<>();
    private boolean hasLoaded = false;
    private boolean isFirstLaunch = true;
    private int effectType = -1;
    private float scrollOffset = 0.0F;
    private float dragOffset = 0.0F;
    private float contentAlpha = 1.0F;
    private boolean isEffectShown = false;
    private long lastClickTime = 0L;
    /**
     * Final, assigned 500 ms in the constructor.
     */
    private final long animDuration;
    private int guideType;
    private int guideStep;
    private boolean isRequested;
    private boolean isPaying;
    private boolean awaitingPay;
    private boolean isFromMyLikes;
    private Handler postHandler;
    private Handler uiStateHandler;
    private boolean isConnectedAndReady;
    /**
     * Baseline bottom edge of the visible window used for keyboard detection; 0 means no
     * measurement has been taken yet.
     */
    public int windowHeight;
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public ProfileActivity() {
        animDuration = 500L;
        guideType = -1;
        guideStep = -1;
        isRequested = false;
        isPaying = false;
        // Starts true; sendSuperFlipMessage clears it after routing a My Likes user to payment,
        // and from then on its non-My-Likes path returns without doing anything.
        awaitingPay = true;
        isFromMyLikes = false;
        postHandler = new Handler();
        uiStateHandler = new Handler();
        isConnectedAndReady = false;
        windowHeight = 0;
        // Compares the visible window height with the first measured one to detect the soft keyboard
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                ProfileActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Bottom edge of the visible frame in window coordinates, so a keyboard that
                // shrinks the frame from below lowers this value.
                int height = rect.height() + rect.top;
                Logger.debug("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 height = " + height);
                Logger.debug("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 mWindowHeight = " + ProfileActivity.this.windowHeight);
                ProfileActivity activity = ProfileActivity.this;
                int savedHeight = activity.windowHeight;
                int keyboardHeight = 0;
                // A zero or smaller baseline means a first or taller measurement, for example
                // after the navigation bar hides, so the else branch adopts it as the new baseline
                // and treats the keyboard as closed. Example: baseline 2000, keyboard opens and
                // the frame ends at 1200, giving keyboardHeight 800.
                if (savedHeight != 0 && savedHeight >= height) {
                    if (savedHeight != height && savedHeight > 0) {
                        keyboardHeight = savedHeight - height;
                        Logger.debug("[KB]SoftKeyboard heightght = " + keyboardHeight);
                        Logger.debug("[KB]\u8f6f\u952e\u76d8\u5f39\u8d77\uff01\uff01\uff01\uff01");
                    } else {
                        Logger.debug("[KB]\u8f6f\u952e\u76d8\u5173\u95ed");
                    }
                } else {
                    activity.windowHeight = height;
                    Logger.debug("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 height2 = " + ProfileActivity.this.windowHeight);
                    Logger.debug("[KB]\u8f6f\u952e\u76d8\u5173\u95ed\uff01\uff01");
                }
                // Called on every layout pass, with 0 when the keyboard is closed or the baseline
                // was just set, so the bottom margin also shrinks back when the keyboard is
                // dismissed.
                ProfileActivity.this.updateBottomMargin(keyboardHeight);
            }
        };
    }

    /**
     * superFlipTargetId must be set before this runs, since it is the user id passed to
     * RelationService.startLike; isRequested is marked first so other flows can see the request as
     * already made.
     */
    private void startRelationRequest() {
        isRequested = true;
        RelationService.startLike(AppApplication.getInstance(), superFlipTargetId);
        playEffectAnimation(1, true);
        pulseButton();
    }

    /**
     * Maps a state index to a fixed set of visible controls: 0 shows only the super flip panel, 2
     * shows only chat, and 3 hides every action. Any other value, such as 1, changes nothing.
     */
    private void updateStateViews(int stateIndex) {
        if (stateIndex != 0) {
            if (stateIndex != 2) {
                if (stateIndex == 3) {
                    acceptLayout.setVisibility(View.GONE);
                    superFlipLayout.setVisibility(View.GONE);
                    acceptHintText.setVisibility(View.GONE);
                    chatLayout.setVisibility(View.GONE);
                    passButtonFrame.setVisibility(View.GONE);
                    likeButtonFrame.setVisibility(View.GONE);
                    flipButtonFrame.setVisibility(View.GONE);
                    setLoadingVisible(true);
                }
            } else {
                superFlipLayout.setVisibility(View.GONE);
                acceptLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                acceptHintText.setVisibility(View.GONE);
                passButtonFrame.setVisibility(View.GONE);
                likeButtonFrame.setVisibility(View.GONE);
                flipButtonFrame.setVisibility(View.GONE);
            }
        } else {
            passButtonFrame.setVisibility(View.GONE);
            likeButtonFrame.setVisibility(View.GONE);
            flipButtonFrame.setVisibility(View.GONE);
            setLoadingVisible(true);
            superFlipLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            acceptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once once hasRequested is set. Otherwise it recomputes every action control from
     * matchStatus and matchList, and forceRefresh only stops outgoing pending requests from being
     * treated as already sent.
     */
    private void refreshMatchState(boolean forceRefresh) {
        if (hasRequested) {
            return;
        }

        // A confirmed match shows the match banner with confetti and returns before any button
        // visibility is touched.
        if (matchStatus == 11) {
            matchLayout.setVisibility(View.VISIBLE);
            matchTitleText.setText(ResourceUtils.getString(R.string.it_is_a_match));
            matchSubtitleText.setText(ResourceUtils.getString(R.string.it_is_a_match_sub_info));
            showConfetti(true);
            return;
        }

        // The status-driven side effects below run only while isVisibleFlag is set, but the button
        // layout after them is computed either way.
        if (isVisibleFlag) {
            if (matchStatus == 1) {
                isSuperFlipPending = true;
                if (!isLocked) {
                    if (hasLikeAction) {
                        // When a like action was taken, the profile content is shown after a 2500
                        // ms delay instead of immediately; nothing is shown while isLocked is set.
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showProfileContent(true);
                            }
                        }, 2500L);
                    } else {
                        showProfileContent(true);
                    }
                }
                AppGlobal.addOnlineAccountToList(superFlipTargetId);

            } else if (matchStatus == 0
                    && !AppGlobal.isInKeyList(superFlipTargetId)) {
                AppGlobal.addOnlineAccountToList(superFlipTargetId);
                int num = AppGlobal.getRandomFlipCount();
                if (num < 2) {
                    AppGlobal.setRandomFlipCount(num + 1);
                    showGuideDelayed();
                }
            }
        }

        // title and subTitle come from the first record that supplies a non-empty title, except
        // state 10, which overwrites title unconditionally.
        String title = "";
        String subTitle = "";
        boolean requestSent = false;
        boolean showChat;
        boolean showRequest;
        boolean showFlip;
        boolean showPassLike;
        boolean showSuperFlip;

        if (matchList != null && matchList.size() > 0) {
            int chat = 0;
            int ins = 0;
            int inc = 0;
            int sent = 0;
            int rece = 0;
            for (Object entity : matchList) {
                RelationBean relationEntity = (RelationBean) entity;
                if (relationEntity == null) {
                    continue;
                }
                int type = relationEntity.getType();
                int status = relationEntity.getStatus();
                int toMe = relationEntity.getToMe();

                // AppGlobal.mapRechargeType turns the record's type and status into a UI state;
                // only states 0, 1, 6, 7, 10 and 11 affect the flags, and any other value is
                // ignored.
                int uiState = AppGlobal.mapRechargeType(type, status);
                switch (uiState) {
                    case 0:
                        // State 0 with toMe 0 is our own pending request; it sets requestSent,
                        // which later shows the request-sent layout, unless the caller forced a
                        // refresh.
                        if (toMe == 0 && !forceRefresh) {
                            requestSent = true;
                        }
                        break;
                    case 1:
                        // State 1 records direction: toMe 0 sets sent, which later sets hasNext,
                        // and any other toMe sets rece, which later sets isRecentShown.
                        if (toMe == 0) {
                            sent = 1;
                        } else {
                            rece = 1;
                        }
                        if (TextUtils.isEmpty(title)) {
                            title = relationEntity.getTitle();
                            subTitle = relationEntity.getSubTitle();
                        }
                        break;
                    case 6:
                        // State 6 counts only when toMe is 0; a record with toMe 1 in this state
                        // leaves every flag and the title unchanged.
                        if (toMe == 0) {
                            if (TextUtils.isEmpty(title)) {
                                title = relationEntity.getTitle();
                                subTitle = relationEntity.getSubTitle();
                            }
                            inc = 1;
                        }
                        break;
                    case 7:
                        if (TextUtils.isEmpty(title)) {
                            title = relationEntity.getTitle();
                            subTitle = relationEntity.getSubTitle();
                        }
                        ins = 1;
                        break;
                    case 10:
                        title = relationEntity.getTitle();
                        chat = 1;
                        break;
                    case 11:
                        // Only flags gathered from earlier records are cleared; records after the
                        // match can set them again. Example: a state 11 record followed by a state
                        // 7 record ends with ins 1, so chat is shown.
                        isIncomingLike = toMe == 1;
                        isCompactMode = true;
                        // A match clears the flags collected so far
                        chat = 0;
                        ins = 0;
                        inc = 0;
                        sent = 0;
                        rece = 0;
                        break;
                    default:
                        break;
                }
            }

            // Priority is chat or ins, then inc, then the default. Example: sent 1 together with
            // inc 1 takes the inc branch, so hasNext stays unset.
            if (chat == 1 || ins == 1) {
                showChat = true;
                showRequest = false;
                showFlip = false;
                showPassLike = false;
                showSuperFlip = false;
            } else if (inc == 1) {
                showChat = false;
                showRequest = true;
                showFlip = true;
                showPassLike = false;
                showSuperFlip = true;
            } else {
                if (sent == 1) {
                    hasNext = true;
                }
                showChat = false;
                showRequest = false;
                showFlip = true;
                showPassLike = true;
                showSuperFlip = true;
            }
            if (rece == 1) {
                isRecentShown = true;
            }
        } else if (matchStatus == 0) {
            showChat = false;
            showRequest = true;
            showFlip = false;
            showPassLike = false;
            showSuperFlip = true;
        } else if (matchStatus == 1) {
            showChat = true;
            showRequest = false;
            showFlip = false;
            showPassLike = false;
            showSuperFlip = false;
        } else {
            showChat = false;
            showRequest = false;
            showFlip = true;
            showPassLike = true;
            showSuperFlip = true;
        }

        // A request is turned into chat for premium or male users, and flip is always dropped
        // whenever a request applies.
        if (showRequest) {
            showChat = AppGlobal.isPremiumOrMale();
            if (showChat) {
                showRequest = false;
            }
            showFlip = false;
        }
        if (showChat) {
            showRequest = false;
            showFlip = false;
            showPassLike = false;
        }
        // These fields hold the decision before the hasNext and compact-mode overrides below, so
        // they can differ from what is actually visible afterwards.
        showChatAction = showChat;
        showSuperFlipAction = showSuperFlip;
        showFlipAction = showFlip;
        showPassLikeActions = showPassLike;

        if (showChat) {
            // Compact mode, set by a state 11 record, picks matchedChatLayout here; the compact
            // block further down then chooses again by isIncomingLike.
            if (isCompactMode) {
                matchedChatLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            } else {
                matchedChatLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            }
        } else {
            chatLayout.setVisibility(View.GONE);
        }

        if (showSuperFlip) {
            superFlipLayout.setVisibility(View.VISIBLE);
        } else {
            superFlipLayout.setVisibility(View.GONE);
        }
        if (showRequest) {
            acceptLayout.setVisibility(View.VISIBLE);
        } else {
            acceptLayout.setVisibility(View.GONE);
            acceptHintText.setVisibility(View.GONE);
        }
        if (showPassLike) {
            passButtonFrame.setVisibility(View.VISIBLE);
            likeButtonFrame.setVisibility(View.VISIBLE);
        } else {
            passButtonFrame.setVisibility(View.GONE);
            likeButtonFrame.setVisibility(View.GONE);
        }
        if (showFlip) {
            flipButtonFrame.setVisibility(View.VISIBLE);
        } else {
            flipButtonFrame.setVisibility(View.GONE);
        }

        // isEmptyState is only ever set to true here and never cleared by this method.
        if (!showPassLike && !showFlip) {
            isEmptyState = true;
        }

        // The hasNext override runs after the normal visibility pass, so an outgoing like always
        // replaces the pass/like/flip buttons with the super flip panel.
        if (hasNext) {
            passButtonFrame.setVisibility(View.GONE);
            likeButtonFrame.setVisibility(View.GONE);
            flipButtonFrame.setVisibility(View.GONE);
            superFlipLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        }

        // Applied last, so compact mode wins over hasNext. An incoming like shows chatLayout and
        // an outgoing one shows matchedChatLayout, and every other action control is hidden.
        if (isCompactMode) {
            if (isIncomingLike) {
                chatLayout.setVisibility(View.VISIBLE);
                matchedChatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.GONE);
                matchedChatLayout.setVisibility(View.VISIBLE);
            }
            acceptLayout.setVisibility(View.GONE);
            superFlipLayout.setVisibility(View.GONE);
            passButtonFrame.setVisibility(View.GONE);
            likeButtonFrame.setVisibility(View.GONE);
            flipButtonFrame.setVisibility(View.GONE);
        }

        // A non-empty title from any record triggers onEffectVisibilityChanged(true); an empty
        // title leaves the effect state as it was.
        if (!TextUtils.isEmpty(title)) {
            onEffectVisibilityChanged(true);
        }

        // Stored even when empty, which replaces any earlier pendingTitle.
        pendingTitle = title;

        // requestSent takes precedence over the got-a-match path and also sets isRequested,
        // matching what startRelationRequest does.
        if (requestSent) {
            requestSentLayout.setVisibility(View.VISIBLE);
            sendRequestLayout.setVisibility(View.GONE);
            isRequested = true;
        } else if (showGotAMatch) {
            if (matchStatus == 0) {
                matchLayout.setVisibility(View.GONE);
                scrollView.setFullScreen(false);
                // needRatePage is cleared right after the launch, so GetMoreMatchesActivity opens
                // at most once per true value.
                if (needRatePage) {
                    AppGlobal.setRateAndReviewPageShow(true);
                    needRatePage = false;
                    launchActivity(GetMoreMatchesActivity.class);
                }
                animateBottomBar(true, true);
                isLoading = false;
            }
        } else {
            // Neither a sent request nor a got-a-match case: the bottom bar is animated with false
            // as its second argument instead of true.
            animateBottomBar(true, false);
        }

        setLoadingVisible(false);
    }

    /**
     * An empty imName skips the event, the local delete and the NIM delete, but the draggable view
     * is still closed.
     */
    private void removeUser(String imName) {
        if (!TextUtils.isEmpty(imName)) {
            RemoveUserEvent user = new RemoveUserEvent();
            user.setUid(imName);
            EventBus.getDefault().post(user);

            UserRepository mRepository = new UserRepository(this);
            // Both callbacks are empty, so a failed local delete is silently ignored and the
            // EventBus and NIM steps run regardless.
            mRepository.deleteUser(imName, new UserRepository.UserCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            // 清除最近会话
            NIMClient.getService(MsgService.class).deleteRecentContact2(imName, SessionTypeEnum.P2P);
        }
        if (draggableView != null) {
            draggableView.close();
        }
    }

    /**
     * Listeners are removed before end() so that ending the animator does not fire them. The field
     * is cleared only when the animator was still running, so a finished animator stays
     * referenced.
     */
    private void cancelEAnimator() {
        Animator animator = activeAnimator;
        if (animator != null) {
            animator.removeAllListeners();
            if (activeAnimator.isRunning()) {
                activeAnimator.end();
                activeAnimator = null;
            }
        }
    }

    // Intentionally does nothing
    private void setLoadingVisible(boolean visible) {
    }

    private void scrollToTop() {
        if (scrollView == null) {
            return;
        }
        // Posted to the view's queue so it runs after pending layout; scrollView is checked again
        // inside the runnable because the field can be null by the time it runs.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    // isScrolling is raised before the smooth scroll starts, so scroll callbacks
                    // can tell this scroll apart from a user drag.
                    isScrolling = true;
                    Logger.debug("smoothScrollTo！！！！");
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Publishes an IMUpdateRecentExtEvent that sets the superFlip extension of the given contact's
     * recent session.
     */
    private void updateRecentSuperFlip(String imName, int type) {
        if (TextUtils.isEmpty(imName)) {
            return;
        }
        Logger.debug("[IM]", "更新会话扩展字段SF P contactId=" + imName);
        IMUpdateRecentExtEvent event = new IMUpdateRecentExtEvent();
        Map<String, Object> extras = new HashMap<>();
        // type 1 writes "1"; every other value writes "2". Example: type 0 gives "2".
        if (type == 1) {
            extras.put("superFlip", "1");
        } else {
            extras.put("superFlip", "2");
        }
        event.setContactId(imName);
        event.setExtension(extras);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a RefreshMatchEvent of type 0 for the given IM name; EventBus subscribers do the
     * actual refresh.
     */
    private void sendMatchMessage(String imName) {
        Logger.debug("[Push][Match]2sendMatchMessage imName=" + imName);
        RefreshMatchEvent event = new RefreshMatchEvent();
        event.setImName(imName);
        event.setType(0);
        EventBus.getDefault().post(event);
    }

    /**
     * Has two paths. From My Likes it always routes to payment and returns; otherwise it sends
     * only while awaitingPay is still true.
     */
    private void sendSuperFlipMessage(String imName) {
        if (isFromMyLikes) {
            pendingImName = imName;
            // Premium or male users pay through openSuperFlipsPay with the target id. Others go
            // through openPay, and only their auto super flip case is tracked. The code is 35 when
            // autoDoSuperFlip is set and 17 otherwise.
            if (AppGlobal.isPremiumOrMale()) {
                if (autoDoSuperFlip) {
                    openSuperFlipsPay(35, superFlipTargetId);
                } else {
                    openSuperFlipsPay(17, superFlipTargetId);
                }
            } else {
                if (autoDoSuperFlip) {
                    AppApplication.trackEvent("super_flips_my_likes", "");
                    openPay(35);
                } else {
                    openPay(17);
                }
            }
            // Clearing awaitingPay here makes every later call outside My Likes return early at
            // the check below.
            awaitingPay = false;
            return;
        }

        if (!awaitingPay) {
            return;
        }
        // The tracked event name depends only on whether an IM name was given; an empty name still
        // goes on to openChatWithInfo.
        if (TextUtils.isEmpty(imName)) {
            AppApplication.trackEvent("Profile_Super_Flips_Send", "");
        } else {
            AppApplication.trackEvent("Profile_Super_Flips_Type_Message_Send", "");
        }
        // Chat is opened before the profile content is hidden.
        openChatWithInfo(imName);
        showProfileContent(false);
    }

}
