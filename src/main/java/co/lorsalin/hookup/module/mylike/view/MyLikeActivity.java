/*
 * Shows a two-column grid of users from a paged relations-list request, with pull-to-refresh and
 * load-more. init wires the refresh listeners, builds the adapter over likeList and sends the
 * first request through the presenter created in initData. The presenter answers with
 * onRelationsListLoaded or onRelationsListError. A successful response converts each user to a
 * UserBean, upserts it into a local UserRepository and either appends the page to likeList or
 * replaces the list. lastId is the paging cursor shared by requestData, loadMore, refreshData and
 * the success callback. Event-bus messages remove single cards, and the registration runs from
 * onStart to onDestroy.
 */
package co.lorsalin.hookup.module.mylike.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.BaseBundle;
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
import app.res.LayoutRes;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import app.presenter.callback.RelationsListCallback;

public class MyLikeActivity extends BaseActivity implements BaseView, RelationsListCallback {
    TopBar topBar;
    LinearLayout rootLayout;

    private UserRepository dbWriter;
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_my_like_list;
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        super.onRequestFailed(errCode, errMsg);
    }

    @Override
    public void initViews() {
        // Several of these fields are declared further down the class, beside the paging state.
        topBar = findViewById(ResourceIds.top_bar);
        loadingBar = findViewById(ResourceIds.init_pb_loading);
        emptyImage = findViewById(ResourceIds.iv_no_data_ill);
        refreshLayout = findViewById(ResourceIds.refreshLayout);
        messageText = findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = findViewById(ResourceIds.layout_root);
        emptyLayout = findViewById(ResourceIds.layout_empty);
        titleText = findViewById(ResourceIds.tv_no_data_title);
        recyclerView = findViewById(ResourceIds.recycler_view);
    }


    @Override
    public void initData() {
        // requestData does nothing while this is null, so no page is fetched before the presenter
        // exists.
        presenter = new RelationsListPresenter2(this);
    }
    ProgressBar loadingBar;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    FontMediueTextView2 messageText;
    FontBoldTextView2 titleText;
    ImageView emptyImage;
    private RelationsListContract presenter;
    private LuckyCardsListAdapter adapter;
    /**
     * Raw list handed to the adapter in initRecycler; this screen mutates it in place and then
     * calls notifyDataSetChanged.
     */
    private List likeList;
    private long userId;
    /**
     * Paging cursor: empty or null means the first page, otherwise it is the last id reported by
     * the previous response's PageBean.
     */
    private String lastId;
    private boolean isLoading = false;
    /**
     * The most recently sent request; a response to any other request is ignored.
     */
    private GetRelationsListRequest currentRequest;
    private boolean isRefreshing = false;
    private boolean hasMore = false;

    /**
     * Every request uses the same fixed page size and filters; only the cursor varies. For
     * example, once a response sets lastId to "abc", the next call sends lastId "abc", while a
     * refresh sends none.
     */
    private void requestData() {
        Logger.log("[MyLike]", "getData！！！！");

        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();

            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }

            request.setPageSize(40);
            request.setStatus(1);
            request.setToMe(0);
            request.setType(1);

            currentRequest = request;
            presenter.requestRelationsList(request);
        }
    }


    private void initRecycler() {
        BaseBundle intent = getIntent().getExtras();

        if (intent != null) {
            userId = intent.getLong("id", -1);
        }

        likeList = new ArrayList<>();
        adapter = new LuckyCardsListAdapter(this, likeList);
        adapter.setCardType(2);
        // The second constructor argument gives two columns per row.
        WrapContentGirdLayoutManager layoutManager = new WrapContentGirdLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                try {
                    if (isDestroyed()) {
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initRefresh() {
        //状态栏高度
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        // Load-more starts disabled and is only switched on by a success response whose PageBean
        // reports more pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * Both the refresh and load-more animations are finished, whichever one started the request,
     * and the initial progress bar is hidden for good.
     */
    private void hideLoading2() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }


    private void loadMore() {
        // Without a cursor the request would fetch the first page, and the success path would then
        // clear the list, so load-more is skipped until a page has set lastId.
        if (!isLoading && !TextUtils.isEmpty(lastId)) {
            isLoading = true;
            requestData();
        }
    }

    private void refreshData() {
        Logger.log("[MyLike]", "refresh 刷新！！！！");

        isLoading = false;
        isRefreshing = true;
        // Clearing the cursor makes onRelationsListLoaded see an empty lastId and replace likeList
        // instead of appending to it.
        lastId = "";

        requestData();
    }

    private void showEmptyView(boolean isShow) {
        // If the empty layout was not found, neither view's visibility is changed.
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
        if (adapter == null) return;

        // With no items load-more is disabled and refresh stays on, so the empty state can be
        // pulled to refresh. With items, refresh is re-enabled and load-more keeps whatever the
        // last response set.
        if (adapter.getItemCount() <= 0) {
            showEmptyView(true);

            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(true);
            }
        } else {
            showEmptyView(false);
            refreshLayout.setEnableRefresh(true);
        }
    }


    @Override
    public void onRelationsListError(int errCode, String errMsg) {
        Logger.log("[MyLike]", "getRelationsListFailure code=" + errCode + ",msg=" + errMsg);
        // A failed page keeps the items already shown; only the loading indicators and load-more
        // are turned off.
        isLoading = false;
        hideLoading2();

        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }

        updateEmptyState();
    }

    @Override
    public void onRelationsListLoaded(ArrayList list, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[MyLike]", "getMyLikeListSuccess ");
        if (request != currentRequest) {
            return;
        }
        hideLoading2();
        isLoading = false;

        List<UserBean> temList = new ArrayList<>();
        // A fresh repository is opened for each response and closed in the finally block, even
        // when conversion throws.
        UserRepository db = new UserRepository(this);

        try {
            UserBean userBean;

            int count = 0;
            if (list != null) { // 用户列表
                count = list.size();
                // The catch sits outside the loop, so an item that is not a UserInfoV3Response
                // throws ClassCastException and stops conversion there; users converted before it
                // are still shown.
                try {
                    UserInfoV3Response user;

                    for (int i = 0; i < count; i++) {
                        user = (UserInfoV3Response) list.get(i);

                        if (user != null) {
                            // Null users, and users whose conversion returns null, are dropped
                            // from both the grid and the database.
                            userBean = UserBean.userInfoV3BeanConvertToUserBean(user);//user转成userBean
                            if (userBean != null) {
                                temList.add(userBean);
                                Logger.log("[MyLike]", "更新本地数据库 userBean uid=" + userBean.getImName());

                                if (db != null) {
                                    //存入本地数据库
                                    db.upsertUser(userBean, null);
                                }
                            }

                        }
                    }

                    if (list.size() > 0 && count > 0) {
                        if ((UserInfoV3Response) list.get(count - 1) != null) {
                            Logger.log("[MyLike]", "getMyLikeListSuccess count=" + count + ",mLastId=" + lastId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } finally {
            if (db != null) {
                db.close();
            }
        }

        // Read before pageBean overwrites lastId, so it reflects the cursor this request was sent
        // with. For example, after refreshData sets lastId to "", isEmpty is true and the old list
        // is cleared, while the new lastId from pageBean is kept for the next load.
        boolean isEmpty = TextUtils.isEmpty(lastId);
        // A null PageBean leaves both lastId and the load-more switch as they were.
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            Logger.log("[MyLike]", "getMyLikeListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);

            // hasMore follows AppGlobal.intToBoolean applied to the haveMore flag and directly
            // drives whether load-more is offered.
            if (AppGlobal.intToBoolean(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(hasMore);
            }
        }//设置LoadMore状态结束


        if (likeList == null) {
            likeList = new ArrayList<>();
        }

        if (isEmpty) { // 空说明再次刷新，替换原有数据
            likeList.clear();
        }

        likeList.addAll(temList);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }


    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int darkMode) {
        // Only the value 1 selects the dark palette; any other value falls back to the light
        // colours and drawables.
        if (darkMode == 1) {
            ThemeUtils.setDarkStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            messageText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            emptyImage.setImageResource(DrawableIds.no_data_likes_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            messageText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            emptyImage.setImageResource(DrawableIds.no_data_likes);
        }

        topBar.applyTheme(darkMode);
    }


    @Override
    public void init() {
        //    interaction listener
        topBar.setTopBarListener(this);
        // The refresh listeners and adapter are set up before the first request, so a response
        // always finds the list and adapter in place. The theme is applied last from the resolved
        // app setting.
        initRefresh();
        initRecycler();
        requestData();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dbWriter is only closed here; the repository used for each response is opened and closed
        // inside onRelationsListLoaded.
        if (dbWriter != null) {
            dbWriter.close();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收事件总线发来的消息
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        // The card is removed by uid through the adapter. Visibility of the empty layout is then
        // derived from likeList's size, and the recycler's visibility is left unchanged, unlike in
        // updateEmptyState.
        String userId = event.getUid();

        if (!TextUtils.isEmpty(userId) && adapter != null) {
            adapter.removeItem(userId);

            if (emptyLayout != null) {
                if (likeList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so the isRegistered check keeps this
        // activity from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaching lets the presenter drop its reference to this activity once the screen is
        // being torn down.
        if (presenter != null) {
            presenter.detachView();
        }
    }


    //接收事件总线发来的消息
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");

        if (event == null) {
            return;
        }

        // Only types 4 and 5 remove a card, keyed by IM name, and then re-check the empty state;
        // every other type is ignored.
        int type = event.getType();
        switch (type) {
            case 4:
            case 5:
                String removeId = event.getImName();
                if (!TextUtils.isEmpty(removeId)) {
                    adapter.removeItem(removeId);
                    updateEmptyState();
                }
                break;
            default:
                break;
        }
    }

}
