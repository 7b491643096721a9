/*
 * Runs a card-flipping screen that shows fetched users four at a time and reacts to flip, pass,
 * like and super-flip results. loadRandomCards waits 500 ms and then asks the presenter for a page
 * of up to 40 users, and onLuckyCardsLoaded stores that page in curUserInfoResponses.
 * getNextLuckyCards walks the page with the nextCardIndex cursor and hands groups of four to
 * LuckyCardsView. When the cursor reaches the end, the screen fetches again. When free turns run
 * out for a non-premium user, it shows an unlimited-cards countdown instead. Card callbacks send
 * actions through RelationService, and EventBus events carry the results back to update cards,
 * counters and state flags, so registration in onStart must come before those events arrive.
 */
package co.lorsalin.hookup.module.main.cards.view;

import app.db.migration.UserRepository;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.LocaleInfo;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.presenter2.ReservedContract;
import app.presenter2.ReservedPresenter;

import app.presenter.callback.DormantCallback;

import cards.LuckyCardsContract;
import cards.LuckyCardsPresenter;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.CardPageShowTipGuideTextEvent;
import co.lorsalin.hookup.entity.event.FetchLuckyCardsEvent;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LikeUserEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.OnResizeCardEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeFailureEvent;
import co.lorsalin.hookup.entity.event.RemoveCardUserEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ShowTipExtraTurnEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UpdateKasualPlusUIEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.GetLuckyCardsResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.filter.view.LocationActivity;
import co.lorsalin.hookup.module.flips.view.FlipsListActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsItemView;
import co.lorsalin.hookup.widgets.custom.cards.LuckyCardsView;
import co.lorsalin.hookup.widgets.custom.fliptimer.CountDownClock;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.popwindow.HelpPopWindow;
import co.lorsalin.hookup.widgets.custom.text.LoadingTextView;

import cardsview.CardsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Hosts the cards view, receives the presenter's cards callbacks through CardsView, and handles
 * clicks on its own buttons; almost all state is fields touched from main-thread callbacks and
 * handlers.
 */
public class LuckyCardsFragment extends BaseFragment implements View.OnClickListener,
        CardsView, DormantCallback {
    FontMediueTextView2 matchNewInfoText;
    FontBoldTextView2 matchNewTitleText;
    LinearLayout matchNewInfoLayout;
    LinearLayout unlimitedCardsLayout;
    /**
     * Set by updateNoDataView when it builds the offline variant, and read in onClick so the
     * start-chat button retries loading instead of opening the more-matches page.
     */
    private boolean isNetworkError;
    FontSemiBoldTextView superFlipsNumText;
    FontMediueTextView2 superFlipsText;
    FrameLayout unlimitedCardsButtonLayout;
    CountDownClock countDownClock;
    LinearLayout topTipLayout;
    private boolean isPaused;
    ImageView tipLightImage;
    FontMediueTextView tipCard1Text;
    FontBoldTextView tipCard2Text;
    RelativeLayout superFlipLayout;
    FrameLayout filterLayout;
    FrameLayout flipsCardLayout;
    FontBoldTextView addNewLocationText;
    /**
     * Created in initView and detached in releaseResources, next to cardsPresenter.
     */
    private ReservedContract superFlipRequester;
    /**
     * Created by initCallbackHandler from setListeners and used only for postDelayed work;
     * onDestroyView removes everything still pending on it.
     */
    private Handler delayHandler;
    /**
     * Turned on by showCardsIfNeeded or showCardsAtIndex; until then onAllCardsFlipped ignores
     * flip-completion callbacks from the view.
     */
    private boolean cardsLoaded;
    private boolean itemPicked;

    private HelpPopWindow helpPopWindow;


    /**
     * Users super-flipped on the current group whose result has not yet arrived; created on first
     * add, emptied whenever a new group is shown, and consulted by onCardPick so those cards do
     * not open a profile.
     */
    private List curPageSuperFlipList;
    public LuckyCardsContract cardsPresenter;
    RelativeLayout cardRootLayout;
    LuckyCardsView luckyCardsView;
    /**
     * Uid of a user waiting on a super-flip purchase; the matching AutoDoSuperFlipEvent sends the
     * flip and empties this value so a repeated event does not send it again.
     */
    private String pendingSuperFlipUid;
    GifImageView loadingGifImage;
    FontMuse500TextView tipsText;
    /**
     * True from the moment a fetch is dispatched until the loaded or failed callback;
     * syncCardsData does nothing while it is set.
     */
    private boolean isRequesting;
    /**
     * The last fetched page of raw responses; nextCardIndex is the cursor into it, and null means
     * no page is held, so syncCardsData refetches.
     */
    private List curUserInfoResponses;
    LoadingTextView loadingTextView;
    ImageView flipsCardImage;
    RelativeLayout loadingLayout;
    /**
     * Count of users from the local query, mirrored into AppGlobal; openFlipsList clears the badge
     * only when it is above zero, and sendRelationAction raises 0 to 1 after a flip.
     */
    private int availableUserCount;
    View flipsBadgeView;
    /**
     * When true, the next FetchLuckyCardsEvent skips its sync once and then sets this back to
     * false.
     */
    private boolean skipSyncCheck;
    CardLoadingLayout cardLoadingLayout;
    LinearLayout noDataLayout;
    FontMediueTextView2 noDataTipText;
    FontBoldTextView2 noDataTitleText;
    ImageView noDataCardImage;
    FontSemiBoldTextView viewPassedMatchesText;
    FontSemiBoldTextView startChatText;
    FontSemiBoldTextView openSettingText;
    CardView matchNewCard;
    View coverIllView;


    /**
     * While true, canShowCards returns false and showNextCards shows the brief loading cycle
     * instead of new cards; onAllTurnoverFinished clears it when the front faces are shown.
     */
    private boolean isCardLocked;


    /**
     * Chooses who loads the next group. True means cards remain in the page, so the view resets
     * and onAllCardsFlipped loads the group when that finishes. False means showNextCardGroup
     * loads directly, and the next onAllCardsFlipped only sets this back to true.
     */
    private boolean showCardBack = false;


    private boolean isPickingCard = false;
    /**
     * Snapshot fields filled by scheduleCardsRestore before it hides everything, so its delayed
     * runnable can put the cards back as they were.
     */
    private boolean wasCardsVisible = false;

    private String loadingTipText = "";
    private boolean wasLoadingTipVisible = false;
    private boolean loadingTipFlag = false;
    /**
     * Holds whether the card-loading overlay was visible at snapshot time; if it was, the restore
     * runnable leaves the overlay up.
     */
    private boolean wasNoDataShown = false;


    /**
     * The first empty result shows the match-new card, and every later empty result shows the full
     * no-data layout.
     */
    private boolean noDataShownOnce = false;

    /**
     * True while the loading overlay stands in for the cards; scheduleCardsRestore returns early
     * while it is set. hideCardLoading, showNoCardsState and showUnlimitedCardsState clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Set when the no-cards or unlimited state is shown, or when a fetch found no presenter. While
     * set, showNextCards fetches a fresh page instead of resetting the current cards.
     */
    private boolean needsRefresh = false;
    /**
     * While true, showNextCards and showNextCardsAt return without doing anything.
     */
    private boolean isGuideShowing = false;
    /**
     * Ensures OnResizeCardEvent is posted at most once per fragment, and only while AppGlobal has
     * no card width.
     */
    private boolean resizeCardSent = false;
    private int resetCount = 0;
    private int nextResetCount = 0;
    private int cardGroupCount = 0;

    private int cardGroupIndex = 0;

    private int cardGroupOffset = 0;

    /**
     * Debounces fetches: every loadRandomCards call removes what this handler has pending before
     * posting a new request.
     */
    private Handler fetchHandler = new Handler();

    /**
     * Server expiry for the free-turn quota, copied from the cards response or from a type-6
     * relation event; -1 means none has arrived, so the countdown falls back to one day.
     */
    private long expiredTurnCardTime = -1L;

    /**
     * Free turns left. It starts at 10 until the server sends a value, drops by one on each normal
     * flip by a non-premium user, and at zero or below switches non-premium users to the
     * unlimited-cards state.
     */
    private int surplusTurnCardCount = 10;
    /**
     * Index of the first response not yet turned into a card. It also moves past entries that fail
     * conversion, so it counts entries inspected, not cards shown.
     */
    private int nextCardIndex = 0;

    private long lastTimestamp = 0;
    private int pendingTurnCount = 0;

    private Handler callbackHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    /**
     * Removes at most one entry, the last one whose IM uid matches, and stops right after removing
     * it. A null page or an empty name returns at once.
     */
    public void removeCardUser(String imName) {
        if (curUserInfoResponses == null || TextUtils.isEmpty(imName)) {
            return;
        }
        Logger.log("[card]", "removeCardUser ：" + imName);
        for (int i = curUserInfoResponses.size() - 1; i >= 0; i--) {
            UserInfoV3Response r = (UserInfoV3Response) curUserInfoResponses.get(i);
            if (r != null && imName.equals(r.getImUid())) {
                curUserInfoResponses.remove(i);
                return;
            }
        }
    }


    private Runnable dismissHelpRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (helpPopWindow != null) {
                    helpPopWindow.showSubTitle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable noopRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Called at the start of every fetch so group counters begin again with the new page.
     */
    private void resetCardGroupIndex() {
        Logger.log("[card]", "重置卡组索引");
        cardGroupOffset = 0;
        cardGroupIndex = 0;

    }

    /**
     * Clears the cards the view holds and queues a new fetch, since the old page was built with
     * the old filter; FilterChangeEvent calls it 1.5 s later.
     */
    private void resetPageOnFilterChange() {
        Logger.log("[card]", "重置page，filter条件变更后必须重置");
        if (luckyCardsView != null) {
            luckyCardsView.resetCards();
        }
        loadRandomCards();
    }

    /**
     * Shows the static tip text in place of the animated loading text; any exception from the
     * views is printed and swallowed.
     */
    private void showLoadingTip(final String tip) {
        try {
            Logger.log("[card]", "setLoadingTip = " + tip);
            if (tipsText != null) {
                tipsText.setText(tip);
                tipsText.setVisibility(View.VISIBLE);
            }
            if (loadingTextView != null) {
                loadingTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The quota check comes before the content check, so a non-premium user with no turns left
     * sees the unlimited state even when the page is full. For example, a surplus of 0 with 40
     * responses shows the countdown; a surplus of 3 with 40 responses shows responses 0–3.
     */
    private void handleCardsResponse(List responses) {
        try {
            // Each new page starts its cursor at zero, before anything reads it.
            nextCardIndex = 0;
            curUserInfoResponses = responses;
            Logger.log("[card]", "lucky cards 获取成功！!!!!! 剩余次数：" + surplusTurnCardCount + "，过期时间：" + expiredTurnCardTime);
            if (surplusTurnCardCount <= 0 && !AppGlobal.isLevelOneOrFemale()) {
                showUnlimitedCardsState();
            } else if (responses != null && responses.size() > 0) {
                Logger.log("[card]", "lucky cards 获取成功！size= " + responses.size());
                List cardList = getNextLuckyCards();
                displayCards(cardList);
            } else {
                showNoCardsState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the no-data views only when it actually switches the cards from hidden to visible.
     */
    private void showCardsContainer() {
        if (luckyCardsView != null && luckyCardsView.getVisibility() != View.VISIBLE) {
            luckyCardsView.setVisibility(View.VISIBLE);
            hideNoDataViews();
        }
    }


    private void showCardsViews() {
        Logger.log("[card]", "showCardsViews");
        hideCardLoading();
        showCardsContainer();
        setTopTipVisible(true);
    }

    /**
     * The countdown uses the server expiry when it is known and positive, and otherwise 86,400,000
     * ms (1000 × 60 × 60 × 24). When it finishes, showNextCards runs; because needsRefresh is
     * already set, that fetches a new page.
     */
    private void showUnlimitedCardsTip() {
        if (unlimitedCardsLayout != null) {
            unlimitedCardsLayout.setVisibility(View.VISIBLE);
        }
        if (countDownClock != null) {
            if (expiredTurnCardTime > 0) {
                countDownClock.start2(expiredTurnCardTime);
            } else {
                countDownClock.start2(1000 * 60 * 60 * 24);
            }
            // A new listener is set on every call, so only the latest one calls showNextCards.
            countDownClock.setCountDownClockListener(new CountDownClock.CountDownListener() {
                @Override
                public void onFinish2() {
                    showNextCards();
                }
            });
        }
        hideNoDataViews();
        setTopTipVisible(false);
    }


    /**
     * Asks the host MainActivity to make its notification visible; the cast assumes this fragment
     * always sits in MainActivity.
     */
    private void enableMainActivityNav() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setAutoUpdateDialogPlaceholder(true);
        }
    }


    /**
     * Sets needsRefresh so the next showNextCards or countdown finish fetches a fresh page instead
     * of reusing the current one.
     */
    private void showUnlimitedCardsState() {
        hideCardLoading();
        hideCards();
        showUnlimitedCardsTip();


        isRefreshing = false;

        needsRefresh = true;
        // If the card width is still unknown, asks others to measure the cards once, since they
        // were never laid out on screen.
        if (AppGlobal.getCardW1() <= 0 && !resizeCardSent) {
            resizeCardSent = true;


            OnResizeCardEvent event = new OnResizeCardEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Starts the loading animation only if the overlay is not already showing, so repeated calls
     * do not restart it.
     */
    private void startCardLoading() {
        if (cardLoadingLayout != null && cardLoadingLayout.getVisibility() != View.VISIBLE) {
            cardLoadingLayout.showLoading();
        }
    }


    /**
     * Marks a refresh and replaces every other state (no-data, unlimited, cards) with the loading
     * overlay; loadRandomCards runs this just before each request.
     */
    private void resetCardsForRefresh() {
        isRefreshing = true;
        startCardLoading();
        hideNoDataViews();
        hideUnlimitedCards();
        hideCards();
        onRefreshStarted();
    }


    // Shows the loading state briefly, then restores the previous visibility of the cards.
    private void scheduleCardsRestore() {
        // A restore is already pending or a fetch is in progress, so a second snapshot would
        // record the loading state as if it were the normal one.
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        wasCardsVisible = false;
        loadingTipText = "";
        wasLoadingTipVisible = false;
        loadingTipFlag = false;
        // The snapshot must be taken before resetCardsForRefresh at the end hides the cards; taken
        // afterwards, wasCardsVisible would always be false.
        if (luckyCardsView != null) {
            wasCardsVisible = luckyCardsView.getVisibility() == View.VISIBLE;
        }
        if (tipsText != null) {
            wasLoadingTipVisible = tipsText.getVisibility() == View.VISIBLE;
            loadingTipText = tipsText.getText().toString();
        }
        if (cardLoadingLayout != null) {
            wasNoDataShown = cardLoadingLayout.getVisibility() == View.VISIBLE;
        }
        // After 2 s, clears the refresh flag and puts the cards back as they were; the overlay
        // stays only if it was already up before. Without delayHandler nothing is restored here.
        if (delayHandler != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    if (!wasNoDataShown) {
                        hideCardLoading();
                    }
                    if (luckyCardsView != null) {
                        luckyCardsView.setVisibility(wasCardsVisible ? View.VISIBLE : View.GONE);
                    }
                }
            }, 2000L);
        }
        resetCardsForRefresh();
    }

    /**
     * Hands a group to the view and empties the list of pending super flips, since those belonged
     * to the previous group. A null or empty group means nothing could be shown, so a new page is
     * fetched.
     */
    private void displayCards(List newLuckyCardsList) {
        if (newLuckyCardsList != null) {
            Logger.log("[card]", "get当前页面展示cards count=" + newLuckyCardsList.size());
        } else {
            Logger.log("[card]", "get当前页面展示cards newLuckyCardsList is null");
        }
        if (luckyCardsView != null) {
            luckyCardsView.setData(newLuckyCardsList);
            clearCurPageSuperFlipList();
        }
        if (newLuckyCardsList != null && newLuckyCardsList.size() > 0) {
            showCardsViews();
        } else {
            loadRandomCards();
        }
    }

    /**
     * Like the unlimited state, this sets needsRefresh and asks for a card measurement once,
     * because the cards stay hidden.
     */
    private void showNoCardsState() {
        hideCardLoading();
        hideCards();
        updateNoDataView();
        showLoadingTip(ResourceUtils.getString(StringIds.tip_no_lucky_cards));
        onNoDataViewShown();
        isRefreshing = false;
        needsRefresh = true;
        if (AppGlobal.getCardW1() <= 0 && !resizeCardSent) {
            resizeCardSent = true;
            OnResizeCardEvent event = new OnResizeCardEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The first call shows the match-new card. Later calls pick one of three layouts: no saved
     * location gives the permission prompt with an open-settings button; no network gives a
     * try-again button and sets isNetworkError; otherwise it shows the more-matches prompt. Every
     * path ends by hiding the unlimited layout.
     */
    private void updateNoDataView() {
        try {
            if (noDataLayout == null) {
                return;
            }
            if (!noDataShownOnce) {
                matchNewCard.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                noDataShownOnce = true;
                setTopTipVisible(true);
            } else {
                matchNewCard.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                String location = AppGlobal.getLocationCity();
                viewPassedMatchesText.setVisibility(View.GONE);
                if (TextUtils.isEmpty(location)) {
                    noDataTitleText.setText(ResourceUtils.getString(StringIds.oops));
                    noDataTipText.setText(ResourceUtils.getString(StringIds.location_permissions_without));
                    openSettingText.setVisibility(View.VISIBLE);
                    startChatText.setVisibility(View.GONE);
                } else {
                    openSettingText.setVisibility(View.GONE);
                    startChatText.setVisibility(View.VISIBLE);
                    if (BaseActivity.networkAvailable) {
                        isNetworkError = false;
                        // Picks one of two illustrations by whether the current millisecond count
                        // is even or odd.
                        noDataCardImage.setImageResource(System.currentTimeMillis() % 2 == 0L ? DrawableIds.illustration_no_cards_1 : DrawableIds.illustration_no_cards_2);
                        noDataTitleText.setText(ResourceUtils.getString(StringIds.want_to_view_more_profiles));
                        noDataTipText.setText(ResourceUtils.getString(StringIds.no_cards_tip_2));
                        startChatText.setText(ResourceUtils.getString(StringIds.get_more_matches));
                        setPassedMatchesVisible();
                    } else {
                        isNetworkError = true;
                        noDataTipText.setText(ResourceUtils.getString(StringIds.tip_no_network_error));
                        startChatText.setText(ResourceUtils.getString(StringIds.try_again));
                    }
                }
                setTopTipVisible(false);
            }
            hideUnlimitedCards();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void clearPickedCardState() {
    }

    /**
     * Fetches only when no page is held or the cursor has passed its end. For example, with 40
     * responses and the cursor at 12 nothing happens, while at 40 a new page is requested.
     */
    private void syncCardsData() {
        if (isRequesting) {
            Logger.log("[CARDS_A]正在有数据请求！！！");
            return;
        }
        if (curUserInfoResponses == null) {
            Logger.log("[card][CARDS_A]", "mCurUserInfoResponses = null 数据同步！！！");
            loadRandomCards();
        } else if (curUserInfoResponses == null || nextCardIndex < curUserInfoResponses.size()) {
        } else {
            Logger.log("[card][CARDS_A]", "翻完了 数据同步！！！");
            loadRandomCards();
        }
    }

    /**
     * A normal flip by a non-premium user uses up one free turn locally right away; later
     * RelationChangeEvent values replace the count. Super flips never touch the count.
     */
    private void sendRelationAction(String uid, boolean isSuperFlip) {
        if (!isSuperFlip && !AppGlobal.isLevelOneOrFemale()) {
            surplusTurnCardCount--;
        }
        RelationService.startFlip(getContext(), uid, isSuperFlip);
        // The badge follows the checked-flips flag, and a zero count is raised to 1 so
        // openFlipsList will clear the badge. Both happen only when the badge view exists.
        if (flipsBadgeView != null) {
            if (AppGlobal.isCheckFlips()) {
                flipsBadgeView.setVisibility(View.GONE);
            } else {
                flipsBadgeView.setVisibility(View.VISIBLE);
            }
            if (availableUserCount <= 0) {
                availableUserCount = 1;
                AppGlobal.setFlipsSimpleCount(1);
            }
        }
    }


    /**
     * Asks the host MainActivity to show its popup dialog; both super-flip paths call this instead
     * of flipping while the guide-dialog flag is off.
     */
    private void openMainRelationTab() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showPopupDialog();
        }
    }


    /**
     * Wraps the counter update so an exception from the views is printed instead of escaping into
     * a card callback or event.
     */
    private void updateSuperFlipsCountSafe() {
        try {
            updateSuperFlipsCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects up to pageSize users, converting each response and skipping nulls, while the cursor
     * moves past every inspected entry. For example, with 10 responses and the cursor at 8 it
     * returns 2 users and leaves the cursor at 10. With the cursor at 0 and entry 2 failing
     * conversion, it reads entries 0–4, returns 4 users and leaves the cursor at 5.
     */
    private List getNextLuckyCards() {
        List nextLuckyCardsList = new ArrayList();
        if (curUserInfoResponses != null) {
            int size = curUserInfoResponses.size();
            final int pageSize = 4;
            Logger.log("[card]", "getNextLuckyCardsList size=" + size + ",mNextIndex=" + nextCardIndex);
            if (nextCardIndex < size) {
                for (int i = nextCardIndex; i < size; i++) {
                    UserInfoV3Response r = (UserInfoV3Response) curUserInfoResponses.get(i);
                    UserBean user = UserBean.userInfoV3BeanConvertToUserBean(r);
                    if (user != null) {
                        nextLuckyCardsList.add(user);
                    }
                    nextCardIndex++;
                    if (nextLuckyCardsList.size() == pageSize) {
                        return nextLuckyCardsList;
                    }
                }
            }
        }

        return nextLuckyCardsList;
    }

    private void onNoDataViewShown() {
    }


    /**
     * Opens the purchase page through BaseActivity.openPay with argument 13.
     */
    private void openUnlimitedCardsPage() {
        getBaseActivity().openPay(13);
    }


    private void setTopTipVisible(boolean visible) {
        if (topTipLayout != null) {
            topTipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only compares the cursor with the page size, so it can return true even when every remaining
     * entry fails conversion; displayCards then receives an empty group and fetches again.
     */
    private boolean hasNextCardGroup() {
        if (curUserInfoResponses != null) {
            int size = curUserInfoResponses.size();
            Logger.log("[card]", "getNextLuckyCardsList size=" + size + ",mNextIndex=" + nextCardIndex);
            if (nextCardIndex < size) {
                return true;
            }
        }
        return false;
    }

    /**
     * Premium users go to the location screen with a from-cards flag, and others go to the
     * purchase page. One second later the no-data content is rebuilt from the current location and
     * network state if the cards are still hidden.
     */
    private void openAddLocation() {
        try {
            if (AppGlobal.isLevelOneOrFemale()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_cards", true);
                openActivityWithBundle(LocationActivity.class, bundle);
            } else {
                getBaseActivity().openPay(18);
            }
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (luckyCardsView != null && luckyCardsView.getVisibility() != View.VISIBLE) {
                        updateNoDataView();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideCards() {
        Logger.log("[card]", "hideCards");
        if (luckyCardsView != null && luckyCardsView.getVisibility() == View.VISIBLE) {
            luckyCardsView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops any playing voice clip before the filter screen opens.
     */
    private void openFilter() {
        openActivity(FilterActivity.class);
        AudioPlayerManager.getInstance().stop();
    }


    /**
     * Cancels the timer as well as hiding the layout, so its finish listener cannot call
     * showNextCards after the unlimited state is gone.
     */
    private void hideUnlimitedCards() {
        if (countDownClock != null) {
            countDownClock.cancelTimer();
        }
        if (unlimitedCardsLayout != null) {
            unlimitedCardsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the list counts as having seen the flips only when at least one user is counted;
     * then the checked flag is stored and the badge hidden.
     */
    private void openFlipsList() {
        AudioPlayerManager.getInstance().stop();
        openActivity(FlipsListActivity.class);
        if (availableUserCount > 0) {
            AppGlobal.setCheckFlips(true);
            if (flipsBadgeView != null) {
                flipsBadgeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Clears isRefreshing only when the overlay was actually visible and gets hidden.
     */
    private void hideCardLoading() {
        if (cardLoadingLayout != null && cardLoadingLayout.getVisibility() == View.VISIBLE) {
            cardLoadingLayout.hideLoading();
            isRefreshing = false;
        }
    }

    /**
     * The cast assumes the host is MainActivity.
     */
    private void openGetMoreMatches() {
        ((MainActivity) getActivity()).openActivityWithBundle(GetMoreMatchesActivity.class, null);
    }


    /**
     * Hides both empty-state variants, the match-new card and the full no-data layout.
     */
    private void hideNoDataViews() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        if (matchNewCard != null) {
            matchNewCard.setVisibility(View.GONE);
        }
        noDataLayout.setVisibility(View.GONE);
    }

    /**
     * Asks MainActivity to check the flip quota; a failed cast or call is printed and swallowed.
     */
    private void openSuperFlipPage() {
        try {
            ((MainActivity) getBaseActivity()).checkFlipQuota();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onRefreshStarted() {
    }


    /**
     * Asks MainActivity to request location permission; the cast assumes MainActivity is the host.
     */
    private void openSettingPage() {
        ((MainActivity) getActivity()).requestLocationPermission4();
    }

    /**
     * The handler is tied to the looper of the calling thread and is used only for postDelayed
     * runnables; the callback returns false, so any plain message goes to default handling.
     * FilterChangeEvent, FetchLuckyCardsEvent and openAddLocation use delayHandler without a null
     * check, so they rely on this having run.
     */
    private void initCallbackHandler() {
        delayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                return false;
            }
        });
    }

    /**
     * Opens a profile for a super-flip hit with the transition animation and super-flip effect on,
     * no got-a-match banner, and type 1, the same type openPersonDetail uses for extra turns.
     */
    private void openSuperFlipProfile(UserBean bean, boolean isNoSuperFlip) {
        Bundle bundle = new Bundle();
        bundle.putString("im_name", bean.getImName());
        bundle.putString("avatar", bean.getAvatar());
        bundle.putString("voice_url", bean.getVoiceUrl());
        bundle.putString("color", bean.getDefColor());
        bundle.putBoolean("is_show_transition_anim", true);
        bundle.putInt("type", 1);
        bundle.putBoolean("is_show_got_a_match", false);
        bundle.putBoolean("is_no_super_flip", isNoSuperFlip);
        bundle.putBoolean("is_from_super_flip", true);
        bundle.putBoolean("is_need_show_super_flip_effect", true);
        bundle.putBoolean("is_from_card", true);
        bundle.putParcelable("parcelable_obj", bean);
        ((BaseActivity) getActivity()).openActivityWithTransition(ProfileActivity.class, bundle);
    }


    /**
     * With automatic address updates on, only the loading state is shown, and
     * AutoUpdateAddressFinishEvent later calls loadRandomCards; otherwise the page is fetched
     * right away.
     */
    private void refreshCardsByAvailability() {
        if (AppGlobal.isAutoUpdateAddress()) {
            resetCardsForRefresh();
        } else {
            loadRandomCards();
        }
    }

    /**
     * Extra-turn opens use type 1 with no match banner. Normal opens use type 0, pass on the
     * card's got-a-match flag, and ask for the rating page once at least 5 users were turned while
     * rating is neither done nor shown. The counter is capped at 5 in onPickBack, so it reaches
     * exactly 5.
     */
    private void openPersonDetail(UserBean bean, LuckyCardsItemView cardView,
                                  boolean isExtraTurn) {
        if (bean == null || cardView == null) {
            return;
        }
        Logger.log("showPersonDetail :" + bean.getImName());
        Bundle bundle = new Bundle();
        bundle.putString("im_name", bean.getImName());
        bundle.putString("avatar", bean.getAvatar());
        bundle.putString("voice_url", bean.getVoiceUrl());
        bundle.putString("color", bean.getDefColor());
        bundle.putBoolean("is_show_transition_anim", true);
        if (isExtraTurn) {
            bundle.putInt("type", 1);
            bundle.putBoolean("is_show_got_a_match", false);
        } else {
            bundle.putInt("type", 0);
            bundle.putBoolean("is_show_got_a_match", cardView.isShowGotAMatch());
            if (!AppGlobal.isRateAndReviewDone()
                    && !AppGlobal.isRateAndReviewPageShow()) {
                int turnPeopleCount = AppGlobal.getTurnPeopleCount();
                Logger.log("[RATE]turnPeopleCount=" + turnPeopleCount);
                if (turnPeopleCount >= 5) {
                    bundle.putBoolean("is_need_show_rate_page", true);
                }
            }
        }
        bundle.putBoolean("is_from_card", true);
        bundle.putParcelable("parcelable_obj", bean);
        ((BaseActivity) getActivity()).openActivityWithTransition(ProfileActivity.class, bundle);
        // Clears the card's got-a-match flag after opening, so going back to the same card does
        // not show the banner again.
        cardView.setShowGotAMatch(false);
    }


    /**
     * Installs the view callbacks that carry the flip flow; setListeners calls this before
     * the first fetch so no early callback is lost.
     */
    private void initCardsView() {
        initCardsViewData();
        luckyCardsView.setFragment(this);

        luckyCardsView.setOnLuckyCardsViewListener(new LuckyCardsView.LuckyCardsListener() {
            // Fires when the view has finished flipping all cards back. Only after
            // showCardsIfNeeded or showCardsAtIndex has run does it load the next group, and a
            // false showCardBack swallows this one call and sets it to true. The free-turn check
            // is repeated so a user who ran out mid-page gets the unlimited state instead of more
            // cards.
            @Override
            public void onAllCardsFlipped() {
                if (cardsLoaded) {
                    if (!showCardBack) {
                        showCardBack = true;
                        return;
                    }
                    boolean hasNextCards = hasNextCardGroup();
                    Logger.log("[card]", "重置完成后获取下一卡组 hasNext=" + hasNextCards);
                    if (hasNextCards) {
                        if (surplusTurnCardCount <= 0 && !AppGlobal.isLevelOneOrFemale()) {
                            showUnlimitedCardsState();
                        } else {
                            Logger.log("[card]", "重置完成后获取下一卡组");
                            List nextLuckyCardsList = getNextLuckyCards();

                            Logger.log("[card]", "nextLuckyCardsList size=" + nextLuckyCardsList.size() + ",mNextIndex=" + nextCardIndex);
                            Logger.log("[card]", "存在未使用卡组");
                            displayCards(nextLuckyCardsList);
                        }


                    } else {
                        Logger.log("[card]", "不存在未使用卡组,需要重新获取数据");
                        loadRandomCards();
                    }
                }
                isPickingCard = false;
            }

            // Premium users undo a pass through the service, and CancelUnlikeEvent reports the
            // result; others are sent to the purchase page.
            @Override
            public void onMaskPassClick(UserBean bean) {
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (bean != null) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), bean.getImName());
                    }
                } else {
                    getBaseActivity().openPay(22);
                }
            }

            // Starts a super flip on a card. It stores the flip time locally, remembers the user
            // so the success event can open their profile, adds them to the pending list so
            // tapping the card does nothing meanwhile, sends the flip without using a free turn,
            // and marks the card.
            @Override
            public void onCardNeedPay(final UserBean user, final LuckyCardsItemView cardView) {
                try {
                    Logger.log("[ExtraTurn]onExtraTurnPicked");
                    if (!AppGlobal.isShowSendSuperFlipGuideDialog()) {
                        openMainRelationTab();
                        return;
                    }
                    updateExtraTurnTime(user);
                    cardView.setShowGotAMatch(false);
                    if (user != null) {
                        pendingUser = user;
                        addCurPageSuperFlip(user);
                        String uid = user.getImName();
                        sendRelationAction(uid, true);
                        setCardSuperFlipped(uid, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Ignores rapid repeated taps. A card whose super flip is still pending does not open,
            // and a null user makes the view flip the picked card back.
            @Override
            public void onCardPick(UserBean bean, LuckyCardsItemView cardItemView) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Logger.log("[CARD][JJ]", "showPersonDetail ");
                if (bean != null) {
                    Logger.log("showPersonDetail bean=" + bean.getImName());
                    boolean isCurPageSuperFlip = isCurPageSuperFlip(bean);
                    if (isCurPageSuperFlip) {
                        Logger.log("showPersonDetail 还在处理中不展示");
                    } else {
                        openPersonDetail(bean, cardItemView, false);
                    }
                } else {
                    Logger.log("showPersonDetail null!!!");
                    if (luckyCardsView != null) {
                        Logger.log("[CARD][JJ]", "showPersonDetail null!!!  pickBack");
                        luckyCardsView.pickBack();
                    }


                }

            }

            // Each pick raises the turned-people count by one, up to 5, until rating is done.
            @Override
            public void onPickBack(UserBean pickUser) {
                try {
                    Logger.log("[CARD][JJ]", "pickBack onItemPicked~~~");

                    isPickingCard = false;
                    if (!AppGlobal.isRateAndReviewDone()) {
                        if (AppGlobal.getTurnPeopleCount() < 5) {
                            AppGlobal.setTurnPeopleCount(AppGlobal.getTurnPeopleCount() + 1);
                        }
                    }
                    String uid = "0";
                    // With no user, a flip is still sent with uid "0", which uses a free turn for
                    // non-premium users. The one-time guide highlight then looks for the card
                    // found by the name "kasual".
                    if (pickUser == null) {
                        sendRelationAction(uid, false);
                        int index = luckyCardsView.findOtherUserIndex("kasual");
                        boolean isGuideShown = AppGlobal.isShowExtraFlipGuide();
                        if (!isGuideShown && index >= 0) {
                            luckyCardsView.setCardSelected(true, index);
                            AppGlobal.setShowExtraFlipGuide(true);
                        }
                        return;
                    }
                    // Normal pick: stores the time for every card on screen with the picked one
                    // flagged, drops any pending super-flip user, highlights the one-time guide
                    // card, stops audio, and sends the flip. An empty name falls back to uid "0".
                    itemPicked = true;
                    Logger.log("onResume", "bean = " + pickUser);
                    clearPickedCardState();
                    clearPendingUser();
                    updateCardsTime(pickUser);
                    int index = luckyCardsView.findOtherUserIndex(pickUser.getImName());
                    boolean isGuideShown = AppGlobal.isShowExtraFlipGuide();
                    if (!isGuideShown && index >= 0) {
                        luckyCardsView.setCardSelected(true, index);
                        AppGlobal.setShowExtraFlipGuide(true);
                    }
                    AudioPlayerManager.getInstance().stop();
                    String pickUid = pickUser.getImName();
                    if (!TextUtils.isEmpty(pickUid)) {
                        uid = pickUid;
                    }
                    sendRelationAction(uid, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // While the guide-dialog flag is off, the popup is shown instead. With no extra turns
            // left, premium users go to the super-flip purchase and the uid is remembered, so
            // AutoDoSuperFlipEvent can finish the flip; others go to the general purchase page.
            // With turns left, only the counter is refreshed.
            @Override
            public void onMaskClick(UserBean user) {
                Logger.log("[ExtraTurn]onMaskClick");
                if (user != null) {
                    int turnCount = AppGlobal.getExtraTurn();
                    String pendingUid = user.getImUid();
                    if (!AppGlobal.isShowSendSuperFlipGuideDialog()) {
                        openMainRelationTab();
                        return;
                    }
                    if (turnCount <= 0) {
                        if (AppGlobal.isLevelOneOrFemale()) {
                            pendingSuperFlipUid = pendingUid;
                            ((BaseActivity) getActivity()).openSuperFlipsPay(16, pendingUid);
                        } else {
                            ((BaseActivity) getActivity()).openPay(16);
                        }
                    } else {
                        updateSuperFlipsCountSafe();
                    }
                }
            }

            // Maps a special slot index to an action: 0 is the purchase page for non-premium
            // users, 1 is profile editing, and 2–5 each open a tips web page. Any other index is
            // ignored.
            @Override
            public void onCardSlotChanged(int cardIndex) {
                switch (cardIndex) {
                    case 0:
                        if (!AppGlobal.isLevelOneOrFemale()) {
                            ((BaseActivity) getActivity()).openPay(0);
                        }
                        break;
                    case 1:
                        openActivity(ProfileEditActivity.class);
                        break;
                    case 2:
                        openWebPage("https://www.app.example/custom/html/get-connected.html", "Hookup Tips");
                        break;
                    case 3:
                        openWebPage("https://www.app.example/custom/html/be-smart.html", "Scam Tips");
                        break;
                    case 4:
                        openWebPage("https://www.app.example/custom/html/be-your-best-self.html", "Dating Tips");
                        break;
                    case 5:
                        openWebPage("https://www.app.example/custom/html/safety-tips.html", "Safety Tips");
                        break;
                }
            }

            // The view has turned all cards; showing the front faces also unlocks the cards.
            @Override
            public void onAllTurnoverFinished(boolean isShowFontView) {
                Logger.log("onAllCardTurnover isShowFontView=" + isShowFontView);
                if (isShowFontView) {
                    isCardLocked = false;
                }
                isPickingCard = true;
            }
        });
        // The animated loading text uses the darker colour when only female profiles are shown;
        // setup failures are printed and swallowed.
        try {
            loadingTextView.setTextContent("");
            loadingTextView.setDuring(1000);
            loadingTextView.startLoading();
            if (AppGlobal.isDarkMode()) {
                loadingTextView.setTextSizeAndColor(18, ResourceUtils.getColor(ColorRes.color_41_dark));
            } else {
                loadingTextView.setTextSizeAndColor(18, ResourceUtils.getColor(ColorRes.color_41));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the view to refresh its cards, for example after a payment changes what may be shown.
     */
    private void resumeCardsView() {
        if (luckyCardsView != null) {
            luckyCardsView.refreshCards();
        }
    }

    private boolean isCardLoadingVisible() {
        return cardLoadingLayout != null && cardLoadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Writes the current time in seconds for every card on screen, with flag "1" for the picked
     * user and "0" for the rest. Results go to empty callbacks, and the repository is closed in
     * finally once the loop ends.
     */
    private void updateCardsTime(UserBean bean) {
        if (luckyCardsView != null) {
            List list = luckyCardsView.getLuckyCardList();
            if (list != null && list.size() > 0) {
                UserRepository dao = new UserRepository(getContext());
                try {
                    Logger.log("[card]", "更新lucky cards的时间");
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UserBean user = (UserBean) iterator.next();
                        if (user != null) {
                            String uid = user.getImName();
                            if (!TextUtils.isEmpty(uid)) {
                                String flag = "0";
                                if (bean != null && uid.equals(bean.getImName())) {
                                    flag = "1";
                                }
                                dao.updateLuckyCard(uid, DateUtils.normalizeToSeconds(System.currentTimeMillis()), flag, new UserRepository.UserCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.close();
                }
            }
        }
    }

    /**
     * Puts the info string in the arguments under "info"; parseArguments reads the arguments
     * bundle.
     */
    public static LuckyCardsFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        LuckyCardsFragment fragment = new LuckyCardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the current time in seconds with flag "1" for one super-flipped user; an empty name
     * writes nothing, and the repository is always closed.
     */
    private void updateExtraTurnTime(UserBean clickedItemUserBean) {
        UserRepository dao = new UserRepository(getContext());
        try {
            if (clickedItemUserBean != null) {
                String imName = clickedItemUserBean.getImName();
                if (!TextUtils.isEmpty(imName)) {
                    Logger.log("[card]", "更新lucky cards的时间 Extra imName =" + imName);
                    dao.updateLuckyCard(imName, DateUtils.normalizeToSeconds(System.currentTimeMillis()), "1", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Returns at once when showCardBack is true, because then onAllCardsFlipped loads the group
     * after the view's reset. Otherwise it takes the same three branches as that callback:
     * unlimited state, next group, or a new fetch.
     */
    private void showNextCardGroup() {
        if (showCardBack) {
            return;
        }
        boolean hasNextCards = hasNextCardGroup();
        Logger.log("[card]2", "重置完成后获取下一卡组 hasNext=" + hasNextCards);
        if (hasNextCards) {
            if (surplusTurnCardCount <= 0 && !AppGlobal.isLevelOneOrFemale()) {
                showUnlimitedCardsState();
            } else {
                Logger.log("[card]2", "重置完成后获取下一卡组");
                List nextLuckyCardsList = getNextLuckyCards();

                Logger.log("[card]2", "nextLuckyCardsList size=" + nextLuckyCardsList.size() + ",mNextIndex=" + nextCardIndex);
                Logger.log("[card]2", "存在未使用卡组");
                displayCards(nextLuckyCardsList);
            }
        } else {
            Logger.log("[card]2", "不存在未使用卡组,需要重新获取数据");
            loadRandomCards();
        }
    }


    /**
     * The count arrives in a callback; a null list keeps the previous value. The repository is
     * closed in finally right after the query call.
     */
    private void queryAvailableUserCount() {
        Logger.log("[card]", "queryOneUserForLuckyCard！！！");
        UserRepository dao = new UserRepository(getContext());
        try {
            dao.queryLuckyCardUsers(new UserRepository.ListCallback() {
                @Override
                public void onResult(List users) {
                    if (users != null) {
                        int size = users.size();
                        availableUserCount = size;
                        AppGlobal.setFlipsSimpleCount(availableUserCount);

                    }
                    Logger.log("[card]", "queryOneUserForLuckyCard mAvailableUserCount = " + availableUserCount);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * The label is singular for 0 or 1 and plural above 1; for example 1 shows super_flip and 3
     * shows super_flips.
     */
    private void updateSuperFlipsCount() {
        if (superFlipsNumText != null) {
            int count = AppGlobal.getExtraTurn();
            superFlipsNumText.setText(count + "");
            if (count > 1) {
                superFlipsText.setText(ResourceUtils.getString(StringIds.super_flips));
            } else {
                superFlipsText.setText(ResourceUtils.getString(StringIds.super_flip));
            }
        }
    }

    /**
     * Runs only when the loading overlay is hidden and every card has been picked while unlocked.
     * With groups left, the cards stay visible and resetCards leads to onAllCardsFlipped, which
     * loads the group; with none left, the cards are hidden and showNextCardGroup fetches a new
     * page.
     */
    private void showCardsIfNeeded() {
        if (isCardLoadingVisible() || !canShowCards()) {
            return;
        }
        if (hasNextCardGroup()) {
            showCardBack = true;
        } else {
            showCardBack = false;
        }
        cardsLoaded = true;
        if (!showCardBack) {
            hideCards();
        }
        luckyCardsView.resetCards();
        AudioPlayerManager.getInstance().stop();
        if (!showCardBack) {
            showNextCardGroup();
        }
    }

    /**
     * The guide variant shows the second tip text and the swipe wording; otherwise the second text
     * is hidden and the flip wording is shown.
     */
    private void setTipGuideVisible(boolean isShow) {
        if (tipCard2Text != null) {
            if (isShow) {
                tipCard2Text.setVisibility(View.VISIBLE);
                tipCard1Text.setText(ResourceUtils.getString(StringIds.tip_card_swipe_part_1));
            } else {
                tipCard2Text.setVisibility(View.GONE);
                tipCard1Text.setText(ResourceUtils.getString(StringIds.tip_card_flip));
            }
        }
    }


    /**
     * Same decision as showCardsIfNeeded, but with groups left the view flips all cards from
     * defIndex instead of being reset.
     */
    private void showCardsAtIndex(int defIndex) {
        if (isCardLoadingVisible() || !canShowCards()) {
            return;
        }
        if (hasNextCardGroup()) {
            showCardBack = true;
        } else {
            showCardBack = false;
        }
        cardsLoaded = true;
        if (!showCardBack) {
            hideCards();
            luckyCardsView.resetCards();
        } else {
            luckyCardsView.flipAllCards(defIndex);
        }
        AudioPlayerManager.getInstance().stop();
        if (!showCardBack) {
            showNextCardGroup();
        }
    }


    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    public void clearCurPageSuperFlipList() {
        if (curPageSuperFlipList != null) {
            Logger.log("removeAllCurPageSuperFlipList");
            curPageSuperFlipList.clear();
        }
    }

    /**
     * Removes only the first matching entry and breaks right after list.remove, so the iterator is
     * never advanced over the changed list.
     */
    public void removeCurPageSuperFlip(String uid) {
        if (curPageSuperFlipList != null && !TextUtils.isEmpty(uid)) {
            Iterator iterator = curPageSuperFlipList.iterator();
            while (iterator.hasNext()) {
                UserBean bean = (UserBean) iterator.next();
                if (bean != null && uid.equals(bean.getImName())) {
                    curPageSuperFlipList.remove(bean);
                    Logger.log("removeCurPageSuperFlipList:uid=" + uid);
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        super.onRequestFailed(errorCode, message);
    }

    /**
     * Drops the user whose super-flip result would open a profile; later success events for them
     * then open nothing.
     */
    public void clearPendingUser() {
        pendingUser = null;
    }

    /**
     * Tells the view to flip the card of that user.
     */
    public void resetCardStatus(String uid) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.flipCardForUser(uid);
        }
    }

    /**
     * Tells the view to mark that user's card as picked.
     */
    public void resetCardLiked(String uid) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.markCardPicked(uid);
        }
    }

    /**
     * The user whose super flip is in flight. A status-2 relation event opens their profile only
     * while they are still stored here, and picking a card or leaving the screen clears it.
     */
    private UserBean pendingUser;

    /**
     * Order matters: the view listener and delayHandler are set up before the first fetch, and the
     * counters and theme come after, when the views are bound.
     */
    @Override
    public void setListeners() {
        initCardsView();
        initCallbackHandler();
        refreshCardsByAvailability();
        updateSuperFlipsCount();
        queryAvailableUserCount();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    public void setAvailableUserCount(int availableUserCount) {
        this.availableUserCount = availableUserCount;
    }

    public void initCardsViewData() {
    }

    public void setCardSuperFlipped(String uid, boolean isSuperFlipped) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.setCardSuperFlipped(uid, isSuperFlipped);
        }
    }

    public void setCardLiked(String uid) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.setCardLiked(uid);
        }
    }

    /**
     * The quota fields are stored before handleCardsResponse, because its first branch reads
     * surplusTurnCardCount. A null response only clears isRequesting and leaves the loading
     * overlay in place.
     */
    @Override
    public void onLuckyCardsLoaded(GetLuckyCardsResponse response, boolean isLoadMore) {
        isRequesting = false;
        if (response != null) {
            expiredTurnCardTime = response.getExpiredTurnCardTime();
            surplusTurnCardCount = response.getSurplusTurnCardCount();
            handleCardsResponse(response.getDate());
        }
    }

    public void setCardPassed(String uid, boolean isHaveLiked) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.setCardPassed(uid, isHaveLiked);
        }
    }

    /**
     * Stores the flag that blocks showNextCards and passes it on to the view.
     */
    public void setShowGuide(boolean isShowGuide) {
        isGuideShowing = isShowGuide;
        if (luckyCardsView != null) {
            luckyCardsView.setIsShowGuide(isShowGuide);
        }
    }

    /**
     * Mode 1 applies the dark palette and any other value the light one. It writes to many bound
     * views without null checks, so it must run after initData.
     */
    public void applyTheme(int themeMode) {
        if (themeMode == 1) {
            cardRootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            flipsCardImage.setImageResource(DrawableIds.ic_flips_card_dark);
            unlimitedCardsButtonLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            openSettingText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            tipLightImage.setImageResource(DrawableIds.ic_tip_light_dark);
            tipCard1Text.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            tipCard2Text.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            noDataTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            viewPassedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            viewPassedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            int padding = DensityUtils.dp2px(getContext(), 1.0F);
            matchNewCard.setContentPadding(padding, 0, padding, padding);
            matchNewCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            matchNewTitleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            matchNewInfoText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            coverIllView.setBackgroundResource(DrawableIds.bg_cover_white_dark);
            matchNewInfoLayout.setBackgroundResource(DrawableIds.bg_common_c30_dark);
        } else {
            cardRootLayout.setBackgroundResource(DrawableIds.bg_launch_splash_gradient);
            flipsCardImage.setImageResource(DrawableIds.ic_flips_card);
            unlimitedCardsButtonLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            openSettingText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            tipLightImage.setImageResource(DrawableIds.ic_tip_light);
            tipCard1Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tipCard2Text.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_alpha_white));
            viewPassedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            viewPassedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
            matchNewCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.white));
            matchNewTitleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            matchNewInfoText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            coverIllView.setBackgroundResource(DrawableIds.bg_cover_white);
            matchNewCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.white));
            matchNewCard.setContentPadding(0, 0, 0, 0);
            matchNewInfoLayout.setBackgroundResource(DrawableIds.bg_common_c30);
        }
        countDownClock.setupTheme(themeMode);
        // For languages with long or wide text, the first tip gets width 0 and weight 1, so it
        // fills the row's remaining space instead of pushing the second tip out.
        if (LocaleInfo.isLongTextLanguage() || LocaleInfo.isWideTextLanguage()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipCard1Text.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1.0F;
            tipCard1Text.setLayoutParams(layoutParams);
        }
    }

    /**
     * Passes the index straight to the view without checks.
     */
    public void showCard(int index) {
        luckyCardsView.scheduleFlip(index);
    }

    /**
     * Drops the held page so a later syncCardsData fetches again, and shows the empty state; the
     * error code and message are only logged.
     */
    @Override
    public void onLuckyCardsFailed(int errorCode, String message, boolean isLoadMore) {
        Logger.log("[card]", "lucky cards获取失败！");
        isRequesting = false;
        curUserInfoResponses = null;
        showNoCardsState();
    }

    /**
     * Binds every view this class uses and sends their clicks to onClick; this must run before
     * applyTheme or any state change that touches these fields.
     */
    @Override
    public void initData() {
        noDataTitleText = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_no_data_tip_title);
        noDataTipText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_no_data_tip);
        superFlipsNumText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_super_flips_num);
        tipCard2Text = (FontBoldTextView) rootView.findViewById(ResourceIds.tv_tip_card_2);
        startChatText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_or_start_a_chat);
        openSettingText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_open_setting);
        tipCard1Text = (FontMediueTextView) rootView.findViewById(ResourceIds.tv_tip_card_1);
        countDownClock = (CountDownClock) rootView.findViewById(ResourceIds.countDownClock);
        cardRootLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_card_root);
        loadingTextView = (LoadingTextView) rootView.findViewById(ResourceIds.loading_tv);
        matchNewCard = (CardView) rootView.findViewById(ResourceIds.layout_match_new);
        cardLoadingLayout = (CardLoadingLayout) rootView.findViewById(ResourceIds.card_loading);
        loadingLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_loading);
        matchNewInfoLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_match_new_info);
        unlimitedCardsButtonLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_get_unlimited_cards_btn);
        topTipLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_top_tip);
        coverIllView = rootView.findViewById(ResourceIds.view_cover_ill);
        tipLightImage = (ImageView) rootView.findViewById(ResourceIds.iv_tip_light);
        viewPassedMatchesText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_view_passed_matches);
        unlimitedCardsLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_get_unlimited_cards);
        flipsCardImage = (ImageView) rootView.findViewById(ResourceIds.iv_flips_card);
        loadingGifImage = (GifImageView) rootView.findViewById(ResourceIds.iv_loading);
        matchNewInfoText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_match_new_info);
        flipsBadgeView = rootView.findViewById(ResourceIds.view_badge_for_flips_card);
        superFlipsText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_super_flips_text);
        luckyCardsView = (LuckyCardsView) rootView.findViewById(ResourceIds.lucky_cards_view);
        tipsText = (FontMuse500TextView) rootView.findViewById(ResourceIds.tv_tips);
        noDataLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_no_data);
        noDataCardImage = (ImageView) rootView.findViewById(ResourceIds.iv_no_data_card_ill);
        matchNewTitleText = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_match_new_title);
        superFlipLayout = (RelativeLayout) rootView.findViewById(ResourceIds.layout_super_flip);
        filterLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_filter);
        flipsCardLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_flips_card);
        addNewLocationText = (FontBoldTextView) rootView.findViewById(ResourceIds.tv_add_new_location);
        tipCard2Text.setOnClickListener(this);
        startChatText.setOnClickListener(this);
        openSettingText.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        matchNewCard.setOnClickListener(this);
        viewPassedMatchesText.setOnClickListener(this);
        superFlipLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        flipsCardLayout.setOnClickListener(this);
        addNewLocationText.setOnClickListener(this);
        rootView.findViewById(ResourceIds.tv_get_unlimited_cards).setOnClickListener(this);
    }

    /**
     * Creates the list on first use. Duplicates are kept and null is ignored;
     * removeCurPageSuperFlip removes one entry per call.
     */
    public void addCurPageSuperFlip(UserBean cardBean) {
        if (curPageSuperFlipList == null) {
            curPageSuperFlipList = new ArrayList();
        }
        if (cardBean != null) {
            Logger.log("addToCurPageSuperFlipList uid=" + cardBean.getImName());
            curPageSuperFlipList.add(cardBean);
        }
    }

    /**
     * True only when the view exists, all its cards are picked and the cards are not locked.
     */
    public boolean canShowCards() {
        if (luckyCardsView != null && luckyCardsView.areAllCardsPicked()) {
            return !isCardLocked;
        }
        return false;
    }

    public void releaseCards() {
        if (luckyCardsView != null) {
            luckyCardsView.releaseHandlers();
        }
    }

    /**
     * Needing a refresh wins over everything else and fetches a new page. Otherwise locked cards
     * get the brief loading cycle, and unlocked cards with all picks done move on to the next
     * group.
     */
    public void showNextCards() {
        if (isGuideShowing) {
            return;
        }
        if (needsRefresh) {
            resetCount = 0;
            loadRandomCards();
            nextResetCount = resetCount + 1;
        } else {
            if (isCardLocked) {
                scheduleCardsRestore();
                return;
            }
            if (canShowCards()) {
                showCardsIfNeeded();
            }
        }
    }

    /**
     * Same as showNextCards, but the next group starts flipping from the given index.
     */
    public void showNextCardsAt(int index) {
        if (isGuideShowing) {
            return;
        }
        if (needsRefresh) {
            resetCount = 0;
            loadRandomCards();
            nextResetCount = resetCount + 1;
        } else {
            if (isCardLocked) {
                scheduleCardsRestore();
                return;
            }
            if (canShowCards()) {
                showCardsAtIndex(index);
            }
        }
    }


    /**
     * Creates both presenters with this fragment as their view; releaseResources detaches them.
     */
    @Override
    public void initView() {
        cardsPresenter = new LuckyCardsPresenter(this);
        superFlipRequester = new ReservedPresenter(this);
    }

    @Override
    protected void parseArguments() {
        Bundle arg = getArguments();
    }

    /**
     * Drops any pending super-flip user when the screen is first hidden.
     */
    @Override
    public void onFirstHidden() {
        Logger.log("[LC]onFirstUserInvisible");


        clearPendingUser();
        Logger.log("[CARD][JJ]", "onFirstUserInvisible!!!!!FRA ");
    }

    /**
     * Debounced by 500 ms: each call cancels the previous pending request, so three calls in quick
     * succession send one request. The runnable starts the loading state and resets the cursor
     * before building the request.
     */
    public void loadRandomCards() {
        if (fetchHandler == null) {
            fetchHandler = new Handler();
        }
        if (fetchHandler != null) {
            fetchHandler.removeCallbacksAndMessages(null);
            fetchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cardsPresenter != null) {
                        Logger.log("[card]", "获取随机page卡组 mLastId=");
                        resetCardsForRefresh();
                        resetCardGroupIndex();
                        nextCardIndex = 0;

                        // Uses the gender filter when set and the user's own liked gender
                        // otherwise; if both are empty, the genders list stays null.
                        String filterGenders = AppGlobal.getFilterLikeGender();
                        if (TextUtils.isEmpty(filterGenders)) {
                            filterGenders = AppGlobal.getUserLikedGender();
                        }
                        List likedGender = null;
                        if (!TextUtils.isEmpty(filterGenders)) {
                            likedGender = MeasureUtils.splitIds(filterGenders);
                        }

                        // Distance is never below 16; for example a filter of 5 sends 16 and a
                        // filter of 30 sends 30.
                        final int DEF_DISTANCE = 16;
                        int filterDistance = AppGlobal.getFilterDistance();
                        if (filterDistance < DEF_DISTANCE) {
                            filterDistance = DEF_DISTANCE;
                        }
                        // A page of 40 gives up to ten groups of four before the next fetch.
                        final int pageCount = 40;
                        GetLuckyCardsRequest request = new GetLuckyCardsRequest();
                        request.setPageSize(pageCount);

                        request.setGenders(likedGender);
                        request.setDistance(filterDistance);
                        // Age range and the verified-only flag are sent only for premium users.
                        if (AppGlobal.isLevelOneOrFemale()) {
                            int minAge = AppGlobal.getFilterAgeMin();
                            int maxAge = AppGlobal.getFilterAgeMax();
                            request.setStartAge(minAge);
                            request.setEndAge(maxAge);
                            request.setVerifyStatus(AppGlobal.isFilterVerifiedOnly() ? 1 : 0);
                        }
                        int filterExpDistance = AppGlobal.getFilterExpandDistance();
                        request.setExpandDistance(filterExpDistance);
                        isRequesting = true;
                        Logger.log("[card]", "获取随机page卡组 page=" + pageCount);
                        Logger.log("[card]", "获取随机page卡组 likedGender=" + likedGender);
                        Logger.log("[card]", "获取随机page卡组 filterDistance=" + filterDistance);
                        Logger.log("[card]", "获取随机page卡组 filterExpDistance=" + filterExpDistance);
                        cardsPresenter.loadLuckyCards(request, false);

                    } else {
                        needsRefresh = true;
                    }
                }
            }, 500);
            // Cleared at once after posting; the runnable sets it back only if the presenter is
            // missing, so a later showNextCards tries again.
            needsRefresh = false;
        }
    }

    @Override
    public void lazyLoad() {
        Logger.log("[LC]onFirstUserVisible");

    }

    /**
     * Detaches both presenters so their replies no longer reach this fragment.
     */
    @Override
    public void releaseResources() {
        if (cardsPresenter != null) {
            cardsPresenter.detachView();
        }
        if (superFlipRequester != null) {
            superFlipRequester.detachView();
        }
    }

    /**
     * Drops the pending super-flip user whenever the screen leaves view.
     */
    @Override
    public void onInvisible() {
        Logger.log("[LC]onUserInvisible");
        clearPendingUser();
    }

    /**
     * Refreshes the super-flip counter each time the screen comes into view.
     */
    @Override
    public void onVisible() {
        Logger.log("[LC]onUserVisible");
        initCardsViewData();
        onCardsShown();
        updateSuperFlipsCount();
        Logger.log("[CARD][JJ]", "onUserVisible!!!!!FRA ");

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_lucky_cards;
    }

    @Override
    public void showLoading() {

    }

    /**
     * The start-chat button has two roles: it opens more matches normally, and it retries loading
     * when the no-data view was built offline.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_tip_card_2) {
            enableMainActivityNav();
        } else if (id == ResourceIds.layout_super_flip) {
            openSuperFlipPage();
        } else if (id == ResourceIds.layout_filter) {
            openFilter();
        } else if (id == ResourceIds.layout_flips_card) {
            openFlipsList();
        } else if (id == ResourceIds.tv_or_start_a_chat) {
            if (!isNetworkError) {
                openGetMoreMatches();
            } else {
                showNextCards();
            }
        } else if (id == ResourceIds.tv_open_setting) {
            openSettingPage();
        } else if (id == ResourceIds.tv_get_unlimited_cards) {
            openUnlimitedCardsPage();
        } else if (id == ResourceIds.layout_loading) {
            Logger.log("Loading Touch!!!!");
        } else if (id == ResourceIds.layout_top_bar || id == ResourceIds.view_bottom ||
                id == ResourceIds.layout_cards || id == ResourceIds.layout_match_new) {
        } else if (id == ResourceIds.tv_view_passed_matches) {
            openPassedMatches();
        } else if (id == ResourceIds.tv_add_new_location) {
            openAddLocation();
        }
    }

    /**
     * Unregisters from EventBus and clears both handlers before releasing audio, cards and the
     * countdown, so no pending runnable or event reaches the views after they are gone.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (fetchHandler != null) {
            fetchHandler.removeCallbacksAndMessages(null);
        }
        AudioPlayerManager.getInstance().release();
        releaseCards();
        if (countDownClock != null) {
            countDownClock.stop();
        }
        super.onDestroyView();
    }

    /**
     * Finishes a super flip that was waiting on a purchase, and only for the uid stored in
     * onMaskClick.
     */
    @Subscribe
    public void onEventMainThread(AutoDoSuperFlipEvent event) {
        Logger.log("######AutoDoSuperFlipEvent关系事件接收:########" + event.toString());
        String imName = event.getUid();
        if (!TextUtils.isEmpty(imName) && imName.equals(pendingSuperFlipUid)) {
            sendRelationAction(pendingSuperFlipUid, true);
            pendingSuperFlipUid = "";
        }
    }

    /**
     * Pauses any playing voice clip while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().pause();
        Logger.log("[LC]onPause");
        Logger.log("[CARD][JJ]", "onPause!!!!!FRA");
        isPaused = true;
    }

    /**
     * Asks the view to flip back the picked card when returning, for example from a profile opened
     * by a pick.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("[LC]onResume");
        Logger.log("[CARD][JJ]", "onResume!!!!!FRA ");
        isPaused = false;
        if (luckyCardsView != null) {
            Logger.log("[CARD][JJ]", "onResume pickBack");
            luckyCardsView.pickBack();
        }
    }

    /**
     * Registers only when not already registered, because EventBus refuses to register the same
     * subscriber twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    public void onCardsShown() {

    }

    /**
     * True when a user with the same IM name is in the pending super-flip list; a null list, null
     * card or empty name gives false.
     */
    public boolean isCurPageSuperFlip(UserBean cardBean) {
        if (curPageSuperFlipList == null) {
            return false;
        }
        if (cardBean != null) {
            String uid = cardBean.getImName();
            if (!TextUtils.isEmpty(uid)) {
                Iterator iterator = curPageSuperFlipList.iterator();
                while (iterator.hasNext()) {
                    UserBean bean = (UserBean) iterator.next();
                    if (bean != null && uid.equals(bean.getImName())) {
                        Logger.log("isCurPageSuperFlip:uid=" + uid);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onUserInfoUpdated2() {

    }

    /**
     * Tells whether the unlimited-cards state is on screen; FilterChangeEvent is ignored while it
     * is.
     */
    public boolean isUnlimitedCardsShowing() {
        return unlimitedCardsLayout != null && unlimitedCardsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the passed-matches button according to the global flag.
     */
    public void setPassedMatchesVisible() {
        if (viewPassedMatchesText != null) {
            viewPassedMatchesText.setVisibility(AppGlobal.hasPassedMatches ? View.VISIBLE : View.GONE);
        }
    }

    public void clearCardFlag(String uid) {
        if (luckyCardsView != null && !TextUtils.isEmpty(uid)) {
            luckyCardsView.unmarkCardForUser(uid);
        }
    }

    /**
     * Passes the new avatar for that user's card to the view.
     */
    public void updateCardAvatar(String imName, String avatar) {
        if (luckyCardsView != null && !TextUtils.isEmpty(imName)) {
            luckyCardsView.setCardText(imName, avatar);
        }
    }

    /**
     * Only logs the play start with its duration and the completion; no card state changes.
     */
    @Subscribe
    public void onEventMainThread(AudioPlayEvent event) {
        Logger.log("######AudioPlayEvent事件接收:########");
        if (event != null) {
            ManagedMediaPlayer.Status status = event.getStatus();
            event.getAudioBean();
            if (status == ManagedMediaPlayer.Status.STARTED) {
                Logger.log("声音总时长：" + AudioPlayerManager.getInstance().getDuration());
            } else if (status == ManagedMediaPlayer.Status.COMPLETED) {
                Logger.log("声音播放完毕/停止");
            }
        }
    }

    /**
     * Switches the tip wording; the first time the guide text is shown it also shows
     * MainActivity's notification and saves that the refresh guide was seen.
     */
    @Subscribe
    public void onEventMainThread(CardPageShowTipGuideTextEvent event) {
        Logger.log("######CardPageShowGuideEvent事件接收:########");
        boolean isShowGuide = event.isShowGuide();
        setTipGuideVisible(isShowGuide);
        if (isShowGuide) {
            if (!AppGlobal.isShowRefreshGuide()) {
                enableMainActivityNav();
                AppGlobal.setShowRefreshGuide(true);
            }
        }
    }

    /**
     * Refreshes the super-flip counter when extra turns change.
     */
    @Subscribe
    public void onEventMainThread(ShowTipExtraTurnEvent event) {
        Logger.log("######ShowTipExtraTurnEvent事件接收:########");
        updateSuperFlipsCountSafe();
    }

    /**
     * Ignored while the unlimited state is shown; otherwise the page is reset and fetched again
     * after 1.5 s.
     */
    @Subscribe
    public void onEventMainThread(FilterChangeEvent event) {
        Logger.log("######FilterChangeEvent事件接收:########");
        if (event != null && !isUnlimitedCardsShowing()) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPageOnFilterChange();
                }
            }, 1500);
        }
    }

    /**
     * Refreshes the cards, and if the unlimited state is showing, checks again after 3 s and calls
     * showNextCards. needsRefresh is set in that state, so a new page is fetched.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######支付成功事件接收:########");
        if (event != null) {
            try {
                resumeCardsView();
                if (delayHandler != null && unlimitedCardsLayout != null &&
                        unlimitedCardsLayout.getVisibility() == View.VISIBLE) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (unlimitedCardsLayout != null && unlimitedCardsLayout.getVisibility() == View.VISIBLE) {
                                showNextCards();
                            }
                        }
                    }, 3000);
                }
                if (luckyCardsView != null) {
                    luckyCardsView.recycleCards();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the view to recycle its cards after user data changes.
     */
    @Subscribe
    public void onEventMainThread(UserFetchEvent event) {
        Logger.log("######UserFetchEvent事件接收:########" + event.toString());
        if (luckyCardsView != null) {
            luckyCardsView.recycleCards();
        }
    }

    /**
     * Refreshes the super-flip counter and recycles the cards.
     */
    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        Logger.log("######SuperFlipFetchEvent事件接收:########" + event.toString());
        updateSuperFlipsCount();
        if (luckyCardsView != null) {
            luckyCardsView.recycleCards();
        }
    }

    /**
     * Waits 1 s and then syncs, which fetches only when no page is held or the page is used up.
     */
    @Subscribe
    public void onEventMainThread(FetchLuckyCardsEvent event) {
        Logger.log("######FetchLuckyCardsEvent事件接收:########");
        if (event != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!skipSyncCheck) {
                        syncCardsData();
                    }
                    skipSyncCheck = false;
                }
            }, 1000);
        }
    }

    /**
     * A failed super-flip hit (type 6, status 2) removes that user's card marking.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeFailureEvent event) {
        Logger.log("######RelationChangeFailureEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            event.getToMe();
            if (type == 6) {
                if (event.getStatus() == 2) {
                    Logger.log("superflip翻中用户失败！！！imName=" + imName);
                    if (luckyCardsView != null) {
                        luckyCardsView.unmarkCardForUser(imName);
                    }
                }
            }
        }
    }

    /**
     * A successful undo marks the card as picked; a failure locks that user's card in the view.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            boolean isSuccess = event.isSuccess();
            if (isSuccess) {
                resetCardLiked(uid);
            } else {
                luckyCardsView.setCardLocked(uid, true);
            }
        }
    }

    /**
     * Type 0 (pass) marks the card passed and flips it, and type 1 marks the card liked only when
     * toMe is 0. Type 6 with status 1 stores the result and takes the server's quota values; with
     * status 2 it opens the profile of the pending super-flip user and removes them from the
     * pending list.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            int toMe = event.getToMe();
            int status = event.getStatus();
            switch (type) {
                case 0:
                    setCardPassed(imName, event.isHaveLiked());
                    resetCardStatus(imName);
                    break;
                case 1:
                    if (toMe == 0) {
                        setCardLiked(imName);
                        resetCardLiked(imName);
                    }
                    break;
                case 6:
                    if (status == 1) {
                        UserRepository dao = new UserRepository(getContext());
                        try {
                            Logger.log("翻中用户同步成功 同步更新到数据库");
                            dao.updateExtraStatus(imName, "0", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dao.close();
                        }
                        expiredTurnCardTime = event.getExpiredTurnCardTime();
                        surplusTurnCardCount = event.getSurplusTurnCardCount();
                    } else if (status == 2) {
                        Logger.log("superFlip翻中用户:uid=" + imName);
                        if (!TextUtils.isEmpty(imName)) {
                            if (pendingUser != null && imName.equals(pendingUser.getImName())) {
                                boolean isNoSuperFlip = AppGlobal.getExtraTurn() <= 0;
                                openSuperFlipProfile(pendingUser, isNoSuperFlip);
                            }
                            removeCurPageSuperFlip(imName);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Marks that user's card as liked and picked.
     */
    @Subscribe
    public void onEventMainThread(LikeUserEvent event) {
        Logger.log("######LikeUserEvent事件接收:########");
        if (event != null) {
            String imName = event.getImName();
            setCardLiked(imName);
            resetCardLiked(imName);
        }
    }

    /**
     * Updates the avatar for that user's card.
     */
    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (event != null) {
            updateCardAvatar(event.getImName(), event.getAvatar());
        }
    }

    /**
     * Removes the user from the cards on screen and from the held page, so they cannot come back
     * in a later group.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (luckyCardsView != null) {
                    luckyCardsView.removeUser(uid);
                }
                removeCardUser(uid);
            }
        }
    }

    /**
     * Same removal as RemoveUserEvent, on screen and in the held page.
     */
    @Subscribe
    public void onEventMainThread(RemoveCardUserEvent event) {
        Logger.log("[card]", "######RemoveCardUserEvent事件接收:######## mShowCardBack=" + showCardBack);
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (luckyCardsView != null) {
                    luckyCardsView.removeUser(uid);
                }
                removeCardUser(uid);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateKasualPlusUIEvent event) {
        Logger.log("认证", "######UpdateKasualPlusUIEvent事件接收:########\n" + event.toString());
        onUserInfoUpdated2();
    }

    /**
     * Reads the resolved theme mode again, since the event carries none, and applies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent eventBean) {
        Logger.log("######[THEME]themeMode事件接收:########");
        int themeMode = AppGlobal.getThemeModeResolved();
        Logger.log("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    /**
     * Finishes the wait started by refreshCardsByAvailability when automatic address updates are
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent eventBean) {
        Logger.log("######[AUTO]AutoUpdateAddressFinishEvent########");
        loadRandomCards();
    }

    /**
     * Rebuilds the card faces so distances are shown in the new unit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent eventBean) {
        Logger.log("######MeasurementUnitChangeEvent########");
        if (luckyCardsView != null) {
            luckyCardsView.resetCardFaces();
        }
    }
}
