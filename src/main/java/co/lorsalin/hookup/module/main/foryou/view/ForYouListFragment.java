/*
 * Shows a pull-to-refresh list of user cards. It can use a two-column grid adapter or a
 * single-column large-card adapter, and it can switch between them. refreshList resets the paging
 * state, and requestList builds a filter request from global settings and sends it to one of two
 * presenters. Both presenter callbacks go to handleListResult, which converts each user, stores it
 * locally, updates the paging cursor and footers, and then either replaces or appends adapter
 * items. mLastId is the paging cursor shared by these steps: empty means the next result is a
 * first page that replaces the list, and any other value means the result is appended. EventBus
 * events are registered in onStart and removed in onDestroy; they update likes, removals, avatars,
 * theme and boost state in both adapters.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.callback.PageItemsCallback;
import app.presenter.callback.PagedDataCallback;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.OnResizeCardEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RefreshDataEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostLargeListAdapter;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostListAdapter;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.db.migration.UserRepository;

import app.dialog.BoostDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter2.LuckyCardsContract;
import app.presenter2.LuckyCardsPresenter;
import app.presenter2.LuckyCardsRefreshContract;
import app.presenter2.LuckyCardsRefreshPresenter;

import app.util.DateUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

/**
 * ForYou 列表容器
 */
public class ForYouListFragment extends BaseFragment implements View.OnClickListener, BoostListAdapter.Listener, PagedDataCallback, PageItemsCallback {

    /**
     * The list type that uses allCardsPresenter and repeats the first user. Any other value from
     * the arguments uses typedCardsPresenter and fills both adapters with the list as received.
     */
    public static final int FOR_YOU_LIST_TYPE_ALL = 0;

    /**
     * Only the starting value of mPageSize. requestList always sends a page size of 50.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Set by refreshList and cleared before each delayed reload. finishLoading removes the initial
     * loading cover only while this is true.
     */
    private boolean mIsLoadPending;
    /**
     * Cleared together with mIsLoadPending before a delayed reload.
     */
    private boolean mIsRefresh;
    /**
     * Time of the last visibility refresh check. handleOnVisible measures its 30 second window
     * from this value.
     */
    private long mLastRefreshTime;
    /**
     * Paging cursor taken from the last response. Empty or null makes handleListResult treat the
     * next result as a first page.
     */
    private String mLastId;
    private WrapContentGirdLayoutManager mGridLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Recorded by showEmptyState. onClick reads it to choose between opening more matches and
     * retrying.
     */
    private boolean mNetworkError;
    /**
     * Created on the first showBoostDialog call and reused after that. The boost and pay event
     * handlers update it only once it exists.
     */
    private BoostDialog mBoostDialog;
    /**
     * Server time of the last boost show, set in trackBoostMeShow.
     */
    private long mBoostMeShowTime;

    /**
     * View references bound in initData from rootView. setListeners and most other methods assume
     * initData has already run.
     */
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    FontMediueTextView2 tipText;
    FontSemiBoldTextView startChatText;
    FontBoldTextView2 noDataTitle;
    FontSemiBoldTextView passedMatchesText;
    FontSemiBoldTextView editProfileText;
    FontSemiBoldTextView openSettingText;
    CardLoadingLayout loadingLayout;
    SmartRefreshLayout refreshLayout;
    FrameLayout initLoadingLayout;

    /**
     * Used when mListType is FOR_YOU_LIST_TYPE_ALL. typedCardsPresenter serves every other type.
     */
    private LuckyCardsRefreshContract allCardsPresenter;
    private LuckyCardsContract typedCardsPresenter;
    /**
     * False while the initial loading cover hides the list. updateEmptyView judges emptiness only
     * after finishLoading sets this to true.
     */
    private boolean mLoaded;
    /**
     * Created in initListAdapter and again in handleListResult when null. The items actually shown
     * live in the two adapters.
     */
    private List<UserBean> mUserList;
    private BoostListAdapter mBoostListAdapter;
    private BoostLargeListAdapter mBoostLargeListAdapter;

    /**
     * Paging counters that refreshList resets to their start values. Requests themselves page by
     * mLastId.
     */
    private int mListOffset = 0;

    private int mListPage = 1;

    private int mLastFetchIndex = 0;

    private int mLastFetchCount = 0;

    private int mFetchPage = 1;

    private int mFetchOffset = 0;

    /**
     * True from requestList until handleListResult or onLoadFailed runs. loadMore skips while it
     * is set, so pulling up cannot send a second request with the same cursor.
     */
    private boolean mIsFetching = false;

    /**
     * Set by refreshList.
     */
    private boolean mForceRefresh = false;

    /**
     * Taken from the last page's haveMore flag. It controls whether load-more is enabled and
     * whether footer state 3 is applied.
     */
    private boolean mHasMore = false;
    private boolean mPendingRefresh = false;
    private boolean mPendingLoad = false;
    private int mRefreshPage = 1;

    /**
     * Replaced in setRefresh. onDestroy removes every pending callback, so delayed refreshList
     * runs do not fire after destruction.
     */
    private Handler handler = new Handler();

    private int mPageSize = DEFAULT_PAGE_SIZE;

    /**
     * Read from the "type" argument in parseArguments.
     */
    private int mListType = FOR_YOU_LIST_TYPE_ALL;

    /**
     * 1 means the grid adapter and grid manager are attached; any other value means the large-card
     * list. Loaded from AppGlobal.getForYouLayoutStyle in initListAdapter and flipped by
     * toggleLayoutMode.
     */
    private int mLayoutMode = 0;

    /**
     * First visible position captured before a layout switch, clamped to at least 0, and scrolled
     * to after the new adapter is attached.
     */
    private int mSavePosition = 0;

    /**
     * Set false in initListAdapter when automatic address update is on.
     */
    private boolean mIsShowHints = true;
    /**
     * Mirrors AppGlobal.locationFetchFinished. refreshList checks the global value.
     */
    private boolean mIsLocationFetchFinish = true;

    /**
     * Stores the list type under the "type" key that parseArguments reads back. If the key is
     * missing, parseArguments falls back to the all list.
     */
    public static ForYouListFragment newInstance(int payload) {
        Bundle args = new Bundle();
        args.putInt("type", payload);
        ForYouListFragment fragment = new ForYouListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates both the local flag and the global one. While the global flag is false, refreshList
     * returns without resetting anything or sending a request.
     */
    public void setLocationFinished(boolean isFinished) {
        this.mIsLocationFetchFinish = isFinished;
        AppGlobal.locationFetchFinished = isFinished;
    }

    /**
     * Order matters. setRefresh shows the loading cover before initListAdapter may start the first
     * refreshList, and applyTheme needs the views bound in initData.
     */
    @Override
    public void setListeners() {
        setRefresh();
        initListAdapter();
        applyTheme(AppGlobal.getThemeModeResolved());
    }

    /**
     * A resolved mode of 1 gives the passed-matches and edit-profile buttons dark backgrounds with
     * white text. Any other mode gives them white backgrounds with black text. The gradient button
     * and the title are set the same way in both cases.
     */
    public void applyTheme(int themeModeResolved) {
        if (themeModeResolved == 1) {
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            passedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            passedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            editProfileText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            editProfileText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            passedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            passedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
            editProfileText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            editProfileText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
        }
        // The title resource is parsed as HTML, so any markup it contains is rendered rather than
        // shown as text.
        noDataTitle.setText(Html.fromHtml(ResourceUtils.getString(StringIds.no_more_profiles_matching)));
    }

    /**
     * Wires pull-down to refreshList and pull-up to loadMore. It then covers the list with the
     * initial loading layout and marks it not loaded, so updateEmptyView keeps pulling disabled
     * until the first result.
     */
    private void setRefresh() {
        // Replaces the handler created with the field, so delayed posts use the instance that
        // onDestroy later clears.
        handler = new Handler();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        // Load-more stays off until handleListResult or refreshAdapterFlags enables it from
        // mHasMore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        if (initLoadingLayout != null) {
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingLayout.startLoading();
            mLoaded = false;
        }

        // Applies the passed-matches flag to the two action buttons as soon as the views are
        // wired.
        updateActionViews();
    }


    /**
     * Called on every result and every failure. It always stops both refresh-layout animations.
     * The initial loading cover is removed only when it is visible and a refresh has set
     * mIsLoadPending; mLoaded then becomes true and the empty view is evaluated.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (initLoadingLayout != null && initLoadingLayout.getVisibility() == View.VISIBLE && mIsLoadPending) {
            initLoadingLayout.setVisibility(View.GONE);
            loadingLayout.stopLoading();
            mLoaded = true;
            updateEmptyView();
        }
    }

    /**
     * Ignored while a request is in flight, so repeated pull-ups do not send duplicate requests
     * carrying the same mLastId.
     */
    private void loadMore() {
        if (!mIsFetching) {
            Logger.log("[ForYou]", "会员加载更多 Normal!!!!!");
            requestList();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_for_you_list;
    }

    /**
     * Binds every view field from rootView and routes clicks on the five action views to onClick.
     * Must run before setListeners, which touches these views.
     */
    @Override
    public void initData() {
        passedMatchesText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_view_passed_matches);
        loadingLayout = (CardLoadingLayout) rootView.findViewById(ResourceIds.card_loading);
        noDataTitle = (FontBoldTextView2) rootView.findViewById(ResourceIds.tv_no_data_tip_title);
        tipText = (FontMediueTextView2) rootView.findViewById(ResourceIds.tv_no_data_tip);
        startChatText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_or_start_a_chat);
        openSettingText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_open_setting);
        initLoadingLayout = (FrameLayout) rootView.findViewById(ResourceIds.layout_init_loading);
        editProfileText = (FontSemiBoldTextView) rootView.findViewById(ResourceIds.tv_edit_my_profile);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ResourceIds.refreshLayout);
        emptyLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_empty);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.recycler_view);

        startChatText.setOnClickListener(this);
        openSettingText.setOnClickListener(this);
        passedMatchesText.setOnClickListener(this);
        editProfileText.setOnClickListener(this);
        noDataTitle.setOnClickListener(this);
    }

    public int getLayoutMode() {
        return this.mLayoutMode;
    }

    /**
     * Creates both presenters. requestList uses only the one that matches mListType, and
     * releaseResources detaches both.
     */
    @Override
    public void initView() {
        allCardsPresenter = new LuckyCardsRefreshPresenter(this);
        typedCardsPresenter = new LuckyCardsPresenter(this);
    }

    /**
     * If the arguments or the key are missing, mListType stays FOR_YOU_LIST_TYPE_ALL.
     */
    @Override
    protected void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mListType = arguments.getInt("type", 0);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Starts a first-page load. It clears every paging counter and empties mLastId so
     * handleListResult replaces rather than appends. It then requests the list, puts both footers
     * in state 1, and marks a load as pending for finishLoading.
     */
    public void refreshList() {
        Logger.log("[ForYou]", "refresh 刷新！！！！mIsLocationFetchFinish=" + mIsLocationFetchFinish);
        // While the global location fetch is unfinished, nothing is reset or requested. Any
        // loading cover stays until a later refresh gets through.
        if (!AppGlobal.locationFetchFinished) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            return;
        }

        mListOffset = 0;
        mListPage = 1;
        mLastFetchIndex = 0;
        mLastFetchCount = 0;
        mFetchPage = 1;
        mFetchOffset = 0;
        mRefreshPage = 1;
        // Cleared so the in-flight guard from an older request cannot block loadMore after this
        // refresh.
        mIsFetching = false;
        mPendingRefresh = false;
        mPendingLoad = false;
        mForceRefresh = true;
        // The empty cursor is what makes the next result count as a first page.
        mLastId = "";

        requestList();
        if (mBoostListAdapter != null) {
            mBoostListAdapter.setFooterState(1);
        }

        if (mBoostLargeListAdapter != null) {
            mBoostLargeListAdapter.setFooterMode(1);
        }

        // Lets finishLoading remove the initial loading cover on the next result or failure.
        if (!mIsLoadPending) {
            mIsLoadPending = true;
        }

        updateActionViews();
    }

    /**
     * Builds a filter request from global settings and sends it through allCardsPresenter for the
     * all list, or through typedCardsPresenter otherwise. The two branches differ only in the
     * presenter method called and in where the expand distance is read.
     */
    private void requestList() {
        // Set before sending. It is cleared only in handleListResult or onLoadFailed.
        mIsFetching = true;

        Logger.log("[ForYou]", "获取列表getForYouList~~~");
        if (mListType == FOR_YOU_LIST_TYPE_ALL) {
            if (allCardsPresenter != null) {
                GetLuckyCardsRequest requestBean = new GetLuckyCardsRequest();
                // Filter genders fall back to the default genders. If both are empty, the request
                // carries a null gender list rather than an empty one.
                String communityId = AppGlobal.getFilterLikeGender();
                if (TextUtils.isEmpty(communityId)) {
                    communityId = AppGlobal.getUserLikedGender();
                }
                List<Integer> communityIds = null;
                if (!TextUtils.isEmpty(communityId)) {
                    communityIds = MeasureUtils.splitIds(communityId);
                }
                int distance = AppGlobal.getFilterDistance();
                // Distance is raised to at least 16. For example, a stored 5 is sent as 16, while
                // 30 is sent unchanged.
                if (distance < 16) {
                    distance = 16;
                }
                int expand = AppGlobal.getFilterExpandDistance();

                // The age range and the verified-only flag are sent only for paid members. Free
                // members' requests leave them unset.
                if (AppGlobal.isUserLevelOne()) {
                    int minAge = AppGlobal.getFilterAgeMin();
                    int maxAge = AppGlobal.getFilterAgeMax();
                    requestBean.setStartAge(minAge);
                    requestBean.setEndAge(maxAge);
                    requestBean.setVerifyStatus(AppGlobal.isFilterVerifiedOnly() ? 1 : 0);
                }
                // Page size is fixed at 50 here, regardless of mPageSize.
                requestBean.setPageSize(50);
                requestBean.setGenders(communityIds);
                requestBean.setDistance(distance);
                // The cursor is attached only after a previous page returned one, so the first
                // request after refreshList asks for the start of the list.
                if (!TextUtils.isEmpty(mLastId)) {
                    requestBean.setLastId(mLastId);
                }
                requestBean.setExpandDistance(expand);
                allCardsPresenter.refreshLuckyCards(requestBean);
            }
        } else {
            // Same filter rules as the branch above, sent with fetchLuckyCards instead of
            // refreshLuckyCards.
            if (typedCardsPresenter != null) {
                GetLuckyCardsRequest requestBean = new GetLuckyCardsRequest();
                String communityId = AppGlobal.getFilterLikeGender();
                if (TextUtils.isEmpty(communityId)) {
                    communityId = AppGlobal.getUserLikedGender();
                }
                List<Integer> communityIds = null;
                if (!TextUtils.isEmpty(communityId)) {
                    communityIds = MeasureUtils.splitIds(communityId);
                }
                int distance = AppGlobal.getFilterDistance();
                if (distance < 16) {
                    distance = 16;
                }
                if (AppGlobal.isUserLevelOne()) {
                    int minAge = AppGlobal.getFilterAgeMin();
                    int maxAge = AppGlobal.getFilterAgeMax();
                    requestBean.setStartAge(minAge);
                    requestBean.setEndAge(maxAge);
                    requestBean.setVerifyStatus(AppGlobal.isFilterVerifiedOnly() ? 1 : 0);
                }
                requestBean.setPageSize(50);
                requestBean.setGenders(communityIds);
                requestBean.setDistance(distance);
                if (!TextUtils.isEmpty(mLastId)) {
                    requestBean.setLastId(mLastId);
                }
                requestBean.setExpandDistance(AppGlobal.getFilterExpandDistance());
                typedCardsPresenter.fetchLuckyCards(requestBean);
            }
        }
    }


    /**
     * Clears the in-flight flag and finishes loading. It also disables load-more, so a failed page
     * is not requested again by pulling up. updateEmptyView then decides between the list and the
     * empty state.
     */
    private void onLoadFailed(int code, String msg) {
        mIsFetching = false;
        finishLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
        updateEmptyView();
    }

    /**
     * Shared success path for both presenters. It converts and stores each user, updates the
     * cursor and footers from page, then replaces the adapters' items on a first page or appends
     * to them otherwise. Any exception is caught and printed, so a failure part way through leaves
     * whatever adapter updates had already run.
     */
    private void handleListResult(ArrayList<UserInfoV3Response> rawList, PageBean page) {
        try {
            // Loading stops and the fetch flag clears before any conversion, so an exception below
            // cannot leave loadMore blocked.
            finishLoading();
            mIsFetching = false;

            if (mUserList == null) {
                mUserList = new ArrayList<>();
            }

            List<UserBean> userList = new ArrayList<>();
            UserRepository userRepository = new UserRepository(getContext());
            // Null entries, and entries whose conversion yields null, are skipped. Each kept user
            // is also upserted into the local repository, which is closed in finally even if a
            // conversion throws part way through the page.
            try {
                if (rawList != null) {
                    int max = rawList.size();
                    for (int i = 0; i < max; i++) {
                        UserInfoV3Response bean = rawList.get(i);
                        if (bean == null) {
                            continue;
                        }
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(bean);
                        if (userBean == null) {
                            continue;
                        }

                        userList.add(userBean);
                        userRepository.upsertUser(userBean, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                userRepository.close();
            }

            // Read before mLastId is overwritten below. An empty cursor means this result answers
            // a refresh and must replace the lists.
            boolean isFirstPage = TextUtils.isEmpty(mLastId);
            // 设置分页变量
            if (page != null) {
                // A null page leaves mLastId, mHasMore and the footers unchanged. The next result
                // would then count as a first page again only if the cursor was already empty.
                int haveMore = page.getHaveMore();
                mLastId = page.getLastId();
                Logger.log("[ForYou]", "getForYouListSuccess haveMore=" + haveMore + ",mLastId=" + mLastId);
                int boostCount = page.getTotal();
                // The raw haveMore value is interpreted only through AppGlobal.intToBoolean.
                if (AppGlobal.intToBoolean(haveMore)) {
                    this.mHasMore = true;
                } else {
                    this.mHasMore = false;
                }
                // Paid members page by pulling up. Load-more follows mHasMore, the footers are
                // hidden, and footer state 3 is applied once nothing more remains.
                if (AppGlobal.isUserLevelOne()) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(mHasMore);
                    }

                    if (mBoostListAdapter != null) {
                        mBoostListAdapter.setHasFooter(false);
                        if (!mHasMore) {
                            mBoostListAdapter.setFooterState(3);
                        }
                    }
                    if (mBoostLargeListAdapter != null) {
                        mBoostLargeListAdapter.setShowFooter(false);
                        if (!mHasMore) {
                            mBoostLargeListAdapter.setFooterMode(3);
                        }
                    }
                } else {
                    // Free members never get load-more. The footers are shown and set to state 3
                    // here.
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                        mBoostListAdapter.setHasFooter(true);
                        mBoostListAdapter.setFooterState(3);
                        mBoostLargeListAdapter.setShowFooter(true);
                        mBoostLargeListAdapter.setFooterMode(3);
                    }

                    // When more users exist for a free member, the page total is passed to the
                    // adapters as the boost count, and footer state 2 replaces state 3.
                    if (mHasMore) {
                        if (this.mBoostListAdapter != null) {
                            this.mBoostListAdapter.setBoostCount(boostCount);
                            mBoostListAdapter.setFooterState(2);
                        }

                        if (this.mBoostLargeListAdapter != null) {
                            this.mBoostLargeListAdapter.updateBoostCount(boostCount);
                            mBoostLargeListAdapter.setFooterMode(2);
                        }
                    }
                }
            }

            //判断是否刷新
            if (isFirstPage) {
                // A first page replaces items. Only the all list repeats the first user, and only
                // in the adapter for the current layout, so the other adapter keeps its old items
                // until toggleLayoutMode copies them across.
                if (mBoostListAdapter != null && mBoostLargeListAdapter != null) {
                    Logger.log("[ForYou]", "isRefresh mType=" + this.mListType);
                    if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                        int size = userList.size();
                        Logger.log("[ForYou]", "isRefresh FOR_YOU_LIST_TYPE_ALL userList size=" + size);
                        if (mLayoutMode == 1) {
                            // 网格布局中首个用户再占据第三个位置
                            if (size > 0) {
                                // The grid repeats the first user at index 2, which the span
                                // lookup stretches across both columns. [A] becomes [A,A,A], [A,B]
                                // becomes [A,B,A], and [A,B,C,D] becomes [A,B,A,C,D].
                                UserBean header = userList.get(0);
                                if (size == 1) {
                                    userList.add(header);
                                    userList.add(header);
                                } else if (size == 2) {
                                    userList.add(header);
                                } else {
                                    userList.add(2, header);
                                }
                            }
                            mBoostListAdapter.replaceUsers(userList);
                        } else {
                            // 列表布局中首个用户再占据第二个位置
                            if (size > 0) {
                                // The large list repeats the first user at index 1. [A] becomes
                                // [A,A], and [A,B,C] becomes [A,A,B,C].
                                UserBean header = userList.get(0);
                                if (size == 1) {
                                    userList.add(header);
                                } else {
                                    userList.add(1, header);
                                }
                            }
                            Logger.log("[ForYou]", "userList size=" + userList.size());
                            mBoostLargeListAdapter.refreshItems(userList);
                        }

                    } else {
                        // Other list types give both adapters the same list, unchanged.
                        mBoostListAdapter.replaceUsers(userList);
                        mBoostLargeListAdapter.refreshItems(userList);
                    }
                }
            } else {
                // Later pages are appended with no repetition. For the all list, only the adapter
                // for the current layout receives them.
                if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                    if (mLayoutMode == 1) {
                        if (mBoostListAdapter != null) {
                            mBoostListAdapter.appendUsers(userList);
                        }
                    } else {
                        if (mBoostLargeListAdapter != null) {
                            mBoostLargeListAdapter.appendItems(userList);
                        }
                    }
                } else {
                    if (mBoostListAdapter != null) {
                        mBoostListAdapter.appendUsers(userList);
                    }
                    if (mBoostLargeListAdapter != null) {
                        mBoostLargeListAdapter.appendItems(userList);
                    }
                }
            }
            // Runs after every result, so a page that leaves the visible adapter empty switches to
            // the empty state.
            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error responses go through the same failure handling as onRequestError6, which clears the
     * in-flight flag.
     */
    @Override
    public void onRequestError(int status, String msg) {
        this.onLoadFailed(status, msg);
    }

    /**
     * Passes to the base handling only. It does not call finishLoading or clear mIsFetching,
     * because both are private to this class.
     */
    @Override
    public void onRequestFailed(int status, String msg) {
        super.onRequestFailed(status, msg);
    }

    /**
     * Applies to the all list only. It re-derives footer visibility from current membership (shown
     * for free members), applies footer state 3 and the load-more switch from the last mHasMore,
     * then redraws the visible adapter.
     */
    public void refreshAdapterFlags() {
        try {
            if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.setHasFooter(!AppGlobal.isUserLevelOne());
                    if (!mHasMore) {
                        mBoostListAdapter.setFooterState(3);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(mHasMore);
                    }
                }
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.setShowFooter(!AppGlobal.isUserLevelOne());
                    if (!mHasMore) {
                        mBoostLargeListAdapter.setFooterMode(3);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(mHasMore);
                    }
                }

                notifyAdapters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws only the adapter attached for the current layout mode. The detached adapter is
     * redrawn when toggleLayoutMode attaches it.
     */
    private void notifyAdapters() {
        try {
            if (mLayoutMode == 1) {
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.notifyDataSetChanged();
                }
            } else {
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs, and only for a non-null user.
     */
    @Override
    public void onItemClick(UserBean userBean) {
        if (userBean != null) {
            Logger.log("[ForYou]", "点到自己！！！");
        }
    }

    /**
     * For paid members, starts the cancel through RelationService and adds the user's name to both
     * adapters' rewind lists right away. The CancelUnlikeEvent handler later either confirms it or
     * removes it by uid. Free members are sent to the pay screen instead.
     */
    @Override
    public void onReWindClick(UserBean userBean) {

        if (userBean != null) {
            String imName = userBean.getImName();
            if (AppGlobal.isUserLevelOne()) {
                RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.addToRewindList(imName);
                }

                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.addToRewindList(imName);
                }
            } else {
                getBaseActivity().openPay(22);
            }
        }
    }

    /**
     * Tracks the click and starts the boost flow. It then resets the tip status to 0 and
     * recomputes the boost-complete flag in both adapters before starting the try-now service.
     */
    @Override
    public void onTipClick() {
        AppApplication.trackEvent("For_You_Click_Try_Now", "");
        tryShowBoost(false);
        try {
            AppGlobal.setUserBoostTipStatus(0);
            updateAdapterTier();
            UserOpService.startBoostTipCheck(AppApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of the passed-matches and edit-profile buttons is visible, chosen by
     * AppGlobal.hasPassedMatches. Null checks let this run before initData binds the views.
     */
    public void updateActionViews() {
        if (passedMatchesText != null) {
            passedMatchesText.setVisibility(AppGlobal.hasPassedMatches ? View.VISIBLE : View.GONE);
        }

        if (editProfileText != null) {
            editProfileText.setVisibility(!AppGlobal.hasPassedMatches ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both presenter callbacks share handleListResult, so results for the all list and the typed
     * lists are processed the same way.
     */
    @Override
    public void onPageLoaded2(ArrayList beanList, PageBean pageOffset) {
        handleListResult(beanList, pageOffset);
    }

    @Override
    public void onPageLoaded(ArrayList beanList2, PageBean pageOffset) {
        Logger.log("[ForYou]", "getForYouListSuccess ");
        handleListResult(beanList2, pageOffset);
    }

    /**
     * Footer taps and boost taps open the pay screen with different source values.
     */
    @Override
    public void onMoreClick() {
        openPay(6);
    }

    @Override
    public void onBoostClick(UserBean userBean) {
        openPay(7);
    }

    /**
     * Creates both adapters up front so either layout can be shown later. Footers are enabled only
     * for free members and the tip only for the all list. It then attaches the adapter and manager
     * chosen by the stored layout style.
     */
    private void initListAdapter() {
        mUserList = new ArrayList<>();
        mBoostLargeListAdapter = new BoostLargeListAdapter(getContext(), null);
        mBoostLargeListAdapter.setListener(this);
        mBoostLargeListAdapter.setShowFooter(!AppGlobal.isUserLevelOne());
        mBoostListAdapter = new BoostListAdapter(this.getContext(), null);
        mBoostListAdapter.setListener(this);
        mBoostListAdapter.setHasFooter(!AppGlobal.isUserLevelOne());
        if (mListType == FOR_YOU_LIST_TYPE_ALL) {
            mBoostListAdapter.setHasTip(true);
            mBoostLargeListAdapter.setShowTip(true);
            updateAdapterTier();
        } else {
            mBoostListAdapter.setHasTip(false);
            mBoostLargeListAdapter.setShowTip(false);
        }
        mBoostListAdapter.setMode(mListType);
        mBoostLargeListAdapter.setMode(mListType);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mGridLayoutManager = new WrapContentGirdLayoutManager(getContext(), 2);
        // In the two-column grid, index 2 of the all list (the repeated first user) and a trailing
        // footer span both columns; every other cell takes one column. hasFooter is read at layout
        // time, so later setHasFooter calls take effect on the next layout pass.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 2 && mListType == FOR_YOU_LIST_TYPE_ALL) {
                    return 2;
                } else if (mBoostListAdapter.hasFooter && position + 1 == mBoostListAdapter.getItemCount()) {
                    //最后一个footer放在mid
                    return 2;
                }
                return 1;
            }
        });

        // The stored style decides both the starting adapter and mLayoutMode, which later picks
        // the adapter for results and redraws.
        int rMode = AppGlobal.getForYouLayoutStyle();
        mLayoutMode = rMode;
        if (rMode == 1) {
            recyclerView.setAdapter(mBoostListAdapter);
            recyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            recyclerView.setAdapter(mBoostLargeListAdapter);
            recyclerView.setLayoutManager(mLinearLayoutManager);
        }

        // Automatic address update turns the hints off for this fragment.
        if (AppGlobal.isAutoUpdateAddress()) {
            mIsShowHints = false;
        }

        // The first refresh starts here only when AppGlobal.getCardW1() is positive. Otherwise it
        // waits for an OnResizeCardEvent, a RefreshDataEvent or a visibility check.
        if (AppGlobal.getCardW1() > 0) {
            refreshList();
        }
        // Starts the 30 second window that handleOnVisible checks.
        mLastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Puts the loading cover back, lets the grid adapter recompute card sizes, then refreshes
     * after one second. mIsLoadPending is cleared first, so a result arriving before that refresh
     * does not remove the cover.
     */
    @Subscribe
    public void onEventMainThread(OnResizeCardEvent body) {
        Logger.log("######OnResizeCardEvent事件接收:########");
        if (body != null) {
            mIsLoadPending = false;

            mIsRefresh = false;
            if (initLoadingLayout != null) {
                initLoadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                loadingLayout.startLoading();
                mLoaded = false;
            }
            if (mBoostListAdapter != null) {
                mBoostListAdapter.refreshCardSize();
            }

            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Only logs. The address update does not trigger a reload here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        Logger.log("######[AUTO]AutoUpdateAddressFinishEvent########");
    }

    /**
     * Redraws the visible adapter so distances are shown in the new unit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        Logger.log("######MeasurementUnitChangeEvent########");
        notifyAdapters();
    }

    /**
     * Runs the base failure handling, logs, then clears the in-flight flag and loading state
     * through onLoadFailed.
     */
    @Override
    public void onRequestError6(int status, String msg) {
        super.onRequestFailed(status, msg);
        Logger.log("[ForYou]", "getForYouListFailure code=" + status + ",msg=" + msg);
        onLoadFailed(status, msg);

    }

    /**
     * The visible adapter is redrawn before the fragment's own buttons are restyled. The other
     * adapter picks up the theme when toggleLayoutMode attaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int themeMode = AppGlobal.getThemeModeResolved();
            Logger.log("[THEME]Change themeMode => " + themeMode);
            notifyAdapters();
            applyTheme(themeMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes at once, with no loading cover or delay; it is still subject to the location check
     * in refreshList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event) {
        refreshList();
    }

    /**
     * Waits 1.5 seconds, then runs refreshAfterFilter, which waits another second. The new filter
     * is therefore requested about 2.5 seconds after the event.
     */
    @Subscribe
    public void onEventMainThread(FilterChangeEvent filterChangeEvent2) {
        Logger.log("######FilterChangeEvent事件接收:########");
        if (filterChangeEvent2 != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAfterFilter();
                }
            }, 1500);

        }
    }

    /**
     * Same cover-and-delay sequence as the resize handler, without recomputing card sizes.
     * Clearing mIsLoadPending keeps the cover up until the delayed refreshList runs.
     */
    public void refreshAfterFilter() {
        mIsLoadPending = false;
        mIsRefresh = false;
        if (initLoadingLayout != null) {
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingLayout.startLoading();
            mLoaded = false;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, 1000);
        }
    }

    /**
     * Type 0 updates the liked state of the matching user in both adapters. Types 4 and 5 remove
     * the user from both adapters and recheck the empty state. Other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent body) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (body != null) {
            int type = body.getType();
            String imName = body.getImName();
            Logger.log("######RelationChangeEvent事件接收:imName=" + imName + ",type=" + type);
            if (type == 0) {
                boolean haveLiked = body.isHaveLiked();
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.setUnlike(imName, haveLiked);
                }
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.setUnlike(imName, haveLiked);
                }
            } else if (type == 4 || type == 5) {
                if (!TextUtils.isEmpty(imName)) {
                    mBoostListAdapter.removeUser(imName);
                    mBoostLargeListAdapter.removeByImName(imName);
                    updateEmptyView();
                }
            }
        }

    }

    /**
     * The uid is passed to the same removal methods that relation changes call with an imName, and
     * the empty view is rechecked afterwards.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent body) {
        Logger.log("######RemoveUserEvent事件接收:########");
        if (body != null) {
            String uid = body.getUid();
            Logger.log("######RemoveUserEvent事件接收:imName=" + uid);
            if (!TextUtils.isEmpty(uid)) {
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.removeUser(uid);
                    mBoostLargeListAdapter.removeByImName(uid);
                    updateEmptyView();
                }
            }
        }
    }

    /**
     * Only redraws the visible adapter.
     */
    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        Logger.log("######SuperFlipFetchEvent事件接收:########" + event.toString());
        notifyAdapters();
    }

    /**
     * Hides the loading that trackBoostMeShow showed, whether or not the boost succeeded. On
     * success, an existing dialog switches to state 1 with the current boost count.
     */
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean success = event.isSuccess();
        hideLoading();
        if (success && mBoostDialog != null) {
            int boostCount = AppGlobal.getBoostCount();
            mBoostDialog.updateState(1, boostCount);
        }
    }

    /**
     * After a successful purchase, an existing boost dialog shows the new boost count. With no
     * dialog yet, nothing changes.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent payChangeEvent) {
        Logger.log("######PaySuccessEvent事件接收:########" + payChangeEvent.toString());
        if (payChangeEvent.isSuccess()) {
            try {
                if (mBoostDialog != null) {
                    int boostCount = AppGlobal.getBoostCount();
                    mBoostDialog.setCount(boostCount);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Applies the new avatar to both adapters, so the image is already current in the detached
     * layout.
     */
    private void updateAvatar(String imName, String sUrl) {
        if (mBoostListAdapter != null) {
            mBoostListAdapter.updateItemAvatar(imName, sUrl);
        }
        if (mBoostLargeListAdapter != null) {
            mBoostLargeListAdapter.updateItemAvatar(imName, sUrl);
        }
    }


    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent body) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (body != null) {
            updateAvatar(body.getImName(), body.getAvatar());
        }
    }


    /**
     * On success, both adapters finish the cancel for the uid. On failure, the entry that
     * onReWindClick added to their rewind lists is removed again.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent body) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        // 撤回
        if (body != null) {
            String uid = body.getUid();

            if (body.isSuccess()) {
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.cancelUnlike(uid);
                }
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.cancelUnlike(uid);
                }
            } else {
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.removeRewind(uid);
                }
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.removeRewind(uid);
                }
            }
        }
    }

    /**
     * Applies to the all list only. Tip status 2 marks the boost as complete in both adapters; any
     * other status clears it. The visible adapter is then redrawn.
     */
    public void updateAdapterTier() {
        try {
            if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                int tipStatus = AppGlobal.getUserBoostTipStatus();
                if (mBoostListAdapter != null) {
                    mBoostListAdapter.setBoostComplete(tipStatus == 2);
                }
                if (mBoostLargeListAdapter != null) {
                    mBoostLargeListAdapter.setBoostComplete(tipStatus == 2);
                }
                notifyAdapters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the first load finishes, the list is shown rather than the empty state, with refresh
     * and load-more both disabled. After that, the adapter for the current layout decides: empty
     * shows the empty state and disables pulling, non-empty shows the list and re-enables
     * pull-to-refresh only.
     */
    private void updateEmptyView() {
        if (mLoaded) {
            if (mLayoutMode == 1) {
                if (mBoostListAdapter != null) {
                    if (mBoostListAdapter.isEmpty()) {
                        showEmptyState(true);
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableRefresh(false);
                        }
                    } else {
                        showEmptyState(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                }
            } else {
                if (mBoostLargeListAdapter != null) {
                    if (mBoostLargeListAdapter.isEmpty()) {
                        showEmptyState(true);
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.setEnableRefresh(false);
                        }
                    } else {
                        showEmptyState(false);
                        refreshLayout.setEnableRefresh(true);
                    }
                }
            }
        } else {
            showEmptyState(false);
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
            }
        }
    }


    /*
     * 当前列表为空时展示空状态
     */
    private void showEmptyState(boolean show) {

        // Besides toggling visibility, this refreshes the empty-state texts even when hiding them.
        // With no stored location address it shows the location prompt and settings button.
        // Otherwise network availability picks either the no-cards text with "more matches" or the
        // network-error text with "try again", and records mNetworkError for onClick.
        if (emptyLayout != null) {
            if (show) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(AppGlobal.getLocationAddress())) {
                tipText.setText(ResourceUtils.getString(StringIds.location_permissions_without));
                openSettingText.setVisibility(View.VISIBLE);
                startChatText.setVisibility(View.GONE);
            } else {
                openSettingText.setVisibility(View.GONE);
                startChatText.setVisibility(View.VISIBLE);
                if (BaseActivity.networkAvailable) {
                    mNetworkError = false;
                    tipText.setText(ResourceUtils.getString(StringIds.tip_no_lucky_cards));
                    startChatText.setText(ResourceUtils.getString(StringIds.get_more_matches));
                } else {
                    mNetworkError = true;
                    tipText.setText(ResourceUtils.getString(StringIds.tip_no_network_error));
                    startChatText.setText(ResourceUtils.getString(StringIds.try_again));
                }
            }
        }
    }


    private void openProfileEdit() {
        // Tracks the edit-profile tap after starting the activity.
        openActivity(ProfileEditActivity.class);
        AppApplication.trackEvent("For_you_click_edit_my_profile", "");
    }

    private void openFilter() {
        openActivity(FilterActivity.class);
    }

    /**
     * Requires the host activity to be MainActivity; the cast throws otherwise.
     */
    private void openMoreMatches() {
        ((MainActivity) getActivity()).openActivityWithBundle(GetMoreMatchesActivity.class, null);
    }

    /**
     * Requires a BaseActivity host; the source value is passed through unchanged.
     */
    private void openPay(int source) {
        Logger.log("[ForYou]", "弹出充值页面！！！");
        ((BaseActivity) getActivity()).openPay(source);
    }

    /**
     * Also casts the host to MainActivity, which asks for location permission from the empty
     * state.
     */
    private void openLocationSet() {
        ((MainActivity) getActivity()).requestLocationPermission4();
    }


    /**
     * The start-chat button doubles as a retry. After showEmptyState has seen no network, a tap
     * refreshes instead of opening more matches.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.tv_or_start_a_chat) {
            if (!mNetworkError) {
                openMoreMatches();
            } else {
                refreshList();
            }
        } else if (id == ResourceIds.tv_no_data_tip_title) {
            openFilter();
        } else if (id == ResourceIds.tv_open_setting) {
            openLocationSet();
        } else if (id == ResourceIds.tv_view_passed_matches) {
            openPassedMatches();
        } else if (id == ResourceIds.tv_edit_my_profile) {
            openProfileEdit();
        }

    }

    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    @Override
    public void onVisible() {
        handleOnVisible();
    }


    /**
     * Runs at most once every 30 seconds, and refreshes only when both adapters are empty. For
     * example, becoming visible 40 seconds after the last check with items shown just restarts the
     * timer without sending a request.
     */
    private void handleOnVisible() {
        if ((System.currentTimeMillis() - mLastRefreshTime) > 30000) {
            Logger.log("[ForYou]", "强制刷新ForYou信息");
            mLastRefreshTime = System.currentTimeMillis();
            if (mBoostListAdapter == null || mBoostLargeListAdapter == null) {
                return;
            }
            boolean isEmpty = mBoostListAdapter.isEmpty();
            boolean isLargeEmpty = mBoostLargeListAdapter.isEmpty();
            Logger.log("[ForYou]", "isEmpty=" + isEmpty + "," + "isLargeEmpty=" + isLargeEmpty);
            if (isEmpty && isLargeEmpty) {
                refreshList();
            }
        }
    }

    /**
     * Only the grid adapter recomputes card sizes here.
     */
    @Override
    public void lazyLoad() {
        if (mBoostListAdapter != null) {
            mBoostListAdapter.refreshCardSize();
        }
    }

    /**
     * Detaches both presenters, since either one may have been created even though only one is
     * used.
     */
    @Override
    public void releaseResources() {
        if (allCardsPresenter != null) {
            allCardsPresenter.detachView();
        }

        if (typedCardsPresenter != null) {
            typedCardsPresenter.detachView();
        }
    }

    @Override
    public void onFirstHidden() {

    }

    @Override
    public void onInvisible() {
    }

    /**
     * Registration is guarded because EventBus throws when the same subscriber is registered
     * twice, which repeated onStart calls would otherwise cause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters from EventBus and removes every pending delayed refresh, so neither events nor
     * posted runnables reach the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Switches between the grid (1) and the large list (0). It records the first visible position
     * from the outgoing manager and moves the items into the incoming adapter, shifting the
     * repeated first user between index 1 and index 2. It then attaches the incoming adapter and
     * manager and scrolls to the saved position.
     */
    public void toggleLayoutMode() {
        try {
            if (mLayoutMode == 1) {
                //转换为长卡Model
                mLayoutMode = 0;
                int offset = mGridLayoutManager.findFirstVisibleItemPosition();
                Logger.log("[ABC]", "Grid findFirstVisibleItemPosition=" + offset);
                mSavePosition = offset;

            } else {
                //转换为短卡Model
                mLayoutMode = 1;
                int offset = mLinearLayoutManager.findFirstVisibleItemPosition();
                Logger.log("[ABC]", "Liner findFirstVisibleItemPosition=" + offset);
                mSavePosition = offset;
            }
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out, so the position is clamped to 0.
            if (mSavePosition < 0) {
                mSavePosition = 0;
            }
            if (mLayoutMode == 1) {
                // 长转换为短，长卡的参数没了，所以要抽取后转换
                List<UserBean> lists = mBoostLargeListAdapter.getItems();
                if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                    int size2 = lists.size();
                    if (size2 > 0) {
                        UserBean header = lists.get(0);
                        if (size2 == 2) {
                            lists.add(header);
                        } else if (size2 == 3) {
                            lists.remove(1);
                            lists.add(header);
                        } else if (size2 > 3) {
                            lists.remove(1);
                            lists.add(2, header);
                        }
                    }
                }
                recyclerView.setAdapter(mBoostListAdapter);
                recyclerView.setLayoutManager(mGridLayoutManager);
                // Sets the span lookup again on the same manager, with the same rules as in
                // initListAdapter.
                mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 2 && mListType == FOR_YOU_LIST_TYPE_ALL) {
                            return 2;
                        } else if (mBoostListAdapter.hasFooter && position + 1 == mBoostListAdapter.getItemCount()) {
                            //最后一个footer放在mid
                            return 2;
                        }
                        return 1;
                    }
                });

                // Other list types keep each adapter's own items, since handleListResult fills
                // both adapters.
                if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                    mBoostListAdapter.replaceUsers(lists);
                }

                mBoostListAdapter.notifyDataSetChanged();
            } else {
                // Moves the copy from index 2 back to index 1, so [A,B,A,C] becomes [A,A,B,C].
                // With exactly three items, if header.getImUid() equals the second item's
                // getImName(), that second item is dropped instead. Lists of two or fewer items
                // are left unchanged.
                List<UserBean> lists = mBoostListAdapter.getUsers();
                if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                    int size2 = lists.size();
                    if (size2 > 0 && size2 > 2) {
                        UserBean header = lists.get(0);
                        if (size2 == 3) {
                            UserBean first = lists.get(1);
                            if (header.getImUid().equals(first.getImName())) {
                                lists.remove(1);
                            } else {
                                lists.remove(2);
                                lists.add(1, header);
                            }
                        } else {
                            lists.remove(2);
                            lists.add(1, header);
                        }
                    }
                }

                recyclerView.setAdapter(mBoostLargeListAdapter);
                recyclerView.setLayoutManager(mLinearLayoutManager);

                if (mListType == FOR_YOU_LIST_TYPE_ALL) {
                    mBoostLargeListAdapter.refreshItems(lists);
                }

                mBoostLargeListAdapter.notifyDataSetChanged();
            }
            Logger.log("[ABC]", "scrollToPosition" + mSavePosition);
            // Restores the position found in the outgoing layout. Indexes may differ by one around
            // the moved copy.
            if (recyclerView != null && mSavePosition >= 0 && mBoostListAdapter != null) {
                //滚动到当前选择点
                recyclerView.scrollToPosition(mSavePosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With fromTrack, it skips the dialog and records the boost show directly. Otherwise an
     * unexpired boost end time shows the dialog in mode 1. With no active boost and zero or fewer
     * boosts left, it opens the boost purchase screen; otherwise it shows the dialog in mode 0.
     */
    public void tryShowBoost(boolean fromTrack) {
        if (fromTrack) {
            trackBoostMeShow();
            return;
        }
        long countdownTime = AppGlobal.getBoostingEndTime();
        if (countdownTime > System.currentTimeMillis()) {
            showBoostDialog(1);
        } else {
            int boostCount = AppGlobal.getBoostCount();
            if (boostCount <= 0) {
                getBaseActivity().openBoostPay(39, true);
                return;

            }
            showBoostDialog(0);
        }
    }

    /**
     * The dialog is built once, with the first mode and listener. Every call refreshes its mode,
     * count and theme before showing. Using a boost goes through trackBoostMeShow, and buying one
     * opens the boost pay screen.
     */
    private void showBoostDialog(int mode) {
        if (mBoostDialog == null) {
            mBoostDialog = new BoostDialog(getContext(), mode, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    getBaseActivity().openBoostPay(5, false);
                }

                @Override
                public void onUseNow() {
                    trackBoostMeShow();
                }

                @Override
                public void onDismissed() {

                }


            });
        }
        int boostCount = AppGlobal.getBoostCount();
        mBoostDialog.updateState(mode, boostCount);
        mBoostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        mBoostDialog.show();
        Logger.log("[BOOST]", "SHow ForYou LIST");
    }

    /**
     * Shows loading, which the BoostMeEvent handler later hides. It stores the current server
     * time, starts the boost service through saveBoostTime, and tracks the show tagged with the
     * paid or free member tier.
     */
    private void trackBoostMeShow() {
        try {
            showLoading();
            long nowTime = DateUtils.getServerTime();
            mBoostMeShowTime = nowTime;
            saveBoostTime(mBoostMeShowTime);
            String newUser = AppGlobal.isUserLevelOne() ? "Paid member" : "Free member";
            Map<String, Object> map = new HashMap<>();
            map.put("属性", newUser);
            BaseActivity.trackEvent("展示Boost Me弹窗", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the boost-me service through UserOpService with the application instance.
     */
    private void saveBoostTime(long time) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

}
