/*
 * Shows the users who liked the current user in a two-column card grid, merging rows cached in the
 * local user database with pages requested through RelationsListContract. On start, initData5
 * builds the grid and calls loadLocalData; its callback chains into syncLocalDatabase, which shows
 * the merged cached list and then asks for newer entries. Scrolling back to the top while idle
 * requests newer entries, and the load-more gesture requests older ones. Each page comes back
 * through onRelationsListLoaded, which writes sort keys to the database, advances the topId and
 * lastId cursors, and adds cards. Events received while the screen is open remove, refresh or
 * re-mark single cards.
 */
package co.lorsalin.hookup.module.likedme.view;

import app.db.migration.UserRepository;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.callback.RelationsListCallback;
import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LikedMeActivityOrg extends BaseActivity implements BaseView, RelationsListCallback {
    /**
     * Orders UserBeans by their isLikeCheck flag, with an empty flag read as "0"; e.g. "1" against
     * "0" returns 1 and "0" against "1" returns -1, so entries flagged "1" sort after all others
     * and equal flags keep their relative order in a stable sort.
     */
    private static Comparator likeCheckComparator = new Comparator() {
        public int compareLikeCheck(Object obj1, Object obj2) {
            UserBean bean1 = (UserBean) obj1;
            UserBean bean2 = (UserBean) obj2;
            String v1Check = bean1.getIsLikeCheck();
            String v2Check = bean2.getIsLikeCheck();
            if (TextUtils.isEmpty(v1Check)) {
                v1Check = "0";
            }
            if (TextUtils.isEmpty(v2Check)) {
                v2Check = "0";
            }
            if (v1Check.equals(v2Check)) {
                return 0;
            } else {
                return v1Check.equals("1") ? 1 : -1;
            }
        }

        public int compare(Object obj1, Object obj2) {
            return compareLikeCheck(obj1, obj2);
        }
    };
    TopBar topBar;
    LinearLayout rootLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    ProgressBar loadingBar;
    FontBoldTextView2 noDataTitleView;
    FontMediueTextView2 noDataMessageView;
    ImageView noDataImageView;
    private RelationsListContract presenter;
    /**
     * Lower and upper bounds of the synthetic sort keys written to the database: older pages take
     * keys below oldestSortTime and newer pages take keys above newestSortTime.
     */
    private long oldestSortTime;
    private long newestSortTime;
    /**
     * Paging cursors: topId is sent to ask for newer entries and lastId for older ones; the value
     * "-1" means that direction has no more data and stops further requests.
     */
    private String topId;
    private String lastId;
    /**
     * The same list object is handed to the adapter in initData5, so it is changed in place and
     * the adapter is then notified.
     */
    private List cardList;
    private LuckyCardsListAdapter adapter;
    private boolean isLoadingMore = false;
    private boolean hasLoaded = false;
    private boolean hasMore = false;
    private boolean isLoadMoreRequest = false;
    private boolean isRefreshing = false;
    private long targetId;
    private UserRepository userDbManager;
    /**
     * Rows read from the local database by loadLocalData; it is created there and read by
     * onRelationsListLoaded and syncLocalDatabase, so both rely on loadLocalData having run first.
     */
    private List localList;
    /**
     * Makes the loadLocalData callback do its work only once, even if the query reports more than
     * one result.
     */
    public boolean localDataLoaded = false;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_liked_me;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        loadingBar = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
        noDataImageView = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        noDataMessageView = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        noDataTitleView = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        presenter = new RelationsListPresenter2(this);
    }

    @Override
    public void onRelationsListError(int code, String msg) {
        // Clears both in-flight flags so the next scroll to the top or load-more gesture can send
        // a new request.
        Logger.log("[LikedMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        isLoadingMore = false;
        isRefreshing = false;
        stopRefreshing();
        updateEmptyState();
    }

    @Override
    public void onRelationsListLoaded(ArrayList list, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[LikedMe]", "getLikedMeListSuccess ");
        stopRefreshing();
        List<UserBean> likedMeList = new ArrayList<>();
        UserRepository databaseManager = new UserRepository(this);
        boolean isRefresh;
        // Sort 0 is the older page sent by getMoreData and sort 1 the newer page sent by
        // getRecentlyData; despite its name, isRefresh is true for the older page.
        if (request != null && request.getSort() == 0) {
            isLoadingMore = false;
            isRefresh = true;
        } else {
            isRefreshing = false;
            isRefresh = false;
        }
        isLoadMoreRequest = isRefresh;
        try {
            if (list != null) {
                try {
                    int syncCount = list.size();
                    if (syncCount > 0) {
                        // Sort keys count down from the page's base time unless the server supplies one
                        long sortTime;
                        // Example: with newestSortTime 1000 and 3 newer users, keys start at 1003
                        // and newestSortTime becomes 1003; with oldestSortTime 1000 and 3 older
                        // users, keys start at 1000 and oldestSortTime becomes 997.
                        if (isRefresh) {
                            sortTime = oldestSortTime;
                            oldestSortTime = sortTime - syncCount;
                        } else {
                            sortTime = newestSortTime + syncCount;
                            newestSortTime = sortTime;
                        }
                        for (int i = 0; i < syncCount; i++) {
                            UserInfoV3Response user = (UserInfoV3Response) list.get(i);
                            if (user != null) {
                                UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(user);
                                if (userBean != null) {
                                    likedMeList.add(userBean);
                                    // Incoming users are stored as liked and checked, with the
                                    // temporary check flag cleared.
                                    userBean.setIsLikeRemote("1");
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("0");
                                    userBean.setIsLikedMe("1");
                                    long likedMeTime = userBean.getLikedMeTime();
                                    if (likedMeTime > 0) {
                                        // A server-supplied likedMeTime replaces the running key,
                                        // and the countdown for the following users continues from
                                        // it.
                                        sortTime = likedMeTime;
                                    }
                                    Logger.log("[LikedMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                                    databaseManager.updateLikedMeTime(userBean, sortTime, null);
                                    // Decrementing keeps each user's key one below the previous
                                    // user's, so the page keeps its server order when sorted by
                                    // this key.
                                    sortTime -= 1L;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Closes this call's own repository even when conversion or a database write throws;
            // the shared userDbManager is not touched.
            databaseManager.close();
        }
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();
            topId = pageBean.getTopId();
            Logger.log("[LikedMe]", "getLikedMeListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
            // Older page: lastId moves on, and load-more stays enabled only while
            // AppGlobal.intToBoolean accepts haveMore; otherwise lastId becomes "-1" both here and
            // in AppGlobal.
            if (isRefresh) {
                lastId = pageBean.getLastId();
                if (AppGlobal.intToBoolean(haveMore)) {
                    hasMore = true;
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(hasMore);
                    }
                } else {
                    hasMore = false;
                    lastId = "-1";
                    AppGlobal.setLikeMeLastId("-1");
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(hasMore);
                    }
                }
                // The global top id is only filled here when it is still empty, so an older page
                // never overwrites a newer stored value.
                if (TextUtils.isEmpty(AppGlobal.getLikeMeTopId())) {
                    AppGlobal.setLikeMeTopId(topId);
                }
            } else if (AppGlobal.intToBoolean(haveMore)) {
                AppGlobal.setLikeMeTopId(topId);
            } else {
                if (!TextUtils.isEmpty(topId)) {
                    AppGlobal.setLikeMeTopId(topId);
                }
                topId = "-1";
            }
        } else if (likedMeList.size() == 0) {
            if (isRefresh) {
                lastId = "-1";
            } else {
                topId = "-1";
            }
        }

        if (cardList == null) {
            cardList = new ArrayList();
        }
        if (likedMeList.size() > 0) {
            int navTemp;
            List<UserBean> listDifference = new ArrayList<>();
            // When cached rows exist, the result of UserBean.getRemoveFromList is added instead of
            // the full page whenever it is non-empty; with no cached rows the whole page is used.
            if (localList.size() > 0) {
                listDifference = UserBean.getRemoveFromList(likedMeList, localList);
                navTemp = listDifference.size();
            } else {
                navTemp = 0;
            }
            // Older users are appended at the end with a full redraw; newer users are inserted at
            // the top with a range insert and a scroll back to position 0.
            if (isRefresh) {
                if (navTemp > 0) {
                    cardList.addAll(listDifference);
                } else {
                    cardList.addAll(likedMeList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (navTemp > 0) {
                    cardList.addAll(0, listDifference);
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(0, listDifference.size());
                    }
                } else {
                    cardList.addAll(0, likedMeList);
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(0, likedMeList.size());
                    }
                }
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
        // Runs even when no users arrived, so an empty first result still shows the empty layout.
        updateEmptyState();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int applyMode) {
        try {
            // Mode 1 applies the dark colours and image and any other value applies the light set;
            // exceptions, such as views not yet bound, are caught and printed.
            if (applyMode == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                noDataTitleView.setTextColor(ResourceUtils.getColor(ColorRes.white));
                noDataMessageView.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                noDataImageView.setImageResource(DrawableIds.no_data_likes_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                noDataTitleView.setTextColor(ResourceUtils.getColor(ColorRes.black));
                noDataMessageView.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                noDataImageView.setImageResource(DrawableIds.no_data_likes);
            }
            topBar.applyTheme(applyMode);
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
        // Views must already be bound by initViews; applyThemeMode runs last so it themes the
        // views set up by the steps before it.
        topBar.setTopBarListener(this);
        initRefreshLayout();
        initEmptyView();
        initData5();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void initRefreshLayout() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // Pull-to-refresh stays off because newer entries are requested by scrolling to the top;
        // load-more stays off until a page or syncLocalDatabase enables it.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMore2();
            }
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // userDbManager is shared by the loadLocalData and syncLocalDatabase callbacks, so it is
        // closed only when the activity is destroyed.
        if (userDbManager != null) {
            userDbManager.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        // A successful payment redraws every card without reloading any data.
        if (event.isSuccess() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null)
            presenter.detachView();
    }


    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String imName = event.getUid();
            if (!TextUtils.isEmpty(imName)) {
                // Removes the card whose imName matches the event's uid, then rechecks whether the
                // grid is now empty.
                adapter.removeItem(imName);
                updateEmptyState();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int checkType = event.getType();
            // Only these four relation change types remove a card; any other type leaves the grid
            // unchanged.
            if (checkType == 0 || checkType == 10 || checkType == 4 || checkType == 5) {
                String imName = event.getImName();
                if (!TextUtils.isEmpty(imName)) {
                    adapter.removeItem(imName);
                    updateEmptyState();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int eventType = event.getType();
            // Only type 2 is handled: the adapter refreshes the card, then the first card with a
            // matching imName has its like-check state saved through updateLikeMeCheck.
            if (eventType == 2) {
                if (adapter != null) {
                    adapter.refreshItem(event.getImName(), eventType);
                }
                String imName = event.getImName();
                if (TextUtils.isEmpty(imName)) {
                    return;
                }
                if (cardList != null) {
                    int listCount = cardList.size();
                    for (int i = 0; i < listCount; i++) {
                        UserBean userBean = (UserBean) cardList.get(i);
                        if (userBean == null) continue;
                        if (imName.equals(userBean.getImName())) {
                            switch (eventType) {
                                case 2:
                                    updateLikeMeCheck(userBean);
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the user as liked and checked with the temporary check flag set to "1", unlike page
     * loads, which set it to "0". A user with no likedMeTime gets the current server time as its
     * sort key. A short-lived repository is used and closed in finally, and errors are only
     * printed.
     */
    private void updateLikeMeCheck(UserBean userBean) {
        UserRepository databaseManager = new UserRepository(this);
        try {
            userBean.setIsLikeRemote("1");
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1");
            long sortTime = userBean.getLikedMeTime();
            long nowTime = DateUtils.getServerTime();
            if (sortTime <= 0) {
                sortTime = nowTime;
            }
            Logger.log("[LikedMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            databaseManager.updateLikedMeTime(userBean, sortTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.close();
        }
    }

    private void initData5() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // targetId is -1 when the extras carry no id and stays 0 when there are no extras at
            // all.
            targetId = bundle.getLong("id", -1);
        }
        // Both bounds start from the same base, the server time scaled by 1000, and then move
        // apart as older and newer pages arrive.
        newestSortTime = oldestSortTime = DateUtils.getServerTime() * 1000L;
        cardList = new ArrayList<>();
        adapter = new LuckyCardsListAdapter(this, (ArrayList) cardList);
        adapter.setCardType(1);
        adapter.setLikedMeList(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (!isDestroyed()) {
                        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                        int position = manager.findFirstVisibleItemPosition();
                        // State 0 is RecyclerView's idle state, so newer entries are requested
                        // only once scrolling stops with the first card visible.
                        if (newState == 0 && position == 0) {
                            Logger.log("[LikedMe]", "滑动到顶部 !!!");
                            getRecentlyData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Paging resumes from the cursors stored in AppGlobal, so a new visit continues where the
        // last one stopped; a stored "-1" keeps that direction closed.
        AppGlobal.setCheckLikeMe(true);
        topId = AppGlobal.getLikeMeTopId();
        lastId = AppGlobal.getLikeMeLastId();
        loadLocalData();
    }

    private void loadLocalData() {
        if (userDbManager == null) {
            userDbManager = new UserRepository(this);
        }
        localList = new ArrayList();
        // Up to 1000 cached rows are read; the whole result goes into localList, but only the
        // first 5 are rewritten as checked with their own likedMeTime as the sort key.
        int limit = 1000;
        userDbManager.queryLikedMeUsers(new UserRepository.ListCallback() {
            @Override
            public void onResult(List list) {
                if (!localDataLoaded) {
                    localDataLoaded = true;
                    if (list != null) {
                        int syncCount = list.size();
                        if (syncCount > 0) {
                            if (syncCount > 5) {
                                syncCount = 5;
                            }
                            localList.addAll(list);
                            for (int i = 0; i < syncCount; i++) {
                                UserBean userBean = (UserBean) list.get(i);
                                if (userBean != null) {
                                    Logger.log("[LikedMe]", "更新本地数据库5 userBean uid=" + userBean.getImName());
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("1");
                                    long sortTime = userBean.getLikedMeTime();
                                    userDbManager.updateLikedMeTime(userBean, sortTime, null);
                                }
                            }
                        }
                    }
                    // Called from inside the callback, so the remote-liked query only starts after
                    // the local rows are in localList.
                    syncLocalDatabase();
                }
            }
        }, limit);
    }

    private void initEmptyView() {
    }

    /**
     * Ends both refresh and load-more animations and hides the first-load spinner; it is safe to
     * call when nothing is running.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void getMoreData() {
        // Does nothing once lastId is "-1"; otherwise it marks load-more as in flight until a
        // response or an error clears the flag.
        if (!"-1".equals(lastId)) {
            isLoadingMore = true;
            fetchRelations(true);
        }
        Logger.log("[LikedMe]", "getMoreData mLastId=" + lastId);
    }

    private void getRecentlyData() {
        // Skipped while a newer-page request is already pending or after topId has become "-1".
        if (!isRefreshing && !"-1".equals(topId)) {
            Logger.log("[LikedMe]", "getRecentlyData mTopId=" + topId);
            isRefreshing = true;
            fetchRelations(false);
        }
    }

    private void onLoadMore2() {
        if (!isLoadingMore) {
            getMoreData();
        }
    }

    /**
     * The flag picks the direction: true sends lastId with sort 0 for older entries and false
     * sends topId with sort 1 for newer ones. An empty cursor is left out of the request, and
     * nothing is sent until initData has created the presenter.
     */
    private void fetchRelations(boolean isRefresh) {
        Logger.log("[LikedMe]", "fetchData isLoadMore=" + isRefresh);
        if (presenter != null) {
            GetRelationsListRequest req = new GetRelationsListRequest();
            if (isRefresh) {
                if (!TextUtils.isEmpty(lastId)) {
                    req.setLastId(lastId);
                }
                req.setSort(0);
                Logger.log("[LikedMe]", "fetchData mLastId=" + lastId);
            } else {
                if (!TextUtils.isEmpty(topId)) {
                    req.setLastId(topId);
                }
                req.setSort(1);
                Logger.log("[LikedMe]", "fetchData mTopId=" + topId);
            }
            req.setPageSize(40);
            req.setStatus(1);
            req.setToMe(1);
            req.setType(1);
            presenter.requestRelationsList(req);
        }
    }


    private void showList(List list) {
        if (list != null) {
            try {
                if (cardList == null) {
                    cardList = new ArrayList<>();
                }
                // Replaces the contents in place instead of assigning a new list, because the
                // adapter holds this same list object.
                cardList.clear();
                cardList.addAll(list);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty layout and grid are always shown opposite to each other, and nothing changes while the
     * empty layout is not bound.
     */
    private void showEmptyState(boolean isShow) {
        if (emptyLayout != null) {
            if (isShow) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateEmptyState() {
        if (adapter != null) {
            // An empty grid turns off both gestures; a non-empty grid leaves the load-more setting
            // as the paging code last set it.
            if (adapter.getItemCount() <= 0) {
                showEmptyState(true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(false);
                }
            } else {
                showEmptyState(false);
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    private void syncLocalDatabase() {
        if (userDbManager == null) {
            userDbManager = new UserRepository(this);
        }
        userDbManager.queryRemoteLikedMeUsers(new UserRepository.ListCallback() {
            private boolean active = false;

            @Override
            public void onResult(List list) {
                if (!active) {
                    active = true;
                    List<UserBean> nLocalList = new ArrayList<>();
                    if (list != null) {
                        int syncCount = list.size();
                        if (syncCount > 0) {
                            // Every remote-liked row is marked checked in memory only; unlike
                            // loadLocalData, nothing here is written back to the database.
                            nLocalList.addAll(list);
                            for (int i = 0; i < syncCount; i++) {
                                UserBean userBean = (UserBean) list.get(i);
                                if (userBean != null) {
                                    Logger.log("[LikedMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("1");
                                }
                            }
                        }
                    }
                    List<UserBean> listDifference = new ArrayList<>();
                    // With cached rows, the two lists are combined and the result of
                    // UserBean.getRemoveList is preferred whenever it is non-empty.
                    if (localList.size() > 0) {
                        nLocalList.addAll(localList);
                        listDifference = UserBean.getRemoveList(nLocalList);
                    }
                    // Something to show: display it, ask for newer entries, and enable load-more
                    // unless the stored lastId is "-1". Nothing to show: display the empty result
                    // and start an older-page request instead.
                    if (nLocalList.size() > 0) {
                        stopRefreshing();
                        if (listDifference.size() > 0) {
                            showList(listDifference);
                        } else {
                            showList(nLocalList);
                        }
                        getRecentlyData();
                        lastId = AppGlobal.getLikeMeLastId();
                        if (!"-1".equals(lastId)) {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        showList(listDifference);
                        onLoadMore2();
                    }
                }
            }
        });
    }
}
