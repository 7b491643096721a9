/*
 * Hosts the app's main five-page screen: a ViewPager of fragments (cards, for-you, crush,
 * messages, me) kept in step with a bottom navigation bar, plus the overlays, dialogs and
 * navigation that react to server and app events. Data arrives three ways: presenter callbacks
 * wired in initData, EventBus events (registered in onStart, unregistered in onDestroy), and
 * PushEvent message types dispatched to small handlers that update UserRepository, AppGlobal and
 * the fragments. Shared state is mostly currentTabKey, the mainHandler that runs delayed work, and
 * the super-flip queue gated by receiveSfImUid. init reads views and presenters set up by
 * initViews and initData, so those must have run first.
 */
package co.lorsalin.hookup.module.main;

import theme.ThemeUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.ActivityStack;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.PushInfoBean;
import co.lorsalin.hookup.entity.common.RechargeEntity;
import co.lorsalin.hookup.entity.common.RechargeListEntity;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.AgeIllegalEvent;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.CardPageSwipeUpDownEvent;
import co.lorsalin.hookup.entity.event.CheckRateEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.DeleteAccountEvent;
import co.lorsalin.hookup.entity.event.FriebaseTokenRefreshEvent;
import co.lorsalin.hookup.entity.event.IMIncomingMsgEvent;
import co.lorsalin.hookup.entity.event.LanguageChangeEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationOutOfRangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.PushEvent;
import co.lorsalin.hookup.entity.event.PushNotifyEvent;
import co.lorsalin.hookup.entity.event.QueryConnectionsEvent;
import co.lorsalin.hookup.entity.event.RefreshConnectionsEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.event.RefreshMessageItemEvent;
import co.lorsalin.hookup.entity.event.RefreshUnReadMsgCountEvent;
import co.lorsalin.hookup.entity.event.RegisterSuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.entity.event.ShowFirstDiscountDlgEvent;
import co.lorsalin.hookup.entity.event.ShowOffenseWarningEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.event.UnReadMsgChangeEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.entity.event.UserFetchEvent;
import co.lorsalin.hookup.entity.event.UserInfoPerfectEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CheckRelationBadgeRequest;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.response.CheckRelationBadgeResponse;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;
import co.lorsalin.hookup.entity.response.GetUpgradeInfoResponse;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.entity.ws.WebSocketMessageBean;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.offense.OffenseWarningActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.cards.view.LuckyCardsFragment;
import co.lorsalin.hookup.module.main.crush.view.CrushFragment;
import co.lorsalin.hookup.module.main.foryou.view.ForYouFragment;
import co.lorsalin.hookup.module.main.me.view.MeFragment;
import co.lorsalin.hookup.module.main.message.view.MessageFragment;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.IAPFetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.ControlViewpager;
import co.lorsalin.hookup.widgets.custom.cbn.CBNavView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.image.RoundImageView;
import co.lorsalin.hookup.widgets.custom.shadow.ShadowLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.util.AppHelper;
import app.util.BitmapUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.LocaleInfo;
import app.util.Logger;
import app.util.NotificationHelper;
import app.util.ResourceUtils;

import app.dialog.NoSuperFlipDialog;
import app.dialog.OneHourLeftDialog;
import app.dialog.RateReviewDialog;
import app.dialog.ReceiveSfDialog;
import app.dialog.SuperFlipGuideDialog;

import app.presenter2.BaseContract;
import app.presenter2.CheckRequestContract;
import app.presenter2.PassedMatchesAndLikedMeCountContract;
import app.presenter2.PassedMatchesCountContract;
import app.presenter2.PassedMatchesCountPresenter;
import app.presenter2.RelationBadgeContract;
import app.presenter2.RelationBadgePresenter;
import app.presenter2.RelationsListPresenter;
import app.presenter2.RelationsView;
import app.presenter2.UnReadLikedMePresenter;
import app.presenter2.UserInfoPresenter;
import app.presenter2.UserInfoView;
import app.presenter2.ApiPresenter;

import app.presenter.callback.IdleCallback;
import app.presenter.callback.PagedItemsCallback;
import app.presenter.callback.PassedMatchesCountCallback;
import app.presenter.callback.RelationWindowCallback;
import app.presenter.callback.UnreadLikedMeCallback;
import app.presenter.callback.UserInfoCallback;
import app.presenter.callback.UserInfoV3Callback;

import callback.DialogCallback;
import app.billing.BillingManager;

/**
 * Besides the screen logic it serves as the click listener for the guide overlay, as the
 * UserInfoCallback whose onUserInfoLoaded caches profile updates, and as the
 * RelationWindowCallback that RelationsListPresenter (built with this) calls with each relations
 * page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaseView, UserInfoCallback, RelationWindowCallback
{

    /**
     * Requests the first "into me" relations page; the reply lands in onRelationWindowListLoaded
     * under type 20. It runs one second after init and again on every liked-me push.
     */
    private void syncMeData()
    {
        Logger.log("[Fetch]同步Into me数据");
        fetchLikeMeRelations();
    }


    /**
     * Persists a user built from a first-contact push. A null bean is ignored, and both repository
     * callbacks are empty, so a failed write is dropped without notice.
     */
    private void cacheUserInfo(UserBean userBean)
    {
        if (userBean == null)
        {
            return;
        }
        Log.d("lucky_tag", "WsManager-----缓存用户信息");
        Logger.log("缓存用户信息");
        // The write is posted rather than run inline, so it happens on a later turn of the main
        // loop, after the current event dispatch has returned.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // userRepository stays null if its constructor threw in init; in that case the
                    // write is skipped.
                    if (userRepository != null)
                    {
                        userRepository.upsertUser(userBean, new UserRepository.UserCallback()
                        {
                            @Override
                            public void onError(Throwable error)
                            {
                            }

                            @Override
                            public void onSuccess()
                            {
                            }
                        });
                    }


                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the first page of matched relations (type 10); the reply is handled in
     * onRelationWindowListLoaded under case 10.
     */
    private void syncMatchRelations()
    {
        Logger.log("[Fetch]同步匹配数据");
        fetchMatchRelations(0L);
    }


    /**
     * Handles a "user.matched" push. The bean is marked as liked both ways, with the match dialog
     * flagged as shown and the match time taken from the push, before it is stored. The stored
     * match then triggers a relation event and a badge refresh. A null bean returns at once, so
     * nothing is synced or shown.
     */
    private void onUserMatched(UserBean userBean, long curTime)
    {
        if (userBean == null)
        {
            return;
        }
        // The bean is flagged here, before showMatchProfile decides whether to open; a later
        // matched-list sync therefore treats this user as already shown and won't open the profile
        // for them again.
        userBean.setIsMyLikes("1");
        userBean.setIsLikedMe("1");
        userBean.setIsMatchDlgShow("1");
        userBean.setMatchTime(curTime);

        // Starts a fresh match-list fetch in parallel with the local write below; the two are not
        // ordered.
        syncMatchRelations();
        Log.d("lucky_tag", "WsManager-----缓存用户信息");
        Logger.log("缓存用户信息");

        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (userRepository != null)
                    {
                        // updateMatchTime is used instead of upsertUser; only its success
                        // path posts the type-10 RelationChangeEvent and refreshes the nav dots.
                        userRepository.updateMatchTime(userBean, curTime, new UserRepository.UserCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // The type-10 event is handled by this activity too: the like-me
                                // list is refreshed and sendMatchRefresh runs again, so one
                                // matched push yields two RefreshMatchEvents for the same name.
                                RelationChangeEvent event = new RelationChangeEvent();
                                event.setType(10);
                                event.setImName(userBean.getImName());
                                EventBus.getDefault().post(event);

                                updateUnreadBadge();
                            }

                            @Override
                            public void onError(Throwable error)
                            {
                            }
                        });
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        // Sent right away, without waiting for the database write above to finish.
        sendMatchRefresh(userBean.getImName());

        // Opens the match profile only if no other match profile is recorded as showing; otherwise
        // showMatchProfile returns false and this match is stored without being opened.
        showMatchProfile(userBean.getAvatar(), userBean.getImName(), userBean.getDefColor(), userBean.getVoiceUrl(), userBean.getMatchTime());

    }


    /**
     * Built in initData with an empty failure callback and detached in releaseResources; this
     * class makes no other call on it.
     */
    private BaseContract apiPresenter;


    /**
     * Fires four independent background fetches (config, user config, filter config, sensitive
     * words) at init. Each gets the application instance rather than the activity, and their results
     * don't come back to this class.
     */
    private void startFetchServices()
    {
        FetchService.startFetchConfig(AppApplication.getInstance());

        FetchService.startUserConfig(AppApplication.getInstance());

        FetchService.startFetchFilterConfig(AppApplication.getInstance());

        FetchService.startSensitiveWordConfig(AppApplication.getInstance());
    }


    /**
     * Starts LocationService for one position fix; the result comes back as a LocationEvent.
     * Setting hasGetLocation is what lets that event handler treat the next event as the answer to
     * this request.
     */
    private void startLocationService()
    {
        try
        {
            Logger.log("[LOCATION] 定位权限获取成功获取位置信息!!");
            Intent locationIntent = new Intent(this, LocationService.class);
            // Both static flags on LocationService are reset before each start, so a request
            // started here never inherits settings left by an earlier caller.
            LocationService.mCanUseIpLocation = false;
            LocationService.forceLocationUpload = false;
            startService(locationIntent);
            isLocationServiceRunning = true;
            showLoading();
            // Set only after startService returns; if starting threw, the flag stays unchanged and
            // a later LocationEvent only hides loading.
            hasGetLocation = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Stops the service only while isLocationServiceRunning is true, and clears the flag first so
     * a second call does nothing.
     */
    private void stopLocationService()
    {
        if (isLocationServiceRunning)
        {
            isLocationServiceRunning = false;
            Intent serviceIntent = new Intent(this, LocationService.class);
            stopService(serviceIntent);
        }
    }

    /**
     * Presenters built in initData. Each takes a callback whose methods run when its request
     * completes; releaseResources detaches the non-null ones.
     */
    private RelationsView relationPresenter;

    private UserInfoView userInfoPresenter;

    private PassedMatchesCountContract passedMatchesPresenter;

    private PassedMatchesAndLikedMeCountContract extraPresenter;

    private CheckRequestContract unreadLikedMePresenter;

    private RelationBadgeContract relationBadgePresenter;


    /**
     * stopUserOpService and startUserOpService differ only in the boolean passed to
     * UserOpService.startFetchOwnUserInfo; both start a user-info fetch.
     */
    private void stopUserOpService()
    {
        UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), false);
    }

    private void startUserOpService()
    {
        UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
    }

    /**
     * Asks UnReadLikedMePresenter for the unread liked-me list with a null request; the answer
     * arrives in onUnReadLikedMeListLoaded and is passed to showLikeNotification as a type-2
     * summary.
     */
    private void clearUnreadLikedMeListener()
    {
        if (unreadLikedMePresenter != null)
        {
            unreadLikedMePresenter.checkRequest(null);
        }
    }

    /**
     * Handles a bio rejection push: the current bio is stored as the banned bio, ban type 5 is
     * added and a BannedEvent posted. With no type 3, 4 or 0 also set, the BannedEvent handler
     * falls to its last branch and may open ProfileEditActivity.
     */
    private void onBioRejected(WebSocketMessageBean webSocketMessageBean)
    {
        String bio = AppGlobal.getBio();
        if (TextUtils.isEmpty(bio))
        {
            // Keeps the saved banned bio from being empty; an empty bio is saved as this fixed
            // marker instead.
            bio = "BAN_BIO";
        }
        AppGlobal.saveBanBio(bio);
        AppGlobal.addBanType(5);
        EventBus.getDefault().post(new BannedEvent());

    }

    /**
     * Adds ban type 3; the BannedEvent handler checks type 3 first, so this always takes the
     * logoutForBanned path.
     */
    private void onDeviceBanned(WebSocketMessageBean webSocketMessageBean)
    {
        AppGlobal.addBanType(3);
        EventBus.getDefault().post(new BannedEvent());
    }

    /**
     * Adds ban type 4 unless the account already has it, so a repeated profile.check push doesn't
     * post a second BannedEvent; PushEvent then starts a user-info fetch in both cases.
     */
    private void onProfileCheck(WebSocketMessageBean webSocketMessageBean)
    {
        if (isAccountBanned())
        {
            return;
        }
        AppGlobal.addBanType(4);
        EventBus.getDefault().post(new BannedEvent());

    }

    /**
     * A media review push only triggers a user-info refetch, and only when the account holds
     * neither ban type 3 nor 4.
     */
    private void onMediaCheck(WebSocketMessageBean webSocketMessageBean)
    {
        if (isLoggedOutBanned() || isAccountBanned())
        {
            return;
        }
        stopUserOpService();
    }

    private void onBannedCleanup()
    {
    }

    /**
     * Hides the top notification tip only when it is visible; clearAnimation stops any running
     * animation first so it can't keep drawing or re-show the view after it is set GONE.
     */
    private void hideNotificationTip()
    {
        try
        {
            if (notificationTipLayout != null && notificationTipLayout.getVisibility() == View.VISIBLE)
            {
                notificationTipLayout.clearAnimation();
                notificationTipLayout.setVisibility(View.GONE);

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Same as hideNotificationTip for the offense banner, and also resets isOffenseShown so the
     * next ShowOffenseWarningEvent is acted on again.
     */
    private void hideOffenseNotification()
    {
        try
        {
            if (offenseNotificationLayout != null && offenseNotificationLayout.getVisibility() == View.VISIBLE)
            {
                offenseNotificationLayout.clearAnimation();
                offenseNotificationLayout.setVisibility(View.GONE);
                // ShowOffenseWarningEvent checks this flag; leaving it true would make that
                // handler ignore every later warning.
                isOffenseShown = false;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs first in init. It consumes any pending notification routing, then one second later
     * either opens the pay screen or schedules the unread liked-me check. The launch intent's
     * extras are captured now and reused as the pay screen's extras.
     */
    private void initPaymentRedirect()
    {
        Bundle extras = getIntent().getExtras();
        handleNotificationMessage();
        // Makes onResume call handleNotificationMessage as well; that call only acts if
        // AppGlobal.pendingNotificationMsg has been filled again, because the first call clears
        // it.
        hasPendingNotification = true;
        // The one-second delay lets the tabs finish building before another screen is pushed on
        // top.
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Example: getPayPromptTime() of 5 with no subscription opens
                    // PayPlanBActivity; a value of 0, or any active subscription, goes straight to
                    // scheduleClearListener.
                    if (AppGlobal.getFirstDiscountCountdown() > 0L && !AppGlobal.isUserLevelOne())
                    {
                        openActivityWithTransition(PayPlanBActivity.class, extras);
                        pendingPayRedirect = true;
                    } else
                    {
                        scheduleClearListener();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 1000L);
    }

    /**
     * Fragment references used directly by event handlers. Their order in fragmentList fixes the
     * pager positions: 0 cards, 1 for you, 2 crush, 3 messages, 4 me. setPagerItem,
     * onPageSelected, the nav click listener, switchTab and the boost event all hard-code these
     * indices.
     */
    private LuckyCardsFragment cardsFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;
    private ForYouFragment forYouFragment;

    private CrushFragment crushFragment;


    /**
     * Raw list handed to MyFragmentAdapter; its order is the pager order listed above.
     */
    private List fragmentList;


    private FragmentManager fragmentManager4;
    private MyFragmentAdapter pagerAdapter;
    /**
     * Tracks whether the current gesture reached SETTLING. An IDLE state without SETTLING means
     * the drag ended without changing page, which the pager listener treats as an edge swipe.
     */
    private boolean isPageSettling;

    private String unusedNavKey = "";

    /**
     * Key of the selected tab, written only by setCurrentTab. It only ever holds one of the TAB_
     * constants or the empty string. applyThemeMode and the nav click handler compare it with ==,
     * so any new value must be one of those constant instances.
     */
    private String currentTabKey = "";

    /**
     * True after page 3 (messages) is selected. Moving to pages 0, 1 or 4 calls
     * messageFragment.onTabLeave and clears it; moving to page 2 does neither.
     */
    private boolean isMessageTabActive;

    private boolean isCardsDirty = true;

    private boolean isLocationServiceRunning = false;


    /**
     * Builds the five pages and wires the pager listener. Any fragments the manager already holds
     * are removed first, so pages kept by the manager cannot sit beside the new instances.
     */
    private void initFragments()
    {
        fragmentManager4 = getSupportFragmentManager();
        try
        {
            // On a fresh start this list is empty and no transaction is made.
            List<Fragment> existingFragments = fragmentManager4.getFragments();
            if (existingFragments != null && existingFragments.size() > 0)
            {
                FragmentTransaction transaction = fragmentManager4.beginTransaction();
                for (Fragment fragment : existingFragments)
                {
                    transaction.remove(fragment);
                }
                // commitNowAllowingStateLoss finishes the removals synchronously, before the new
                // adapter attaches, and doesn't throw if the state was already saved.
                transaction.commitNowAllowingStateLoss();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }


        cardsFragment = LuckyCardsFragment.newInstance("Lucky Cards");
        messageFragment = MessageFragment.newInstance("Messages");
        meFragment = MeFragment.newInstance("Me");
        forYouFragment = ForYouFragment.newInstance("For You");
        crushFragment = CrushFragment.newInstance("likes");
        fragmentList = new ArrayList<>();
        fragmentList.add(cardsFragment);
        fragmentList.add(forYouFragment);
        fragmentList.add(crushFragment);
        fragmentList.add(messageFragment);
        fragmentList.add(meFragment);

        // Called before the adapter exists, so currentTabKey starts as TAB_CARDS even though
        // onPageSelected has not fired for page 0.
        setCurrentTab(TAB_CARDS);

        pagerAdapter = new MyFragmentAdapter(fragmentManager4, fragmentList);

        // This flag pair is the one onPageSelected sets for page 0; every other page sets both
        // flags to true.
        viewPager.setForbidGoLeft(true);
        viewPager.setForbidGoRight(false);

        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every fragment created at once, so the fragment
        // fields used by event handlers always refer to live pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            // Drives the edge-swipe behaviour on the cards page. DRAGGING clears isPageSettling
            // and SETTLING sets it; IDLE reached straight from DRAGGING means the page did not
            // change.
            @Override
            public void onPageScrollStateChanged(int state)
            {
                switch (state)
                {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isPageSettling = false;
                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        isPageSettling = true;
                        break;

                    case ViewPager.SCROLL_STATE_IDLE:
                        // Idle without settling means the user dragged against the edge
                        if (!isPageSettling)
                        {
                            int pstion = viewPager.getCurrentItem();
                            Logger.log("[CC]", "ViewPage:滑动到底了~~~ pos=" + pstion);

                            // Only page 0 reacts. There it advances the cards stack, unless
                            // unlimited cards are showing, and when no cards can be shown it calls
                            // setCardsPosition(2).
                            if (pstion == 0)
                            {
                                if (!cardsFragment.isUnlimitedCardsShowing())
                                {
                                    cardsFragment.showNextCards();
                                    boolean show = cardsFragment.canShowCards();
                                    if (!show)
                                    {
                                        cardsFragment.showCard(2);
                                    }
                                }
                            }
                        }
                        // Reset after each IDLE so an IDLE that follows without a new drag doesn't
                        // re-run the edge action.
                        isPageSettling = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {


            }

            // Runs whenever the selected page changes, including programmatic jumps from
            // setPagerItem. In light theme, pages 3 and 4 call ThemeUtils.setLightStatusBar and pages 0 to 2 call
            // ThemeUtils.setDarkStatusBar. It also sets the forbid flags, handles leaving the messages tab, then
            // calls setCurrentTab with the matching key.
            @Override
            public void onPageSelected(int position)
            {

                // An index outside 0 to 4 leaves the key empty, and setCurrentTab then stores the
                // empty string.
                String key = "";

                switch (position)
                {
                    case 3:
                        if (!AppGlobal.isDarkMode())
                        {
                            ThemeUtils.setLightStatusBar(MainActivity.this);
                        }
                        viewPager.setForbidGoLeft(true);
                        viewPager.setForbidGoRight(true);

                        key = TAB_MESSAGES;

                        isMessageTabActive = true;

                        break;

                    case 4:
                        key = TAB_ME;
                        if (!AppGlobal.isDarkMode())
                        {
                            ThemeUtils.setLightStatusBar(MainActivity.this);
                        }
                        viewPager.setForbidGoLeft(true);
                        viewPager.setForbidGoRight(true);

                        // Leaving messages for page 4 notifies the fragment once;
                        // isMessageTabActive guards it so onTabLeave isn't repeated on later
                        // moves.
                        if (isMessageTabOn())
                        {
                            if (messageFragment != null)
                            {
                                messageFragment.onInvisible();
                            }
                            isMessageTabActive = false;
                        }

                        break;
                    // Page 2 doesn't touch isMessageTabActive, so after messages then crush the
                    // flag is still true, and the next move to 0, 1 or 4 is what calls onTabLeave.
                    case 2:
                        if (!AppGlobal.isDarkMode())
                        {
                            ThemeUtils.setDarkStatusBar(MainActivity.this);
                        }
                        viewPager.setForbidGoLeft(true);
                        viewPager.setForbidGoRight(true);
                        key = TAB_CRUSH;
                        break;
                    case 1:
                        if (!AppGlobal.isDarkMode())
                        {
                            ThemeUtils.setDarkStatusBar(MainActivity.this);
                        }
                        viewPager.setForbidGoLeft(true);
                        viewPager.setForbidGoRight(true);

                        if (isMessageTabOn())
                        {
                            if (messageFragment != null)
                            {
                                messageFragment.onInvisible();
                            }
                            isMessageTabActive = false;
                        }

                        key = TAB_FOR_YOU;

                        break;

                    case 0:

                        if (!AppGlobal.isDarkMode())
                        {
                            ThemeUtils.setDarkStatusBar(MainActivity.this);
                        }
                        viewPager.setForbidGoLeft(true);
                        viewPager.setForbidGoRight(false);

                        if (isMessageTabOn())
                        {
                            if (messageFragment != null)
                            {
                                messageFragment.onInvisible();
                            }
                            isMessageTabActive = false;
                        }
                        key = TAB_CARDS;
                        break;
                }


                // setCurrentTab also refreshes badges and the nav state, so each page change
                // re-reads the unread counts.
                setCurrentTab(key);
            }
        });

    }

    /**
     * Stores the key, then refreshes the nav dots and asks the nav bar and cards fragment to
     * redraw. applyThemeMode calls it with the unchanged key purely for that refresh.
     */
    private void setCurrentTab(String tabKey)
    {
        currentTabKey = tabKey;
        updateUnreadBadge();
        updateNavAndCards();
    }


    /**
     * True when no media entry is still waiting: an entry blocks only if its URL is non-empty and
     * its status isn't -1. Example: [{url "a", status -1}, {url "", status 0}] gives true, while
     * [{url "a", status 0}] gives false. A null or empty list gives true.
     */
    private boolean isMediaReviewDone()
    {
        List<MediaBean> mediaBeans = AppGlobal.getUserAvatarList();
        if (mediaBeans != null)
        {

            String url;
            int status;
            for (MediaBean mediaBean : mediaBeans)
            {
                if (mediaBean == null)
                {
                    continue;
                }
                url = mediaBean.getUrl();
                status = mediaBean.getStatus();
                // Entries with an empty URL never block, whatever their status.
                if (!TextUtils.isEmpty(url) && status != -1)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * View references bound in initViews. updateUnreadBadge and applyThemeMode use several of them
     * without null checks, so initViews must run before either.
     */
    ControlViewpager viewPager;
    FrameLayout navLayout;
    RelativeLayout guideLayout;
    RelativeLayout rootLayout;
    View navBottomView;
    ImageView notificationCloseButton;
    AvatarView notificationAvatar;
    ImageView notificationTypeIcon;
    FontMediueTextView notificationInfo;
    ImageView notificationArrow;
    FontBoldTextView notificationTitle;

    CBNavView bottomNav;

    ShadowLayout cbnShadowLayout;

    RoundImageView navMeAvatarView;

    RelativeLayout notificationTipLayout;
    RelativeLayout likeChatNotificationLayout;
    CardView likeChatBlurView;

    RelativeLayout welcomeBackNotificationLayout;
    CardView welcomeBackBlurView;

    AvatarView newLikesAvatar1;
    AvatarView newLikesAvatar2;
    AvatarView newLikesAvatar3;

    FontBoldTextView welcomeBackTitle;
    ImageView welcomeBackArrow;
    FontBoldTextView welcomeBackInfo;

    FrameLayout offenseNotificationLayout;
    ImageView offenseCloseButton;
    ImageView offenseArrow;
    FontBoldTextView offenseTitle;
    FontMediueTextView offenseLearnMore;
    CardView offenseBlurView;

    /**
     * Created in init and closed in onDestroy. It stays null if construction threw, which most
     * callers check.
     */
    private UserRepository userRepository;


    /**
     * Last non-empty avatar URL. updateAvatarNav uses it to ignore a refresh while the current
     * avatar is briefly empty.
     */
    private String cachedAvatarUrl;

    /**
     * Binds all views by id. Only guideLayout gets a click listener here; the bottom nav is wired
     * later in initBottomNav.
     */
    @Override
    public void initViews()
    {
        cbnShadowLayout = findViewById(ResourceIds.sl_cbn);

        navMeAvatarView = findViewById(ResourceIds.iv_nav_me_save);

        guideLayout = findViewById(ResourceIds.layout_guide);
        rootLayout = findViewById(ResourceIds.layout_root);

        viewPager = findViewById(ResourceIds.view_pager);
        navLayout = findViewById(ResourceIds.layout_nav);
        navBottomView = findViewById(ResourceIds.view_nav_bottom);

        notificationTipLayout = findViewById(ResourceIds.layout_notification_tip);
        notificationCloseButton = findViewById(ResourceIds.iv_notification_close);
        notificationAvatar = findViewById(ResourceIds.iv_notification_avatar);
        notificationTypeIcon = findViewById(ResourceIds.iv_notification_type);
        notificationInfo = findViewById(ResourceIds.tv_notification_info);
        notificationArrow = findViewById(ResourceIds.iv_notification_arrow_right);
        notificationTitle = findViewById(ResourceIds.tv_notification_title);
        //like and chat
        likeChatNotificationLayout = findViewById(ResourceIds.layout_notification_tip_like_chat);
        likeChatBlurView = findViewById(ResourceIds.blurring_view_like_chat);
        //welcome back tip
        welcomeBackNotificationLayout = findViewById(ResourceIds.layout_notification_tip_welcome_back);
        welcomeBackBlurView = findViewById(ResourceIds.blurring_view_welcome_back);

        newLikesAvatar1 = findViewById(ResourceIds.iv_notification_new_likes_user_1_avatar);
        newLikesAvatar2 = findViewById(ResourceIds.iv_notification_new_likes_user_2_avatar);
        newLikesAvatar3 = findViewById(ResourceIds.iv_notification_new_likes_user_3_avatar);

        welcomeBackTitle = findViewById(ResourceIds.tv_notification_welcome_back_title);
        welcomeBackArrow = findViewById(ResourceIds.iv_notification_welcome_back_arrow_right);
        welcomeBackInfo = findViewById(ResourceIds.tv_notification_welcome_back_info);
        //offense tip
        offenseNotificationLayout = findViewById(ResourceIds.layout_offense_warning_notification_tip);
        offenseCloseButton = findViewById(ResourceIds.iv_offense_warning_notification_close);
        offenseArrow = findViewById(ResourceIds.iv_offense_warning_notification_arrow_right);
        offenseTitle = findViewById(ResourceIds.tv_offense_warning_notification_title);
        offenseLearnMore = findViewById(ResourceIds.tv_offense_warning_notification_learn_more);
        offenseBlurView = findViewById(ResourceIds.blurring_view_offense_warning);
        // Tapping the banner opens the warning page and tells the server the warning was seen; the close icon only hides it.
        offenseNotificationLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideOffenseNotification();
                UserOpService.startOffenseWarning(AppApplication.getInstance(), offenseId);
                openActivity(OffenseWarningActivity.class);
            }
        });
        offenseCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideOffenseNotification();
            }
        });

        bottomNav = findViewById(ResourceIds.cbn);

        // The only view routed to onClick; tapping the guide overlay hides it.
        guideLayout.setOnClickListener(this);

    }

    /**
     * Hiding through setAutoUpdateDialogPlaceholder also clears the cards fragment's guide flag,
     * keeping the two in step.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == ResourceIds.layout_guide)
        {
            setAutoUpdateDialogPlaceholder(false);
        }
    }

    @Override
    public int getLayoutResId()
    {
        return LayoutRes.activity_main;
    }

    /**
     * Creates the presenters and their callbacks. Only UserInfoPresenter,
     * PassedMatchesCountPresenter, UnReadLikedMePresenter and RelationBadgePresenter do real work
     * in their callbacks; RelationsListPresenter reports to this activity directly.
     */
    @Override
    public void initData()
    {

        relationPresenter = new RelationsListPresenter(this);

        // The V3 user-info callback merges the user's relation list into a UserBean and saves it.
        // A super flip aimed at this user is also queued for the receive dialog.
        userInfoPresenter = new UserInfoPresenter(new UserInfoV3Callback()
        {
            @Override
            public void onRequestFailed(int code, String message)
            {

            }

            @Override
            public void onUserInfoV3Failed(HttpResponse response)
            {

            }

            @Override
            public void showLoading()
            {

            }

            // Each relation's type is first normalised by AppGlobal.getRelationType(type, status),
            // and only results 1, 7 and 10 change anything.
            @Override
            public void onUserInfoV3Loaded(UserInfoV3Response response)
            {
                if (response != null)
                {
                    Logger.log("====================other用户信息获取成功，缓存用户信息,更新本地数据库数据======================");
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                    List<RelationBean> relationBeans = response.getRelations();
                    int type;
                    int status;
                    int toMe;
                    long timeAt;
                    // A missing or empty relations list leaves the converted bean unchanged apart
                    // from the slogan rule below.
                    if (relationBeans != null && relationBeans.size() > 0)
                    {
                        for (RelationBean bean : relationBeans)
                        {
                            if (bean == null)
                            {
                                continue;
                            }
                            type = bean.getType();
                            status = bean.getStatus();
                            toMe = bean.getToMe();
                            timeAt = bean.getTimeAt();
                            // The normalised value replaces the raw type, so the switch below
                            // never sees the raw type.
                            type = AppGlobal.getRelationType(type, status);

                            switch (type)
                            {
                                case 1:
                                    // For type 1, toMe 0 means this user liked them and sets the
                                    // my-likes flag and time; any other toMe value sets the
                                    // liked-me flag and time.
                                    if (toMe == 0)
                                    {
                                        if (userBean != null)
                                        {
                                            userBean.setIsMyLikes("1");
                                            userBean.setMyLikesTime(timeAt);
                                        }
                                    } else
                                    {
                                        if (userBean != null)
                                        {
                                            userBean.setIsLikedMe("1");
                                            userBean.setLikedMeTime(timeAt);
                                        }
                                    }
                                    break;
                                case 7: //super flip


                                    // Only a super flip aimed at this user (toMe 1) is queued;
                                    // queueSfResponse ignores a user already waiting in the queue.
                                    if (toMe == 1)
                                    {
                                        queueSfResponse(response);

                                    }

                                    break;
                                case 10://match
                                    if (userBean != null)
                                    {
                                        userBean.setIsMyLikes("1");
                                        userBean.setIsLikedMe("1");
                                        userBean.setMatchTime(timeAt);
                                    }
                                    break;
                            }
                        }
                    }
                    response.getActiveCode();
                    if (userBean != null)
                    {
                        Logger.log("缓存用户信息");
                        // An empty slogan is saved as a fixed placeholder string, so the stored
                        // slogan is never empty.
                        if (TextUtils.isEmpty(userBean.getSlogan()))
                        {
                            userBean.setSlogan("LUCKY_NULL_STR");
                        }
                        UserRepository.saveUser(MainActivity.this, userBean, new UserRepository.UserCallback()
                        {
                            @Override
                            public void onError(Throwable error)
                            {

                            }

                            @Override
                            public void onSuccess()
                            {

                            }
                        });

                    }
                    Logger.log("==========================================");

                }


            }

            @Override
            public void hideLoading()
            {

            }
        });

        // Passed-matches count callback: stores the flag globally and tells the cards and for-you
        // fragments to re-read it. clearPassedMatchesListener starts this fetch on every onResume.
        passedMatchesPresenter = new PassedMatchesCountPresenter(new PassedMatchesCountCallback()
        {
            @Override
            public void onRequestFailed(int code, String message)
            {

            }

            @Override
            public void onPassedMatchesCountFailed(int code, String message)
            {

            }

            @Override
            public void showLoading()
            {

            }

            @Override
            public void hideLoading()
            {

            }

            @Override
            public void onPassedMatchesCountLoaded(GetPassedMatchesCountResponse response)
            {
                if (response != null)
                {
                    try
                    {
                        // AppGlobal.intToBoolean turns the response field into the flag both
                        // fragments read in onPassedMatchesUpdated.
                        AppGlobal.hasPassedMatches = AppGlobal.intToBoolean(response.getHasPassedMatches());
                        if (cardsFragment != null)
                        {
                            cardsFragment.setPassedMatchesVisible();
                        }
                        if (forYouFragment != null)
                        {
                            forYouFragment.updateForYouList();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Unread liked-me callback: forwards the server total and user list to
        // showLikeNotification as chat type 2, with empty name, avatar and message.
        unreadLikedMePresenter = new UnReadLikedMePresenter(new UnreadLikedMeCallback()
        {
            @Override
            public void onRequestFailed(int code, String message)
            {

            }

            @Override
            public void onUnReadLikedMeListLoaded(UnReadLikedMeListResponse response)
            {
                if (response != null)
                {

                    int total = response.getTotal();
                    List<UserInfoV3Response> list = response.getLikeMeUsers();
                    // The total comes from the response, not from the list length, so it can be
                    // larger than the list.
                    showLikeNotification(2, "", "", "", total, list);

                }

            }

            @Override
            public void onUnReadLikedMeListFailed(int code, String message)
            {

            }

            @Override
            public void showLoading()
            {

            }

            @Override
            public void hideLoading()
            {

            }
        });

        // ApiPresenter's only callback ignores failures.
        apiPresenter = new ApiPresenter(new IdleCallback()
        {
            @Override
            public void onRequestFailed(int code, String message)
            {

            }

            @Override
            public void showLoading()
            {
            }

            @Override
            public void hideLoading()
            {
            }
        });


        // Crush badge callback. It scans the returned items for the first one of type 20, sets the
        // crush badge state from it, refreshes the dots and stops.
        relationBadgePresenter = new RelationBadgePresenter(new PagedItemsCallback()
        {
            @Override
            public void onRequestFailed(int code, String message)
            {

            }

            @Override
            public void onRelationBadgesFailed(int code, String message)
            {

            }

            @Override
            public void showLoading()
            {

            }

            @Override
            public void hideLoading()
            {

            }

            @Override
            public void onRelationBadgesLoaded(ArrayList items, PageBean pageBean)
            {
                if (items != null)
                {
                    for (Object obj : items)
                    {
                        // The cast requires every item to be a CheckRelationBadgeResponse; null
                        // items and other types are skipped by the check that follows.
                        CheckRelationBadgeResponse response = (CheckRelationBadgeResponse) obj;
                        if (response == null || response.getType() != 20)
                        {
                            continue;
                        }
                        int red = response.getRed();
                        // Example: red 1 stores the badge as unread so updateUnreadBadge shows the
                        // crush dot; red 0 or any other value stores it as read and hides the dot.
                        if (red == 1)
                        {
                            AppGlobal.setCheckIntoMe(false);
                        } else
                        {
                            AppGlobal.setCheckIntoMe(true);
                        }
                        // Returning here means a later type-20 entry in the same list is never
                        // read.
                        updateUnreadBadge();
                        return;
                    }
                }


            }
        });

    }

    @Override
    public void onRequestFailed(int code, String message)
    {
        super.onRequestFailed(code, message);
    }

    @Override
    public void onRequestError(int code, String message)
    {
    }


    /**
     * Starts the location service when permission is already held. Otherwise
     * checkLocationPermission has already fired a permission request, and the app settings screen
     * is opened as well.
     */
    public void requestLocationPermission4()
    {
        boolean havePermission = checkLocationPermission();
        if (havePermission)
        {
            startLocationService();
        } else
        {
            // Reached only when permission is missing, after requestLocationPermission has already
            // been called.
            AppHelper.openAppSettings(this);
        }
    }


    /**
     * Returns whether location permission is held and, as a side effect, requests it when it
     * isn't. The permission handlers below react only to request code 101.
     */
    private boolean checkLocationPermission()
    {

        boolean haveFile = hasLocationPermission();
        if (haveFile)
        {
            return true;
        } else
        {
            requestLocationPermission();
        }
        return false;
    }

    /**
     * Left empty, so presenter callbacks and startLocationService, which call showLoading(), show
     * no indicator; showDefaultLoading reaches the base implementation.
     */
    @Override
    public void showLoading()
    {

    }

    /**
     * Explicit path to the base class loading indicator, which the empty override above would
     * otherwise hide.
     */
    public void showDefaultLoading()
    {
        super.showLoading();
    }

    /**
     * UserInfoCallback success path: the response goes straight to saveUserInfo.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse userInfoResponse)
    {
        Logger.log("更新成功，数据缓存");
        saveUserInfo(userInfoResponse);

    }

    /**
     * Failure is only logged; nothing is retried.
     */
    @Override
    public void onUserInfoError(int code, String message)
    {
        Logger.log("更新失败");
    }


    private static final Long DEFAULT_DELAY_MS = 5000L;

    @Override
    protected void applyFullscreen()
    {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setDarkStatusBar(this);
    }

    /**
     * Shows or hides the guide overlay and tells the cards fragment the same state.
     * showPopupDialog won't open while the overlay is visible.
     */
    public void setAutoUpdateDialogPlaceholder(boolean v)
    {
        if (guideLayout != null)
        {
            guideLayout.setVisibility(v ? View.VISIBLE : View.GONE);
        }
        if (cardsFragment != null)
        {
            cardsFragment.setShowGuide(v);
        }
    }

    /**
     * Applies a theme mode: 1 hides the nav shadow and uses the dark divider colour, any other
     * value shows it on white. The tab refresh and nav theme then follow. Called from init and on
     * ThemeChangeEvent.
     */
    @Override
    public void applyThemeMode(int themeMode)
    {

        // cbnShadowLayout and navBottomView are used without null checks, so this requires
        // initViews to have run.
        if (themeMode == 1)
        {
            ThemeUtils.setDarkStatusBar(this);
            cbnShadowLayout.setVisibility(View.INVISIBLE);
            navBottomView.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));

        } else
        {
            // Reference comparison works because currentTabKey only ever holds these same constant
            // instances; the call matches what onPageSelected does for pages 3 and 4 in light
            // theme.
            if (TAB_MESSAGES == currentTabKey || TAB_ME == currentTabKey)
            {
                ThemeUtils.setLightStatusBar(this);
            }
            cbnShadowLayout.setVisibility(View.VISIBLE);
            navBottomView.setBackgroundColor(ResourceUtils.getColor(ColorRes.white));
        }
        // Re-runs the badge and nav refresh for the unchanged tab so they pick up the new theme.
        setCurrentTab(currentTabKey);
        if (bottomNav != null)
        {
            bottomNav.setupTheme(themeMode);
        }
    }


    /**
     * Created on first use and reused, so its listener is fixed at the first showMatchWindow call.
     */
    private NoSuperFlipDialog boostDialog;

    /**
     * Shows the no-super-flip dialog unless the activity is paused. Buy more sends users in
     * line-up, or with a subscription, to the subscription page, and everyone else to the pay
     * page, both with code 15.
     */
    public void showMatchWindow()
    {
        // isPaused comes from the base class; while paused the request is dropped, not deferred.
        if (isPaused)
        {
            return;
        }

        if (boostDialog == null)
        {
            boostDialog = new NoSuperFlipDialog(this, new NoSuperFlipDialog.NoSuperFlipListener()
            {
                @Override
                public void onNotNow()
                {

                }

                @Override
                public void onBuyMore()
                {
                    // Same routing as checkFlipQuota: line-up or subscription opens the
                    // subscription page, otherwise the pay page.
                    if (AppGlobal.isFemaleWithoutLevelOne())
                    {
                        openSuperFlipsPay(15, "");
                    } else
                    {
                        if (AppGlobal.isUserLevelOne())
                        {
                            openSuperFlipsPay(15, "");
                        } else
                        {
                            openPay(15);
                        }
                    }
                }
            });
        }
        boostDialog.applyTheme(AppGlobal.getThemeMode());
        boostDialog.showAnimated();
    }

    private OneHourLeftDialog autoUpdateDialog;

    /**
     * Shows the one-hour-left offer dialog, built once and reused; its subscribe action goes
     * through openBoostOrPay. onDestroy releases it.
     */
    public void showAutoUpdateDialog()
    {
        if (autoUpdateDialog == null)
        {
            // The listener captured here is kept for every later showing because the dialog is
            // reused.
            autoUpdateDialog = new OneHourLeftDialog(this, new OneHourLeftDialog.OneHourLeftListener()
            {
                @Override
                public void onSubscribe()
                {
                    openBoostOrPay();
                }
            });
        }

        autoUpdateDialog.applyTheme(AppGlobal.getThemeMode());
        autoUpdateDialog.showAnimated();

    }

    private ReceiveSfDialog receiveSfDialog;
    private RateReviewDialog feedbackDialog2;

    /**
     * Set once by checkAutoLocation when auto-update is on and never cleared, so every later
     * successful location fix takes the auto-update branch of the LocationEvent handler.
     */
    private boolean autoUpdateLocation;

    /**
     * Request code 101 is the location request; granting starts the location service, and its fix
     * arrives as a LocationEvent.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List perms)
    {

        if (101 == requestCode)
        {
            Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
            startLocationService();
        }
    }

    /**
     * Denying location turns automatic address updates off in three places: the local setting, a
     * completion event marked as failed, and the server user config.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List perms)
    {
        if (101 == requestCode)
        {
            Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");

            // Cleared locally first so later checkAutoLocation calls see it off even before the
            // server call completes.
            AppGlobal.setAutoUpdateAddress(false);

            AutoUpdateAddressFinishEvent event = new AutoUpdateAddressFinishEvent();
            event.setSuccess(false);
            EventBus.getDefault().post(event);

            // The server config is updated through FetchService with 0 for auto-update; the result
            // isn't handled here.
            ModifyUserConfigRequest request = new ModifyUserConfigRequest();
            request.setAutoUpdateAddress(0);
            FetchService.startModifyUserConfig(AppApplication.getInstance(), request);

        }
    }


    ////////////////feedback///////////////

    private void showFeedbackDialog2()
    {
        // The rate dialog is built once. Both of its actions mark rating as done, so
        // checkRateDialog returns false from then on whichever button was pressed.
        if (feedbackDialog2 == null)
        {
            feedbackDialog2 = new RateReviewDialog(this, new RateReviewDialog.RateReviewListener()
            {
                @Override
                public void onFbClick()
                {
                    AppGlobal.setRateAndReviewDone(true);
                    // sendFeedbackEmail reports whether an email could be started; when it can't,
                    // showFeedbackFallback runs instead.
                    boolean succ = AppHelper.sendFeedbackEmail(MainActivity.this);
                    if (!succ)
                    {
                        showFeedbackDialog();
                    }
                    Logger.log("点击Send us Feedback");

                }

                @Override
                public void onRateReviewClick()
                {
                    AppGlobal.setRateAndReviewDone(true);
                    AppHelper.openPlayStore(MainActivity.this);
                    Logger.log("点击Review on Play Store");
                }

                @Override
                public void onDismiss()
                {

                }
            });
        }

        feedbackDialog2.show();
    }


    ////////////////feedback///////////////


    private String receiveSfImUid = "";
    /**
     * Queue of super-flip senders waiting for the receive dialog, shown one at a time in arrival
     * order. receiveSfImUid, declared just above, holds the id of the user whose dialog is open;
     * while it is non-empty the queue is not read.
     */
    private List pendingSfResponses = new ArrayList<>();
    /**
     * Holds the five-second auto-dismiss timer of the super-flip guide so onDismiss can cancel it.
     */
    private Handler dialogDismissHandler = null;

    /**
     * Shows the next queued super flip when no receive dialog is open. It runs from
     * queueSfResponse and on every onResume, so a user queued while a dialog was open appears
     * after the dialog closes and the activity resumes or another flip arrives.
     */
    private void checkReceiveSfDialog()
    {
        Logger.log("[Check][SF]", "checkSFDlg~~ mReceiveSFDialogIMUid =" + receiveSfImUid);

        // A non-empty id means a receive dialog is still open; every dialog action clears it.
        if (!TextUtils.isEmpty(receiveSfImUid))
        {
            return;
        }
        if (pendingSfResponses != null)
        {
            int size = pendingSfResponses.size();
            if (size > 0)
            {
                UserInfoV3Response firstResponse =
                        (UserInfoV3Response) pendingSfResponses.get(0);
                String imUID = "";
                if (firstResponse != null)
                {
                    imUID = firstResponse.getImUid();
                    showReceiveSfDialog(firstResponse);
                }
                // The head is removed even when it was null, so a null entry is simply skipped
                // without opening a dialog.
                pendingSfResponses.remove(0);
                // Runs only when the shown user has an id; the backward loop lets remove(i) work
                // without shifting entries not yet visited. Example: queue [A, B, A] shows A and
                // leaves [B].
                if (!TextUtils.isEmpty(imUID))
                {
                    // drop remaining queued entries for the same user
                    for (int i = pendingSfResponses.size() - 1; i >= 0; i--)
                    {
                        UserInfoV3Response tR =
                                (UserInfoV3Response) pendingSfResponses.get(i);
                        if (tR != null)
                        {
                            if (!imUID.equals(tR.getImUid()))
                            {
                                continue;
                            }
                            pendingSfResponses.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a super-flip sender unless the same imUid is already waiting, then tries to show the
     * queue head. The user currently on screen isn't in the queue.
     */
    private void queueSfResponse(UserInfoV3Response response)
    {
        if (response != null)
        {
            if (pendingSfResponses == null)
            {
                pendingSfResponses = new ArrayList();
            }
            String imUID = response.getImUid();
            int size = pendingSfResponses.size();
            // Example: A's dialog is open and the queue is [B]; a second flip from A finds no A in
            // the queue, so the queue becomes [B, A] and A is shown again after B.
            boolean hasExist = false;
            for (int i = 0; i < size; i++)
            {
                UserInfoV3Response temp = (UserInfoV3Response) pendingSfResponses.get(i);
                if (temp == null)
                {
                    continue;
                }
                if (imUID.equals(temp.getImUid()))
                {
                    hasExist = true;
                    break;
                }
            }
            // The imUid must be non-null whenever a non-null entry is already queued, since equals
            // is called on it.
            if (!hasExist)
            {
                pendingSfResponses.add(response);
            }
            // Called even for a duplicate, so adding nothing can still show the head if the gate
            // is open.
            checkReceiveSfDialog();
        }
    }

    /**
     * Builds the receive dialog once, records the user as on screen, applies the theme and binds
     * the user. Each action clears receiveSfImUid, but the next queued user only appears at the
     * next checkReceiveSfDialog call.
     */
    private void showReceiveSfDialog(UserInfoV3Response userInfoV3Response)
    {
        if (receiveSfDialog == null)
        {
            receiveSfDialog = new ReceiveSfDialog(this, new ReceiveSfDialog.ReceiveSfListener()
            {
                @Override
                public void onStartChat(UserInfoV3Response response)
                {
                    // Opens the chat with the user's name as im_name and the imUid as im_uid, plus
                    // a flag from AppGlobal.isUnverifiedFemaleResponse.
                    receiveSfImUid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("im_name", response.getUserName());
                    bundle.putString("im_uid", response.getImUid());
                    bundle.putBoolean("is_not_ver_woman", AppGlobal.isUnverifiedFemaleResponse(response));
                    openActivityWithBundle(P2PMessageActivity.class, bundle);
                }

                @Override
                public void onViewProfile(UserInfoV3Response response)
                {
                    receiveSfImUid = "";
                    Bundle bundle = new Bundle();
                    // The profile screen gets the imUid under the im_name key, unlike onChat,
                    // which puts the user name there.
                    bundle.putString("im_name", response.getImUid());
                    openActivityWithTransition(ProfileActivity.class, bundle);
                }

                @Override
                public void onDismiss(UserInfoV3Response response)
                {
                    receiveSfImUid = "";
                }
            });
        }
        // Set before binding; an empty imUid leaves the gate open, so another queued flip can be
        // shown at the next check.
        receiveSfImUid = userInfoV3Response.getImUid();
        receiveSfDialog.updateTheme(AppGlobal.getThemeMode());
        receiveSfDialog.bindUser(userInfoV3Response);

        Logger.log("[Check][SF]", "showReceiveSFDialog~~ mReceiveSFDialogIMUid =" + receiveSfImUid);
    }


    /**
     * Forwards to showLikeNotification with no count or user list. Callers pass chat type 0 for a
     * liked-me push and 1 for an incoming chat message; type 2 comes from the unread liked-me
     * summary.
     */
    private void showMessageNotification(int chatType, String imName, String headerImg, String msg)
    {
        showLikeNotification(chatType, imName, headerImg, msg, 0, null);
    }

    private void showLikeNotification(int chatType, String imName, String headerImg, String msg, int count, List userList)
    {
    }

    /**
     * Opens ProfileActivity in match mode (type 11) for one matched user and records that user as
     * showing. It returns false without opening when another match is already showing; once past
     * that check it returns true even if opening threw.
     */
    private boolean showMatchProfile(String headerImg, String imName, String defColor, String voiceUrl, long timeAt)
    {
        try
        {

            // AppGlobal.getShowingMatchUid is the single-slot lock: while it holds a name, every
            // other match waits for a later sync.
            String uid = AppGlobal.getShowingMatchUid();

            if (!TextUtils.isEmpty(uid))
            {
                Logger.log("[Match]当前已经有匹配用户显示：uid=" + uid);
                return false;
            }
            String currentAvatar = AppGlobal.getFirstAvatarBestUrl();
            // Stores the current user's own avatar for the match screen before it opens.
            AppGlobal.setMatchAvatar(currentAvatar);
            Bundle bundle = new Bundle();
            bundle.putString("im_name", imName);
            bundle.putString("avatar", headerImg);
            bundle.putString("voice_url", voiceUrl);
            bundle.putString("color", defColor);
            // Type 11 selects the match presentation in ProfileActivity; the voice URL and colour
            // arrive empty when called from the matched-list sync.
            bundle.putInt("type", 11);
            openActivityWithTransition(ProfileActivity.class, bundle);
            AppGlobal.setShowingMatchUid(imName);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returns true whenever the lock check passed, so callers mark the dialog as shown even if
        // presentActivity threw.
        return true;
    }

    /**
     * Runs once at init. With auto-update on it sets autoUpdateLocation and gets a fix now, or
     * requests permission; a grant then starts the service through onPermissionsGranted. With
     * auto-update off nothing happens.
     */
    private void checkAutoLocation()
    {

        boolean canUpdate = AppGlobal.isAutoUpdateAddress();
        if (canUpdate)
        {
            Logger.log("[AUTO][LOCATION]", "自动更新已经开启，获取当前位置信息！！！");
            autoUpdateLocation = true;
            if (hasLocationPermission())
            {
                Logger.log("[AUTO][LOCATION]", "可以自动更新一次位置信息！！！");
                startLocationService();
            } else
            {
                Logger.log("[AUTO][LOCATION]", "没有位置权限！！！");
                requestLocationPermission();
            }
        } else
        {
            Logger.log("[AUTO][LOCATION]", "自动更新未开启！！");
        }
    }

    /**
     * Uploads a fresh fix as an edit of the user's location record. A null bean is ignored. The id
     * is the chosen location's id when one is chosen, otherwise the stored location id.
     */
    private void updateNewLocation(LocationBean locationBean)
    {
        if (locationBean != null)
        {
            Logger.log("[AUTO][LOCATION]", "updateNewLocation ：" + locationBean.toString());
            LocationChooseBean locationChooseBean = AppGlobal.getLocationCurrent();
            // The stored id is the fallback only; a non-null chosen location overrides it even if
            // its id is empty.
            String id = AppGlobal.getLocationId();
            if (locationChooseBean != null)
            {
                id = locationChooseBean.getId();
            }
            String locationInfo = locationBean.getAddress();
            String city = locationBean.getCity();
            double lng = locationBean.getLng();
            double lat = locationBean.getLat();
            String country = locationBean.getCountry();
            String countryCode = locationBean.getCountryCode();

            LocationAddOrEditRequest request = new LocationAddOrEditRequest();
            request.setAddress(locationInfo);
            request.setCity(city);
            request.setLng(AppGlobal.roundToSevenDecimals(lng));
            request.setLat(AppGlobal.roundToSevenDecimals(lat));
            request.setId(id);
            request.setCountry(country);
            // The country code is upper-cased when present, e.g. "us" becomes "US"; an empty code
            // is not sent at all.
            if (!TextUtils.isEmpty(countryCode))
            {
                request.setCountryCode(countryCode.toUpperCase());
            }
            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);

            Logger.log("[LOCATION]MM当前位置：" + locationBean.toString());
        }
    }


    /**
     * Latches true on the first onResume and is never set back to false.
     */
    private boolean isResumed2 = false;

    private void markResumed()
    {
        if (!isResumed2)
        {
            isResumed2 = true;
        }
    }


    private boolean isSyncingMatches;

    /**
     * Registered in init and unregistered in onDestroy through observeMessages; it only logs, and
     * the in-app chat banner comes from IMIncomingMsgEvent instead.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>()
    {
        @Override
        public void onEvent(List<IMMessage> list)
        {
            Logger.log("==========收到新消息==========");
        }
    };

    /**
     * Registration and removal must pass this same observer instance, which is why it is a field
     * and not created per call.
     */
    private void observeMessages(boolean register)
    {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }


    /**
     * Tab keys. Apart from the empty string, these constant instances are the only values
     * currentTabKey holds; two call sites compare them with ==.
     */
    private static final String TAB_CARDS = "lucky_cards";
    private static final String TAB_MESSAGES = "messages";
    private static final String TAB_ME = "me";

    private static final String TAB_FOR_YOU = "for_you";

    private static final String TAB_CRUSH = "crush";

    /**
     * Set when the one-second check in initPaymentRedirect opens the pay screen, and consumed by
     * the next onResume, which then schedules the liked-me check.
     */
    private boolean pendingPayRedirect = false;

    /**
     * When true, scheduleClearListener does nothing; this class only reads it.
     */
    private boolean isRecommendPaused = false;

    /**
     * Written by ShowOffenseWarningEvent when no offense banner is showing.
     */
    private boolean offenseWarningPending = false;

    private int offenseId = -1;

    /**
     * Values of AppGlobal.pendingNotificationMsg that handleNotificationMessage routes to a tab.
     * The match uses equals.
     */
    private static final String NOTIFICATION_BOOST_EXPIRED = "boost.expired";

    private static final String NOTIFICATION_USER_VISITOR = "user.visitor";

    private static final String NOTIFICATION_USER_BELIKED = "user.be_liked";

    private static final String NOTIFICATION_SUPER_FLIP_GIVE_ONE = "super_flip.give.one";


    /**
     * Routes a pending notification message to a tab, one second later. Boost expiry goes to For
     * You, visitor or like goes to Crush, a gifted super flip goes to Cards, and anything else
     * goes to Messages. A tab that is already current is not switched to again, except Crush,
     * which always re-selects its first sub-tab.
     */
    private void handleNotificationMessage()
    {

        if (!TextUtils.isEmpty(AppGlobal.pendingNotificationMsg))
        {
            Logger.log("[NOTIFICATION]存在通知消息 AppGlobal.sNotificationMsg=" + AppGlobal.pendingNotificationMsg);
            final String msg = AppGlobal.pendingNotificationMsg;
            // Cleared before routing so the message is handled once even though both init and
            // onResume call this method.
            AppGlobal.pendingNotificationMsg = null;

            // The boost and super-flip branches check the current tab before posting, while the
            // visitor/like branch always posts.
            if (NOTIFICATION_BOOST_EXPIRED.equals(msg))
            {
                if (!TAB_FOR_YOU.equals(currentTabKey))
                {
                    mainHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                switchTab(TAB_FOR_YOU);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);

                }
            } else if (NOTIFICATION_USER_VISITOR.equals(msg) || NOTIFICATION_USER_BELIKED.equals(msg))
            {
                // switchToCrush re-selects crush sub-tab 0 even when Crush is already current.
                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            switchToCrush();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            } else if (NOTIFICATION_SUPER_FLIP_GIVE_ONE.equals(msg))
            {
                // A gifted super flip is routed to the cards tab, and only when some other tab is
                // current.
                if (!TAB_CARDS.equals(currentTabKey))
                {
                    mainHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                switchTab(TAB_CARDS);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                }
            } else
            {
                // Any unknown message, including an empty one, goes to Messages; when Messages is
                // already current nothing is posted.
                if (TAB_MESSAGES.equals(currentTabKey))
                {
                    return;
                }
                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            switchTab(TAB_MESSAGES);
                            if (NOTIFICATION_USER_BELIKED.equals(msg))
                            {
                                openActivity(LikedMeActivity.class);
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 1000L);
            }
        }
    }

    /**
     * Set by initPaymentRedirect and never cleared, so from then on every onResume re-checks
     * AppGlobal.pendingNotificationMsg.
     */
    public boolean hasPendingNotification;


    /**
     * Opens the crush tab unless it is current, and in both cases selects its first sub-tab.
     */
    public void switchToCrush()
    {
        if (!TAB_CRUSH.equals(currentTabKey))
        {
            switchTab(TAB_CRUSH);
        }
        // crushFragment is used without a null check, so this needs initFragments to have run.
        crushFragment.selectTab(0);
    }

    public void switchToForYou()
    {
        switchTab(TAB_FOR_YOU);

    }

    /**
     * The saved locale is applied before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must stay ahead of super.onCreate.
        LocaleInfo.applyLocale(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Startup sequence after the views and presenters exist. It handles pay redirects and
     * notification routing first, then sets up storage, navigation, pages, theme and IM observers.
     * Background syncs, billing checks and delayed relation fetches follow, and the passcode lock,
     * location, language and crush badge come last.
     */
    @Override
    public void init()
    {
        // Runs before the tabs exist, but its own work is posted one second later, by which time
        // the pager is ready.
        initPaymentRedirect();
        try
        {
            // Created before anything that writes users; if it throws, the repository stays null
            // and the null checks elsewhere skip those writes.
            userRepository = new UserRepository(MainActivity.this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Posted to every subscriber at startup.
        EventBus.getDefault().post(new RegisterSuccessEvent());
        e3.a_2.c(this);
        // Runs before initFragments, so its updateNavAndCards call sees no cards fragment yet, and
        // bottomNav must already be bound.
        initBottomNav();
        initFragments();

        // Applied after the pages exist so the tab refresh inside it reaches the cards fragment.
        applyThemeMode(AppGlobal.getThemeMode());

        observeImOnlineStatus(true);

        observeMessages(true);

        setDoubleBackExit(true);

        startUserOpService();

        startFetchServices();

        initData2();
        // checkBillingExpiry only logs; sendPendingIapOrders re-uploads every stored pending
        // purchase.
        checkBillingExpiry();
        sendPendingIapOrders();
        // Queues the into-me fetch at one second and the match fetch at two seconds.
        scheduleInitialSync();

        AppGlobal.setHomeEntered(true);

        lastThemeMode = AppGlobal.getThemeMode();

        Logger.log("checkDarkModeChange mThemeModeLast 初始化 => " + lastThemeMode);

        AppGlobal.checkScammerRecords();
        // Shows the base passcode lock screen at startup when the user enabled it.
        if (AppGlobal.isPassCodeEnabled())
        {
            BaseActivity.showPassCodeLock(true);
        }
        // Location for auto-update is fetched only after the services above have started.
        checkAutoLocation();
        String language = LocaleInfo.getLanguage();
        FetchService.startUpdateLanguage(AppApplication.getInstance(), language);
        AppApplication.trackEvent("app_language", language);

        // Non-subscribers get a server check for the crush badge; subscribers have it marked read
        // locally.
        checkCrushBadge();

    }

    private void initData2()
    {
    }

    /**
     * Set after the first checkImStatus call; this class doesn't read it.
     */
    private boolean isImStatusChecked;

    /**
     * -1 marks "not yet recorded"; init stores the real mode, after which checkThemeModeChange
     * compares against it.
     */
    private int lastThemeMode = -1;

    /**
     * Compares the global theme mode with the one last recorded and stores the new one when it
     * changed. It only logs and records: re-theming is left to applyThemeMode, which runs on
     * ThemeChangeEvent.
     */
    private void checkThemeModeChange()
    {
        if (lastThemeMode >= 0)
        {
            int themeMode = AppGlobal.getThemeMode();
            Logger.log("checkDarkModeChange mThemeModeLast = " + lastThemeMode);
            Logger.log("checkDarkModeChange 当前mode = " + themeMode);
            if (themeMode != lastThemeMode)
            {
                Logger.log("checkDarkModeChange ModeChange!!!!");
                lastThemeMode = themeMode;
            } else
            {
                Logger.log("checkDarkModeChange 没有改变!!!!");
            }
        } else
        {
            Logger.log("checkDarkModeChange mThemeModeLast 未初始化！！！");
        }
    }

    /**
     * Tears down in a fixed order. Pending delayed work is dropped first, then dialogs and the
     * database are released, location stopped, and the EventBus and IM observers removed. Billing
     * is shut down outside the try so a failure above can't skip it.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if (mainHandler != null)
            {
                // removeCallbacksAndMessages(null) drops every delayed tab switch, relation sync
                // and pay redirect still queued, so none runs after the activity is gone.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler = null;
            }
            if (pendingHandler != null)
            {
                pendingHandler.removeCallbacksAndMessages(null);
                pendingHandler = null;
            }
            if (autoUpdateDialog != null)
            {
                autoUpdateDialog.releaseHandler();
            }
            if (userRepository != null)
            {
                userRepository.close();
            }
            stopLocationService();
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }
            observeMessages(false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Placed outside the try so billing cleanup runs even if an earlier step threw.
        BillingManager.getInstance(AppApplication.getInstance()).onDestroy();
        super.onDestroy();
    }

    /**
     * Detaches every presenter that was created; each null check covers a presenter that initData
     * never built.
     */
    @Override
    public void releaseResources()
    {
        if (relationPresenter != null)
        {
            relationPresenter.detachView();
        }
        if (userInfoPresenter != null)
        {
            userInfoPresenter.detachView();
        }
        if (extraPresenter != null)
        {
            extraPresenter.detachView();
        }
        if (passedMatchesPresenter != null)
        {
            passedMatchesPresenter.detachView();
        }
        if (unreadLikedMePresenter != null)
        {
            unreadLikedMePresenter.detachView();
        }
        if (apiPresenter != null)
        {
            apiPresenter.detachView();
        }
        if (relationBadgePresenter != null)
        {
            relationBadgePresenter.detachView();
        }
    }

    /**
     * Registers for EventBus events on every start; the guard keeps repeated onStart calls from
     * registering twice. Removal happens only in onDestroy, so events keep arriving while the
     * activity is stopped.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * Per-resume checks in order: theme change, pending notification routing, IM login and
     * Firebase auth, and the super-flip queue. Then billing resume, the notification permission
     * log, a passed-matches refresh, any deferred liked-me check, and the forbidden-state screens.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        checkThemeModeChange();
        markResumed();
        if (hasPendingNotification)
        {
            handleNotificationMessage();
        }
        checkImStatus();
        initFirebaseAuth();
        // Shows the next queued super flip once the activity is back in front, for example after a
        // chat opened from the previous dialog.
        checkReceiveSfDialog();
        BillingManager.getInstance(AppApplication.getInstance()).onResume();

        if (!NotificationHelper.areNotificationsEnabled(this))
        {
            Logger.log("[Notify]", "没有开启通知权限~");
        }
        // Starts a passed-matches count fetch on every resume; the callback updates the cards and
        // for-you fragments.
        clearPassedMatchesListener();

        // Returning from the pay screen opened in initPaymentRedirect is when the deferred
        // liked-me check gets scheduled.
        if (pendingPayRedirect)
        {
            scheduleClearListener();
            pendingPayRedirect = false;
        }

        // Handles a forbidden state left over from a CountyForbiddenEvent that arrived while
        // paused.
        checkForbiddenState();
    }

    /**
     * Starts the unread liked-me check two seconds later, unless isRecommendPaused is set.
     */
    private void scheduleClearListener()
    {
        if (isRecommendPaused)
        {
            return;
        }
        mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                clearUnreadLikedMeListener();
            }
        }, 2000L);

    }

    /**
     * Spends or sells super flips. With none left, the no-super-flip dialog opens. With some left,
     * the subscription page or the pay page opens, both with code 15, using the same rule as the
     * dialog's buy button.
     */
    public void checkFlipQuota()
    {
        try
        {
            int quota = AppGlobal.getExtraTurn();
            // Example: 0 remaining opens the no-super-flip dialog; 3 remaining with a subscription
            // opens the subscription page.
            if (quota <= 0)
            {
                showMatchWindow();
                return;
            }
            if (AppGlobal.isFemaleWithoutLevelOne())
            {
                openSuperFlipsPay(15, "");
            } else
            {
                if (AppGlobal.isUserLevelOne())
                {
                    openSuperFlipsPay(15, "");
                } else
                {
                    openPay(15);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Created when the activity object is built, on the main thread, so everything posted to it
     * runs on the UI thread. onDestroy clears it and sets it to null.
     */
    private Handler mainHandler = new Handler();

    /**
     * Only cleared and dropped in onDestroy; nothing here posts to it.
     */
    private Handler pendingHandler = new Handler();

    /**
     * Shows the rate dialog once rating is not done and the user has either started a chat or has
     * at most 3 random-flip chats, and returns whether it was shown.
     */
    public boolean checkRateDialog()
    {
        boolean isRated = AppGlobal.isRateAndReviewDone();
        Logger.log("[RATE]检查是否弹出评分dlg isRateAndReviewDone=" + isRated);
        if (isRated)
        {
            return false;
        }
        int curPeopleCount = AppGlobal.getTurnPeopleCount();
        int randomFlipChatCount = AppGlobal.getRandomFlipSendMsgCount();
        boolean hasSendActiveMsg = AppGlobal.hasSendMsgInitiative();

        Logger.log("[RATE]turnPeopleCount=" + curPeopleCount);
        Logger.log("[RATE]randomFlipChatCount=" + randomFlipChatCount);
        Logger.log("[RATE]hasSendMsgInitiative=" + hasSendActiveMsg);

        // Example: a random-flip chat count of 2 with no self-started message shows the dialog; a
        // count of 5 with no self-started message returns false. The turn-people count is only
        // logged.
        if (hasSendActiveMsg || randomFlipChatCount <= 3)
        {
            showFeedbackDialog2();
            return true;
        }
        return false;

    }

    /**
     * Refreshes the crush dot state. Non-subscribers ask the server about relation type 20, and
     * the RelationBadgePresenter callback stores the answer; subscribers have it marked read at
     * once.
     */
    public void checkCrushBadge()
    {
        boolean hasOrdered = AppGlobal.isUserLevelOne();
        // The local shortcut for subscribers also hides the crush dot in the next
        // updateUnreadBadge.
        if (!hasOrdered)
        {
            if (relationBadgePresenter != null)
            {
                CheckRelationBadgeRequest checkRedRequest = new CheckRelationBadgeRequest();
                List<Integer> types = new ArrayList<>();
                types.add(20);
                checkRedRequest.setTypes(types);
                relationBadgePresenter.fetchRelationBadge(checkRedRequest);
            }
        } else
        {
            AppGlobal.setCheckIntoMe(true);
        }
    }

    /**
     * Sets the two bottom-nav dots from AppGlobal counters. bottomNav is used without a null
     * check, so this must not run before initViews.
     */
    public void updateUnreadBadge()
    {
        int unreadMsgCount = AppGlobal.getUnreadMsgCount();
        int matchedCount = AppGlobal.getMatchedCountNew();
        boolean hasCountKnow = AppGlobal.isCheckIntoMe();
        Logger.log("[Match]updateUnReadMsgCount unreadMsgCount= " + unreadMsgCount);

        // Example: 0 unread messages and 1 unread match still light the message dot; only 0 and 0
        // clears it.
        if (unreadMsgCount > 0 || matchedCount > 0)
        {
            bottomNav.setMessagesDotVisible(true);
        } else
        {
            bottomNav.setMessagesDotVisible(false);
        }
        // The crush dot is the inverse of the read flag set by the badge check or by
        // RelationService on leaving the crush tab.
        bottomNav.setLikesDotVisible(!hasCountKnow);
    }

    /**
     * Spaces the two initial relation requests one second apart. Nothing is queued if mainHandler
     * was already dropped in onDestroy.
     */
    public void scheduleInitialSync()
    {
        if (mainHandler != null)
        {
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    syncMeData();
                }
            }, 1000L);
            // isSyncingMatches is reset just before the match fetch starts.
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    isSyncingMatches = false;
                    syncMatchRelations();
                }
            }, 2000L);
        }
    }

    /**
     * Super-flip guide dialog, built once with a dismiss listener that cancels the auto-dismiss
     * timer.
     */
    private SuperFlipGuideDialog popupDialog;

    /**
     * Shows the super-flip guide once per install and closes it automatically after five seconds.
     * It is skipped while the guide overlay is visible.
     */
    public void showPopupDialog()
    {
        if (AppGlobal.isShowSendSuperFlipGuideDialog())
        {
            return;
        }

        // Skipped while the guide overlay is up, and because the shown flag is then left unset, a
        // later call can still show it.
        if (guideLayout.getVisibility() == View.VISIBLE)
        {
            return;
        }

        if (popupDialog == null)
        {
            popupDialog = new SuperFlipGuideDialog(this, new SuperFlipGuideDialog.DismissListener()
            {
                @Override
                public void onDismiss()
                {
                    if (dialogDismissHandler != null)
                    {
                        dialogDismissHandler.removeCallbacksAndMessages(null);
                        dialogDismissHandler = null;
                    }
                }
            });
        }
        popupDialog.applyTheme(AppGlobal.getThemeMode());
        popupDialog.show();
        // Recorded right after show, so the guide never shows again even if the user closes it at
        // once.
        AppGlobal.setShowSendSuperFlipGuideDialog(true);
        // A new Handler per call; the field lets onDismiss remove this timer so the delayed
        // dismiss doesn't fire on a dialog that is already closed.
        Handler dismissHandler = new Handler();
        dialogDismissHandler = dismissHandler;
        dismissHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (popupDialog != null)
                {
                    popupDialog.dismiss();
                }
            }
        }, 5000L);
    }

    /**
     * Compares the stored subscription expiry with the current time, both in milliseconds, and
     * only logs the result; no billing data is changed.
     */
    public void checkBillingExpiry()
    {
        Logger.log("[Billing]检查过期时间");
        long expiredTime = AppGlobal.getExpiredAt();
        // The current time is built from whole seconds times 1000, so its millisecond part is
        // always zero.
        long curTime = DateUtils.currentSeconds() * 1000L;
        Logger.log("[Billing]expiredTime = " + DateUtils.formatTime(expiredTime / 1000L));
        Logger.log("[Billing]curTime = " + DateUtils.formatTime(curTime / 1000L));
        // Example: expiry 1,000,000 ms and current time 1,005,000 ms gives a positive difference
        // and logs the expired branch; equal values count as not expired.
        if (curTime - expiredTime > 0L)
        {
            Logger.log("[Billing]已过期，重置付费数据！！！！！废弃~");
        } else
        {
            Logger.log("[Billing]未过期");
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 关系分页数据及用户信息数据回调
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRelationWindowListLoaded(RelationWindowListResponse windowListResponse, GetRelationsListRequest physicalRequest)
    {
        // RelationWindowCallback for every relations page started by fetchLikeMeRelations and
        // fetchMatchRelations. It uses the request's type and toMe to decide how to store the
        // users, which AppGlobal id lists to replace and which message-fragment list to refresh.
        // Any exception while processing a page is caught and that page is dropped.
        Logger.log("[Fetch]Relation]S==========================================");
        if (windowListResponse != null && physicalRequest != null)
        {
            try
            {
                // The request object, not the response, carries the relation type, so the same
                // response shape is handled three ways.
                int type = physicalRequest.getType();
                int toMe = physicalRequest.getToMe();
                int count = windowListResponse.getCount();
                List<UserInfoV3Response> items = windowListResponse.getShopWindowItems();
                int size = 0;
                if (items != null)
                {
                    size = items.size();
                }
                String lastId = windowListResponse.getLastId();
                UserBean userBean;
                long curTime = DateUtils.currentSeconds();
                List<String> relationUidList = new ArrayList<>();
                // 1: liked me, 10: matched, 20: into me
                switch (type)
                {
                    // Type 1 is processed only with toMe 1; any other toMe just refreshes the
                    // dots.
                    case 1:
                        if (toMe == 1)
                        {
                            Logger.log("[Fetch][Relation]同步like me关系成功！size=" + size);
                            // lastId from the response is stored for paging later requests.
                            AppGlobal.setLikeMeLastId(lastId);
                            List<UserBean> likeMeUserBeans = new ArrayList<>();
                            UserInfoV3Response userInfoV3Response;
                            UserBean userBeanLikeMe;
                            for (int i = 0; i < size; i++)
                            {
                                userInfoV3Response = items.get(i);
                                if (userInfoV3Response == null)
                                {
                                    continue;
                                }
                                if (userRepository == null)
                                {
                                    continue;
                                }
                                try
                                {
                                    String tempUid = userInfoV3Response.getUid();
                                    relationUidList.add(tempUid);
                                    // Each user is converted, flagged as liked-me locally and
                                    // remotely with the relation time, and stored with no
                                    // callback. It is skipped entirely when the repository is
                                    // missing.
                                    userBeanLikeMe = UserBean.userInfoV3BeanConvertToUserBean(userInfoV3Response);
                                    userBeanLikeMe.setIsLikedMe("1");
                                    userBeanLikeMe.setIsLikeRemote("1");
                                    userBeanLikeMe.setLikedMeTime(userInfoV3Response.getRelationCreatedAt());
                                    likeMeUserBeans.add(userBeanLikeMe);
                                    userRepository.upsertUser(userBeanLikeMe, null);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // An empty page marks the like-me list as read.
                            if (size <= 0)
                            {
                                AppGlobal.setCheckLikeMe(true);
                            }
                            // Replaces the stored like-me id list with only this page's ids; case
                            // 20 writes the same list, so whichever page arrives last wins.
                            AppGlobal.saveCacheLikeMeIds(relationUidList);
                            if (messageFragment != null)
                            {
                                // The fragment gets the converted users and the server's total
                                // count, which can be larger than the page.
                                messageFragment.setLikedMeList(likeMeUserBeans, count);
                                Logger.log("[Fetch][Relation]EVENT Like ME curLikeMeCountNew = ");

                            }
                        }
                        updateUnreadBadge();
                        break;
                    // Matched page. Users already stored whose match was shown or checked are
                    // reused as they are. Every other user is rebuilt as a fresh match with the
                    // relation time for all three timestamps, and may get the match profile
                    // opened.
                    case 10:
                        Logger.log("[Fetch][Relation]同步matched关系成功！size=" + size);
                        AppGlobal.setMatchLastId(lastId);
                        int readStatus;

                        List<UserBean> matchedList = new ArrayList<>();

                        UserInfoV3Response userInfoV3Response;
                        for (int i = 0; i < size; i++)
                        {
                            userInfoV3Response = items.get(i);
                            try
                            {
                                readStatus = userInfoV3Response.getReadStatus();
                                boolean hasNew = false;
                                // readStatus 0 counts as new and is the case in which the profile
                                // may open below; any other value marks the match as checked.
                                if (readStatus == 0)
                                {
                                    hasNew = true;
                                }

                                boolean canShowDlg = false;
                                // Looks up by the relation uid through findUserByImName; only users
                                // found locally have their uid added to the matched id list.
                                userBean = userRepository.findUserByImName(userInfoV3Response.getUid());
                                if (userBean != null)
                                {
                                    relationUidList.add(userInfoV3Response.getUid());
                                    String isProcessed = userBean.getIsMatchDlgShow();
                                    String isSeen = userBean.getIsMatchCheck();
                                    // Example: a stored user with isMatchDlgShow "1" is added to
                                    // the list from the database and skips conversion, storage and
                                    // RefreshMatchEvent.
                                    if ("1".equals(isProcessed) || "1".equals(isSeen))
                                    {
                                        Logger.log("[Fetch]已经是匹配成功了的，已弹过/或者已经查看，不再弹框！！ " + userBean.getImName());
                                        matchedList.add(userBean);
                                        continue;
                                    }
                                }
                                // Users not yet processed are rebuilt from the server data,
                                // replacing any local bean found above.
                                userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfoV3Response);
                                if (userBean == null)
                                {
                                    continue;
                                }
                                userBean.setIsMyLikes("1");
                                userBean.setIsLikedMe("1");
                                long matchTime = userInfoV3Response.getRelationCreatedAt();
                                userBean.setLikedMeTime(matchTime);
                                userBean.setMyLikesTime(matchTime);
                                userBean.setMatchTime(matchTime);
                                // Non-new matches are marked checked, so the next sync takes the
                                // early-continue path above for them.
                                if (!hasNew)
                                {
                                    userBean.setIsMatchCheck("1");
                                }
                                userBean.setResponsedTime(DateUtils.currentSeconds());
                                matchedList.add(userBean);

                                // The profile only opens for matches with an avatar; since
                                // showMatchProfile allows one at a time, at most the first of them
                                // opens and the rest keep isMatchDlgShow unset.
                                if (userInfoV3Response.getAvatar() != null &&
                                        hasNew)
                                {
                                    String mediaUrl = userInfoV3Response.getAvatar().getBestUrl();

                                    canShowDlg = showMatchProfile(mediaUrl, userInfoV3Response.getUid(), "", "", curTime - i);
                                    // Marked only when showMatchProfile returned true, so a match
                                    // blocked by another open match profile can still open on a
                                    // later sync.
                                    if (canShowDlg)
                                    {
                                        userBean.setIsMatchDlgShow("1");
                                    }
                                }
                                if (userRepository != null)
                                {
                                    userRepository.upsertUser(userBean, null);
                                }
                                sendMatchRefresh(userInfoV3Response.getUid());

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                        // Replaces the matched id list with the ids of users already stored
                        // locally.
                        AppGlobal.saveCacheMatchIds(relationUidList);


                        if (messageFragment != null)
                        {
                            messageFragment.setMatchList(matchedList);
                            Logger.log("[Fetch][Relation]EVENT Matched = ");
                        }
                        updateUnreadBadge();
                        break;
                    // Into-me page. Every user becomes part of the list sent to the message
                    // fragment; only those with likeMe 1 are flagged as liked-me, stored and added
                    // to the id list.
                    case 20:
                        Logger.log("[Fetch][Relation]同步Into me关系成功！size=" + size);
                        UserInfoV3Response userV3Response;
                        int readStatusTemp;
                        int newStatus = 0;
                        int likeMe;
                        List<UserBean> intoMeUserBeans = new ArrayList<>();
                        for (int i = 0; i < size; i++)
                        {
                            userV3Response = items.get(i);
                            if (userV3Response == null)
                            {
                                continue;
                            }
                            if (userRepository == null)
                            {
                                continue;
                            }
                            try
                            {
                                readStatusTemp = userV3Response.getReadStatus();
                                if (newStatus == 0)
                                {
                                    newStatus = readStatusTemp == 0 ? 1 : 0;
                                }
                                likeMe = userV3Response.getLikeMe();
                                userBean = UserBean.userInfoV3BeanConvertToUserBean(userV3Response);
                                // Users with likeMe other than 1 are neither stored nor added to
                                // the id list, but still appear in the fragment's list.
                                if (likeMe == 1)
                                {
                                    relationUidList.add(userV3Response.getUid());
                                    userBean.setIsLikedMe("1");
                                    userBean.setIsLikeRemote("1");
                                    userBean.setLikedMeTime(userV3Response.getRelationCreatedAt());
                                    userRepository.upsertUser(userBean, null);
                                }
                                // isLikeCheck stores the raw read status as text, e.g. 0 becomes
                                // "0".
                                userBean.setIsLikeCheck("" + readStatusTemp);
                                intoMeUserBeans.add(userBean);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Overwrites the same like-me id list that type 1 writes.
                        AppGlobal.saveCacheLikeMeIds(relationUidList);
                        if (messageFragment != null)
                        {
                            messageFragment.setLikedMeList(intoMeUserBeans, count);
                            Logger.log("[Fetch][Relation] ");
                        }
                        updateUnreadBadge();
                        break;

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Logger.log("[Fetch]Relation]E==========================================");
    }


    ///////////////////////////////////////////////////////////////////////////
    // 事件接收
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void hideLoading()
    {
        super.hideLoading();
    }

    /**
     * A language change only finishes this activity.
     */
    @Subscribe
    public void onEventMainThread(LanguageChangeEvent event)
    {
        Logger.log("######LanguageChangeEvent事件接收:########");
        finish();
    }

    /**
     * Records a pending offense warning and its id, and shows its banner if Messages is open, but
     * only while no offense banner is marked as shown.
     */
    @Subscribe
    public void onEventMainThread(ShowOffenseWarningEvent event)
    {
        Logger.log("######ShowOffenseWarningEvent事件接收:########");
        // isOffenseShown is reset by hideOffenseNotification.
        if (!isOffenseShown)
        {
            offenseWarningPending = true;
            offenseId = event.getId();
            dismissOffenseTip();
        }
    }

    private void dismissOffenseTip()
    {
        // The banner belongs to the Messages tab: a pending warning shows there, now or on entering it.
        if (offenseWarningPending && TAB_MESSAGES.equals(currentTabKey) && offenseNotificationLayout != null)
        {
            offenseWarningPending = false;
            isOffenseShown = true;
            offenseNotificationLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isOffenseShown = false;

    /**
     * Forwards a message item's updated fields to the message fragment.
     */
    @Subscribe
    public void onEventMainThread(RefreshMessageItemEvent event)
    {

        Logger.log("######RefreshMessageItemEvent事件接收:########\n" + event.toString());
        String imName = event.getImName();
        String distanceX = event.getX();
        String distanceY = event.getY();
        String gender = event.getGender();
        String headerImg = event.getHeaderImg();
        // getUserLevel() fills the argument the fragment names city.
        String city = event.getUserLevel();
        if (messageFragment != null)
        {
            messageFragment.updateItemAvatarAndLiked(imName, distanceX, distanceY, gender, headerImg, city);
        }
    }

    /**
     * Type 1 refreshes the nav avatar; type 2 and any other type do nothing.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent event)
    {
        Logger.log("######事件接收:########\n" + event.toString());
        int type = event.getType();
        switch (type)
        {
            case 1:
                updateAvatarNav("");
                break;
            case 2:
                break;
        }
    }

    /**
     * Passes the connection count to the cards fragment.
     */
    @Subscribe
    public void onEventMainThread(QueryConnectionsEvent event)
    {
        Logger.log("######事件接收:########\n" + event.toString());
        int count = event.getCount();
        if (cardsFragment != null)
        {
            cardsFragment.setAvailableUserCount(count);
        }
    }

    /**
     * Vertical swipe on the cards page: same rule as the pager edge swipe, except the swipe
     * direction is also passed to setCardsPosition when no cards can be shown.
     */
    @Subscribe
    public void onEventMainThread(CardPageSwipeUpDownEvent event)
    {
        Logger.log("######CardPageSwipeUpDownEvent事件接收:########\n" + event.toString());
        int dir = event.getDir();
        if (cardsFragment != null)
        {
            if (!cardsFragment.isUnlimitedCardsShowing())
            {
                // Nothing happens while unlimited cards are showing.
                cardsFragment.showNextCardsAt(dir);
                boolean show = cardsFragment.canShowCards();
                if (!show)
                {
                    cardsFragment.showCard(dir);
                }
            }
        }
    }

    /**
     * Asks the message fragment to reload its connections list.
     */
    @Subscribe
    public void onEventMainThread(RefreshConnectionsEvent event)
    {
        Logger.log("######事件接收:########\n" + event.toString());
        if (messageFragment != null)
        {
            messageFragment.refreshConnections();
        }

    }

    /**
     * Consumes a location result. Failures only report completion in auto mode. Successes in auto
     * mode upload the fix and report completion. Other successes that answer a request from this
     * screen upload the fix and refresh the cards and for-you pages.
     */
    @Subscribe
    public void onEventMainThread(LocationEvent event)
    {
        Logger.log("######定位事件接收:########\n" + event.toString());
        try
        {
            boolean success = event.isSuccess();
            // On failure hasGetLocation stays true, so the next event is still treated as the
            // answer to the request.
            if (!success)
            {
                Logger.log("[LOCATION]", "定位失败！！！");
                // The completion event is posted with success true even though the fix failed, and
                // only when a request from this screen is outstanding.
                if (autoUpdateLocation)
                {
                    if (hasGetLocation)
                    {
                        AutoUpdateAddressFinishEvent eventSuc = new AutoUpdateAddressFinishEvent();
                        eventSuc.setSuccess(true);
                        EventBus.getDefault().post(eventSuc);
                    }
                }
                return;
            }
            Logger.log("[LOCATION]", "mAutoUpdateGetLocation=" + autoUpdateLocation + ",mHasGetLocation=" + hasGetLocation);
            // Reached by every successful event, even one with no pending request from this
            // screen.
            hideLoading();
            // Because autoUpdateLocation is never cleared, this branch handles every later
            // requested fix too, and then the card and for-you refresh below never runs.
            if (autoUpdateLocation && hasGetLocation)
            {
                success = event.isSuccess();
                if (success)
                {
                    Logger.log("[AUTO][LOCATION]", "自动更新位置信息！！！");
                    updateNewLocation(event.getLocation());
                }
                // hasGetLocation is cleared so later events from the same service don't upload
                // again.
                hasAutoLocationDone = true;
                hasGetLocation = false;
                AutoUpdateAddressFinishEvent eventSuc = new AutoUpdateAddressFinishEvent();
                eventSuc.setSuccess(true);
                EventBus.getDefault().post(eventSuc);
                return;
            }
            // Manual path: only a pending request with a non-null location uploads and refreshes.
            if (hasGetLocation)
            {
                hasGetLocation = false;
                LocationBean locationBean = event.getLocation();
                if (locationBean != null)
                {
                    success = event.isSuccess();
                    if (success)
                    {
                        updateNewLocation(locationBean);
                        if (cardsFragment != null)
                        {
                            // New cards are fetched for the new position, except while unlimited
                            // cards are showing.
                            if (!cardsFragment.isUnlimitedCardsShowing())
                            {
                                cardsFragment.showNextCards();
                            }
                        }
                        if (forYouFragment != null)
                        {
                            forYouFragment.reloadListFragments();
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public flag set after an automatic location update finishes.
     */
    public boolean hasAutoLocationDone = false;
    /**
     * True from a location service start until the matching LocationEvent is handled.
     */
    private boolean hasGetLocation;

    /**
     * Only logs; the location carried by the event isn't used.
     */
    @Subscribe
    public void onEventMainThread(LocationOutOfRangeEvent event)
    {
        Logger.log("######超出范围事件接收:########\n" + event.toString());
        event.getLocation();
    }

    @Subscribe
    public void onEventMainThread(DeleteAccountEvent event)
    {
        Logger.log("######事件接收:########\n" + event.toString());
    }

    /**
     * Takes the event's count off AppGlobal's unread message count, then
     * redraws the dots.
     */
    @Subscribe
    public void onEventMainThread(UnReadMsgChangeEvent event)
    {
        Logger.log("######事件接收:########\n" + event.toString());
        int removeCount = event.getCount();
        AppGlobal.setUnreadMsgCount(AppGlobal.getUnreadMsgCount() - removeCount);
        updateUnreadBadge();
    }


    @Subscribe
    public void onEventMainThread(FriebaseTokenRefreshEvent event)
    {
        Logger.log("######FriebaseTokenRefreshEvent接收:########\n" + event.toString());
    }

    /**
     * Shows the first-discount offer to non-subscribers. The pending flag set by the discount push
     * is cleared first, even when the dialog is then skipped.
     */
    @Subscribe
    public void onEventMainThread(ShowFirstDiscountDlgEvent event)
    {
        Logger.log("######ShowFirstDiscountDlgEvent事件接收:########\n" + event.toString());
        // Cleared before the subscription check so the offer is considered only once per push.
        AppGlobal.setFirstDiscountTipDlg(false);
        boolean hasOrder = AppGlobal.isUserLevelOne();
        if (hasOrder)
        {
            return;
        }
        showAutoUpdateDialog();
    }


    @Subscribe
    public void onEventMainThread(PushNotifyEvent event)
    {
        Logger.log("######[PUSH]推送事件接收:########\n" + event.toString());

    }


    /**
     * The first UserFetchEvent for this activity also starts the remaining for-you and crush
     * fetches; every event refreshes the for-you fragment.
     */
    @Subscribe
    public void onEventMainThread(UserFetchEvent event)
    {
        Logger.log("######[UserFetchEvent事件]推送事件接收:########\n" + event.toString());
        // The flag belongs to this activity instance, so a new instance fetches again on its first
        // event.
        if (!isUserFetchDone)
        {


            isUserFetchDone = true;

        }

        // Runs on every event, including the first.
        if (forYouFragment != null)
        {
            forYouFragment.syncPagerScroll();
        }
    }

    /**
     * Re-reads the global mode rather than using the event, then re-themes the nav and tabs.
     */
    @Override
    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event)
    {

        Logger.log("######ThemeChangeEvent事件接收:########" + "\n" + event.toString());
        applyThemeMode(AppGlobal.getThemeMode());
    }


    /**
     * Re-evaluates bans. It refreshes nav, cards and avatar, then acts on the highest-priority ban
     * type: 3 logs out, 4 exits, 0 logs out and exits, and anything else sends the user to edit
     * their profile once all media has finished review.
     */
    @Subscribe
    public void onEventMainThread(BannedEvent event)
    {
        Logger.log("######MainBannedEvent事件接收:########\n" + event.toString());
        try
        {
            // Nav and card state are refreshed before the ban state is reloaded from AppGlobal.
            updateNavAndCards();
            onBannedCleanup();
            AppGlobal.refreshBannedTypes();
            event.isDone();

            updateAvatarNav("");

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Checked in order 3, 4, 0, so an account holding both 3 and 4 takes the type-3 path.
        if (AppGlobal.hasBannedType(3))
        {
            logoutForBanned();
        } else if (AppGlobal.hasBannedType(4))
        {
            exitForPermanentBan();
        } else if (AppGlobal.hasBannedType(0))
        {
            logoutAndExit();
        } else
        {
            // Example: after a bio rejection only type 5 is set; if no media is still under
            // review, ProfileEditActivity opens with is_ban true, otherwise nothing opens.
            boolean fixed = isMediaReviewDone();
            if (fixed)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_ban", true);
                openActivityWithBundle(ProfileEditActivity.class, bundle);
            }
        }
    }

    /**
     * Reflects isMessageTabActive, which only onPageSelected changes.
     */
    private boolean isMessageTabOn()
    {
        return isMessageTabActive;
    }

    /**
     * Ban type 3 is the one onDeviceBanned and code 1004 add.
     */
    private boolean isLoggedOutBanned()
    {
        return AppGlobal.hasBannedType(3);
    }

    /**
     * Ban type 4 is the one onProfileCheck and code 1012 add.
     */
    private boolean isAccountBanned()
    {
        return AppGlobal.hasBannedType(4);
    }


    /**
     * Opens the banned screen for type 0, logs out of IM and finishes.
     */
    private void logoutAndExit()
    {
        try
        {
            showBannedPage(0);
            // The IM logout runs after the banned screen was requested; if showBannedPage skipped
            // because the screen was already on top, the logout still happens.
            NIMClient.getService(AuthService.class).logout();
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as logoutAndExit with banned-screen type 3.
     */
    private void logoutForBanned()
    {
        try
        {
            showBannedPage(3);
            NIMClient.getService(AuthService.class).logout();
            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two methods above, this neither logs out of IM nor calls finish().
     */
    private void exitForPermanentBan()
    {
        showBannedPage(4);
    }

    /**
     * Finishes every activity tracked by ActivityStack and opens BannedActivity with the given
     * type. If BannedActivity is already on top, nothing happens, so repeated ban events don't
     * stack screens.
     */
    private void showBannedPage(int type)
    {
        try
        {
            // isTopActivity is queried with the application instance.
            if (!AppHelper.isTopActivity(BannedActivity.class, AppApplication.getInstance()))
            {
                Logger.log("isActivityTop", "toBanned = toBanned");
                // Everything is closed before the banned screen starts, so it ends up as the only
                // screen opened here.
                ActivityStack.finishAll(this);
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                openActivityWithBundle(BannedActivity.class, bundle);
            } else
            {
                Logger.log("isActivityTop", "isActivityTop = BannedActivity");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the crush fragment to reload its data, if it exists.
     */
    private void refreshCrushFragment()
    {
        if (crushFragment != null)
        {
            crushFragment.refreshIntoMeFeed();
        }
    }

    /**
     * Resets the forbidden state before leaving so checkForbiddenState won't fire again, then
     * opens ForbiddenActivity and finishes this one.
     */
    private void openForbiddenPage()
    {
        // Reset first, so the state is cleared even if the activity start below throws.
        AppGlobal.forbiddenState = 0;
        openActivity(ForbiddenActivity.class);
        finish();
    }

    /**
     * Shows the unavailable-region alert, whose confirm button opens a support contact with a
     * fixed message, and clears the forbidden state so the alert appears once.
     */
    private void showUnavailableCountryDialog()
    {
        showAlertDialog(this, "", ResourceUtils.getString(StringIds.dlg_unavailable_country_region_title),
                ResourceUtils.getString(StringIds.contact_us), ResourceUtils.getString(StringIds.ok),
                false, true, StyleRes.MyAlertDialog, new DialogCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        AppHelper.sendEmailWithSubject(MainActivity.this, "The app is unavailable in your country/region.");
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
        // Cleared as soon as the dialog is requested, not when it is dismissed.
        AppGlobal.forbiddenState = 0;
    }

    /**
     * Acts on a forbidden state set elsewhere: 1 shows the region dialog, 2 opens the forbidden
     * screen, and any other value does nothing. Both actions reset the state to 0.
     */
    private void checkForbiddenState()
    {
        int state = AppGlobal.forbiddenState;
        if (state == 1)
        {
            showUnavailableCountryDialog();
        } else if (state == 2)
        {
            openForbiddenPage();
        }
    }

    /**
     * Opens the boost page when the user has a boost balance, otherwise the pay plan screen with
     * type 14.
     */
    private void openBoostOrPay()
    {
        try
        {
            if ((AppGlobal.getBoostCount() > 0))
            {
                openBoostPay(14, false);
            } else
            {
                Bundle bundle = new Bundle();
                // Type 14 is the value this offer path passes to PayPlanBActivity; checkFlipQuota
                // uses 15.
                bundle.putInt("type", 14);
                openActivityWithTransition(PayPlanBActivity.class, bundle);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts the passed-matches count fetch with a null request; the callback in initData stores
     * the result.
     */
    private void clearPassedMatchesListener()
    {
        if (passedMatchesPresenter != null)
        {
            passedMatchesPresenter.fetchPassedMatchesCount(null);
        }
    }

    /**
     * First page of into-me relations: type 20, toMe 1, six per page, status 1. Handled by case 20
     * of onRelationWindowListLoaded.
     */
    private void fetchLikeMeRelations()
    {
        if (relationPresenter != null)
        {
            GetRelationsListRequest request = new GetRelationsListRequest();
            request.setType(20);
            request.setToMe(1);
            // Page size 6 caps how many users a single into-me sync can store and show.
            request.setPageSize(6);
            request.setStatus(1);
            relationPresenter.fetchRelations(request);
        }
    }

    /**
     * Matched relations: type 10, status 1, 21 per page, with toMe left at its default. Handled by
     * case 10 of onRelationWindowListLoaded.
     */
    private void fetchMatchRelations(long lastTime)
    {
        if (relationPresenter != null)
        {
            GetRelationsListRequest request = new GetRelationsListRequest();
            request.setType(10);
            request.setPageSize(21);
            request.setStatus(1);
            relationPresenter.fetchRelations(request);
        }
    }

    /**
     * Re-sends every purchase stored as not yet credited to IAPFetchService. Each upload carries
     * the package name, the purchase token and the product id as the subscription id. This method
     * doesn't change the stored list.
     */
    private void sendPendingIapOrders()
    {
        RechargeListEntity rechargeListEntity = AppGlobal.getRechargeList();
        if (rechargeListEntity != null)
        {
            List<RechargeEntity> list = rechargeListEntity.getList();
            if (list != null)
            {
                int size = list.size();
                for (int i = 0; i < size; i++)
                {
                    RechargeEntity rechargeEntity = list.get(i);
                    if (rechargeEntity != null)
                    {
                        String token = rechargeEntity.getToken();
                        rechargeEntity.getPurchaseTime();
                        String productId = rechargeEntity.getProductId();
                        Logger.log("[Billing]", "存在未到账订单：" + productId);
                        IAPUploadInfoRequest request = new IAPUploadInfoRequest();
                        // The application's package name is sent with each purchase.
                        request.setPackageName(AppApplication.getInstance().getPackageName());
                        request.setPurchaseToken(token);
                        request.setSubscriptionId(productId);
                        Log.d("lucky_tag", "[IAP][Billing]上传未处理订单:" + productId);
                        IAPFetchService.startUpload(AppApplication.getInstance(), request);
                    }
                }
            }
        }
    }

    /**
     * Handles a "user.be_liked" push. The bean is flagged as liked-me with the push time. The
     * into-me sync is started, and the notification banner and the database write are posted to
     * the main loop. A successful write broadcasts the like, marks like-me unread and redraws the
     * dots.
     */
    private void onUserLikedMe(UserBean userBean, long curTime)
    {
        if (userBean != null)
        {
            userBean.setIsLikedMe("1");
            userBean.setLikedMeTime(curTime);
            Log.d("lucky_tag", "WsManager-----缓存用户信息");
            Logger.log("缓存用户信息");
            // The into-me fetch starts before the local write, so its results can arrive in either
            // order.
            syncMeData();
            String avatar = userBean.getAvatar();
            String imName = userBean.getImName();
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The banner is requested with chat type 0 before the write is attempted,
                        // so it shows even if the write fails.
                        showMessageNotification(0, imName, avatar, "");
                        userRepository.upsertUser(userBean, new UserRepository.UserCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                try
                                {
                                    RelationChangeEvent event = new RelationChangeEvent();
                                    event.setType(1);
                                    event.setToMe(1);
                                    event.setImName(userBean.getImName());
                                    EventBus.getDefault().post(event);
                                    isCardsDirty = true;
                                    // Marks the like-me list unread so the next dot refresh and
                                    // the like-me screens see a new like.
                                    AppGlobal.setCheckLikeMe(false);
                                    updateUnreadBadge();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable error)
                            {
                            }
                        });
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Turns a super-flip push into a minimal V3 response, holding city, imUid and an avatar media
     * entry with only its URL, and queues it for the receive dialog. A null userBean is ignored;
     * PushEvent builds one only when the push carries a uid and an info bean.
     */
    public void onSuperFlip(UserBean userBean)
    {
        if (userBean == null)
        {
            return;
        }
        String city = userBean.getCity();
        String avatar = userBean.getAvatar();
        String imUid = userBean.getImUid();
        // Only these fields are filled, so the receive dialog and its chat button see an empty
        // user name.
        UserInfoV3Response response = new UserInfoV3Response();
        response.setCity(city);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setUrl(avatar);
        response.setImUid(imUid);
        response.setAvatar(mediaBean);
        queueSfResponse(response);
    }

    /**
     * Guards the one-time remaining-content fetch in the UserFetchEvent handler.
     */
    private boolean isUserFetchDone;

    /**
     * An age failure wipes local user data, logs out of IM, restarts from the guide screen in a
     * cleared task and finishes this activity.
     */
    @Subscribe
    public void onEventMainThread(AgeIllegalEvent event)
    {
        Logger.log("######AgeIllegalEvent事件接收:########\n" + event.toString());
        try
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ban", true);

            // User data is cleared before the IM logout and before the guide starts.
            AppGlobal.resetUserData();
            NIMClient.getService(AuthService.class).logout();
            Logger.log(" [GuideStartActivity]");
            Intent intent = new Intent(this, GuideStartActivity.class);
            // NEW_TASK plus CLEAR_TASK removes every activity in the task, so the guide becomes
            // the only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtras(bundle);
            startActivity(intent);

            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the dots from the current AppGlobal counters.
     */
    @Subscribe
    public void onEventMainThread(RefreshUnReadMsgCountEvent event)
    {
        Logger.log("######RefreshUnReadMsgCountEvent关系事件接收:########\n" + event.toString());
        updateUnreadBadge();
    }

    /**
     * Opens the upgrade screen with the stored upgrade info copied into a GetUpgradeInfoResponse,
     * then finishes. With no stored info nothing happens.
     */
    @Subscribe
    public void onEventMainThread(UpgradeEvent event)
    {
        Logger.log("######[UpgradeEvent]推送事件接收:########\n" + event.toString());
        UpgradeInfoBean upgradeInfoBean = AppGlobal.getUpgradeInfo();
        if (upgradeInfoBean != null)
        {
            GetUpgradeInfoResponse response = new GetUpgradeInfoResponse();
            response.setDl_link(upgradeInfoBean.getDlLink());
            response.setUpdate_note(upgradeInfoBean.getUpdateNote());
            // The int forced value is sent as text, e.g. 1 becomes "1".
            response.setForced("" + upgradeInfoBean.getForced());
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", response);
            openActivityWithBundle(UpgradeActivity.class, bundle);
            // Finishing happens only when the upgrade screen was started.
            finish();
        }
    }

    /**
     * After payment, the message fragment reloads its like-me list and paid state, and the for-you
     * fragment gets the payment type.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event)
    {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        if (messageFragment != null)
        {
            messageFragment.refreshLikedMe();
            messageFragment.reloadFreeContacts();
        }
        if (forYouFragment != null)
        {
            forYouFragment.onRefreshEvent(event.getType());
        }
    }

    /**
     * Maps a user-info failure code to a screen. 1004 and 1012 add ban types 3 and 4 and leave
     * through the ban paths. 1007, 1008, 1009 and 1010 reopen the location, photo-or-voice,
     * verification and age steps with is_replenish. Any other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(UserInfoPerfectEvent event)
    {
        Logger.log("[Login][User]用户信息获取失败！！");
        int code = event.getCode();
        switch (code)
        {
            // logoutForBanned finishes already, so the extra finish() only repeats the request.
            case 1004:
            {
                AppGlobal.addBanType(3);
                logoutForBanned();
                finish();
                break;
            }
            // exitForPermanentBan finishes this activity through showBannedPage unless the banned
            // screen is already on top; the finish() here covers that case too.
            case 1012:
            {
                AppGlobal.addBanType(4);
                exitForPermanentBan();
                finish();
                break;
            }
            // Location access is marked as not granted before the location step reopens.
            case 1007:
            {
                AppGlobal.setGetLocationOnce(false);
                Logger.log("[Login][User][START] 定位权限没开启");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterLocationAccessActivity.class, bundle);
                finish();
                break;
            }
            // Code 1008 reopens the photo-or-voice registration step.
            case 1008:
            {
                Logger.log("[Login][User][START] 没有上传照片！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterPhotoOrVoiceActivity.class, bundle);
                finish();
                break;
            }
            // Verification reopens with three flags: is_replenish, is_from_register and is_ban.
            case 1009:
            {
                Logger.log("[Login][User][START] 认证失效！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                bundle.putBoolean("is_from_register", true);
                bundle.putBoolean("is_ban", true);
                openActivityWithBundle(VerificationActivity.class, bundle);
                finish();
                break;
            }
            // Code 1010 reopens the age registration step.
            case 1010:
            {
                Logger.log("[Login][User][START] 年龄没有设置！");
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_replenish", true);
                openActivityWithBundle(RegisterAgeActivity.class, bundle);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reacts to relation changes posted here and elsewhere. Type 10 refreshes like-me and sends a
     * match refresh. Type 1 toMe 1 refreshes like-me; type 1 with another toMe refreshes
     * connections and removes the user from the cards. Type 4 refreshes both lists and removes the
     * relation from messages.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event)
    {
        Logger.log("######关系事件接收:########\n" + event.toString());
        int type = event.getType();
        String imName = event.getImName();
        // Posted by onUserMatched after a match is stored; the match refresh sent here follows the
        // one onUserMatched already sent.
        if (type == 10)
        {
            int likeMeCountNew = AppGlobal.getLikeMeCountNew();
            if (messageFragment != null)
            {
                messageFragment.refreshLikedMe();
            }
            Logger.log("[Match]EVENT curLikeMeCountNew = " + likeMeCountNew);
            // The like-me count is only logged; the message fragment re-reads its own data.
            sendMatchRefresh(imName);
        } else if (type == 1)
        {
            if (event.getToMe() == 1)
            {
                if (messageFragment != null)
                {
                    messageFragment.refreshLikedMe();
                    Logger.log("[Match]EVENT Like ME curLikeMeCountNew = " + AppGlobal.getLikeMeCountNew());
                }
            } else
            {
                // A like that isn't to this user removes them from the card stack.
                if (messageFragment != null)
                {
                    messageFragment.refreshConnections();
                }
                if (cardsFragment != null)
                {
                    cardsFragment.removeCardUser(imName);
                }
            }
        } else if (type == 4)
        {
            // Type 4 refreshes connections and like-me and then asks the fragment to drop the
            // relation with that name.
            if (messageFragment != null)
            {
                messageFragment.refreshConnections();
                messageFragment.refreshLikedMe();
                messageFragment.removeLikedMeUser(imName);
            }
        }
    }

    /**
     * On pause the IM chatting account is cleared, so notifications show again once the screen is
     * left; the chats tab sets it to "all" again in its onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        // Runs after super.onPause on every pause, including when another screen of this app opens
        // on top.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

    }

    /**
     * Dispatches a push by message type. When the push carries a uid and an info bean, it first
     * builds a UserBean from the info bean, with the relation time as curTime. Otherwise userBean
     * stays null and curTime is now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent event)
    {
        Logger.log("######PushEvent事件接收:########");

        String messageType = event.getMessageType();
        Logger.log("[Push]", "messageType=" + messageType);

        String uid = event.getUid();
        PushInfoBean infoBean = event.getPushInfoBean();
        // The info bean's uid replaces the event's uid, even when the info bean's uid is empty.
        if (infoBean != null)
        {
            uid = infoBean.getUid();
            Logger.log("[Push]", "pushInfoBean=" + infoBean.toString());
        }
        Logger.log("[Push]", "pushInfoBean uid=" + uid);
        long curTime = DateUtils.currentSeconds();
        // Handlers receiving this must cope with null: onUserMatched and cacheUserInfo return at
        // once, and onUserLikedMe does nothing but the crush refresh still runs.
        UserBean userBean = null;
        if (!TextUtils.isEmpty(uid))
        {
            if (infoBean != null)
            {
                String gender = infoBean.getGender();
                String city = infoBean.getCity();
                String headerImg = infoBean.getAvatar();
                String imUid = infoBean.getImUid();
                // curTime becomes the relation creation time, used as the match or like time.
                curTime = infoBean.getRelationCreatedAt();
                Logger.log("[Push]", "uid=" + uid);
                Logger.log("[Push]", "imUid=" + imUid);
                Logger.log("[Push]", "avatar=" + headerImg);
                Logger.log("[Push]", "city=" + city);
                Logger.log("[Push]", "gender=" + gender);
                Logger.log("[Push]", "relationCreatedAt=" + curTime);
                userBean = new UserBean();
                userBean.setImName(uid);
                userBean.setImUid(imUid);
                userBean.setAvatar(headerImg);
                userBean.setCity(city);
                userBean.setGenders(gender);
            }
        }
        // An empty type skips dispatch; unknown types fall to the default and are ignored.
        if (!TextUtils.isEmpty(messageType))
        {
            switch (messageType)
            {
                // profile.check adds ban type 4 unless already present, then refetches user info.
                case "profile.check":
                    Log.d("lucky_tag", "WsManager-----用户被禁用");
                    onProfileCheck(null);
                    UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
                    break;
                case "device.banned":
                    Log.d("lucky_tag", "WsManager-----设备被禁用");
                    onDeviceBanned(null);
                    break;
                case NOT_USER_VISITOR:
                    refreshCrushFragment();
                    break;
                case NOTF_BIO_REVIEW:
                    Log.d("lucky_tag", "WsManager-----用户描述被拒");
                    onBioRejected(null);
                    break;
                // user.matched stores the match and may open the match profile.
                case "user.matched":
                    Log.d("lucky_tag", "WsManager-----用户相互喜欢，匹配成功");
                    onUserMatched(userBean, curTime);
                    break;
                case NOTIF_MEDIA:
                    Log.d("lucky_tag", "WsManager-----媒体审核");
                    onMediaCheck(null);
                    break;
                // A first-contact push only caches the sender's profile locally.
                case NOT_FIRST_CONTACT:
                    Log.d("lucky_tag", "WsManager-----用户第一次发送消息");
                    cacheUserInfo(userBean);
                    break;
                // A like both records the like and reloads the crush page.
                case NOT_LIKED_ME:
                    Log.d("lucky_tag", "WsManager-----用户被别人喜欢");
                    onUserLikedMe(userBean, curTime);
                    refreshCrushFragment();
                    break;
                // The discount push only marks the offer pending and refetches user info;
                // ShowFirstDiscountDlgEvent later shows the dialog and clears the flag.
                case NOTIF_GLOBAL_DISCOUNT:
                    AppGlobal.setFirstDiscountTipDlg(true);
                    UserOpService.startFetchOwnUserInfo(AppApplication.getInstance(), true);
                    break;
                // A super-flip push without an info bean reaches onSuperFlip with null, which it
                // ignores.
                case NOTF_SUPER_FLIP:
                    onSuperFlip(userBean);
                    refreshCrushFragment();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes or opens the boost UI. A refresh-only event updates all three fragments. Otherwise
     * the fragment of the current page (4 me, 3 messages) shows boost with the autoUse flag, and
     * the others refresh.
     */
    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event)
    {
        Logger.log("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        boolean autoUse = event.isAutoUse();
        // The refresh-only path returns before the page is checked.
        if (event.isJustRefresh())
        {
            if (messageFragment != null)
            {
                messageFragment.refreshBoostDialog();
            }
            if (forYouFragment != null)
            {
                forYouFragment.updateBoostState();
            }
            if (meFragment != null)
            {
                meFragment.refreshBoostDialog();
            }
            return;
        }
        // The hard-coded indices follow the pager order, 1 for you, 2 crush, 3 messages, 4 me;
        // page 0 (cards) matches no branch, so nothing happens there.
        ViewPager pager = viewPager;
        if (pager != null)
        {
            int currentItem = pager.getCurrentItem();
            // On pages 1 and 2 only the me and messages fragments refresh; the for-you fragment
            // isn't told.
            if (currentItem == 1)
            {
                if (meFragment != null)
                {
                    meFragment.refreshBoostDialog();
                }
                if (messageFragment != null)
                {
                    messageFragment.refreshBoostDialog();
                }
            } else if (currentItem == 2)
            {
                if (meFragment != null)
                {
                    meFragment.refreshBoostDialog();
                }
                if (messageFragment != null)
                {
                    messageFragment.refreshBoostDialog();
                }
            } else if (currentItem == 4)
            {
                // Only the page in view shows boost with autoUse; the other two just refresh.
                if (meFragment != null)
                {
                    meFragment.handleBoostClick(autoUse);
                }
                if (forYouFragment != null)
                {
                    forYouFragment.updateBoostState();
                }
                if (messageFragment != null)
                {
                    messageFragment.refreshBoostDialog();
                }
            } else if (currentItem == 3)
            {
                if (messageFragment != null)
                {
                    messageFragment.onBoostClick(autoUse);
                }
                if (forYouFragment != null)
                {
                    forYouFragment.updateBoostState();
                }
                if (meFragment != null)
                {
                    meFragment.refreshBoostDialog();
                }
            }
        }
    }

    /**
     * Runs the rate-dialog rules; the boolean result is discarded here.
     */
    @Subscribe
    public void onEventMainThread(CheckRateEvent event)
    {
        Logger.log("######CheckRateEvent事件接收:########\n" + event.toString());
        checkRateDialog();
    }

    /**
     * Shows the in-app banner for an incoming chat message, switched to the UI thread. Empty
     * messages and the receive-side super-flip tip text get no banner.
     */
    @Subscribe
    public void onEventMainThread(IMIncomingMsgEvent event)
    {
        if (event != null)
        {
            String contactId = event.getContactId();
            String avatar = event.getAvatar();
            String msg = event.getMsg();
            // Fields are read before posting, so the runnable uses this event's values even if
            // another event follows.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.log("[NOTIFICATION]", "聊天消息：msg=" + msg);
                    // The tip is matched against the localized resource string, so only exactly
                    // that text in the current language is suppressed.
                    if (!TextUtils.isEmpty(msg) && !msg.equals(ResourceUtils.getString(StringIds.im_sf_tip_msg_receive_text)))
                    {
                        showMessageNotification(1, contactId, avatar, msg);
                    } else
                    {
                        Logger.log("[NOTIFICATION]", "邀请聊天消息不弹通知！！！");
                    }
                }
            });
        }
    }

    /**
     * Shows the unavailable-region dialog or opens the forbidden screen, as the event asks, and
     * clears AppGlobal.forbiddenState. While paused it returns first, leaving any state already
     * stored for checkForbiddenState on the next onResume.
     */
    @Subscribe
    public void onEventMainThread(CountyForbiddenEvent event)
    {
        Logger.log("######CountyForbiddenEvent事件接收:########\n" + event.toString());
        boolean dlg = event.isDlg();
        // The paused check comes before the reset, so a deferred case is not lost.
        if (isPaused)
        {
            return;
        }
        if (dlg)
        {
            showUnavailableCountryDialog();
        } else
        {
            openForbiddenPage();
        }
        // Also cleared by the two called methods; this third reset covers both branches.
        AppGlobal.forbiddenState = 0;
    }

    /**
     * Posts a RefreshMatchEvent of type 1 for one user name.
     */
    private void sendMatchRefresh(String imName)
    {
        Logger.log("[Push][Match]sendMatchMessage imName=" + imName);
        RefreshMatchEvent event = new RefreshMatchEvent();
        event.setImName(imName);
        event.setType(1);
        EventBus.getDefault().post(event);
    }


    /**
     * Refreshes the me avatar in the nav bar and the cards fragment. It loads the current avatar
     * URL into the nav view and, two seconds after the image arrives, captures the view as a
     * bitmap and saves a scaled copy named "avatar". The parameter is not used.
     */
    private void updateAvatarNav(String avatarResType)
    {
        String navAvatar = AppGlobal.getFirstAvatarBestUrl();
        boolean hasAvatar = !TextUtils.isEmpty(navAvatar);
        // Example: cached "a.jpg" and current "b.jpg" makes "b.jpg" the new cache; cached "a.jpg"
        // with an empty current value returns early below.
        if (hasAvatar)
        {
            cachedAvatarUrl = navAvatar;
        }
        // keep the cached avatar while the current one is temporarily empty
        if (!TextUtils.isEmpty(cachedAvatarUrl) && TextUtils.isEmpty(navAvatar))
        {
            return;
        }

        // With no nav avatar view bound, the image load is skipped but the cards fragment still
        // refreshes.
        if (navMeAvatarView != null)
        {
            bottomNav.setAvatar(navAvatar);
            navMeAvatarView.setVisibility(View.VISIBLE);
            // The image is requested at a 76 dp square, converted to pixels for the current
            // screen.
            int navAvatarSize = DensityUtils.dp2px(this, 76.0F);
            GlideImageLoader.displayImage(context, navAvatar, navMeAvatarView, navAvatarSize, navAvatarSize, new SimpleTarget()
            {
                // The load callback casts the loaded model to GlideDrawable and passes it on with the
                // transition.
                @Override
                public void onResourceReady(Object model, GlideAnimation transition)
                {
                    setAvatarDrawable((GlideDrawable) model, transition);
                }

                // Waits two seconds on the view before applying the drawable and saving it, and
                // does nothing when the view is gone.
                public void setAvatarDrawable(GlideDrawable drawable, GlideAnimation transition)
                {
                    if (navMeAvatarView == null)
                    {
                        return;
                    }
                    navMeAvatarView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if (navMeAvatarView != null && drawable != null)
                                {
                                    navMeAvatarView.setImageDrawable(drawable);
                                    navMeAvatarView.setVisibility(View.VISIBLE);
                                    Logger.log("[头像]生成marker头像");
                                    // The bitmap is taken from the view after the drawable is set,
                                    // so it holds the avatar as drawn by the view.
                                    Bitmap bitmap = BitmapUtils.captureView(navMeAvatarView);
                                    if (bitmap != null)
                                    {
                                        // The saved copy is scaled to 70 dp in pixels, under the
                                        // fixed file name, so each save overwrites the previous
                                        // one.
                                        float size = DensityUtils.dp2px(AppApplication.getInstance(), 70.0F);
                                        String fileName = "avatar";
                                        Logger.log("[头像]生成marker头像 fileName = " + fileName);
                                        BitmapUtils.saveBitmapToPng(bitmap, size, fileName);
                                    } else
                                    {
                                        Logger.log("[头像]生成marker头像 bitmap = null!!!");
                                    }
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, 2000L);
                }
            });
        }

        // Skipped by the early return above, so the cards fragment keeps its previous avatar while
        // the current one is empty.
        if (cardsFragment != null)
        {
            cardsFragment.onUserInfoUpdated2();
        }
    }


    /**
     * Push message types matched in PushEvent. NOT_USER_VISITOR and NOT_LIKED_ME hold the same
     * strings as the notification-routing constants above but are used only by the push switch.
     */
    private static final String NOTIF_MEDIA = "media.check";

    private static final String NOT_USER_VISITOR = "user.visitor";

    private static final String NOT_LIKED_ME = "user.be_liked";
    private static final String NOTF_BIO_REVIEW = "bio.check";

    private static final String NOTF_SUPER_FLIP = "user.super_flip";

    private static final String NOTIF_GLOBAL_DISCOUNT = "first.discount.one_hour";

    private static final String NOT_FIRST_CONTACT = "user.first_contact";

    /**
     * Fits the two notification overlays below the status bar, draws the initial avatar, dots and
     * nav state, and maps nav taps to tabs in pager order.
     */
    private void initBottomNav()
    {
        // Both overlays are passed to fitStatusBar; a null overlay would reach that helper as
        // null.
        DensityUtils.applyStatusBarPadding(this, notificationTipLayout);
        DensityUtils.applyStatusBarPadding(this, offenseNotificationLayout);
        updateAvatarNav("");
        updateUnreadBadge();
        updateNavAndCards();
        if (bottomNav != null)
        {
            // Taps go through switchTab, so picking the current tab does nothing except the cards
            // case below.
            bottomNav.setOnCBNViewClickListener(new CBNavView.OnNavItemClickListener()
            {
                @Override
                public void onItemSelected(int position)
                {
                    switch (position)
                    {
                        case 4:
                            switchTab(TAB_ME);
                            break;
                        case 3:
                            switchTab(TAB_MESSAGES);
                            break;
                        case 0:
                            // Tapping Cards while on Cards advances to the next cards when
                            // possible; the following switchTab then returns early because the key
                            // is unchanged.
                            if (currentTabKey == TAB_CARDS)
                            {
                                if (cardsFragment != null)
                                {
                                    if (!cardsFragment.isUnlimitedCardsShowing() && cardsFragment.canShowCards())
                                    {
                                        cardsFragment.showNextCards();
                                    }
                                }
                            }
                            switchTab(TAB_CARDS);
                            break;
                        case 1:
                            switchTab(TAB_FOR_YOU);
                            break;
                        case 2:
                            switchTab(TAB_CRUSH);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks the nav bar and the cards fragment to redraw; either is skipped while not yet created.
     */
    private void updateNavAndCards()
    {
        if (bottomNav != null)
        {
            bottomNav.showBanWarning();
        }
        if (cardsFragment != null)
        {
            cardsFragment.onUserInfoUpdated2();
        }
    }

    /**
     * Jumps the pager without animation to the page for a tab key; an unknown key leaves the page
     * unchanged.
     */
    private void setPagerItem(String tabKey)
    {
        switch (tabKey)
        {
            case TAB_FOR_YOU:
                // Non-smooth setCurrentItem makes ViewPager call onPageSelected before returning,
                // so currentTabKey already holds the new key when this returns.
                viewPager.setCurrentItem(1, false);
                break;
            case TAB_CARDS:
                viewPager.setCurrentItem(0, false);
                break;
            case TAB_MESSAGES:
                viewPager.setCurrentItem(3, false);
                break;
            case TAB_ME:
                viewPager.setCurrentItem(4, false);
                break;
            case TAB_CRUSH:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }

    /**
     * Moves to a tab by key, running per-tab side effects. It marks crush relations read when a
     * subscriber leaves Crush, closes or resets the notification overlays, and notifies the For
     * You or Crush page on arrival. The nav bar selection is then set to match.
     */
    public void switchTab(String tabKey)
    {
        // Selecting the current tab does nothing, which is also what the cards re-tap in the nav
        // listener relies on.
        if (tabKey.equals(currentTabKey))
        {
            return;
        }
        // Checked before setPagerItem, so currentTabKey here is still the tab being left.
        if (TAB_CRUSH.equals(currentTabKey) && AppGlobal.isUserLevelOne())
        {
            RelationService.startRead(AppApplication.getInstance(), "", 20);
            if (crushFragment != null)
            {
                crushFragment.notifyIntoMeChanged();
            }
        }
        // After this call currentTabKey already holds tabKey, so the checks below test the tab
        // being entered.
        setPagerItem(tabKey);
        // Entering Messages hides the general tip; entering any other tab hides the offense banner
        // and resets isOffenseShown.
        if (TAB_MESSAGES.equals(currentTabKey))
        {
            hideNotificationTip();
            dismissOffenseTip();
        } else
        {
            hideOffenseNotification();
        }
        // For You and Crush are notified on arrival through switchTab only; a swipe between pages
        // doesn't reach these calls.
        if (TAB_FOR_YOU.equals(currentTabKey))
        {
            if (forYouFragment != null)
            {
                forYouFragment.syncPagerScroll();
            }
        }
        if (TAB_CRUSH.equals(currentTabKey))
        {
            if (crushFragment != null)
            {
                crushFragment.refreshLikesList();
            }
            if (crushFragment != null)
            {
                crushFragment.refreshIntoMeData();
            }
        }
        // The nav index is set explicitly because switchTab can be called without a nav tap, e.g.
        // from notification routing.
        if (bottomNav != null)
        {
            switch (tabKey)
            {
                case TAB_FOR_YOU:
                    bottomNav.setSelectIndex(1, false);
                    break;
                case TAB_CARDS:
                    bottomNav.setSelectIndex(0, false);
                    break;
                case TAB_MESSAGES:
                    bottomNav.setSelectIndex(3, false);
                    break;
                case TAB_ME:
                    bottomNav.setSelectIndex(4, false);
                    break;
                case TAB_CRUSH:
                    bottomNav.setSelectIndex(2, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On every resume, logs into IM again when the client reports any signed-out, failed, kicked
     * or disconnected state. The stored IM account is used, with the user uid as fallback.
     */
    private void checkImStatus()
    {
        StatusCode statusCode = NIMClient.getStatus();
        Logger.log("[IM]NIMClient.getStatus()=" + statusCode);
        Logger.log("[IM]NIMClient.account=" + AppGlobal.getImAccount());
        Logger.log("[IM]NIMClient.token=" + (TextUtils.isEmpty(AppGlobal.getImToken()) ? "" : "***"));
        // All seven listed states trigger a login; any other status, such as already logged in, is
        // left alone.
        if (statusCode == StatusCode.UNLOGIN ||
                statusCode == StatusCode.PWD_ERROR ||
                statusCode == StatusCode.LOGOUT ||
                statusCode == StatusCode.NET_BROKEN ||
                statusCode == StatusCode.NEED_RECONNECT ||
                statusCode == StatusCode.INVALID ||
                statusCode == StatusCode.KICKOUT)
        {
            Logger.log("[IM]当前未登录");
            String id = AppGlobal.getImAccount();
            String token = AppGlobal.getImToken();
            // An empty IM account falls back to the app user uid, paired with whatever token is
            // stored.
            if (TextUtils.isEmpty(id))
            {
                id = AppGlobal.getUserAccount();
            }
            loginIm(id, token);
        }
        // Set even when no login was attempted.
        isImStatusChecked = true;
    }

}
