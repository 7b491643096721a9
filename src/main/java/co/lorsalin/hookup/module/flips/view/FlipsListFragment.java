/*
 * Shows a two-column grid of users loaded page by page through a relations-list presenter, with
 * pull-to-refresh and load-more driven by a cursor (lastId) that each response returns.
 * setListeners wires the refresh layout and adapter and sends the first request. The presenter
 * answers through onRelationsListLoaded or onRelationsListError, which stop the spinners and update the
 * empty view; each loaded user is also upserted into a local UserRepository. EventBus events,
 * registered in onStart and unregistered in onDestroy, remove items or change their like and
 * rewind state in the adapter while the list is shown.
 */
package co.lorsalin.hookup.module.flips.view;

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

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.presenter.callback.RelationsListCallback;
import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FlipsListFragment extends BaseFragment implements RelationsListCallback {

    private static final String TAG = "[Flip]";

    /**
     * Paging cursor: when empty, the next request asks for the first page; otherwise it holds the
     * last id reported by the previous response's PageBean.
     */
    private String lastId;
    private RelationsListContract presenter;
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Set from each response's page info and passed to the refresh layout to turn load-more on or
     * off.
     */
    private boolean hasMore = false;
    /**
     * True only when the "type" argument is 1; it switches the request status from 1 to 2.
     */
    private boolean isSecondaryType = false;
    private boolean isSuperFlip;

    LinearLayout rootLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout emptyLayout;
    ImageView noDataImage;
    FontBoldTextView2 noDataTitle;
    FontMediueTextView2 noDataMessage;

    /**
     * The same list instance is handed to the adapter in initAdapter, so onRelationsListLoaded
     * mutates it in place and then notifies the adapter; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List flipItems;
    private List pendingItems;
    private List rewindItems;
    private LuckyCardsListAdapter adapter;
    ProgressBar loadingProgressBar;

    /**
     * Builds one request for up to 40 items that starts after lastId, leaving the id unset when
     * empty so the first page comes back, and passes it to the presenter; does nothing until
     * initView has created the presenter.
     */
    private void requestData() {
        Logger.log(TAG, "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId))
                request.setLastId(lastId);
            request.setPageSize(40);
            if (isSecondaryType)
                request.setStatus(2);
            else
                request.setStatus(1);
            request.setToMe(0);
            request.setType(6);
            presenter.requestRelationsList(request);
        }
    }

    /**
     * Called on both success and error, so neither the pull indicator, the load-more footer nor
     * the initial progress bar stays visible after a response.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Packs both values into the arguments Bundle; parseArguments reads back only "type".
     */
    public static FlipsListFragment newInstance(String info, int type) {
        Bundle args = new Bundle();
        args.putString("info", info);
        args.putInt("type", type);
        FlipsListFragment fragment = new FlipsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // setListeners and applyTheme dereference several of these views without null checks, so
        // this lookup has to have run before them.
        loadingProgressBar = rootView.findViewById(ResourceIds.init_pb_loading);
        noDataImage = rootView.findViewById(ResourceIds.iv_no_data_ill);
        refreshLayout = rootView.findViewById(ResourceIds.refreshLayout);
        noDataMessage = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = rootView.findViewById(ResourceIds.layout_root);
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        noDataTitle = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_no_data_title);
        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_flips_list;
    }

    @Override
    public void initView() {
        // The fragment registers itself as the callback, so results arrive in
        // onRelationsListLoaded and onRelationsListError.
        presenter = new RelationsListPresenter2(this);
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("type",0);
            if(type == 1)
                isSecondaryType = true;
        }
    }

    /**
     * Clearing lastId makes the next response count as the first page, so onRelationsListLoaded
     * replaces the list instead of appending to it.
     */
    private void refresh() {
        Logger.log(TAG, "refresh 刷新！！！！");
        isLoading = false;
        isRefreshing = true;
        lastId = "";
        requestData();
    }

    @Override
    public void setListeners() {
        // The adapter and refresh listeners are set up before the first request, so a response
        // always finds the adapter in place.
        initRefreshLayout();
        initAdapter();
        requestData();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    /**
     * Load-more is disabled after a failure so the footer cannot keep retrying; updateEmptyState
     * then shows the empty view if nothing is loaded.
     */
    @Override
    public void onRelationsListError(int code, String msg) {
        Logger.log(TAG, "getRelationsListFailure code=" + code + ",msg=" + msg);
        isLoading = false;
        finishLoading();
        if (refreshLayout != null)
            refreshLayout.setEnableLoadMore(false);
        updateEmptyState();
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRelationsListLoaded(ArrayList list,
        PageBean pageBean,
        GetRelationsListRequest request) {
        Logger.log(TAG, "getFlipListSuccess ");
        finishLoading();
        isLoading = false;
        // Only users that convert to a UserBean reach the grid, and each of them is also written
        // to the local database.
        List<UserBean> userBeans = new ArrayList<>();
        UserRepository userRepository = new UserRepository(getContext());
        if (list != null) {
            try {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    UserInfoV3Response user = (UserInfoV3Response) list.get(i);
                    // Null entries and failed conversions are skipped, so a page of count
                    // responses can add fewer than count items.
                    if (user != null) {
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(user);
                        if (userBean != null) {
                            userBeans.add(userBean);
                            Logger.log(TAG, "更新本地数据库 userBean uid=" + userBean.getImName());
                            userRepository.upsertUser(userBean, null);
                        }
                    }
                }

                // The last element is only logged. Any exception in this block, including from
                // this lookup, is printed and swallowed, and the repository is closed in finally
                // either way.
                UserInfoV3Response lastUserInfo = (UserInfoV3Response) list.get(count - 1);
                if (lastUserInfo != null) {
                    Logger.log(TAG, "getFlipListSuccess count=" + count + ",mLastId=" + lastId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                userRepository.close();
            }
        } else {
            userRepository.close();
        }
        // This has to be read before lastId is overwritten below. Example: after refresh lastId is
        // "", so this is true and the list is cleared; the response then stores the new cursor, so
        // the next loadMore appends instead.
        boolean isFromFirstPage = TextUtils.isEmpty(lastId);
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            Logger.log(TAG, "getFlipListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
            // hasMore is derived from the raw haveMore value through AppGlobal.intToBoolean, and
            // it alone decides whether load-more stays enabled.
            hasMore = AppGlobal.intToBoolean(haveMore);
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(hasMore);
            }
        }

        // Fallback in case a response arrives before initAdapter created the list; a list created
        // here is not attached to any adapter.
        if (flipItems == null) {
            flipItems = new ArrayList();
        }

        if (isFromFirstPage) {
            flipItems.clear();
        }
        flipItems.addAll(userBeans);
        if (adapter != null) {
            adapter.setIsSuperFlip(isSuperFlip);
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    /**
     * Without a cursor, requestData would fetch the first page again and the response would clear
     * the list, so load-more is ignored until a response has supplied lastId.
     */
    private void loadMore() {
        if (isLoading || TextUtils.isEmpty(lastId))
            return;
        isLoading = true;
        requestData();
    }

    private void initRefreshLayout() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Load-more stays off until a response reports that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Creates the shared item list and the adapter, and routes card actions back to this fragment.
     */
    private void initAdapter() {
        flipItems = new ArrayList();
        pendingItems = new ArrayList();
        rewindItems = new ArrayList();
        adapter = new LuckyCardsListAdapter(getContext(), flipItems);
        adapter.setCardType(0);
        adapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String imName = userBean.getImName();
                    // Eligible users start the cancel-unlike service and mark the card in the
                    // adapter's rewind list; the result arrives later as a CancelUnlikeEvent.
                    // Everyone else is sent to the pay screen instead.
                    if (AppGlobal.isLevelOneOrFemale()) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
                        if (adapter != null) {
                            adapter.addToRewindList(imName);
                        }
                    } else {
                        getBaseActivity()
                            .openPay(22);
                    }
                }
            }

            @Override
            public void onItemClick(UserBean user) {

            }
        });
        // Two cards per row.
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Detaches the fragment from the presenter so a late response is not delivered to it.
     */
    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart; the isRegistered check avoids unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {
            // Emptiness is then read from flipItems, the list the adapter was built with, rather
            // than from the adapter.
            adapter.removeItem(uid);
            if (emptyLayout != null) {
                boolean isEmpty = flipItems.size() == 0;
                showEmptyView(isEmpty);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over the fragment's life, and the check keeps it from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The grid and the empty layout are always shown one at a time; nothing changes before
     * emptyLayout has been found.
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
        if(adapter != null) {
            // An empty grid disables load-more but keeps pull-to-refresh on so the list can be
            // fetched again. A non-empty grid turns refresh on but leaves load-more as hasMore set it.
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
    }

    public void applyTheme(int mode) {
        // Mode 1 applies the dark background, text colours and illustration; any other value
        // applies the light set.
        if (mode == 1) {
            rootLayout.setBackgroundColor(
                ResourceUtils.getColor(ColorRes.page_background_dark));
            noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            noDataImage.setImageResource(DrawableIds.no_data_flip_dark);
        } else {
            rootLayout.setBackgroundColor(
                ResourceUtils.getColor(ColorRes.page_background));
            noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            noDataImage.setImageResource(DrawableIds.no_data_flip);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();
            // Type 0 updates the card's like flag, types 4 and 5 remove the card and may show the
            // empty view, and every other type is ignored.
            switch (type) {
                case 0: {
                    boolean isLiked = event.isHaveLiked();
                    if (adapter != null)
                        adapter.setUnlike(uid, isLiked);
                    break;
                }
                case 4:
                case 5: {
                    if (!TextUtils.isEmpty(uid)) {
                        adapter.removeItem(uid);
                        if (emptyLayout != null) {
                            boolean isEmpty = flipItems.size() == 0;
                            showEmptyView(isEmpty);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            boolean isSuccess = event.isSuccess();
            // On success the adapter applies the cancel to the card; on failure the user is
            // dropped from the rewind list that onReWindClick added them to.
            if (isSuccess) {
                if (adapter != null) {
                    adapter.cancelUnlike(uid);
                }
            } else {
                if (adapter != null) {
                    adapter.removeRewind(uid);
                }
            }
        }
    }
}
