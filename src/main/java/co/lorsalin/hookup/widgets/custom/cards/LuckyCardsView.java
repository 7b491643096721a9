/*
 * Hosts four card item views in two rows, sizes them, fills them with up to four users in a
 * shuffled slot order, and relays their click and flip callbacks to one LuckyCardsListener. The
 * four LuckyCardsItemView children are kept both in fields and in cardViews, and most public
 * methods either scan cardViews by slot index or find one card by its user's imName and change
 * that card's state. The flags hasPickedOne, isAnimating and isShowGuide gate input: a back click
 * picks a card only while nothing is picked and no guide is shown, and pickBack clears the pick
 * again after a delay. Group animations run on the overlay views viewCard1 to viewCard4 inside
 * layoutCard12 and layoutCard34, which are made visible for the animation and hidden again by a
 * delayed Runnable.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.CardPageShowTipGuideTextEvent;
import co.lorsalin.hookup.entity.realm.UserBean;

import app.flip.CardFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 幸运翻牌主view
 */

public class LuckyCardsView extends RelativeLayout implements LuckyCardsItemView.OnLuckyCardsViewItemListener {
    /**
     * Callbacks the owner implements; each is fired from one of the item view events handled
     * below, after null checks on the card and the listener.
     */
    public interface LuckyCardsListener {

        // 牌被选中时回调
        void onCardPick(UserBean userBean, LuckyCardsItemView lcv);

        // 选中的牌展示完其他牌后回调
        void onPickBack(UserBean userBean);

        // 点击遮罩
        void onMaskClick(UserBean userBean);

        // 还有额外翻牌次数时点击
        void onCardNeedPay(UserBean userBean, LuckyCardsItemView lcv);

        /**
         * Fired from onMissButtonClicked with the index the card itself reports, not with this
         * view's slot index.
         */
        void onCardSlotChanged(int position);

        // 所有牌都复位后回调
        void onAllCardsFlipped();

        // 点击已跳过的遮罩
        void onMaskPassClick(UserBean bean);

        // 所有牌都翻转完成后回调
        void onAllTurnoverFinished(boolean isAllFlip);

    }

    /**
     * Context passed to initViews and used for dp conversions during layout.
     */
    private Context context;
    /**
     * The four cards; their order card1 to card4 fixes slot indexes 0 to 3 in cardViews, in
     * pickIndex and in setCardSelected.
     */
    private LuckyCardsItemView card1;
    private LuckyCardsItemView card2;
    private LuckyCardsItemView card3;
    private LuckyCardsItemView card4;

    private LuckyCardsItemView pendingCard;
    /**
     * While true, front, back and extra clicks are ignored; onExtraTurnFlipped is not gated by it.
     */
    private boolean isShowGuide;

    /**
     * Copy of the last list given to setData, in input order rather than slot order; it may hold
     * more than four users.
     */
    private List luckyCardList;
    /**
     * The four cards in slot order; every imName lookup stops at the first matching slot, so a
     * user placed twice is only changed in the lower slot.
     */
    private List cardViews;
    /**
     * Slot of the picked card, or -1 after resetCards; showAllCards shows only this slot without a
     * mask.
     */
    private int pickIndex;

    /**
     * Runs the two delayed steps of pickBack; releaseHandlers clears its queue and sets it to
     * null.
     */
    private Handler handler = new Handler();

    /**
     * Set by pickCard; blocks further picks and scheduleFlip until setData or the 2000 ms step of
     * pickBack clears it.
     */
    private boolean hasPickedOne;
    /**
     * True from playCardAnimation until a delayed Runnable at 551 ms clears it; flipAllCards and
     * scheduleFlip do nothing while it is set.
     */
    private boolean isAnimating = false;


    //监听器
    private LuckyCardsListener listener;
    private BaseFragment fragment;

    /**
     * Runs the delayed reset and hide steps of flipAllCards and scheduleFlip; flipAllCards
     * recreates it if releaseHandlers has set it to null.
     */
    private Handler delayHandler = new Handler();


    // 临时参数
    private int cardHeight;

    /**
     * Card last passed to onExtraClicked.
     */
    private LuckyCardsItemView clickedCard;
    /**
     * Card last picked by a back click; pickBack reports its bean to onPickBack.
     */
    private LuckyCardsItemView lastPickedCard;

    /**
     * Every constructor delegates to initViews, so the layout is inflated and sized before any
     * other method can run.
     */
    public LuckyCardsView(Context context) {
        super(context);
        initViews(context, null);
    }

    public LuckyCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public LuckyCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * Row containers of the overlay views; they stay GONE except while a group animation plays.
     */
    private RelativeLayout layoutCard12;
    private RelativeLayout layoutCard34;
    /**
     * Overlay views that carry the group animations; layoutCards gives each one the size and
     * margins of its card.
     */
    private RelativeLayout viewCard1;
    private RelativeLayout viewCard2;
    private RelativeLayout viewCard3;
    private RelativeLayout viewCard4;


    /**
     * Mode 0 slides each overlay up from one card height below to its place, mode 1 slides it down
     * from one card height above, and mode 2 spins each overlay with a CardFlipper built with
     * identical settings. Any other mode only shows the rows and sets isAnimating. This method
     * never clears isAnimating; callers must post a Runnable that does, or every later group
     * animation is refused.
     */
    private void playCardAnimation(int mode) {
        try {

            // Returns before isAnimating is set, so a call on a view without rows changes no
            // state.
            if (layoutCard12 == null) return;
            isAnimating = true;
            layoutCard12.setVisibility(View.VISIBLE);
            layoutCard34.setVisibility(View.VISIBLE);

            // Clearing first drops the fill-after end state of a previous run, so each new
            // animation starts from its own start offset.
            viewCard1.clearAnimation();
            viewCard2.clearAnimation();
            viewCard3.clearAnimation();
            viewCard4.clearAnimation();
            switch (mode) {
                case 0:
                    // All four overlays share one Animation instance, so they start and finish
                    // together.
                    viewCard1.startAnimation(showAnimation);
                    viewCard2.startAnimation(showAnimation);
                    viewCard3.startAnimation(showAnimation);
                    viewCard4.startAnimation(showAnimation);
                    break;
                case 1:
                    viewCard1.startAnimation(hideAnimation);
                    viewCard2.startAnimation(hideAnimation);
                    viewCard3.startAnimation(hideAnimation);
                    viewCard4.startAnimation(hideAnimation);
                    break;
                case 2:
                    // Rotation is reset to 0 so each spin starts from a flat pose even if an
                    // earlier spin left the overlay rotated.
                    viewCard1.setRotationY(0);
                    CardFlipper re = new CardFlipper.Builder(viewCard1)
                            .setDirection(2).setScale(1).build();
                    re.setTouchEnabled(false);
                    re.setKeepState(true);
                    re.rotate(2, 360, 400);

                    viewCard2.setRotationY(0);
                    CardFlipper re2 = new CardFlipper.Builder(viewCard2)
                            .setDirection(2).setScale(1).build();
                    re2.setTouchEnabled(false);
                    re2.setKeepState(true);
                    re2.rotate(2, 360, 400);

                    viewCard3.setRotationY(0);
                    CardFlipper re3 = new CardFlipper.Builder(viewCard3)
                            .setDirection(2).setScale(1).build();
                    re3.setTouchEnabled(false);
                    re3.setKeepState(true);
                    re3.rotate(2, 360, 400);

                    viewCard4.setRotationY(0);
                    CardFlipper re4 = new CardFlipper.Builder(viewCard4)
                            .setDirection(2).setScale(1).build();
                    re4.setTouchEnabled(false);
                    re4.setKeepState(true);
                    re4.rotate(2, 360, 400);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout into this view, looks up the cards, overlays and rows, registers this
     * view as every card's listener, fills cardViews in slot order, then sizes everything through
     * layoutCards.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;

        inflate(context, LayoutRes.layout_lucky_cards_view, this);

        card1 = (LuckyCardsItemView) findViewById(ResourceIds.cards_1);
        card2 = (LuckyCardsItemView) findViewById(ResourceIds.cards_2);
        card3 = (LuckyCardsItemView) findViewById(ResourceIds.cards_3);
        card4 = (LuckyCardsItemView) findViewById(ResourceIds.cards_4);

        viewCard1 = (RelativeLayout) findViewById(ResourceIds.view_card_1);
        viewCard2 = (RelativeLayout) findViewById(ResourceIds.view_card_2);
        viewCard3 = (RelativeLayout) findViewById(ResourceIds.view_card_3);
        viewCard4 = (RelativeLayout) findViewById(ResourceIds.view_card_4);

        layoutCard12 = (RelativeLayout) findViewById(ResourceIds.layout_card_12);
        layoutCard34 = (RelativeLayout) findViewById(ResourceIds.layout_card_34);

        // Rows start GONE so the overlays do not cover the cards until a group animation runs.
        layoutCard12.setVisibility(View.GONE);
        layoutCard34.setVisibility(View.GONE);

        // Registering a listener, even an empty one, makes the row clickable, so taps landing on a
        // visible row are consumed there instead of reaching views beneath it.
        layoutCard12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layoutCard34.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        card1.setOnLuckyCardsViewItemListener(this);
        card2.setOnLuckyCardsViewItemListener(this);
        card3.setOnLuckyCardsViewItemListener(this);
        card4.setOnLuckyCardsViewItemListener(this);

        cardViews = new ArrayList();
        cardViews.add(card1);
        cardViews.add(card2);
        cardViews.add(card3);
        cardViews.add(card4);

        // Cards stay invisible until layoutCards has given them their size; if sizing throws they
        // remain invisible.
        card1.setVisibility(INVISIBLE);
        card2.setVisibility(INVISIBLE);
        card3.setVisibility(INVISIBLE);
        card4.setVisibility(INVISIBLE);

        layoutCards(context);
    }

    /**
     * 适配配置
     */
    public void layoutCards(Context context) {
        // Sizes all cards and overlays from the card size in AppGlobal, falling back to 165 x 225
        // dp when either value is 0. Cards 1 and 3 get a 10 dp right margin and cards 1 and 2 a 10
        // dp bottom margin, giving a 2 x 2 grid with 10 dp gaps. Each overlay gets exactly the
        // size and margins of its card, so it covers that card.
        try {
            // All four cards are found in initViews, so a null card means the layout lacks a card
            // id and nothing is sized.
            if (card1 == null || card2 == null || card3 == null || card4 == null)
                return;

            int card1W = AppGlobal.getCardW1();
            int card1H = AppGlobal.getCardH1();
            // Either dimension being 0 replaces both; a stored width of 300 px with height 0 still
            // yields 165 x 225 dp.
            if (card1W == 0 || card1H == 0) {
                card1W = DensityUtils.dp2px(context, 165);
                card1H = DensityUtils.dp2px(context, 225);
            }

            // initAnimations builds the animations only once, so a later call with a different
            // card size keeps the first travel distance.
            cardHeight = card1H;

            initAnimations();

            int paddingLeftRight = DensityUtils.dp2px(context, 10);
            int rightPadding = DensityUtils.dp2px(context, 10);
            int leftPadding = DensityUtils.dp2px(context, 10);
            int bottomPadding = DensityUtils.dp2px(context, 10);

            RelativeLayout.LayoutParams layoutLayoutParamsParams12 = (RelativeLayout.LayoutParams) layoutCard12.getLayoutParams();
            // Row height is card height plus the bottom gap, for example 225 dp + 10 dp = 235 dp
            // with the fallback size; both rows use this height.
            layoutLayoutParamsParams12.height = card1H + bottomPadding;
            layoutCard12.setLayoutParams(layoutLayoutParamsParams12);


            RelativeLayout.LayoutParams layoutLayoutParamsParams34 = (RelativeLayout.LayoutParams) layoutCard34.getLayoutParams();
            layoutLayoutParamsParams34.height = layoutLayoutParamsParams12.height;
            layoutCard34.setLayoutParams(layoutLayoutParamsParams34);


            // Cards and their overlays get identical sizes and margins so an animated overlay
            // lines up with the card under it.
            RelativeLayout.LayoutParams card_1_LayoutParams = (RelativeLayout.LayoutParams) card1.getLayoutParams();
            card_1_LayoutParams.width = card1W;
            card_1_LayoutParams.height = card1H;
            card_1_LayoutParams.setMargins(0, 0, paddingLeftRight, bottomPadding);
            card1.setLayoutParams(card_1_LayoutParams);


            RelativeLayout.LayoutParams tv_card_1_LayoutParams = (RelativeLayout.LayoutParams) viewCard1.getLayoutParams();
            tv_card_1_LayoutParams.width = card1W;
            tv_card_1_LayoutParams.height = card1H;
            tv_card_1_LayoutParams.setMargins(0, 0, paddingLeftRight, bottomPadding);
            viewCard1.setLayoutParams(tv_card_1_LayoutParams);

            RelativeLayout.LayoutParams card_2_LayoutParams = (RelativeLayout.LayoutParams) card2.getLayoutParams();
            card_2_LayoutParams.width = card1W;
            card_2_LayoutParams.height = card1H;
            card_2_LayoutParams.setMargins(0, 0, 0, bottomPadding);
            card2.setLayoutParams(card_2_LayoutParams);

            RelativeLayout.LayoutParams tv_card_2_LayoutParams = (RelativeLayout.LayoutParams) viewCard2.getLayoutParams();
            tv_card_2_LayoutParams.width = card1W;
            tv_card_2_LayoutParams.height = card1H;
            tv_card_2_LayoutParams.setMargins(0, 0, 0, bottomPadding);
            viewCard2.setLayoutParams(tv_card_2_LayoutParams);


            RelativeLayout.LayoutParams cardLayoutParams3 = (RelativeLayout.LayoutParams) card3.getLayoutParams();
            cardLayoutParams3.width = card1W;
            cardLayoutParams3.height = card1H;
            cardLayoutParams3.setMargins(0, 0, paddingLeftRight, 0);
            card3.setLayoutParams(cardLayoutParams3);

            RelativeLayout.LayoutParams tv_card_3_LayoutParams = (RelativeLayout.LayoutParams) viewCard3.getLayoutParams();
            tv_card_3_LayoutParams.width = card1W;
            tv_card_3_LayoutParams.height = card1H;
            tv_card_3_LayoutParams.setMargins(0, 0, paddingLeftRight, 0);
            viewCard3.setLayoutParams(tv_card_3_LayoutParams);


            RelativeLayout.LayoutParams card_4_LayoutParams = (RelativeLayout.LayoutParams) card4.getLayoutParams();
            card_4_LayoutParams.width = card1W;
            card_4_LayoutParams.height = card1H;
            card_4_LayoutParams.setMargins(0, 0, 0, 0);
            card4.setLayoutParams(card_4_LayoutParams);

            RelativeLayout.LayoutParams tv_card_4_LayoutParams = (RelativeLayout.LayoutParams) viewCard4.getLayoutParams();
            tv_card_4_LayoutParams.width = card1W;
            tv_card_4_LayoutParams.height = card1H;
            tv_card_4_LayoutParams.setMargins(0, 0, 0, 0);
            viewCard4.setLayoutParams(tv_card_4_LayoutParams);


            // Cards are shown only after sizing succeeds, matching the INVISIBLE start set in
            // initViews.
            card1.setVisibility(VISIBLE);
            card2.setVisibility(VISIBLE);
            card3.setVisibility(VISIBLE);
            card4.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored reference; releaseHandlers clears it.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    /**
     * Builds both animations once and shares them across all four overlays; each lasts 200 ms,
     * which is why flipAllCards resets the cards at 210 ms. Fill-after keeps the overlays at their
     * end offset of 0 after the run. The listener attached here does nothing.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(0, 0, cardHeight, 0);
            hideAnimation = new TranslateAnimation(0, 0, -cardHeight, 0);
            showAnimation.setDuration(200);
            hideAnimation.setDuration(200);
            showAnimation.setFillAfter(true);
            hideAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Tells the card to play its pick and then sets hasPickedOne; if pick throws, the flag stays
     * clear and another back click can pick again.
     */
    private void pickCard(LuckyCardsItemView lcv) {
        if (lcv == null)
            return;

        try {

            lcv.showFront();
            Logger.log("[PICK]mPickIndex=" + pickIndex);
            hasPickedOne = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     *
     * @param imName
     */
    public void removeUser(String imName) {
        // Finds the first card showing this imName, removes its user, hides its passed state and
        // hides its no-avatar view; cards without a bean are skipped and an empty imName does
        // nothing.
        try {
            Logger.log("[card]", "removeUser ：" + imName);
            if (cardViews == null || TextUtils.isEmpty(imName)) {
                return;
            }

            int cardSize = cardViews.size();
            for (int i = 0; i < cardSize; i++) {
                UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
                if (bean != null && imName.equals(bean.getImName())) {
                    ((LuckyCardsItemView) cardViews.get(i)).setData(null);
                    ((LuckyCardsItemView) cardViews.get(i)).hidePassed();
                    ((LuckyCardsItemView) cardViews.get(i)).setNoAvatarVisible(false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup rule as the other imName methods: empty imName or no cardViews does nothing,
     * cards without a bean are skipped, and only the first match is changed.
     */
    public void flipCardForUser(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).flipIfFrontShown();
                return;
            }
        }
    }

    /**
     * Hides the front face of the card showing this user.
     */
    public void markCardPicked(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).hideFrontCard();
                return;
            }
        }
    }



    /**
     * 复位所有牌
     */
    public void resetCards() {
        // Sets pickIndex to -1 so a later showAllCards masks every card, then restores each card's
        // default rotation duration before resetting it so the reset uses that duration.
        try {
            pickIndex = -1;
            if (cardViews != null) {
                int cardSize = cardViews.size();
                for (int i = 0; i < cardSize; i++) {
                    ((LuckyCardsItemView) cardViews.get(i)).setDefRotationDuration();
                    ((LuckyCardsItemView) cardViews.get(i)).resetCard();
                }

            }
            pendingCard = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays a group animation and schedules two steps on delayHandler: at 210 ms, just after the
     * 200 ms slide, every card is reset; at 551 ms the rows are hidden and isAnimating is cleared.
     * A call made while an animation runs is dropped entirely.
     */
    public void flipAllCards(int mode) {
        try {
            if (isAnimating) return;
            playCardAnimation(mode);

            if (delayHandler == null) {
                delayHandler = new Handler();
            }
            if (delayHandler == null) return;


            // Drops every task still queued on delayHandler, including a pending hide from
            // scheduleFlip; the hide posted below still clears isAnimating.
            delayHandler.removeCallbacksAndMessages(null);

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (cardViews != null) {
                            int cardSize = cardViews.size();
                            for (int i = 0; i < cardSize; i++) {
                                if (cardViews.get(i) != null) {
                                    ((LuckyCardsItemView) cardViews.get(i)).resetCard();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 210);

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (layoutCard12 != null) {
                            layoutCard12.setVisibility(View.GONE);
                            layoutCard34.setVisibility(View.GONE);
                        }
                        isAnimating = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 551);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows every card's front; the slot at pickIndex shows it plainly and the others with a mask.
     * For example pickIndex 2 leaves slots 0, 1 and 3 masked, and pickIndex -1 masks all four.
     */
    public void showAllCards() {
        Logger.log("[CARD][JJ]", "展示全部卡片 showAll mPickIndex=" + pickIndex);
        if (cardViews != null) {
            int cardSize = cardViews.size();
            for (int i = 0; i < cardSize; i++) {
                if (pickIndex != i) {
                    ((LuckyCardsItemView) cardViews.get(i)).showFrontWithMask(true);
                } else {
                    ((LuckyCardsItemView) cardViews.get(i)).showFront();
                }

            }
        }
    }

    /**
     * Plays a group animation without resetting the cards, but only while no animation runs and no
     * card is picked. Modes outside 0 to 2 return before anything plays. Unlike flipAllCards it
     * does not clear earlier queued tasks, and its 551 ms step hides the rows and clears
     * isAnimating.
     */
    public void scheduleFlip(int mode) {
        if (isAnimating || hasPickedOne) {
            return;
        }
        switch (mode) {
            case 0:
                playCardAnimation(mode);
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                return;
        }

        playCardAnimation(mode);

        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (layoutCard12 != null) {
                        layoutCard12.setVisibility(View.GONE);
                        layoutCard34.setVisibility(View.GONE);
                    }
                    isAnimating = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 551);
    }


    /**
     * Returns true only when it marks a card liked: the user is found and AppGlobal.isStringOne
     * rejects the bean's getIsMyLikes value. An absent user, an empty imName or a value
     * isStringOne accepts all return false without changing any card.
     */
    public boolean likeCardForUser(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return false;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                if (!AppGlobal.isStringOne(bean.getIsMyLikes())) {
                    ((LuckyCardsItemView) cardViews.get(i)).setLiked(true);
                    return true;
                }
                return false;
            }
        }
        return false;

    }

    /**
     * Asks every card to update its location.
     */
    public void resetCardFaces() {
        try {
            if (cardViews != null) {
                int cardSize = cardViews.size();
                for (int i = 0; i < cardSize; i++) {
                    ((LuckyCardsItemView) cardViews.get(i)).updateLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the premium-gated online row of all four cards; card1 stands in for all of them
     * because initViews sets the four together.
     */
    public void recycleCards() {
        try {
            if (card1 != null) {
                card1.updateOnlineState();
                card2.updateOnlineState();
                card3.updateOnlineState();
                card4.updateOnlineState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowest slot holding a user with a non-empty imName, or -1. Because setData
     * shuffles slots, this need not be the first user of the list.
     */
    public int getOneCardIndex() {
        if (cardViews != null) {
            int cardSize = cardViews.size();
            for (int i = 0; i < cardSize; i++) {
                UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
                if (bean != null && !TextUtils.isEmpty(bean.getImName())) {
                    return i;
                }
            }
        }
        return -1;
    }



    /**
     * Forwards the index reported by the card; lcv is only checked for null.
     */
    @Override
    public void onMissButtonClicked(LuckyCardsItemView lcv, int index) {
        if ((lcv != null) && (null != listener)) {
            listener.onCardSlotChanged(index);
        }
    }
/**
 * Forwards the card's bean, which may be null if the card holds no user.
 */
@Override
    public void onPassedMaskClicked(LuckyCardsItemView lcv) {
        if ((lcv != null) && (null != listener)) {

            Logger.log("[card]", "MaskPassClick~!!!!");
            listener.onMaskPassClick(lcv.getLuckyCardBean());
        }
    }


    @Override
    public void onMaskClicked(LuckyCardsItemView lcv) {
        if ((lcv != null) && (null != listener)) {

            Logger.log("[card]", "MaskClick~!!!!");
            listener.onMaskClick(lcv.getLuckyCardBean());
        }
    }

    /**
     * Shows the card's front without a mask and hides its super-flip tip.
     */
    public void unmarkCardForUser(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).showFrontWithMask(false);
                ((LuckyCardsItemView) cardViews.get(i)).setSuperFlipTipVisible(false);
                return;
            }
        }
    }

    /**
     * Passes the lock flag to the card as its rewinding state.
     */
    public void setCardLocked(String imName, boolean isLock) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).setRewinding(isLock);
                return;
            }
        }
    }

    /**
     * Only slots 0 to 3 are accepted; other indexes are ignored without touching cardViews.
     */
    public void setCardSelected(boolean isSelect, int index) {
        try {
            if (index < 0 || index >= 4) {
                return;
            }
            if (cardViews != null) {
                ((LuckyCardsItemView) cardViews.get(index)).setNoAvatarVisible(isSelect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing unless a card is picked. At 1000 ms it shows all fronts, reports the last
     * picked card's bean through onPickBack and passes a CardPageShowTipGuideTextEvent with
     * showGuide true to EventBus.getDefault().post. At 2000 ms it clears hasPickedOne, so back clicks are accepted
     * again. Repeated calls within those two seconds queue further copies of both steps.
     */
    public void pickBack() {
        Logger.log("[CARD][JJ]", "pickBack~!mHasPickOne=" + hasPickedOne);
        if (hasPickedOne == true) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.log("[CARD][JJ]", "pickBack 延时2秒展示其他卡片");
                        showAllCards();
                        if (listener != null && lastPickedCard != null) {
                            listener.onPickBack(lastPickedCard.getLuckyCardBean());
                        }
                        CardPageShowTipGuideTextEvent event = new CardPageShowTipGuideTextEvent();
                        event.setShowGuide(true);
                        EventBus.getDefault().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasPickedOne = false;
                    Logger.log("[CARD][JJ]", "pickBack 重置mHasPickOne=" + hasPickedOne);
                }
            }, 2000);
        }
    }

    /**
     * Sets the text shown on the card of this user.
     */
    public void setCardText(String imName, String content) {
        try {
            if (cardViews == null || TextUtils.isEmpty(imName)) {
                return;
            }

            int cardSize = cardViews.size();
            for (int i = 0; i < cardSize; i++) {
                UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
                if (bean != null && imName.equals(bean.getImName())) {
                    ((LuckyCardsItemView) cardViews.get(i)).refreshAvatar(content);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the card liked unconditionally, unlike likeCardForUser, which checks the bean first
     * and reports whether it changed anything.
     */
    public void setCardLiked(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).setLiked(true);
                return;
            }
        }
    }

    /**
     * Calls the card's setPassed with true as its first argument and isPassed as its second.
     */
    public void setCardPassed(String imName, boolean isPassed) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).setPassed(true,isPassed);
                return;
            }
        }
    }

    /**
     * Shows or hides the super-flip tip on this user's card.
     */
    public void setCardSuperFlipped(String imName, boolean isFlip) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null && imName.equals(bean.getImName())) {
                ((LuckyCardsItemView) cardViews.get(i)).setSuperFlipTipVisible(isFlip);
                return;
            }
        }

    }

    /**
     * Copies the users, then places the first four into slots in a shuffled order, leaving
     * unfilled slots with no user. With two users and a shuffle of [2, 0, 3, 1], user 0 goes to
     * slot 2, user 1 to slot 0, and slots 3 and 1 get null. Users past the fourth stay in
     * luckyCardList but are not shown. A null list clears all four cards.
     */
    public void setData(List<UserBean> datas) {
        try {
            if (luckyCardList == null) {
                luckyCardList = new ArrayList<>();
            }
            luckyCardList.clear();
            if (datas != null) {
                luckyCardList.addAll(datas);
            }

            int nonNullCount = luckyCardList.size();
            // 将空位按照随机的位置插入到数据里面去
            if (cardViews != null) {

                Random random = null;
                // Seeding from the current time gives a different placement on each call.
                random = new Random(System.currentTimeMillis());
                // The list is backed by the array, and shuffling it only swaps elements, which
                // such a list supports.
                List zero = Arrays.asList(new Integer[]{0, 1, 2, 3});
                Collections.shuffle(zero, random);
                for (int i = 0; i < 4; i++) {
                    // Bean index i goes to slot zero.get(i), so every slot receives exactly one
                    // value, either a user or null.
                    UserBean bean = i < nonNullCount ? (UserBean) luckyCardList.get(i) : null;
                    int zeroIndex= (int) zero.get(i);
                    ((LuckyCardsItemView) cardViews.get(zeroIndex)).setData(bean);
                }

            }
            // New data clears any pick and passes an event with showGuide false to EventBus.getDefault().post.
            hasPickedOne = false;
            CardPageShowTipGuideTextEvent event = new CardPageShowTipGuideTextEvent();
            event.setShowGuide(false);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the internal list itself, not a copy; it is null until setData has run once.
     */
    public List<UserBean> getLuckyCardList() {
        return luckyCardList;
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setOnLuckyCardsViewListener(LuckyCardsListener l) {

        listener = l;
    }

    /**
     * Asks every card to reset its data.
     */
    public void refreshCards() {
        try {
            if (cardViews != null) {
                int cardSize = cardViews.size();
                for (int i = 0; i < cardSize; i++) {
                    ((LuckyCardsItemView) cardViews.get(i)).onDataReset();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A front click is reported as a pick together with the card, unless the guide is showing.
     */
    @Override
    public void onFrontClicked(LuckyCardsItemView lcv) {
        if (isShowGuide) return;
        if ((lcv != null) && (null != listener)) {
            listener.onCardPick(lcv.getLuckyCardBean(), lcv);
        }
    }

    /**
     * Reports onAllCardsFlipped only when every card's isReset is true, so the last card to finish
     * resetting triggers it; each later reset that finds all cards reset reports again.
     */
    @Override
    public void onCardReset(LuckyCardsItemView lcv) {
        if (cardViews != null) {
            int cardSize = cardViews.size();
            boolean isFinish = true;
            for (int i = 0; i < cardSize; i++) {
                if (!((LuckyCardsItemView) cardViews.get(i)).isReset()) {
                    isFinish = false;
                }
            }
            if (isFinish == true && listener != null) {
                listener.onAllCardsFlipped();
            }
        }
    }

    /**
     * Fires onAllTurnoverFinished only when every card's isFlipReady is true, passing the front
     * flag of the card that reported last rather than a combined value.
     */
    @Override
    public void onFlipStateChanged(LuckyCardsItemView lcv, boolean isShowFrontView) {
        try {
            Logger.log("[CARD][JJ]", "onTurnoverFinish  view=" + lcv + ",isShowFontView=" + isShowFrontView);
            if (cardViews != null) {
                boolean isAllCardTurnover = true;
                int cardSize = cardViews.size();
                for (int i = 0; i < cardSize; i++) {
                    if (!((LuckyCardsItemView) cardViews.get(i)).isFlipReady()) {
                        isAllCardTurnover = false;
                    }
                }


                if (isAllCardTurnover && listener != null) {
                    listener.onAllTurnoverFinished(isShowFrontView);
                }
                Logger.log("[CARD][JJ]", "onTurnoverFinish  isAllCardTurnover=" + isAllCardTurnover);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rejects the click while a card is picked or the guide shows. Otherwise it maps the card to
     * its slot by identity, records it as lastPickedCard and picks it; a card that is none of the
     * four leaves pickIndex unchanged but is still picked.
     */
    @Override
    public void onBackClicked(LuckyCardsItemView lcv) {
        if ((hasPickedOne == true||isShowGuide)) {
            return;
        }

        if (lcv == null) return;


        if (lcv == card1) {
            pickIndex = 0;
        } else if (lcv == card2) {
            pickIndex = 1;
        } else if (lcv == card3) {
            pickIndex = 2;
        } else if (lcv == card4) {
            pickIndex = 3;
        }
        lastPickedCard = lcv;
        pickCard(lcv);
    }

    /**
     * Records the card, then reports onCardNeedPay when AppGlobal.getExtraTurn is above 0 and
     * onMaskClick otherwise, so a count of 0 or less is treated like a mask click.
     */
    @Override
    public void onExtraClicked(LuckyCardsItemView card) {
        if (isShowGuide) return;
        if ((card != null) && (null != listener)) {
            clickedCard = card;
            int extraCount = AppGlobal.getExtraTurn();
            if (extraCount > 0) {
                listener.onCardNeedPay(card.getLuckyCardBean(), card);
            } else {
                listener.onMaskClick(card.getLuckyCardBean());
            }
        }
    }

    /**
     * An extra turn that has flipped is reported as a normal pick, with no guide check.
     */
    @Override
    public void onExtraTurnFlipped(LuckyCardsItemView card) {
        if ((card != null) && (null != listener)) {
            listener.onCardPick(card.getLuckyCardBean(), card);
        }

    }

    /**
     * Applies the theme id to all four cards; the cards exist from construction on.
     */
    public void setupTheme(int rollerId) {
        card1.setupTheme(rollerId);
        card2.setupTheme(rollerId);
        card3.setupTheme(rollerId);
        card4.setupTheme(rollerId);
    }

    /**
     * True when every non-null card reports isShowFrontView, and also when cardViews is null; one
     * card without its front shown returns false.
     */
    public boolean areAllCardsPicked() {
        if (cardViews != null) {
            int cardSize = cardViews.size();
            for (int i = 0; i < cardSize; i++) {
                LuckyCardsItemView card = ((LuckyCardsItemView) cardViews.get(i));
                if (card != null && !card.isShowFrontView()) return false;
            }
        }
        return true;
    }

    /**
     * Returns the lowest slot whose user has a non-empty imName different from the given one, or
     * -1 when none exists or imName is empty.
     */
    public int findOtherUserIndex(String imName) {
        if (cardViews == null || TextUtils.isEmpty(imName)) {
            return -1;
        }

        int cardSize = cardViews.size();
        for (int i = 0; i < cardSize; i++) {
            UserBean bean = ((LuckyCardsItemView) cardViews.get(i)).getLuckyCardBean();
            if (bean != null) {
                String userImName = bean.getImName();
                if (!imName.equals(userImName) && !TextUtils.isEmpty(userImName)) {
                    Logger.log("[QWE]", "index=" + i + ",userImName=" + userImName);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes every queued delayed step so none runs after this call, then drops both handlers and
     * the fragment reference.
     */
    public void releaseHandlers() {
        fragment = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * Sets the flag checked by the click handlers above.
     */
    public void setIsShowGuide(boolean isShow) {
        isShowGuide = isShow;
    }
}
