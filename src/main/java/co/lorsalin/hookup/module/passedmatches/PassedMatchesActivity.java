/*
 * Shows a paged two-column grid of user cards, in one of two modes picked by the "is_liked_me"
 * intent extra: passed matches, or users who liked the current user. init relies on the views
 * found by initViews and the presenters made by initData. From there, refresh or loadMore goes
 * through requestData to the list presenter, which answers in onPageLoaded; that converts each row
 * to a UserBean and hands the page to appendList. In passed-matches mode a separate presenter
 * loads the liked-me count into AppGlobal.likedMeCount, which drives a full-width header card.
 * EventBus events, registered from onStart to onDestroy, remove cards, change like flags and keep
 * that shared count in step.
 */
package co.lorsalin.hookup.module.passedmatches;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.presenter.callback.PagedListCallback;
import app.presenter.callback.PassedMatchesAndLikedMeCallback;
import app.presenter2.PassedMatchesAndLikedMeCountContract;
import app.presenter2.PassedMatchesAndLikedMeCountPresenter;
import app.presenter2.PassedMatchesApi;
import app.presenter2.PassedMatchesPresenter;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.UpdatePassedMatchesAndLikedMeCountEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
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

public class PassedMatchesActivity extends BaseActivity implements PagedListCallback, PassedMatchesAndLikedMeCallback {

    private static final String TAG = "[PassedMatches]";

    private PassedMatchesApi listPresenter;
    private PassedMatchesAndLikedMeCountContract countPresenter;

    TopBar topBar;
    SmartRefreshLayout refreshLayout;
    LinearLayout rootLayout;
    FontBoldTextView2 noDataTitle;
    FontMediueTextView2 noDataMessage;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    ImageView noDataImage;
    ProgressBar loadingProgress;

    /**
     * Backing list for the grid. setupAdapter gives the same ArrayList object to the adapter, and
     * appendList changes this field and then notifies the adapter.
     */
    private List userList;
    private LuckyCardsListAdapter adapter;

    /**
     * Both hold the server time scaled by 1000, taken once in setupAdapter.
     */
    private long startTime;
    private long lastRefreshTime;
    /**
     * Taken from the "id" extra; it stays -1 when the extra is absent and 0 when there are no
     * extras at all.
     */
    private long targetId;
    private String currentUid;
    /**
     * Paging cursor from the last page's PageBean. When it is empty, the request carries no
     * cursor, so the first page is fetched.
     */
    private String lastId;

    /**
     * Guards loadMore so that only one request runs at a time. finishRefreshing clears it when a
     * reply arrives.
     */
    private boolean requesting = false;
    private boolean refreshing = false;
    private boolean initialized = false;

    /**
     * True while a load-more page is in flight. appendList reads it to choose between appending
     * the page and replacing the list, then clears it.
     */
    private boolean loadingMore = false;
    private boolean likedMe = false; // 是否是喜欢我的

    /**
     * Orders beans by getIsLikeCheck, with an empty value counted as "0". Equal values give 0, and
     * the first bean being "1" gives 1, so "1" beans sort after the rest. For example, ("1","0")
     * gives 1 and ("0","1") gives -1.
     */
    private static Comparator likeStateComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean bean, UserBean o2) {
            int flag;

            String state = bean.getIsLikeCheck();
            if (TextUtils.isEmpty(state)) {
                state = "0";
            }

            String state2 = o2.getIsLikeCheck();
            if (TextUtils.isEmpty(state2)) {
                state2 = "0";
            }

            if (state.equals(state2)) {
                flag = 0;
            } else if (state.equals("1")) {
                flag = 1;
            } else {
                flag = -1;
            }

            return flag;
        }
    };

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_passed_matches;
    }

    @Override
    public void onRequestError(final int errCode, final String msg) {

    }

    @Override
    public void onRequestFailed(int statusCode, String message) {
        super.onRequestFailed(statusCode, message);
    }

    @Override
    public void initViews() {
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        loadingProgress = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
        noDataImage = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        noDataMessage = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
        emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
        noDataTitle = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initData() {
        listPresenter = new PassedMatchesPresenter(this);
        countPresenter = new PassedMatchesAndLikedMeCountPresenter(this);
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);
        setupRefresh();
        initOther();
        setupAdapter();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    private void initOther() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows the liked-me header only in passed-matches mode and only when the count is above zero.
     * The count is stored globally in both modes, so the span lookup and later events read the
     * same value.
     */
    @Override
    public void onPassedMatchesAndLikedMeCountLoaded(GetPassedMatchesAndLikedMeCountResponse data) {
        if (data != null) {
            try {
                int likeMeCount = data.getLikedMeCount();
                AppGlobal.likedMeCount = likeMeCount;
                if (!likedMe) {
                    adapter.setHasHeader(likeMeCount > 0, likeMeCount);
                    adapter.notifyDataSetChanged();
                }

                AppGlobal.likedMeCount = likeMeCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 设置刷新控件
    private void setupRefresh() {
        // Pull-down runs refresh. Load-more starts off and is turned on by appendList only after a
        // page reports more data.
        DensityUtils.applyStatusBarPadding(this, rootLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Reads the mode extras first, because the adapter setup, the header and the count request all
     * depend on likedMe. The method ends by starting the first page load.
     */
    private void setupAdapter() {
        Bundle extras = getIntent().getExtras();
        int likeCount = 0;
        if (extras != null) {
            targetId = extras.getLong("id", -1);
            likedMe = extras.getBoolean("is_liked_me", false);
        }
        // The 1000L makes this a long multiplication, so the product does not overflow int.
        long serverTime = DateUtils.getServerTime() * 1000L;
        lastRefreshTime = startTime = serverTime;
        ArrayList list = new ArrayList();
        userList = list;
        adapter = new LuckyCardsListAdapter(this, list);

        // Passed-matches mode can show the header from the count cached by an earlier load, before
        // loadLikedMeCount replies.
        if (!likedMe) {
            likeCount = AppGlobal.likedMeCount;
            if (likeCount > 0) {
                adapter.setHasHeader(true, likeCount);
            }
            adapter.setCardType(5);
            adapter.setNeedCheckVipForBlur(false);
            adapter.setLikedMeList(false);
        } else {
            adapter.setCardType(6);
            adapter.setNeedCheckVipForBlur(true);
            adapter.setLikedMeList(true);
        }
        // Rewind always records the uid in the adapter first. Only premium or male users start the
        // cancel-unlike service; everyone else is sent to the pay screen instead. The service's
        // result comes back as a CancelUnlikeEvent.
        adapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String uid = userBean.getImName();
                    if (adapter != null) {
                        adapter.addToRewindList(uid);
                    }
                    if (AppGlobal.isLevelOneOrFemale()) {
                        Context context = AppApplication.getInstance();
                        RelationService.startCancelUnlike(context, uid);
                    } else {
                        openPay(22);
                    }
                }
            }

            @Override
            public void onItemClick(UserBean bean) {

            }
        });
        GridLayoutManager layoutManager = new WrapContentGirdLayoutManager(this, 2);
        // The header at position 0 spans both columns, and every card spans one. The lookup reads
        // AppGlobal.likedMeCount on each call, so it must be set before notifyDataSetChanged. For
        // example, with a count of 3, position 0 gets span 2 and positions 1 onward get span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!likedMe && AppGlobal.likedMeCount > 0 && position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        AppGlobal.setCheckLikeMe(true);
        currentUid = AppGlobal.getLikeMeTopId();
        lastId = AppGlobal.getLikeMeLastId();

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        refresh();

        if (!likedMe) {
            loadLikedMeCount();
        }
    }

    // 请求数据
    private void requestData() {
        Logger.log(TAG, "getData！！！！");

        if (null != listPresenter) {
            final GetPassedMatchesListRequest request = new GetPassedMatchesListRequest();
            Logger.log(TAG, "[SS]mLastId= " + lastId);
            // The cursor is attached only when one exists, which is how refresh, with lastId set
            // to "", asks for the first page.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(40);
            request.setLikedMe(likedMe ? 1 : 0);
            listPresenter.getPassedMatches(request);
        }
    }

    private void loadLikedMeCount() {
        if (countPresenter != null) {
            countPresenter.fetchPassedMatchesAndLikedMeCount(null);
        }
    }

    // 结束刷新
    private void finishRefreshing() {

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        requesting = false;
    }

    private void loadMore() {
        // Both flags are set before the request is sent, so repeated load-more triggers while a
        // page is pending send nothing.
        if (!requesting && !loadingMore) {
            Logger.log(TAG, "loadMore！！！！");
            requesting = true;
            loadingMore = true;
            requestData();
        }
    }

    /**
     * Resets the guards and cursor even if a request is pending, so a pull-down always sends a
     * fresh first-page request. Its reply replaces the list because loadingMore is false.
     */
    private void refresh() {
        Logger.log(TAG, "refresh 刷新！！！！");
        requesting = false;
        loadingMore = false;

        refreshing = true;
        lastId = "";
        requestData();
    }

    /**
     * On a refresh reply the list is cleared, and on a load-more reply the new rows are appended.
     * For example, a first page of 40 with hasNext turns load-more on; a second page of 12 brings
     * the list to 52, and hasNext false turns load-more off. loadingMore is cleared even if an
     * exception is thrown.
     */
    private void appendList(List mlist, boolean hasNext) {
        try {
            if (null == userList) {
                userList = new ArrayList();
            }

            if (!loadingMore) {
                userList.clear();
            }
            if (null != mlist && mlist.size() > 0) {
                userList.addAll(mlist);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (hasNext) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingMore = false;
    }


    private void showEmpty(boolean show) {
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

    /**
     * Once the adapter reports no items, the empty layout replaces the grid, load-more is turned
     * off and pull-down stays on.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            if (adapter.getItemCount() <= 0) {
                // 列表没有数据
                showEmpty(true);

                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(true);
                }
            } else {
                showEmpty(false);
            }
        }
    }

    @Override
    public void onPageLoaded(ArrayList list, PageBean pageBean) {
        Logger.log(TAG, "getPassedMatchesListSuccess ");
        String newLastId = "";
        try {
            finishRefreshing();

            boolean hasNext = false;
            if (pageBean != null) {
                // A missing PageBean leaves the cursor empty and hasNext false, so the next
                // request starts from the first page. Only haveMore == 1 counts as more data.
                newLastId = pageBean.getLastId();
                if (pageBean.getHaveMore() == 1) {
                    hasNext = true;
                }
            }
            lastId = newLastId;

            // This local list hides the field of the same name; it holds only this page's
            // converted beans. Null rows, and rows that fail to convert, are skipped.
            List<UserBean> userList = new ArrayList<>();
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    UserInfoV3Response item = (UserInfoV3Response) list.get(i);
                    if (item != null) {
                        UserBean user = UserBean.userInfoV3BeanConvertToUserBean(item);
                        if (user != null) {
                            userList.add(user);
                        }
                    }
                }
            }

            Logger.log(TAG, "[SS]userList= " + userList.size() + ",more=" + hasNext + ",lastId=" + newLastId);

            appendList(userList, hasNext);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onPassedMatchesListFailure(int code, String msg) {
        Logger.log(TAG, "getPassedMatchesListFailure code=" + code + ",msg=" + msg);

        // Stops the animations and re-checks the empty state, so a failed first load with no rows
        // shows the empty layout.
        requesting = false;
        loadingMore = false;
        finishRefreshing();
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The isRegistered check keeps a second onStart from registering twice. Because unregistering
     * waits for onDestroy, events still reach a stopped activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void releaseResources() {
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        if (countPresenter != null) {
            countPresenter.detachView();
        }
    }

    @Override
    public void onRightClick() {

    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event == null) {
            return;
        }
        String imName = event.getUid();
        if (!TextUtils.isEmpty(imName)) {
            adapter.removeItem(imName);
            updateEmptyState();
        }
    }

    /**
     * 用户状态发生变化通知
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event == null) {
            return;
        }

        final int type = event.getType();
        String uid = event.getImName();
        // Type 0 updates the card's like flag, and types 10, 4 and 5 remove the card. Any other
        // type is ignored.
        if (type == 0) {
            boolean liked = event.isHaveLiked();
            if (adapter != null) {
                adapter.setUnlike(uid, liked);
            }
        } else if (type == 10
                || type == 4
                || type == 5) {
            if (!TextUtils.isEmpty(uid)) {
                adapter.removeItem(uid);
                updateEmptyState();
            }
        }
    }

    /**
     * 取消unlike
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event == null) {
            return;
        }

        try {
            String uid = event.getUid();
            boolean success = event.isSuccess();
            // Only a successful cancel removes the card and lowers the shared count. The count is
            // clamped at zero: 3 becomes 2, and 0 stays 0 instead of becoming -1. The posted count
            // event also reaches this activity's own subscriber, which refreshes the header.
            if (success) {
                if (adapter != null) {
                    adapter.removeItem(uid);

                    int size = userList.size();
                    // 更新空状态
                    updateEmptyState();

                    int likedMeCount = AppGlobal.likedMeCount;
                    likedMeCount -= 1;
                    if (likedMeCount < 0) {
                        likedMeCount = 0;
                        AppGlobal.likedMeCount = 0;
                    } else {
                        AppGlobal.likedMeCount = likedMeCount;
                    }
                    UpdatePassedMatchesAndLikedMeCountEvent countEvent = new UpdatePassedMatchesAndLikedMeCountEvent();
                    countEvent.setCount(likedMeCount);
                    EventBus.getDefault().post(countEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 被喜欢的数量更新
     */
    @Subscribe
    public void onEventMainThread(UpdatePassedMatchesAndLikedMeCountEvent event) {
        Logger.log("######UpdatePassedMatchesAndLikedMeCountEvent事件接收:########");
        // Liked-me mode has no header, so it ignores this event. Otherwise the header is shown
        // only for a count above zero, and the count is stored first so the span lookup agrees
        // with it.
        if (!likedMe && event != null) {
            try {
                int count = event.getCount();
                AppGlobal.likedMeCount = count;
                adapter.setHasHeader(count > 0, count);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付成功以后更新
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        // A successful payment rebinds every card; nothing is reloaded from the server.
        if (event.isSuccess()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void applyFullscreen() {
        // Starts with a transparent, light system bar. applyThemeMode, called from init, switches
        // it to dark when the theme needs that.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int theme) {
        try {
            if (theme == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
                noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
                noDataImage.setImageResource(DrawableIds.no_data_likes_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
                noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                noDataImage.setImageResource(DrawableIds.no_data_likes);
            }

            topBar.applyTheme(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
