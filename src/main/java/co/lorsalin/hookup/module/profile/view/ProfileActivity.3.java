/*
 * Shows a profile screen for either the user's own profile or another user's. It binds user data,
 * avatar media and voice audio into the layout and plays reaction overlays. showUser is the entry
 * point for a loaded UserBean: it fills text through bindUserInfo, picks which bars and labels
 * show from isMyProfile, isBlock, isDisabled and closeButtonIcon, and hands avatar and voice data
 * to bindUserMedia, which feeds setupAvatarBanner. playReactionAnimation and playReactionFade
 * share one activeAnimator, the isAnimating3 flag and the full-screen state of scrollView, and
 * each calls cancelEAnimator before it replaces the set. setupTextWatchers acts only when
 * AppGlobal.isChatForbidCopy() is set, while applyFadeProgress cross-fades the chat area.
 */
package co.lorsalin.hookup.module.profile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.presenter.callback.HttpFailureCallback;
import app.presenter.callback.UserInfoV3Callback;
import app.dialog.BlockReportDialog;
import listener.ViewStateListener;
import app.res.DrawableIds;
import app.util.DensityUtils;
import app.util.LocaleInfo;
import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.widgets.custom.CustomRoundedRectWithEllipseView;
import co.lorsalin.hookup.widgets.custom.ExpandingCircleView;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Registers as the click, view-state, user-info and HTTP failure callback on top of BaseActivity,
 * so those handlers work on the same view fields and state flags as the methods below.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ViewStateListener, UserInfoV3Callback, HttpFailureCallback {

    DraggableScrollView scrollView;
    FrameLayout coverLayout;
    ImageView backIcon2;
    FontSemiBoldTextView infoText;
    LinearLayout bottomBar2;
    LinearLayout bottomBar;

    FontSemiBoldTextView ageText;
    FontSemiBoldTextView closedText;
    /**
     * Set from showUser's fromChatList argument each time a user is shown.
     */
    private boolean hideAge;
    FontEditText inputEdit;


    LinearLayout actionLayerLeft;
    LinearLayout actionLayerRight;
    LinearLayout actionLayerBottom;
    FrameLayout actionLayerExtra;
    View backgroundView;
    ExpandingCircleView expandingCircle;
    ImageView expandIcon;
    /**
     * Holds the set started by playReactionAnimation or playReactionFade; both call
     * cancelEAnimator before they assign a new set here.
     */
    private AnimatorSet activeAnimator;
    private AnimatorSet avatarAnimator;

    ImageView likeIcon;
    CustomRoundedRectWithEllipseView effectView;
    FrameLayout effectLayer;

    ImageView avatarView2;
    FrameLayout actionFrame;

    KonfettiView confettiView;
    RelativeLayout chatBoxLayout;
    FontEditText chatEditText;
    LinearLayout activeStatusLayout;
    FontMediueTextView mediumText;
    private BlockReportDialog matchPresenter;

    private String imName;
    /**
     * Assigned only on the fromChatList path of showUser; the other path binds media without
     * storing the bean.
     */
    private UserBean userBean;
    private String audioUrl; //当前音频地址
    private int audioLength; //当前音频长度
    private boolean closeButtonIcon;
    private boolean isDisabled;
    private boolean isBlock;
    private int activeCode;
    /**
     * True from the start of a reaction animation until its AnimatorSet's end listener clears it.
     */
    private boolean isAnimating3;
    private boolean hasLoaded;
    LinearLayout chatButton;

    LinearLayout unmatchedTipLayout;
    /**
     * Gates applyFadeProgress: while this is false that method changes nothing.
     */
    private boolean isCircleShown;
    /**
     * Starts at -1; bindUserMedia passes true to setupAvatarBanner only when this equals 11.
     */
    private int matchStatus = -1;
    private boolean isMyProfile = false; //默认false
    private String avatarUrl;
    /**
     * Decides in applyFadeProgress whether unmatchedTipLayout or chatButton is the view that fades
     * out.
     */
    private boolean isCompactMode;
    /**
     * Cleared by showUser when the gender label is empty on a screen that is not disabled, and set
     * whenever user info is bound.
     */
    private boolean isBottomBarEnabled;
    FrameLayout bottomPanel;
    HorizontalScrollView horizontalScroll;

    // 缓存pass按钮和like按钮的屏幕位置
    private int[] passLocation = null;
    private int[] likeLocation = null;

    /**
     * Shared by both text watchers: onTextChanged fills in the range and size of the latest
     * change, and afterTextChanged reads them for the same edit.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int lastChangeLength = 0;
    /**
     * Fixed at setup to LocaleInfo.isRtl(); while false, lastChangeLength stays 0 and no inserted
     * text is removed.
     */
    private boolean isFilterActive = false;
    /**
     * -1 means no reaction; playReactionAnimation stores the type when byAuto is true and resets
     * this to -1 otherwise.
     */
    private int effectType = -1;
    private float dragOffset = 0;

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
            inputEdit.setNoMenu(true);
            chatEditText.setNoMenu(true);
            inputEdit.addTextChangedListener(new TextWatcher() {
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
     * Cross-fades the chat area in as progress rises. horizontalScroll and chatBoxLayout take
     * alpha progress, while the chat button or the unmatched tip takes 1 - progress, clamped to
     * 0..1. Example: progress 0.3 gives the chat box alpha 0.3 and the button 0.7; progress 1.4
     * would clamp the button to 0. Nothing changes unless isCircleShown is true.
     */
    private void applyFadeProgress(float progress) {
        if (isCircleShown) {
            if (horizontalScroll != null) {
                horizontalScroll.setVisibility(View.VISIBLE);
                horizontalScroll.setAlpha(progress);
            }

            if (chatBoxLayout != null) {
                chatBoxLayout.setVisibility(View.VISIBLE);
                chatBoxLayout.setAlpha(progress);
            }
            if (chatButton != null) {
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
                    chatButton.setVisibility(View.GONE);
                    unmatchedTipLayout.setAlpha(1.0f);
                    unmatchedTipLayout.setAlpha(toggleAlpha);
                } else {
                    unmatchedTipLayout.setVisibility(View.GONE);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setAlpha(toggleAlpha);
                }
            }
            // These containers are hidden outright rather than faded, and stay hidden at every
            // progress value.
            if (backIcon2 != null) {
                coverLayout.setVisibility(View.GONE);
            }
            if (likeIcon != null) {
                actionFrame.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
            }
            if (bottomBar2 != null) {
                bottomBar2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the like icon, backIcon2, the second bottom bar and the chat button together; on the
     * user's own profile or a blocked one the early return leaves them as they are.
     */
    private void setActionsEnabled(boolean enabled) {
        if (isMyProfile || isBlock) {
            return;
        }
        likeIcon.setEnabled(enabled);
        backIcon2.setEnabled(enabled);
        bottomBar2.setEnabled(enabled);
        chatButton.setEnabled(enabled);
    }

    /**
     * Uses the same guard as setActionsEnabled: showUser already hides bottomBar on own and
     * blocked profiles, and this method leaves it hidden there.
     */
    private void setBottomBarVisible(boolean visible) {
        if (isMyProfile || isBlock) {
            return;
        }
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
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
                            if (url.equals(avatarUrl)) {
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
            Logger.d("smoothScrollTo isRemote=" + fromChatList + ",user=" + userBean.toString());
            hideAge = fromChatList;
            // An empty gender label on a normal screen stops here with the bottom bar flagged off,
            // so no info, media or visibility changes are applied.
            if (TextUtils.isEmpty(genderLabel) && !isDisabled) {
                isBottomBarEnabled = false;
                return;
            } else {
                isBottomBarEnabled = true;
                bindUserInfo(userBean, index);
            }
            // From the chat list, the scroll view leaves full screen and match controls are
            // refreshed, except on the own profile or a blocked one; a blocked profile shows
            // infoText in place of the bottom bar.
            if (fromChatList) {
                scrollView.setFullScreen(false);
                if (!isMyProfile && !isBlock) {
                    refreshMatchState(false);
                } else if (isBlock) {
                    bottomBar.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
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

        // Layout for the non-chat path: the own profile hides the bottom bar and shows closedText
        // when closeButtonIcon is set, or ageText when isDisabled is set; a blocked profile shows
        // infoText in place of the bar.
        if (!fromChatList) {
            if (isMyProfile) {
                scrollView.setFullScreen(false);
                bottomBar.setVisibility(View.GONE);
                if (closeButtonIcon) {
                    closedText.setVisibility(View.VISIBLE);
                } else if (isDisabled) {
                    ageText.setVisibility(View.VISIBLE);
                }
            } else if (isBlock) {
                bottomBar.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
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
                    reloadProfile();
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
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_red);
                // For types 0 and 1 the action layer is animated only on the fade-in; on the
                // fade-out the end listener hides it instead.
                alphaAnim = byAuto ? ObjectAnimator.ofFloat(actionLayerLeft, "alpha", alphaStart, alphaEnd) : null;
                break;
            case 1:    //喜欢
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_green);
                alphaAnim = byAuto ? ObjectAnimator.ofFloat(actionLayerBottom, "alpha", alphaStart, alphaEnd) : null;
                break;
            case 2:
                alphaAnim = ObjectAnimator.ofFloat(actionLayerRight, "alpha", alphaStart, alphaEnd);
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                actionLayerRight.setVisibility(View.VISIBLE);
                actionLayerExtra.setVisibility(View.VISIBLE);
                break;
        }
        if (byAuto) {
            backgroundView.setAlpha(0);
        } else {
            backgroundView.setAlpha(1.0f);
        }
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", alphaStart, alphaEnd);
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
        backgroundView.setVisibility(View.VISIBLE);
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
                        backgroundView.setVisibility(View.GONE);
                        actionLayerLeft.setVisibility(View.GONE);
                        actionLayerBottom.setVisibility(View.GONE);
                        actionLayerRight.setVisibility(View.GONE);
                        actionLayerExtra.setVisibility(View.GONE);
                        scrollView.setFullScreen(false);
                        effectLayer.setVisibility(View.GONE);
                        effectView.setVisibility(View.GONE);
                        expandIcon.setVisibility(View.GONE);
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
            backgroundView.setAlpha(0);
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
        effectLayer.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        int passColor = 0xFFDAFFF8;
        // The screen position of backIcon2 (type 0) or the like icon (type 1) is read once and
        // cached in passLocation or likeLocation for later calls; type 0 also gives the circle its
        // own color.
        if (type == 0) {
            if (passLocation != null) {
                location = passLocation;
            } else {
                backIcon2.getLocationOnScreen(location);
                passLocation = new int[2];
                passLocation[0] = location[0];
                passLocation[1] = location[1];
            }
            expandIcon.setImageResource(DrawableIds.ic_profile_pass_large);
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
            expandIcon.setImageResource(DrawableIds.ic_profile_like_large);
        }
        // Places the icon so its centre sits at the circle start: x = location x + circle radius -
        // half of 20 dp, and y likewise. Example: radius 30 px, 20 dp = 60 px and location (100,
        // 900) give x = 100 + 30 - 30 = 100 and y = 900, so the icon starts at (100, 900).
        float ratio = (float) expandingCircle.getViewRadius();
        float res = DensityUtils.dpToPx(AppApplication.getInstance(), 20.0F);
        float startX = location[0] + ratio;
        float exRes = res / 2;
        float startX2 = startX - exRes;
        float startY = (float) location[1] + ratio - exRes;
        expandIcon.setX(startX2);
        expandIcon.setY(startY);
        expandIcon.setVisibility(View.VISIBLE);
        // A pivot at half the icon size makes the 1 to 5 scale grow around the icon's centre.
        expandIcon.setPivotX(exRes);
        expandIcon.setPivotY(exRes);
        expandingCircle.setVisibility(View.VISIBLE);
        expandingCircle.setStartPost(location, -1, passColor);
        expandingCircle.show();
        DensityUtils.ScreenInfo info = DensityUtils.getScreenInfo(this);
        int w = info.getWidth();
        int h = info.getHeight() - DensityUtils.getStatusBarHeight(this);
        // Over 1000 ms the icon moves so its centre reaches the screen centre, using the height
        // minus the status bar, and scales from 1 to 5.
        ObjectAnimator trX = ObjectAnimator.ofFloat(expandIcon, "translationX", startX2, (w / 2f) - exRes);
        ObjectAnimator trY = ObjectAnimator.ofFloat(expandIcon, "translationY", startY, (h / 2f) - exRes);
        ObjectAnimator scX = ObjectAnimator.ofFloat(expandIcon, "scaleX", 1.0f, 5);
        ObjectAnimator scY = ObjectAnimator.ofFloat(expandIcon, "scaleY", 1.0f, 5);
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
                // After the flight, effectView shrinks from scale 22 to 1 over 1000 ms while the
                // icon shrinks from 5 to 1 in step with it.
                float range = 21;
                float startVal = 22;
                effectView.setVisibility(View.VISIBLE);
                effectView.setScaleX(startVal);
                effectView.setScaleY(startVal);
                effectView.setEffectType(type);
                effectView.setScaleX(1.0f);
                effectView.setScaleY(1.0f);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(startVal, 1);
                valueAnimator.setDuration(1000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            if (effectView == null || expandIcon == null) {
                                return;
                            }
                            // 获取当前动画值
                            float currentValue = (float) animation.getAnimatedValue();
                            // dValue maps the animated value from 22..1 onto 0..1, and cValue maps
                            // that onto 5..1. Example: a current value of 11.5 gives dValue (22 -
                            // 11.5) / 21 = 0.5 and an icon scale of (1 - 0.5) * 4 + 1 = 3.
                            float dValue = (startVal - currentValue) / range;
                            // 设置属性变化
                            effectView.setScaleX(currentValue);
                            effectView.setScaleY(currentValue);
                            Logger.d("[ASS]", "currentValue=" + currentValue + ",dValue=" + dValue);
                            float cValue = (1 - dValue) * (5 - 1) + 1;
                            Logger.d("[ASS]", "scale=" + cValue + ",dValue=" + dValue);
                            expandIcon.setScaleX(cValue);
                            expandIcon.setScaleY(cValue);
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
                alphaAnim = ObjectAnimator.ofFloat(actionLayerLeft, "alpha", 0, 1f, 1, 1f, 1f, 0);
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_red);
                actionLayerLeft.setVisibility(View.VISIBLE);
                actionLayerExtra.setVisibility(View.VISIBLE);
                break;
            case 1:    //喜欢
                alphaAnim = ObjectAnimator.ofFloat(actionLayerBottom, "alpha", 0, 1f, 1, 1f, 1f, 0);
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_green);
                actionLayerBottom.setVisibility(View.VISIBLE);
                actionLayerExtra.setVisibility(View.VISIBLE);
                break;
            case 2:
                alphaAnim = ObjectAnimator.ofFloat(actionLayerRight, "alpha", 0, 1f, 1, 1f, 1f, 0);
                backgroundView.setBackgroundResource(DrawableIds.profile_gradient_purple);
                actionLayerRight.setVisibility(View.VISIBLE);
                actionLayerExtra.setVisibility(View.VISIBLE);
                break;
        }
        if (alphaAnim != null) {
            alphaAnim.setInterpolator(new LinearInterpolator());
            // 设置动画总时长
            alphaAnim.setDuration(2000);
            backgroundView.setVisibility(View.VISIBLE);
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
                        backgroundView.setVisibility(View.GONE);
                        actionLayerLeft.setVisibility(View.GONE);
                        actionLayerBottom.setVisibility(View.GONE);
                        actionLayerRight.setVisibility(View.GONE);
                        actionLayerExtra.setVisibility(View.GONE);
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

}
