/*
 * Shows another user's profile and decides which action controls to show: pass and like, flip,
 * super flip, accept request, or chat. The choice comes from the relation records in matchList and
 * from matchStatus. refreshMatchState does the central work: it reduces the records to a few
 * flags, applies the premium-or-male and compact-mode overrides, and writes both the view
 * visibility and the show*Action fields. Soft-keyboard height comes from globalLayoutListener,
 * which keeps windowHeight as a baseline and passes the difference to resetBottomLayout. Results
 * leave the screen through EventBus events, RelationService, the NIM recent-contact service and
 * UserRepository, while many boolean fields act as flags shared between these methods.
 *
 * Builds the profile pager: each media item of a user becomes one photo page, and a full build
 * adds one details page at the end. setupAvatarBanner turns the media list into AvatarInfoBean
 * models and hands them to the XBanner. The banner's loadBanner callback then binds each page from
 * its model alone. The page-change listener compares the page position with bannerCount to switch
 * the header block, the bottom bar and the light-theme icons. Fields such as isMyProfile, isBlock,
 * activeCode, audioUrl, audioLength and pendingTitle are copied into the models when they are
 * built, so they must be set before setupAvatarBanner is called.
 *
 * Shows a profile screen for either the user's own profile or another user's. It binds user data,
 * avatar media and voice audio into the layout and plays reaction overlays. showUser is the entry
 * point for a loaded UserBean: it fills text through updateUserInfo, picks which bars and labels
 * show from isMyProfile, isBlock, isDisabled and closeButtonIcon, and hands avatar and voice data
 * to bindUserMedia, which feeds setupAvatarBanner. playReactionAnimation and playReactionFade
 * share one activeAnimator, the isAnimating3 flag and the full-screen state of scrollView, and
 * each calls cancelEAnimator before it replaces the set. setupTextWatchers acts only when
 * AppGlobal.isChatForbidCopy() is set, while applyFadeProgress cross-fades the chat area.
 *
 * Drives a profile screen's overlays and onboarding guide. playEffectAnimation fades a coloured
 * gradient, label and mask in or out over the profile card for pass, like and relation-up results,
 * and returns how long a hide must wait. pulseButton scales the like icon and floats three hint
 * icons; showConfetti reveals the match layout. animateBottomBar fades in the action bar and, when
 * it ends, may post showNextGuide, which calls showGuide step by step until every AppGlobal guide
 * flag is set and then calls onGuideFinished. curGuideType and curGuideStep carry the current
 * guide step between those calls, and requestMatch's hasRequested flag stops further guide steps.
 *
 * Runs the profile screen for another user or for the signed-in user. readIntentExtras turns the
 * launch extras into fields and settles which profile is shown. For entries opened from liked-me
 * or match lists, it also marks the row as checked in UserRepository and posts refresh events.
 * setupViews sizes the spacers and avatar area and wires the drag and scroll listeners, whose
 * scroll percentage decides when action buttons fade and the chat box appears. Relation actions
 * (unlike, super flip, unblock, delete) go through RelationService or the presenters and share the
 * flags hasRequested, awaitingPay and isLoaded. initHandler and postHandler must be set before the
 * delayed keyboard and guide-dialog posts run.
 *
 * Drives a profile screen that shows one user's photos, name, age, gender, location, badges and
 * online state, along with like, pass, chat and guide controls. initViews binds every widget field
 * from the layout named by getLayoutResId and sends their clicks to this activity. initPresenter
 * builds the two presenters, passing this activity to each. User data goes through updateUserInfo,
 * which fills the header views and passes the last-seen text and status type to applyOnlineStatus.
 * A failed profile request reaches onUserInfoV3Failed, which handles code 1005 itself and sends every
 * other code down the base failure path. onRetry requests the profile again.
 *
 * Shows another user's profile and keeps the local copy of that profile in step with the server.
 * init sets up the views, shows the cached UserBean found by imName in the local database, then
 * requests the server profile, after a one-second delay when needSuperFlipEffect is set.
 * onUserInfoV3Loaded folds the relation records into a new UserBean, saves it, renders it through
 * showUser and posts EventBus events so avatars and message items elsewhere refresh. onClick
 * routes the like, pass, super-flip, chat and template-message buttons, and most of them do
 * nothing while a guide is showing. EventBus is registered in onStart and unregistered in
 * onDestroy, which also cancels handler messages, ends running animator sets and releases the
 * shared audio player.
 *
 * Drives a profile screen for one other user, identified by imName, through handlers annotated
 * with @Subscribe that each take one event type. Most handlers first check that the event concerns the
 * shown user. They then switch between the empty layout, the bottom bar, the loading bar and the
 * match views, and may hand follow-up events such as UnlikeEvent or RemoveCardUserEvent to
 * EventBus.getDefault().post. A like or dislike plays an effect animation, and delayHandler2 schedules the matching
 * UI change for when it ends; close-type results go through closeHandler after a fixed two-second
 * wait. Payment results set canSend and awaitingPay, and these later decide whether an
 * AutoDoSuperFlipEvent runs the relation setup or a super flip starts directly.

 */
package co.lorsalin.hookup.module.profile.view;

import app.db.migration.UserRepository;
import org.greenrobot.eventbus.EventBus;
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
import app.res.StringIds;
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
import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.MeasureUtils;
import co.lorsalin.hookup.entity.common.AvatarInfoBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileItemLabelBean;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.module.profile.adapter.QAListAdapter;
import co.lorsalin.hookup.widgets.custom.MyRecycleViewDivider;
import co.lorsalin.hookup.widgets.custom.MyScrollView;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView2;
import co.lorsalin.hookup.widgets.custom.flowlayout.XFlowLayout;
import com.stx.xhb.androidx.transformers.Transformer;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.LinearInterpolator;
import app.util.LocaleInfo;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import nl.dionsegijn.konfetti.models.Size;
import nl.dionsegijn.konfetti.models.Shape;
import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;
import callback.DialogCallback;
import app.presenter.PresenterContract;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import android.os.Message;
import android.view.ViewGroup;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.SaveEvent;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import app.presenter2.UserInfoPresenter;
import app.presenter2.DeleteRelationPresenter;
import draggable.DraggableListener;
import theme.ThemeUtils;
import co.lorsalin.hookup.network.response.HttpResponse;
import org.greenrobot.eventbus.Subscribe;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.ScrollToTopEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LikeUserEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.PhotoViewFinishEvent;
import co.lorsalin.hookup.entity.event.ProfileChangedEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.entity.event.ScrollEvent;
import co.lorsalin.hookup.entity.event.UnlikeEvent;

/**
 * Activity that shows one profile as a horizontal pager of photo pages followed by a details page.
 * The activity is itself the click listener, view-state listener, user-info callback and HTTP
 * failure callback, so those events all arrive on this instance and share its fields.
 
 *
 * Registers as the click, view-state, user-info and HTTP failure callback on top of BaseActivity,
 * so those handlers work on the same view fields and state flags as the methods below.
 
 *
 * The activity is its own click listener and view-state listener, and it also implements the
 * user-info and HTTP-failure callback interfaces that ProfilePresenter types declare.
 
 *
 * Serves as its own click listener, view-state listener and network callback, so clicks and
 * presenter results all come back into this one instance.
 
 *
 * Acts as its own click listener and as the success and failure callback of the profile request,
 * so all four roles share the fields below.
 
 *
 * Acts as its own click, view-state, user-info and HTTP-failure callback, so every result arrives
 * as a method call on this instance and shares its fields directly.
 
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener,
        ViewStateListener, UserInfoV3Callback, HttpFailureCallback {

    FrameLayout likeLayout;
    ImageView likeGuideImage;
    private SuperFlipDialog superFlipDialog;
    FrameLayout likeAllLayout;
    View maskView;
    LinearLayout opResultLikedLayout;
    EffectFontBoldTextView effectText;
    /**
     * Relation-time title copied into every page model. The details page shows it, with the
     * divider above it, only when it is non-empty. Changing it later affects only pages built by a
     * later setupAvatarBanner call.
     */
    private String pendingTitle;
    FontSemiBoldTextView unlimitedChatText;
    AlphaGradientFrameLayout gradientLayout;
    private boolean isLocked;
    ProgressBar rewindProgress;
    FrameLayout opResultLayout;
    private boolean showChatAction;
    FontSemiBoldTextView superFlipHint;

    /**
     * Also one of the three hint icons floated upward by playHeartHintAnimation.
     */
    ImageView likeEffectHeart3;
    private boolean showSuperFlipAction;
    private BlockReportDialog blockReportDialog;
    FontSemiBoldTextView superFlipCountText;
    ImageView heartIcon;
    private boolean showFlipAction;
    FontSemiBoldTextView superFlipPriceText;
    ImageView matchTipImage;
    private boolean showPassLikeActions;
    private RandomFlipDialog randomFlipDialog;
    RelativeLayout rootLayout;
    LinearLayout infoLayout;
    /**
     * Created lazily on the first setupAvatarBanner call and reused after that. Both the left and
     * right tap zones of every photo page share this single instance.
     */
    private CommonAvatarView.OnAvatarPageClickListener avatarClickListener;
    private String pendingImName;
    View statusBarView;
    FontBlackTextView matchTipText;

    /**
     * Gradient layer behind the effect, recoloured per effect type and faded by the effect
     * animator.
     */
    View gradientCoverView;
    ImageView matchAvatarImage;
    DraggableScrollView scrollView;
    FontMediueTextView2 matchSubTipText;
    private UserInfoView userInfoView;
    /**
     * Last bottom margin accepted by resetBottomLayout, starting at 0. A call with the same value
     * does nothing, so this field is the only record of the current keyboard offset.
     */
    public int softKeyboardHeight;
    /**
     * Re-enabled whenever a relation change fails, and closed two seconds after a type 4 or 5
     * relation result.
     */
    VerticalDraggableView draggableView;
    LinearLayout matchTipLayout;
    private DeleteRelationContract deleteRelationContract;
    LinearLayout scContentLayout;
    HorizontalScrollView msgTempleScrollView;
    /**
     * Avatar already known for this contact; a newly loaded avatar that differs from it triggers a
     * RefreshAvatarEvent.
     */
    private String avatarUrl;
    FrameLayout bannerFrame;
    RelativeLayout chatBoxLayout;
    /**
     * Number of page models handed to the banner, including the details page on a full build. With
     * three photos and b == false it is 4, so index 2 is the last photo page and index 3 is the
     * details page; both listeners and loadBanner depend on these two offsets.
     */
    private int bannerCount;
    XBanner bannerView;
    LinearLayout greetingList;
    private boolean isFromPremium;
    BannerIndicator3 guideIndicator;
    LinearLayout greetingLayout;
    LinearLayout locationLayout;
    private boolean isFromOfferCharm;
    private boolean isFromForYou = false;
    FrameLayout sendLayout;       // 当前是否显示空状态

    private boolean isFirstVisit = false;
    /**
     * Fixed at setup to LocaleInfo.isRtl(); while false, lastChangeLength stays 0 and no inserted
     * text is removed.
     */
    private boolean isFilterActive = false;
    RelativeLayout inputLayout;
    private boolean isDialogShown;
    FontEditText superFlipChatEditText;
    private boolean isDragging;
    View dividerView;
    RelativeLayout guideLayout;
    private boolean isKeyboardOpen = false;
    FontRegularTextView ageLabel;
    /**
     * On the details page, or during a partial build, this mirrors isKeyboardOpen when a page is
     * selected. On any other page it is false.
     */
    private boolean isBlocked = false;
    FontRegularTextView nameText;
    FrameLayout unlikeLayout;
    private boolean hasLikeAction;
    FontMediueTextView ageText;
    ImageView sendIcon;
    private boolean isSuperFlipPending;
    FontRegularTextView2 locationText;
    ImageView reportImage;

    /**
     * Passed to sendSuperFlipMessage in the type 6 branch when the info panel is already visible
     * or canSend is false.
     */
    private String superFlipTargetId;
    LinearLayout tagLayout;
    FontEditText chatEditText;
    private String bioTextValue;
    /**
     * Replaced only on a full build (b == false). A partial build leaves the previously shown user
     * here.
     */
    private UserBean currentUser;
    ImageView unmatchedTipImage;
    FontSemiBoldTextView sendButtonText;

    /**
     * cachedText and activeCode are the saved arguments that both payment handlers replay into
     * applyOnlineStatus, with true as the last argument, after a success.
     */
    private String cachedText;
    ImageView verifiedIcon;
    RelativeLayout layoutAvatar;
    private String imUid;
    ImageView onlineIcon;
    FontMediueTextView coinText;
    /**
     * Locally loaded copy of the profile. It is shown directly when isDisabled is set, and after a
     * save its avatar or default colour goes into the RefreshMessageItemEvent.
     */
    private UserBean userBean;
    private boolean isScrolling;
    ImageView moreIcon;
    FontMediueTextView genderText;
    private String sourceName;
    /**
     * Holds the set started by playReactionAnimation or playReactionFade; both call
     * cancelEAnimator before they assign a new set here.
     */
    private AnimatorSet activeAnimator;
    ImageView chatIcon;
    /**
     * Index of the page most recently reported by onPageSelected. It is not reset when the banner
     * is rebuilt.
     */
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
    FontBoldTextView getActiveStatusText;

    /**
     * Together with guideSwipeHandImage2, this forms the cross-fading pair that slides along with the swipe
     * hand during the swipe guide.
     */
    ImageView guideSwipeHandImage;
    FontRegularTextView2 bioText;
    LinearLayout emptyLayout;
    private boolean isBottomBarShown;
    LinearLayout guideSuperFlipLayout;
    LinearLayout bottomEmptyLayout;
    /**
     * Together with isCircleShown, decides whether a like result is shown as a match or as a plain
     * like.
     */
    private boolean isRecentShown = false;
    LinearLayout likeMatchesLayout;
    BannerIndicator3 indicator;
    private boolean canShowEffect;
    LinearLayout matchGreetingLayout;
    RelativeLayout greetContainer;
    LinearLayout moreLayout;
    ImageView likeEffectHeart2;
    private AnimatorSet dotAnimatorSet;
    LinearLayout bottomLayout;
    ImageView likeEffectHeart1;
    private AnimatorSet dotSecondAnimatorSet; //当前音频长度
    private boolean closeButtonIcon;
    ImageView heartHintBottom;
    private String greetingText;
    private AnimatorSet matchMsgTempleAnimatorSet;
    LinearLayout opRewindLayout;
    RelativeLayout guideExitLayout;
    /**
     * Decides in applyFadeProgress whether unmatchedTipLayout or opChatLayout is the view that fades
     * out.
     */
    private boolean isCompactMode;
    ImageView opResult2Image;

    /**
     * Full-screen mask whose alpha fadeMaskView animates; it is set GONE when an effect finishes
     * hiding.
     */
    View coverAllView;
    private boolean isIncomingLike;
    LinearLayout opChatLayout;
    KonfettiView confettiView;
    private int likeCount;
    private AnimatorSet scaleAnimatorSet;
    LinearLayout opLimitedChatLayout;
    CustomRoundedRectWithEllipseView effectView2;
    private int lastStatus = -1;
    private AnimatorSet moveAnimatorSet;
    ImageView chatImage;
    FrameLayout avatarPageLayout;
    private AnimatorSet bottomBarAnimatorSet;
    FontBoldTextView opLimitedChatText;
    ImageView dotImage;
    /**
     * Carries only the delayed edge-tap runnable in this code. removeCallbacksAndMessages(null)
     * drops everything pending on it, so rapid taps collapse into the last one.
     */
    private Handler uiHandler = new Handler();
    FontBoldTextView rightLabel;
    FontBoldTextView effectTitleText;
    /**
     * Set to true in refreshMatchState when an outgoing like is found; that method only ever sets
     * it, so each later refresh keeps hiding pass, like and flip and forces the super flip panel
     * on.
     */
    private boolean hasNext;
    private Handler heartAnimHandler;
    LinearLayout opSuperFlipLayout;
    ExpandingCircleView expandingCircleView;
    /**
     * Built once by pulseButton and reused for every later pulse.
     */
    private ValueAnimator circleAnimator;
    ImageView superFlipIcon;
    LinearLayout unmatchedTipLayout;
    private boolean isVisibleFlag;
    FontSemiBoldTextView guideTitleText;
    /**
     * Reset to false on every PaySuccessEvent. It becomes true only after a successful payment
     * that was not awaiting a super flip, or in the type 6 branch just before
     * sendSuperFlipMessage; AutoDoSuperFlipEvent acts only while it is true.
     */
    private boolean canSend;
    private AnimatorSet coverAnimator;
    private boolean isActive = false;
    private int lastChangeLength = 0;

    /**
     * Reset on every RelationChangeEvent and set only when that event's isMatch string is exactly
     * "1".
     */
    private boolean isCircleShown = false;
    /**
     * Starts at -1, which matches none of the 11, 1 or 0 checks, so an empty matchList with this
     * value falls through to the branch showing flip, pass/like and super flip.
     */
    private int matchStatus = -1;
    private int lastStatusCode = -1;
    private boolean isLoading = false;
    private boolean isGuideDone = false;          // 是否正在切换用户
    private boolean isEmptyState = false;

    /**
     * Set to true as soon as a super flip or unlike request is started.
     */
    private boolean hasRequested;
    private boolean showGotAMatch = false;
    private boolean isCircleExpanded = false;
    private boolean canShowGuide = true;
    private boolean needRatePage = false;

    // 缓存pass按钮和like按钮的屏幕位置
    private int[] passLocation = null;
    private int[] likeLocation = null;
    /**
     * Cleared when a super flip starts from a payment, when a relation failure of type 0, 1 or 7
     * arrives, and in the delayed steps of the type 6 result.
     */
    private boolean autoDoSuperFlip = false;
    private boolean isMoveAnimating = false;
    private boolean isScaleAnimating = false;

    /**
     * Shared by both text watchers: onTextChanged fills in the range and size of the latest
     * change, and afterTextChanged reads them for the same edit.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int savedKeyboardHeight = 0;
    private boolean isKeyboardShown = false;

    /**
     * Set before the first guide step is posted and cleared when showNextGuide finds nothing left
     * to show.
     */
    private boolean isGuideShowing = false;
    private boolean isWindowHidden = false;
    /**
     * Footer of the details page bound most recently. It is assigned on every details-page bind
     * and shown only to viewers who are not elite when the profile is not their own.
     */
    private FrameLayout activeFrame = null;
    private LinearLayout actionContainer = null;
    /**
     * Set to true by the voice player's onPlay. The delayed edge-tap runnable reads it and then
     * clears it, so a tap that started playback does not also turn the page.
     */
    private boolean isAnimating = false;
    /**
     * Posts the delayed first showNextGuide call from the bottom bar animation.
     */
    private Handler delayHandler = new Handler();

    /** 用户头像列表*/
    private boolean hasLoaded = false;
    private boolean isFirstLaunch = true;
    /**
     * -1 means no reaction; playReactionAnimation stores the type when byAuto is true and resets
     * this to -1 otherwise.
     */
    private int effectType = -1;
    private float scrollOffset = 0.0F;
    private float dragOffset = 0.0F;
    private float contentAlpha = 1.0F;
    private boolean isEffectShown = false; // 特效类型
    /**
     * Time the last effect began fading in; the hide delay is measured from it.
     */
    private long lastClickTime = 0;
    /**
     * Final, assigned 500 ms in the constructor.
     */
    private final long animDuration;
    private int guideType;
    private int guideStep;
    private boolean isRequested;
    private boolean isPaying;
    /**
     * Marks a payment made on the way to a super flip; a successful PaySuccessEvent consumes it
     * and clears it.
     */
    private boolean awaitingPay;

    private boolean isFromMyLikes = false;

    /**
     * Used by showGuideDelayed; if it is still null, the NullPointerException is thrown inside
     * that method's try block and only printed.
     */
    private Handler postHandler;
    private Handler uiStateHandler;
    private boolean isConnectedAndReady;
    /**
     * Baseline bottom edge of the visible window used for keyboard detection; 0 means no
     * measurement has been taken yet.
     */
    public int windowHeight;
    ImageView superFlipAvatarImage;
    /**
     * Voice clip URL and play length, copied into each page model. An empty URL hides the voice
     * player on the details page, and it can also hide the whole bio-and-voice block when there is
     * no bio either.
     */
    private String audioUrl; //当前音频地址
    private int audioLength;
    /**
     * When true, the details page hides the report-and-block entry and its two divider lines. The
     * value is captured per model at build time.
     */
    private boolean isBlock;
    /**
     * Read only by onPageScrolled. While it is false, scrolling never turns the bottom bar back
     * on, though onPageSelected can still show it.
     */
    private boolean isBottomBarEnabled;
    private String targetUid;
    FontMediueTextView subtitleText;
    private String targetName;
    ImageView guideUnlikeImage;
    /**
     * Selects the online-state style for elite viewers: 0 gives a solid green dot, 1 gives a
     * stroked dot, and any other value hides the row. Captured into each model when it is built.
     */
    private int activeCode;
    ImageView guideArrowIconDown;
    LinearLayout opResultPassedLayout;
    /**
     * Set from showUser's fromChatList argument each time a user is shown.
     */
    private boolean hideAge;
    RelativeLayout topLayout;
    ImageView backIcon3;
    View topCoverView;
    ImageView profileOpChatImage;
    FontBoldTextView distanceText;
    ImageView likeIcon;
    /**
     * True when the profile shown is the signed-in user's own. Age, gender, city and badges then
     * come from AppGlobal rather than from the UserBean, and the report entry and the subscribe
     * footer are hidden.
     */
    private boolean isMyProfile = false;
    private boolean isFromAllLikes = false;
    /**
     * Header block of the last photo page (index bannerCount - 2). It is set only while
     * isAnimating2 is false, and the page listener toggles it as the user scrolls.
     */
    private LinearLayout activeLayout = null;
    /**
     * Media behind the photo pages, in page order, refilled only on a full build. Null entries are
     * skipped both here and in the page list, so index i here matches photo page i.
     */
    private List avatarMediaList = new ArrayList<MediaBean>();
    /**
     * Copy of the b argument of setupAvatarBanner. When it is true there is no details page, so
     * every "last page" check in loadBanner and the listeners is switched off.
     */
    private boolean isAnimating2 = false;
    private float lastTouchY = 0.0F;
    /**
     * Declared here; its state is not read by the banner code that follows.
     */
    private boolean isVisible;
    public int rawMode;
    FontSemiBoldTextView unblockText;
    LinearLayout opLayout;

    FontSemiBoldTextView editProfileText;
    FontSemiBoldTextView saveText;
    LinearLayout opResultSuperFlippedLayout;
    FrameLayout opResult2Layout;
    private AnimatorSet avatarAnimator;

    /**
     * Shown only on guide step 3 (the fourth button explanation) and hidden on the other button
     * steps.
     */
    ImageView guideLikeImage;
    FontMediueTextView mediumText;
    private BlockReportDialog matchPresenter;

    /**
     * Every handler compares incoming ids against this value; LikeUserEvent and
     * RelationChangeFailureEvent call equals on it directly, so it must be set before those events
     * arrive.
     */
    private String imName;
    /**
     * When true, loadUserFromLocal does nothing and init shows userBean as it already is.
     */
    private boolean isDisabled;
    /**
     * True from the start of a reaction animation until its AnimatorSet's end listener clears it.
     */
    private boolean isAnimating3;

    /**
     * Effect kinds passed to playEffectAnimation to pick the gradient background and label; the
     * effectType field holds -1 while no effect is showing.
     */
    private static final int EFFECT_TYPE_LIKE = 1; // 喜欢特效
    private static final int EFFECT_TYPE_PASS = 0; // 不喜欢（PASS）特效
    private static final int EFFECT_TYPE_RELATION_UP = 2;
    /**
     * Log tag shared by the effect timing messages in playEffectAnimation.
     */
    private static final String ANIMATION_LOGGER_TAG = "[AAAA]";

    /**
     * Used both for the background alpha fade and for fadeOutAvatars when an effect is hidden.
     */
    private static final int EFFECT_DURATION = 500; // 特效动画时长（ms）
    private static final int BOTTOM_BAR_ANIM_DURATION = 1000; // 底部栏动画时长（ms）
    /**
     * Minimum time an effect stays fully shown before its hide fade may begin; a hide requested
     * earlier is delayed by the remainder.
     */
    private static final int CLICK_VALID_INTERVAL = 500;
    /**
     * Delay between the bottom bar fade ending and the first showNextGuide call.
     */
    private static final int REPEAT_INTERVAL_DELAY = 300;

    /**
     * showGuide writes the guide hint text into this view for every button step.
     */
    FontMediueTextView guideTipInfoText;

    View guideTopTouchView;
    ImageView guideSwipeHandImage2;

    LinearLayout guideOpChatLayout;

    LinearLayout guideBtnLayout;

    /**
     * Swipe hand image that slides right to left on a loop while the swipe guide is shown.
     */
    ImageView guideArrowLeftImage;

    FontBoldTextView guideTipTitleText;

    AlphaGradientFrameLayout effectTextLayout;

    /**
     * Holds the heart hint icons; playHeartHintAnimation makes it visible and the effect hide ends
     * by setting it GONE.
     */
    FrameLayout likeEffectLayout;

    FontSemiBoldTextView unmatchedTipText;

    private PresenterContract presenter;
    /**
     * Type and step of the guide page currently shown; showNextGuide treats a negative type as "no
     * page shown yet" and writes -1 when the guide ends.
     */
    private int curGuideType;
    private int curGuideStep;
    private int sourceType;

    /**
     * When true, showProfileContent only hides the keyboard and re-enables dragging, then returns
     * without touching the info panel.
     */
    private boolean isLoaded;
    /**
     * The three swipe-guide loops; each restarts from its own end listener while its field is
     * non-null, and setSwipeHintAnimating(false) cancels it and clears it.
     */
    private AnimatorSet scaleAnimator;
    /**
     * Read from the is_no_super_flip extra.
     */
    private boolean noSuperFlip;
    private RandomFlipDialog guideDialog2;
    View topTouchView;
    /**
     * Set once in initPresenter. It is typed by the view interface but holds a UserInfoPresenter.
     */
    private UserInfoView baseController;
    private DeleteRelationContract chatPresenter;
    private boolean showTransitionAnim;
    private boolean isFromLikedMe;
    private boolean isFromMatch;
    private boolean isPreview;
    private boolean isFromMe;
    RelativeLayout superFlipChatLayout;
    private boolean isFromSuperFlip;

    /**
     * When true, init postpones the server request by 1000 ms instead of sending it at once.
     */
    private boolean needSuperFlipEffect;
    /**
     * Set only by ShowTipExtraTurnEvent.
     */
    private boolean extraTurnShown;
    ImageView superFlipMyAvatarImage;
    private String themeColor;
    ImageView infoIcon;
    private int currentIndex;
    private boolean isBoost;
    private String verifyAvatarUrl;
    /**
     * Carries the post-animation and follow-up steps of relation results; these handlers never
     * clear it, so several results can have steps queued at the same time.
     */
    private Handler delayHandler2;
    private boolean isFromCard;
    /**
     * Built once on first use in playScaleAnimation and reused for every later unlike pulse.
     */
    private ValueAnimator moveAnimator;
    /**
     * Defaults to false. None of the shown methods change it.
     */
    private boolean dataLoaded;
    /**
     * Defaults to false. None of the shown methods read it.
     */
    private boolean guideShowing;
    LinearLayout msgTempleHelloLayout;
    LinearLayout matchMsgTempleHi;
    LinearLayout msgTempleHryLayout;
    /**
     * Chooses how an unusable age is hidden in updateUserInfo. True removes the age view from the
     * layout (GONE); false keeps its space (INVISIBLE).
     */
    private boolean collapseEmptyAge;
    RelativeLayout matchContainerLayout;
    FrameLayout sendMsgLayout;
    FontRegularTextView2 genderText2;
    /**
     * Passed to fetchUserInfo by onRetry. If it was never assigned, a retry sends null.
     */
    private String userName;
    LinearLayout genderInfoLayout;
    private String imUserId;
    FontSemiBoldTextView superFlipNotNowText;
    ImageView plusImage;
    ImageView certificationImage;
    /**
     * Copy of the bean's past-time string from the most recent updateUserInfo call, kept beside
     * onlineStatusType so the online-state display can be applied again later.
     */
    private String pastTime;
    /**
     * Status type from the most recent updateUserInfo call. In applyOnlineStatus, 0 and 1 pick a
     * dot style and any other value hides the row.
     */
    private int onlineStatusType;
    LinearLayout topBaseInfoLayout;
    LinearLayout guideBtnTipLayout;
    RelativeLayout guidePhotosLayout;
    private int currentPosition;
    FontBoldTextView opChatText;
    FontBoldTextView effectText2;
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
    private SuperFlipDialog guideDialog;

    private Handler postHandler2;
    FontMediueTextView descText;
    ImageView iconImage;
    private boolean isBlocked2 = false;
    /**
     * Used only for the delayed close of type 4 and 5 results, so clearing its queue never cancels
     * the animation steps posted on delayHandler2.
     */
    private Handler closeHandler;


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
        closeHandler = new Handler();
        isConnectedAndReady = false;
        windowHeight = 0;
        // Compares the visible window height with the first measured one to detect the soft keyboard
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                ProfileActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Bottom edge of the visible frame in window coordinates, so a keyboard that
                // shrinks the frame from below lowers this value.
                int height = rect.height() + rect.top;
                Logger.log("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 height = " + height);
                Logger.log("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 mWindowHeight = " + ProfileActivity.this.windowHeight);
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
                        Logger.log("[KB]SoftKeyboard heightght = " + keyboardHeight);
                        Logger.log("[KB]\u8f6f\u952e\u76d8\u5f39\u8d77\uff01\uff01\uff01\uff01");
                    } else {
                        Logger.log("[KB]\u8f6f\u952e\u76d8\u5173\u95ed");
                    }
                } else {
                    activity.windowHeight = height;
                    Logger.log("[KB]\u539f\u59cb\u7684\u7a97\u53e3\u9ad8\u5ea6 height2 = " + ProfileActivity.this.windowHeight);
                    Logger.log("[KB]\u8f6f\u952e\u76d8\u5173\u95ed\uff01\uff01");
                }
                // Called on every layout pass, with 0 when the keyboard is closed or the baseline
                // was just set, so the bottom margin also shrinks back when the keyboard is
                // dismissed.
                ProfileActivity.this.resetBottomLayout(keyboardHeight);
            }
        };
    }


    /**
     * Likes imName through RelationService.startLike; isRequested is marked first so other flows
     * can see the request as already made.
     */
    private void startRelationRequest() {
        isRequested = true;
        RelationService.startLike(AppApplication.getInstance(), imName);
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
                    opLimitedChatLayout.setVisibility(View.GONE);
                    opSuperFlipLayout.setVisibility(View.GONE);
                    unlimitedChatText.setVisibility(View.GONE);
                    opChatLayout.setVisibility(View.GONE);
                    unlikeLayout.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    opRewindLayout.setVisibility(View.GONE);
                    setLoadingVisible(true);
                }
            } else {
                opSuperFlipLayout.setVisibility(View.GONE);
                opLimitedChatLayout.setVisibility(View.GONE);
                opChatLayout.setVisibility(View.VISIBLE);
                unlimitedChatText.setVisibility(View.GONE);
                unlikeLayout.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
                opRewindLayout.setVisibility(View.GONE);
            }
        } else {
            unlikeLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            opRewindLayout.setVisibility(View.GONE);
            setLoadingVisible(true);
            opSuperFlipLayout.setVisibility(View.VISIBLE);
            opChatLayout.setVisibility(View.GONE);
            opLimitedChatLayout.setVisibility(View.GONE);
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
            matchTipLayout.setVisibility(View.VISIBLE);
            matchTipText.setText(ResourceUtils.getString(StringIds.it_is_a_match));
            matchSubTipText.setText(ResourceUtils.getString(StringIds.it_is_a_match_sub_info));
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
                AppGlobal.addToKeyList(imName);

            } else if (matchStatus == 0
                    && !AppGlobal.isInKeyList(imName)) {
                AppGlobal.addToKeyList(imName);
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

                // AppGlobal.getRelationType turns the record's type and status into a UI state;
                // only states 0, 1, 6, 7, 10 and 11 affect the flags, and any other value is
                // ignored.
                int uiState = AppGlobal.getRelationType(type, status);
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
            showChat = AppGlobal.isLevelOneOrFemale();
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
            // Compact mode, set by a state 11 record, picks unmatchedTipLayout here; the compact
            // block further down then chooses again by isIncomingLike.
            if (isCompactMode) {
                unmatchedTipLayout.setVisibility(View.VISIBLE);
                opChatLayout.setVisibility(View.GONE);
            } else {
                unmatchedTipLayout.setVisibility(View.GONE);
                opChatLayout.setVisibility(View.VISIBLE);
            }
        } else {
            opChatLayout.setVisibility(View.GONE);
        }

        if (showSuperFlip) {
            opSuperFlipLayout.setVisibility(View.VISIBLE);
        } else {
            opSuperFlipLayout.setVisibility(View.GONE);
        }
        if (showRequest) {
            opLimitedChatLayout.setVisibility(View.VISIBLE);
        } else {
            opLimitedChatLayout.setVisibility(View.GONE);
            unlimitedChatText.setVisibility(View.GONE);
        }
        if (showPassLike) {
            unlikeLayout.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            unlikeLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        }
        if (showFlip) {
            opRewindLayout.setVisibility(View.VISIBLE);
        } else {
            opRewindLayout.setVisibility(View.GONE);
        }

        // isEmptyState is only ever set to true here and never cleared by this method.
        if (!showPassLike && !showFlip) {
            isEmptyState = true;
        }

        // The hasNext override runs after the normal visibility pass, so an outgoing like always
        // replaces the pass/like/flip buttons with the super flip panel.
        if (hasNext) {
            unlikeLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            opRewindLayout.setVisibility(View.GONE);
            opSuperFlipLayout.setVisibility(View.VISIBLE);
            opChatLayout.setVisibility(View.GONE);
        }

        // Applied last, so compact mode wins over hasNext. An incoming like shows opChatLayout and
        // an outgoing one shows unmatchedTipLayout, and every other action control is hidden.
        if (isCompactMode) {
            if (isIncomingLike) {
                opChatLayout.setVisibility(View.VISIBLE);
                unmatchedTipLayout.setVisibility(View.GONE);
            } else {
                opChatLayout.setVisibility(View.GONE);
                unmatchedTipLayout.setVisibility(View.VISIBLE);
            }
            opLimitedChatLayout.setVisibility(View.GONE);
            opSuperFlipLayout.setVisibility(View.GONE);
            unlikeLayout.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            opRewindLayout.setVisibility(View.GONE);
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
            opResultLikedLayout.setVisibility(View.VISIBLE);
            likeAllLayout.setVisibility(View.GONE);
            isRequested = true;
        } else if (showGotAMatch) {
            if (matchStatus == 0) {
                matchTipLayout.setVisibility(View.GONE);
                scrollView.setFullScreen(false);
                // needRatePage is cleared right after the launch, so GetMoreMatchesActivity opens
                // at most once per true value.
                if (needRatePage) {
                    AppGlobal.setRateAndReviewPageShow(true);
                    needRatePage = false;
                    openActivity(GetMoreMatchesActivity.class);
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
            mRepository.close();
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
                    Logger.log("smoothScrollTo！！！！");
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
        Logger.log("[IM]", "更新会话扩展字段SF P contactId=" + imName);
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
        Logger.log("[Push][Match]2sendMatchMessage imName=" + imName);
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
            if (AppGlobal.isLevelOneOrFemale()) {
                if (autoDoSuperFlip) {
                    openSuperFlipsPay(35, imName);
                } else {
                    openSuperFlipsPay(17, imName);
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


    /**
     * Rebuilds the pager. Each non-null media item yields a photo page, and with b == false a
     * trailing details page is added and the shared media list and current user are reset. The
     * call then installs the page binder, the page-change listener and the indicator sizing. It
     * must run on the UI thread after the banner and indicator views are bound.
     */
    private void setupAvatarBanner(List mediaList, UserBean user, boolean b) {
        final List<AvatarInfoBean> avatarInfoBeanList = new ArrayList<>();
        // Stored before anything else because loadBanner and the page listener read the field, not
        // the parameter. A later call with a different b therefore also changes how the listeners
        // installed earlier behave.
        isAnimating2 = b;
        // Only a full build resets the shared media list and adopts the new user. A partial build
        // keeps both, so avatarMediaList can describe an earlier build.
        if (!b) {
            if (avatarMediaList == null) {
                avatarMediaList = new ArrayList<>();
            } else {
                avatarMediaList.clear();
            }
            currentUser = user;
        }

        // A null list is treated as empty. A non-null list supplied by the caller is modified in
        // place by the avatar fallback below.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        Logger.log("[AA]setAvatarPage media=" + mediaList.toString());

        // With no media but a user, pages are built from the user's avatar string through
        // MediaBean.createMediaList. A null result leaves the list empty for the next step.
        if (mediaList.size() == 0 && user != null) {
            String avatar = user.getAvatar();

            Logger.log("[AA]setAvatarPage avatar=" + avatar);
            List<MediaBean> list = MediaBean.createMediaList(avatar);

            if (list != null) {
                mediaList.addAll(list);
            }
        }

        // Guarantees at least one photo page. With no media and no usable avatar, a single bean of
        // type 1 and status 10 is added, so a full build still gives bannerCount 2: one
        // placeholder page plus the details page.
        if (mediaList.size() == 0) {
            MediaBean mediaBean2 = new MediaBean();

            mediaBean2.setType(1);
            mediaBean2.setStatus(10);
            mediaList.add(mediaBean2);
        }

        // Raw objects are cast to MediaBean, so any other element type would throw
        // ClassCastException here. Null elements are skipped without creating a page.
        for (Object object : mediaList) {
            MediaBean mediaBean = (MediaBean) object;

            if (mediaBean == null) {
                continue;
            }

            AvatarInfoBean avatarInfoBean = new AvatarInfoBean();

            // Every photo page captures the current profile flags, voice data, relation title and
            // user at this moment. loadBanner reads only the model, so later field changes do not
            // reach pages built here.
            avatarInfoBean.setMid(mediaBean.getId());
            avatarInfoBean.setUrl(mediaBean.getBestUrl());
            avatarInfoBean.setIsInfo(false);
            avatarInfoBean.setIsMyProfile(isMyProfile);
            avatarInfoBean.setIsBlock(isBlock);
            avatarInfoBean.setActiveCode(activeCode);

            avatarInfoBean.setVoiceUrl(audioUrl);
            avatarInfoBean.setVoicePlayTime(audioLength);

            avatarInfoBean.setRelationTimeTitle(pendingTitle);
            avatarInfoBean.setUserBean(user);
            avatarInfoBeanList.add(avatarInfoBean);

            // Only a full build records the media, which keeps avatarMediaList aligned with the
            // photo pages. On a partial build the pages are created but the list is left as it
            // was.
            if (!b) {
                avatarMediaList.add(mediaBean);
            }

        }

        // the last page holds the profile info
        if (!b) {
            // The details page has no URL or media id; isInfo = true is what sends loadBanner down
            // the details branch. It is always the final model, at index bannerCount - 1.
            AvatarInfoBean avatarInfoBean = new AvatarInfoBean();

            avatarInfoBean.setUserBean(user);
            avatarInfoBean.setIsInfo(true);
            avatarInfoBean.setIsMyProfile(isMyProfile);
            avatarInfoBean.setIsBlock(isBlock);
            avatarInfoBean.setActiveCode(activeCode);
            avatarInfoBean.setVoiceUrl(audioUrl);
            avatarInfoBean.setVoicePlayTime(audioLength);
            avatarInfoBean.setRelationTimeTitle(pendingTitle);
            avatarInfoBeanList.add(avatarInfoBean);
        }

        if (avatarClickListener == null) {
            // Both tap zones open the same image preview, so a tap on either side of a photo does
            // not move the pager.
            avatarClickListener = new CommonAvatarView.OnAvatarPageClickListener() {
                @Override
                public void onRightClick() {
                    openImagePreview();
                }

                @Override
                public void onLeftClick() {
                    openImagePreview();
                }
            };
        }
        // Taken from the finished model list, so it counts the placeholder page and the details
        // page when they are present. For example, 2 photos with b == true gives 2, and 2 photos
        // with b == false gives 3.
        bannerCount = avatarInfoBeanList.size();
        // Every page inflates the same layout, which holds both a photo section and a details
        // section. loadBanner shows one section and hides the other according to isInfo.
        bannerView.setBannerData(LayoutRes.layout_profile_banner_item, avatarInfoBeanList);
        // Called by XBanner for each page it creates. Because of the offscreen limit set below,
        // many pages are bound at once, not only the visible one.
        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, android.view.View view, int position) {
                // Stays true unless the model's voice URL is empty. Together with the bio it
                // decides whether the bio-and-voice block is visible.
                boolean isVoice = true;

                // Any exception while binding a page is logged and swallowed. A failing page keeps
                // whatever it was bound to before the failure, and the pager keeps working.
                try {
                    Logger.log("[AA]loadBanner !!");

                    if (model == null) {
                        return;
                    }

                    AvatarInfoBean avatarInfoBean = (AvatarInfoBean) model;
                    UserBean user = avatarInfoBean.getUserBean();
                    boolean isInfo = avatarInfoBean.isInfo();

                    Logger.log("loadBanner:pos=" + position + ",isInfo=" + isInfo);

                    // These locals shadow the activity fields of the same name, so the page
                    // reflects the values captured when its model was built, not the current field
                    // values.
                    int activeCode = avatarInfoBean.getActiveCode();
                    String relationTimeTitle = avatarInfoBean.getRelationTimeTitle();

                    boolean isMyProfile = avatarInfoBean.isMyProfile();
                    boolean isBlock = avatarInfoBean.isBlock();

                    String voiceUrl = avatarInfoBean.getVoiceUrl();
                    int voicePlayTime = avatarInfoBean.getVoicePlayTime();
                    CommonAvatarView commonAvatarView = view.findViewById(ResourceIds.common_avatar_view);
                    LinearLayout mTopLayout = view.findViewById(ResourceIds.layout_base_info);
                    LinearLayout avatarTopLayout = view.findViewById(ResourceIds.layout_avatar_base_info);
                    View gradientView = view.findViewById(ResourceIds.view_gradient_top_cover);

                    // The page background follows the theme on every bind, including the early
                    // return for a model without a user just below.
                    if (AppGlobal.isDarkMode()) {
                        view.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                    } else {
                        view.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                    }

                    Logger.log("[AA]loadBanner 1");

                    // A model without a user leaves the page with only its background colour, and
                    // no section visibility is changed.
                    if (user == null) {
                        return;
                    }
                    String name = user.getName();
                    String gender = user.getGenders();

                    Logger.log("[AA]loadBanner gender=" + gender);

                    String age = user.getAge();
                    String flipTo = user.getUserLevel();
                    String likeTime = user.getPastTime();
                    String userIdentity = user.getCertification();
                    String city = user.getCity();
                    String distance = user.getDistance();

                    // On one's own profile, age, gender and city come from the signed-in account
                    // in AppGlobal rather than from the UserBean, which may hold other data.
                    if (isMyProfile) {
                        String userAge = "" + DateUtils.yearsSinceTimestamp(AppGlobal.getBirthday());
                        PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();

                        // A missing privacy config is treated as a default PrivacyConfigBean. When
                        // its AGE value is 2 the age is blanked, and the age checks below then
                        // hide the age label.
                        if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getAGE() == 2) {
                            age = "";
                        } else {
                            age = userAge;
                        }

                        gender = "" + AppGlobal.getUserGender();
                        city = AppGlobal.getLocationCity();
                    }

                    StringBuffer sbName = new StringBuffer();

                    if (!TextUtils.isEmpty(name) && !name.equals(user.getImName())) {
                        sbName.append(name);
                    }

                    // Resolved once and shown on both the photo page and the details page.
                    String genderText = AppGlobal.getGenderLabel(gender);

                    Logger.log("[AA]loadBanner 2");

                    // Photo-page branch: it shows the avatar image with a small overlay header and
                    // returns before any details-page code runs.
                    if (!isInfo) {
                        Logger.log("[AA]loadBanner 4");

                        // The blank spacer is hidden whenever any photo page is bound.
                        topCoverView.setVisibility(android.view.View.GONE);

                        // Only the last photo page shows its header and becomes activeLayout. With
                        // bannerCount 4 that is position 2; positions 0 and 1 hide it. During a
                        // partial build no page shows it.
                        if (position == (bannerCount - 2) && !isAnimating2) {
                            activeLayout = avatarTopLayout;
                            avatarTopLayout.setVisibility(android.view.View.VISIBLE);
                        } else {
                            avatarTopLayout.setVisibility(android.view.View.GONE);
                        }

                        commonAvatarView.setVisibility(android.view.View.VISIBLE);
                        mTopLayout.setVisibility(android.view.View.GONE);
                        gradientView.setVisibility(android.view.View.VISIBLE);

                        FontRegularTextView tvName = view.findViewById(ResourceIds.tv_name_1);
                        FontMediueTextView tvGender = view.findViewById(ResourceIds.tv_gender_1);
                        FontMediueTextView tvAge = view.findViewById(ResourceIds.tv_age_1);
                        FontRegularTextView2 tvGender2 = view.findViewById(ResourceIds.tv_gender_2_1);

                        android.view.View ivClose = view.findViewById(ResourceIds.iv_close_1);
                        ImageView ivPlus = view.findViewById(ResourceIds.iv_plus_1);
                        ImageView ivCertification = view.findViewById(ResourceIds.iv_certification_1);
                        ImageView ivDot = view.findViewById(ResourceIds.iv_dot_1);

                        TextView tvOnlineState = view.findViewById(ResourceIds.tv_online_state_1);
                        View layoutOnlineState = view.findViewById(ResourceIds.layout_online_state_1);
                        android.view.View layoutUnlockActive = view.findViewById(ResourceIds.layout_show_active_status_1);
                        FontRegularTextView2 tvLocation = view.findViewById(ResourceIds.tv_location_1);
                        TextView tvUnlockActive = view.findViewById(ResourceIds.tv_get_active_status_1);

                        if (tvUnlockActive != null) {
                            tvUnlockActive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
                            tvUnlockActive.getPaint().setAntiAlias(true);//抗锯齿
                            //添加渐变色
                            GradientUtils2.setTextGradient(tvUnlockActive, ResourceUtils.getColor(ColorRes.text_gradient_start_color),
                                    ResourceUtils.getColor(ColorRes.text_gradient_end_color));
                        }

                        // Tapping the locked online-status row opens payment with code 10. The
                        // footer on the details page uses code 25.
                        layoutUnlockActive.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                openPay(10);
                            }
                        });

                        // Closing is ignored while autoDoSuperFlip is true, and any exception from
                        // close() is only printed, so a failed close leaves the view open.
                        ivClose.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                try {
                                    if (draggableView != null && !autoDoSuperFlip) {
                                        draggableView.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        String avatar = avatarInfoBean.getUrl();
                        String mid = avatarInfoBean.getMid();

                        // The page's own URL, the user's default colour and the resolved gender
                        // are passed together, so pages for the same user differ only in the URL.
                        commonAvatarView.setAvatar(avatar, user.getDefColor(), gender);

                        if (avatarClickListener != null) {
                            commonAvatarView.setLeftAndRightClickListener(avatarClickListener);
                        }

                        // The name label and the second gender label are always hidden; only the
                        // gender and age labels carry identity text here.
                        tvName.setVisibility(android.view.View.GONE);
                        tvGender2.setVisibility(android.view.View.GONE);
                        tvGender.setVisibility(android.view.View.VISIBLE);
                        tvGender.setText(genderText);

                        // The age is shown only when it is non-empty, shorter than four characters
                        // and not "0". For example, "27" is shown, while "0", "" and "1990" are
                        // hidden.
                        if (!TextUtils.isEmpty(age)) {
                            if (age.length() < 4 && !"0".equals(age)) {
                                if (!TextUtils.isEmpty(age)) {
                                    tvAge.setText(age);
                                    tvAge.setVisibility(android.view.View.VISIBLE);
                                } else {
                                    tvAge.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                tvAge.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            tvAge.setVisibility(android.view.View.GONE);
                        }

                        // A formatted distance wins over the city. If AppGlobal.formatDistance
                        // returns empty text, or there is no distance, the city is used. When both
                        // are empty the location label is cleared and hidden.
                        StringBuffer sbAddress = new StringBuffer();
                        String distanceText = "";

                        if (!TextUtils.isEmpty(distance)) {
                            distanceText = AppGlobal.formatDistance(distance);
                            if (!TextUtils.isEmpty(distanceText)) {
                                sbAddress.append(distanceText);
                            }
                        }

                        if (TextUtils.isEmpty(distanceText)) {
                            if (!TextUtils.isEmpty(city)) {
                                sbAddress.append(city);
                            }
                        }

                        if (!TextUtils.isEmpty(sbAddress.toString())) {
                            tvLocation.setText(sbAddress.toString());
                            tvLocation.setVisibility(android.view.View.VISIBLE);
                        } else {
                            tvLocation.setText("");
                            tvLocation.setVisibility(android.view.View.GONE);
                        }

                        // Badges for one's own profile come from the account state: verification
                        // from isCertified(), and the plus badge when the account is a plus member
                        // and the privacy setting HIDE_ELITE is not 1. Neither block hides the
                        // verification badge; it is only ever switched on.
                        if (isMyProfile) {
                            if (isCertified()) {
                                ivCertification.setVisibility(android.view.View.VISIBLE);
                            }

                            if (AppGlobal.isUserLevelOne()) {
                                PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                                if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getHIDE_ELITE() == 1) {
                                    ivPlus.setVisibility(android.view.View.GONE);
                                } else {
                                    ivPlus.setVisibility(android.view.View.VISIBLE);
                                }
                            } else {
                                ivPlus.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            // For other users the plus badge follows AppGlobal.isStringOneArg on the
                            // user level, and verification requires the certification string to be
                            // exactly "1".
                            if (AppGlobal.isStringOneArg(flipTo)) {
                                ivPlus.setVisibility(android.view.View.VISIBLE);
                            } else {
                                ivPlus.setVisibility(android.view.View.GONE);
                            }

                            if (!AppGlobal.isEmptyOrNull(userIdentity) && userIdentity.equals("1")) {
                                ivCertification.setVisibility(android.view.View.VISIBLE);
                            }
                        }

                        // Only elite viewers see the online row, which shows the user's past-time
                        // text. Code 0 gives a solid green dot with colour font_color_02c, code 1
                        // gives a stroked dot with white text, and any other code hides the row.
                        // Viewers who are not elite see the unlock row instead.
                        if (AppGlobal.isUserLevelOne()) {
                            if (activeCode == 0) {
                                if (AppGlobal.isUserLevelOne()) {
                                    layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                    tvOnlineState.setText(likeTime);
                                    ivDot.setImageResource(DrawableIds.dot_green);
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                                } else {
                                    layoutOnlineState.setVisibility(android.view.View.GONE);
                                }
                            } else if (activeCode == 1) {
                                if (AppGlobal.isUserLevelOne()) {
                                    layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                    tvOnlineState.setText(likeTime);
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.white));
                                    ivDot.setImageResource(DrawableIds.dot_green_stroke);
                                } else {
                                    layoutOnlineState.setVisibility(android.view.View.GONE);
                                }
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                                tvOnlineState.setText("");
                            }
                        } else {
                            layoutUnlockActive.setVisibility(android.view.View.VISIBLE);
                            layoutOnlineState.setVisibility(android.view.View.GONE);
                        }

                        // Ends the photo-page bind so the details-page views in the same layout
                        // keep their previous state.
                        return;
                    }

                    Logger.log("[AA]loadBanner 3");

                    // Details-page branch: the avatar and its overlay header are hidden and the
                    // scrollable profile sheet is shown.
                    commonAvatarView.setVisibility(android.view.View.GONE);
                    mTopLayout.setVisibility(android.view.View.VISIBLE);
                    avatarTopLayout.setVisibility(android.view.View.GONE);
                    gradientView.setVisibility(android.view.View.GONE);

                    MyScrollView myScrollView = view.findViewById(ResourceIds.msv);
                    // A tap on the sheet's edge is debounced through uiHandler. After 150 ms the
                    // pager moves back one page unless the voice player set isAnimating in the
                    // meantime, and the flag is always cleared afterwards.
                    myScrollView.setOnMyScrollViewClickListener(new MyScrollView.OnEdgeTapListener() {
                        @Override
                        public void onEdgeTap() {
                            // Clearing every pending message first means that several taps within
                            // 150 ms cause only one page change.
                            uiHandler.removeCallbacksAndMessages(null);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.log("[VVV]mIsClickVoiceBtn2=" + isAnimating);

                                    if (!isAnimating) {
                                        previousBannerItem();
                                    }

                                    isAnimating = false;
                                }
                            }, 150L);
                        }
                    });

                    FontMediueTextView2 tvBio = view.findViewById(ResourceIds.tv_bio);
                    LinearLayout mLayoutOtherInfo = view.findViewById(ResourceIds.layout_other_info);
                    VoicePlayerView mVoicePlayerView = view.findViewById(ResourceIds.voice_player);
                    FontRegularTextView tvName = view.findViewById(ResourceIds.tv_name);
                    FontMediueTextView tvGender = view.findViewById(ResourceIds.tv_gender);
                    FontMediueTextView tvAge = view.findViewById(ResourceIds.tv_age);
                    FontRegularTextView2 tvGender2 = view.findViewById(ResourceIds.tv_gender_2);

                    ImageView ivClose = view.findViewById(ResourceIds.iv_close);
                    ImageView ivPlus = view.findViewById(ResourceIds.iv_plus);
                    ImageView ivCertification = view.findViewById(ResourceIds.iv_certification);
                    ImageView ivDot = view.findViewById(ResourceIds.iv_dot);

                    TextView tvOnlineState = view.findViewById(ResourceIds.tv_online_state);
                    View layoutOnlineState = view.findViewById(ResourceIds.layout_online_state);
                    android.view.View layoutUnlockActive = view.findViewById(ResourceIds.layout_show_active_status);
                    TextView tvUnlockActive = view.findViewById(ResourceIds.tv_get_active_status);

                    if (tvUnlockActive != null) {
                        tvUnlockActive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
                        tvUnlockActive.getPaint().setAntiAlias(true);//抗锯齿
                        //添加渐变色
                        GradientUtils2.setTextGradient(tvUnlockActive, ResourceUtils.getColor(ColorRes.text_gradient_start_color),
                                ResourceUtils.getColor(ColorRes.text_gradient_end_color));
                    }

                    FontRegularTextView2 tvLocation = view.findViewById(ResourceIds.tv_location);
                    LinearLayout mLayoutBioVoice = view.findViewById(ResourceIds.layout_bio_and_voice);
                    XFlowLayout mFlowLayoutKinks = view.findViewById(ResourceIds.flow_layout_kinks);
                    XFlowLayout mFlowLayoutBasics = view.findViewById(ResourceIds.flow_layout_basics);
                    RecyclerView mRecyclerViewQA = view.findViewById(ResourceIds.recycler_view_qa);
                    FontMediueTextView2 tvRelationTime = view.findViewById(ResourceIds.tv_relation_time);
                    FontMediueTextView tvMore = view.findViewById(ResourceIds.tv_report_and_block);
                    View viewLine1 = view.findViewById(ResourceIds.view_relation_time_divider_line);
                    View viewLine2 = view.findViewById(ResourceIds.view_divider_line_report_1);
                    View viewLine3 = view.findViewById(ResourceIds.view_divider_line_report_2);

                    // Captured on every details-page bind, so with several details pages alive the
                    // field points at the most recently bound one.
                    activeFrame = view.findViewById(ResourceIds.layout_footer);

                    LinearLayout layoutFooterBg = view.findViewById(ResourceIds.layout_footer_bg);
                    CustomDlgBgView2 footerBgView = view.findViewById(ResourceIds.footer_bg_view);
                    TextView tvFooterTitle = view.findViewById(ResourceIds.tv_footer_title);
                    TextView tvFooterInfo = view.findViewById(ResourceIds.tv_footer_info);

                    // The subscribe footer appears only for viewers who are not elite on someone
                    // else's profile. Its button opens payment with code 25.
                    if ((isMyProfile || AppGlobal.isUserLevelOne())) {
                        activeFrame.setVisibility(android.view.View.GONE);
                    } else {
                        FontBoldTextView footerSubscribeToEliteText = view.findViewById(ResourceIds.tv_footer_subscribe_to_elite);

                        activeFrame.setVisibility(android.view.View.VISIBLE);
                        footerSubscribeToEliteText.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                openPay(25);
                            }
                        });
                    }

                    Logger.log("[SSS]mRelationTimeTitle=" + relationTimeTitle);

                    // The relation-time line and its divider appear together, and only when the
                    // captured title is non-empty.
                    if (!TextUtils.isEmpty(relationTimeTitle)) {
                        tvRelationTime.setText(relationTimeTitle);
                        tvRelationTime.setVisibility(android.view.View.VISIBLE);
                        viewLine1.setVisibility(android.view.View.VISIBLE);
                    } else {
                        tvRelationTime.setVisibility(android.view.View.GONE);
                        viewLine1.setVisibility(android.view.View.GONE);
                    }

                    // The report entry and its dividers are hidden for one's own profile or a
                    // blocked one. Otherwise they keep whatever visibility the layout gives them.
                    if (isMyProfile || isBlock) {
                        tvMore.setVisibility(android.view.View.GONE);
                        viewLine2.setVisibility(android.view.View.GONE);
                        viewLine3.setVisibility(android.view.View.GONE);
                    }

                    tvMore.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            showMoreDialog();
                        }
                    });

                    ivClose.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            try {
                                if (draggableView != null) {
                                    if (!autoDoSuperFlip) {
                                        draggableView.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    layoutUnlockActive.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            openPay(10);
                        }
                    });

                    // The sheet's palette is switched per bind to match the theme. The footer
                    // background gets fixed colour integers with radius 94, one pair for dark mode
                    // and one for light mode.
                    if (AppGlobal.isDarkMode()) {
                        ivClose.setImageResource(DrawableIds.arrow_down_w);
                        ivPlus.setImageResource(DrawableIds.ic_plus_card);
                        ivCertification.setImageResource(DrawableIds.ic_verification_label_for_card);
                        tvAge.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvName.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvGender.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        tvLocation.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                        mLayoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
                        tvBio.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        viewLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        viewLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        viewLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
                        tvRelationTime.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                        tvMore.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                        footerBgView.setCircleRadioAndDefColor(94F, new int[]{-13562803, -13562803});
                        tvFooterTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        tvFooterInfo.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
                    } else {
                        ivClose.setImageResource(DrawableIds.arrow_down_b);
                        ivPlus.setImageResource(DrawableIds.ic_plus_card_b);
                        ivCertification.setImageResource(DrawableIds.ic_verification_label_for_card_b);
                        tvAge.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvName.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvGender.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        tvLocation.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        mLayoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
                        tvBio.setTextColor(ResourceUtils.getColor(ColorRes.black));
                        viewLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        viewLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        viewLine3.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
                        tvRelationTime.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                        tvMore.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                        footerBgView.setCircleRadioAndDefColor(94F, new int[]{-1246209, -1246209});
                        tvFooterTitle.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                        tvFooterInfo.setTextColor(ResourceUtils.getColor(ColorRes.color_41));
                    }

                    // Each bind creates a new Q&A adapter over an empty list. The list is filled
                    // further down, and notifyDataSetChanged makes the adapter pick up the new
                    // rows.
                    RecyclerView.Adapter mQaListAdapter;
                    final List<QABean> qaBeanList = new ArrayList<>();
                    mQaListAdapter = new QAListAdapter(bannerView.getContext(), qaBeanList);
                    mRecyclerViewQA.setAdapter(mQaListAdapter);

                    //QA
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(bannerView.getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };

                    // One adapter holds the basic-info labels and the other holds the kinks. Each
                    // feeds its own flow layout.
                    final LabelAdapter mLabelAdapter = new LabelAdapter();
                    final LabelAdapter mLabelAdapter2 = new LabelAdapter();

                    final List<ProfileItemLabelBean> profileItemLabelBeanList = new ArrayList<>();
                    final List<ProfileItemLabelBean> profileItemLabelBeanList2 = new ArrayList<>();

                    mRecyclerViewQA.setLayoutManager(mLayoutManager);
                    mRecyclerViewQA.setHasFixedSize(true);
                    mRecyclerViewQA.setNestedScrollingEnabled(false);
                    mRecyclerViewQA.addItemDecoration(new MyRecycleViewDivider(bannerView.getContext(), 1,
                            DensityUtils.dp2px(bannerView.getContext(), 40F), -1));

                    mFlowLayoutBasics.setAdapter(mLabelAdapter);
                    mFlowLayoutKinks.setAdapter(mLabelAdapter2);
                    tvName.setVisibility(android.view.View.GONE);
                    tvGender2.setVisibility(android.view.View.GONE);
                    tvGender.setVisibility(android.view.View.VISIBLE);
                    tvGender.setText(genderText);

                    // The same age rule as on the photo page: non-empty, fewer than four
                    // characters and not "0".
                    if (!TextUtils.isEmpty(age)) {
                        if (age.length() < 4 && !"0".equals(age)) {
                            if (!TextUtils.isEmpty(age)) {
                                tvAge.setText(age);
                                tvAge.setVisibility(android.view.View.VISIBLE);
                            } else {
                                tvAge.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            tvAge.setVisibility(android.view.View.GONE);
                        }
                    } else {
                        tvAge.setVisibility(android.view.View.GONE);
                    }

                    // The same distance-before-city rule as on the photo page: an empty formatted
                    // distance falls back to the city, and an empty result hides the label.
                    StringBuffer sbAddress = new StringBuffer();
                    String distanceText = "";

                    if (!TextUtils.isEmpty(distance)) {
                        distanceText = AppGlobal.formatDistance(distance);
                        if (!TextUtils.isEmpty(distanceText)) {
                            sbAddress.append(distanceText);
                        }
                    }

                    if (TextUtils.isEmpty(distanceText)) {
                        if (!TextUtils.isEmpty(city)) {
                            sbAddress.append(city);
                        }
                    }

                    if (TextUtils.isEmpty(sbAddress.toString())) {
                        tvLocation.setText("");
                        tvLocation.setVisibility(android.view.View.GONE);
                    } else {
                        tvLocation.setText(sbAddress.toString());
                        tvLocation.setVisibility(android.view.View.VISIBLE);
                    }

                    if (isMyProfile) {
                        if (isCertified()) {
                            ivCertification.setVisibility(android.view.View.VISIBLE);
                        }

                        if (AppGlobal.isUserLevelOne()) {
                            PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                            if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getHIDE_ELITE() == 1) {
                                ivPlus.setVisibility(android.view.View.GONE);
                            } else {
                                ivPlus.setVisibility(android.view.View.VISIBLE);
                            }
                        } else {
                            ivPlus.setVisibility(android.view.View.GONE);
                        }
                    } else {
                        if (AppGlobal.isStringOneArg(flipTo)) {
                            ivPlus.setVisibility(android.view.View.VISIBLE);
                        } else {
                            ivPlus.setVisibility(android.view.View.GONE);
                        }

                        if (!AppGlobal.isEmptyOrNull(userIdentity) && userIdentity.equals("1")) {
                            ivCertification.setVisibility(android.view.View.VISIBLE);
                        }
                    }

                    // Viewers who are not elite get the unlock row. Elite viewers get the online
                    // row, where code 1 picks text colour from the theme (alpha white in dark
                    // mode, black in light mode), unlike the photo page, which always uses white.
                    if (!AppGlobal.isUserLevelOne()) {
                        layoutUnlockActive.setVisibility(android.view.View.VISIBLE);
                        layoutOnlineState.setVisibility(android.view.View.GONE);
                    } else {
                        if (activeCode == 0) {
                            if (AppGlobal.isUserLevelOne()) {
                                layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                tvOnlineState.setText(likeTime);
                                ivDot.setImageResource(DrawableIds.dot_green);
                                tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                            }
                        } else if (activeCode == 1) {
                            if (AppGlobal.isUserLevelOne()) {
                                layoutOnlineState.setVisibility(android.view.View.VISIBLE);
                                tvOnlineState.setText(likeTime);

                                if (AppGlobal.isDarkMode()) {
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
                                } else {
                                    tvOnlineState.setTextColor(ResourceUtils.getColor(ColorRes.black));
                                }

                                ivDot.setImageResource(DrawableIds.dot_green_stroke);
                            } else {
                                layoutOnlineState.setVisibility(android.view.View.GONE);
                            }
                        } else {
                            layoutOnlineState.setVisibility(android.view.View.GONE);
                            tvOnlineState.setText("");
                        }
                    }

                    // The slogan is shown as the bio unless it is empty or equals the literal
                    // "LUCKY_NULL_STR", which is treated as no bio.
                    String bio = user.getSlogan();

                    if (mLayoutBioVoice != null) {
                        boolean hasData = false;

                        if (tvBio != null) {
                            if (!TextUtils.isEmpty(bio) && ! "LUCKY_NULL_STR".equals(bio)) {
                                tvBio.setText(bio);
                                tvBio.setVisibility(android.view.View.VISIBLE);
                                onEffectVisibilityChanged(true);
                                hasData = true;
                            } else {
                                tvBio.setVisibility(android.view.View.GONE);
                            }
                        }

                        if (TextUtils.isEmpty(voiceUrl)) {
                            isVoice = false;
                        }

                        // The bio-and-voice block stays visible if either part has content. For
                        // example, no bio but a voice URL keeps it shown for the player alone.
                        mLayoutBioVoice.setVisibility((isVoice || hasData) ? android.view.View.VISIBLE : android.view.View.GONE);
                    }

                    if (!TextUtils.isEmpty(voiceUrl)) {
                        mVoicePlayerView.setVisibility(android.view.View.VISIBLE);
                        // The player receives the URL and play length captured in the model. Only
                        // onPlay reacts, by raising isAnimating so the edge-tap handler does not
                        // also change the page.
                        mVoicePlayerView.setVoiceData(voiceUrl, voicePlayTime);
                        mVoicePlayerView.setVoicePlayerListener(new VoicePlayerView.VoicePlayerListener() {
                            @Override
                            public void onSave(final VoicePlayerView v) {
                            }

                            @Override
                            public void onDelete(final VoicePlayerView v) {
                            }

                            @Override
                            public void onPlay(final VoicePlayerView v) {
                                isAnimating = true;
                                Logger.log("[VVV]mIsClickVoiceBtn=" + isAnimating);
                            }

                            @Override
                            public void onWarning(final VoicePlayerView v) {
                            }
                        });
                    } else {
                        mVoicePlayerView.setVisibility(android.view.View.GONE);
                    }

                    // Raw profile fields. The choice fields hold values that are matched against
                    // configuration options below, while height, school (held in refId) and
                    // occupation are shown as text.
                    String height = user.getHeight();
                    String ethnicity = user.getEthnicity();
                    String someTypes = user.getBodyType();
                    String relationships = user.getRelationship();
                    String educationStatus = user.getEducation();
                    String religion = user.getReligion();
                    String refId = user.getSchool();
                    String work = user.getOccupation();
                    String drinking = user.getDrinking();
                    String smoking = user.getSmoking();
                    String cannabis = user.getDrugs();
                    String std1 = user.getStdStatus();
                    String std2 = user.getStdCheck();
                    String kinks = user.getKinks();

                    // Configurations supply both the option lists used to turn choice values into
                    // labels and the full question list used for one's own Q&A. When they are
                    // missing, only height, school and occupation can produce labels.
                    ConfigurationsBean configurations = AppGlobal.getConfigurationsBean();
                    ProfileItemLabelBean ethnicityItemLabelBean = null;
                    ProfileItemLabelBean otherSomeTypesItemLabelBean = null;
                    ProfileItemLabelBean otherRelationshipItemLabelBean = null;
                    ProfileItemLabelBean otherEducationStatusItemLabelBean = null;
                    ProfileItemLabelBean otherReligionItemLabelBean = null;
                    ProfileItemLabelBean otherDrinkingItemLabelBean = null;
                    ProfileItemLabelBean otherSmokingItemLabelBean = null;
                    ProfileItemLabelBean otherCannabisItemLabelBean = null;
                    ProfileItemLabelBean otherSTDStatusItemLabelBean = null;
                    ProfileItemLabelBean otherSTDCheckItemLabelBean = null;
                    // stays true while no basic label is shown
                    boolean isAgeEmpty = true;
                    ConfigurationsBean.UserBean userConfig = null;
                    List<QABean> qaList2 = null;
                    String heightText = null;

                    if (configurations != null) {
                        userConfig = configurations.getUser();
                        qaList2 = configurations.getQa();
                    }

                    ProfileItemLabelBean heightItemLabelBean = null;

                    // The height is parsed as a float and truncated, so "170.6" is formatted as
                    // 170; one's own profile uses formatHeightBySetting. Text that does not parse yields
                    // an empty string and no height label.
                    if (!TextUtils.isEmpty(height)) {
                        try {
                            float value = Float.parseFloat(height);

                            if (isMyProfile) {
                                heightText = MeasureUtils.formatHeightBySetting((int) value);
                            } else {
                                heightText = MeasureUtils.formatHeight((int) value);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            heightText = "";
                        }

                        if (!TextUtils.isEmpty(heightText)) {
                            if (AppGlobal.isDarkMode()) {
                                heightItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_height_dark, heightText);
                            } else {
                                heightItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_height, heightText);
                            }

                            isAgeEmpty = false;
                        } else {
                            isAgeEmpty = true;
                        }
                    }

                    ProfileItemLabelBean educationStatusItemLabelBean = null;

                    // School and occupation are shown verbatim, with theme-specific icons, and
                    // need no configuration lookup.
                    if (!TextUtils.isEmpty(refId)) {
                        if (AppGlobal.isDarkMode()) {
                            educationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_school_dark, refId);
                        } else {
                            educationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_school, refId);
                        }

                        isAgeEmpty = false;
                    }

                    ProfileItemLabelBean occupationItemLabelBean = null;

                    if (!TextUtils.isEmpty(work)) {
                        if (AppGlobal.isDarkMode()) {
                            occupationItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_occupation_dark, work);
                        } else {
                            occupationItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_occupation, work);
                        }

                        isAgeEmpty = false;
                    }

                    // Each choice field is skipped when it is empty or equals its own excluded
                    // code ("10", "9", "4" or "11", depending on the field). Otherwise it is
                    // looked up among the configured options; no match means no label and leaves
                    // isAgeEmpty unchanged.
                    if (userConfig != null) {
                        if (!TextUtils.isEmpty(ethnicity) && !ethnicity.equals("10")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getEthnicity(), ethnicity);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    ethnicityItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_ethnicity_dark, labelBean.getLabel());
                                } else {
                                    ethnicityItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_ethnicity, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(someTypes) && !someTypes.equals("9")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getSomatotype(), someTypes);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSomeTypesItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_body_type_dark, labelBean.getLabel());
                                } else {
                                    otherSomeTypesItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_body_type, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(relationships) && !relationships.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getRelationship(), relationships);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherRelationshipItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_relationship_dark, labelBean.getLabel());
                                } else {
                                    otherRelationshipItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_relationship, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(educationStatus) && !educationStatus.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getEducation(), educationStatus);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherEducationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_education_dark, labelBean.getLabel());
                                } else {
                                    otherEducationStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_education, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(religion) && !religion.equals("11")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getReligion(), religion);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherReligionItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_religion_dark, labelBean.getLabel());
                                } else {
                                    otherReligionItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_religion, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(drinking) && !drinking.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getDrinking(), drinking);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherDrinkingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drinking_dark, labelBean.getLabel());
                                } else {
                                    otherDrinkingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drinking, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(smoking) && !smoking.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getSmoking(), smoking);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSmokingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_smoking_dark, labelBean.getLabel());
                                } else {
                                    otherSmokingItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_smoking, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(cannabis) && !cannabis.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getDrugs(), cannabis);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherCannabisItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drugs_dark, labelBean.getLabel());
                                } else {
                                    otherCannabisItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_drugs, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(std1) && !std1.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getStd_status(), std1);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSTDStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_status_dark, labelBean.getLabel());
                                } else {
                                    otherSTDStatusItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_status, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }

                        if (!TextUtils.isEmpty(std2) && !std2.equals("4")) {
                            LabelBean labelBean = LabelBean.getLabelBeanByValue(userConfig.getStd_check(), std2);

                            if (labelBean != null) {
                                if (AppGlobal.isDarkMode()) {
                                    otherSTDCheckItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_check_dark, labelBean.getLabel());
                                } else {
                                    otherSTDCheckItemLabelBean = new ProfileItemLabelBean(DrawableIds.ic_profile_std_check, labelBean.getLabel());
                                }

                                isAgeEmpty = false;
                            }
                        }
                    }

                    // Labels are added in a fixed order: height, ethnicity, body type,
                    // relationship, education, religion, school, occupation, drinking, smoking,
                    // drugs, STD status, STD check. Absent ones are simply skipped.
                    profileItemLabelBeanList2.clear();

                    if (heightItemLabelBean != null) {
                        profileItemLabelBeanList2.add(heightItemLabelBean);
                    }

                    if (ethnicityItemLabelBean != null) {
                        profileItemLabelBeanList2.add(ethnicityItemLabelBean);
                    }

                    if (otherSomeTypesItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSomeTypesItemLabelBean);
                    }

                    if (otherRelationshipItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherRelationshipItemLabelBean);
                    }

                    if (otherEducationStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherEducationStatusItemLabelBean);
                    }

                    if (otherReligionItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherReligionItemLabelBean);
                    }

                    if (educationStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(educationStatusItemLabelBean);
                    }

                    if (occupationItemLabelBean != null) {
                        profileItemLabelBeanList2.add(occupationItemLabelBean);
                    }

                    if (otherDrinkingItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherDrinkingItemLabelBean);
                    }

                    if (otherSmokingItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSmokingItemLabelBean);
                    }

                    if (otherCannabisItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherCannabisItemLabelBean);
                    }

                    if (otherSTDStatusItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSTDStatusItemLabelBean);
                    }

                    if (otherSTDCheckItemLabelBean != null) {
                        profileItemLabelBeanList2.add(otherSTDCheckItemLabelBean);
                    }

                    mLabelAdapter.setLabels(profileItemLabelBeanList2);

                    // The basics flow layout is shown once any label was built and hidden
                    // otherwise, so an empty adapter is never displayed.
                    if (!isAgeEmpty) {
                        mFlowLayoutBasics.setVisibility(android.view.View.VISIBLE);
                    } else {
                        mFlowLayoutBasics.setVisibility(android.view.View.GONE);
                    }

                    if (profileItemLabelBeanList2.size() > 0) {
                        onEffectVisibilityChanged(true);
                    }

                    profileItemLabelBeanList.clear();

                    // Kinks are split into separate labels with icon -1. The kinks layout is made
                    // visible only when at least one label exists; otherwise it keeps its previous
                    // visibility.
                    List<String> listK = AppGlobal.parseStringList(kinks);

                    if (listK != null) {
                        int size = listK.size();
                        for (int i = 0; i < size; ++i) {
                            profileItemLabelBeanList.add(new ProfileItemLabelBean(-1, listK.get(i)));
                        }

                        mLabelAdapter2.setLabels(profileItemLabelBeanList);

                        if (profileItemLabelBeanList.size() > 0) {
                            mFlowLayoutKinks.setVisibility(android.view.View.VISIBLE);
                            onEffectVisibilityChanged(true);
                        }
                    }

                    // For one's own profile the questions come from the configuration and are
                    // paired with the account's stored answers. Other profiles use the user's own
                    // Q&A JSON directly.
                    if (isMyProfile) {
                        String myQuestionJson;
                        List<QABean> myQaList = null;

                        if (qaList2 == null) {
                            // Without configured questions the bind ends here, and the Q&A list
                            // keeps its previous visibility.
                            return;
                        }

                        myQuestionJson = user.getQa();

                        if (!TextUtils.isEmpty(myQuestionJson)) {
                            myQaList = QABean.createQAList(myQuestionJson);
                        }

                        int size2 = qaList2.size();

                        // keep only the configured questions the user has answered
                        if (myQaList != null) {
                            // Walks backwards so that remove(i) never shifts an entry not yet
                            // visited. For example, with questions [A, B, C] and answers A = "x"
                            // and C = "": at i = 2, C matches but has an empty answer and is
                            // removed; at i = 1, B has no match and is removed; at i = 0, A gets
                            // "x". The list ends as [A].
                            for (int i = size2 - 1; i >= 0; --i) {
                                boolean hasExist = false;
                                QABean qaBean = qaList2.get(i);

                                if (qaBean != null) {
                                    for (QABean myQaBeanTemp : myQaList) {
                                        if (myQaBeanTemp == null) {
                                            continue;
                                        }

                                        String question = qaBean.getId();

                                        if (!TextUtils.isEmpty(question) && question.equals(myQaBeanTemp.getId())) {
                                            String answered = myQaBeanTemp.getAnswer();

                                            if (!TextUtils.isEmpty(answered)) {
                                                qaBean.setAnswer(answered);
                                                hasExist = true;
                                            }
                                            // The search stops at the first answer whose id
                                            // matches, so a duplicate id later in the answers is
                                            // never consulted.
                                            break;
                                        }
                                    }
                                }

                                if (!hasExist) {
                                    qaList2.remove(i);
                                }
                            }
                        }

                        // The adapter's list is refilled from the filtered questions. If the
                        // stored answers were missing or did not parse, nothing was filtered and
                        // every configured question is copied.
                        qaBeanList.clear();
                        qaBeanList.addAll(qaList2);
                        mQaListAdapter.notifyDataSetChanged();

                        // The list is shown only when answers existed and at least one question
                        // survived the filter. Otherwise control falls through to the final GONE.
                        if (myQaList != null && qaList2.size() > 0) {
                            mRecyclerViewQA.setVisibility(android.view.View.VISIBLE);
                            return;
                        }
                    } else {
                        String othersQuestionJson = user.getQa();
                        List<QABean> list;

                        if (TextUtils.isEmpty(othersQuestionJson)) {
                            list = null;
                        } else {
                            list = QABean.createQAList(othersQuestionJson);
                        }

                        // An empty or unparsable Q&A string ends the bind without changing the
                        // list's visibility. A parsed but empty list falls through to GONE below.
                        if (list == null) {
                            return;
                        } else {
                            qaBeanList.clear();
                            qaBeanList.addAll(list);
                            mQaListAdapter.notifyDataSetChanged();

                            if (list.size() > 0) {
                                mRecyclerViewQA.setVisibility(android.view.View.VISIBLE);
                                onEffectVisibilityChanged(true);
                                return;
                            }
                        }
                    }

                    // Reached when no Q&A rows qualify, so the list is hidden.
                    mRecyclerViewQA.setVisibility(android.view.View.GONE);
                    return;
                } catch (Exception e) {
                    Logger.log("[AA]loadBanner EEEEE!!");
                    e.printStackTrace();
                }

            }
        });

        bannerView.setPageTransformer(Transformer.Default);
        // Up to five pages on each side of the current one stay alive. Their views stay bound, and
        // activeLayout and activeFrame keep pointing at attached views.
        bannerView.getViewPager().setOffscreenPageLimit(5);

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("onPageScrolled: pos=" + position + ",positionOffset=" + positionOffset + ",positionOffsetPixels=" + positionOffsetPixels);

                // The header and bottom bar are toggled while the user drags. At position
                // bannerCount - 2 the last photo page's header is shown and the bar hidden; at the
                // details page the bar is hidden; elsewhere the header is hidden and the bar
                // returns only if isBottomBarEnabled. Nothing happens until a last photo page has
                // been bound.
                if (activeLayout != null) {
                    if (position == (bannerCount - 2) && !isAnimating2) {
                        activeLayout.setVisibility(android.view.View.VISIBLE);
                        bottomLayout.setVisibility(android.view.View.GONE);
                    } else {
                        activeLayout.setVisibility(android.view.View.GONE);

                        if (position == (bannerCount - 1) && !isAnimating2) {
                            bottomLayout.setVisibility(android.view.View.GONE);
                        } else {
                            if (isBottomBarEnabled) {
                                bottomLayout.setVisibility(android.view.View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(final int pos) {
                Logger.log("onPageSelected: pos=" + pos);
                currentPage = pos;

                // Blocking follows the keyboard state only on the details page or during a partial
                // build; any other page clears it.
                if (((bannerCount - 1) == pos) || isAnimating2) {
                    isBlocked = isKeyboardOpen;
                } else {
                    isBlocked = false;
                }

                // In light mode the details page switches the action icons, the chat backgrounds
                // and the label colours to their "_2" variants, and every other page restores the
                // normal set. Dark mode keeps whatever is already set.
                if (!AppGlobal.isDarkMode()) {
                    if (pos == (bannerCount - 1) && !isAnimating2) {
                        indicator.applyColors(true);
                        backIcon3.setImageResource(DrawableIds.ic_profile_btn_close_2);
                        likeIcon.setImageResource(DrawableIds.ic_profile_btn_like_2);
                        profileOpChatImage.setImageResource(DrawableIds.ic_profile_op_chat_2);
                        chatImage.setImageResource(DrawableIds.ic_profile_op_chat_2);
                        opChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat_2);
                        opLimitedChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat_2);
                        opChatText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        opLimitedChatText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                        likeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn_2));
                        unlikeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn_2));
                        likeEffectHeart1.setImageResource(DrawableIds.ic_effect_like_heart_2);
                        likeEffectHeart2.setImageResource(DrawableIds.ic_effect_like_heart_2);
                        likeEffectHeart3.setImageResource(DrawableIds.ic_effect_like_heart_2);
                    } else {
                        indicator.applyColors(false);
                        backIcon3.setImageResource(DrawableIds.ic_profile_btn_close);
                        likeIcon.setImageResource(DrawableIds.ic_profile_btn_like);
                        likeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn));
                        unlikeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn));
                        profileOpChatImage.setImageResource(DrawableIds.ic_profile_op_chat);
                        chatImage.setImageResource(DrawableIds.ic_profile_op_chat);
                        opChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat);
                        opLimitedChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat);
                        opChatText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                        opLimitedChatText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
                        likeEffectHeart1.setImageResource(DrawableIds.ic_effect_like_heart);
                        likeEffectHeart2.setImageResource(DrawableIds.ic_effect_like_heart);
                        likeEffectHeart3.setImageResource(DrawableIds.ic_effect_like_heart);
                    }
                }

                if (pos == (bannerCount - 1) && !isAnimating2) {
                    topCoverView.setVisibility(android.view.View.VISIBLE);
                } else {
                    topCoverView.setVisibility(android.view.View.GONE);
                }

                topCoverView.setVisibility(android.view.View.GONE);

                // On selection the bottom bar is shown on every page except the last photo page.
                // Here isBottomBarEnabled is not consulted.
                if (activeLayout != null) {
                    if (pos == (bannerCount - 2) && !isAnimating2) {
                        activeLayout.setVisibility(android.view.View.VISIBLE);
                        bottomLayout.setVisibility(android.view.View.GONE);
                    } else {
                        bottomLayout.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });

        // The indicator appears only for two or more pages. Each segment width is the screen width
        // minus 60dp and the gaps, divided evenly. For example, at 3 px per dp on a 1080 px screen
        // with 4 pages: (1080 - 180 - 3 × 12) / 4 = 216 px.
        int size = avatarInfoBeanList.size();

        if (size > 1) {
            int padding = DensityUtils.dp2px(context, 4F);
            indicator.setVisibility(android.view.View.VISIBLE);
            int width = (DensityUtils.getScreenInfo((Activity) context).getWidth()
                    - DensityUtils.dp2px(context, 60F) - (size - 1) * padding) / size;
            int height = DensityUtils.dp2px(this, 4F);
            // Both indicators are attached to the same ViewPager with identical segment sizes, so
            // they track the same page.
            indicator.setUpWidthViewPager(bannerView.getViewPager(), width, height);
            guideIndicator.setUpWidthViewPager(bannerView.getViewPager(), width, height);
        } else {
            indicator.setVisibility(android.view.View.GONE);
        }
    }


    /**
     * When chat copying is forbidden, calls setNoMenu(true) on both inputs and adds matching
     * watchers that strip any single change longer than 30 characters, such as a paste. Example:
     * pasting 40 characters at index 5 gives start 5 and count 40, so afterTextChanged deletes 5
     * to 45 and the text is as it was before the paste; typing one character gives count 1 and
     * nothing is removed.
     */
    private void setupTextWatchers() {
        if (AppGlobal.isChatForbidCopy()) {
            isFilterActive = LocaleInfo.isRtl();
            superFlipChatEditText.setNoMenu(true);
            chatEditText.setNoMenu(true);
            superFlipChatEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Reset before every change, so a count left from an earlier edit, or from the
                    // other input, cannot trigger a delete.
                    lastChangeLength = 0;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The flag is checked again on each change, so the watchers stop recording if
                    // it is turned off after they were added.
                    if (s != null && s.length() > 0 && AppGlobal.isChatForbidCopy()) {
                        if (isFilterActive) {
                            selectionStart = start;
                            selectionEnd = start + count;
                            lastChangeLength = count; // 记录变化范围
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // 在文本变化后删除指定范围的字符
                        if (lastChangeLength > 30) {
                            // The delete re-enters this watcher: beforeTextChanged zeroes the
                            // length and the removal reports count 0, so the delete is not
                            // repeated.
                            s.delete(selectionStart, selectionEnd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same logic for the chat box input; it shares the selection fields with the watcher
            // above.
            chatEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    lastChangeLength = 0;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && s.length() > 0 && AppGlobal.isChatForbidCopy()) {
                        if (isFilterActive) {
                            selectionStart = start;
                            selectionEnd = start + count;
                            lastChangeLength = count; // 记录变化范围
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // 在文本变化后删除指定范围的字符
                        if (lastChangeLength > 30) {
                            s.delete(selectionStart, selectionEnd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Cross-fades the chat area in as progress rises. msgTempleScrollView and chatBoxLayout take
     * alpha progress, while the chat button or the unmatched tip takes 1 - progress, clamped to
     * 0..1. Example: progress 0.3 gives the chat box alpha 0.3 and the button 0.7; progress 1.4
     * would clamp the button to 0. Nothing changes unless isCircleShown is true.
     */
    private void applyFadeProgress(float progress) {
        if (isCircleShown) {
            if (msgTempleScrollView != null) {
                msgTempleScrollView.setVisibility(View.VISIBLE);
                msgTempleScrollView.setAlpha(progress);
            }

            if (chatBoxLayout != null) {
                chatBoxLayout.setVisibility(View.VISIBLE);
                chatBoxLayout.setAlpha(progress);
            }
            if (opChatLayout != null) {
                float toggleAlpha = 1.0f - progress;
                if (toggleAlpha > 1.0f) {
                    toggleAlpha = 1.0f;
                } else if (toggleAlpha < 0.0f) {
                    toggleAlpha = 0.0f;
                }
                // In compact mode the tip takes the chat button's place; its alpha of 1.0 is
                // replaced at once by the toggle value.
                if (isCompactMode) {
                    unmatchedTipLayout.setVisibility(View.VISIBLE);
                    opChatLayout.setVisibility(View.GONE);
                    unmatchedTipLayout.setAlpha(1.0f);
                    unmatchedTipLayout.setAlpha(toggleAlpha);
                } else {
                    unmatchedTipLayout.setVisibility(View.GONE);
                    opChatLayout.setVisibility(View.VISIBLE);
                    opChatLayout.setAlpha(toggleAlpha);
                }
            }
            // These containers are hidden outright rather than faded, and stay hidden at every
            // progress value.
            if (backIcon3 != null) {
                unlikeLayout.setVisibility(View.GONE);
            }
            if (likeIcon != null) {
                likeLayout.setVisibility(View.GONE);
                likeAllLayout.setVisibility(View.GONE);
            }
            if (opSuperFlipLayout != null) {
                opSuperFlipLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Toggles the like icon, backIcon3, the second bottom bar and the chat button together; on the
     * user's own profile or a blocked one the early return leaves them as they are.
     */
    private void setActionsEnabled(boolean enabled) {
        if (isMyProfile || isBlock) {
            return;
        }
        likeIcon.setEnabled(enabled);
        backIcon3.setEnabled(enabled);
        opSuperFlipLayout.setEnabled(enabled);
        opChatLayout.setEnabled(enabled);
    }


    /**
     * Uses the same guard as setActionsEnabled: showUser already hides opLayout on own and
     * blocked profiles, and this method leaves it hidden there.
     */
    private void setBottomBarVisible(boolean visible) {
        if (isMyProfile || isBlock) {
            return;
        }
        opLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private void resetAudioState() {

    }


    /**
     * Turns the avatar and voice strings into MediaBean lists, sets audioUrl (and, for the own
     * profile, audioLength) and passes the avatars to setupAvatarBanner. A null bean does nothing.
     * For other users the media come from the bean; the own profile reads AppGlobal's cached voice
     * and playable avatar list instead.
     */
    private void bindUserMedia(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        String avatarList = userBean.getAvatarList();
        String voiceUrl = userBean.getVoiceUrl();
        String defColor = userBean.getDefColor();
        List<MediaBean> listFromCache = MediaBean.createMediaList(avatarList);
        List<MediaBean> voiceList = MediaBean.createMediaList(voiceUrl);
        MediaBean voiceBean = null;
        // Only the first voice entry is used; an empty or null list leaves voiceBean null, and the
        // audio is cleared below.
        if (voiceList != null && voiceList.size() > 0) {
            voiceBean = voiceList.get(0);
        }
        //如果不是我的资料
        if (!isMyProfile) {
            // Moves avatarUrl to the front of the list. Example: urls [a, b, c] with avatarUrl c;
            // index 0 holds a, so the loop reaches index 2, removes it and inserts a new bean with
            // url c and position 1, giving [c, a, b]. If the first url already equals avatarUrl
            // the loop stops with no change, and if no url matches the order is kept.
            if (listFromCache != null && !TextUtils.isEmpty(avatarUrl)) {
                for (int i = 0; i < listFromCache.size(); i++) {
                    MediaBean mediaBean = listFromCache.get(i);
                    if (mediaBean != null) {
                        String url = mediaBean.getUrl();
                        if (i == 0 && !TextUtils.isEmpty(url)) {
                            if (url.equals(avatarUrl)) {
                                break;
                            }
                        } else {
                            if (avatarUrl.equals(url)) {
                                listFromCache.remove(i);
                                MediaBean add = new MediaBean();
                                add.setUrl(avatarUrl);
                                // The inserted bean carries only the url and position, not the
                                // other fields of the removed one.
                                add.setPosition(1);
                                listFromCache.add(0, add);
                                break;
                            }
                        }
                    }
                }
            }
            if (voiceBean != null) {
                audioUrl = AppGlobal.fixAvatarHost(voiceBean.getBestUrl()); //当前音频
            } else {
                audioUrl = null; //清除当前音频
            }
            resetAudioState();
            MediaBean.getMediaListJsonStr(listFromCache);
            // The third argument is true only when matchStatus is 11.
            setupAvatarBanner(listFromCache, userBean, (matchStatus == 11) ? true : false);
        } else {
            //如果是我的资料
            if (TextUtils.isEmpty(AppGlobal.getDefColor())) {
                // Gives the own profile a random avatar background, once, when no default color is
                // stored.
                AppGlobal.setDefColor(AppGlobal.getRandomAvatarBg());
            }
            MediaBean firstVoice = AppGlobal.getFirstVoice();
            // A first voice whose local status is 11 is skipped in favour of the locally cached
            // voice; with neither, audio is cleared and the length set to 0.
            if (firstVoice != null && firstVoice.getLocalStatus() != 11) {
                audioUrl = AppGlobal.fixAvatarHost(firstVoice.getBestUrl()); //当前音频
                audioLength = firstVoice.getLength();
            } else {
                MediaBean userVoiceLocalCache = AppGlobal.getUserVoiceLocalCache();
                if (userVoiceLocalCache != null) {
                    audioUrl = AppGlobal.fixAvatarHost(userVoiceLocalCache.getBestUrl()); //当前音频
                    audioLength = userVoiceLocalCache.getLength();
                } else {
                    audioUrl = null;
                    audioLength = 0;
                }
            }
            resetAudioState();
            setupAvatarBanner(AppGlobal.getPlayableAvatarList(), userBean, (matchStatus == 11) ? true : false);
        }
    }


    /**
     * Applies a loaded user to the screen. Returns early when the screen is not disabled and
     * either isActive is false or the bean is null. With isDisabled set it goes on even for a null
     * bean and applies only the layout rules at the end. index is passed to bindUserInfo; reset is
     * not read here.
     */
    private void showUser(UserBean userBean, int index, boolean fromChatList, boolean reset) {
        if (!isDisabled && (!isActive || userBean == null)) {
            return;
        }
        if (userBean != null) {
            String genderLabel = AppGlobal.getGenderLabel(userBean.getGenders());
            Logger.log("smoothScrollTo isRemote=" + fromChatList + ",user=" + userBean.toString());
            hideAge = fromChatList;
            // An empty gender label on a normal screen stops here with the bottom bar flagged off,
            // so no info, media or visibility changes are applied.
            if (TextUtils.isEmpty(genderLabel) && !isDisabled) {
                isBottomBarEnabled = false;
                return;
            } else {
                isBottomBarEnabled = true;
                updateUserInfo(userBean, index);
            }
            // From the chat list, the scroll view leaves full screen and match controls are
            // refreshed, except on the own profile or a blocked one; a blocked profile shows
            // unblockText in place of the bottom bar.
            if (fromChatList) {
                scrollView.setFullScreen(false);
                if (!isMyProfile && !isBlock) {
                    refreshMatchState(false);
                } else if (isBlock) {
                    opLayout.setVisibility(View.GONE);
                    unblockText.setVisibility(View.VISIBLE);
                }
                // Media are rebound only when a previous bean is stored, so the first call on this
                // path binds info without media and just records the bean.
                if (this.userBean != null) {
                    String avatarList = userBean.getAvatarList();
                    String avatarList1 = this.userBean.getAvatarList();
                    bindUserMedia(userBean);
                }
                this.userBean = userBean;
                resetAudioState();
            } else {
                bindUserMedia(userBean);
            }
        }

        // Layout for the non-chat path: the own profile hides the bottom bar and shows saveText
        // when closeButtonIcon is set, or editProfileText when isDisabled is set; a blocked profile shows
        // unblockText in place of the bar.
        if (!fromChatList) {
            if (isMyProfile) {
                scrollView.setFullScreen(false);
                opLayout.setVisibility(View.GONE);
                if (closeButtonIcon) {
                    saveText.setVisibility(View.VISIBLE);
                } else if (isDisabled) {
                    editProfileText.setVisibility(View.VISIBLE);
                }
            } else if (isBlock) {
                opLayout.setVisibility(View.GONE);
                unblockText.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Creates the block/report dialog on first use and reuses it afterwards; the theme is applied
     * before every show, so a changed theme mode is picked up. Blocking reloads the profile,
     * reporting opens ReportStep1Activity with im_name and type 1, and cancel does nothing.
     */
    private void showMoreDialog() {
        if (matchPresenter == null) {
            matchPresenter = new BlockReportDialog(this, new BlockReportDialog.BlockReportListener() {
                @Override
                public void onBlock() {
                    closeAndRefreshRelation();
                }

                @Override
                public void onReport() {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", imName);
                    bundle.putInt("type", 1);
                    openActivityWithBundle(ReportStep1Activity.class, bundle);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        matchPresenter.applyTheme(AppGlobal.getThemeModeResolved());
        matchPresenter.show();
    }


    /**
     * Plays one step of a reaction overlay for type 0, 1 or 2, picking the gradient background and
     * the action layer. With byAuto true it fades in: the background goes 0 to 1 over 2000 ms (500
     * ms for type 2), and types 0 and 1 also get a flying, growing icon and an expanding circle.
     * With byAuto false it fades out: 1 to 0 over 1000 ms after a 2000 ms delay (100 ms with no
     * delay for type 2), then hides every layer.
     */
    private void playReactionAnimation(int type, boolean byAuto) {
        int alphaCount;
        int initialDelay;
        float alphaStart;
        float alphaEnd;
        if (byAuto) {
            effectType = type;
            alphaStart = 0;
            alphaEnd = 1.0F;
            alphaCount = (int) (1000 * 2f);
            if (type == 2)
                alphaCount = (int) (250 * 2f);
            initialDelay = 0;
        } else {
            effectType = -1;
            alphaStart = 1.0F;
            alphaEnd = 0;
            alphaCount = (int) (500 * 2f);
            initialDelay = (int) (1000 * 2f);
            if (type == 2) {
                alphaCount = 100;
                initialDelay = 0;
            }
        }
        // Returns before touching any view when scrollView is not bound; effectType has already
        // been updated by then.
        if (scrollView == null) {
            return;
        }
        scrollToTop();
        scrollView.setFullScreen(true);
        isAnimating3 = true;
        ObjectAnimator alphaAnim = null;
        switch (type) {
            case 0:    // 不喜欢
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_red);
                // For types 0 and 1 the action layer is animated only on the fade-in; on the
                // fade-out the end listener hides it instead.
                alphaAnim = byAuto ? ObjectAnimator.ofFloat(opResultPassedLayout, "alpha", alphaStart, alphaEnd) : null;
                break;
            case 1:    //喜欢
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_green);
                alphaAnim = byAuto ? ObjectAnimator.ofFloat(opResultLikedLayout, "alpha", alphaStart, alphaEnd) : null;
                break;
            case 2:
                alphaAnim = ObjectAnimator.ofFloat(opResultSuperFlippedLayout, "alpha", alphaStart, alphaEnd);
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                opResultSuperFlippedLayout.setVisibility(View.VISIBLE);
                opResult2Layout.setVisibility(View.VISIBLE);
                break;
        }
        if (byAuto) {
            gradientCoverView.setAlpha(0);
        } else {
            gradientCoverView.setAlpha(1.0f);
        }
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(gradientCoverView, "alpha", alphaStart, alphaEnd);
        bgAnim.setInterpolator(new LinearInterpolator());
        bgAnim.setDuration(alphaCount);
        if (initialDelay > 0) {
            bgAnim.setStartDelay(initialDelay);
        }
        if (alphaAnim != null) {
            alphaAnim.setInterpolator(new LinearInterpolator());
            // The layer runs at half the background duration for type 2 and at double it
            // otherwise. Example: byAuto with type 0 gives a 2000 ms background and a 4000 ms
            // layer; byAuto with type 2 gives 500 ms and 250 ms.
            if (type == 2) {
                alphaAnim.setDuration(alphaCount / 2);
            } else {
                alphaAnim.setDuration(alphaCount * 2);
            }
        }
        gradientCoverView.setVisibility(View.VISIBLE);
        // Called before activeAnimator is replaced with the new set.
        cancelEAnimator();
        activeAnimator = new AnimatorSet();
        activeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Only the fade-out clears the overlay and returns the scroll view from full
                    // screen; after a fade-in the overlay stays up until a fade-out call.
                    if (!byAuto) {
                        gradientCoverView.setVisibility(View.GONE);
                        opResultPassedLayout.setVisibility(View.GONE);
                        opResultLikedLayout.setVisibility(View.GONE);
                        opResultSuperFlippedLayout.setVisibility(View.GONE);
                        opResult2Layout.setVisibility(View.GONE);
                        scrollView.setFullScreen(false);
                        opResultLayout.setVisibility(View.GONE);
                        effectView2.setVisibility(View.GONE);
                        opResult2Image.setVisibility(View.GONE);
                    }
                    isAnimating3 = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // On a fade-in for types 0 and 1 the background starts from alpha 0 and waits 2500 ms,
        // which is longer than the icon flight (1000 ms) plus the scale-down (1000 ms) below.
        if (byAuto && type != 2) {
            bgAnim.setStartDelay(2500);
            gradientCoverView.setAlpha(0);
        }
        if (alphaAnim != null) {
            activeAnimator.playTogether(bgAnim, alphaAnim);
        } else {
            activeAnimator.playTogether(bgAnim);
        }
        activeAnimator.start();
        // Type 2 and every fade-out stop here; only fade-ins for types 0 and 1 run the icon and
        // circle effect.
        if (type == 2) {
            return;
        }
        if (!byAuto) {
            return;
        }
        opResultLayout.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        int passColor = 0xFFDAFFF8;
        // The screen position of backIcon3 (type 0) or the like icon (type 1) is read once and
        // cached in passLocation or likeLocation for later calls; type 0 also gives the circle its
        // own color.
        if (type == 0) {
            if (passLocation != null) {
                location = passLocation;
            } else {
                backIcon3.getLocationOnScreen(location);
                passLocation = new int[2];
                passLocation[0] = location[0];
                passLocation[1] = location[1];
            }
            opResult2Image.setImageResource(DrawableIds.ic_profile_pass_large);
            passColor = 0xFFFFBDD4;
        } else if (type == 1) {
            if (likeLocation != null) {
                location = likeLocation;
            } else {
                likeIcon.getLocationOnScreen(location);
                likeLocation = new int[2];
                likeLocation[0] = location[0];
                likeLocation[1] = location[1];
            }
            likeIcon.getLocationOnScreen(location);
            opResult2Image.setImageResource(DrawableIds.ic_profile_like_large);
        }
        // Places the icon so its centre sits at the circle start: x = location x + circle radius -
        // half of 20 dp, and y likewise. Example: radius 30 px, 20 dp = 60 px and location (100,
        // 900) give x = 100 + 30 - 30 = 100 and y = 900, so the icon starts at (100, 900).
        float ratio = (float) expandingCircleView.getViewRadius();
        float res = DensityUtils.dp2px(AppApplication.getInstance(), 20.0F);
        float startX = location[0] + ratio;
        float exRes = res / 2;
        float startX2 = startX - exRes;
        float startY = (float) location[1] + ratio - exRes;
        opResult2Image.setX(startX2);
        opResult2Image.setY(startY);
        opResult2Image.setVisibility(View.VISIBLE);
        // A pivot at half the icon size makes the 1 to 5 scale grow around the icon's centre.
        opResult2Image.setPivotX(exRes);
        opResult2Image.setPivotY(exRes);
        expandingCircleView.setVisibility(View.VISIBLE);
        expandingCircleView.setStartPost(location, -1, passColor);
        expandingCircleView.show();
        DensityUtils.ScreenInfo info = DensityUtils.getScreenInfo(this);
        int w = info.getWidth();
        int h = info.getHeight() - DensityUtils.getStatusBarHeight(this);
        // Over 1000 ms the icon moves so its centre reaches the screen centre, using the height
        // minus the status bar, and scales from 1 to 5.
        ObjectAnimator trX = ObjectAnimator.ofFloat(opResult2Image, "translationX", startX2, (w / 2f) - exRes);
        ObjectAnimator trY = ObjectAnimator.ofFloat(opResult2Image, "translationY", startY, (h / 2f) - exRes);
        ObjectAnimator scX = ObjectAnimator.ofFloat(opResult2Image, "scaleX", 1.0f, 5);
        ObjectAnimator scY = ObjectAnimator.ofFloat(opResult2Image, "scaleY", 1.0f, 5);
        AnimatorSet scAnim = new AnimatorSet();
        scAnim.playTogether(trX, trY, scX, scY);
        scAnim.setDuration(1000L);
        scAnim.start();
        scAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the flight, effectView2 shrinks from scale 22 to 1 over 1000 ms while the
                // icon shrinks from 5 to 1 in step with it.
                float range = 21;
                float startVal = 22;
                effectView2.setVisibility(View.VISIBLE);
                effectView2.setScaleX(startVal);
                effectView2.setScaleY(startVal);
                effectView2.setEffectType(type);
                effectView2.setScaleX(1.0f);
                effectView2.setScaleY(1.0f);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(startVal, 1);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            if (effectView2 == null || opResult2Image == null) {
                                return;
                            }
                            // 获取当前动画值
                            float currentValue = (float) animation.getAnimatedValue();
                            // dValue maps the animated value from 22..1 onto 0..1, and cValue maps
                            // that onto 5..1. Example: a current value of 11.5 gives dValue (22 -
                            // 11.5) / 21 = 0.5 and an icon scale of (1 - 0.5) * 4 + 1 = 3.
                            float dValue = (startVal - currentValue) / range;
                            // 设置属性变化
                            effectView2.setScaleX(currentValue);
                            effectView2.setScaleY(currentValue);
                            Logger.log("[ASS]", "currentValue=" + currentValue + ",dValue=" + dValue);
                            float cValue = (1 - dValue) * (5 - 1) + 1;
                            Logger.log("[ASS]", "scale=" + cValue + ",dValue=" + dValue);
                            opResult2Image.setScaleX(cValue);
                            opResult2Image.setScaleY(cValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }



    /**
     * Shows a fixed two-second flash for reaction type 0, 1 or 2. The chosen action layer and the
     * extra layer become visible, the gradient background is set and shown at its current alpha,
     * and the layer's alpha runs through the keyframes 0, 1, 1, 1, 1, 0. Played linearly over 2000
     * ms, these form five 400 ms segments: the layer fades in during 0 to 400 ms, holds until 1600
     * ms and is faded out by 2000 ms.
     */
    private void playReactionFade(int selectedActionType) {
        scrollToTop();
        scrollView.setFullScreen(true);
        isAnimating3 = true;
        ObjectAnimator alphaAnim = null;

        switch (selectedActionType) {
            case 0:    // 不喜欢
                alphaAnim = ObjectAnimator.ofFloat(opResultPassedLayout, "alpha", 0, 1f, 1, 1f, 1f, 0);
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_red);
                opResultPassedLayout.setVisibility(View.VISIBLE);
                opResult2Layout.setVisibility(View.VISIBLE);
                break;
            case 1:    //喜欢
                alphaAnim = ObjectAnimator.ofFloat(opResultLikedLayout, "alpha", 0, 1f, 1, 1f, 1f, 0);
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_green);
                opResultLikedLayout.setVisibility(View.VISIBLE);
                opResult2Layout.setVisibility(View.VISIBLE);
                break;
            case 2:
                alphaAnim = ObjectAnimator.ofFloat(opResultSuperFlippedLayout, "alpha", 0, 1f, 1, 1f, 1f, 0);
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                opResultSuperFlippedLayout.setVisibility(View.VISIBLE);
                opResult2Layout.setVisibility(View.VISIBLE);
                break;
        }
        if (alphaAnim != null) {
            alphaAnim.setInterpolator(new LinearInterpolator());
            // 设置动画总时长
            alphaAnim.setDuration(2000);
            gradientCoverView.setVisibility(View.VISIBLE);
            // Called before activeAnimator is replaced, as in playReactionAnimation; the end
            // listener then hides all layers and clears isAnimating3.
            cancelEAnimator();
            activeAnimator = new AnimatorSet();
            activeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        gradientCoverView.setVisibility(View.GONE);
                        opResultPassedLayout.setVisibility(View.GONE);
                        opResultLikedLayout.setVisibility(View.GONE);
                        opResultSuperFlippedLayout.setVisibility(View.GONE);
                        opResult2Layout.setVisibility(View.GONE);
                        isAnimating3 = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            activeAnimator.playTogether(alphaAnim);
            activeAnimator.start();
        }
    }


    /**
     * Shows (canShowEffect true) or hides the effect overlay and returns the delay applied before
     * the hide fade starts. Example: an effect shown at t=1000 ms and hidden at t=1200 ms gives
     * 500 - 200 = 300 ms of delay; hidden at t=1700 ms the result is negative and becomes 0. When
     * scrollView is null, only the bookkeeping fields change and the computed delay is still
     * returned.
     */
    private long playEffectAnimation(int effectType, final boolean canShowEffect) {
        long startDelay = 0;

        // 特效动画
        float animEndAlpha;
        float animStartAlpha;
        if (canShowEffect) {
            animStartAlpha = 0f;
            animEndAlpha = 1f;
            // Only a show updates the timestamp, so repeated hides all measure from the same
            // fade-in.
            lastClickTime = System.currentTimeMillis();
        } else {
            Logger.log(ANIMATION_LOGGER_TAG, "mLastEffectTime=" + lastClickTime);
            animStartAlpha = 1;
            animEndAlpha = 0;
            // Keeps the effect on screen for at least CLICK_VALID_INTERVAL ms after it appeared;
            // the clamp below covers effects that have already been visible longer.
            startDelay = CLICK_VALID_INTERVAL - (System.currentTimeMillis() - lastClickTime);
            if (startDelay <= 0) {
                startDelay = 0;
            }
        }

        if (!canShowEffect) {
            this.effectType = -1;
        } else {
            this.effectType = effectType;
        }

        // The fields above are updated before this check, so effectType and lastClickTime change
        // even when no view is touched.
        if (scrollView == null) {
            return startDelay;
        }

        // Scrolls to the top and switches to full screen so the overlay covers the card from its
        // top.
        scrollToTop();

        scrollView.setFullScreen(true);
        isAnimating3 = true;

        // The switch uses the parameter, not the field, so a hide still recolours by the passed
        // type. Relation-up changes only the background and leaves the label from the previous
        // effect, and other values leave all views as they were.
        switch (effectType) {
            case EFFECT_TYPE_PASS:
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_red);
                effectText.setText(ResourceUtils.getString(StringIds.passed));
                effectText.setTextColor(0xFFFF4155);
                effectText.setGradientColors(new int[]{Color.WHITE, 0xFFFF4155});
                break;
            case EFFECT_TYPE_LIKE:
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_green);
                effectText.setText(ResourceUtils.getString(StringIds.liked));
                effectText.setTextColor(0xFF58CEB7);
                effectText.setGradientColors(new int[]{Color.WHITE, 0xFF58CEB7});
                break;
            case EFFECT_TYPE_RELATION_UP:
                gradientCoverView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                break;
        }

        // Sets the start alpha right away because a delayed animator only begins writing values
        // once its delay has passed; without this, the old alpha would show during the delay.
        if (canShowEffect) {
            gradientCoverView.setAlpha(0);
        } else {
            gradientCoverView.setAlpha(1);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(gradientCoverView, "alpha", new float[]{animStartAlpha, animEndAlpha});
        animator.setDuration(EFFECT_DURATION);
        if (startDelay > 0) {
            Logger.log(ANIMATION_LOGGER_TAG, "delay=" + startDelay);
            animator.setStartDelay(startDelay);
        }
        gradientCoverView.setVisibility(View.VISIBLE);

        // The previous set is cancelled before the field is overwritten, so only the newest effect
        // set is tracked.
        cancelEAnimator();
        activeAnimator = new AnimatorSet();
        activeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // Also runs when the set is cancelled. A hide collapses every action layer, the effect
            // views, the heart hint frame and the mask, and leaves full screen; a show only clears
            // isAnimating3.
            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    if (!canShowEffect) {
                        gradientCoverView.setVisibility(View.GONE);
                        opResultPassedLayout.setVisibility(View.GONE);
                        opResultLikedLayout.setVisibility(View.GONE);
                        opResultSuperFlippedLayout.setVisibility(View.GONE);
                        opResult2Layout.setVisibility(View.GONE);
                        scrollView.setFullScreen(false);
                        opResultLayout.setVisibility(View.GONE);
                        effectView2.setVisibility(View.GONE);
                        opResult2Image.setVisibility(View.GONE);
                        likeEffectLayout.setVisibility(View.GONE);
                        coverAllView.setVisibility(View.GONE);
                    }
                    isAnimating3 = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        activeAnimator.playTogether(animator);
        activeAnimator.start();

        // The label and mask fades run alongside the background animator and ignore the computed
        // start delay.
        if (canShowEffect) { // 显示特效
            effectTextLayout.fadeIn(200L);
            fadeMaskView(true, 100);
        } else { // 消失特效
            effectTextLayout.animateProgress(500L);
            fadeOutAvatars(EFFECT_DURATION);
        }

        return startDelay;
    }


    private void onEffectVisibilityChanged(boolean isEffectShow) {
    }


    /**
     * Animates coverAllView's alpha through onCoverAlphaUpdate. Only a fade-in changes its
     * visibility; after a fade-out the view stays VISIBLE at alpha 0 until an effect hide sets it
     * GONE.
     */
    private void fadeMaskView(boolean fadeIn, long duration) {
        if (coverAllView == null) return;
        float startValue;
        float endValue;
        if (fadeIn) {
            coverAllView.setVisibility(View.VISIBLE);
            startValue = 0f;
            endValue = 1f;
        } else {
            startValue = 1f;
            endValue = 0f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        // 为动画添加监听事件
        animator.addUpdateListener(this::onCoverAlphaUpdate);

        animator.start();
    }


    /**
     * Shows the pop-up described by bean in a confirm dialog and ignores a null bean. Confirming
     * cancels the relation; cancelling snaps the draggable card back to its rest position.
     */
    private void showPopInfo(PopInfoBean bean) {
        if (bean == null) {
            return;
        }

        showConfirmDialog(this, bean.getTitle(), bean.getSubTitle(),
                bean.getButton0(), bean.getButton1(), false, new DialogCallback() {

                    @Override
                    public void onConfirm() {
                        cancelRelation();
                    }

                    @Override
                    public void onCancel() {
                        if (draggableView != null) {
                            draggableView.resetPosition();
                        }
                    }
                });
    }


    /**
     * Shows one guide page. Type 0 explains a button chosen by step 0 to 3; type 1 runs the
     * looping swipe animation; type 2 shows the exit page. Each button page and the exit page set
     * their AppGlobal flag, so they will not be picked again. The swipe page sets no flag; that
     * flag is set only when type 2 follows it. Other types only reveal the overlay and record type
     * and step.
     */
    private void showGuide(int type, int step) {
        if (hasRequested) return;
        if (this.guideLayout == null) {
            return;
        }

        String hintText;
        guideTopTouchView.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Recorded so that showNextGuide can choose what follows this page.
        this.curGuideType = type;
        this.curGuideStep = step;

        switch (type) {
            case 0:
                guideBtnLayout.setVisibility(View.VISIBLE);
                // Button pages stop any running swipe loop and hide the exit page.
                setSwipeHintAnimating(false);
                guideExitLayout.setVisibility(View.GONE);
                guideTipTitleText.setVisibility(View.GONE);

                switch (step) {
                    case 0: // 说明按钮1的功能
                        guideOpChatLayout.setVisibility(View.VISIBLE);
                        guideUnlikeImage.setVisibility(View.GONE);
                        guideSuperFlipLayout.setVisibility(View.GONE);
                        guideLikeImage.setVisibility(View.GONE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_1);
                        guideTipInfoText.setText(hintText);
                        AppGlobal.setShowViewProfile1(true);
                        break;

                    case 1: // 显示按钮3的功能
                        guideOpChatLayout.setVisibility(View.VISIBLE);
                        guideUnlikeImage.setVisibility(View.GONE);
                        guideSuperFlipLayout.setVisibility(View.GONE);
                        guideLikeImage.setVisibility(View.GONE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_3);
                        guideTipInfoText.setText(hintText);
                        AppGlobal.setShowViewProfile3(true);
                        break;

                    case 2: // 显示按钮2的功能
                        guideOpChatLayout.setVisibility(View.GONE);
                        guideUnlikeImage.setVisibility(View.GONE);
                        guideLikeImage.setVisibility(View.GONE);
                        guideSuperFlipLayout.setVisibility(View.VISIBLE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_2);
                        guideTipInfoText.setText(hintText);
                        AppGlobal.setShowViewProfile2(true);
                        break;

                    case 3: // 显示按钮4的功能
                        guideOpChatLayout.setVisibility(View.GONE);
                        guideUnlikeImage.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the block layout's space, so the row
                        // layout does not shift on this page.
                        guideSuperFlipLayout.setVisibility(View.INVISIBLE);
                        guideLikeImage.setVisibility(View.VISIBLE);
                        guideTipTitleText.setVisibility(View.VISIBLE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_4);
                        guideTipInfoText.setText(hintText);
                        AppGlobal.setShowViewProfile4(true);
                        break;
                }
                break;
            case 1:
                guideBtnLayout.setVisibility(View.GONE);
                setSwipeHintAnimating(true);
                guideExitLayout.setVisibility(View.GONE);
                break;

            case 2:
                guideBtnLayout.setVisibility(View.GONE);
                setSwipeHintAnimating(false);
                guideExitLayout.setVisibility(View.VISIBLE);
                AppGlobal.setShowViewProfile(true);
                break;

            default:
                break;
        }
    }


    /**
     * Starts or stops three looping animations for the swipe guide: the hand image and two icons
     * that slide from right to left, one fading out while the other fades in. Any exception is
     * printed and swallowed.
     */
    private void setSwipeHintAnimating(boolean isAnimating) {
        try {
            if (isAnimating) {

                // The hand moves from 302 dp to 32 dp (270 + 32) over 1.5 s, slowing toward the
                // end.
                int px0 = DensityUtils.dp2px(AppApplication.getInstance(), 32);

                int px1 = DensityUtils.dp2px(AppApplication.getInstance(), 270);

                // 滑动手势动画
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(guideArrowLeftImage, "translationX", px1 + px0, px0);
                moveAnim.setDuration(1500);
                moveAnim.setInterpolator(new DecelerateInterpolator());
                scaleAnimator = new AnimatorSet();
                scaleAnimator.playTogether(moveAnim);
                scaleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Stops looping once the activity is finishing; otherwise the set restarts
                        // itself as long as the field still refers to it.
                        if (isFinishing()) return;
                        if (scaleAnimator != null) {
                            scaleAnimator.start();
                        }
                    }
                });
                scaleAnimator.start();

                int dst1 = DensityUtils.dp2px(AppApplication.getInstance(), 250);
                int dst2 = DensityUtils.dp2px(AppApplication.getInstance(), 40);
                // Both icons travel from 290 dp (250 + 40) to 40 dp with the same 1.5 s timing as
                // the hand, so the three stay in step.
                int visibleEnd = dst1 + dst2;

                ObjectAnimator translationXAnimation1 = ObjectAnimator.ofFloat(guideSwipeHandImage, "translationX", visibleEnd, dst2);
                translationXAnimation1.setDuration(1500);
                translationXAnimation1.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator alphaAnimation1 = ObjectAnimator.ofFloat(guideSwipeHandImage, "alpha", 1f, 0f);
                alphaAnimation1.setDuration(1500);
                dotAnimatorSet = new AnimatorSet();
                dotAnimatorSet.playTogether(translationXAnimation1, alphaAnimation1);
                dotAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isFinishing()) return;
                        if (dotAnimatorSet != null) {
                            dotAnimatorSet.start();
                        }
                    }
                });

                dotAnimatorSet.start();

                ObjectAnimator translationXAnimation2 = ObjectAnimator.ofFloat(guideSwipeHandImage2, "translationX", visibleEnd, dst2);
                translationXAnimation2.setDuration(1500);
                translationXAnimation2.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(guideSwipeHandImage2, "alpha", 0f, 1f);
                alphaAnimation2.setDuration(1500);
                dotSecondAnimatorSet = new AnimatorSet();
                dotSecondAnimatorSet.playTogether(translationXAnimation2, alphaAnimation2);
                dotSecondAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isFinishing()) return;
                        if (dotSecondAnimatorSet != null) {
                            dotSecondAnimatorSet.start();
                        }
                    }
                });
                dotSecondAnimatorSet.start();
                guideSwipeHandImage2.setVisibility(View.VISIBLE);
            } else {
                // Each loop is cancelled, loses its listeners and is cleared, in that order; a
                // cleared field also makes any later end callback skip its restart.
                guideSwipeHandImage2.setVisibility(View.GONE);
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                    scaleAnimator.removeAllListeners();
                    scaleAnimator = null;
                }
                if (dotAnimatorSet != null) {
                    dotAnimatorSet.cancel();
                    dotAnimatorSet.removeAllListeners();
                    dotAnimatorSet = null;
                }
                if (dotSecondAnimatorSet != null) {
                    dotSecondAnimatorSet.cancel();
                    dotSecondAnimatorSet.removeAllListeners();
                    dotSecondAnimatorSet = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the like icon a 200 ms press pulse (scale 1.0 → 0.8 → 1.0 via onLikeScaleUpdate) and
     * then floats the heart hints for 800 ms. A pulse that is still running is cancelled and
     * started again, so rapid taps restart it from full size.
     */
    private void pulseButton() {
        if (likeIcon == null) {
            return;
        }

        try {
            if (circleAnimator == null) {
                circleAnimator = ValueAnimator.ofFloat(
                        1.0f, 0.9f, 0.8f, 0.9f, 1.0f);
                circleAnimator.setDuration(200);

                circleAnimator.addUpdateListener(this::onLikeScaleUpdate);
            }
            if (circleAnimator.isRunning()) {
                circleAnimator.cancel();
            }
            circleAnimator.start();

            playHeartHintAnimation(800L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Floats three hint icons away from their rest positions while fading each from 1 to 0 with a
     * shared decelerating curve. Every animator starts from 0 translation and alpha 1, so repeated
     * calls replay from the same positions.
     */
    private void playHeartHintAnimation(long duration) {
        if (likeEffectLayout == null) {
            return;
        }
        likeEffectLayout.setVisibility(View.VISIBLE);
        // Move up
        float value1 = -(DensityUtils.dp2px(AppApplication.getInstance(), 30));
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(likeEffectHeart1, "translationY", 0f, value1);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(likeEffectHeart1, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationYAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();

        // Move up and right
        value1 = -(DensityUtils.dp2px(AppApplication.getInstance(), 24));
        translationYAnim = ObjectAnimator.ofFloat(likeEffectHeart2, "translationX", 0f, -value1 * 0.58f);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(likeEffectHeart2, "translationY", 0f, value1);
        alphaAnim = ObjectAnimator.ofFloat(likeEffectHeart2, "alpha", 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationYAnim, translationXAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();

        // Move up and left
        value1 = -(DensityUtils.dp2px(AppApplication.getInstance(), 24));
        translationXAnim = ObjectAnimator.ofFloat(likeEffectHeart3, "translationX", 0f, value1 * 0.58f);
        translationYAnim = ObjectAnimator.ofFloat(likeEffectHeart3, "translationY", 0f, value1);
        alphaAnim = ObjectAnimator.ofFloat(likeEffectHeart3, "alpha", 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationXAnim, translationYAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }


    /**
     * Calls the base class's showLoading and prints and swallows any exception it throws.
     */
    private void closeSafely() {
        try {
            super.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows or hides the horizontal strip and the chat box together. The scroll view is always
     * reset to the top and taken out of full screen, whichever way isShow points.
     */
    private void setNavVisible(boolean isShow) {
        if (msgTempleScrollView != null) {
            msgTempleScrollView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (chatBoxLayout != null) {
            chatBoxLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (scrollView != null) {
            scrollToTop();
            scrollView.setFullScreen(false);
        }
    }


    /**
     * Records isCircleShown and reveals the match layout, its text and the back icon; the
     * navigation views come back only when isCircleShown is true. It then starts a confetti burst
     * over the screen width with the listed colours. Any failure is printed and swallowed.
     */
    private void showConfetti(final boolean isCircleShown) {
        try {
            this.isCircleShown = isCircleShown;
            final int[] CONFETTI_SHAPE_COLORS = {
                    0xFF99F9FF,
                    0xFFF799FF,
                    0xFFF6752D,
                    0xFF99F9FF,
                    0xFFF799FF,
                    0xFFF6752D,
                    0xFFB5F99E
            };
            matchTipLayout.setVisibility(View.VISIBLE);
            matchSubTipText.setVisibility(View.VISIBLE);
            matchTipImage.setVisibility(View.VISIBLE);
            if (isCircleShown) {
                setNavVisible(true);
            }
            final int CONFETTI_SHAPE_MEDIUM = 12;
            final int CONFETTI_SIZE_MEDIUM = 5;
            confettiView.setVisibility(View.VISIBLE);
            confettiView.build()
                    .addColors(CONFETTI_SHAPE_COLORS)
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(CONFETTI_SHAPE_MEDIUM, CONFETTI_SIZE_MEDIUM))
                    .setPosition(
                            -50f, DensityUtils.getScreenInfo(ProfileActivity.this).getWidth() + 50f,
                            -50f, -50f)
                    .streamFor(60, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a relation request for imName through RelationService.
     */
    private void sendRelationRequest() {
        RelationService.startLike(AppApplication.getInstance(), imName);
    }


    /**
     * Premium or male users get a match request; all others are sent to the pay screen instead.
     * emptyLayout is hidden only when rewindProgress exists. Setting hasRequested before sending
     * blocks any later guide page from appearing.
     */
    private void requestMatch() {
        if (AppGlobal.isLevelOneOrFemale()) {
            if (rewindProgress != null) {
                rewindProgress.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            hasRequested = true;
            RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
        } else {
            openPay(22);
        }
    }


    /**
     * Chooses and shows the next guide page, or ends the guide. With no page shown, the order is
     * button 1, button 2, button 3, button 4, then swipe. Each is skipped if its flag is already
     * set or its buttons are not visible. After a button page 0–2 only button 4 or swipe can
     * follow, after page 3 only swipe, and after swipe always the exit page. When nothing is left,
     * the overlay closes and onGuideFinished runs.
     */
    private void showNextGuide() {
        try {
            Logger.log("[Guide]", "showNextGuide mCurGuideType=" + curGuideType);
            boolean isNeedHide = true;
            if (curGuideType < 0) {
                // Button 1 is explained only on a first visit that does not come from the ForYou
                // entry; button 3 below needs a first visit or a ForYou entry.
                if (!AppGlobal.isShowViewProfile1() && (opChatLayout.getVisibility() == View.VISIBLE) && (!isFromForYou && isFirstVisit)) {
                    // 第一步，按钮1的功能 !!!
                    showGuide(0, 0);
                    return;
                }
                if (!AppGlobal.isShowViewProfile2() && (opSuperFlipLayout.getVisibility() == View.VISIBLE)) {
                    // 第二步，按钮2的功能 !!!
                    showGuide(0, 2);
                    return;
                }
                if (!AppGlobal.isShowViewProfile3() && (opChatLayout.getVisibility() == View.VISIBLE) && (isFirstVisit || isFromForYou)) {
                    // 第三步，按钮3的功能 !!!
                    showGuide(0, 1);
                    return;
                }
                if (!AppGlobal.isShowViewProfile4() && (backIcon3.getVisibility() == View.VISIBLE) && (likeIcon.getVisibility() == View.VISIBLE)) {
                    // 第四步，按钮4的功能 !!!
                    showGuide(0, 3);
                    return;
                }
                // Reached only when every button page is done or not applicable; the swipe page
                // has no flag of its own, so this also covers the exit page.
                if (!AppGlobal.isShowViewProfile()) {
                    // 第五步，滑动功能说明 !!!
                    showGuide(1, -1);
                    return;
                }
                Logger.log("[Guide]", "showNextGuide 22222222mIsShowGuide=" + isGuideShowing);
                // The guide ends here: type -1 makes the next call start the sequence again from
                // the flags.
                guideLayout.setVisibility(View.GONE);
                guideTopTouchView.setVisibility(View.INVISIBLE);
                this.curGuideType = -1;
                isGuideShowing = false;
                // 说明引导结束
                onGuideFinished();
            } else {
                switch (curGuideType) {
                    case 0:
                        switch (curGuideStep) {
                            case 0:
                            case 1:
                            case 2:
                                if (!AppGlobal.isShowViewProfile4() && (backIcon3.getVisibility() == View.VISIBLE)
                                        && (likeIcon.getVisibility() == View.VISIBLE)) {
                                    // 第四步，按钮4的功能 !!!
                                    showGuide(0, 3);
                                    isNeedHide = false;
                                } else if (!AppGlobal.isShowViewProfile()) {
                                    // 第五步，滑动功能说明 !!!
                                    showGuide(1, -1);
                                    isNeedHide = false;
                                }
                                break;
                            case 3:
                                if (!AppGlobal.isShowViewProfile()) {
                                    // 第五步，滑动功能说明 !!!
                                    showGuide(1, -1);
                                    isNeedHide = false;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // The swipe page is always followed by the exit page, which sets the flag that
                    // ends the sequence.
                    case 1:
                        showGuide(2, -1);
                        isNeedHide = false;
                        break;
                    default:
                        break;
                }
                Logger.log("[Guide]", "showNextGuide mIsShowGuide=" + isGuideShowing + ",hide=" + isNeedHide);
                // isNeedHide stays true when the current page has no successor, including an exit
                // page (type 2) or an unknown type.
                if (isNeedHide) {
                    guideLayout.setVisibility(View.GONE);
                    guideTopTouchView.setVisibility(View.INVISIBLE);
                    this.curGuideType = -1;
                    isGuideShowing = false;
                    // 说明引导结束
                    onGuideFinished();
                }
            }

            Logger.log("[Guide]", "showNextGuide mIsShowGuide=" + isGuideShowing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls handleRelationSetup once the guide is over, but only when autoDoSuperFlip is set.
     * isGuideDone is set after the call, so if it throws the flag stays false and a later call
     * tries again.
     */
    private void onGuideFinished() {
        try {
            if (autoDoSuperFlip && !isGuideDone) {
                handleRelationSetup();

                isGuideDone = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hiding sets the bar GONE at once. Showing fades it in over 1 s, or with noAnimation adds no
     * child animator, so the listener's start and end steps run without the fade. Actions stay
     * disabled from the start step until the end step re-enables them.
     */
    private void animateBottomBar(boolean show, boolean noAnimation) {
        if (!show) {
            opLayout.setVisibility(View.GONE);
            return;
        }
        bottomBarAnimatorSet = new AnimatorSet();
        ObjectAnimator animation = ObjectAnimator.ofFloat(opLayout, "alpha", 0f, 1f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(BOTTOM_BAR_ANIM_DURATION);

        if (!noAnimation) {
            bottomBarAnimatorSet.playTogether(animation);
        }
        bottomBarAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Actions are disabled here and re-enabled at the end, so taps during the fade are
                // ignored.
                setActionsEnabled(false);
                opLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                try {
                    if (show) {
                        setActionsEnabled(true);
                        // The guide runs if the swipe flag is unset or any applicable button flag
                        // is unset. Button 1 counts only on a first visit, and button 3 counts
                        // unless the visit is neither first nor from ForYou. Example: a returning
                        // visit not from ForYou with flags 2, 4 and swipe set skips the guide and
                        // goes straight to onGuideFinished.
                        if (!AppGlobal.isShowViewProfile()
                                || !((AppGlobal.isShowViewProfile1() || !isFirstVisit) && AppGlobal.isShowViewProfile2()
                                && (AppGlobal.isShowViewProfile3() || (!isFirstVisit && !isFromForYou)) && AppGlobal.isShowViewProfile4())) {
                            isGuideShowing = true;
                            Logger.log("[Guide]", "showOpLayout ShowGuide!!!");
                            // Delays the first page by REPEAT_INTERVAL_DELAY so that it appears
                            // only after the bar is fully shown.
                            delayHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        showNextGuide();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, REPEAT_INTERVAL_DELAY);
                        } else {
                            onGuideFinished();
                        }
                    } else {
                        opLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        bottomBarAnimatorSet.start();
    }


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
     * nothing when backIcon3 is null.
     */
    private void playScaleAnimation() {
        if (backIcon3 != null) {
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
     * Closes first, marks the user blocked locally, then starts the block service call.
     */
    private void closeAndRefreshRelation() {
        closeSafely();
        UserRepository repository = new UserRepository(this);
        repository.blockUser(imName, null);
        repository.close();
        RelationService.startBlock(AppApplication.getInstance(), imName);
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
        EventBus.getDefault().post(event);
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
            if (superFlipChatLayout == null) {
                return;
            }
            if (userBean == null) {
                return;
            }
            superFlipChatLayout.setVisibility(v ? View.VISIBLE : View.GONE);
            if (v) {
                String userAvatar = userBean.getAvatar();
                String pendingAvatarUrl = AppGlobal.getFirstAvatarBestUrl();
                GlideImageLoader.displayImage(this, userAvatar, superFlipAvatarImage);
                GlideImageLoader.displayImage(this, pendingAvatarUrl, superFlipMyAvatarImage);
                // Posted on delayHandler2, so initHandler must have run first; otherwise the
                // failure is caught below and the keyboard never opens.
                delayHandler2.postDelayed(new Runnable() {
                    @Override public void run() {
                        showSoftKeyboard();
                        superFlipChatEditText.setFocusable(true);
                        superFlipChatEditText.setFocusableInTouchMode(true);
                        superFlipChatEditText.requestFocus();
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
     * reaction 2, and slides the bottom bar away, also hiding opSuperFlipLayout when hasNext is set.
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
                opSuperFlipLayout.setVisibility(android.view.View.GONE);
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
     * Starts two separate 400 ms animators from 1 to 0, one scaling likeLayout and one scaling
     * unlikeLayout. Each is created anew on every call and they run at the same time.
     */
    private void fadeOutAvatars(long delay) {
        if (likeLayout != null) {
            ValueAnimator avatarAnimator2 = ValueAnimator.ofFloat(1f, 0.f);
            avatarAnimator2.setDuration(400);
            avatarAnimator2.addUpdateListener(animation -> {
                ProfileActivity.this.scaleAvatarAnim(animation);
            });
            avatarAnimator2.start();
        }
        if (unlikeLayout != null) {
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
        if (TextUtils.isEmpty(imName)) { Logger.log("imName is null ！！！！！"); finish(); return; }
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
                EventBus.getDefault().post(event);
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
                EventBus.getDefault().post(event);
                AppGlobal.setMatchedCountNew(AppGlobal.getMatchedCountNew() - 1);
                EventBus.getDefault().post(new RefreshUnReadMsgCountEvent());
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
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTouchView.getLayoutParams();
        // Status bar height plus 10 dp; the same value is used for the top spacer, the bottom
        // spacer and the avatar height below.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 10.0F);
        params.height = statusBarHeight;
        topTouchView.setLayoutParams(params);
        // bottom_height
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) guideTopTouchView.getLayoutParams();
        params2.height = statusBarHeight;
        guideTopTouchView.setLayoutParams(params2);
        // 设置标题
        guideTitleText.setVisibility(android.view.View.VISIBLE);
        // 根据rootview的高度设置头像区域的宽高
        rootLayout.post(new Runnable() {
            @Override public void run() {
                if (rootLayout != null) {
                    int scWidth = rootLayout.getMeasuredWidth();
                    int scHeight = rootLayout.getMeasuredHeight();
                    Logger.log("[StatusBar]sc width = " + scWidth);
                    Logger.log("[StatusBar]sc height = " + scHeight);
                    if (layoutAvatar != null) {
                      int rootHeight = scHeight - statusBarHeight;
                      ViewGroup.LayoutParams params = layoutAvatar.getLayoutParams();
                      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                      params.height = rootHeight;
                      layoutAvatar.setLayoutParams(params);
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
                Logger.log("MyScrollView progress=" + scrollPercentage + "%");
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
                        if (msgTempleScrollView != null) { msgTempleScrollView.setVisibility(View.VISIBLE); msgTempleScrollView.setAlpha(0); }
                        if (chatBoxLayout != null) { chatBoxLayout.setVisibility(android.view.View.VISIBLE); chatBoxLayout.setAlpha(chatAlpha); }
                        // 显示发送消息按钮
                        if (opChatLayout != null) {
                            // Compact mode shows the unmatched tip instead of the chat button;
                            // exactly one of the two is made visible at full alpha.
                            if (isCompactMode) {
                                unmatchedTipLayout.setVisibility(View.VISIBLE);
                                opChatLayout.setVisibility(View.GONE);
                                unmatchedTipLayout.setAlpha(1);
                            } else {
                                unmatchedTipLayout.setVisibility(View.GONE);
                                opChatLayout.setVisibility(View.VISIBLE);
                                opChatLayout.setAlpha(1);
                            }
                        }
                        // 隐藏important元素
                        if (backIcon3 != null) unlikeLayout.setVisibility(android.view.View.GONE);
                        if (likeIcon != null) { likeLayout.setVisibility(android.view.View.GONE); likeAllLayout.setVisibility(android.view.View.GONE); }
                        if (opSuperFlipLayout != null) { opSuperFlipLayout.setVisibility(View.GONE); }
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
        opLayout.setVisibility(android.view.View.GONE);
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
        CertificationBean status = AppGlobal.getCertificationBean();
        return status != null && status.getStatus() == 3;
    }


    /**
     * Only starts the service call; the local database is updated separately by syncUnblockToDb.
     */
    private void syncRelation() {
        RelationService.startUnblock(AppApplication.getInstance(), imName);
    }


    /**
     * Applies the same animated value to both axes of likeLayout, so its aspect ratio is kept
     * while it shrinks.
     */
    private void scaleAvatarAnim(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        try {
            if (likeLayout != null) {
                likeLayout.setScaleX(scale);
                likeLayout.setScaleY(scale);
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
            Logger.log("同步更新到数据库");
            repo.unblockUser(imName, new UserRepository.UserCallback() {
                @Override public void onSuccess() {
                    Logger.log("RelationChangeEvent unblockFinish同步更新到数据库");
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
     * Scales unlikeLayout uniformly with the animator's current value, skipping it when the layout
     * is null.
     */
    private void scaleCoverAnim(ValueAnimator angle2) {
        float scale = (Float) angle2.getAnimatedValue();
        try {
            if (unlikeLayout != null) {
                unlikeLayout.setScaleX(scale);
                unlikeLayout.setScaleY(scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
     * Shows or hides the online-state row. When the viewer fails AppGlobal.isLevelOneOrFemale and
     * ignorePrivacy is false, it shows activeStatusLayout instead and returns before the switch.
     * Otherwise type picks the style: 0 gives a solid green dot with font_color_02c text, 1 gives
     * a stroked green dot with white text, and anything else hides the row and clears its text.
     */
    private void applyOnlineStatus(String status, int type, boolean ignorePrivacy) {
        if (!AppGlobal.isLevelOneOrFemale() && !ignorePrivacy) {
            activeStatusLayout.setVisibility(View.VISIBLE);
            onlineStateLayout.setVisibility(View.GONE);
            return;
        }
        // The premium checks inside cases 0 and 1 only decide anything when ignorePrivacy is true.
        // On the false path, reaching the switch already means the check passed.
        switch (type) {
            case 0:
                if (AppGlobal.isLevelOneOrFemale()) {
                    onlineStateLayout.setVisibility(View.VISIBLE);
                    coinText.setText(status);
                    dotImage.setImageResource(DrawableIds.dot_green);
                    coinText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                } else {
                    onlineStateLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (AppGlobal.isLevelOneOrFemale()) {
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
                age = "" + DateUtils.yearsSinceTimestamp(AppGlobal.getBirthday());
                PrivacyConfigBean privacyConfig = AppGlobal.getPrivacyConfig();
                // A missing privacy config is treated as a default PrivacyConfigBean. When
                // getAGE() returns 2, age becomes empty, and the age check below then hides the
                // view.
                if ((privacyConfig == null ? new PrivacyConfigBean() : privacyConfig).getAGE() == 2) {
                    age = "";
                }
                genders = "" + AppGlobal.getUserGender();
                city = AppGlobal.getLocationCity();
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
            String genderLabel = AppGlobal.getGenderLabel(genders);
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
                if (isCertified()) {
                    certificationImage.setVisibility(View.VISIBLE);
                } else {
                    certificationImage.setVisibility(View.GONE);
                }
                // The elite badge for the user's own profile needs AppGlobal.isUserLevelOne and also
                // respects the HIDE_ELITE privacy setting, where a value of 1 hides it. A null
                // config again counts as default.
                if (AppGlobal.isUserLevelOne()) {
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
                if (AppGlobal.isStringOneArg(userLevel)) {
                    plusImage.setVisibility(View.VISIBLE);
                } else {
                    plusImage.setVisibility(View.GONE);
                }
                if (!AppGlobal.isEmptyOrNull(certification) && certification.equals("1")) {
                    certificationImage.setVisibility(View.VISIBLE);
                } else {
                    certificationImage.setVisibility(View.GONE);
                }
            }
            pastTime = beanPastTime;
            onlineStatusType = statusType;
            cachedText = beanPastTime;
            activeCode = statusType;
            // Always goes through the premium-or-male gate. A viewer who fails it sees
            // activeStatusLayout instead of the status row.
            showOnlineStatus(beanPastTime, statusType);
        }
    }


    @Override
    public int getLayoutResId() {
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
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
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
    public void initViews() {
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
        confettiView = (KonfettiView) findViewById(ResourceIds.konfettiView);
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
        draggableView = (VerticalDraggableView) findViewById(ResourceIds.drag_view);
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
        bannerView = (XBanner) findViewById(ResourceIds.xbanner);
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
        emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        guideTitleText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_guide_title);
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


    public void initPresenter() {
        baseController = new UserInfoPresenter(this);
        chatPresenter = new DeleteRelationPresenter(this);
    }


    @Override
    public void onUserInfoV3Failed(HttpResponse response) {
        if (response != null) {
            int code = response.getCode();
            // Code 1005 carries pop-up info to show
            if (code == 1005) {
                showPopInfo(response.getPopUps());
                // Checking for null avoids an exception if a response arrives before initView has
                // bound scrollView.
                if (scrollView != null) {
                    scrollToTop();
                    scrollView.setFullScreen(true);
                }
            } else {
                super.onRequestFailed(code, response.getMessage());
            }
        }
    }


    @Override
    public void initData() {}


    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
    }


    public void onRetry() {
        super.showLoading();
        requestProfileAction();
    }



    /**
     * Mode 1 picks the dark resources and any other value picks the light ones. The light branch
     * sets fewer views than the dark one; the rest keep whatever the layout or an earlier call
     * gave them.
     */
    @Override
    public void applyThemeMode(int mode) {

        if(mode ==1){//深色模式
            this.likeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_like_btn_dark));
            this.unlikeLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_profile_pass_btn_dark));
            this.likeIcon.setImageResource(DrawableIds.ic_profile_btn_like_dark);
            this.guideUnlikeImage.setImageResource(DrawableIds.ic_profile_btn_close_dark);
            this.backIcon3.setImageResource(DrawableIds.ic_profile_btn_close_dark);
            this.guideLikeImage.setImageResource(DrawableIds.ic_profile_btn_like_dark);


            this.guideUnlikeImage.setBackground(null);
            this.guideLikeImage.setBackground(null);
            this.guideBtnTipLayout.setBackgroundResource(DrawableIds.bg_common_white_c20_dark);
            this.guideTipTitleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.guideTipInfoText.setTextColor(ResourceUtils.getColor(ColorRes.white));


            this.opChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat_dark);
            this.opLimitedChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat_dark);


            this.opChatText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.opLimitedChatText.setTextColor(ResourceUtils.getColor(ColorRes.white));

            this.scContentLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            this.topCoverView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));


            this.unblockText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.unblockText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_r2_dark));

            this.editProfileText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.editProfileText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_r2_dark));


            this.chatBoxLayout.setBackgroundResource(DrawableIds.match_chat_box_background_dark);
            this.matchMsgTempleHi.setBackgroundResource(DrawableIds.match_msg_background_dark);
            this.msgTempleHryLayout.setBackgroundResource(DrawableIds.match_msg_background_dark);
            this.msgTempleHelloLayout.setBackgroundResource(DrawableIds.match_msg_background_dark);

            this.unmatchedTipLayout.setBackgroundResource(DrawableIds.bg_profile_unmatched_tip_dark);
            this.unmatchedTipImage.setImageResource(DrawableIds.ic_profile_unmatched_dark);
            this.unmatchedTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));

        }else{// 亮色模式
            this.guideUnlikeImage.setImageResource(DrawableIds.ic_profile_btn_close);
            this.guideLikeImage.setImageResource(DrawableIds.ic_profile_btn_like);

            this.guideBtnTipLayout.setBackgroundResource(DrawableIds.bg_common_white_c20);
            this.guideTipTitleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            this.guideTipInfoText.setTextColor(ResourceUtils.getColor(ColorRes.black));


            this.opChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat);
            this.opLimitedChatLayout.setBackgroundResource(DrawableIds.bg_profile_op_chat);


            this.opChatText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));
            this.opLimitedChatText.setTextColor(ResourceUtils.getColor(ColorRes.color_58c));

            this.scContentLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            this.topCoverView.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));


            this.unblockText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            this.unblockText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow_2));

            this.editProfileText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            this.editProfileText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_btn_white_shadow));


            this.unmatchedTipLayout.setBackgroundResource(DrawableIds.bg_profile_unmatched_tip);
            this.unmatchedTipImage.setImageResource(DrawableIds.ic_profile_unmatched);
            this.unmatchedTipText.setTextColor(ResourceUtils.getColor(ColorRes.black));



        }

        // The active-status label may be absent, so it is only styled when it is bound.
        if(this.getActiveStatusText != null){

            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after
            // it rather than before.
            this.getActiveStatusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            this.getActiveStatusText.getPaint().setAntiAlias(true);// 抗锯齿
            int startColor = ResourceUtils.getColor(ColorRes.text_gradient_start_color);
            int endColor = ResourceUtils.getColor(ColorRes.text_gradient_end_color);
            // The gradient goes on last, over the text that is already underlined and
            // anti-aliased.
            GradientUtils2.setTextGradient(this.getActiveStatusText, startColor, endColor);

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
        initPresenter();
        readIntentExtras();
        initHandler();
        setupViews();
        // 从数据库中加载用户信息
        loadUserFromLocal();
        // loadUserFromLocal returned early in this case, so the bean already held is shown with
        // active code -1, the same arguments as the local-database path.
        if (isDisabled) {
            Logger.log("[AA]setup0");
            showUser(userBean, -1, false, true);
        }


        // The delayed request is posted on guideLayout, so if that view is null no server request is
        // made at all. An exception while posting is only printed.
        if (needSuperFlipEffect) {
            try {
                if (guideLayout != null)
                    guideLayout.postDelayed(new Runnable() {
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
            Logger.log("====================other用户信息获取成功，缓存用户信息,更新本地数据库数据======================");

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
                        // AppGlobal.getRelationType. For code 1, toMe 0 marks a like from me and
                        // any other toMe marks a like to me, each with timeAt. Code 7 only updates
                        // the recent super flip for this imUid. Codes 10 and 11 set both like
                        // flags and the match time. For example, code 10 with timeAt 5000 gives
                        // isMyLikes "1", isLikedMe "1" and matchTime 5000.
                        int relationType = AppGlobal.getRelationType(type, status);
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
                Logger.log("缓存用户信息");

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

                            Logger.log("[AA]setup1");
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

            Logger.log("==========================================");
        }

    }


    @Override
    public void onRequestSucceeded() {
        // The base class hides the loading state first, and only then is the local row for imName
        // removed.
        super.hideLoading();

        // 删除本地数据库中的该用户
        removeUser(imName);

    }

    @Override
    public void onHttpFailed(HttpResponse response) {
        super.hideLoading();
    }



    /**
     * It returns without a query when isDisabled is set, when imName is empty, or when isActive is
     * already true, so a second call after the first result changes nothing.
     */
    public void loadUserFromLocal() {

        if (isDisabled) return;

        Logger.log("异步获取用户信息 mImName=" + this.imName);
        // 先从本地数据库中加载
        if (TextUtils.isEmpty(this.imName) || this.isActive) {
            Logger.log("异步获取用户信息 取消!!! mInit=" + this.isActive);
            return;
        }

        UserRepository userRepository = new UserRepository(this);

        try {
            userRepository.queryUserByImName(this.imName, new UserRepository.ListCallback() {
                @Override
                public void onResult(List list) {

                    try {
                        Logger.log("异步获取用户信息成功！" + isActive);
                        // isActive is set before rendering, so only the first result that arrives is
                        // shown.
                        if (!isActive) {
                            isActive = true;

                            // Only the first matching row is used. When the query finds nothing,
                            // the userBean already in the field, if any, is shown instead.
                            if (list != null && list.size() > 0) {
                                userBean = (UserBean) list.get(0);
                                Logger.log("[AA]setup LOCA");
                                showUser(userBean, -1, false, true);
                            } else {
                                Logger.log("[AA]setup 没有获取到：mUserBean=" + String.valueOf(userBean));
                                if (userBean != null) {
                                    showUser(userBean, -1, false, true);
                                    Logger.log("[AA]setup 没有获取到：mUserBean=" + userBean.toString());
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
        if (viewId == ResourceIds.view_gradient_cover || viewId == ResourceIds.expanding_circle_view
                || viewId == ResourceIds.layout_op_result_2 || viewId == ResourceIds.layout_sf_chat
        ) {
            return;
        } else if (viewId == ResourceIds.layout_send_msg) {
            // The input text is passed as it is; this branch does no empty check.
            sendSuperFlipMessage(this.superFlipChatEditText.getText().toString());
            return;
        } else if (viewId == ResourceIds.tv_sf_not_now) {
            showProfileContent(false);
            AppApplication.trackEvent("Profile_Super_Flips_Not_Now", "");
            return;
        } else if (viewId == ResourceIds.iv_report) {


            // The draggable panel only toggles when it is bound and no automatic super flip is in
            // progress.
            if (this.draggableView != null && !this.autoDoSuperFlip) {
                this.draggableView.toggle();
            }
            return;
        } else if (viewId == ResourceIds.layout_op_rewind) {

            //引导
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }

            requestMatch();

            return;
        } else if (viewId == ResourceIds.iv_unlike) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }

            sendRelationRequest2();

            return;
        } else if (viewId == ResourceIds.layout_op_chat) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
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
        } else if (viewId == ResourceIds.layout_op_limited_chat) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }
            openChat("", true);
            return;
        } else if (viewId == ResourceIds.layout_msg_temple_hi) {

            // Each template opens chat with its prepared greeting and then closes this screen.
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hi));
            this.finish();

            return;
        } else if (viewId == ResourceIds.layout_msg_temple_hello) {
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hello));
            this.finish();

            return;
        } else if (viewId == ResourceIds.layout_msg_temple_hry) {
            openChatWithInfo(ResourceUtils.getString(StringIds.match_msg_temple_hry));
            this.finish();

            return;
        } else if (viewId == ResourceIds.layout_send) {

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

        } else if (viewId == ResourceIds.iv_like) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }
            // When a day has passed and opSuperFlipLayout is visible, the like goes through the guide
            // dialog, and the current time is stored so the next like goes straight through. In
            // any other case the like is sent directly.
            if (AppGlobal.isOneDayPassed() && this.opSuperFlipLayout.getVisibility() == View.VISIBLE) {

                showGuideDialog();
                AppGlobal.setShowMsgSuperFlipExpiredAt(System.currentTimeMillis());
                return;
            } else {
                startRelationRequest();
                return;
            }

        } else if (viewId == ResourceIds.layout_op_super_flip) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }
            // Both super-flip entry points share this guard and the same tracking event.
            if (this.autoDoSuperFlip) return;
            handleRelationSetup();

            AppApplication.trackEvent("Profile_Super_Flips_Click", "");

            return;
        } else if (viewId == ResourceIds.tv_super_flip_to_chat) {
            if (this.isGuideShowing) {
                Logger.log("引导中。。。");
                return;
            }
            if (this.autoDoSuperFlip) return;
            handleRelationSetup();
            AppApplication.trackEvent("Profile_Super_Flips_Click", "");
            return;
        } else if (viewId == ResourceIds.tv_unblock) {
            reloadAndSync();
            return;
        } else if (viewId == ResourceIds.tv_save) {
            saveAndFinish();
        } else if (viewId == ResourceIds.tv_edit_profile) {
            openProfileEdit();
        } else if (viewId == ResourceIds.layout_guide) {
            showNextGuide();
        } else if (viewId == ResourceIds.layout_show_active_status) {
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

        removeGlobalLayoutListener();




        // A single try covers all the cleanup, so an exception in one step skips every step after
        // it.
        try {

            // The confetti view is only reset and dropped while it is visible.
            if (this.confettiView != null) {
                if (this.confettiView.getVisibility() == View.VISIBLE) {
                    this.confettiView.reset();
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

            // Clears the shown-match uid that MainActivity checks before showing another match.
            AppGlobal.setShowingMatchUid("");

            // The shared player is released here. onPause only stops it, so playback can resume
            // while the activity is still alive.
            AudioPlayerManager.getInstance().release();
            if (this.delayHandler != null) {
                this.delayHandler.removeCallbacksAndMessages(null);//此方法为取消全部的消息,传入的Object token为null,所有你发送Message时不要携带token
                this.delayHandler = null;
            }
            if (this.effectTextLayout != null) {
                this.effectTextLayout.cancelAnimations();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Subscribe
    public void onEventMainThread(ShowTipExtraTurnEvent event) {
        Logger.log("######2" + "ShowTipExtraTurnEvent" + "事件接收:" + "########");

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
        Logger.log("######" + "AudioPlayEvent" + "事件接收:" + "########");

        if (event != null) {
            // Only the STARTED and COMPLETED states are handled, and both only log; every other
            // state is ignored.
            ManagedMediaPlayer.Status status = event.getStatus();
            event.getAudioBean();
            if (status == ManagedMediaPlayer.Status.STARTED) {
                Logger.log("声音总时长：" + AudioPlayerManager.getInstance().getDuration());
            } else if (status == ManagedMediaPlayer.Status.COMPLETED) {

                Logger.log("声音播放完毕/停止");
            }
        }
    }


    @Subscribe
    public void onEventMainThread(ScrollToTopEvent event) {
        Logger.log("######" + "ScrollToTopEvent" + "事件接收:" + "########");
        // Forwards the event to scrollToTop with no check of its contents.
        scrollToTop();
    }



    /**
     * Left empty without calling the superclass, so the system back key does nothing here; the
     * screen closes only through the finish calls in the event handlers.
     */
    @Override
    public void onBackPressed()
    {
    }


    /**
     * 资料变更
     *
     * @param event 事件参数
     */
    @Subscribe
    public void onEventMainThread(ProfileChangedEvent event)
    {
        Logger.log("######ProfileChangedEvent事件接收:########");
        // A null event is ignored; otherwise dataLoaded is reset before requestProfileAction runs, so the
        // reload starts from a cleared flag.
        if (event != null)
        {
            dataLoaded = false;
            requestProfileAction();
        }
    }


    /**
     * 支付成功
     *
     * @param event 事件参数
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event)
    {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        // Cleared up front, so a failed payment leaves canSend false, and only the success path
        // without a pending super flip sets it back to true.
        canSend = false;
        if (event.isSuccess())
        {
            // Replays the saved cachedText and activeCode with true, the same call the IAP
            // transfer handler makes on success.
            applyOnlineStatus(cachedText, activeCode, true);
            if (activeFrame != null && AppGlobal.isLevelOneOrFemale())
            {
                activeFrame.setVisibility(View.GONE);
            }
            // Example: if getExtraTurn() returns 0 and isPremiumOrMale() is false, openPay(17) is
            // called again; if it returns 2, RelationService starts the super flip for imName
            // instead.
            if (awaitingPay)
            {
                int i = AppGlobal.getExtraTurn();
                Logger.log("######支付成功事件接收:###extraTurn=" + i);

                if (i <= 0)
                {
                    if (!AppGlobal.isLevelOneOrFemale())
                    {
                        openPay(17);
                    }
                } else
                {
                    Logger.log("######支付成功事件接收:###superFlipUser=" + canSend);

                    RelationService.startSuperFlip(AppApplication.getInstance(), imName);

                    autoDoSuperFlip = false;
                }
                // Cleared on both branches, so a later payment is not treated as part of this
                // super flip.
                awaitingPay = false;
            } else
            {
                // A payment unrelated to a pending super flip arms canSend, which lets a matching
                // AutoDoSuperFlipEvent run handleRelationSetup.
                canSend = true;
            }
            Logger.log("######支付成功事件接收:###canSend=" + canSend);
        }
    }


    /**
     * 支付凭证转移成功
     *
     * @param event 事件参数
     */
    @Subscribe
    public void onEventMainThread(IAPInfoTransferSuccessEvent event)
    {
        Logger.log("######支付凭证转移事件接收:########\n" + event.toString());
        if (event.isSuccess())
        {
            applyOnlineStatus(cachedText, activeCode, true);
        }
    }


    /**
     * 滚动是否置顶
     *
     * @param event 事件参数
     */
    @Subscribe
    public void onEventMainThread(ScrollEvent event)
    {
        Logger.log("######ScrollEvent事件接收:########\n" + event.toString());

        if(event.isTop()) {
            isBlocked = false;
        } else {
            isBlocked = true;
        }
        isKeyboardOpen = isBlocked;
    }


    @Subscribe
    public void onEventMainThread(RefreshEvent event)
    {
        Logger.log("######RefreshEvent事件接收:########\n" + event.toString());
        switch (event.getType())
        {
            // Type 1 refreshes both the avatar banner and the audio; only matchStatus 11 yields
            // true for isGlide, and any other status, including the initial -1, yields false.
            case 1:
                // 刷新头像
                boolean isGlide = matchStatus == 11 ? true : false;
                List avatarUrls = AppGlobal.getUserAvatarLocalList();
                setupAvatarBanner(avatarUrls, userBean, isGlide);

                // 音频语音
                MediaBean voice = AppGlobal.getFirstVoice();
                if (voice != null) {
                    // A voice whose local status is 11 leaves audioUrl at its previous value; only
                    // a missing voice clears it to null.
                    if (voice.getLocalStatus() != 11)
                    {
                        audioUrl = voice.getBestUrl();
                    }
                } else {
                    audioUrl = null;
                }
                // Runs for every type 1 refresh, whether or not audioUrl changed.
                resetAudioState();
                break;
        }
    }



    /**
     * 喜欢用户事件处理
     * @param event 事件对象
     */
    @Subscribe
    public void onEventMainThread(LikeUserEvent event)
    {
        Logger.log("######LikeUserEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        String uid = event.getImName();

        // Only a like for the shown user sets hasLoaded; likes for other ids are ignored.
        if (imName.equals(uid))
        {
            hasLoaded = true;
        }
    }


    /**
     * 举报成功处理
     * @param event 事件对象
     */
    @Subscribe
    public void onEventMainThread(ReportSuccessEvent event)
    {
        Logger.log("######ReportSuccessEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        // Any non-null report success closes the screen, without checking which user was reported.
        finish();
    }


    /**
     * 接收 PhotoView 返回的当前索引并更新 Banner 位置
     */
    @Subscribe
    public void onEventMainThread(PhotoViewFinishEvent event)
    {
        Logger.log("######PhotoViewFinishEvent事件接收:########");
        if (event == null)
        {
            return;
        }
        int index = event.getIndex();
        // Moves the banner to the index the photo viewer was showing when it closed.
        setBannerItem(index);
    }


    /**
     * 取消喜欢/不喜欢结果
     * @param event 事件对象
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event)
    {
        Logger.log("#CancelUnlikeEvent关系事件接收:########" + event.toString());
        try
        {
            // On success the screen goes back to the normal state with the bottom bar and no
            // loading; on failure the empty layout stays up.
            if (event.isSuccess())
            {
                // 隐藏空状态，显示底部操作栏
                if (emptyLayout != null)
                {
                    emptyLayout.setVisibility(View.GONE);
                    opLayout.setVisibility(View.VISIBLE);
                    rewindProgress.setVisibility(View.GONE);
                    isLoading = false;
                    isEmptyState = false;
                    setLoadingVisible(false);
                }
            } else
            {
                if (emptyLayout != null)
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                    opLayout.setVisibility(View.GONE);
                    rewindProgress.setVisibility(View.GONE);
                }
            }
            // Scales are reset to 1 whatever the result, which undoes any scaling left on the
            // action frame and the cover.
            if (likeLayout != null)
            {
                likeLayout.setScaleX(1);
                likeLayout.setScaleY(1);
            }
            if (unlikeLayout != null)
            {
                unlikeLayout.setScaleX(1);
                unlikeLayout.setScaleY(1);
            }
        } catch (Exception e)
        {
            // Exceptions from the view updates are printed and swallowed, so this handler never
            // throws.
            e.printStackTrace();
        }
    }


    /**
     * 自动执行超级翻转
     * @param event 事件对象
     */
    @Subscribe
    public void onEventMainThread(AutoDoSuperFlipEvent event)
    {
        Logger.log("######AutoDoSuperFlipEvent关系事件接收:########" + event.toString());
        String uid = event.getUid();
        // Runs the relation setup only for the shown user and only while canSend is true.
        if (!TextUtils.isEmpty(uid) && uid.equals(imName))
        {
            if (canSend)
            {
                handleRelationSetup();
            }
        }
    }


    /**
     * 关系设置失败
     * @param event 事件对象
     */
    @Subscribe
    public void onEventMainThread(RelationChangeFailureEvent event)
    {
        Logger.log("######RelationChangeFailureEvent事件接收:########");
        // Re-enabled before the null and id checks, so any failure unlocks dragging, even a
        // failure for another user.
        if (draggableView != null)
        {
            draggableView.setEnabled(true);
        }
        if (event == null)
        {
            return;
        }
        int type = event.getType();
        // This local imName shadows the field; the check below uses this.imName for the shown
        // user.
        String imName = event.getImName();
        Logger.log("######RelationChangeFailureEvent事件接收:imName=" + imName);

        if (!this.imName.equals(imName))
        {
            return;
        }
        // Only failure types 0, 1 and 7 roll the screen back to its normal state; for other types
        // only dragging is re-enabled.
        if (type == 0 || type == 1 || type == 7)
        {
            // 重置UI
            if (emptyLayout != null)
            {
                emptyLayout.setVisibility(View.GONE);
                opLayout.setVisibility(View.VISIBLE);
                rewindProgress.setVisibility(View.GONE);
                isLoading = false;
                isEmptyState = false;
                setLoadingVisible(false);

                effectTextLayout.setVisibility(View.GONE);
                gradientCoverView.setVisibility(View.GONE);
                autoDoSuperFlip = false;
            }
        }
    }


    @Subscribe
    public void onEventMainThread(RelationChangeEvent event)
    {
        Logger.log("######RelationChangeEvent关系事件接收:########" + event.toString());
        int type = event.getType();
        String imName = event.getImName();
        int status = event.getStatus();
        int toMe = event.getToMe();
        String isMatch = event.getIsMatch();

        isCircleShown = false;
        // A null or empty isMatch leaves the flag false, as does any value other than "1".
        if (!TextUtils.isEmpty(isMatch))
        {
            if ("1".equals(isMatch))
            {
                isCircleShown = true;
            }
        }

        // Types: 1 like, 0 dislike, 4 and 5 close the card after two seconds, 6 with status 2 a
        // super flip result, 11 closes the screen if it targets this user; all other types are
        // ignored.
        switch (type)
        {
            case 1: // 喜欢
                // Only a like made by this user (toMe 0) is acted on; a like with any other toMe
                // value does nothing here.
                if (toMe == 0)
                {
                    // When this like completes a match, a type 10 RelationChangeEvent for the same
                    // id is handed on before the animation starts.
                    if (isRecentShown || isCircleShown)
                    {
                        AppGlobal.setShowingMatchUid(this.imName);
                        RelationChangeEvent event2 = new RelationChangeEvent();
                        event2.setType(10);
                        event2.setImName(imName);
                        EventBus.getDefault().post(event2);
                    }

                    // 特效动画结束后再处理，至少延迟500毫秒
                    long duration = playEffectAnimation(1, false);
                    // The wait is the effect duration plus 500 ms, with a floor of 500: a duration
                    // of 1200 ms gives 1700 ms, while -800 gives -300 and is raised to 500.
                    long animDuration = duration + 500L;
                    if (animDuration < 500L)
                    {
                        animDuration = 500L;
                    }
                    delayHandler2.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // The flags are read when the runnable fires, not when it is posted,
                            // so a later RelationChangeEvent that resets isCircleShown also
                            // changes what this step shows.
                            if (isRecentShown || isCircleShown)
                            {
                                updateStateViews(3);
                                animateBottomBar(false,false);
                                matchTipLayout.setVisibility(View.VISIBLE);
                                matchTipText.setText(ResourceUtils.getString(StringIds.it_is_a_match));
                                matchSubTipText.setText(ResourceUtils.getString(StringIds.it_is_a_match_sub_info));
                                showConfetti(true);
                                sendMatchMessage(imName);

                                // 缓存匹配状态
                                UserRepository repository = new UserRepository(ProfileActivity.this);
                                // The repository is closed in finally even when the update throws;
                                // both callbacks ignore the outcome.
                                try
                                {
                                    // Only the id and the three match flags are set on this new
                                    // bean before it goes to updateUserInfo.
                                    UserBean bean = new UserBean();
                                    bean.setImName(imName);
                                    bean.setIsMyLikes("1");
                                    bean.setIsLikedMe("1");
                                    bean.setIsMatchDlgShow("1");
                                    Logger.log("缓存用户信息");
                                    repository.updateUserInfo(bean, new UserRepository.UserCallback()
                                    {
                                        @Override
                                        public void onSuccess() {}

                                        @Override
                                        public void onError(Throwable throwable) {}
                                    });
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                } finally
                                {
                                    repository.close();
                                }
                            }
                            else
                            {
                                // A plain like returns the views to state 0 and animates the
                                // bottom bar back in.
                                updateStateViews(0);
                                //动画显示底部按钮
                                animateBottomBar(true,false);
                            }

                        }
                    }, animDuration);
                }
                break;
            case 0: // 不喜欢
                // A dislike is announced at once, before the animation, so the outer card list can
                // drop this user while the effect still plays.
                UnlikeEvent event2 = new UnlikeEvent();
                event2.setSuccess(true);
                event2.setUid(imName);
                EventBus.getDefault().post(event2);

                // 发送给外层删除卡片事件
                RemoveCardUserEvent event3 = new RemoveCardUserEvent();
                event3.setUid(imName);
                EventBus.getDefault().post(event3);

                // 特效动画结束后再处理，至少延迟500毫秒
                long duration = playEffectAnimation(0, false);
                long animDuration = duration + 500L;
                if (animDuration < 500L)
                {
                    animDuration = 500L;
                }
                delayHandler2.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // After the animation the empty state replaces the bottom bar and the
                        // loading bar.
                        if (emptyLayout != null)
                        {
                            emptyLayout.setVisibility(View.VISIBLE);
                            opLayout.setVisibility(View.GONE);
                            rewindProgress.setVisibility(View.GONE);
                        }
                    }
                }, animDuration);
                break;
            case 4:
            case 5:
                // Pending closes are dropped first, so a burst of type 4 or 5 results closes the
                // view once, two seconds after the last of them.
                closeHandler.removeCallbacksAndMessages(null);
                closeHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            hideLoading();
                            // The field is read inside the runnable and checked for null, since
                            // the view may be gone after the two-second wait; the card removal is
                            // sent only when a view was closed.
                            VerticalDraggableView view = draggableView;
                            if (view != null)
                            {
                                view.close();
                                RemoveCardUserEvent event5 = new RemoveCardUserEvent();
                                event5.setUid(imName);
                                EventBus.getDefault().post(event5);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 2000L);
                break;
            case 6:
                // Only status 2 schedules anything; other statuses of type 6 are ignored.
                if (status == 2)
                {
                    // Timeline: the result UI appears 1000 ms after the event, the guide check
                    // runs 1000 ms later, and the content panel may open 2000 ms after that first
                    // step.
                    delayHandler2.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (effectType == 2)
                            {
                                playReactionAnimation(2,false);
                            }

                            updateStateViews(2);
                            //动画显示底部按钮
                            animateBottomBar(true,false);
                            // 发送给外层删除卡片事件
                            RemoveCardUserEvent event4 = new RemoveCardUserEvent();
                            event4.setUid(imName);
                            EventBus.getDefault().post(event4);
                            try
                            {
                                delayHandler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        autoDoSuperFlip = false;
                                        // The guide appears only while isShowViewProfile3 is false
                                        // and isFirstVisit or isFromForYou is set.
                                        if (!AppGlobal.isShowViewProfile3()) {
                                            if (isFirstVisit || isFromForYou) {
                                                showNextGuide();
                                            }
                                        }
                                    }
                                }, 1000);

                                // While showViewProfile is false: if the info panel is hidden and
                                // canSend is true, the content is revealed 2000 ms later;
                                // otherwise canSend is armed and the super flip message goes to
                                // superFlipTargetId at once.
                                if (!AppGlobal.isShowViewProfile())
                                {
                                    if (superFlipChatLayout != null && superFlipChatLayout.getVisibility() != View.VISIBLE && canSend)
                                    {
                                        delayHandler2.postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                autoDoSuperFlip = false;
                                                showProfileContent(true);
                                            }
                                        }, 2000L);
                                    } else
                                    {
                                        canSend = true;
                                        sendSuperFlipMessage(superFlipTargetId);
                                        autoDoSuperFlip = false;
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            if (hasNext)
                            {
                                setLoadingVisible(false);
                                opSuperFlipLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 1000L);
                }
                break;
            case 11:
                // Checks the field, not the event id, for emptiness, and closes only when both ids
                // match.
                if (!TextUtils.isEmpty(this.imName) && this.imName.equals(imName))
                {
                    finish();
                }
                break;
            default:
                break;
        }
    }



    /**
     * An adapter for label.
     */
    class LabelAdapter extends XFlowLayout.FlowAdapter
    {

        /**
         * Starts as an empty list, so getCount returns 0 before setLabels; setLabels swaps in the
         * caller's list, which must not be null and must hold ProfileItemLabelBean items.
         */
        private List labels = new ArrayList<>();

        @Override
        public int getCount()
        {
            return labels.size();
        }

        @Override
        public View getView(int position)
        {
            View view = null;

            // Because of the cast, every element must be a ProfileItemLabelBean; a null element
            // makes getView return null.
            ProfileItemLabelBean bean = (ProfileItemLabelBean) labels.get(position);
            if (bean != null)
            {
                // Each chip is 40 dp tall with a wrap-content width and 8 dp right and bottom
                // margins, converted to pixels for this activity, which spaces the chips in both
                // directions inside the flow layout.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(ProfileActivity.this, 40));
                lp2.setMargins(0, 0, DensityUtils.dp2px(ProfileActivity.this, 8), DensityUtils.dp2px(ProfileActivity.this, 8));
                // Inflated without a parent, so the params set on the next line are the only
                // layout params the chip carries.
                view = getLayoutInflater().inflate(LayoutRes.layout_profile_item_label_view, null);
                view.setLayoutParams(lp2);


View layoutItem = view.findViewById(ResourceIds.layout_item);
            ImageView icon = view.findViewById(ResourceIds.iv_icon);
            FontSemiBoldTextView value = view.findViewById(ResourceIds.tv_label);

                // 是的话，则切换颜色
                if (AppGlobal.isDarkMode()) {
            // Only the female-only setting switches to the dark background and white text;
            // otherwise the colors of the inflated layout stay.
            layoutItem.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_f6_dark));
            value.setTextColor(ResourceUtils.getColor(ColorRes.white));
        }

        // 设置图标,判断图标是否为0
        if (bean.getIcon() > 0) {
            // Only a positive resource id shows the icon; 0 or less sets it to GONE, so it takes
            // no space beside the text.
            icon.setImageResource(bean.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // 设置文字内容
        value.setText(bean.getValue());
            }

            return view;
        }

        /**
         * Sets labels.
         *
         * @param labels A list of labels.
         */
        public void setLabels(List labels)
        {
            this.labels = labels;
            // Calls notifyDataSetChanged after replacing the list, so the flow layout learns that
            // the content changed.
            notifyDataSetChanged();
        }
    }
}
