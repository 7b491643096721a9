/*
 * Shows a two-column grid of users who liked the current user and manages the boost controls on
 * the same screen. On startup, init wires the listeners. initData4 then shows any users passed in
 * the intent, with their check state taken from the local database, and calls refreshList to ask
 * the presenter for the first page. Pages come back through onRelationsListLoaded, which converts
 * each entry, stores it locally and hands the batch to applyLikedMeList to replace or extend the
 * shared userList. The isLoading and isLoadingMore flags and the lastId cursor drive paging. Event
 * bus subscriptions, live between onStart and onDestroy, update cards, boost state and
 * premium-only controls as other screens report changes.
 */
package co.lorsalin.hookup.module.likedme.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BoostDialog;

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

import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import app.presenter.callback.RelationsListCallback;

import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RelationsListCallback so the presenter built in initData reports pages to
 * onRelationsListLoaded and failures to onRelationsListError.
 */
public class LikedMeActivity extends BaseActivity implements BaseView,
        RelationsListCallback {

    private UserRepository dbHelper;
    private long currentTime; //当前服务器时间，以秒为单位

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_liked_me;
    }

    @Override
    public void initViews() {
        // init and initListeners use topBar, refreshLayout, boostingLayout and the other views
        // directly, without null checks, so these lookups must have found every view before init
        // runs.
        noDataIcon = findViewById(ResourceIds.iv_no_data_ill);
        boostInactiveIcon = findViewById(ResourceIds.iv_boost_inactive);
        boostingLayout = findViewById(ResourceIds.layout_boosting);
        emptyLayout = findViewById(ResourceIds.layout_empty);
        recyclerView = findViewById(ResourceIds.recycler_view);
        viewAllLayout = findViewById(ResourceIds.layout_view_all_likes);
        topBar = findViewById(ResourceIds.top_bar);
        boostingText = findViewById(ResourceIds.tv_boosting);
        loadingProgress = findViewById(ResourceIds.init_pb_loading);
        refreshLayout =  findViewById(ResourceIds.refreshLayout);
        noDataMessage = findViewById(ResourceIds.tv_no_data_msg);
        rootLayout = findViewById(ResourceIds.layout_root);
        noDataTitle = findViewById(ResourceIds.tv_no_data_title);

    }

    TopBar topBar;

    private BoostDialog boostDialog;
    LinearLayout rootLayout;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    ProgressBar loadingProgress;
    FrameLayout viewAllLayout;
    ImageView noDataIcon;
    ImageView boostInactiveIcon;
    FontBoldTextView2 noDataTitle;
    FontMediueTextView2 noDataMessage;
    FontSemiBoldTextView boostingText;
    LinearLayout boostingLayout;
    private LuckyCardsListAdapter cardsAdapter;
    /**
     * userList is the same ArrayList instance the adapter renders, so changing it and then calling
     * notifyDataSetChanged updates the grid; passedUsers holds the UserBean list from the intent
     * extras.
     */
    private List userList,passedUsers;
    //分页参数
    private String lastId,savedLastId;
    /**
     * Remembers haveMore from the last non-empty page, so the payment success handler can turn
     * load-more back on without a new request.
     */
    private boolean hasMore;
    private RelationsListContract presenter;
    /**
     * targetId is -1 when extras exist without an "id", and 0 when there are no extras; openTime
     * and refreshTime hold server time in milliseconds.
     */
    private long targetId ,openTime,refreshTime;
    //------------------控制刷新加载------------------------------------
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean hasPendingAction = false;

    /**
     * isLoadingMore tells applyLikedMeList whether a page is appended (true) or replaces the list
     * (false); it is reset at the end of applyLikedMeList.
     */
    private boolean isLoadingMore = false;
    private boolean isFailed = false;
    //----------------------------------------------------------------


    @Override
    public void initData() {
        // The presenter gets this activity as its callback; requestLikedMeList does nothing while
        // presenter is null, so this must run before init triggers the first refreshList.
        presenter = new RelationsListPresenter2(this);
    }

    /**
     * isDef true skips all checks and starts a boost at once. Otherwise an active boost opens
     * dialog type 1, no remaining boosts opens the pay screen, and any remaining count opens
     * dialog type 0 to spend one. For example, an expired end time and a count of 0 lead to
     * openBoostPayWithOptions(5, true, true).
     */
    public void startBoost(boolean isDef) {
        //自动启用 Boost
        if (isDef) {
            trackBoostMeShown();
            return;
        }


        // The end time is compared with System.currentTimeMillis(), so AppGlobal's boosting end
        // time must be in milliseconds for this check to hold.
        if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {//boost 使用中
            showBoostDialog(1);
        } else {
            if (AppGlobal.getBoostCount() <= 0) {//进行支付
                openBoostPayWithOptions(5, true, true);
            } else {//使用一次
                showBoostDialog(0);

            }

        }

    }
    /**
     * 启用 Boost 并上报 Boost Me 弹窗展示事件
     */
    private void trackBoostMeShown() {
        // The try keeps a failure in starting the boost or in tracking from escaping into the
        // click or event handler that called this.
        try {
            showLoading();
            currentTime = DateUtils.getServerTime();
            loadUserOps(currentTime);

            //属性：free member/paid member
            final boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            // The tracked property depends only on isPremiumOrMale, so a male free account is
            // reported as "Paid member".
            final String propertyType = isPremiumOrMale ? "Paid member" : "Free member";
            Map<String, String> prop = new HashMap<String, String>();
            prop.put("属性", propertyType);
            trackEvent("展示Boost Me弹窗", prop);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadUserOps(long currentTime) {
        // The boost request is started with the application context, not this activity.
        UserOpService.startBoostMe(AppApplication.getInstance());
    }


    /**
     * Builds one page request of 20 items with fixed status, toMe and type values; the answer
     * arrives later through onRelationsListLoaded or onRelationsListError.
     */
    private void requestLikedMeList() {
        Logger.log("[LikedMe]", "getData！！！！");

        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            Logger.log("[LikedMe]", "[SS]mLastId= " + lastId);
            // After refreshList clears lastId, the cursor is left off, so the request starts from
            // the first page.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(20);
            request.setStatus(1);
            request.setToMe(1);
            request.setType(1);

            presenter.requestRelationsList(request);
        }
    }


    @Override
    public void init() {
        // Listeners come before initData4 because initData4 ends with refreshList, whose response
        // enables or disables the load-more gesture; the theme is applied last, after every view
        // is set up.
        topBar.setTopBarListener(this);

        initListeners();

        initPlaceholder();
        initData4();
        applyThemeMode(AppGlobal.getThemeModeResolved());

    }




    /**
     * 获取传过来的参数
     */
    private void initData4() {
        // Extras are optional. Without them passedUsers stays null and only the network page fills
        // the list.
        final Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {
            targetId = bundleExtras.getLong("id", -1);
            passedUsers = bundleExtras.getParcelableArrayList("parcelable_list_obj");
        }
        // Server seconds are scaled to milliseconds, e.g. 1,000 s becomes 1,000,000 ms.
        openTime = DateUtils.getServerTime() * 1000;
        refreshTime = openTime;

        userList =  new ArrayList<UserBean>();

        // The cast holds because userList was just created as an ArrayList, and the adapter keeps
        // this same instance.
        cardsAdapter = new LuckyCardsListAdapter(this, (ArrayList<UserBean>) userList);
        cardsAdapter.setCardType(1);
        cardsAdapter.setNeedCheckVipForBlur(true);
        cardsAdapter.setLikedMeList(true);

        cardsAdapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {//点击回头重新展示
                if (userBean != null) {
                    final   String uid = userBean.getImName();


                    if (cardsAdapter != null) {
                        cardsAdapter.addToRewindList(uid);
                    }
                    if (AppGlobal.isLevelOneOrFemale()) {
                        //取消不喜欢
                        RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                    } else {
                        openPay(22);
                    }
                }
            }

            @Override
            public void onItemClick(UserBean userBean) {

            }
        });

        // A two-column grid whose layout manager wraps its content.
        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        recyclerView.setAdapter(cardsAdapter);

        AppGlobal.setCheckLikeMe(true);


        // lastId is restored from AppGlobal here, but the refreshList call at the end of this
        // method clears it again before the first request.
        savedLastId = AppGlobal.getLikeMeTopId();

        lastId = AppGlobal.getLikeMeLastId();

        // Passed users are shown right away, before the network page arrives, with each one's
        // check flag taken from its local record when one exists.
        if (passedUsers != null) {
            //---------------读取本地数据库中的查看状态--------------------
            try {
                // This local repository is closed in the inner finally whether or not a lookup
                // throws.
                UserRepository dbHelper = new UserRepository(this);

                // The outer catch also covers a failing repository constructor; either way
                // execution goes on to addAll, so passed users still appear, just without their
                // local check state.
                try {
                    List<UserBean> changedUsers = passedUsers;
                    for (UserBean userBean : changedUsers) {
                        final UserBean entityUserBean = dbHelper.findLikedUser(userBean.getImName());
                        if (entityUserBean != null) {
                            final String isChecked = entityUserBean.getIsLikeCheck();
                            //设置是否查看过
                            userBean.setIsLikeCheck(isChecked);
                            Logger.log("[LikedMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }


            // A non-empty first page later replaces these entries, because refreshList leaves
            // isLoadingMore false and applyLikedMeList then clears the list. An empty page leaves
            // them on screen.
            userList.addAll(passedUsers);


        }


        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        refreshList();
    }



    private void initListeners() {
        DensityUtils.applyStatusBarPadding(this, rootLayout);
        // Pull-to-refresh always reloads from the first page. Load-more starts disabled and is
        // only turned on by applyLikedMeList or the payment handler.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshList();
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

        updateBoostState();

        // The boosting banner and the inactive icon both lead into the same startBoost(false)
        // decision.
        boostingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startBoost(false);
            }
        });
        boostInactiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startBoost(false);
            }
        });

        viewAllLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Visible only to users who are neither premium nor male; see
                // updateViewAllVisibility.
                openPay(1);
            }
        });

        updateViewAllVisibility();
    }



    /**
     * Ends both the refresh and the load-more animations, whichever one is running. It clears
     * isLoading but not isLoadingMore, which applyLikedMeList resets after it has used it.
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



    /**
     * Both flags must be clear to start. Setting isLoadingMore makes the coming page append
     * instead of replace.
     */
    private void loadMore() {
        if (!isLoading && !isLoadingMore) {
            Logger.log("[LikedMe]", "loadMore！！！！");

            isLoading = true;
            isLoadingMore = true;

            requestLikedMeList();


        }
    }

    /**
     * Clears both guards, so a refresh is never blocked by a running load-more. Emptying lastId
     * makes the request fetch the first page.
     */
    private void refreshList() {
        Logger.log("[LikedMe]", "refresh 刷新！！！！");

        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        requestLikedMeList();



    }

    @Override
    public void onRelationsListLoaded(ArrayList cacheList, PageBean pageBean, GetRelationsListRequest requestParams) {
        Logger.log("[LikedMe]", "getLikedMeListSuccess ");
        // One repository is opened per response and closed in the finally block, even when
        // conversion throws.
        UserRepository dbHelper = new UserRepository(this);

        try {

            // Animations stop before any parsing, so a failure later in this method still leaves
            // the spinner hidden.
            finishLoading();
            String newLastId = "";
            boolean haveMore = false;
            // With no page info the cursor becomes empty and haveMore stays false, which turns
            // load-more off. Only haveMore == 1 counts as more; 0 or any other value does not.
            if (pageBean != null) {
                final String pageLastId = pageBean.getLastId();
                newLastId = pageLastId;
                final int havingMore = pageBean.getHaveMore();
                if (havingMore == 1) {
                    haveMore = true;
                }
            }






            // The cursor moves forward before the entries are converted, so it has already changed
            // even if a later step throws.
            lastId = newLastId;

            List newUserList = new ArrayList<UserBean>();

            if (cacheList != null) {
                int size = cacheList.size();
                for (int i = 0; i < size; i++) {
                    // Every entry is cast to UserInfoV3Response, and null entries are skipped
                    // without counting against the page.
                    final UserInfoV3Response userInfoV3Response = (UserInfoV3Response) cacheList.get(i);
                    if (userInfoV3Response == null) {
                        continue;
                    }

                    final long createTime = userInfoV3Response.getRelationCreatedAt();

                    final UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfoV3Response);


                    //添加到新数据集合
                    if (userBean != null) {


                        // A stored local record overrides the server's check flag, so cards the
                        // user has already viewed stay marked across reloads.
                        final UserBean entityUserBean = dbHelper.findLikedUser(userBean.getImName());

                        if (entityUserBean != null) {
                            final String isChecked = entityUserBean.getIsLikeCheck();
                            //设置是否查看过
                            userBean.setIsLikeCheck(isChecked);
                            Logger.log("[LikedMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                        }


                        // Every user returned by this request is flagged "1" for both remote-like
                        // and liked-me before it is shown and stored.
                        userBean.setIsLikeRemote("1");
                        userBean.setIsLikedMe("1");
                        newUserList.add(userBean);


                        //创建时间
                        long preInsertTime = createTime;
                        // The server's relation creation time is preferred; if it is 0 or
                        // negative, the bean's own liked-me time is stored instead.
                        if (preInsertTime <= 0) {
                            preInsertTime = userBean.getLikedMeTime();
                        }


                        //插入或者更新数据库
                        Logger.log("[LikedMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                        // Inserts or updates the local record for each converted user.
                        dbHelper.updateLikedMeTime(userBean, preInsertTime, null);
                    }

                }
            }


            Logger.log("[LikedMe]", "[SS]userList= " + newUserList.size() + ",more=" + haveMore + ",lastId=" + newLastId);


            applyLikedMeList(newUserList, haveMore);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }

    /**
     * An empty or null page keeps the current list and turns load-more off. A non-empty page
     * replaces the list on refresh and appends on load-more; e.g. 20 shown cards plus a 20-item
     * load-more page give 40.
     */
    private void applyLikedMeList(List<UserBean> newUserList, boolean haveMore) {

        try {

            if (newUserList != null && newUserList.size() > 0) {
                if (userList == null) {
                    userList = new ArrayList<UserBean>();
                }

                //添加数据
                if (!isLoadingMore) {//刷新数据
                    userList.clear();
                    userList.addAll(newUserList);
                } else {
                    userList.addAll(newUserList);
                }

                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }

                // hasMore changes only on a non-empty page.
                hasMore = haveMore;

                // Only premium or male users can page past the first page. A free user whose page
                // reports more still gets load-more disabled.
                if (AppGlobal.isLevelOneOrFemale()) {
                    if (haveMore) {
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



            updateEmptyState();

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Placed after the try so append mode is cleared even when applying the page throws.
        isLoadingMore = false;


    }

    /**
     * 设置是否显示空界面
     */
    private void setEmptyVisible(boolean isEmpty) {
        // The emptyLayout check also guards the recyclerView toggle.
        if (emptyLayout != null) {
            if (isEmpty) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 展示Boost Me弹窗
     */
    private void showBoostDialog(final int dialogType) {
        // The dialog and its listener are created once; later calls only change its type and
        // count. onUseNow starts the boost, and onBuyMore opens the pay screen with the second
        // flag false.
        if (boostDialog == null) {
            boostDialog = new BoostDialog(this, dialogType, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    openBoostPayWithOptions(5, false, true);
                }

                @Override
                public void onDismissed() {
                }

                @Override
                public void onUseNow() {
                    trackBoostMeShown();
                }
            });
        }

        final int count = AppGlobal.getBoostCount();
        // The count is read again on every show because boosts may have been bought or used since
        // the dialog was built.
        boostDialog.updateState(dialogType, count);
        boostDialog.applyTheme(AppGlobal.getThemeModeResolved());
        boostDialog.show();
    }
    private void updateBoostState() {
        if (boostInactiveIcon != null) {
            //判断是否在使用中
            if (AppGlobal.getBoostingEndTime() > System.currentTimeMillis()) {
                boostingLayout.setVisibility(View.VISIBLE);
                boostingText.setVisibility(View.VISIBLE);
                boostInactiveIcon.setVisibility(View.GONE);
            } else {
                boostInactiveIcon.setVisibility(View.VISIBLE);
                boostingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始检查空
     */
    private void updateEmptyState() {
        // Checks the adapter's item count, not userList. A count of zero shows the empty view,
        // turns off the load-more gesture and keeps pull-to-refresh available.
        if (cardsAdapter != null) {
            final int itemCount = cardsAdapter.getItemCount();

            if (itemCount <= 0) {
                setEmptyVisible(true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(true);
                }
            } else {
                setEmptyVisible(false);
            }
        }

    }

    /**
     * 标记为已经点过喜欢
     */
    private void markUserLikeCheck(UserBean userBean) {
        // Called when a card reports it was viewed. It sets the remote-like, check,
        // temporary-check and liked-me flags to "1" and stores the user. If the bean has no
        // liked-me time (0 or less), the current server time in seconds is saved.
        UserRepository dbHelper = new UserRepository(this);

        try {
            userBean.setIsLikeRemote("1");

            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");

            userBean.setIsLikedMe("1");


            //创建时间
            long preInsertTime = userBean.getLikedMeTime();
            long serverTime = DateUtils.getServerTime();

            if (preInsertTime <= 0) {
                preInsertTime = serverTime;
            }

            //保存到数据库中
            Logger.log("[LikedMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            dbHelper.updateLikedMeTime(userBean, preInsertTime, null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }
    /**
     * 升级支付成功回调
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.log("######支付成功事件接收:########\n" + event.toString());
        try {
            // On success every card is re-bound, since the adapter checks VIP status for blur.
            // Load-more is then restored from the stored hasMore for premium or male users.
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


                updateViewAllVisibility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViewAllVisibility() {
        if (viewAllLayout != null) {
            // The view-all entry that opens the pay screen is hidden for premium or male users and
            // shown to everyone else.
            if (AppGlobal.isLevelOneOrFemale()) {
                viewAllLayout.setVisibility(View.GONE);
            } else {
                viewAllLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a repeated onStart from registering twice. Since unregistering happens
        // only in onDestroy, events still arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册订阅消息
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the field-level repository if one was set; the methods above open and close their
        // own local instances.
        if (dbHelper != null) {
            dbHelper.close();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            //注销订阅消息
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            // Detaching lets the presenter drop its reference to this activity.
            presenter.detachView();
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void applyThemeMode(final int theme) {
        try {
            // Theme value 1 selects the dark colours and drawables; any other value selects the
            // light set.
            if (theme == 1) {
                ThemeUtils.setDarkStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));

                noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));

                noDataIcon.setImageResource(DrawableIds.no_data_likes_dark);
                boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing_dark);
            } else {
                ThemeUtils.setLightStatusBar(this);
                rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
                noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));

                noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));

                noDataIcon.setImageResource(DrawableIds.no_data_likes);
                boostingLayout.setBackgroundResource(DrawableIds.bg_boost_ing);
            }


            topBar.applyTheme(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRelationsListError(final int code, final String msg) {
        // A failed page clears isLoading, stops the animations, and shows the empty view if the
        // adapter has no items left.
        Logger.log("[LikedMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);

        isLoading = false;//移除正在加载的网络请求flag
        isLoadingMore = false;
        isFailed = false;
        finishLoading();

        updateEmptyState();


    }

    @Override
    public void onRequestFailed(int code, String msg) {
        super.onRequestFailed(code, msg);
    }

    @Override
    protected void applyFullscreen() {
        // Full-screen mode is set with light status styling, whatever the theme; applyThemeMode
        // sets the mode again later.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    private void initPlaceholder() {
    }
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        Logger.log("######RemoveUserEvent事件接收:########");
        // The card is removed from the adapter by uid; an empty uid is ignored, and the empty
        // check runs only after a removal.
        if (event != null) {
            final String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                cardsAdapter.removeItem(uid);

                updateEmptyState();
            }

        }
    }
    /**
     * 关系变化事件
     */
    @Subscribe
    public void onEventMainThread(final RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            final int type = event.getType();
            final String uid = event.getImName();
            // Type 0 updates a card's heart state from isHaveLiked. Types 10, 4 and 5 remove the
            // card and recheck for an empty list. Other types are ignored.
            switch (type) {
                case 0://小心心变化
                    final boolean isHaveLiked = event.isHaveLiked();
                    if (cardsAdapter != null) {
                        cardsAdapter.setUnlike(uid, isHaveLiked);
                    }
                    break;
                case 10:
                case 4:
                case 5:
                    if (!TextUtils.isEmpty(uid)) {
                        cardsAdapter.removeItem(uid);

                        updateEmptyState();
                    }
                    break;
            }
        }
    }
    @Subscribe
    public void onEventMainThread(final RefreshItemEvent event) {
        Logger.log("######RefreshItemEvent事件接收:########");
        if (event != null) {
            final int type = event.getType();
            // Only type 2 is handled. The adapter refreshes the card, then the first userList
            // entry with the same uid is stored as checked, and the loop stops at that match.
            if (type == 2) {
                if (cardsAdapter != null) {
                    cardsAdapter.refreshItem(event.getImName(), type);
                }

                //type=2标记为已经点过喜欢
                final String uid = event.getImName();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                if (userList != null) {
                    final int size = userList.size();
                    for (int i = 0; i < size; i++) {
                        final UserBean userBean = (UserBean) userList.get(i);
                        if (userBean == null) {
                            continue;
                        }

                        if (uid.equals(userBean.getImName())) {
                            switch (type) {
                                case 2:
                                    //已经点过眼睛查看的缓存起来
                                    markUserLikeCheck(userBean);
                                    break;
                            }
                            //找到后直接跳出循环
                            break;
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
            final String uid = event.getUid();
            // Settles the rewind begun in onReWindClick: success makes the adapter cancel the
            // unlike, and failure takes the uid back out of the rewind list.
            if (event.isSuccess()) {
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
    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        Logger.log("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        // isAutoUse is passed as startBoost's isDef, so an auto-use event starts the boost without
        // showing any dialog.
        startBoost(event.isAutoUse());
    }
    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        Logger.log("######BoostMeEvent事件接收:########\n" + event.toString());
        // Loading is hidden whether or not the boost worked. On success an open dialog switches to
        // type 1 with the new count, and the boost banner is refreshed in both cases.
        final boolean isSuccess = event.isSuccess();
        hideLoading();//保证loading页关闭
        if (isSuccess) {
            if (boostDialog != null) {
                final int count = AppGlobal.getBoostCount();
                boostDialog.updateState(1, count);
            }
        }

        updateBoostState();
    }
    /**
     * Sorts unchecked users first: an empty flag counts as "0", equal flags return 0, and a "1"
     * sorts after the other value; e.g. "0" against "1" returns -1.
     */
    private static Comparator likeCheckComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean lhs, UserBean rhs) {
            return compareLike(lhs, rhs);
        }

        public int compareLike(UserBean lhs, UserBean rhs) {
            String isChecked1 = lhs.getIsLikeCheck();
            String isChecked2 = rhs.getIsLikeCheck();

            if (TextUtils.isEmpty(isChecked1)) {
                isChecked1 = "0";
            }

            if (TextUtils.isEmpty(isChecked2)) {
                isChecked2 = "0";
            }

            //已查看的排在后面
            if (isChecked1.equals(isChecked2)) {
                return 0;
            } else {
                if (isChecked1.equals("1")) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    };
}
