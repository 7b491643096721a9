/*
 * Shows a paged two-column grid of user cards with pull-to-refresh, load-more, an empty or offline
 * state, and boost and super flip controls. initData binds views, and setListeners then sets up
 * the refresh layout and adapter and may start the first load. refreshList resets paging and calls
 * loadLuckyCards, which builds a GetLuckyCardsRequest from AppGlobal filters and the lastId
 * cursor. The presenter answers through onPageLoaded2 or onRequestError6; these convert, store,
 * replace or append cards and then recompute the empty state. EventBus events, registered in
 * onStart and unregistered in onDestroy, push relation, theme, filter, avatar and boost changes
 * into the adapter and views.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.UserRepository;
import app.dialog.BoostDialog;
import app.presenter.callback.PagedDataCallback;
import app.presenter2.LuckyCardsRefreshContract;
import app.presenter2.LuckyCardsRefreshPresenter;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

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
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostListAdapter;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter created in initView is given this fragment as its callback, so page results and
 * failures arrive in onPageLoaded2 and onRequestError6. BoostListAdapter.Listener routes card taps
 * back here.
 */
public class ForYouFragmentOrg extends BaseFragment implements View.OnClickListener, BoostListAdapter.Listener, PagedDataCallback {

    RelativeLayout rootLayout;
    private LuckyCardsRefreshContract presenter;

    private static final String TAG = "[ForYou]";

    /**
     * Built lazily on the first showBoostDialog call and reused afterwards; each show and each
     * BoostMeEvent pushes a new state into the same instance.
     */
    private BoostDialog boostDialog;
    private long boostStartTime;

    View topView;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;

    FontMediueTextView2 noDataTip;
    FontSemiBoldTextView startChatText;
    FontBoldTextView2 noDataTitle;
    FontSemiBoldTextView passedMatchesText;
    FontSemiBoldTextView openSettingText;

    CardLoadingLayout cardLoading;
    SmartRefreshLayout refreshLayout;

    FrameLayout initLoadingLayout;
    FontSemiBoldTextView superFlipsNum;
    FontMediueTextView2 superFlipsText;
    RelativeLayout superFlipLayout;
    ImageView boostIcon;
    ImageView boostActiveIcon;

    LinearLayout boostingLayout;
    FontSemiBoldTextView boostingText;

    private List cardList;
    private List adapterItems;
    private BoostListAdapter adapter;
    /**
     * True only once finishLoading has hidden the initial loading overlay; until then
     * updateListState keeps the empty view hidden and pull gestures disabled.
     */
    private boolean loaded;
    /**
     * Set by refreshList and cleared by the resize and filter reload paths, so finishLoading
     * leaves the overlay up until a refresh has actually been issued.
     */
    private boolean initialized;
    private List rewindList;
    private boolean allLoaded;
    private boolean resizePending;
    private long lastRefreshTime;

    private int pageOffset = 0;
    private int pageIndex = 1;
    private int fetchCount = 0;
    private int retryCount = 0;
    private int pageStep = 1;
    private int loadCount = 0;
    /**
     * Set when a page request is built and cleared in both presenter callbacks; loadMore does
     * nothing while it is true, so the same cursor is not requested twice.
     */
    private boolean requesting = false;
    private boolean refreshRequested = false;
    private boolean hasMore = false;
    private boolean reloadPending = false;
    private boolean forceReload = false;
    private int page = 1;
    /**
     * Paging cursor. An empty value means the next response is a first page that replaces the
     * list; a non-empty value means it is appended. refreshList empties it and onPageLoaded2 takes
     * the next one from the PageBean.
     */
    private String lastId;
    /**
     * Main-thread handler for delayed reloads; setupRefreshLayout replaces it, and onDestroy drops
     * whatever is still queued on it.
     */
    private Handler handler = new Handler();
    private int pageSize = 20;
    /**
     * Recorded by updateEmptyState so that onClick can make the empty-state button retry the load
     * instead of opening the get-more-matches screen.
     */
    private boolean networkError;

    /**
     * _state is 1 when a boost is already running and 0 when unused boosts remain, as chosen in
     * startBoost. Buying more opens the boost pay screen, and using one now goes through
     * showBoostMe.
     */
    private void showBoostDialog(int _state) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(
                    getContext(),
                    _state,
                    new BoostDialog.BoostListener() {
                        @Override
                        public void onBuyMore() {
                            getBaseActivity().openBoostPay(5, false);
                        }

                        @Override
                        public void onUseNow() {
                            showBoostMe();
                        }

                        @Override
                        public void onDismissed() {
                        }
                    });
        }
        // Read on every show, not only at creation, so a reused dialog shows the current boost
        // count.
        int boostCount = AppGlobal.getBoostCount();
        boostDialog.updateState(_state, boostCount);
        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();
    }

    public void updateThemeMode(int themeMode) {
        // Only mode 1 gets the dark styling; every other value falls through to the light branch.
        if (themeMode == 1) {
            {
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            }
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_pay_gradient_rc));
            {
                boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            }
            passedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            passedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            rootLayout.setBackgroundResource(DrawableIds.bg_launch_splash_gradient);
            startChatText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            passedMatchesText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            passedMatchesText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_white));
        }

        // Set in both branches because the title is parsed from an HTML string resource rather
        // than plain text.
        noDataTitle.setText(Html.fromHtml(ResourceUtils.getString(StringIds.no_more_profiles_matching)));
    }

    /**
     * Switches between the empty view and the list, then picks the empty message. An empty city
     * means location is missing, so the location tip and open-setting button are shown. Otherwise
     * BaseActivity.networkAvailable decides between the no-cards tip with get-more-matches and the
     * network error tip with try-again.
     */
    private void updateEmptyState(boolean _show) {
        if (emptyLayout != null) {
            if (_show) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            String city = AppGlobal.getLocationCity();
            if (TextUtils.isEmpty(city)) {
                noDataTip.setText(ResourceUtils.getString(StringIds.location_permissions_without));
                openSettingText.setVisibility(View.VISIBLE);
                startChatText.setVisibility(View.GONE);
            } else {
                openSettingText.setVisibility(View.GONE);
                startChatText.setVisibility(View.VISIBLE);
                boolean networkAvailable = BaseActivity.networkAvailable;
                if (networkAvailable) {
                    networkError = false;
                    noDataTip.setText(ResourceUtils.getString(StringIds.tip_no_lucky_cards));
                    startChatText.setText(ResourceUtils.getString(StringIds.get_more_matches));
                } else {
                    networkError = true;
                    noDataTip.setText(ResourceUtils.getString(StringIds.tip_no_network_error));
                    startChatText.setText(ResourceUtils.getString(StringIds.try_again));
                }
            }
        }
    }

    private void openFilter() {
        openActivity(FilterActivity.class);
    }

    private void openGetMoreMatches() {
        // The host activity must be a MainActivity or this cast throws; openSuperFlipPage wraps
        // the same cast in a try and swallows the failure.
        MainActivity activity = (MainActivity) getActivity();
        activity.openActivityWithBundle(GetMoreMatchesActivity.class, null);
    }

    private void openSuperFlipPage() {
        try {
            MainActivity activity = (MainActivity) getBaseActivity();
            activity.checkFlipQuota();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMyLikes() {
        openActivity(MyLikeActivity.class);
    }

    private void showRechargePage(int _type) {
        Logger.log(TAG, "弹出充值页面！！！");
        BaseActivity activity = (BaseActivity) getActivity();
        activity.openPay(_type);
    }

    private void openMainSetting() {
        MainActivity activity = (MainActivity) getActivity();
        activity.requestLocationPermission4();
    }

    /**
     * A boost counts as active while its stored end time is later than the device clock; the boost
     * icon then takes the place of the super flip entry. After expiry, both boost views are hidden
     * and super flip comes back. onVisible calls this, so an expired boost is noticed when the
     * page is shown again.
     */
    private void updateBoostView() {
        long boostEndTime = AppGlobal.getBoostingEndTime();
        if (boostEndTime > System.currentTimeMillis()) {
            if (boostIcon != null) {
                boostIcon.setVisibility(View.VISIBLE);
            }
            if (superFlipLayout != null) {
                superFlipLayout.setVisibility(View.GONE);
            }
        } else {
            if (boostIcon != null) {
                boostIcon.setVisibility(View.GONE);
            }
            if (boostingLayout != null) {
                boostingLayout.setVisibility(View.GONE);
            }
            if (superFlipLayout != null) {
                superFlipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateAvatar(String uid, String avatar) {
        if (adapter != null) {
            adapter.updateItemAvatar(uid, avatar);
        }
    }

    /**
     * Before the first load finishes, the list is kept in place and both gestures stay off, so the
     * user cannot pull while the overlay is up. Afterwards, a non-empty adapter re-enables refresh
     * while leaving load-more as onPageLoaded2 set it; an empty adapter shows the empty view with
     * both gestures off. With a null adapter nothing changes.
     */
    private void updateListState() {
        if (loaded) {
            if (adapter != null) {
                boolean empty = adapter.isEmpty();
                if (!empty) {
                    updateEmptyState(false);
                    refreshLayout.setEnableRefresh(true);
                } else {
                    updateEmptyState(true);
                    if (refreshLayout != null) {
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        } else {
            updateEmptyState(false);
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
            }
        }
    }

    private void updateSuperFlipCount() {
        if (superFlipsNum != null) {
            int count = AppGlobal.getExtraTurn();
            superFlipsNum.setText(count + "");
            // Plural only above one, so 0 and 1 use the singular label and 3 uses the plural.
            if (count > 1) {
                superFlipsText.setText(ResourceUtils.getString(StringIds.super_flips));
            } else {
                superFlipsText.setText(ResourceUtils.getString(StringIds.super_flip));
            }
        }
    }

    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    /**
     * The loading indicator shown here is hidden in the BoostMeEvent handler, whether or not the
     * boost succeeded. An analytics event records whether the user is a paid or free member. Any
     * exception is only printed, so a failure here leaves the loading indicator on screen.
     */
    private void showBoostMe() {
        try {
            showLoading();

            boostStartTime = DateUtils.getServerTime();
            recordBoostTime(boostStartTime);

            String user = "Free member";
            if (AppGlobal.isUserLevelOne()) {
                user = "Paid member";
            }

            Map attrMap = new HashMap<>();
            attrMap.put("属性", user);
            BaseActivity.trackEvent("展示Boost Me弹窗", attrMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordBoostTime(long _time) {
        // Starts the boost through UserOpService with the application context rather than the
        // fragment's, so the call does not depend on this fragment staying attached.
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * The current time is normalized to seconds and checked against AppGlobal; when a new period
     * has begun, the reset time is stored and the daily relation count goes back to 0.
     */
    private void resetDailyCounters() {
        long todayTimestamp = DateUtils.normalizeToSeconds(System.currentTimeMillis());
        boolean newDay = AppGlobal.isBoostDayPassed(todayTimestamp);
        if (newDay) {
            AppGlobal.setLastGetBoostTimestamp(todayTimestamp);
            AppGlobal.setBoostPickCount(0);
        }
    }

    private void refreshOnResume() {
        // While automatic address update is on and no forced location has been received,
        // refreshList is blocked until AutoUpdateAddressFinishEvent arrives.
        if (!forceLocation && AppGlobal.isAutoUpdateAddress()) {
            locationFetchFinished = false;
        } else {
            locationFetchFinished = true;
        }

        // Throttles reloads on return to 30 seconds, and even then reloads only an empty list. For
        // example, after 45 s with cards present, the timestamp moves on but nothing is fetched;
        // after 45 s with no cards, refreshList runs.
        long elapsed = System.currentTimeMillis() - lastRefreshTime;
        if (elapsed > 30 * 1000) {
            Logger.log(TAG, "强制刷新ForYou信息");
            lastRefreshTime = System.currentTimeMillis();
            if (adapter != null && adapter.isEmpty()) {
                refreshList();
            }
        }
    }

    private void loadLuckyCards() {
        requesting = true;

        if (presenter != null) {
            GetLuckyCardsRequest request = new GetLuckyCardsRequest();
            // Explicit filter genders win; the gender preference is used only when no filter is
            // set, and genders stays null when both are empty.
            String genderFilter = AppGlobal.getFilterLikeGender();

            if (TextUtils.isEmpty(genderFilter)) {
                genderFilter = AppGlobal.getUserLikedGender();
            }

            List genders = null;
            if (!TextUtils.isEmpty(genderFilter)) {
                genders = MeasureUtils.splitIds(genderFilter);
            }

            int distance = AppGlobal.getFilterDistance();
            // The distance is raised to at least 16, so a stored filter of 10 is sent as 16 and 25
            // is sent unchanged.
            if (distance < 16) {
                distance = 16;
            }

            // Age range and verified-only filters are sent only for paid members; free members'
            // requests leave them unset.
            if (AppGlobal.isUserLevelOne()) {
                int startAge = AppGlobal.getFilterAgeMin();
                int endAge = AppGlobal.getFilterAgeMax();

                request.setStartAge(startAge);
                request.setEndAge(endAge);
                request.setVerifyStatus(AppGlobal.isFilterVerifiedOnly() ? 1 : 0);
            }

            request.setPageSize(50);
            request.setGenders(genders);
            request.setDistance(distance);


            // The cursor is attached only when present, so a first-page request carries no last
            // id.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }

            presenter.refreshLuckyCards(request);
        }
    }

    private void setupRefreshLayout() {
        // The top spacer's height is the status bar height plus 2 dp; for example, a 24 px status
        // bar at density 3 gives 24 + 6 = 30 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        int offsetPx = DensityUtils.dp2px(getContext(), 2.0F);
        params.height = statusBarHeight + offsetPx;
        topView.setLayoutParams(params);

        handler = new Handler();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });

        // Load-more starts disabled; only onPageLoaded2 turns it on, and only for paid members
        // with more pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // The full-screen loading overlay starts visible with loaded false, and finishLoading
        // later removes it once a refresh has started.
        if (initLoadingLayout != null) {
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            cardLoading.startLoading();
            loaded = false;
        }

        updateBoostView();

        updatePassedMatchesVisibility();
    }

    /**
     * Refresh and load-more animations are stopped on every response. The overlay is removed only
     * when it is still visible and a refresh has been issued, which is also the only point where
     * loaded becomes true.
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        if (initLoadingLayout != null && initLoadingLayout.getVisibility() == View.VISIBLE && initialized) {
            initLoadingLayout.setVisibility(View.GONE);
            cardLoading.stopLoading();
            loaded = true;
            updateListState();
        }
    }

    private void loadMore() {
        if (!requesting) {
            Logger.log(TAG, "会员加载更多 Normal!!!!!");
            loadLuckyCards();
        }
    }

    private boolean locationFetchFinished = true;
    private boolean forceLocation = true;

    /**
     * Does nothing while a location fetch is pending, since AutoUpdateAddressFinishEvent calls it
     * again once the fetch is done. It otherwise resets all paging state and empties lastId so the
     * coming response replaces the list. The adapter's footer and boost count are reset right
     * after the request is sent.
     */
    public void refreshList() {
        Logger.log(TAG, "refresh 刷新！！！！mIsLocationFetchFinish=" + locationFetchFinished);
        if (!locationFetchFinished) {
            return;
        }

        pageOffset = 0;
        pageIndex = 1;
        fetchCount = 0;
        retryCount = 0;
        pageStep = 1;
        loadCount = 0;
        page = 1;
        requesting = false;
        reloadPending = false;
        forceReload = false;
        cardList = new ArrayList();
        rewindList = new ArrayList();
        allLoaded = false;
        refreshRequested = true;
        lastId = "";
        loadLuckyCards();
        if (adapter != null) {
            adapter.setFooterState(1);
            adapter.setBoostCount(0);
        }
        if (!initialized) {
            initialized = true;
        }
        updatePassedMatchesVisibility();
    }

    @Override
    public void onRequestFailed(int i, String s) {
        super.onRequestFailed(i, s);
    }

    /**
     * Runs once initData has bound the views; setupAdapter may start the first refresh, so the
     * overlay from setupRefreshLayout must already be showing.
     */
    @Override
    public void setListeners() {
        setupRefreshLayout();
        setupAdapter();
        updateSuperFlipCount();
        resetDailyCounters();
        int mode = AppGlobal.getThemeModeResolved();
        updateThemeMode(mode);
    }

    public void updatePassedMatchesVisibility() {
        if (passedMatchesText != null) {
            // Read from AppGlobal on each call, so callers such as refreshList pick up changes to
            // the flag.
            boolean visible = AppGlobal.hasPassedMatches;
            passedMatchesText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initData() {
        // Every view looked up here must exist in fragment_for_you, because the click listeners
        // below are set without null checks. All of them route to onClick, which dispatches on the
        // view id.
        passedMatchesText = rootView.findViewById(ResourceIds.tv_view_passed_matches);
        boostActiveIcon = rootView.findViewById(ResourceIds.iv_boost_active);
        rootLayout = rootView.findViewById(ResourceIds.layout_for_you_root);
        noDataTitle = rootView.findViewById(ResourceIds.tv_no_data_tip_title);
        noDataTip = rootView.findViewById(ResourceIds.tv_no_data_tip);
        superFlipsNum = rootView.findViewById(ResourceIds.tv_super_flips_num);
        startChatText = rootView.findViewById(ResourceIds.tv_or_start_a_chat);
        openSettingText = rootView.findViewById(ResourceIds.tv_open_setting);
        superFlipsText = rootView.findViewById(ResourceIds.tv_super_flips_text);
        boostingLayout = rootView.findViewById(ResourceIds.layout_boosting);
        topView = rootView.findViewById(ResourceIds.view_top);
        emptyLayout = rootView.findViewById(ResourceIds.layout_empty);
        recyclerView = rootView.findViewById(ResourceIds.recycler_view);
        boostingText = rootView.findViewById(ResourceIds.tv_boosting);
        cardLoading = rootView.findViewById(ResourceIds.card_loading);
        boostIcon = rootView.findViewById(ResourceIds.iv_boost);
        initLoadingLayout = rootView.findViewById(ResourceIds.layout_init_loading);
        superFlipLayout = rootView.findViewById(ResourceIds.layout_super_flip);
        refreshLayout = rootView.findViewById(ResourceIds.refreshLayout);

        superFlipLayout.setOnClickListener(this);
        startChatText.setOnClickListener(this);
        openSettingText.setOnClickListener(this);
        boostingLayout.setOnClickListener(this);
        boostIcon.setOnClickListener(this);
        passedMatchesText.setOnClickListener(this);
        noDataTitle.setOnClickListener(this);
    }

    /**
     * Clears the in-flight flag and stops the animations, then disables load-more so no further
     * page is tried after a failure. updateListState then shows the empty view if nothing is
     * loaded, with the offline text when the network is down.
     */
    @Override
    public void onRequestError6(int i, String s) {
        super.onRequestFailed(i, s);
        Logger.log(TAG, "getForYouListFailure code=" + i + ",msg=" + s);
        requesting = false;
        finishLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
        updateListState();
    }

    @Override
    public void onMoreClick() {
        showRechargePage(6);
    }

    @Override
    public void onBoostClick(UserBean userBean) {
        showRechargePage(7);
    }

    @Override
    public void initView() {
        // The presenter keeps this fragment as its view until releaseResources detaches it.
        presenter = new LuckyCardsRefreshPresenter(this);
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    @Override
    public void onTipClick() {
        AppApplication.trackEvent("For_You_Click_Try_Now", "");
        startBoost(false);
    }

    @Override
    public void onFirstHidden() {
    }

    @Override
    public void lazyLoad() {
        if (adapter != null) {
            // Recomputes the card size on lazy load so the cards match the current layout.
            adapter.refreshCardSize();
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Runs each time the page becomes visible: a possible throttled reload, then a fresh super
     * flip count and boost state, since both can change while the page is hidden.
     */
    @Override
    public void onVisible() {
        refreshOnResume();
        updateSuperFlipCount();
        updateBoostView();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void onPageLoaded2(ArrayList list, PageBean pageBean) {
        Logger.log(TAG, "getForYouListSuccess ");
        // Called first so the overlay and animations are gone before the list changes, and
        // requesting is cleared so load-more can fire again.
        finishLoading();
        requesting = false;
        if (adapterItems == null) {
            adapterItems = new ArrayList<>();
        }

        List adapterList = new ArrayList();
        UserRepository repo = new UserRepository(getContext());

        if (list != null) {
            try {
                try {
                    int cnt = list.size();
                    UserInfoV3Response response;
                    UserBean userBean;

                    // Null responses and failed conversions are skipped, and each converted user
                    // is also upserted into the local user store. An exception part way stops the
                    // loop but keeps the users already converted.
                    for (int index = 0; index < cnt; ++index) {
                        response = (UserInfoV3Response) list.get(index);
                        if (response != null) {
                            userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                            if (userBean != null) {
                                adapterList.add(userBean);
                                Logger.log(TAG, "更新本地数据库 userBean uid=" + userBean.getImName());
                                repo.upsertUser(userBean, null);
                            }
                        }
                    }
                    if (cnt > 0 && (UserInfoV3Response) list.get(cnt - 1) != null) {
                        Logger.log(TAG, "getForYouListSuccess count=" + cnt + ",mLastId=" + lastId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable e) {
                // The repository is closed on both the throwing path and the normal path below.
                repo.close();
                throw e;
            }
        }

        repo.close();

        // Decided before lastId is overwritten from the PageBean, so the cursor sent with the
        // request decides whether to replace or append.
        boolean refresh = TextUtils.isEmpty(lastId);
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            Logger.log(TAG, "getForYouListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
            int total = pageBean.getTotal();

            if (AppGlobal.intToBoolean(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            // For paid members, load-more follows haveMore and the footer switches to state 3 on
            // the last page.
            if (AppGlobal.isUserLevelOne()) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(hasMore);
                }

                if (adapter != null) {
                    adapter.setBoostCount(0);
                    if (!hasMore) {
                        adapter.setFooterState(3);
                    }
                }
            } else {
                // For free members, load-more is always off. When more pages exist, the footer
                // becomes state 2 and the adapter receives the server total as its boost count;
                // otherwise it stays at state 3 with a zero count.
                if (refreshLayout != null) {
                    adapter.setBoostCount(0);
                    refreshLayout.setEnableLoadMore(false);
                    adapter.setFooterState(3);
                }

                if (hasMore) {
                    if (adapter != null) {
                        adapter.setBoostCount(total);
                        adapter.setFooterState(2);
                    }
                }
            }
        }

        if (refresh) {
            if (adapter != null) {
                int cnt = adapterList.size();
                UserBean item;
                // Repeat the first user so the first page holds at least three items, with a copy at position 2
                if (cnt > 0) {
                    item = (UserBean) adapterList.get(0);

                    // For five users A B C D E the list becomes A B A C D E, for two it is A B A,
                    // and for one it is A A A; the span lookup in setupAdapter makes position 2 a
                    // full-width row.
                    if (cnt == 1) {
                        adapterList.add(item);
                        adapterList.add(item);
                    } else if (cnt == 2) {
                        adapterList.add(item);
                    } else {
                        adapterList.add(2, item);
                    }
                }

                adapter.replaceUsers(adapterList);
            }
        } else if (adapter != null) {
            // Later pages are appended as received, without the repeated first user.
            adapter.appendUsers(adapterList);
        }

        updateListState();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.layout_my_likes) {
            openMyLikes();
        } else if (id == ResourceIds.tv_no_data_tip_title) {
            openFilter();
        } else if (id == ResourceIds.layout_filter) {
            openFilter();
        } else if (id == ResourceIds.tv_or_start_a_chat) {
            // The same button retries the load after a network error and opens get-more-matches
            // otherwise; updateEmptyState sets both the label and networkError.
            if (!networkError) {
                openGetMoreMatches();
            } else {
                refreshList();
            }
        } else if (id == ResourceIds.tv_open_setting) {
            openMainSetting();
        } else if (id == ResourceIds.layout_super_flip) {
            openSuperFlipPage();
        } else if (id == ResourceIds.iv_boost) {
            startBoost(false);
        } else if (id == ResourceIds.layout_boosting) {
            startBoost(false);
        } else if (id == ResourceIds.tv_view_passed_matches) {
            openPassedMatches();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onStart, and clearing the handler stops
        // queued delayed refreshes from running after the fragment is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void onEventMainThread(OnResizeCardEvent event) {
        Logger.log("######OnResizeCardEvent事件接收:########");
        if (event != null) {
            initialized = false;
            resizePending = false;
            if (initLoadingLayout != null) {
                initLoadingLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                cardLoading.startLoading();
                loaded = false;
            }

            if (adapter != null) {
                adapter.refreshCardSize();
            }

            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void onItemClick(UserBean userBean) {
        if (userBean != null) {
            Logger.log(TAG, "点到自己！！！");
        }
    }

    /**
     * Paid members start the cancel-unlike request and mark the card as rewinding;
     * CancelUnlikeEvent later confirms it or rolls it back. Free members are sent to the pay
     * screen instead.
     */
    @Override
    public void onReWindClick(UserBean userBean) {
        if (userBean != null) {
            String uid = userBean.getImName();
            boolean memberType = AppGlobal.isUserLevelOne();
            if (memberType) {
                RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                if (adapter != null) {
                    adapter.addToRewindList(uid);
                }
            } else {
                getBaseActivity().openPay(22);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times during the fragment's life, so the registration is guarded
        // against doubling.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * With order true, the boost starts directly. Otherwise: a running boost opens the dialog in
     * state 1; no boosts left opens the boost pay screen; for example, a count of 3 with no active
     * boost opens the dialog in state 0.
     */
    public void startBoost(boolean order) {
        if (order) {
            showBoostMe();
        } else {
            long boostTime = AppGlobal.getBoostingEndTime();
            if (boostTime > System.currentTimeMillis()) {
                showBoostDialog(1);
            } else {
                int count = AppGlobal.getBoostCount();
                if (count <= 0) {
                    getBaseActivity().openBoostPay(5, true);
                } else {
                    showBoostDialog(0);
                }
            }
        }
    }

    /**
     * Same overlay reset as the resize event, but without resizing cards. refreshList runs one
     * second later and sets initialized again.
     */
    public void refreshAfterDelay() {
        initialized = false;
        resizePending = false;

        if (initLoadingLayout != null) {
            initLoadingLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            cardLoading.startLoading();

            loaded = false;
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, 1000L);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_for_you;
    }

    /**
     * Fresh lists are created here, and the adapter is built on adapterItems.
     */
    public void setupAdapter() {
        cardList = new ArrayList();
        rewindList = new ArrayList();
        adapterItems = new ArrayList<>();
        adapter = new BoostListAdapter(getContext(), adapterItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        WrapContentGirdLayoutManager gridLayoutManager = new WrapContentGirdLayoutManager(getContext(), 2);
        // Two columns: position 2 and the footer (the last item when the adapter has one) take a
        // whole row, and every other card takes half. For example, A B A C D plus a footer lays
        // out as A B, then A alone, then C D, then the footer.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 2) {
                    return 2;
                } else if (adapter.hasFooter && position + 1 == adapter.getItemCount()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // With automatic address update on, loads stay blocked and forceLocation is cleared so
        // refreshOnResume keeps blocking them until AutoUpdateAddressFinishEvent.
        boolean autoSlotChanged = AppGlobal.isAutoUpdateAddress();
        if (autoSlotChanged) {
            locationFetchFinished = false;
            forceLocation = false;
        }

        // The first load starts here only when the opportunity count is positive; otherwise it
        // waits for a later refresh trigger.
        int opportunity = AppGlobal.getCardW1();
        if (opportunity > 0) {
            refreshList();
        }
        // Starts the 30 second throttle that refreshOnResume measures against.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Subscribe
    public void onEventMainThread(FilterChangeEvent _event) {
        Logger.log("######FilterChangeEvent事件接收:########");
        if (_event != null) {
            // Waits 1.5 s, and refreshAfterDelay adds another second, so the list reloads about
            // 2.5 s after the filter changes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAfterDelay();
                }
            }, 1500L);
        }
    }


    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();

            int addCount;
            boolean haveLiked;
            switch (type) {
                // Type 0 only updates the card's unlike state in place.
                case 0:
                    haveLiked = event.isHaveLiked();
                    if (adapter != null) {
                        adapter.setUnlike(uid, haveLiked);
                    }
                    break;
                case 4:
                case 5:
                    // Types 4 and 5 count toward the daily total; resetDailyCounters runs after
                    // the increment, so on the first such event of a new period the count is reset
                    // to 0. The user's card is then removed and the empty state rechecked. Other
                    // types are ignored.
                    addCount = AppGlobal.getBoostPickCount() + 1;
                    AppGlobal.setBoostPickCount(addCount);
                    resetDailyCounters();
                    if (!TextUtils.isEmpty(uid)) {
                        adapter.removeUser(uid);
                        updateListState();
                    }
                    break;
            }

        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        Logger.log("######RefreshAvatarEvent事件接收:########");
        if (event != null) {
            // Only the matching card's avatar changes; the list is not reloaded.
            updateAvatar(event.getImName(), event.getAvatar());
        }
    }

    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        Logger.log("######SuperFlipFetchEvent事件接收:########" + event.toString());
        // The count label updates, and all cards are rebound.
        updateSuperFlipCount();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean success = event.isSuccess();
        // Always ends the loading started by showBoostMe; only on success does the open dialog
        // switch to the running state with the new count.
        hideLoading();
        if (success && boostDialog != null) {
            int boostCount = AppGlobal.getBoostCount();
            boostDialog.updateState(1, boostCount);
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String item = event.getUid();
            boolean isSuccess = event.isSuccess();
            // Success finalizes the rewind on the card; failure only drops the uid from the
            // adapter's rewind list, undoing what onReWindClick added.
            if (isSuccess) {
                if (adapter != null) {
                    adapter.cancelUnlike(item);
                }
            } else {
                if (adapter != null) {
                    adapter.removeRewind(item);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            Logger.log("######[THEME]themeMode事件接收:########");
            int mode = AppGlobal.getThemeModeResolved();

            Logger.log("[THEME]Change themeMode => " + mode);

            // Cards are rebound first, then the fragment's own views are restyled for the resolved
            // mode.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            updateThemeMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        Logger.log("######[AUTO]AutoUpdateAddressFinishEvent########");

        // Unblocks refreshList. forceLocation true also stops refreshOnResume from blocking again,
        // and the list reloads right away.
        locationFetchFinished = true;
        forceLocation = true;
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        Logger.log("######MeasurementUnitChangeEvent########");
        // All cards are rebound in place; nothing is fetched again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
