/*
 * Shows the current user's likes as a paged two-column card grid and caches each loaded user in a
 * local repository. setListeners wires pull-to-refresh and load-more, builds the adapter and
 * starts the first reload; requestData sends a relations request through the presenter, which
 * answers through onRelationsListLoaded or onRelationsListError. lastId is the paging cursor shared by
 * these steps: empty means the next response replaces the list, otherwise it is appended. Every
 * response hides the spinners and calls updateEmptyState to choose between the grid and the empty
 * layout. EventBus events posted elsewhere patch single cards in place while the fragment is
 * registered, from onStart to onDestroy.
 */
package co.lorsalin.hookup.module.main.crush.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

import app.util.Logger;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.presenter.callback.RelationsListCallback;
import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RelationsListCallback so the presenter created in initView can report page results
 * and errors back to this fragment.
 */
public class MyLikesListFragment extends BaseFragment implements RelationsListCallback {
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    FontBoldTextView2 noDataTitle;
    FontMediueTextView2 noDataMessage;
    ImageView noDataImage;
    CardLoadingLayout cardLoading;
    SmartRefreshLayout refreshLayout;
    FrameLayout initLoadingLayout;
    /**
     * Paging cursor. Empty or null makes the next response a first page; a successful response
     * with a page replaces it with page.getLastId().
     */
    private String lastId;
    /**
     * Millisecond timestamp of the last reload started from initAdapter or refreshIfStale;
     * pull-to-refresh does not update it.
     */
    private long lastRefreshTime;

    /**
     * Becomes true only in hideInitLoading, when the initial loading overlay is hidden; while
     * false, updateEmptyState keeps both refresh gestures off.
     */
    private boolean initialized;  //是否已完成第一次数据并渲染

    /**
     * True while a request is outstanding; loadMore skips while it is set, and both response
     * callbacks clear it.
     */
    private boolean loading = false;
    private boolean refreshing = false;
    private boolean hasMore = false;
    /**
     * The list given to the adapter in initAdapter; each response clears it on a first page and
     * then appends the converted users.
     */
    private List likesList;
    private LuckyCardsListAdapter adapter;

    /**
     * Only used to drop pending callbacks in onDestroy; initRefreshLayout replaces this instance.
     */
    private Handler handler = new Handler();
    private RelationsListContract presenter;

    /**
     * 切回来时：仅当 >10s 且列表为空才刷新
     */
    private void refreshIfStale() {
        // Both conditions must hold: more than 10 000 ms since lastRefreshTime and an empty
        // adapter. Example: last reload at 1 000, now 12 000 gives 11 000 > 10 000, so an empty
        // grid reloads; a non-empty grid leaves the timestamp unchanged, so the next onVisible
        // checks again. The log line prints even when no reload follows.
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > TimeUnit.SECONDS.toMillis(10)) {
            Logger.log("[MyLikes]", "强制刷新MyLikes信息");
            if (adapter != null && adapter.isEmpty()) {
                lastRefreshTime = System.currentTimeMillis();
                reload();
            }
        }
    }


    /**
     * Sends one page request with a fixed size of 40 and the fixed status, toMe and type values.
     * Nothing is sent while presenter is null, though loading stays true until a response arrives.
     */
    private void requestData() {
        loading = true;
        Logger.log("[MyLike]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            // The cursor is attached only when non-empty, so a first-page request carries none.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(40);
            request.setStatus(1);
            request.setToMe(0);
            request.setType(1);
            presenter.requestRelationsList(request);
        }
    }


    @Override
    public void onRequestFailed(int errorCode, String ip) {
        super.onRequestFailed(errorCode, ip);
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void setListeners() {
        initRefreshLayout();
        initAdapter();
        setNoDataImage(AppGlobal.getThemeModeResolved());
    }

    /**
     * Clears loading and stops the spinners, then turns off load-more so scrolling does not retry
     * the failed page; items already shown and lastId stay as they were.
     */
    @Override
    public void onRelationsListError(int code, String msg) {
        Logger.log("[MyLike]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        loading = false;
        hideInitLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    /**
     * Binds the views by id. This must run before setListeners, because initRefreshLayout,
     * initAdapter and setNoDataImage use these fields.
     */
    @Override
    public void initData() {
        cardLoading = rootView.findViewById(ResourceIds.card_loading);
        noDataImage = rootView.findViewById(ResourceIds.iv_no_data_ill);
        initLoadingLayout = rootView.findViewById(ResourceIds.layout_init_loading);
        refreshLayout = rootView.findViewById(ResourceIds.refreshLayout);
        noDataMessage = rootView.findViewById(ResourceIds.tv_no_data_msg);
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        noDataTitle = rootView.findViewById(ResourceIds.tv_no_data_title);
        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
    }

    @Override
    public void initView() {
        // The presenter receives this fragment as its callback.
        presenter = new RelationsListPresenter2(this);
    }

    @Override
    public void onRelationsListLoaded(ArrayList infos, PageBean page, GetRelationsListRequest req) {
        Logger.log("[MyLike]", "getMyLikeListSuccess ");
        hideInitLoading();
        loading = false;
        List<UserBean> userBeans = new ArrayList<>();
        // The repository is closed in the finally block even if conversion throws.
        UserRepository repository = new UserRepository(getContext());
        try {
            if (infos != null) {
                int size = infos.size();
                try {
                    // Null entries and entries that convert to null are skipped. Each kept user is
                    // upserted locally; an entry that throws is skipped and the loop goes on with
                    // the next one.
                    for (int i = 0; i < size; i++) {
                        try {
                            UserInfoV3Response beanInfo = (UserInfoV3Response) infos.get(i);
                            if (beanInfo == null)
                                continue;
                            UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(beanInfo);
                            if (userBean == null)
                                continue;
                            userBeans.add(userBean);
                            Logger.log("[MyLike]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            repository.upsertUser(userBean, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (infos.size() > 0 && size > 0) {
                        UserInfoV3Response cache = (UserInfoV3Response) infos.get(size - 1);
                        if (cache != null) {
                            Logger.log("[MyLike]", "getMyLikeListSuccess count=" + size + ",mLastId=" + lastId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            repository.close();
        }

        // Must be read before lastId is overwritten below. Example: reload sets lastId to "", so
        // resetPage is true and the list is cleared; the response stores cursor "c1"; a later
        // loadMore sends "c1", resetPage is false, and the page is appended. When page is null,
        // the cursor is kept.
        boolean resetPage = TextUtils.isEmpty(lastId);
        if (page != null) {
            int haveMore = page.getHaveMore();
            lastId = page.getLastId();
            Logger.log("[MyLike]", "getMyLikeListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);

            // hasMore comes from AppGlobal.intToBoolean applied to haveMore, and load-more is
            // switched to match.
            if (AppGlobal.intToBoolean(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(hasMore);
            }
        }
        if (likesList == null) {
            likesList = new ArrayList();
        }
        if (resetPage) {
            likesList.clear();
        }
        likesList.addAll(userBeans);

        // notifyDataSetChanged redraws the grid, then updateEmptyState decides whether the grid or
        // the empty layout is shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();


    }

    /**
     * Detaches the fragment from the presenter.
     */
    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onVisible() {
        // Returning to the tab can only trigger a reload through the stale-and-empty check.
        refreshIfStale();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onStart; registration survives onStop and is only
        // removed here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Has no threadMode, so EventBus runs it on the posting thread. Type 0 updates the card's
     * liked state; 4 and 5 remove the card for imName and recheck the empty view; 6 with status 2
     * sets the card's button type to 1; other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event == null) {
            return;
        }

        int type = event.getType();
        String imName = event.getImName();
        int status = event.getStatus();
        switch (type) {
            case 0:
                boolean haveLiked = event.isHaveLiked();
                if (adapter != null) {
                    adapter.setUnlike(imName, haveLiked);
                }
                break;
            case 4:
            case 5:
                if (!TextUtils.isEmpty(imName)) {
                    adapter.removeItem(imName);
                    updateEmptyState();
                }
                break;
            case 6:
                if (status == 2) {
                    if (adapter != null) {
                        adapter.updateItemBtnType(imName, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (event == null) {
            return;
        }
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {
            if (adapter != null) {
                adapter.removeItem(uid);
                updateEmptyState();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        Logger.log("######SuperFlipFetchEvent事件接收:########" + event.toString());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
           String uid = event.getUid();
            if (event.isSuccess()) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeMode = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeMode);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setNoDataImage(themeMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        Logger.log("######MeasurementUnitChangeEvent########");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (event != null) {
            String avatar = event.getAvatar();
            String imName = event.getImName();
            if (adapter != null) {
                adapter.updateItemAvatar(imName, avatar);
            }
        }
    }

    /**
     * Creates the list and adapter with card type 2 in a two-column grid, then starts the first
     * reload and stamps lastRefreshTime. It uses recyclerView, so initData must already have run.
     */
    public void initAdapter() {
        likesList = new ArrayList<UserBean>();
        adapter = new LuckyCardsListAdapter(getContext(), likesList);
        adapter.setCardType(2);
        adapter.setCardsBtnListener(
                new LuckyCardsListAdapter.CardsBtnListener() {

                    @Override
                    public void onChatClick(UserBean userBean) {
                        //点击 chat 按钮
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", userBean.getImName());
                        bundle.putString("im_uid", userBean.getImUid());
                        openActivityWithBundle(P2PMessageActivity.class, bundle);
                        AppApplication.trackEvent("My_likes_click_chat", "");
                    }

                    @Override
                    public void onSuperFlipClick(UserBean bean) {
                        Bundle bundle = new Bundle();
                        bundle.putString("im_name", bean.getImName());
                        bundle.putString("avatar", bean.getAvatar());
                        List<MediaBean> mediaBean = MediaBean.createMediaList(bean.getVoiceUrl());
                        if (mediaBean != null && mediaBean.size() > 0) {
                            MediaBean mediaBean1 = mediaBean.get(0);
                            if (mediaBean1 != null) {

                                bundle.putString("voice_url", mediaBean1.getUrl() + "?length=" + mediaBean1.getLength());
                            }
                        }
                        bundle.putString("color", bean.getDefColor());
                        bundle.putBoolean("is_show_transition_anim", false);
                        bundle.putBoolean("auto_do_sf", true);
                        bundle.putBoolean("is_from_my_likes", true);
                        getBaseActivity().openActivityWithTransition(ProfileActivity.class, bundle);

                    }
                });
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        reload();
        lastRefreshTime = System.currentTimeMillis();
    }


    /**
     * Clears the loading flag and the cursor so requestData asks for a first page, which replaces
     * the list when it arrives.
     */
    public void reload() {
        loading = false;
        refreshing = true;
        lastId = "";
        requestData();
    }

    /**
     * Theme mode 1 picks the dark picture; any other value picks the normal one.
     */
    public void setNoDataImage(int themeMode) {
        if (themeMode == 1) {
            noDataImage.setImageResource(DrawableIds.no_data_likes_dark);
        } else {
            noDataImage.setImageResource(DrawableIds.no_data_likes);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_my_likes_list;
    }

    /**
     * Pull-to-refresh calls reload and load-more calls loadMore. Load-more starts off and is
     * turned on only by a response whose page reports more results.
     */
    private void initRefreshLayout() {
        handler = new Handler();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        //首次加载：始终显示加载动画，隐藏内容
        if (initLoadingLayout != null) {
            // The grid and empty layout stay hidden behind the overlay until the first response;
            // initialized stays false until then.
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            cardLoading.startLoading();
            initialized = false;
        }
    }

    /**
     * Runs on every response to end the refresh and load-more animations.
     */
    private void hideInitLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        // The overlay's visibility is the guard, so hiding it, setting initialized and the first
        // empty-state check happen only once.
        if (initLoadingLayout != null && initLoadingLayout.getVisibility() == View.VISIBLE) {
            initLoadingLayout.setVisibility(View.GONE);
            cardLoading.stopLoading();
            initialized = true;
            updateEmptyState();
        }
    }

    /**
     * Skips while a request is outstanding; otherwise it requests the page after the current
     * lastId.
     */
    private void loadMore() {
        if (!loading) {
            Logger.log("[NyLikes]", "会员加载更多 Normal!!!!!");
            requestData();
        }
    }

    /**
     * Puts type into the argument bundle before the fragment is returned.
     */
    public static MyLikesListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MyLikesListFragment myLikesListFragment = new MyLikesListFragment();
        myLikesListFragment.setArguments(bundle);
        return myLikesListFragment;
    }

    /**
     * 切换空视图/列表视图
     */
    private void showEmptyView(boolean empty) {
        if (emptyLayout != null) {
            if (empty) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 统一根据“是否初始化 + 列表是否为空”更新空视图显隐与刷新开关
     */
    private void updateEmptyState() {
        if (initialized) {
            if (adapter != null) {
                if (adapter.isEmpty()) {
                    showEmptyView(true);
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                } else {
                    showEmptyView(false);
                    refreshLayout.setEnableRefresh(true);
                }
            }
        } else {
            showEmptyView(false);
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
            }
        }

    }


}
