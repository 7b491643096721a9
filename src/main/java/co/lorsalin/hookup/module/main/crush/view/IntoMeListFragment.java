/*
 * Shows a paged two-column grid of people who liked the current user, with a horizontal filter
 * strip, pull-to-refresh, load-more, an empty/boost panel and a tip that newer likes are waiting.
 * The base fragment's hooks run in this order: initData binds the views, initView creates the
 * three presenters, and setListeners wires the views and calls setupAdapter, which fires the first
 * refreshData. requestData sends a page request, and onPageLoaded converts the results, merges and
 * persists local like-check state, then applyUserList fills the userList that the adapter renders.
 * The loading flags, the lastId cursor and the topDistribution baseline are shared state across
 * these calls. EventBus events keep cards in sync after payments, relation changes and theme or
 * unit changes.
 */
package co.lorsalin.hookup.module.main.crush.view;

import app.db.migration.UserRepository;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.ForYouTypeBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CheckNewIntoMeDataRequest;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.adapter.ForYouTypeAdapter;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import callback.DialogCallback;

import app.presenter2.UidActionView;
import app.presenter2.UidActionPresenter;
import app.presenter2.CheckNewIntoMeContract;
import app.presenter2.CheckNewIntoMePresenter;
import app.presenter2.LuckyCardsRetryContract;
import app.presenter2.LuckyCardsRetryPresenter;

import app.presenter.callback.CommonResponseCallback;
import app.presenter.callback.TextCallback;
import app.presenter.callback.PagedResultCallback;

/**
 * The presenters built in initView are given this fragment. Page results come back through
 * onPageLoaded/onRequestError5, the new-data count through onCommonResponseReceived, and a
 * successful unlock through onTextReceived.
 */
public class IntoMeListFragment extends BaseFragment
        implements PagedResultCallback, CommonResponseCallback, TextCallback {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    LinearLayout boostingLayout;
    LinearLayout noBoostLayout;
    FontSemiBoldTextView noDataTitle;
    FontMediueTextView2 noDataMsg;
    FontBoldTextView noDataSubTitle;
    ImageView noDataIllustration;
    CardLoadingLayout loadingLayout;
    FontBoldTextView2 noDataTitle2;
    FontMediueTextView2 noDataMsg2;
    CardView rootCard;
    CardView subCard;
    ImageView boostIcon;
    FontBoldTextView tapToRefreshText;
    ImageView avatarView;
    LinearLayout boostButton;
    FrameLayout newDataTip;
    FrameLayout initLoadingLayout;
    /**
     * Replaced again in setupViews. onDestroy drops all of its pending callbacks and messages.
     */
    private Handler handler = new Handler();
    LinearLayout contentLayout;
    private RecyclerView typeRecyclerView;
    private ForYouTypeAdapter typeAdapter;
    /**
     * Distribution value of the first item on the latest fresh (not load-more) page. While it is
     * 0, checkNewData sends nothing and onCommonResponseReceived never shows the tip.
     */
    private long topDistribution = 0;
    /**
     * isLoading and isLoadingMore together stop loadMore from sending a second page request while
     * one is in flight. refreshData clears both, so a pull-to-refresh always sends a request.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean isPaused = false;
    private boolean isLoadingMore = false;
    private boolean isRelationLoading = false;
    private boolean isWaitingResult = false;
    /**
     * Last "more pages" answer from the server, kept so PaySuccessEvent can turn load-more back on
     * after an upgrade without refetching.
     */
    private boolean hasMore;
    private long startTime;
    private long initTime;
    private String filterKey;
    /**
     * Position of the selected filter tab (0..3), sent as the request type. Only position 0 polls
     * for new data and uses the into-me empty texts.
     */
    private int type = 0;
    /**
     * Read by refreshIfStale to limit forced refreshes to one per 10 seconds.
     */
    private long lastRefreshTime;
    /**
     * Card tapped last in onItemClick. An unblur PaySuccessEvent uses it to submit the unlock once
     * payment completes.
     */
    private UserBean pendingUnlockUser = null;
    private CheckNewIntoMeContract newDataPresenter;
    private LuckyCardsRetryContract listPresenter;
    private UidActionView unlockPresenter;
    /**
     * Same list instance the adapter was built with in setupAdapter. It is changed in place and
     * followed by notifyDataSetChanged, so the adapter keeps seeing it.
     */
    private List<UserBean> userList;
    private LuckyCardsListAdapter cardsAdapter;
    /**
     * Paging cursor. Empty means the first page; each onPageLoaded overwrites it with the
     * PageBean's last id, or "" when no page info arrives.
     */
    private String lastId;
    /**
     * Sorts users whose isLikeCheck is "1" after the others. Only whether the first value is "1"
     * decides the order: ("1","0") gives 1, ("0","1") gives -1, and ("", "0") gives 0.
     */
    private static Comparator likeCheckComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            UserBean p1 = (UserBean) o1;
            UserBean p2 = (UserBean) o2;
            String pIsChecked = p1.getIsLikeCheck();
            String qIsChecked = p2.getIsLikeCheck();
            // Null or empty values are treated as "0", so they compare equal to an explicit "0".
            if (TextUtils.isEmpty(pIsChecked)) {
                pIsChecked = "0";
            }
            if (TextUtils.isEmpty(qIsChecked)) {
                qIsChecked = "0";
            }
            if (pIsChecked.equals(qIsChecked)) {
                return 0;
            } else if (pIsChecked.equals("1")) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    @Override
    protected void parseArguments() {
        getArguments();
    }

    /**
     * Requires this fragment to be hosted by a CrushFragment. Any other parent makes the cast
     * throw.
     */
    private void openBoostMe() {
        CrushFragment crushFragment = (CrushFragment) getParentFragment();
        crushFragment.onBoostClicked(false, 0x29); // 41
    }

    /**
     * Maps a tab position to an analytics event name. A position outside 0..3 sends an empty event
     * name.
     */
    private void trackTabClick(int i) {
        String event = "";
        switch (i) {
            case 0:
                event = "Into_me_click_all";
                break;
            case 1:
                event = "Into_me_click_new";
                break;
            case 2:
                event = "Into_me_click_nearby";
                break;
            case 3:
                event = "Into_me_click_recently_active";
                break;
        }
        AppApplication.trackEvent(event, "");
    }

    /**
     * Does nothing until initView has created listPresenter. lastId is only set when non-empty, so
     * an empty cursor asks for the first page. The answer arrives later in onPageLoaded or
     * onRequestError5.
     */
    private void requestData() {
        Logger.log("[IntoMe]", "getData！！！！");
        if (listPresenter != null) {
            GetLuckyCardsRequest request = new GetLuckyCardsRequest();
            request.setPageSize(40);
            request.setAutoRead(1);
            request.setType(type);
            Logger.log("[IntoMe]", "[SS]mLastId= " + lastId);
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            listPresenter.retryLuckyCards(request);
        }
    }

    private void hideNewDataTip() {
        // 隐藏新数据提示
        if (newDataTip != null) {
            newDataTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    /**
     * Detaches only the list presenter. The new-data and unlock presenters are left as they are.
     */
    @Override
    public void releaseResources() {
        if (listPresenter != null) {
            listPresenter.detachView();
        }
    }

    /**
     * Called from onVisible. Within 10 s of lastRefreshTime it does nothing. An empty list gets a
     * full refresh and a new timestamp. A non-empty list only asks whether newer likes exist and
     * leaves the timestamp alone. Example: refreshed at t, visible again at t+12 s with cards
     * shown gives checkNewData; a visit at t+15 s checks again.
     */
    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > 10 * 1000L) {
            Logger.log("[IntoMe]", "强制刷新IntoMe信息");
            if (cardsAdapter != null) {
                if (cardsAdapter.isEmpty()) {
                    lastRefreshTime = System.currentTimeMillis();
                    refreshData();
                } else {
                    checkNewData();
                }
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).checkCrushBadge();
            }
        }
    }

    /**
     * Clears the in-flight flags and hides both loading indicators so the user can retry.
     * isLoadingMore is cleared too, so a later load-more sends its request again.
     */
    @Override
    public void onRequestError5(int code, String msg) {
        Logger.log("[IntoMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        isWaitingResult = false;
        isLoading = false;
        isLoadingMore = false;
        isRelationLoading = false;
        finishLoading();
        getBaseActivity().hideLoading();
        updateEmptyView();
    }

    /**
     * Stops both the refresh and load-more animations, whichever one is running. In onPageLoaded
     * this runs before the new page is applied, so the empty check here sees the old contents;
     * applyUserList runs updateEmptyView again afterwards.
     */
    private void finishLoading() {
        isLoading = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (initLoadingLayout != null) {
            if (initLoadingLayout.getVisibility() == View.VISIBLE) {
                initLoadingLayout.setVisibility(View.GONE);
                loadingLayout.hideLoading();
                updateEmptyView();
            }
        }
    }

    /**
     * The load-more listener can fire repeatedly while a page is pending; the flag check drops
     * those calls. Setting isLoadingMore before the request makes applyUserList append instead of
     * replace.
     */
    private void loadMore() {
        if (isLoading || isLoadingMore) {
            return;
        }
        Logger.log("[IntoMe]", "loadMore！！！！");
        isLoading = true;
        isLoadingMore = true;
        requestData();
    }

    /**
     * The tab type is stored under the "type" argument key.
     */
    public static IntoMeListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        IntoMeListFragment fragment = new IntoMeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clearing lastId and isLoadingMore makes the next result replace the whole list from the
     * first page. isLoading is not checked, so a refresh during a load-more still sends its own
     * request.
     */
    public void refreshData() {
        Logger.log("[IntoMe]", "refresh 刷新！！！！");
        // 显示初始加载动画
        showInitLoading();
        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        requestData();
        // 隐藏新数据提示
        hideNewDataTip();
    }

    /**
     * Tab 0 gets the into-me specific empty texts. Every other tab gets a generic "nothing yet"
     * message.
     */
    private void updateEmptyText() {
        if (type == 0) {
            noDataTitle2.setText(ResourceUtils.getString(StringIds.tip_no_data_into_me));
            noDataMsg2.setText(ResourceUtils.getString(StringIds.tip_no_data_into_me_info));
        } else {
            noDataTitle2.setText(ResourceUtils.getString(StringIds.nothing_here_yet));
            noDataMsg2.setText(ResourceUtils.getString(StringIds.not_worry_next_match_just_around));
        }
    }


    /**
     * 那个人喜欢了自己
     */
    private void applyUserList(List<UserBean> userBeanList, boolean mMore) {
        try {
            if (userBeanList != null && userBeanList.size() > 0) {
                if (userList == null) {
                    userList = new ArrayList<>();
                }
                if (!isLoadingMore) {
                    userList.clear();
                    userList.addAll(userBeanList);
                } else {
                    userList.addAll(userBeanList);
                }
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }
                isWaitingResult = false;
                hasMore = mMore;
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (mMore) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                if (!isLoadingMore) {
                    userList.clear();
                }
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }
                refreshLayout.setEnableLoadMore(false);
            }
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoadingMore = false;
    }

    /**
     * Tells the parent CrushFragment whether this list is empty. A missing or different parent
     * only prints the exception.
     */
    public void updateCrushTab(boolean isEmpty) {
        try {
            CrushFragment crushFragment = (CrushFragment) getParentFragment();
            crushFragment.updateViewAllVisibility(isEmpty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the views are bound. While a boost is running, the boosting panel with
     * tab texts is shown. Without a boost, tab 0 shows the no-boost panel and other tabs show the
     * boosting panel with generic texts.
     */
    private void setEmptyVisible(boolean isEmpty) {
        if (emptyLayout != null) {
            if (isEmpty) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // 显示空状态的boost信息
                long BoostingEndTime = AppGlobal.getBoostingEndTime();
                long now = System.currentTimeMillis();
                if (BoostingEndTime > now) {
                    updateEmptyText();
                    boostingLayout.setVisibility(View.VISIBLE);
                    noBoostLayout.setVisibility(View.GONE);
                } else {
                    // 默认视图
                    if (type == 0) {
                        boostingLayout.setVisibility(View.GONE);
                        noBoostLayout.setVisibility(View.VISIBLE);
                    } else {
                        boostingLayout.setVisibility(View.VISIBLE);
                        noBoostLayout.setVisibility(View.GONE);
                        updateEmptyText();
                    }
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the adapter over a new userList and starts the first load. The server time is
     * multiplied by 1000 to get milliseconds. lastId is read from storage, but refreshData resets
     * it to "", so the first request always starts at the first page. Premium-or-male users also
     * get the into-me checked flag set.
     */
    public void setupAdapter() {
        startTime = DateUtils.getServerTime() * 1000L;
        initTime = startTime;
        userList = new ArrayList<>();
        cardsAdapter = new LuckyCardsListAdapter(getContext(), userList);
        cardsAdapter.setCardType(7);
        cardsAdapter.setNeedCheckVipForBlur(true);
        cardsAdapter.setIntoMeList(true);
        cardsAdapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {

            @Override
            public void onItemClick(UserBean userBean) {
                try {
                    AppApplication.trackEvent("unblur_into_me", "");
                    pendingUnlockUser = userBean;
                    int unlockCount = AppGlobal.getUnlockCount();
                    Logger.log("[Unlock]", "Dlg getUnlockCount unlockCount=" + unlockCount);
                    if (unlockCount > 0) {
                        showUnlockDialog(userBean);
                    } else {
                        int unlockOrderCount = AppGlobal.getUnlockOrderCount();
                        Logger.log("[Unlock]", "Dlg getUnlockCount unlockOrderCount=" + unlockOrderCount);
                        if (unlockOrderCount >= 3) {
                            openRecharge(30);
                        } else {
                            boolean isFirstUnlock = AppGlobal.isFirstUnlock();
                            if (isFirstUnlock) {
                                openRecharge(30);
                                AppGlobal.setFirstUnlock(false);
                            } else {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).openUnBlurPay();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String imName = userBean.getImName();
                    if (cardsAdapter != null) {

                        cardsAdapter.addToRewindList(imName);
                    }
                    boolean isVip = AppGlobal.isLevelOneOrFemale();
                    if (isVip) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
                    } else {
                        openRecharge(22);
                    }
                }
            }
        });
        // Two-column grid.
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(getContext(), 2));
        recyclerView.setAdapter(cardsAdapter);
        boolean isPremium = AppGlobal.isLevelOneOrFemale();
        if (isPremium) {
            AppGlobal.setCheckIntoMe(true);
        }
        filterKey = AppGlobal.getLikeMeTopId();
        lastId = AppGlobal.getLikeMeLastId();
        refreshData();
        lastRefreshTime = System.currentTimeMillis();
        updateAvatar();
    }

    /**
     * Confirming spends one unlock on the user's ImUid via unlockUser. Cancelling does nothing,
     * and pendingUnlockUser stays set.
     */
    private void showUnlockDialog(UserBean userBean) {
        String txt1 = ResourceUtils.getString(StringIds.dlg_unlock_into_me_user_title);
        String txt2 = ResourceUtils.getString(StringIds.dlg_unlock_into_me_user_desc);
        String yes = ResourceUtils.getString(StringIds.yes_use_it);
        String no = ResourceUtils.getString(StringIds.not_now);
        getBaseActivity().showConfirmDialog(getContext(), txt1, txt2, yes, no, true, new DialogCallback() {
            @Override
            public void onConfirm() {
                if (userBean != null) {
                    unlockUser(userBean.getImUid());
                }
                AppApplication.trackEvent("Into_me_click_yes_use_it", "");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Empty uids are ignored. The host must be a MainActivity, which is told before the request
     * goes out. On success, onTextReceived lowers the unlock count and unmasks the card.
     */
    private void unlockUser(String uid) {
        try {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            if (unlockPresenter != null) {
                MainActivity mainActivity = (MainActivity) getBaseActivity();
                mainActivity.showDefaultLoading();
                CommonUIDRequest request = new CommonUIDRequest();
                request.setUid(uid);
                unlockPresenter.submitUid(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires the fragment to be attached to a BaseActivity.
     */
    private void openRecharge(int recharge) {
        Logger.log("[IntoMe]", "弹出充值页面！！！");
        ((BaseActivity) getActivity()).openPay(recharge);
    }

    /**
     * Marks the four like flags "1" on the in-memory bean and saves them to the local database. An
     * unset liked-me time (0 or less) falls back to raw server time, in the same unit and without
     * the *1000 used in setupAdapter. The repository is opened per call and always closed.
     */
    private void updateLikeCheck(UserBean userBean) {
        UserRepository mUserService = new UserRepository(getContext());
        try {

            userBean.setIsLikeRemote("1");
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1");
            long likedMeTime = userBean.getLikedMeTime();
            long now = DateUtils.getServerTime();
            if (likedMeTime <= 0) {
                likedMeTime = now;
            }
            Logger.log("[IntoMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            mUserService.updateLikedMeTime(userBean, likedMeTime, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mUserService != null) {
                mUserService.close();
            }
        }
    }

    /**
     * While the initial loading animation runs, both the empty panel and the list are hidden. Only
     * initLoadingLayout is checked for null.
     */
    private void showInitLoading() {
        if (initLoadingLayout != null) {
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingLayout.showLoading();
        }
    }

    /**
     * initData has already bound the views. setupViews must come before setupAdapter, because
     * setupAdapter starts a refresh that uses the refresh layout and loading views.
     */
    @Override
    public void setListeners() {
        setupViews();
        setupAdapter();
        int themeModeResolved = AppGlobal.getThemeModeResolved();
        applyTheme(themeModeResolved);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Each time the tab becomes visible it may force a refresh or a new-data check, subject to the
     * 10 s limit.
     */
    @Override
    public void onVisible() {
        refreshIfStale();
    }


    @Override
    public void onFirstHidden() {

    }

    /**
     * Load-more starts disabled; applyUserList turns it on only when more pages exist for an
     * eligible user.
     */
    private void setupViews() {
        handler = new Handler();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新
                refreshData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadMore();
            }
        });

        if (boostButton != null) {
            boostButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBoostMe();
                    AppApplication.trackEvent("Into_me_click_boost_me", "");
                }
            });
        }

        tapToRefreshText.setPaintFlags(tapToRefreshText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Scrolls to the top, then autoRefresh triggers the OnRefreshListener, which calls
        // refreshData.
        newDataTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
                hideNewDataTip();
            }
        });
        // The bean ids are 1..4, but the adapter position (0..3) is what becomes type.
        List<ForYouTypeBean> typeBeans = new ArrayList<>();
        typeBeans.add(new ForYouTypeBean(1, ResourceUtils.getString(StringIds.chat_msg_filter_all)));
        typeBeans.add(new ForYouTypeBean(2, ResourceUtils.getString(StringIds.new_)));
        typeBeans.add(new ForYouTypeBean(3, ResourceUtils.getString(StringIds.crush_into_me_nearby)));
        typeBeans.add(new ForYouTypeBean(4, ResourceUtils.getString(StringIds.label_recently_active)));
        typeAdapter = new ForYouTypeAdapter(typeBeans);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        typeRecyclerView.setAdapter(typeAdapter);
        // Tapping the tab already selected is ignored. Non-zero tabs need premium-or-male,
        // otherwise recharge opens and the selection stays. The list is cleared before the refresh
        // so cards from the previous filter don't show while the new page loads.
        typeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // 选择类型，已经选择过了，忽略
            if (position == type) {
                return;
            }
            trackTabClick(position);
            if (position > 0) {
                boolean isVip = AppGlobal.isLevelOneOrFemale();
                if (!isVip) {
                    openRecharge(30);
                    return;
                }
            }
            typeAdapter.setSelectedPosition(position);
            type = position;

            if (userList != null) {
                userList.clear();
                cardsAdapter.notifyDataSetChanged();
            }

            refreshData();
        });
    }

    /**
     * A resolved mode of 1 selects the dark drawables and card colors; any other value selects the
     * light ones.
     */
    public void applyTheme(int themeModeResolved) {
        if (themeModeResolved == 1) {
            noDataSubTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataMsg.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataIllustration.setImageResource(DrawableIds.no_data_into_me_dark);
            rootCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.color_5a3));
            subCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            boostIcon.setImageResource(DrawableIds.ic_no_data_into_you_boost_dark);
        } else {
            noDataSubTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataMsg.setTextColor(ResourceUtils.getColor(ColorRes.black));
            rootCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.white));
            subCard.setCardBackgroundColor(ResourceUtils.getColor(ColorRes.color_red_3));
            boostIcon.setImageResource(DrawableIds.ic_no_data_into_you_boost);
            noDataIllustration.setImageResource(DrawableIds.no_data_into_me);
        }
    }

    /**
     * Unlock succeeded for imUid. The stored count goes down by one (2 → 1) and the card's mask
     * status is set to 1. An empty id changes nothing.
     */
    @Override
    public void onTextReceived(String imUid) {

        if (!TextUtils.isEmpty(imUid)) {
            int unlockCount = AppGlobal.getUnlockCount();
            Logger.log("[Unlock]", "unlockMaskSuccess1 unlockCount=" + unlockCount);
            AppGlobal.setUnlockCount(unlockCount - 1);
            if (cardsAdapter != null) {
                cardsAdapter.setUnlockMaskStatus(imUid, 1);
            }
        }
    }

    @Override
    public void onSubmitError(int code, String msg) {

    }

    /**
     * Runs only on tab 0 and only once a first page has set topDistribution. The server's count
     * comes back in onCommonResponseReceived.
     */
    public void checkNewData() {
        if (type != 0) {
            return;
        }
        if (newDataPresenter != null) {
            if (topDistribution > 0) {
                CheckNewIntoMeDataRequest request = new CheckNewIntoMeDataRequest();
                request.setTopDistribution(topDistribution);
                newDataPresenter.checkNewIntoMe(request);
            }
        }
    }

    /**
     * Acts only for users who are not premium-or-male, and only while the parent's view-all view
     * exists and is not visible. It then updates the parent's empty state and rebinds non-empty
     * cards.
     */
    public void refreshListIfVisible() {
        try {
            if (cardsAdapter != null) {
                CrushFragment crushFragment = (CrushFragment) getParentFragment();
                View viewAllView = crushFragment.getViewAllView();
                if (viewAllView != null && viewAllView.getVisibility() != View.VISIBLE
                        && !AppGlobal.isLevelOneOrFemale()) {
                    boolean isEmpty = cardsAdapter.getItemCount() <= 0;
                    updateCrushTab(isEmpty);
                    if (!isEmpty) {
                        cardsAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries the first load only when nothing is shown yet.
     */
    public void lazyLoadRetry() {
        try {
            if (cardsAdapter != null && cardsAdapter.isEmpty()) {
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before setListeners; every view used later is looked up here from rootView.
     */
    @Override
    public void initData() {
        subCard = (CardView) rootView.findViewById(ResourceIds.card_view_sub);
        noDataIllustration = (ImageView) rootView.findViewById(ResourceIds.iv_no_data_ill);
        boostingLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_no_data_boosting);
        emptyLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_empty);
        avatarView = (ImageView) rootView.findViewById(ResourceIds.iv_avatar);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.recycler_view);
        contentLayout = (LinearLayout) rootView.findViewById(ResourceIds.content_layout);
        noBoostLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_no_data_not_boost);
        noDataMsg2 = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_no_data_msg_2);
        loadingLayout = (CardLoadingLayout) rootView.findViewById(ResourceIds.card_loading);
        noDataTitle2 = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_no_data_title_2);
        rootCard = (CardView) rootView.findViewById(ResourceIds.card_view_root);
        tapToRefreshText = (FontBoldTextView) rootView.findViewById(ResourceIds.tv_tap_to_refresh);
        boostIcon = (ImageView) rootView.findViewById(ResourceIds.ic_no_data_into_you_boost);
        initLoadingLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_init_loading);
        noDataSubTitle = (FontBoldTextView) rootView.findViewById(ResourceIds.tv_no_data_sub_title);
        boostButton = (LinearLayout) rootView.findViewById(ResourceIds.layout_btn_boost);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ResourceIds.refreshLayout);
        noDataMsg = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_no_data_msg);
        noDataTitle = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_no_data_title);
        newDataTip = (FrameLayout) rootView.findViewById(ResourceIds.layout_new_data_coming);
        typeRecyclerView = (RecyclerView) rootView.findViewById(ResourceIds.for_you_type_recycle);
    }

    public void updateAvatar() {
        if (avatarView != null) {
            String url = AppGlobal.getFirstAvatarBestUrl();
            GlideImageLoader.displayImage(getContext(), url, avatarView);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_into_me_list;
    }

    /**
     * An empty list disables both pull-to-refresh and load-more so the empty panel can't be
     * pulled. A non-empty list turns refresh back on and leaves load-more as applyUserList set it.
     * The parent tab is told either way.
     */
    public void updateEmptyView() {
        if (cardsAdapter != null) {
            boolean isEmpty = cardsAdapter.getItemCount() <= 0;
            if (isEmpty) {
                setEmptyVisible(true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(false);
                }
            } else {
                setEmptyVisible(false);
                refreshLayout.setEnableRefresh(true);
            }
            updateCrushTab(isEmpty);
        }
    }

    public void markAllRead() {
        if (cardsAdapter != null) {
            cardsAdapter.checkAllReadForIntoMe();
        }
    }

    /**
     * Reads the cursor and more flag from page; a null page means cursor "" and no more pages. For
     * each UserInfoV3Response it builds a UserBean and keeps the local database's isLikeCheck, so
     * checks made on this device survive a refresh. It sets isLikeRemote when likeMe is 1, maps
     * readStatus 1 to isIntoMeCheck "1" (otherwise "0"), and saves the bean. Any exception is
     * printed and the page is then not applied.
     */
    @Override
    public void onPageLoaded(ArrayList pageData, PageBean page) {
        Logger.log("[IntoMe]", "getLikedMeListSuccess ");

        UserRepository mUserService = new UserRepository(getContext());
        try {

            finishLoading();
            boolean mMore = false;
            String mLastId = "";
            if (page != null) {
                // This local shadows the field; the field is assigned from mLastId after the if
                // block.
                String lastId = page.getLastId();
                mLastId = lastId;
                int haveMore = page.getHaveMore();
                mMore = haveMore == 1;

            }
            lastId = mLastId;
            List<UserBean> userBeanList = new ArrayList<>();
            if (pageData != null) {
                int size = pageData.size();
                for (int i = 0; i < size; i++) {
                    UserInfoV3Response response = (UserInfoV3Response) pageData.get(i);
                    if (null != response) {
                        int readStatus = response.getReadStatus();
                        boolean isAllRead = (readStatus == 1);
                        // Only the first item of a fresh page sets the new-data baseline;
                        // load-more pages don't move it.
                        if (!isLoadingMore && i == 0) {
                            topDistribution = response.getDistribution();
                        }
                        int mIsLikeMe = response.getLikeMe();
                        long relationCreateAt = response.getRelationCreatedAt();
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                        if (userBean != null) {
                            UserBean userFromDb = mUserService.findUserByImName(userBean.getImName());
                            if (userFromDb != null) {
                                String isChecked = userFromDb.getIsLikeCheck();
                                userBean.setIsLikeCheck(isChecked);
                                Logger.log("[IntoMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                            }

                            if (mIsLikeMe == 1) {
                                userBean.setIsLikeRemote("1");
                            }

                            // When the server gives no relation time (0 or less), the bean's own
                            // liked-me time is saved instead.
                            if (relationCreateAt <= 0) {
                                relationCreateAt = userBean.getLikedMeTime();
                            }
                            Logger.log("[IntoMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            if (isAllRead) {
                                userBean.setIsIntoMeCheck("1");
                            } else {
                                userBean.setIsIntoMeCheck("0");
                            }
                            mUserService.updateLikedMeTime(userBean, relationCreateAt, null);
                            userBeanList.add(userBean);
                        }
                    }
                }


            }
            Logger.log("[IntoMe]", "[SS]userList= " + userBeanList.size() + ",more=" + mMore + ",lastId=" + lastId);
            applyUserList(userBeanList, mMore);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mUserService != null) {
                mUserService.close();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Unregisters from EventBus and drops pending handler work so no events or callbacks reach a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Uses EventBus's default posting thread mode, so it runs on the thread that posted the event.
     * A subscription rebinds the cards, restores load-more from hasMore for premium-or-male users,
     * updates the parent tab and sets the into-me checked flag. An unblur purchase finishes the
     * unlock for pendingUnlockUser.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        Logger.log("######支付成功事件接收:########\n" + paySuccessEvent.toString());
        try {
            boolean isPaySuccess = paySuccessEvent.isSuccess();
            if (isPaySuccess) {
                boolean isSubPay = paySuccessEvent.isSubPay();
                if (isSubPay) {
                    if (cardsAdapter != null) {
                        cardsAdapter.notifyDataSetChanged();
                    }
                    boolean isVip = AppGlobal.isLevelOneOrFemale();
                    if (isVip) {
                        if (refreshLayout != null) {
                            if (hasMore) {
                                refreshLayout.setEnableLoadMore(true);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                    updateCrushTab(cardsAdapter.getItemCount() <= 0);
                    AppGlobal.setCheckIntoMe(true);
                } else {
                    boolean isUnblur = paySuccessEvent.isUnblurPay();
                    if (isUnblur) {
                        if (pendingUnlockUser != null) {
                            unlockUser(pendingUnlockUser.getImUid());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (typeAdapter != null) {
            typeAdapter.setThemeMode(AppGlobal.getThemeModeResolved());
        }
    }

    /**
     * Registering an already registered subscriber makes EventBus throw, hence the check; the
     * matching unregister is in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showNewDataTip() {
        if (newDataTip != null) {
            newDataTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int i, String s) {

    }

    /**
     * The tip shows only when a baseline exists and the server reports at least one newer like.
     * Nothing here hides it; refreshData and the tip's own click do that.
     */
    @Override
    public void onCommonResponseReceived(CommonResponse response) {
        if (response != null) {
            int count = response.getCount();
            if (topDistribution > 0 && count > 0) {
                showNewDataTip();
            }
        }
    }

    /**
     * requestData, checkNewData and unlockUser do nothing until these presenters exist.
     */
    @Override
    public void initView() {
        listPresenter = new LuckyCardsRetryPresenter(this);
        newDataPresenter = new CheckNewIntoMePresenter(this);
        unlockPresenter = new UidActionPresenter(this);
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent removeUserEvent) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (removeUserEvent != null) {
            String uid = removeUserEvent.getUid();
            if (!TextUtils.isEmpty(uid)) {
                cardsAdapter.removeItem(uid);
                updateEmptyView();
            }
        }
    }


    /**
     * The local type shadows the tab field. 0 updates the card's liked state; 4 falls through to
     * 5, and both remove the card and recheck emptiness.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent relationChangeEvent) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (relationChangeEvent != null) {
            int type = relationChangeEvent.getType();
            String imName = relationChangeEvent.getImName();
            switch (type) {
                case 0:
                    boolean islike = relationChangeEvent.isHaveLiked();
                    if (cardsAdapter != null) {
                        cardsAdapter.setUnlike(imName, islike);
                    }
                    break;

                case 4:

                case 5:
                    if (!TextUtils.isEmpty(imName)) {
                        cardsAdapter.removeItem(imName);
                        updateEmptyView();
                    }
                    break;
            }
        }
    }

    /**
     * Only type 2 is handled. The adapter item is refreshed, then the first userList entry with
     * the same ImName has its like-check flags saved locally, and the loop stops there.
     */
    @Subscribe
    public void onEventMainThread(RefreshItemEvent refreshItemEvent) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (refreshItemEvent != null) {
            int mType = refreshItemEvent.getType();
            if (mType == 2) {
                if (cardsAdapter != null) {
                    cardsAdapter.refreshItem(refreshItemEvent.getImName(), mType);
                }
                String imName = refreshItemEvent.getImName();
                if (TextUtils.isEmpty(imName)) {
                    return;
                }
                if (userList != null) {
                    int size = userList.size();
                    for (int i = 0; i < size; i++) {
                        UserBean userBean = userList.get(i);
                        if (userBean != null) {
                            String uid = userBean.getImName();
                            if (imName.equals(uid)) {
                                if (mType != 2) {
                                    return;
                                } else {
                                    updateLikeCheck(userBean);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Success confirms the rewind that onReWindClick added; failure removes it from the rewind
     * list.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent cancelUnlikeEvent) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (cancelUnlikeEvent != null) {
            String uid = cancelUnlikeEvent.getUid();
            boolean success = cancelUnlikeEvent.isSuccess();
            if (success) {
                if (cardsAdapter != null) {
                    cardsAdapter.cancelUnlike(uid);
                }
            } else {
                if (cardsAdapter != null) {
                    cardsAdapter.removeRewind(uid);
                }
            }
        }
    }

    /**
     * Rebinds the cards and recolors this fragment's own empty-state views for the newly resolved
     * mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeModeResolved = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeModeResolved);
            if (cardsAdapter != null) {
                cardsAdapter.notifyDataSetChanged();
            }
            applyTheme(themeModeResolved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent addressEvent) {
        Logger.log("######[AUTO]AutoUpdateAddressFinishEvent########");
    }

    /**
     * Rebinds all cards so values that depend on the unit are shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        Logger.log("######MeasurementUnitChangeEvent########");
        if (cardsAdapter != null) {
            cardsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the avatar only on the card whose ImName matches the event.
     */
    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent refreshAvatarEvent) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (refreshAvatarEvent != null) {
            if (cardsAdapter != null) {
                cardsAdapter.updateItemAvatar(refreshAvatarEvent.getImName(), refreshAvatarEvent.getAvatar());
            }
        }
    }

}
