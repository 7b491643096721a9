/*
 * Renders one flip card that shows a back face and, once flipped, a front face with a user's
 * avatar, voice clip, location, online state, picture count and badges, plus overlay states (mask,
 * liked, passed, missed card, super-flip tip). Data enters through setData, which stores the
 * UserBean and runs updateView to bind every field. The show methods run updateViewDisplayState
 * and then flipCard, and CardFlipper calls flipListener.onFlipEnd when the animation finishes. The
 * state flags extraTurnPending, resetPending, normalImageShown, maskVisible and flipReady tie the
 * asynchronous image loads and the flip animation together. resetCard must set its flags before it
 * flips back, because the data is cleared only when that flip ends on the back face.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.anim.AnimationUtils2;
import audio.AudioListener;
import app.flip.CardFlipper;
import com.bumptech.glide.Glide;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.util.DensityUtils;
import app.util.GradientUtils2;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.CustomTypefaceSpan;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Random;

/**
 * Handles its own child clicks through onClick, which routes by view id to
 * OnLuckyCardsViewItemListener callbacks.
 */
public class LuckyCardsItemView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout itemLayout;
    private RelativeLayout targetView;
    private RelativeLayout frontView;
    private RelativeLayout backView;
    private RoundedImageView frontImage;
    private RoundedImageView avatarImage;
    private UserBean userBean;
    private ImageView dotImage;

    private boolean frontFlag = true;
    private CardFlipper flipper;

    private RelativeLayout voiceLayout;// 用户播放的语音文件
    private View maskView;
    private FrameLayout noAvatarLayout;
    private FrameLayout extraLayout;//额外翻牌次数
    //底部状态展示
    private LinearLayout locationInfoLayout;
    private LinearLayout onlineStateLayout;
    private LinearLayout voiceInfoLayout;
    private LinearLayout pictureInfoLayout;
    private FontMediueTextView2 locationText;
    private FontMediueTextView2 onlineStateText;
    private FontMediueTextView2 pictureNumText;

    private RelativeLayout maskPassedLayout;
    private FontRegularTextView passedTipText;
    private ProgressBar rewindProgress;
    private ImageView passedIcon;
    private RelativeLayout likedLayout;
    private RelativeLayout missedCardLayout;
    private FontSemiBoldTextView missActionButton;
    private FontBoldTextView2 missTitleText;
    private FontMediueTextView2 missInfoText;
    /**
     * Random value from 1 to 5 picked in showMissedCard; it is handed back through
     * onMissButtonClicked so the caller knows which message the card is showing.
     */
    private int missCardIndex;
    private FrameLayout superFlippedLayout;

    private ProgressBar progressBar;
    private FontMuse500TextView voicePlayTimeText;
    private ImageView voicePlayImage;//播放按钮

    private ImageView waveImage;//音波动画
    private ImageView plusImage;//plus logo
    private ImageView verificationImage;
    private FontMuse500TextView distanceText;
    /**
     * False while a flip animation runs; flipCard returns early while it is false. onFlipEnd,
     * updateView and resetCard set it back to true.
     */
    private boolean flipReady = true;

    private RoundedImageView christmasCover;

    private boolean cardFlag = false;
    private FontRegularTextView superFlipTipText;
    private ImageView superFlipTipImage;
    private ImageView superFlipTipArrow;

    /**
     * Set when the avatar load from updateViewDisplayState or refreshAvatar delivers its image.
     * The loads started by updateView check it and drop their result, so an earlier load that
     * finishes late cannot overwrite that image. resetCard clears it.
     */
    private boolean normalImageShown;
    private boolean showGotAMatch = true;
    /**
     * Mirrors whether the mask is shown. updateMask, setLiked and setPassed read it to keep their
     * overlays off while the mask is up.
     */
    private boolean maskVisible;
    /**
     * Set by useExtraTurn and startExtraFlip. It makes updateViewDisplayState reveal the avatar
     * instead of masking it, and makes onFlipEnd fire onExtraTurnFlipped. It is cleared whenever a
     * flip ends on the front face.
     */
    private boolean extraTurnPending;
    /**
     * Set by resetCard and consumed in onFlipEnd only when a flip ends with the back face showing.
     */
    private boolean resetPending;
    /**
     * True only after onFlipEnd has finished a pending reset; resetCard clears it, and isReset
     * reports it.
     */
    private boolean cardReset;
    private boolean noAvatar;

    private String avatarDefColor;
    /**
     * Target size passed to every GlideImageLoader request. It comes from the global card size,
     * with a 165 x 225 dp fallback set in initView.
     */
    private int imageWidth;
    private int imageHeight;

    public boolean isReset() {
        return cardReset;
    }

    /**
     * flip
     */
    private int flipDuration = 400;
    /**
     * Given to CardFlipper in flipCard; onFlipEnd runs once each time a flip animation completes.
     */
    private CardFlipper.OnFlipListener flipListener = new CardFlipper.OnFlipListener() {
        @Override
        public void onFlipEnd(float fromDegree, float toDegree) {
            try {
                // Re-enabled first, so a listener callback below can start another flip straight
                // away.
                flipReady = true;

                if (listener != null) {
                    // The face is read from frontView visibility, which the flip animation has
                    // just settled.
                    listener.onFlipStateChanged(LuckyCardsItemView.this, isShowFrontView());
                }


                if (isShowFrontView()) {
                    // The flip that just ended on the front face was an extra turn, so the
                    // listener is told before the flag is cleared.
                    if (extraTurnPending) {
                        if (listener != null)
                            listener.onExtraTurnFlipped(LuckyCardsItemView.this);
                        frontFlag = true;
                    }
                    extraTurnPending = false;
                } else {
                    // A reset flip started by resetCard has just ended on the back face, so the
                    // card can now be emptied while it is hidden.
                    if (resetPending) {
                        Logger.log("[CARD][JJ]", "################mIsReset");
                        // Puts the front face back at 0 degrees of Y rotation before the card is
                        // emptied.
                        resetFrontView();
                        hideFrontCard();
                        setMaskVisible(false);

                        //清空用户数据
                        userBean = null;
                        updateView();

                        extraTurnPending = false;
                        resetPending = false;
                        // Set only after the card is fully emptied, so isReset never reports true
                        // part-way through.
                        cardReset = true;

                        if (listener != null) {
                            listener.onCardReset(LuckyCardsItemView.this);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public boolean isFlipReady() {
        return flipReady;
    }

    public LuckyCardsItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public LuckyCardsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LuckyCardsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Finds the key phrase inside the tip text and gives that range its own typeface. For example,
     * with tip "Use Super Flip now" and key "Super Flip", indexOf gives 4 and the span covers 4 to
     * 14. When the key is not in the tip, indexOf returns -1 and the text is left unchanged.
     */
    private void updateSuperFlipTip() {
        try {
            if (superFlipTipText != null) {
                String tip = ResourceUtils.getString(StringIds.tip_super_flip_2);
                String key = ResourceUtils.getString(StringIds.key_super_flip);
                SpannableString sStr = new SpannableString(tip);
                // The typeface is loaded from the assets folder each time this runs.
                Typeface typefaceTitle = Typeface.createFromAsset(context.getAssets(), "fonts/Gilroy-Semibold.otf");
                CustomTypefaceSpan typeface = new CustomTypefaceSpan(typefaceTitle);
                int startIndex = tip.indexOf(key);
                int endIndex = startIndex + key.length();
                if (startIndex >= 0 && endIndex >= 0) {
                    sStr.setSpan(typeface, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    superFlipTipText.setText(sStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the card layout into this view, looks up every child view and registers this view
     * as the click handler. It then fixes the starting face and the image request size.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View view = inflate(context, LayoutRes.layout_lucky_cards_item_view, this);
        this.itemLayout = (RelativeLayout) view.findViewById(ResourceIds.layout_item);
        this.targetView = (RelativeLayout) view.findViewById(ResourceIds.targetView);
        this.frontView = (RelativeLayout) view.findViewById(ResourceIds.frontView);
        this.backView = (RelativeLayout) view.findViewById(ResourceIds.layout_backView);

        frontImage = (RoundedImageView) view.findViewById(ResourceIds.iv_front);
        avatarImage = (RoundedImageView) view.findViewById(ResourceIds.iv_avatar);
        voiceLayout = (RelativeLayout) view.findViewById(ResourceIds.layout_voice);//播放的背景布局
        voiceInfoLayout = (LinearLayout) view.findViewById(ResourceIds.layout_voice_info);
        pictureInfoLayout = view.findViewById(ResourceIds.layout_picture_info);
        extraLayout = view.findViewById(ResourceIds.layout_extra);//额外翻牌次数

        locationInfoLayout = view.findViewById(ResourceIds.layout_location_info);
        onlineStateLayout = view.findViewById(ResourceIds.layout_online_state);
        dotImage = view.findViewById(ResourceIds.iv_dot);

        locationText = view.findViewById(ResourceIds.tv_location);
        onlineStateText = view.findViewById(ResourceIds.tv_online_state);
        pictureNumText = view.findViewById(ResourceIds.tv_picture_num);

        maskPassedLayout = view.findViewById(ResourceIds.layout_mask_passed);
        passedTipText = view.findViewById(ResourceIds.tv_passed_tip);
        rewindProgress = view.findViewById(ResourceIds.progress_rewind);
        passedIcon = view.findViewById(ResourceIds.iv_passed);

        likedLayout = view.findViewById(ResourceIds.layout_liked);
        missedCardLayout = view.findViewById(ResourceIds.layout_missed_card);
        missActionButton = view.findViewById(ResourceIds.tv_miss_btn);
        missTitleText = view.findViewById(ResourceIds.tv_miss_title);
        missInfoText = view.findViewById(ResourceIds.tv_miss_info);

        superFlippedLayout = view.findViewById(ResourceIds.layout_super_flipped);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.progress);
        voicePlayTimeText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_voice_play_time);
        voicePlayImage = (ImageView) view.findViewById(ResourceIds.iv_voice_play);
        noAvatarLayout = (FrameLayout) view.findViewById(ResourceIds.layout_no_avatar);
        waveImage = (ImageView) view.findViewById(ResourceIds.iv_wave);
        plusImage = (ImageView) view.findViewById(ResourceIds.iv_plus);
        verificationImage = (ImageView) view.findViewById(ResourceIds.iv_verification);
        distanceText = (FontMuse500TextView) view.findViewById(ResourceIds.tv_distance);
        maskView = view.findViewById(ResourceIds.mask);
        superFlipTipText = (FontRegularTextView) view.findViewById(ResourceIds.tv_super_flip_tip);
        superFlipTipImage = (ImageView) view.findViewById(ResourceIds.iv_super_flip_tip);
        superFlipTipArrow = (ImageView) view.findViewById(ResourceIds.iv_super_flip_tip_arrow);

        maskView.setOnClickListener(this);
        backView.setOnClickListener(this);
        frontView.setOnClickListener(this);
        // Every card starts with its back face shown, so isShowFrontView is false until the first
        // flip.
        backView.setVisibility(View.VISIBLE);
        frontView.setVisibility(INVISIBLE);
        //图片-播放按钮
        voicePlayImage.setOnClickListener(this);
        extraLayout.setOnClickListener(this);
        missActionButton.setOnClickListener(this);

        maskPassedLayout.setOnClickListener(this);

        // Resizes the flipping container through DensityUtils before the image size is read.
        DensityUtils.adjustSize(context, targetView);
        imageWidth = AppGlobal.getCardW1();
        imageHeight = AppGlobal.getCardH1();

        // A global card size of 0 means it has not been set, so a fixed 165 x 225 dp request size
        // is used instead.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = DensityUtils.dp2px(context, 165);
            imageHeight = DensityUtils.dp2px(context, 225);
        }
        christmasCover = (RoundedImageView) view.findViewById(ResourceIds.iv_christmas_cover);

        updateSuperFlipTip();
    }

    /**
     * Fills the avatar with a rounded gradient of the given color, with a 15 dp radius. An empty
     * color falls back to a random color from AppGlobal, and if that is also empty nothing
     * changes.
     */
    private void setAvatarBgColor(String defColor) {
        try {
            if (TextUtils.isEmpty(defColor)) {
                defColor = AppGlobal.getRandomAvatarBg();
            }
            if (avatarImage != null && !TextUtils.isEmpty(defColor)) {
                // The drawable is cleared so that the gradient background shows through.
                avatarImage.setImageDrawable(null);
                avatarImage.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(getContext(), 15), defColor, true, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reset the front view's rotation
    private void resetFrontView() {
        if (frontView != null) {
            Logger.log("[CARD][JJ]", "resetFrontView1      isShowFrontView()=" + isShowFrontView());
            AnimationUtils2.setRotationY(frontView, 0);
            Logger.log("[CARD][JJ]", "resetFrontView2      isShowFrontView()=" + isShowFrontView());
        }
    }

    /**
     * Clears the liked flag on the bound user, if there is one, and hides the liked overlay.
     */
    public void hideLiked() {
        if (userBean != null) {
            userBean.setIsMyLikes("0");
        }
        if (likedLayout != null) {
            likedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides hiding the passed overlay, restores the passed icon and hides the rewind spinner so
     * the next setPassed starts from the idle look.
     */
    public void hidePassed() {
        if (userBean != null) {
            userBean.setIsUnLike("0");
        }
        if (maskPassedLayout != null) {
            maskPassedLayout.setVisibility(View.GONE);
            passedIcon.setVisibility(View.VISIBLE);
            rewindProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Flips back only when the front is showing. Stamping lastClickTime makes onClick ignore
     * back-face clicks for the next second: a click 600 ms later is dropped, one 1200 ms later is
     * forwarded.
     */
    public void flipIfFrontShown() {
        if (isShowFrontView()) {
            flipCard();
            lastClickTime = System.currentTimeMillis();
        }
    }

    public void setExtraVisible(boolean show) {
        if (extraLayout != null) {
            extraLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Content is prepared before the flip starts, so the front face is already filled in while it
     * rotates into view. lastClickTime is set to 0 so that the next back click is not debounced.
     */
    public void showFront() {
        Logger.log("[CARD][JJ]", "展示卡片 showFront      isShowFrontView()=" + isShowFrontView());
        if (!isShowFrontView()) {
            updateViewDisplayState();
            flipCard();

            frontFlag = false;
            lastClickTime = 0;
        }
    }

    /**
     * Prepares the front and forces the mask on after updateViewDisplayState, which may already
     * have set it. With needTurn false the card is filled in without flipping.
     */
    public void showFrontWithMask(boolean needTurn) {
        Logger.log("[CARD][JJ]", "展示卡片 showFrontWithMask isShowFrontView()=" + isShowFrontView() + " needTurn=" + needTurn);
        if (!isShowFrontView()) {
            updateViewDisplayState();
            setMaskVisible(true);
            frontFlag = false;

            if (needTurn) {
                flipCard();
            }
        }
    }

    /**
     * Does nothing while the missed-card message is showing. Showing the tip hides the liked,
     * super-flipped and passed overlays. The tip image is left to setMaskVisible.
     */
    public void setSuperFlipTipVisible(boolean visible) {
        if (superFlipTipText != null) {
            if (missedCardLayout.getVisibility() == VISIBLE) {
                return;
            }
            superFlipTipText.setVisibility(visible ? VISIBLE : GONE);
            superFlipTipArrow.setVisibility(visible ? VISIBLE : GONE);

            if (visible) {
                if (likedLayout != null) {
                    likedLayout.setVisibility(View.GONE);
                }
                if (superFlippedLayout != null) {
                    superFlippedLayout.setVisibility(View.GONE);
                }
                if (maskPassedLayout != null) {
                    maskPassedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * While the placeholder front image is visible, the mask and every tip view are forced off
     * whatever the argument is, and maskVisible stays false. Otherwise the mask and tip image
     * follow the argument.
     */
    public void setMaskVisible(boolean visible) {
        if (frontImage.getVisibility() == View.VISIBLE) {
            maskView.setVisibility(View.GONE);
            superFlipTipText.setVisibility(GONE);
            superFlipTipImage.setVisibility(View.GONE);
            superFlipTipArrow.setVisibility(View.GONE);

            frontView.setAlpha(1);

            maskVisible = false;
        } else {
            maskVisible = visible;
            maskView.setVisibility(visible ? VISIBLE : GONE);
            superFlipTipImage.setVisibility(visible ? VISIBLE : GONE);
            // Hiding also hides the tip text and arrow, but showing does not turn them on;
            // setSuperFlipTipVisible controls those.
            if (visible == false) {
                frontView.setAlpha(1);

                superFlipTipText.setVisibility(View.GONE);
                superFlipTipArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A new index is drawn on every call, even when hiding. nextInt(5) + 1 gives 1 to 5, and 5
     * falls to the default branch; for example, nextInt returning 4 gives index 5 and the sixth
     * message set. The other overlays are hidden in both cases.
     */
    public void showMissedCard(boolean visible) {
        if (missedCardLayout != null) {
            missedCardLayout.setVisibility(visible ? VISIBLE : GONE);
            Random random = new Random();
            missCardIndex = random.nextInt(5) + 1;
            String title;
            String info;
            String button;
            switch (missCardIndex) {
                case 1:
                    title = ResourceUtils.getString(StringIds.miss_card_title_2);
                    info = ResourceUtils.getString(StringIds.miss_card_info_2);
                    button = ResourceUtils.getString(StringIds.update_profile);
                    break;
                case 2:
                    title = ResourceUtils.getString(StringIds.miss_card_title_3);
                    info = ResourceUtils.getString(StringIds.miss_card_info_3);
                    button = ResourceUtils.getString(StringIds.more_tips);
                    break;
                case 3:
                    title = ResourceUtils.getString(StringIds.miss_card_title_4);
                    info = ResourceUtils.getString(StringIds.miss_card_info_4);
                    button = ResourceUtils.getString(StringIds.more_tips);
                    break;
                case 4:
                    title = ResourceUtils.getString(StringIds.miss_card_title_5);
                    info = ResourceUtils.getString(StringIds.miss_card_info_5);
                    button = ResourceUtils.getString(StringIds.more_tips);
                    break;
                default:
                    title = ResourceUtils.getString(StringIds.miss_card_title_6);
                    info = ResourceUtils.getString(StringIds.miss_card_info_6);
                    button = ResourceUtils.getString(StringIds.more_tips);
                    break;
            }

            missTitleText.setText(title);
            missInfoText.setText(info);
            missActionButton.setText(button);

            if (maskPassedLayout != null) {
                maskPassedLayout.setVisibility(View.GONE);
            }
            if (likedLayout != null) {
                likedLayout.setVisibility(View.GONE);
            }
            if (superFlippedLayout != null) {
                superFlippedLayout.setVisibility(View.GONE);
            }
            if (maskPassedLayout != null) {
                maskPassedLayout.setVisibility(View.GONE);
            }

            if (superFlipTipText != null) {
                superFlipTipText.setVisibility(View.GONE);
            }
            if (superFlipTipArrow != null) {
                superFlipTipArrow.setVisibility(View.GONE);
            }
        }
    }

    public void setNoAvatarVisible(boolean visible) {
        if (noAvatarLayout != null) {
            noAvatarLayout.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * While rewinding, the spinner replaces the passed icon and tip. When rewinding ends, the icon
     * comes back but the tip text keeps whatever visibility it had.
     */
    public void setRewinding(boolean rewinding) {
        if (rewinding) {
            rewindProgress.setVisibility(View.VISIBLE);
            passedIcon.setVisibility(View.GONE);
            passedTipText.setVisibility(View.GONE);
        } else {
            passedIcon.setVisibility(View.VISIBLE);
            rewindProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the super-flipped overlay. It is shown only when visible is true and the mask is off.
     * When visible is true it also hides the liked overlay, and it returns early without touching
     * the super-flipped overlay if the super-flip tip or the missed-card message is showing. When
     * visible is false the overlay is always hidden.
     */
    public void updateMask(boolean visible) {
        if (visible) {
            likedLayout.setVisibility(View.GONE);
            if (superFlipTipText.getVisibility() == View.VISIBLE) {
                return;
            }

            if (missedCardLayout.getVisibility() == VISIBLE) {
                return;
            }
        }

        if (superFlippedLayout != null) {
            superFlippedLayout.setVisibility(visible && maskVisible == false ? View.VISIBLE : View.GONE);
        }
    }

    public void setVoiceVisible(boolean visible) {
        if (voiceLayout != null) {
            voiceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (voiceInfoLayout != null) {
            voiceInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Prefers the formatted distance, falls back to the city, and hides the row when both are
     * empty. With no bound user nothing changes.
     */
    public void updateLocation() {
        try {
            if (userBean != null) {
                String datacontent = userBean.getDistance();
                String cityString = userBean.getCity();
                String distanceText2 = AppGlobal.formatDistance(datacontent);
                if (!TextUtils.isEmpty(distanceText2)) {
                    locationText.setText(distanceText2);
                    locationInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(cityString)) {
                        locationText.setText("");
                        locationInfoLayout.setVisibility(View.GONE);
                    } else {
                        locationText.setText(cityString);
                        locationInfoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDataReset() {

    }

    //准备展示额外翻牌标签
    public void showExtraFlipTip() {
        if (userBean != null) {
            if (!extraTurnPending) {
                Logger.log("[card]更新额外翻牌次数:" + userBean.getImName());

                setExtraVisible(true);
            }
        }
    }

    /**
     * Uses the pastTime cached by updateView. Unlike updateView, it leaves the row untouched when
     * the user is neither premium nor male. A value containing "Online" gets the solid green dot
     * and accent color; any other value gets the outlined dot and white text.
     */
    public void updateOnlineState() {
        try {
            if (onlineStateLayout == null)
                return;

            if (AppGlobal.isLevelOneOrFemale()) {
                if (!TextUtils.isEmpty(pastTime)) {
                    onlineStateLayout.setVisibility(VISIBLE);
                    onlineStateText.setText(pastTime);
                    boolean online = pastTime.contains("Online");
                    if (online) {
                        onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                        dotImage.setImageResource(DrawableIds.dot_green);
                    } else {
                        dotImage.setImageResource(DrawableIds.dot_green_stroke);
                        onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                    }
                } else {
                    onlineStateLayout.setVisibility(View.GONE);
                    onlineStateText.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every field of userBean to the card. Each value defaults to an empty string or 0, so a
     * null user renders the placeholder state. It clears the overlays left by the previous user,
     * then starts the avatar load on one of two paths, chosen by whether the user has a voice
     * clip.
     */
    public void updateView() {
        try {
            String voiceUrl = "";
            String voice = "";
            String imageUrl = "";
            String distance = "";
            String city = "";
            String defaultColor = "";
            String certification = "";
            int pictureNum = 0;
            pastTime = "";

            if (null != userBean) {
                imageUrl = userBean.getAvatar();
                distance = userBean.getDistance();
                city = userBean.getCity();
                AppGlobal.isStringOne(userBean.getIsMyLikes());
                voiceUrl = userBean.getVoiceUrl();
                defaultColor = userBean.getDefColor();
                certification = userBean.getCertification();
                // Stored in the field rather than a local so that updateOnlineState can reuse it.
                // With a null user it stays empty.
                pastTime = userBean.getPastTime();
                city = userBean.getCity();
                String pictureNumStr = userBean.getPictureNum();
                if (!TextUtils.isEmpty(pictureNumStr)) {
                    try {
                        // A count that is not a number is logged and left at 0, which hides the
                        // picture count below.
                        pictureNum = Integer.valueOf(pictureNumStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                avatarDefColor = defaultColor;
                setNoAvatarLayoutBgColor(defaultColor);
            }

            // Clears any rewind spinner left from the previous user.
            setRewinding(false);

            if (!TextUtils.isEmpty(pastTime) && AppGlobal.isLevelOneOrFemale()) {
                onlineStateLayout.setVisibility(VISIBLE);
                onlineStateText.setText(pastTime);
                boolean online = pastTime.contains("Online");
                if (online) {
                    onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.font_color_02c));
                    dotImage.setImageResource(DrawableIds.dot_green);
                } else {
                    dotImage.setImageResource(DrawableIds.dot_green_stroke);
                    onlineStateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                }
            } else {
                onlineStateLayout.setVisibility(View.GONE);
                onlineStateText.setText("");
            }

            String distanceText = AppGlobal.formatDistance(distance);
            if (!TextUtils.isEmpty(distanceText)) {
                locationText.setText(distanceText);
                locationInfoLayout.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(city)) {
                    locationText.setText("");
                    locationInfoLayout.setVisibility(View.GONE);
                } else {
                    locationText.setText(city);
                    locationInfoLayout.setVisibility(View.VISIBLE);
                }
            }

            // The count is shown only for more than one picture: "1" hides the row, and "3" shows
            // "3".
            if (pictureNum > 1) {
                pictureInfoLayout.setVisibility(VISIBLE);
                pictureNumText.setText(pictureNum + "");
            } else {
                pictureInfoLayout.setVisibility(View.GONE);
                pictureNumText.setText("");
            }

            if (!AppGlobal.isEmptyOrNull(voiceUrl)) {
                voice = voiceUrl;
            }

            // Hides the super-flipped overlay and the missed-card message left from the previous
            // user.
            updateMask(false);

            showMissedCard(false);

            // A null user shows the placeholder front image. setMaskVisible and
            // updateViewDisplayState treat that visible image as the sign of an empty card.
            if (userBean != null) {
                frontImage.setVisibility(View.GONE);
                noAvatar = false;
                noAvatarLayout.setVisibility(View.VISIBLE);
                avatarImage.setVisibility(View.VISIBLE);
            } else {//显示模糊背景
                noAvatar = true;

                if (AppGlobal.isDarkMode()) {
                    frontImage.setImageResource(DrawableIds.guide_blur_picture);
                } else {
                    frontImage.setImageResource(DrawableIds.guide_blur_picture);
                }
                frontImage.setVisibility(View.VISIBLE);
            }

            // The cover is hidden first and then shown only when AppGlobal.isStringOneArg accepts
            // the user level and debug mode is on.
            christmasCover.setVisibility(View.GONE);
            if (plusImage != null) {
                if (userBean != null) {
                    if (AppGlobal.isStringOneArg(userBean.getUserLevel())) {//plus
                        plusImage.setVisibility(VISIBLE);
                        if (AppGlobal.isSwitchOn()) {
                            christmasCover.setVisibility(View.VISIBLE);
                        } else {
                            christmasCover.setVisibility(View.GONE);
                        }
                    } else {
                        plusImage.setVisibility(GONE);
                        christmasCover.setVisibility(View.GONE);
                    }
                } else {
                    plusImage.setVisibility(GONE);
                    christmasCover.setVisibility(View.GONE);

                }
            } else {
                plusImage.setVisibility(GONE);
                christmasCover.setVisibility(View.GONE);
            }

            if (AppGlobal.isEmptyOrNull(certification)) {
                verificationImage.setVisibility(GONE);
            } else {
                verificationImage.setVisibility(VISIBLE);
            }

            // The colored no-avatar layout stays up until an image arrives or a color block
            // replaces it.
            setNoAvatarVisible(true);

            if (!AppGlobal.isEmptyOrNull(voice)) {
                setVoiceVisible(true);

                if (!AppGlobal.isEmptyOrNull(imageUrl)) {//设置GLide的图片
                    if (avatarImage != null) {
                        avatarImage.setImageDrawable(null);
                    }
                    if (voicePlayImage != null) {
                        voicePlayImage.setVisibility(View.GONE);
                    }

                    // A spinner shows while the avatar loads; both callbacks hide it.
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        String finalImageUrl = imageUrl;
                        GlideImageLoader.displayImage(context, imageUrl, null, imageWidth, imageHeight,
                                new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        Logger.log("[CARDS] updateView onLoadFailed");
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation dataSource) {
                                        progressBar.setVisibility(View.GONE);
                                        // The image from updateViewDisplayState or refreshAvatar
                                        // has already landed, so this result is dropped.
                                        if (normalImageShown) {
                                            Logger.log("[CARDS] 模糊 正常图片已显示,URL=" + finalImageUrl);
                                            return;
                                        }

                                        if (avatarImage != null) {
                                            try {
                                                Logger.log("[CARDS] 模糊URL=" + finalImageUrl);

                                                avatarImage.setImageDrawable(resource);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs even when avatarImage is null, unlike the same step
                                        // on the no-voice path below.
                                        setNoAvatarVisible(false);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//没有图片，显示UI色快
                    // With no avatar URL, the avatar gets a color block and the no-avatar layout
                    // is hidden at once.
                    setAvatarBgColor(defaultColor);
                    setNoAvatarVisible(false);
                }
                if (voicePlayImage != null) {
                    voicePlayImage.setImageResource(DrawableIds.btn_voice_play_new);
                }
                // The voice string is parsed into the voiceUrl and playTime fields. The field
                // voiceUrl is separate from the local variable with the same name.
                VoiceBean voiceBean = AppGlobal.parseVoice(voice);
                if (voiceBean != null) {
                    this.voiceUrl = AppGlobal.fixAvatarHost(voiceBean.getUrl());
                    playTime = voiceBean.getPlayTime();
                }
                // Shows the clip length with an "S" suffix, for example 12 becomes "12S". If
                // parsing returned null, playTime keeps its earlier value; resetCard zeroes it.
                if (playTime >= 0) {
                    voicePlayTimeText.setText(playTime + "S");
                }
                waveImage.setVisibility(VISIBLE);
            } else {
                setVoiceVisible(false);
                if (!AppGlobal.isEmptyOrNull(imageUrl)) {//设置GLide的图片

                    if (avatarImage != null) {
                        avatarImage.setImageDrawable(null);
                    }

                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        String finalImageUrl = imageUrl;
                        GlideImageLoader.displayImage(context, imageUrl, null, imageWidth, imageHeight,
                                new SimpleTarget<GlideDrawable>() {

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation dataSource) {
                                        progressBar.setVisibility(View.GONE);
                                        if (normalImageShown) {
                                            Logger.log("[CARDS] 模糊2 正常图片已显示,URL=" + finalImageUrl);
                                            return;
                                        }
                                        if (avatarImage != null) {
                                            try {
                                                Logger.log("[CARDS] 模糊URL 2=" + finalImageUrl);
                                                avatarImage.setImageDrawable(resource);
                                                setNoAvatarVisible(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//没有图片，显示UI色块
                    // On this path the no-avatar layout stays visible under the color block.
                    setAvatarBgColor(defaultColor);
                }
            }
            // Rebinding always re-enables flipping.
            flipReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the front face before it is revealed. With an extra turn pending, it hides the mask
     * and the extra button and loads the full avatar. Otherwise it turns the mask on and offers
     * the extra-flip button. Either way, an empty card then shows the missed-card message.
     */
    public void updateViewDisplayState() {
        String voiceUrl = "";
        String voice = "";
        String imageUrl = "";
        String defaultColor = "";
        String userLevel = "";

        if (null != userBean) {
            imageUrl = userBean.getAvatar();
            voiceUrl = userBean.getVoiceUrl();
            defaultColor = userBean.getDefColor();
            userLevel = userBean.getUserLevel();
        }

        if (!AppGlobal.isEmptyOrNull(voiceUrl)) {
            voice = voiceUrl;
        }

        if (!AppGlobal.isEmptyOrNull(voice)) {
            setVoiceVisible(true);
        } else {
            setVoiceVisible(false);
        }

        if (extraTurnPending) {
            setMaskVisible(false);
            setExtraVisible(false);
            // With no avatar URL, the no-avatar layout is hidden. Otherwise the play button is
            // hidden and the spinner shown until the load below finishes.
            if (AppGlobal.isEmptyOrNull(imageUrl)) {
                setNoAvatarVisible(false);
            } else {
                if (voicePlayImage != null) {
                    voicePlayImage.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(imageUrl)) {//设置GLide的图片
                // The avatar is emptied and its view cleared through Glide before the new
                // request, so the previous image does not stay visible.
                if (avatarImage != null) {
                    avatarImage.setImageDrawable(null);
                    Glide.clear(avatarImage);
                }

                try {
                    String finalImageUrl = imageUrl;
                    GlideImageLoader.displayImage(context, imageUrl, null, imageWidth, imageHeight, new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            Logger.log("[CARDS] 正常图片 updateViewDisplayState onLoadFailed");

                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(final GlideDrawable resource, final GlideAnimation dataSource) {
                            if (avatarImage != null) {
                                try {
                                    // Marking this image as shown makes any pending updateView
                                    // load drop its result.
                                    normalImageShown = true;
                                    Logger.log("[CARDS] 正常图片URL=" + finalImageUrl);

                                    avatarImage.setImageDrawable(resource);

                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            setNoAvatarVisible(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                AppGlobal.isEmptyOrNull(voice);
            }
        } else {
            setMaskVisible(true);
            showExtraFlipTip();
        }

        // Placeholder card: the avatar, mask and tip views are all hidden and the missed-card
        // message is shown instead.
        if (frontImage.getVisibility() == View.VISIBLE) {
            noAvatarLayout.setVisibility(GONE);
            maskView.setVisibility(GONE);
            avatarImage.setVisibility(View.GONE);

            superFlipTipText.setVisibility(GONE);
            superFlipTipImage.setVisibility(View.GONE);
            superFlipTipArrow.setVisibility(View.GONE);

            showMissedCard(true);
        }
    }

    public RoundedImageView getIvAvatarView() {
        return avatarImage;
    }

    public UserBean getLuckyCardBean() {
        return userBean;
    }

    public RelativeLayout getTargetView() {
        return targetView;
    }

    /**
     * Starts one flip between the back and front faces. The CardFlipper is built the first time a
     * flip is needed. flipReady is cleared before the branch, so if neither face is visible no
     * animation starts and flipping stays blocked until updateView or resetCard re-enables it.
     */
    public void flipCard() {
        try {
            if (backView == null || frontView == null) {
                return;
            }
            if (flipReady == false) {
                return;
            }
            if (flipper == null) {
                flipper = new CardFlipper.Builder(targetView)
                        .setViewIds(ResourceIds.layout_backView, ResourceIds.frontView)
                        .setDirection(2)
                        .setScale(1.0f)
                        .setListener(flipListener)
                        .build();
            }

            flipReady = false;
            if (backView.getVisibility() == View.VISIBLE) {

                Logger.log("[CARD][JJ]", "翻牌 先翻转180，转回来时就不是反转的了");
                // From the back face, the front is first set to 180 degrees of Y rotation and then
                // turned to -180.
                AnimationUtils2.setRotationY(frontView, 180);
                flipper.setReverse(false);
                flipper.setKeepState(true);
                flipper.rotate(2, -180, flipDuration);
            } else if (frontView.getVisibility() == View.VISIBLE) {

                Logger.log("[CARD][JJ]", "翻牌 2");
                flipper.rotate(2, 0, flipDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from a card. onFlipStateChanged fires after every flip. onExtraTurnFlipped fires
     * when an extra-turn flip lands on the front. onCardReset fires once a reset flip has emptied
     * the card.
     */
    public interface OnLuckyCardsViewItemListener {
        void onMaskClicked(LuckyCardsItemView view);

        void onFrontClicked(LuckyCardsItemView view);

        void onBackClicked(LuckyCardsItemView view);

        void onExtraClicked(LuckyCardsItemView view);

        /**
         * index is the missCardIndex from 1 to 5 chosen by showMissedCard.
         */
        void onMissButtonClicked(LuckyCardsItemView view, int index);

        void onFlipStateChanged(LuckyCardsItemView view, boolean isFront);

        void onExtraTurnFlipped(LuckyCardsItemView view);

        void onCardReset(LuckyCardsItemView view);

        void onPassedMaskClicked(LuckyCardsItemView view);
    }

    private OnLuckyCardsViewItemListener listener;

    public void setOnLuckyCardsViewItemListener(OnLuckyCardsViewItemListener listener) {
        this.listener = listener;
    }

    /**
     * Time of the last flip back, used to debounce back-face clicks for 1000 ms; 0 means no
     * debounce.
     */
    private long lastClickTime = 0;
    private int playTime;
    private String voiceUrl;
    private String pastTime;

    private boolean voiceStopped;


    private boolean pendingFlag;
    /**
     * If set, removed from AudioPlayerManager in resetCard.
     */
    private AudioListener playingVoice;
    /**
     * Url of the clip this card last started; the player's events for other clips are ignored.
     */
    private String playingUrl = "";

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.layout_backView) {
            // Back clicks are forwarded only when more than a second has passed since
            // lastClickTime. After forwarding, the stamp goes back to 0 so the next click is not
            // held back.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                if (listener != null) {
                    listener.onBackClicked(this);
                }
                lastClickTime = 0;
            }
        } else if (id == ResourceIds.frontView) {
            if (listener != null) {
                listener.onFrontClicked(this);
            }
        } else if (id == ResourceIds.mask) {
            // Mask clicks are forwarded only while a user is bound.
            if (userBean != null && listener != null) {
                listener.onMaskClicked(this);
            }
        } else if (id == ResourceIds.iv_voice_play) {
            toggleVoice();
        } else if (id == ResourceIds.layout_extra) {
            // When AppGlobal asks for the super-flip guide, the extra turn is taken here, before
            // the listener hears about the click.
            if (userBean != null) {
                if (listener != null) {
                    if (AppGlobal.isShowSendSuperFlipGuideDialog()) {
                        useExtraTurn();
                    }
                    listener.onExtraClicked(this);
                }
            }
        } else if (id == ResourceIds.tv_miss_btn) {
            if (listener != null) {
                listener.onMissButtonClicked(this, missCardIndex);
            }
        } else if (id == ResourceIds.layout_mask_passed) {
            //passed
            if (userBean != null) {
                // Ignored while the rewind spinner is showing, so one passed card cannot be
                // rewound twice.
                if (rewindProgress == null || rewindProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (listener != null) {
                    listener.onPassedMaskClicked(this);
                }
            }
        }
    }

    /**
     * Takes an extra turn only when the global count is above 0; the count itself is left
     * unchanged. extraTurnPending is set first so that updateViewDisplayState takes its reveal
     * path.
     */
    public void useExtraTurn() {
        int extraTurn = AppGlobal.getExtraTurn();
        Logger.log("[card]当前ExtraTurn = " + extraTurn);
        if (extraTurn > 0) {
            extraTurnPending = true;
            updateViewDisplayState();
            prepareExtraTurn();
            Logger.log("[card]剩余ExtraTurn = " + extraTurn);
        }
    }

    /**
     * Needs a bound user. The reset path in onFlipEnd calls it before userBean is cleared, so it
     * still runs there.
     */
    public void hideFrontCard() {
        if (userBean != null) {
            if (frontImage != null && frontImage.getVisibility() != View.GONE) {
                frontImage.setVisibility(View.GONE);
            }
            showMissedCard(false);
        }
    }

    /**
     * Binds the new user, then restores the match flag and hides the super-flip tip that
     * updateView left as it was.
     */
    public void setData(UserBean data) {
        userBean = data;
        Logger.log("################setData");
        updateView();
        showGotAMatch = true;

        setSuperFlipTipVisible(false);
    }

    public void setDefRotationDuration() {
        flipDuration = 300;
    }

    public void setFastRotationDuration() {
        flipDuration = 10;
    }

    /**
     * Expects a bound user, since userBean is used without a null check.
     */
    public void setLike(boolean isLike) {
        userBean.setIsMyLikes(isLike ? "1" : "0");
    }

    /**
     * The liked overlay appears only when the mask, missed-card message and super-flip tip are all
     * off. While the missed-card message is showing, the method returns before updateMask, so the
     * super-flipped overlay keeps its state.
     */
    public void setLiked(boolean liked) {
        userBean.setIsMyLikes(liked ? "1" : "0");
        if (liked) {
            if (maskVisible == false) {
                if (missedCardLayout.getVisibility() == VISIBLE) {
                    return;
                }
                if (superFlipTipText.getVisibility() != View.VISIBLE) {
                    likedLayout.setVisibility(View.VISIBLE);
                }
            }
            updateMask(false);
        } else {
            likedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same color fallback as setAvatarBgColor, applied to the no-avatar layout.
     */
    public void setNoAvatarLayoutBgColor(String defColor) {
        try {
            if (TextUtils.isEmpty(defColor)) {
                defColor = AppGlobal.getRandomAvatarBg();
            }
            if (noAvatarLayout != null && !TextUtils.isEmpty(defColor)) {
                noAvatarLayout.setBackground(GradientUtils2.createRoundedGradient(DensityUtils.dp2px(getContext(), 15), defColor, true, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the pass on the user and shows the passed overlay only when no mask, tip or
     * missed-card message is up. The tip text is the already-liked message if hasLiked is true.
     * Otherwise it is hidden when rewind is in use, and the no-likes message when it is not.
     */
    public void setPassed(boolean passed, boolean hasLiked) {
        userBean.setIsUnLike(passed ? "1" : "0");
        if (passed) {
            if (!(maskVisible || superFlipTipText.getVisibility() == View.VISIBLE || missedCardLayout.getVisibility() == View.VISIBLE)) {
                maskPassedLayout.setVisibility(View.VISIBLE);
                passedIcon.setVisibility(View.VISIBLE);
                rewindProgress.setVisibility(View.GONE);

                if (hasLiked) {
                    passedTipText.setVisibility(View.VISIBLE);
                    passedTipText.setText(ResourceUtils.getString(StringIds.passed_have_liked_tip));
                } else {
                    if (AppGlobal.isUseRewind()) {
                        passedTipText.setVisibility(View.GONE);
                    } else {
                        passedTipText.setVisibility(View.VISIBLE);
                        passedTipText.setText(ResourceUtils.getString(StringIds.passed_without_any_liked_tip));
                    }
                }
            }
            updateMask(false);
        } else {
            maskPassedLayout.setVisibility(View.GONE);
        }
    }

    public void setShowGotAMatch(boolean showGotAMatch) {
        this.showGotAMatch = showGotAMatch;
    }

    /**
     * A night value of 1 dims the back face to 80 % opacity; any other value keeps it opaque.
     */
    public void setupTheme(int night) {
        if (night == 1) {
            backView.setAlpha(0.8f);
        } else {
            backView.setAlpha(1.0f);
        }
    }


    /**
     * The visibility of frontView is the single test for which face is up; a null frontView counts
     * as the back.
     */
    public boolean isShowFrontView() {
        boolean isShow = false;
        if (frontView != null) {
            Logger.log("[CARD][JJ]", "isShowFrontView mFrontView.getVisibility() =" + frontView.getVisibility());
            isShow = (frontView.getVisibility() == View.VISIBLE);
        } else {
            Logger.log("[CARD][JJ]", "isShowFrontView mFrontView. is null!!!");
        }
        return isShow;
    }

    public boolean isShowGotAMatch() {
        return showGotAMatch;
    }

    /**
     * The flag is set before showFront so that updateViewDisplayState reveals the avatar and
     * onFlipEnd reports onExtraTurnFlipped.
     */
    public void startExtraFlip() {
        extraTurnPending = true;
        showFront();
    }

    private void prepareExtraTurn() {
    }


    /**
     * Stores the new URL on the user and loads it as the full image, which stops the updateView
     * loads from replacing it. An empty URL only empties the avatar and does not show the spinner.
     */
    public void refreshAvatar(String newImageUrl) {
        if (userBean != null) {
            userBean.setAvatar(newImageUrl);
        }

        if (!TextUtils.isEmpty(newImageUrl)) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                String finalImageUrl = newImageUrl;
                GlideImageLoader.displayImage(context, newImageUrl, null, imageWidth, imageHeight, new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Logger.log("[CARDS] refreshAvatar正常图片 updateViewDisplayState onLoadFailed");
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(final GlideDrawable resource, final GlideAnimation dataSource) {
                        if (avatarImage != null) {
                            try {
                                normalImageShown = true;
                                Logger.log("[CARDS] refreshAvatar正常图片URL=" + finalImageUrl);
                                avatarImage.setImageDrawable(resource);
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setNoAvatarVisible(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (avatarImage != null) {
                avatarImage.setImageDrawable(null);
            }
        }
    }

    /**
     * All flags are set before flipIfFrontShown. flipReady must be true or the flip is refused,
     * and resetPending must be set so that onFlipEnd empties the card when the back lands. If the
     * front is not showing, no flip happens and resetPending waits for a later flip that ends on
     * the back.
     */
    public void resetCard() {
        flipReady = true;
        resetPending = true;
        cardReset = false;
        extraTurnPending = false;
        normalImageShown = false;
        pendingFlag = false;
        flipIfFrontShown();
        voiceUrl = "";
        playTime = 0;
        voiceStopped = false;

        maskPassedLayout.setVisibility(View.GONE);
        likedLayout.setVisibility(View.GONE);
        // Stops this card's voice if it is still playing and detaches the stored voice listener
        // from the shared player, so it no longer receives events for this card.
        if (playingVoice != null) {
            AudioBean current = AudioPlayerManager.getInstance().getBeanCopy();
            if (current != null && playingUrl.equals(current.getUrl())) {
                AudioPlayerManager.getInstance().stop();
            }
            AudioPlayerManager.getInstance().removeListener(playingVoice);
            playingVoice = null;
        }
    }

    /**
     * Plays this card's voice through the shared player, or stops it when it is the clip playing
     * now. The listener stored in playingVoice keeps the play button in step.
     */
    private void toggleVoice() {
        if (AppGlobal.isEmptyOrNull(voiceUrl)) {
            return;
        }
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        AudioBean current = player.getBeanCopy();
        if (playingVoice != null && current != null && voiceUrl.equals(current.getUrl())
                && player.getStatus() == ManagedMediaPlayer.Status.STARTED) {
            voiceStopped = true;
            player.stop();
            return;
        }
        if (playingVoice == null) {
            playingVoice = new AudioListener() {
                @Override
                public void onStart(String id) {
                    setPlayIcon(id, DrawableIds.btn_voice_pause_new);
                }

                @Override
                public void onPause(String id) {
                    setPlayIcon(id, DrawableIds.btn_voice_play_new);
                }

                @Override
                public void onStop(String id) {
                    setPlayIcon(id, DrawableIds.btn_voice_play_new);
                }

                @Override
                public void onRelease(String id) {
                    setPlayIcon(id, DrawableIds.btn_voice_play_new);
                }

                @Override
                public void onProgress(String id, long total, long current) {
                }
            };
            player.addListener(playingVoice);
        }
        voiceStopped = false;
        playingUrl = voiceUrl;
        AudioBean bean = new AudioBean();
        bean.setUrl(voiceUrl);
        player.play(bean);
    }

    private void setPlayIcon(final String id, final int resId) {
        if (voicePlayImage == null || id == null || !id.equals(playingUrl)) {
            return;
        }
        voicePlayImage.post(new Runnable() {
            @Override
            public void run() {
                voicePlayImage.setImageResource(resId);
            }
        });
    }
}
