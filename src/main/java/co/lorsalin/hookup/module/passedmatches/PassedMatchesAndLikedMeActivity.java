/*
 * Shows the users who liked the current user in a two-column grid, fed by a paged relations
 * request, and lets the user start a boost or undo an unlike. init wires the pull-to-refresh and
 * boost controls, builds the adapter over userList (seeded from a list passed in the intent
 * extras), then asks for the first page. The presenter answers through onRelationsListLoaded or
 * onRelationsListError. Each page is merged with like-check flags stored in UserRepository, its like
 * times are written back, and applyResults then uses isLoadingMore to replace or extend the list.
 * The onEventMainThread methods annotated with @Subscribe keep the adapter, the stored flags and the
 * boost views in step with payment, relation, refresh, unlike and boost events.
 */
package co.lorsalin.hookup.module.passedmatches;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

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

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import app.dialog.BoostDialog;

import app.presenter.callback.RelationsListCallback;

/**
 * Implementing RelationsListCallback is what lets the presenter built in initData deliver each
 * page to onRelationsListLoaded and each failure to onRelationsListError.
 */
public class PassedMatchesAndLikedMeActivity extends BaseActivity implements  BaseView, RelationsListCallback {

    /**
     * All view fields are assigned only in initViews, by ID lookup. Every method that touches them
     * depends on initViews having run first; only some of them null-check the view.
     */
    TopBar topBar;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    FontSemiBoldTextView boostingText;

    ProgressBar loadingProgress;

    ImageView boostInactiveIcon;

    LinearLayout boostingLayout;

    FontBoldTextView2 noDataTitle;

    ImageView noDataIcon;

    FontMediueTextView2 noDataMessage;

    LinearLayout rootLayout;

    LinearLayout emptyLayout;

    /**
     * Set by loadMore and cleared by finishLoading, refreshList and onRelationsListError. While it is
     * true, loadMore refuses to start another request.
     */
    private boolean isLoading = false;
    private boolean isRequestFailed = false;
    private boolean isRefreshing = false;
    /**
     * Tells applyResults whether a page is appended (true) or replaces the list (false).
     * applyResults always resets it at the end, even after an exception.
     */
    private boolean isLoadingMore = false;
    private RelationsListContract presenter;
    private String sessionToken;
    private long currentTimeSeconds;
    private BoostDialog boostDialog;
    /**
     * Paging cursor. Empty means the request is sent without a last ID. After each successful page
     * it takes the PageBean value, and refreshList clears it.
     */
    private String lastId;
    private LuckyCardsListAdapter adapter;
    private long lastRefreshMillis;
    private long listLoadMillis;
    private UserRepository dbHelper;
    private long sourceId;
    /**
     * The same ArrayList instance is handed to the adapter in initListData, so applyResults
     * changes it in place and then calls notifyDataSetChanged. Assigning a new list here would
     * leave the adapter showing the old one.
     */
    private List userList;
    /**
     * Users passed in the intent extras. They are shown before the first response arrives and
     * replaced once a non-empty first page comes back.
     */
    private List preloadedList;
    /**
     * Remembers the last page's more-flag so a later PaySuccessEvent can turn load-more back on
     * without a new request.
     */
    private boolean hasMore;
    private boolean hasLoaded = false;
    // Orders users by their like-check flag, treating an empty flag as "0"
    private static Comparator likeCheckComparator  = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            UserBean user1 = (UserBean) o1;
            UserBean user2 = (UserBean) o2;
            String check1 = user1.getIsLikeCheck();
            String check2 = user2.getIsLikeCheck();
            if (TextUtils.isEmpty(check1)) {
                check1 = "0";
            }
            if (TextUtils.isEmpty(check2)) {
                check2 = "0";
            }
            if (check1.equals(check2)) {
                return 0;
            }
            return check1.equals("1") ? 1 : -1;
        }
    };

    /**
     * Runs when a boost is used. It stamps the server time, starts the boost operation and records
     * a tracking event whose attribute is "Paid member" when isPremiumOrMale is true, otherwise
     * "Free member". showLoading does nothing in this class, and the hideLoading call in the
     * BoostMeEvent handler ends this flow. Any exception is printed and swallowed so the click
     * path keeps going.
     */
    private void trackBoostMeShown() {
        try {
            showLoading();
            currentTimeSeconds = DateUtils.getServerTime();
            refreshUserOpTime(this.currentTimeSeconds);
            String conditionValue = AppGlobal.isLevelOneOrFemale() ? "Paid member" : "Free member";
            Map<String, String> options = new HashMap();
            options.put("属性", conditionValue);
            trackEvent("展示Boost Me弹窗", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the boost-me operation through UserOpService with the application context rather than
     * this activity. Its outcome returns later as a BoostMeEvent.
     */
    private void refreshUserOpTime(long seconds) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Builds one page request: 20 items, with status, toMe and type all set to 1. lastId is added
     * only when it is non-empty, which is how refreshList asks from the start. If the presenter is
     * still null (initData not yet run), nothing is sent and no callback will follow.
     */
    private void requestLikedMeList() {
        Logger.log("[LikedMe]", "getData！！！！");
        if (this.presenter != null) {
            GetRelationsListRequest requestBean = new GetRelationsListRequest();
            Logger.log("[LikedMe]", "[SS]mLastId= " + this.lastId);
            if (!TextUtils.isEmpty(this.lastId)) {
                requestBean.setLastId(this.lastId);
            }
            requestBean.setPageSize(20);
            requestBean.setStatus(1);
            requestBean.setToMe(1);
            requestBean.setType(1);
            this.presenter.requestRelationsList(requestBean);
        }
    }

    private void initListData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // -1 is the fallback when the extras carry no "id" entry.
            this.sourceId = bundle.getLong("id", -1L);
            this.preloadedList = bundle.getParcelableArrayList("parcelable_list_obj");
        }
        // The server time is in seconds and is scaled to milliseconds; for example, 1,000 s gives
        // 1,000,000 ms.
        this.listLoadMillis = DateUtils.getServerTime() * 1000;
        this.lastRefreshMillis = this.listLoadMillis;
        this.userList = new ArrayList();
        this.adapter = new LuckyCardsListAdapter(this, (ArrayList) this.userList);
        this.adapter.setCardType(1);
        this.adapter.setLikedMeList(true);
        // A rewind first marks the user in the adapter's rewind list. Only then does it either
        // start the cancel-unlike service (premium or male) or open the payment page with 22. The
        // service result comes back as a CancelUnlikeEvent, which either confirms the rewind or
        // removes the mark again.
        this.adapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
            @Override
            public void onItemClick(final UserBean userBean) {
            }

            @Override
            public void onReWindClick(final UserBean userBean) {
                if (userBean != null) {
                    String userName = userBean.getImName();
                    if (adapter != null) {
                        adapter.addToRewindList(userName);
                    }
                    if (AppGlobal.isLevelOneOrFemale()) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), userName);
                    } else {
                        openPay(22);
                    }
                }
            }
        });
        // Two columns per row.
        this.recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        this.recyclerView.setAdapter(this.adapter);
        AppGlobal.setCheckLikeMe(true);
        this.sessionToken = AppGlobal.getLikeMeTopId();
        // This stored cursor lasts only until the refreshList call at the end of this method,
        // which clears lastId again.
        this.lastId = AppGlobal.getLikeMeLastId();
        // Preloaded users take their isLikeCheck value from the local repository so their checked
        // state matches the stored one. The repository is closed in finally, and the outer catch
        // also covers a failure while constructing it.
        if (this.preloadedList != null) {
            try {
                UserRepository repository = new UserRepository(this);
                try {
                    for (UserBean item : (List<UserBean>) preloadedList ) {
                        UserBean cachedUser = repository.findLikedUser(item.getImName());
                        if (cachedUser != null) {
                            String isLikeCheck = cachedUser.getIsLikeCheck();
                            item.setIsLikeCheck(isLikeCheck);
                            Logger.log("[LikedMe]", " 本地数据库存在 userBean uid=" + item.getImName() + "，isChecked=" + isLikeCheck);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    repository.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Added after the merge so the list the adapter already holds gets the restored flags.
            this.userList.addAll(this.preloadedList);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        // The first request goes out right away. An empty first page leaves the preloaded users in
        // place, because applyResults only clears the list when data is non-empty.
        refreshList();
    }

    private void initPlaceholder() {

    }

    /**
     * Load-more starts disabled; only applyResults or a PaySuccessEvent turns it on. Both boost
     * controls call onBoostButtonClick(false), so the dialog-or-purchase choice is made there.
     */
    private void bindListeners() {

        // Adjusts rootLayout to the status bar height, which fits the immersive mode set in
        // applyFullscreen.
        DensityUtils.applyStatusBarPadding(this, this.rootLayout);

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        updateBoostView();
        this.boostingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBoostButtonClick(false);
            }
        });
        this.boostInactiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBoostButtonClick(false);
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animations whichever one was running, hides the
     * spinner and clears isLoading. isLoadingMore is left untouched so applyResults can still tell
     * an appended page from a replacing one.
     */
    private void finishLoading() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
        if (this.loadingProgress != null) {
            this.loadingProgress.setVisibility(View.GONE);
        }
        this.isLoading = false;
    }

    /**
     * Both flags must be false. A second swipe while a page is pending is ignored, so the same
     * lastId is never requested twice in a row.
     */
    private void loadMore() {
        if (!this.isLoading && !this.isLoadingMore) {
            Logger.log("[LikedMe]", "loadMore！！！！");
            this.isLoading = true;
            this.isLoadingMore = true;
            requestLikedMeList();
        }
    }

    /**
     * Resets the flags without checking for a pending request. Because isLoadingMore becomes
     * false, any response that arrives afterward replaces the list instead of appending to it.
     */
    private void refreshList() {
        Logger.log("[LikedMe]", "refresh 刷新！！！！");
        this.isLoadingMore = false;
        this.isLoading = false;
        this.isRefreshing = true;
        this.lastId = "";
        requestLikedMeList();
    }

    /**
     * Example: a first page of 20 users with hasMoreData true replaces the list with 20 users. For
     * a premium or male user load-more is then enabled, and the next page of 20 is appended to
     * make 40. Free users always have load-more disabled, so they only ever see the first page. A
     * null or empty page keeps the current list and disables load-more.
     */
    private void applyResults(List data, boolean hasMoreData) {
        try {
            if (data != null && data.size() > 0) {
                if (this.userList == null) {
                    this.userList = new ArrayList();
                }
                if (!this.isLoadingMore) {
                    this.userList.clear();
                    this.userList.addAll(data);
                } else {
                    this.userList.addAll(data);
                }
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                this.hasMore = hasMoreData;
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (hasMoreData) {
                        this.refreshLayout.setEnableLoadMore(true);
                    } else {
                        this.refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    this.refreshLayout.setEnableLoadMore(false);
                }
            } else {
                this.refreshLayout.setEnableLoadMore(false);
            }
            // Runs on both branches, so an empty first response switches to the empty view.
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isLoadingMore = false;
    }

    /**
     * The dialog is created once and reused. Its constructor sees only the first source, and each
     * later show passes the current source and boost count through updateState, then applies the
     * current theme. onBoostButtonClick uses source 1 while a boost is running and 0 when unused
     * boosts remain.
     */
    private void showBoostDialog(int source) {
        if (this.boostDialog == null) {
            this.boostDialog = new BoostDialog(this, source, new BoostDialog.BoostListener() {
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
        int remainingCount = AppGlobal.getBoostCount();
        this.boostDialog.updateState(source, remainingCount);
        int currentTheme = AppGlobal.getThemeModeResolved();
        this.boostDialog.applyTheme(currentTheme);
        this.boostDialog.show();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_passed_matches_and_liked_me;
    }

    /**
     * bindListeners reads views, so initViews must have run first. initListData sends the first
     * request, so the presenter from initData must already exist or that request is skipped
     * silently.
     */
    @Override
    public void init() {
        this.topBar.setTopBarListener(this);
        bindListeners();
        initPlaceholder();
        initListData();
        int currentTheme = AppGlobal.getThemeModeResolved();
        applyThemeMode(currentTheme);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Only emptyLayout is null-checked; recyclerView is assumed to be assigned.
     */
    private void toggleEmptyView(boolean show) {
        if (this.emptyLayout != null) {
            if (show) {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            } else {
                this.emptyLayout.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A boost counts as active while the stored end time in milliseconds is later than now. For
     * example, an end time of 5,000 against a current time of 4,000 shows the boosting layout and
     * hides the inactive icon.
     */
    private void updateBoostView() {
        if (this.boostInactiveIcon != null) {
            if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
                this.boostingLayout.setVisibility(View.VISIBLE);
                this.boostingText.setVisibility(View.VISIBLE);
                this.boostInactiveIcon.setVisibility(View.GONE);
            } else {
                this.boostInactiveIcon.setVisibility(View.VISIBLE);
                this.boostingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty adapter disables load-more and keeps pull-to-refresh enabled, so the empty state
     * can still be refreshed.
     */
    private void updateEmptyState() {
        if (this.adapter != null) {
            if (this.adapter.getItemCount() <= 0) {
                toggleEmptyView(true);
                if (this.refreshLayout != null) {
                    this.refreshLayout.setEnableLoadMore(false);
                    this.refreshLayout.setEnableRefresh(true);
                }
            } else {
                toggleEmptyView(false);
            }
        }
    }

    /**
     * Mode 1 selects the dark resources and any other value the light ones. Exceptions are
     * swallowed so a missing view does not stop the screen from starting.
     */
    @Override
    public void applyThemeMode(int modeId) {
        try {
            if (modeId == 1) {
                ThemeUtils.setDarkStatusBar(this);
                this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                this.noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                this.noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                this.noDataIcon.setImageResource(DrawableIds.no_data_likes_dark);
                this.boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);
                this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                this.noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
                this.noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                this.noDataIcon.setImageResource(DrawableIds.no_data_likes);
                this.boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            }
            this.topBar.applyTheme(modeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        this.topBar = (TopBar) findViewById(ResourceIds.top_bar);
        this.boostingText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_boosting);
        this.loadingProgress = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
        this.noDataIcon = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
        this.boostInactiveIcon = (ImageView) findViewById(ResourceIds.iv_boost_inactive);
        this.boostingLayout = (LinearLayout) findViewById(ResourceIds.layout_boosting);
        this.refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        this.noDataMessage = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
        this.rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        this.emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        this.noDataTitle = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
        this.recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        this.presenter = new RelationsListPresenter2(this);
    }

    /**
     * Left empty, so trackBoostMeShown shows no progress indicator.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        super.onRequestFailed(errorCode, errorMsg);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * isFirstBoost true (an auto-use ShowBoostDlgEvent) skips the dialog and starts the boost
     * directly. Otherwise a running boost opens the dialog in state 1, unused boosts open it in
     * state 0, and with no boosts left the purchase page opens instead.
     */
    public void onBoostButtonClick(boolean isFirstBoost) {
        if (isFirstBoost) {
            trackBoostMeShown();
            return;
        }
        if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
            showBoostDialog(1);
        } else if (AppGlobal.getBoostCount() > 0) {
            showBoostDialog(0);
        } else {
            openBoostPayWithOptions(5, true, true);
        }
    }

    /**
     * lastId is left unchanged, so a later loadMore asks for the same cursor again. The empty view
     * is shown only when the adapter holds no items.
     */
    @Override
    public void onRelationsListError(int errorCode, String errorMsg) {
        Logger.log("[LikedMe]", "getRelationsListFailure code=" + errorCode + ",msg=" + errorMsg);
        this.isLoading = false;
        this.isLoadingMore = false;
        this.isRequestFailed = false;
        finishLoading();
        updateEmptyState();
    }

    /**
     * Each response is converted to a UserBean, given its stored isLikeCheck, marked as liked
     * remotely and as liking the current user, then written back with its relation time. The
     * repository is opened for the whole page and closed in finally.
     */
    @Override
    public void onRelationsListLoaded(ArrayList list, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[LikedMe]", "getLikedMeListSuccess ");
        UserRepository repository = new UserRepository(this);
        try {
            // Called before parsing so the spinner and animations stop even if a conversion
            // throws.
            finishLoading();
            String nextId = "";
            boolean hasNext = false;
            if (pageBean != null) {
                nextId = pageBean.getLastId();
                // More pages are assumed only when getHaveMore() is exactly 1. A null PageBean
                // leaves the cursor empty and load-more off.
                hasNext = pageBean.getHaveMore() == 1;
            }
            this.lastId = nextId;
            ArrayList list2 = new ArrayList();
            if (list != null) {
                for (int i = 0,n=list.size(); i < n; i++) {
                    UserInfoV3Response userResponse = (UserInfoV3Response) list.get(i);
                    if (userResponse != null) {
                        long relationTime = userResponse.getRelationCreatedAt();
                        UserBean user = UserBean.userInfoV3BeanConvertToUserBean(userResponse);
                        if (user != null) {
                            UserBean cachedUser = repository.findLikedUser(user.getImName());
                            if (cachedUser != null) {
                                String isLikeCheck = cachedUser.getIsLikeCheck();
                                user.setIsLikeCheck(isLikeCheck);
                                Logger.log("[LikedMe]", " 本地数据库存在 userBean uid=" + user.getImName() + "，isChecked=" + isLikeCheck);
                            }
                            user.setIsLikeRemote("1");
                            user.setIsLikedMe("1");
                            list2.add(user);
                            // Example: a relationCreatedAt of 0 falls back to the user's own
                            // liked-me time before it is stored.
                            if (relationTime <= 0) {
                                relationTime = user.getLikedMeTime();
                            }
                            Logger.log("[LikedMe]", "更新本地数据库 userBean uid=" + user.getImName());
                            repository.updateLikedMeTime(user, relationTime, null);
                        }
                    }
                }
            }
            Logger.log("[LikedMe]", "[SS]userList= " + list2.size() + ",more=" + hasNext + ",lastId=" + nextId);
            applyResults(list2, hasNext);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
    }

    /**
     * dbHelper is never assigned in this class, so the close only happens if something else sets
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * After a successful payment the adapter is redrawn and load-more is re-enabled from the
     * stored hasMore. This matters because applyResults kept it off while the user was free.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent payEvent) {
        Logger.log("######支付成功事件接收:########\n" + payEvent.toString());
        try {
            if (payEvent.isSuccess()) {
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
                if (AppGlobal.isLevelOneOrFemale() && this.refreshLayout != null) {
                    if (this.hasMore) {
                        this.refreshLayout.setEnableLoadMore(true);
                    } else {
                        this.refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Detaches the view from the presenter so later results are not delivered to this activity.
     */
    @Override
    public void releaseResources() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    /**
     * adapter is not null-checked here; this relies on initListData having created it.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                this.adapter.removeItem(uid);
                updateEmptyState();
            }
        }
    }

    /**
     * Type 0 updates the adapter's unlike state. Types 4, 5 and 10 remove the user and re-check
     * the empty state. All other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();
            switch (type) {
                case 0:
                    boolean isLiked = event.isHaveLiked();
                    if (this.adapter != null) {
                        this.adapter.setUnlike(uid, isLiked);
                        return;
                    }
                    return;
                default:
                    switch (type) {
                        case 4:
                        case 5:
                        case 10:
                            if (!TextUtils.isEmpty(uid)) {
                                this.adapter.removeItem(uid);
                                updateEmptyState();
                                return;
                            }
                            return;
                    }
            }
        }
    }

    /**
     * Only type 2 is handled. The adapter item is refreshed, then the first user in userList with
     * that ID is marked checked and stored; the inner switch can only reach case 2.
     */
    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            if (type == 2) {
                if (this.adapter != null) {
                    this.adapter.refreshItem(event.getImName(), type);
                }
                String uid = event.getImName();
                if (!TextUtils.isEmpty(uid) && this.userList != null) {
                    for (int i = 0,n = this.userList.size(); i < n; i++) {
                        UserBean userBean = (UserBean) this.userList.get(i);
                        if (userBean != null && uid.equals(userBean.getImName())) {
                            switch (type) {
                                case 2:
                                    markLikeMeChecked(userBean);
                                    return;
                                default:
                                    return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On success the adapter completes the cancel-unlike. On failure it drops the rewind mark
     * added in onReWindClick.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (event.isSuccess()) {
                if (this.adapter != null) {
                    this.adapter.cancelUnlike(uid);
                }
            } else if (this.adapter != null) {
                this.adapter.removeRewind(uid);
            }
        }
    }

    /**
     * autoUse true starts the boost at once through onBoostButtonClick(true); otherwise the normal
     * dialog-or-purchase choice applies.
     */
    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        Logger.log("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        boolean isAutoShow = event.isAutoUse();
        onBoostButtonClick(isAutoShow);
    }

    /**
     * Sets the remote, checked, temp-checked and liked-me flags to "1" on the in-memory user and
     * stores them. If the user has no liked time, the fallback is DateUtils.getServerTime, which
     * initListData treats as seconds.
     */
    private void markLikeMeChecked(UserBean target) {
        UserRepository repository = new UserRepository(this);
        try {
            target.setIsLikeRemote("1");
            target.setIsLikeCheck("1");
            target.setIsLikeCheckTemp("1");
            target.setIsLikedMe("1");
            long likeTime = target.getLikedMeTime();
            if (likeTime <= 0) {
                likeTime = DateUtils.getServerTime();
            }
            Logger.log("[LikedMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + target.getImName());
            repository.updateLikedMeTime(target, likeTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
    }

    /**
     * hideLoading ends the flow begun in trackBoostMeShown. On success an existing dialog switches
     * to the running state with the new boost count, and the boost views are refreshed either way.
     */
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean isBoostSuccess = event.isSuccess();
        hideLoading();
        if (isBoostSuccess && this.boostDialog != null) {
            int remainingBoost = AppGlobal.getBoostCount();
            this.boostDialog.updateState(1, remainingBoost);
        }
        updateBoostView();
    }
}
