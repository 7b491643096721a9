/*
 * Drives a profile screen's overlays and onboarding guide. playEffectAnimation fades a coloured
 * gradient, label and mask in or out over the profile card for pass, like and relation-up results,
 * and returns how long a hide must wait. pulseButton scales the like icon and floats three hint
 * icons; showConfetti reveals the match layout. animateBottomBar fades in the action bar and, when
 * it ends, may post showNextGuide, which calls showGuide step by step until every AppGlobal guide
 * flag is set and then calls onGuideFinished. curGuideType and curGuideStep carry the current
 * guide step between those calls, and requestMatch's hasRequested flag stops further guide steps.
 */
package co.lorsalin.hookup.module.profile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.res.DrawableIds;
import app.res.StringIds;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import dialog.DialogCallback;

import app.presenter.callback.HttpFailureCallback;
import app.presenter.callback.UserInfoV3Callback;

import presenter.ProfilePresenter;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.AlphaGradientFrameLayout;
import co.lorsalin.hookup.widgets.custom.CustomRoundedRectWithEllipseView;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.EffectFontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;

import nl.dionsegijn.konfetti.KonfettiView;

import listener.ViewStateListener;

/**
 * The activity is its own click listener and view-state listener, and it also implements the
 * user-info and HTTP-failure callback interfaces that ProfilePresenter types declare.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {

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

    DraggableScrollView scrollView;

    /**
     * Shown only on guide step 3 (the fourth button explanation) and hidden on the other button
     * steps.
     */
    ImageView avatarView2;

    /**
     * showGuide writes the guide hint text into this view for every button step.
     */
    FontMediueTextView ageTextView;

    View bottomSpacer;

    HorizontalScrollView horizontalScroll;

    ImageView backIcon;

    RelativeLayout chatBoxLayout;

    /**
     * Container of the whole guide overlay; showGuide shows it and the end of the guide hides it
     * again.
     */
    RelativeLayout bioLayout;

    FontSemiBoldTextView guideTitleText;

    RelativeLayout guideSwipeHandImage2;

    LinearLayout guideOpChatLayout;

    LinearLayout guideBtnLayout;

    /**
     * Swipe hand image that slides right to left on a loop while the swipe guide is shown.
     */
    ImageView guideArrowLeftImage;

    LinearLayout blockLayout;

    ImageView boostIcon;

    RelativeLayout guideExitLayout;

    FontBoldTextView guideButtonLayout;

    LinearLayout actionLayerLeft;

    LinearLayout actionLayerRight;

    LinearLayout actionLayerBottom;

    FrameLayout actionLayerExtra;

    /**
     * Together with backIcon2, this forms the cross-fading pair that slides along with the swipe
     * hand during the swipe guide.
     */
    ImageView chatIconAlt;

    ImageView backIcon2;

    ImageView actionIcon;

    LinearLayout chatButton;

    FrameLayout effectLayer;

    EffectFontBoldTextView effectText;

    AlphaGradientFrameLayout effectTextLayout;

    CustomRoundedRectWithEllipseView effectView;

    BannerIndicator3 bannerIndicator;

    VerticalDraggableView draggableView;

    /**
     * Also one of the three hint icons floated upward by playHeartHintAnimation.
     */
    ImageView closeIcon;

    ImageView likeIcon;

    ImageView heartHintIcon;

    ImageView heartHintLeft;

    /**
     * Holds the heart hint icons; playHeartHintAnimation makes it visible and the effect hide ends
     * by setting it GONE.
     */
    FrameLayout cardFrame;

    LinearLayout bottomBar;

    LinearLayout bottomBar2;

    /**
     * Full-screen mask whose alpha fadeMaskView animates; it is set GONE when an effect finishes
     * hiding.
     */
    View coverAllView;

    LinearLayout matchLayout;

    LinearLayout emptyLayout;

    ProgressBar loadingBar;

    KonfettiView confettiView;

    FontMediueTextView2 confettiText;

    /**
     * Gradient layer behind the effect, recoloured per effect type and faded by the effect
     * animator.
     */
    View backgroundView;

    ImageView expandIcon;

    FontSemiBoldTextView statusLabel;

    private ProfilePresenter presenter;

    /**
     * Set before the first guide step is posted and cleared when showNextGuide finds nothing left
     * to show.
     */
    private boolean isGuideShowing = false; // true=正在showguide, false=reset
    /**
     * Last value given to showConfetti.
     */
    private boolean isCircleShown = false;
    /**
     * With isGuideDone, makes onGuideFinished call handleRelationSetup at most once, and only when
     * this flag is set.
     */
    private boolean autoDoSuperFlip = false;
    private boolean isGuideDone = false; // 是否已经处理了Guide结束之后的逻辑
    private boolean isAnimating2 = false;
    private boolean isFirstLaunch = true;
    /**
     * True from the moment an effect animation starts until its animator set ends.
     */
    private boolean isAnimating3;
    /**
     * Holds the effect type most recently shown; a hide sets it back to -1.
     */
    private int effectType = -1; // 特效类型
    /**
     * Time the last effect began fading in; the hide delay is measured from it.
     */
    private long lastClickTime = 0;
    /**
     * Type and step of the guide page currently shown; showNextGuide treats a negative type as "no
     * page shown yet" and writes -1 when the guide ends.
     */
    private int curGuideType;
    private int curGuideStep;
    private int sourceType;
    /**
     * Set by requestMatch; showGuide returns at once while it is true.
     */
    private boolean hasRequested;
    private boolean isLoaded;

    private boolean canSend;
    private boolean awaitingPay;
    /**
     * Posts the delayed first showNextGuide call from the bottom bar animation.
     */
    private Handler delayHandler;
    private Handler uiHandler;

    /**
     * Effect animator set currently running; it is replaced on every playEffectAnimation call.
     */
    private AnimatorSet activeAnimator;
    /**
     * The three swipe-guide loops; each restarts from its own end listener while its field is
     * non-null, and setSwipeHintAnimating(false) cancels it and clears it.
     */
    private AnimatorSet scaleAnimator;
    private AnimatorSet dotAnimatorSet;
    private AnimatorSet dotSecondAnimatorSet;
    /**
     * Built once by pulseButton and reused for every later pulse.
     */
    private ValueAnimator circleAnimator;
    private AnimatorSet bottomBarAnimatorSet;
    private String avatarUrl;
    private boolean isFirstVisit;
    private boolean isFromForYou;
    /**
     * Identifier passed to RelationService for both relation and match requests.
     */
    private String imName;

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
            Logger.d(ANIMATION_LOGGER_TAG, "mLastEffectTime=" + lastClickTime);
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
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_red);
                effectText.setText(ResourceUtils.getString(StringIds.passed));
                effectText.setTextColor(0xFFFF4155);
                effectText.setGradientColors(new int[]{Color.WHITE, 0xFFFF4155});
                break;
            case EFFECT_TYPE_LIKE:
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_green);
                effectText.setText(ResourceUtils.getString(StringIds.liked));
                effectText.setTextColor(0xFF58CEB7);
                effectText.setGradientColors(new int[]{Color.WHITE, 0xFF58CEB7});
                break;
            case EFFECT_TYPE_RELATION_UP:
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                break;
        }

        // Sets the start alpha right away because a delayed animator only begins writing values
        // once its delay has passed; without this, the old alpha would show during the delay.
        if (canShowEffect) {
            backgroundView.setAlpha(0);
        } else {
            backgroundView.setAlpha(1);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", new float[]{animStartAlpha, animEndAlpha});
        animator.setDuration(EFFECT_DURATION);
        if (startDelay > 0) {
            Logger.d(ANIMATION_LOGGER_TAG, "delay=" + startDelay);
            animator.setStartDelay(startDelay);
        }
        backgroundView.setVisibility(View.VISIBLE);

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
                        backgroundView.setVisibility(View.GONE);
                        actionLayerLeft.setVisibility(View.GONE);
                        actionLayerBottom.setVisibility(View.GONE);
                        actionLayerRight.setVisibility(View.GONE);
                        actionLayerExtra.setVisibility(View.GONE);
                        scrollView.setFullScreen(false);
                        effectLayer.setVisibility(View.GONE);
                        effectView.setVisibility(View.GONE);
                        expandIcon.setVisibility(View.GONE);
                        cardFrame.setVisibility(View.GONE);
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
            effectTextLayout.fadeOut(500L);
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
        if (this.bioLayout == null) {
            return;
        }

        String hintText;
        bottomSpacer.setVisibility(View.VISIBLE);
        bioLayout.setVisibility(View.VISIBLE);
        bioLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Recorded so that showNextGuide can choose what follows this page.
        this.curGuideType = type;
        this.curGuideStep = step;

        switch (type) {
            case 0:
                guideBtnLayout.setVisibility(View.VISIBLE);
                // Button pages stop any running swipe loop and hide the exit page.
                setSwipeHintAnimating(false);
                guideExitLayout.setVisibility(View.GONE);
                guideButtonLayout.setVisibility(View.GONE);

                switch (step) {
                    case 0: // 说明按钮1的功能
                        guideOpChatLayout.setVisibility(View.VISIBLE);
                        boostIcon.setVisibility(View.GONE);
                        blockLayout.setVisibility(View.GONE);
                        avatarView2.setVisibility(View.GONE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_1);
                        ageTextView.setText(hintText);
                        AppGlobal.setShowViewProfile1(true);
                        break;

                    case 1: // 显示按钮3的功能
                        guideOpChatLayout.setVisibility(View.VISIBLE);
                        boostIcon.setVisibility(View.GONE);
                        blockLayout.setVisibility(View.GONE);
                        avatarView2.setVisibility(View.GONE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_3);
                        ageTextView.setText(hintText);
                        AppGlobal.setShowViewProfile3(true);
                        break;

                    case 2: // 显示按钮2的功能
                        guideOpChatLayout.setVisibility(View.GONE);
                        boostIcon.setVisibility(View.GONE);
                        avatarView2.setVisibility(View.GONE);
                        blockLayout.setVisibility(View.VISIBLE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_2);
                        ageTextView.setText(hintText);
                        AppGlobal.setShowViewProfile2(true);
                        break;

                    case 3: // 显示按钮4的功能
                        guideOpChatLayout.setVisibility(View.GONE);
                        boostIcon.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the block layout's space, so the row
                        // layout does not shift on this page.
                        blockLayout.setVisibility(View.INVISIBLE);
                        avatarView2.setVisibility(View.VISIBLE);
                        guideButtonLayout.setVisibility(View.VISIBLE);
                        hintText = ResourceUtils.getString(StringIds.guide_info_btn_4);
                        ageTextView.setText(hintText);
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
                int px0 = DensityUtils.dpToPx(AppApplication.getInstance(), 32);

                int px1 = DensityUtils.dpToPx(AppApplication.getInstance(), 270);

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

                int dst1 = DensityUtils.dpToPx(AppApplication.getInstance(), 250);
                int dst2 = DensityUtils.dpToPx(AppApplication.getInstance(), 40);
                // Both icons travel from 290 dp (250 + 40) to 40 dp with the same 1.5 s timing as
                // the hand, so the three stay in step.
                int visibleEnd = dst1 + dst2;

                ObjectAnimator translationXAnimation1 = ObjectAnimator.ofFloat(chatIconAlt, "translationX", visibleEnd, dst2);
                translationXAnimation1.setDuration(1500);
                translationXAnimation1.setInterpolator(new DecelerateInterpolator());

                ObjectAnimator alphaAnimation1 = ObjectAnimator.ofFloat(chatIconAlt, "alpha", 1f, 0f);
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

                ObjectAnimator translationXAnimation2 = ObjectAnimator.ofFloat(backIcon2, "translationX", visibleEnd, dst2);
                translationXAnimation2.setDuration(1500);
                translationXAnimation2.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(backIcon2, "alpha", 0f, 1f);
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
        if (cardFrame == null) {
            return;
        }
        cardFrame.setVisibility(View.VISIBLE);
        // Move up
        float value1 = -(DensityUtils.dpToPxFloat(AppApplication.getInstance(), 30));
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(heartHintIcon, "translationY", 0f, value1);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(heartHintIcon, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationYAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();

        // Move up and right
        value1 = -(DensityUtils.dpToPxFloat(AppApplication.getInstance(), 24));
        translationYAnim = ObjectAnimator.ofFloat(heartHintLeft, "translationX", 0f, -value1 * 0.58f);
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(heartHintLeft, "translationY", 0f, value1);
        alphaAnim = ObjectAnimator.ofFloat(heartHintLeft, "alpha", 1f, 0f);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationYAnim, translationXAnim, alphaAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();

        // Move up and left
        value1 = -(DensityUtils.dpToPxFloat(AppApplication.getInstance(), 24));
        translationXAnim = ObjectAnimator.ofFloat(closeIcon, "translationX", 0f, value1 * 0.58f);
        translationYAnim = ObjectAnimator.ofFloat(closeIcon, "translationY", 0f, value1);
        alphaAnim = ObjectAnimator.ofFloat(closeIcon, "alpha", 1f, 0f);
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
        if (horizontalScroll != null) {
            horizontalScroll.setVisibility(isShow ? View.VISIBLE : View.GONE);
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
            matchLayout.setVisibility(View.VISIBLE);
            confettiText.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            if (isCircleShown) {
                setNavVisible(true);
            }
            final int CONFETTI_SHAPE_MEDIUM = 12;
            final int CONFETTI_SIZE_MEDIUM = 5;
            confettiView.setVisibility(View.VISIBLE);
            confettiView.a()
                    .a(CONFETTI_SHAPE_COLORS)
                    .g(0.0, 359.0)
                    .j(1f, 5f)
                    .h(true)
                    .k(2000L)
                    .b(u8.b_2.a, u8.b_2.b)
                    .c(new u8.c_2(CONFETTI_SHAPE_MEDIUM, CONFETTI_SIZE_MEDIUM))
                    .i(
                            -50f, DensityUtils.getScreenSize(ProfileActivity.this).getWidth() + 50f,
                            -50f, -50f)
                    .n(60, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a relation request for imName through RelationService.
     */
    private void sendRelationRequest() {
        RelationService.sendRelation(AppApplication.getInstance(), imName);
    }

    /**
     * Premium or male users get a match request; all others are sent to the pay screen instead.
     * emptyLayout is hidden only when loadingBar exists. Setting hasRequested before sending
     * blocks any later guide page from appearing.
     */
    private void requestMatch() {
        if (AppGlobal.isPremiumOrMale()) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            hasRequested = true;
            RelationService.sendMatch(AppApplication.getInstance(), imName);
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
            Logger.d("[Guide]", "showNextGuide mCurGuideType=" + curGuideType);
            boolean isNeedHide = true;
            if (curGuideType < 0) {
                // Button 1 is explained only on a first visit that does not come from the ForYou
                // entry; button 3 below needs a first visit or a ForYou entry.
                if (!AppGlobal.isShowViewProfile1() && (chatButton.getVisibility() == View.VISIBLE) && (!isFromForYou && isFirstVisit)) {
                    // 第一步，按钮1的功能 !!!
                    showGuide(0, 0);
                    return;
                }
                if (!AppGlobal.isShowViewProfile2() && (bottomBar2.getVisibility() == View.VISIBLE)) {
                    // 第二步，按钮2的功能 !!!
                    showGuide(0, 2);
                    return;
                }
                if (!AppGlobal.isShowViewProfile3() && (chatButton.getVisibility() == View.VISIBLE) && (isFirstVisit || isFromForYou)) {
                    // 第三步，按钮3的功能 !!!
                    showGuide(0, 1);
                    return;
                }
                if (!AppGlobal.isShowViewProfile4() && (actionIcon.getVisibility() == View.VISIBLE) && (likeIcon.getVisibility() == View.VISIBLE)) {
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
                Logger.d("[Guide]", "showNextGuide 22222222mIsShowGuide=" + isGuideShowing);
                // The guide ends here: type -1 makes the next call start the sequence again from
                // the flags.
                bioLayout.setVisibility(View.GONE);
                bottomSpacer.setVisibility(View.INVISIBLE);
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
                                if (!AppGlobal.isShowViewProfile4() && (actionIcon.getVisibility() == View.VISIBLE)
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
                Logger.d("[Guide]", "showNextGuide mIsShowGuide=" + isGuideShowing + ",hide=" + isNeedHide);
                // isNeedHide stays true when the current page has no successor, including an exit
                // page (type 2) or an unknown type.
                if (isNeedHide) {
                    bioLayout.setVisibility(View.GONE);
                    bottomSpacer.setVisibility(View.INVISIBLE);
                    this.curGuideType = -1;
                    isGuideShowing = false;
                    // 说明引导结束
                    onGuideFinished();
                }
            }

            Logger.d("[Guide]", "showNextGuide mIsShowGuide=" + isGuideShowing);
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
            bottomBar.setVisibility(View.GONE);
            return;
        }
        bottomBarAnimatorSet = new AnimatorSet();
        ObjectAnimator animation = ObjectAnimator.ofFloat(bottomBar, "alpha", 0f, 1f);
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
                bottomBar.setVisibility(View.VISIBLE);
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
                            Logger.d("[Guide]", "showOpLayout ShowGuide!!!");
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
                        bottomBar.setVisibility(View.GONE);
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
}
