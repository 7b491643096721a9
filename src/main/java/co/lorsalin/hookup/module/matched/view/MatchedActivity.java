/*
 * Shows the user's mutual matches as a two-column card grid, first filled from a list passed in
 * the intent and then replaced by pages fetched through the relations presenter. init wires the
 * pull-to-refresh listeners, builds the adapter over the shared userList and starts the first
 * request. onRelationsListLoaded converts each response to a UserBean, copies its saved check flag
 * from the local repository, stores the match time and passes the page to showRelations. lastId is
 * the paging cursor: refreshData clears it, each successful page replaces it, and loadMore sends
 * it back. Event handlers remove or redraw cards and keep the empty view in step.
 */
package co.lorsalin.hookup.module.matched.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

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
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import theme.ThemeUtils;

import app.util.DateUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.DensityUtils;

import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import app.presenter.callback.RelationsListCallback;

public class MatchedActivity extends BaseActivity implements BaseView, RelationsListCallback {

    TopBar topBar;

    LinearLayout rootLayout;

    RecyclerView recyclerView;

    SmartRefreshLayout refreshLayout;

    LinearLayout emptyLayout;

    ProgressBar loadingProgress;

    ImageView noDataIcon;

    FontBoldTextView2 noDataTitle;

    FontMediueTextView2 noDataMsg;

    /**
     * Holds the parcelable list from the intent extras; its entries are cast to UserBean and shown
     * before the first request returns.
     */
    private List intentUserList;
    /**
     * The same list instance is handed to the adapter, so showRelations changes it in place and
     * then notifies the adapter instead of creating a new list.
     */
    private List userList;
    private LuckyCardsListAdapter adapter;
    /**
     * While true, loadMore ignores further calls; finishLoading and the error handler clear it.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private String currentUid;
    public boolean isDirty = false;
    private long targetId;
    private long startTime;
    private long pageStartTime;
    /**
     * Paging cursor for the next request; requestRelations only sends it when it is non-empty, so
     * an empty value asks for the first page.
     */
    private String lastId;
    private boolean isReady = false;
    private boolean isLoadingMore = false;
    private boolean requestFailed = false;

    private RelationsListContract presenter;

    private UserRepository userDao;

    /**
     * Builds one request for a page of 20 with the current cursor; the status and type values are
     * the same on every call. When presenter is null it returns without sending anything.
     */
    private void requestRelations() {
        Logger.log("[Matched]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            // An empty cursor is left unset, so a refresh, which sets lastId to "", sends no
            // cursor at all.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(20);
            request.setStatus(0x1);
            request.setType(0xA);
            presenter.requestRelationsList(request);
        }
    }

    /**
     * Orders users by their like-check flag, with a null or empty flag counted as "0". Equal flags
     * return 0, a first flag of "1" returns 1 and any other mismatch returns -1. For example "1"
     * against "0" gives 1, "0" against "1" gives -1, and "" against "0" gives 0.
     */
    private static Comparator matchComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByLike((UserBean) o1, (UserBean) o2);
        }

        public int compareByLike(UserBean u1, UserBean u2) {
            String isMyLike = u1.getIsLikeCheck();
            String uIsMyLike2 = u2.getIsLikeCheck();
            isMyLike = TextUtils.isEmpty(isMyLike) ? "0" : isMyLike;
            uIsMyLike2 = TextUtils.isEmpty(uIsMyLike2) ? "0" : uIsMyLike2;
            if (isMyLike.equals(uIsMyLike2)) {
                return 0;
            } else if (isMyLike.equals("1")) {
                return 1;
            } else {
                return -1;
            }
        }

    };

    /**
     * Reads the target id and the passed-in users, restores each user's saved like-check flag from
     * the local repository, then attaches the adapter and starts a refresh.
     */
    private void initData7() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetId = extras.getLong("id", -1);
            intentUserList = extras.getParcelableArrayList("parcelable_list_obj");
        }
        // Both timestamps take the same server time reading.
        startTime = pageStartTime = DateUtils.getServerTime();
        userList = new ArrayList<>();
        if (null != intentUserList) {
            // The outer try catches a failure to create the repository. The inner finally closes
            // it even if a cast or lookup throws. Either way the intent users are still added
            // below, with whatever flags had been copied by then.
            try {
                UserRepository userRepository = new UserRepository(this);
                try {
                    for (Object obj : intentUserList) {
                        UserBean userBean = (UserBean) obj;
                        // Users are matched by IM name, and only the like-check flag is copied
                        // from the stored record.
                        UserBean localUserBean = userRepository.findLikedUser(userBean.getImName());
                        if (localUserBean != null) {
                            String isChecked = localUserBean.getIsLikeCheck();
                            userBean.setIsLikeCheck(isChecked);
                            Logger.log("[Match]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userRepository.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            userList.addAll(intentUserList);
        }

        // The adapter renders userList directly, so later changes to that list only show after a
        // notify call.
        adapter = new LuckyCardsListAdapter(this, userList);
        adapter.setCardType(4);
        WrapContentGirdLayoutManager gridLayoutManager = new WrapContentGirdLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        lastId = AppGlobal.getMatchLastId();
        currentUid = AppGlobal.getMatchTopId();
        // refreshData resets lastId to "", so this first request is always sent without a cursor.
        refreshData();
    }

    /**
     * Pull-to-refresh always refetches from the first page. Load-more starts disabled and is
     * switched on only by showRelations, when a page reports that more data exists.
     */
    private void initRefresh() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Ends whichever indicator is running, refresh or load-more, and hides the initial spinner. It
     * clears isLoading but leaves isLoadingMore for showRelations to reset.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    private void loadMore() {
        // Skips the call while any load is running. Both flags stay set until the response
        // arrives, and isLoadingMore tells showRelations to append instead of replace.
        if (!isLoading && !isLoadingMore) {
            isLoading = true;
            isLoadingMore = true;
            requestRelations();
        }
    }

    /**
     * Clears both flags before requesting, so an unfinished load-more never blocks a refresh, and
     * the refreshed page replaces the list.
     */
    private void refreshData() {
        Logger.log("[Matched]", "refresh 刷新！！！！");
        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        requestRelations();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_matched;
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Exceptions, for example from a view not yet bound, are printed instead of stopping the
        // theme change.
        try {
            // Mode 1 is the dark theme
            if (mode == 1) {
                ThemeUtils.setDarkStatusBar(this);

                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));

                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                noDataMsg.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                noDataIcon.setImageResource(DrawableIds.no_data_likes_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);

                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));

                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
                noDataMsg.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                noDataIcon.setImageResource(DrawableIds.no_data_likes);
            }
            // The top bar receives the mode in both branches.
            topBar.applyTheme(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void onRelationsListError(int code, String msg) {
        Logger.log("[Matched]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        isLoading = false;
        isLoadingMore = false;
        requestFailed = false;
        finishLoading();
        // Shows the empty view when the adapter holds no cards and keeps the current cards
        // otherwise.
        updateEmptyState();
    }

    /**
     * Handles a fetched page: it ends the loading indicators, stores the new cursor, converts and
     * persists each user, then shows the page.
     */
    @Override
    public void onRelationsListLoaded(ArrayList list, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[Matched]", "getMatcheListSuccess ");
        // One repository serves every lookup in the page and is closed in finally, even if a
        // conversion throws.
        UserRepository userRepository = new UserRepository(this);
        try {
            finishLoading();
            boolean tempHaveMore = false;
            String tempLastId = "";
            // A null pageBean leaves the cursor "" and hasMore false. haveMore of 1 gives true; 0
            // or any other value gives false.
            if (pageBean != null) {
                tempLastId = pageBean.getLastId();
                tempHaveMore = (pageBean.getHaveMore() == 1);
            }
            // The cursor is replaced before the users are processed, so it changes even if a later
            // step throws.
            lastId = tempLastId;
            List tempUserList = new ArrayList<>();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    UserInfoV3Response userObj = (UserInfoV3Response) list.get(i);
                    if (userObj != null) {
                        long createTime = userObj.getRelationCreatedAt();
                        UserBean localUserBean = null;
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userObj);
                        if (userBean != null) {
                            // Copies the stored match-check flag for this IM name, so a card's
                            // checked state carries over between reloads.
                            localUserBean = userRepository.findMutualLikedUser(userBean.getImName());
                            if (localUserBean != null) {
                                String isChecked = localUserBean.getIsMatchCheck();
                                userBean.setIsMatchCheck(isChecked);
                                Logger.log("[Matched]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                            }

                            // Every user in this list gets "1" for the remote-match, liked-me and
                            // my-likes flags.
                            userBean.setIsMatchRemote("1");
                            userBean.setIsLikedMe("1");
                            userBean.setIsMyLikes("1");
                            tempUserList.add(userBean);
                            // When the server creation time is zero or negative, the bean's own
                            // match time is stored instead. For example, a relationCreatedAt of 0
                            // falls back to getMatchTime().
                            if (createTime <= 0) {
                                createTime = userBean.getMatchTime();
                            }
                            Logger.log("[Matched]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            userRepository.updateMatchTime(userBean, createTime, null);
                        }
                    }
                }
            }
            // Responses that are null, or that do not convert, are left out, so the page passed
            // here can be shorter than the one received.
            showRelations(tempUserList, tempHaveMore);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userRepository.close();
        }
    }

    /**
     * Binds every view field used by init, initData7 and the theme and empty-state code.
     */
    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        loadingProgress = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
        noDataIcon = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        noDataMsg = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        noDataTitle = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        presenter = new RelationsListPresenter2(this);
    }

    /**
     * initData7 needs recyclerView and sends the first request. The theme is applied afterwards
     * from the resolved global mode.
     */
    @Override
    public void init() {
        topBar.setTopBarListener(this);
        initRefresh();
        initData7();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void showLoading() {

    }

    /**
     * A non-empty page replaces the list after a refresh and is appended after a load-more. An
     * empty page keeps the current list and disables load-more. For example, a refresh returning
     * 20 users with hasMore true leaves exactly those 20 and enables load-more.
     */
    private void showRelations(List result, boolean hasMore) {
        try {
            if (result != null && result.size() > 0) {
                if (userList == null) {
                    userList = new ArrayList();
                }
                if (!isLoadingMore) {
                    userList.clear();
                    userList.addAll(result);
                } else {
                    userList.addAll(result);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (hasMore) {
                    // Load-more stays enabled only while the server reports more data.
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset outside the try, so the next loadMore is allowed even if displaying the page
        // threw.
        isLoadingMore = false;
    }

    /**
     * Switches between the empty layout and the grid; it does nothing while emptyLayout is null.
     */
    private void showEmptyView(boolean isShow) {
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
            // With no cards it shows the empty view and disables load-more, keeping refresh on so
            // the empty state can be pulled. With cards it only shows the grid and leaves both
            // gesture settings as they were.
            if (adapter.getItemCount() <= 0) {
                showEmptyView(true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(true);
                }
            } else {
                showEmptyView(false);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onStart.
        super.onDestroy();
        if (userDao != null) {
            userDao.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*支付成功事件消息*/
    @Subscribe
    public void onEventMainThread(PaySuccessEvent payEvent) {
        // Only redraws the existing cards; the list contents do not change.
        Logger.log("######支付成功事件接收:########\n" + payEvent.toString());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a restarted activity from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaches this view from the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // Removes the user from the list
    @Subscribe
    public void onEventMainThread(RemoveUserEvent removeUserEvent) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (removeUserEvent != null) {
            String uid = removeUserEvent.getUid();
            if (!TextUtils.isEmpty(uid)) {
                // The card is removed by uid, then the empty state is rechecked, which may switch
                // to the empty view.
                adapter.removeItem(uid);
                updateEmptyState();
            }
        }
    }

    // Relation types 4 and 5 remove the user from the list
    @Subscribe
    public void onEventMainThread(RelationChangeEvent relationChangeEvent) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (relationChangeEvent != null) {
            int type = relationChangeEvent.getType();
            if (type == 4 || type == 5) {
                // The IM name is used as the uid, the same key RemoveUserEvent passes to
                // removeItem.
                String uid = relationChangeEvent.getImName();
                if (!TextUtils.isEmpty(uid)) {
                    adapter.removeItem(uid);
                    updateEmptyState();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent refreshItemEvent) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (refreshItemEvent != null) {
            int type = refreshItemEvent.getType();
            // Only type 1 is forwarded to the adapter, together with the type itself; all other
            // types are ignored.
            if (type == 1) {
                if (adapter != null) {
                    adapter.refreshItem(refreshItemEvent.getImName(), type);
                }
            }
        }
    }
}
