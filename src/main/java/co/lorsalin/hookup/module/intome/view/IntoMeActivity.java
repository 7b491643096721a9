/*
 * Shows, in a two-column grid, users from a paged lucky-cards request and keeps them in step with
 * the local user database and app-wide events. init wires the refresh and load-more gestures,
 * builds the adapter over the cards list and sends the first request. Each successful page becomes
 * UserBean objects that are merged with locally stored check flags and saved back, and the page
 * then replaces or extends cards according to isLoadingMore. EventBus events, subscribed from
 * onStart to onDestroy, remove, refresh or mark single cards and drive the boost dialog and
 * banner. Load-more and View all depend on AppGlobal.isLevelOneOrFemale and are re-evaluated on
 * payment success.
 */
package co.lorsalin.hookup.module.intome.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.UserRepository;
import app.dialog.BoostDialog;
import app.presenter.callback.PagedResultCallback;
import app.presenter.callback.RelationsListCallback;
import app.presenter2.LuckyCardsRetryContract;
import app.presenter2.LuckyCardsRetryPresenter;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both list callbacks. Both success paths end in appendCards, and both error paths end
 * in finishLoading and refreshEmptyState.
 */
public class IntoMeActivity extends BaseActivity implements BaseView, RelationsListCallback, PagedResultCallback {
    LinearLayout rootLayout;
    TopBar topBar;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    LinearLayout emptyLayout;
    ImageView noDataIcon;

    ProgressBar loadingProgress;
    FontBoldTextView2 titleText;
    FontMediueTextView2 messageText;

    ImageView boostInactiveIcon;
    LinearLayout boostingLayout;
    FontSemiBoldTextView boostingText;

    FrameLayout viewAllLayout;
    /**
     * Raw list of UserBean that the adapter is built over. appendCards clears or extends it in
     * place before notifying the adapter, and RefreshItemEvent searches it by imName.
     */
    private List cards;
    private BoostDialog boostDialog;
    /**
     * Set while a load-more request is out and cleared by finishLoading on success or failure.
     * loadMore refuses to start while it is true.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean isPending = false;
    /**
     * Tells appendCards whether the arriving page extends cards (true) or replaces it (false). It
     * is set by loadMore and cleared by refreshData, the error callbacks and at the end of appendCards.
     */
    private boolean isLoadingMore = false;
    private boolean isRequesting = false;
    private LuckyCardsListAdapter cardsAdapter;
    private long startTimeMillis;
    private long initTimeMillis;
    private long targetId;
    private LuckyCardsRetryContract presenter;
    private String currentUserId;
    private long currentTimeMillis;
    /**
     * The haveMore flag of the last non-empty page. It is kept so that a PaySuccessEvent can
     * enable load-more without a new request.
     */
    private boolean hasMore;
    /**
     * Paging cursor sent as lastId. refreshData empties it so the next request starts from the
     * first page, and each success callback overwrites it from the returned PageBean, or with an
     * empty string when no PageBean came back.
     */
    private String lastId;

    /**
     * Orders UserBean objects by their isLikeCheck flag, treating null or empty as "0". For q
     * empty and p "1": q becomes "0", the values differ and q is not "1", so the result is -1 and
     * q sorts before p. With the two swapped the result is 1, so beans marked "1" sort after the
     * others.
     */
    private static Comparator likeCheckComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareLikeCheck((UserBean) lhs, (UserBean) rhs);
        }

        public int compareLikeCheck(UserBean q, UserBean p) {
            String qLikeCheck = q.getIsLikeCheck();
            String pLikeCheck = p.getIsLikeCheck();
            if (TextUtils.isEmpty(qLikeCheck)) {
                qLikeCheck = "0";
            }
            if (TextUtils.isEmpty(pLikeCheck)) {
                pLikeCheck = "0";
            }
            if (qLikeCheck.equals(pLikeCheck)) {
                return 0;
            }

            if (qLikeCheck.equals("1")) {
                return 1;
            }
            return -1;
        }
    };

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_into_me;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
    }

    /**
     * Binds every view field by id. The listener, list and theme code in init dereference these
     * fields, so this has to run first.
     */
    @Override
    public void initViews() {
        noDataIcon = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
        boostInactiveIcon = (ImageView) findViewById(ResourceIds.iv_boost_inactive);
        boostingLayout = (LinearLayout) findViewById(ResourceIds.layout_boosting);
        emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        boostingText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_boosting);
        loadingProgress = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        messageText = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        titleText = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
        viewAllLayout = (FrameLayout) findViewById(ResourceIds.layout_view_all_profiles);
    }

    /**
     * The presenter is the only path for list requests, and loadLuckyCards silently does nothing
     * while it is null. This must therefore have run before init triggers the first refreshData.
     */
    @Override
    public void initData() {
        presenter = new LuckyCardsRetryPresenter(this);
    }

    @Override
    protected void applyFullscreen() {
        // Starts from the default and light themes. applyThemeMode, called at the end of init, may
        // switch to dark afterwards.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette and every other value selects the light one. Any
        // exception, for example from a view that is not bound, is printed, and the views after
        // that point keep their old colours.
        try {
            if (themeMode == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
                messageText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
                messageText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            }
            topBar.applyTheme(themeMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void init() {
        // The order of these calls matters. setupListeners configures refreshLayout and the boost
        // views first. setupRecyclerView then creates the adapter and immediately issues the first
        // request through refreshData, so the refresh and load-more settings are already in place
        // when results arrive.
        topBar.setTopBarListener(this);
        setupListeners();
        setupNothing();
        setupRecyclerView();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }


    /**
     * Does nothing, so the call from trackBoostMeShown shows no indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Premium-or-male users trigger RelationService.startRead with an empty string and 20. The
        // call uses the application context, which outlives this activity.
        if (AppGlobal.isLevelOneOrFemale()) {
            RelationService.startRead(AppApplication.getInstance(), "", 20);
        }

        // Pairs with the registration in onStart. The isRegistered check keeps a destroy without a
        // prior registration from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On a successful payment the adapter redraws and load-more is re-enabled from the stored
     * hasMore if the user now passes isPremiumOrMale. View all is re-evaluated as well. Example: a
     * page arrived with haveMore true while the user was free, so appendCards disabled load-more.
     * After payment hasMore is still true, and load-more becomes available without a reload.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        try {
            if (event.isSuccess()) {
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (refreshLayout != null) {
                        if (hasMore) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                }
                // Passes true when the adapter holds no items, so View all stays hidden for an
                // empty list.
                updateViewAllVisibility(cardsAdapter.getItemCount() <= 0);

                AppGlobal.setCheckIntoMe(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered from the first onStart onward. The isRegistered check stops later
        // onStart calls, when the activity comes back to the foreground, from registering a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // The null check covers a release that happens before initData created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Drops the card whose imName matches the event uid, then updates the empty view and View all.
     * An empty uid is ignored.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String imName = event.getUid();
            if (!TextUtils.isEmpty(imName)) {
                cardsAdapter.removeItem(imName);
                refreshEmptyState();
            }
        }

    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();
            // Only types 0, 4, 5 and 10 are acted on; any other type leaves the list unchanged.
            // Type 0 passes the uid and the event's haveLiked flag to setUnlike. Types 4, 5 and 10
            // remove the card in the same way as RemoveUserEvent.
            switch (type) {
                case 0:
                    boolean haveLiked = event.isHaveLiked();
                    if (cardsAdapter != null) {
                        cardsAdapter.setUnlike(uid, haveLiked);
                    }
                    break;
                case 4:
                case 5:
                case 10:
                    // 删除
                    if (!TextUtils.isEmpty(uid)) {
                        cardsAdapter.removeItem(uid);
                        refreshEmptyState();
                    }

                    break;

            }
        }

    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            // Only type 2 is handled. The adapter is asked to refresh that item even when the uid
            // is empty. After that, the first bean in cards with the same imName is marked and
            // persisted through markLikeMeChecked, and the search stops at that first match.
            if (type == 2) {
                if (cardsAdapter != null) {
                    cardsAdapter.refreshItem(event.getImName(), type);
                }
                String uid = event.getImName();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                if (cards != null) {
                    int size = cards.size();
                    for (int i = 0; i < size; i++) {
                        UserBean userBean = (UserBean) cards.get(i);
                        if (userBean != null) {
                            if (uid.equals(userBean.getImName())) {
                                switch (type) {
                                    case 2:
                                        markLikeMeChecked(userBean);
                                        break;
                                    default:
                                        break;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            boolean isSuccess = event.isSuccess();
            String uid = event.getUid();
            // Settles a rewind started in onReWindClick. Success calls cancelUnlike for the uid.
            // Failure calls removeRewind for the same uid that was passed to addToRewindList.
            if (isSuccess) {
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
     * Does the same cleanup as onRequestError5. It clears the in-flight flags, stops both refresh
     * indicators and re-evaluates the empty state, so a failed first load shows the empty view.
     */
    @Override
    public void onRelationsListError(int type, String message) {
        Logger.log("[IntoMe]", "getRelationsListFailure code=" + type + ",msg=" + message);
        isLoading = false;
        isLoadingMore = false;
        isRequesting = false;
        finishLoading();
        refreshEmptyState();
    }

    @Override
    public void onRequestError5(int type, String message) {
        Logger.log("[IntoMe]", "getRelationsListFailure code=" + type + ",msg=" + message);
        isLoading = false;
        isLoadingMore = false;
        isRequesting = false;
        finishLoading();
        refreshEmptyState();
    }

    /**
     * Starts the boost through syncUserOpState and records an analytics event tagged with a free
     * or paid label. No result is read here; this class updates the dialog and banner only when a
     * BoostMeEvent arrives.
     */
    private void trackBoostMeShown() {
        try {
            showLoading();
            currentTimeMillis = DateUtils.getServerTime();
            syncUserOpState(currentTimeMillis);
            String premiumLabel = "Free member";
            if (AppGlobal.isLevelOneOrFemale()) {
                premiumLabel = "Paid member";
            }
            Map<String, String> map = new HashMap<>();
            map.put("属性", premiumLabel);
            BaseActivity.trackEvent("展示Boost Me弹窗", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步用户操作状态
     */
    private void syncUserOpState(long currentTime) {
        // Hands the boost request to UserOpService with the application context rather than this
        // activity.
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Chooses the boost action. isAutoUse skips every check and starts the boost at once.
     * Otherwise the stored boost end time is compared with the device clock. A future end time
     * shows the dialog in state 1. Otherwise a count of zero or less opens the boost purchase with
     * 5, true, true, and a positive count shows the dialog in state 0. Example: with the end time
     * in the past and getBoostCount() returning 2, the result is showBoostDialog(0).
     */
    public void onBoostClick(boolean isAutoUse) {
        if (isAutoUse) {
            trackBoostMeShown();
            return;
        }
        long boostEndTimeMillis = AppGlobal.getBoostingEndTime();
        long currentTime = System.currentTimeMillis();
        if (boostEndTimeMillis > currentTime) {
            // 使用中的提示
            showBoostDialog(1);
        } else {
            int boostCount = AppGlobal.getBoostCount();
            if (boostCount <= 0) {
                openBoostPayWithOptions(5, true, true);
            } else {
                showBoostDialog(0);
            }
        }
    }

    private void loadLuckyCards() {
        Logger.log("[IntoMe]", "getData！！！！");
        if (presenter != null) {
            // Requests pages of 40 with autoRead 1. lastId is added only when it is non-empty, so
            // an empty cursor asks for the first page.
            GetLuckyCardsRequest request = new GetLuckyCardsRequest();
            request.setPageSize(40);
            request.setAutoRead(1);
            Logger.log("[IntoMe]", "[SS]mLastId= " + lastId);
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            presenter.retryLuckyCards(request);
        }
    }

    /**
     * 初始化列表
     */
    private void setupRecyclerView() {
        // Reads the optional long "id" extra, defaulting to -1 when that key is missing. Without
        // any extras, targetId keeps its initial 0.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            targetId = extras.getLong("id", -1);
        }
        startTimeMillis = DateUtils.getServerTime() * 1000L;
        initTimeMillis = startTimeMillis;
        cards = new ArrayList();
        // The adapter is built over the same list object that appendCards later clears and extends
        // in place before calling notifyDataSetChanged.
        cardsAdapter = new LuckyCardsListAdapter(this, (ArrayList) cards);
        cardsAdapter.setCardType(7);
        cardsAdapter.setNeedCheckVipForBlur(true);
        cardsAdapter.setIntoMeList(true);
        cardsAdapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {

            @Override
            public void onItemClick(UserBean userBean) {

            }

            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String uid = userBean.getImName();
                    if (cardsAdapter != null) {
                        // 添加到回退列表
                        cardsAdapter.addToRewindList(uid);
                    }
                    if (AppGlobal.isLevelOneOrFemale()) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                    } else {
                        openPay(22);
                    }
                }
            }
        });

        WrapContentGirdLayoutManager layoutManager = new WrapContentGirdLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardsAdapter);
        // For premium-or-male users, opening the list sets the check-into-me flag. Other users get
        // it only through a successful PaySuccessEvent.
        if (AppGlobal.isLevelOneOrFemale()) {
            AppGlobal.setCheckIntoMe(true);
        }
        currentUserId = AppGlobal.getLikeMeTopId();
        // The lastId loaded here from AppGlobal is emptied again by refreshData below, so the
        // first request always goes out without a cursor.
        lastId = AppGlobal.getLikeMeLastId();
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        // Issues the first request as a refresh, so the first page replaces cards instead of
        // extending it.
        refreshData();
    }

    private void setupNothing() {
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {

        DensityUtils.applyStatusBarPadding(this, rootLayout);

        // SmartRefreshLayout下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        // Load-more starts disabled. appendCards enables it only for premium-or-male users whose
        // last page reported more data.
        refreshLayout.setEnableLoadMore(false); // 初始时禁用加载更多

        // SmartRefreshLayout上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Shows either the boosting banner or the inactive icon according to the stored boost end
        // time. Both views open the same onBoostClick(false).
        updateBoostState();
        boostingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoostClick(false);
            }
        });
        boostInactiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoostClick(false);
            }
        });

        // View all liked me button
        viewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pay screen with 30. updateViewAllVisibility shows this button only to
                // users who fail isPremiumOrMale and have a non-empty list.
                openPay(30);
            }
        });
    }

    /**
     * 完成加载：隐藏加载进度条和刷新指示器
     */
    private void finishLoading() {
        // 隐藏SmartRefreshLayout的加载指示器
        if (refreshLayout != null) {
            // Both indicators are finished whichever gesture started the request, because the
            // callbacks do not know which one it was. isLoadingMore is left for appendCards to
            // clear.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // 隐藏loadingProgress
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * 加载更多数据（上拉加载更多）
     */
    private void loadMore() {
        // Ignores the gesture while any request is marked in flight. The flags are set before the
        // request goes out, so a second pull during the same load is dropped.
        if (isLoading || isLoadingMore) {
            return;
        }
        Logger.log("[IntoMe]", "loadMore！！！！");

        isLoading = true;
        isLoadingMore = true;

        loadLuckyCards();
    }

    /**
     * 刷新数据（下拉刷新）
     */
    private void refreshData() {
        Logger.log("[IntoMe]", "refresh 刷新！！！！");
        // A refresh always goes out, even if a load-more is still pending. Both flags are cleared,
        // so the next page to arrive replaces cards rather than extending it.
        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        loadLuckyCards();
    }

    /**
     * 添加卡片数据到列表
     *
     * @param userList 要添加的用户卡片列表
     * @param more     是否还有更多数据
     */
    private void appendCards(List userList, boolean more) {
        // With a non-empty page, a refresh (isLoadingMore false) replaces cards and a load-more
        // appends to it. Load-more is enabled only when the page has more and the user passes
        // isPremiumOrMale. A null or empty page leaves cards and hasMore as they are and disables
        // load-more. Example: cards holds 40, and a load-more returns 40 with more true, giving 80
        // beans with load-more still on.
        try {
            if (userList != null && userList.size() > 0) {
                if (cards == null) {
                    cards = new ArrayList();
                }
                if (!isLoadingMore) {
                    cards.clear();
                    cards.addAll(userList);
                } else {
                    cards.addAll(userList);
                }
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }
                hasMore = more;
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (more) {
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            refreshEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try, so even an exception in the merge does not block later
        // load-more gestures.
        isLoadingMore = false;
    }

    /**
     * 显示 boost 弹窗
     */
    private void showBoostDialog(int boostState) {
        // The dialog and its listener are created once. Later calls reuse the dialog and only push
        // the new state, the current boost count and the theme before showing it.
        if (boostDialog == null) {
            boostDialog = new BoostDialog(this, boostState, new BoostDialog.BoostListener() {
                @Override
                public void onUseNow() {
                    trackBoostMeShown();
                }

                @Override
                public void onBuyMore() {
                    openBoostPayWithOptions(5, false, true);
                }

                @Override
                public void onDismissed() {

                }

            });
        }
        int best = AppGlobal.getBoostCount();
        boostDialog.updateState(boostState, best);
        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();
    }

    /**
     * 显示空视图
     */
    private void showEmptyView(boolean show) {
        // Shows the empty layout and the recycler view as opposites. Nothing changes while
        // emptyLayout is null.
        if (emptyLayout != null) {
            if (show) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void updateBoostState() {
        // Returns early until boostInactiveIcon is bound. A stored end time later than the device
        // clock shows the banner and its text and hides the icon. Otherwise the icon is shown and
        // the banner is hidden.
        if (boostInactiveIcon == null) {
            return;
        }
        long boostEndTimeMillis = AppGlobal.getBoostingEndTime();
        long currentTimeMillis = System.currentTimeMillis();
        if (boostEndTimeMillis > currentTimeMillis) {
            // Boosting
            boostingLayout.setVisibility(View.VISIBLE);
            boostingText.setVisibility(View.VISIBLE);
            boostInactiveIcon.setVisibility(View.GONE);
        } else {
            // Boost inactive
            boostInactiveIcon.setVisibility(View.VISIBLE);
            boostingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新空视图 & View all 按钮显隐
     */
    private void refreshEmptyState() {
        // Emptiness is judged from the adapter's item count, not from cards. An empty list shows
        // the empty view and turns off load-more but keeps pull-to-refresh. A non-empty list only
        // swaps the views back and leaves the gesture settings to appendCards.
        if (cardsAdapter == null) {
            return;
        }
        boolean isEmpty = cardsAdapter.getItemCount() <= 0;
        if (isEmpty) {
            showEmptyView(true);
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(true);
            }
        } else {
            showEmptyView(false);
        }
        updateViewAllVisibility(isEmpty);
    }

    /**
     * 标记自己点击过 like back
     */
    private void markLikeMeChecked(UserBean userBean) {
        // The repository is opened before the try, so the finally block can always close it. The
        // flags are set on the bean held in cards, which keeps the in-memory list and the database
        // in agreement. A liked-me time of zero or less is replaced by the server time before
        // saving.
        UserRepository userDatabase = new UserRepository(this);
        try {
            userBean.setIsLikeRemote("1");
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1");
            long mLikedMeTime = userBean.getLikedMeTime();
            long serverTime = DateUtils.getServerTime();
            if (mLikedMeTime <= 0) {
                mLikedMeTime = serverTime;
            }
            Logger.log("[IntoMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            userDatabase.updateLikedMeTime(userBean, mLikedMeTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userDatabase.close();
        }
    }

    /**
     * 根据免费状态和空状态显示/隐藏 View all 按钮
     */
    private void updateViewAllVisibility(boolean isEmpty) {
        if (viewAllLayout == null) {
            return;
        }
        // Example: a free user with 3 cards sees the button. The same user with 0 cards, or a
        // premium user with 3 cards, does not.
        boolean shouldShow = !AppGlobal.isLevelOneOrFemale() && !isEmpty;
        viewAllLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts each UserInfoV3Response into a UserBean, skipping nulls and failed conversions. A
     * locally stored isLikeCheck is copied onto the new bean, so a check made on this device
     * survives the reload. isLikeRemote is set from likeMe == 1, and isIntoMeCheck from readStatus
     * == 1. The liked-me time comes from relationCreatedAt when it is positive, and from the bean
     * otherwise. Each bean is saved before the list goes to appendCards.
     */
    @Override
    public void onPageLoaded(ArrayList records, PageBean pageBean) {
        Logger.log("[IntoMe]", "getLikedMeListSuccess ");
        UserRepository userDatabase = new UserRepository(this);
        try {
            // finishLoading runs first, so the indicators stop even if the parsing below throws.
            finishLoading();
            // Without a PageBean the cursor stays empty and haveMore stays false, so appendCards
            // turns load-more off.
            lastId = "";
            boolean haveMore = false;
            if (pageBean != null) {
                lastId = pageBean.getLastId();
                haveMore = pageBean.getHaveMore() == 1;
            }
            List userList = new ArrayList();
            if (records != null) {
                int count = records.size();
                for (int i = 0; i < count; i++) {
                    UserInfoV3Response remoteUserBean = (UserInfoV3Response) records.get(i);
                    if (remoteUserBean == null) {
                        continue;
                    }
                    boolean isRead = remoteUserBean.getReadStatus() == 1;
                    int isLiked = remoteUserBean.getLikeMe();
                    long relationCreatedAt = remoteUserBean.getRelationCreatedAt();
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(remoteUserBean);
                    if (userBean != null) {
                        UserBean localUserBean = userDatabase.findLikedUser(userBean.getImName());

                        String localCheck = null;
                        if (localUserBean != null) {
                            localCheck = localUserBean.getIsLikeCheck();
                            userBean.setIsLikeCheck(localCheck);
                            Logger.log("[IntoMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + localCheck);
                        }
                        if (isLiked == 1) {
                            userBean.setIsLikeRemote("1");
                        }
                        long mLikedMeTime = relationCreatedAt > 0 ? relationCreatedAt : userBean.getLikedMeTime();
                        Logger.log("[IntoMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                        if (isRead) {
                            userBean.setIsIntoMeCheck("1");
                        } else {
                            userBean.setIsIntoMeCheck("0");
                        }
                        userDatabase.updateLikedMeTime(userBean, mLikedMeTime, null);
                        userList.add(userBean);
                    }
                }
            }
            Logger.log("[IntoMe]", "[SS]userList= " + userList.size() + ",more=" + haveMore + ",lastId=" + lastId);
            appendCards(userList, haveMore);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            userDatabase.close();
        }
    }

    /**
     * Follows the same flow as onPageLoaded, with two differences: likeMe is not read, and
     * isLikeRemote and isLikedMe are set to "1" only when the user already exists in the local
     * database. Example: a record unknown locally keeps the converted bean's flags and gains only
     * isIntoMeCheck.
     */
    @Override
    public void onRelationsListLoaded(ArrayList records, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[IntoMe]", "getLikedMeListSuccess ");
        UserRepository userDatabase = new UserRepository(this);
        try {
            finishLoading();
            lastId = "";
            boolean haveMore = false;
            if (pageBean != null) {
                lastId = pageBean.getLastId();
                haveMore = pageBean.getHaveMore() == 1;
            }
            List userList = new ArrayList();
            if (records != null) {
                int count = records.size();
                for (int i = 0; i < count; i++) {
                    UserInfoV3Response remoteUserBean = (UserInfoV3Response) records.get(i);
                    if (remoteUserBean == null) {
                        continue;
                    }
                    boolean isRead = remoteUserBean.getReadStatus() == 1;
                    long relationCreatedAt = remoteUserBean.getRelationCreatedAt();
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(remoteUserBean);
                    if (userBean != null) {
                        UserBean localUserBean = userDatabase.findLikedUser(userBean.getImName());

                        String localCheck = null;
                        if (localUserBean != null) {
                            localCheck = localUserBean.getIsLikeCheck();
                            userBean.setIsLikeCheck(localCheck);
                            Logger.log("[IntoMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + localCheck);
                            userBean.setIsLikeRemote("1");
                            userBean.setIsLikedMe("1");
                        }

                        if (isRead) {
                            userBean.setIsIntoMeCheck("1");
                        } else {
                            userBean.setIsIntoMeCheck("0");
                        }
                        userList.add(userBean);
                        long mLikedMeTime = relationCreatedAt > 0 ? relationCreatedAt : userBean.getLikedMeTime();
                        Logger.log("[IntoMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                        userDatabase.updateLikedMeTime(userBean, mLikedMeTime, null);
                    }
                }
            }
            Logger.log("[IntoMe]", "[SS]userList= " + userList.size() + ",more=" + haveMore + ",lastId=" + lastId);
            appendCards(userList, haveMore);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            userDatabase.close();
        }
    }

    /**
     * Forwards to onBoostClick, so an event with isAutoUse true starts the boost without the
     * dialog or the purchase checks.
     */
    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        Logger.log("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        onBoostClick(event.isAutoUse());
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean isSuccess = event.isSuccess();
        hideLoading();
        if (isSuccess) {
            if (boostDialog != null) {
                int best = AppGlobal.getBoostCount();
                boostDialog.updateState(1, best);
            }
        }
        updateBoostState();
    }
}
