/*
 * Shows a paged two-column grid of flip cards, with a switch that filters to super flips. init
 * wires the listeners, builds the adapter over the shared cards list, sends the first request and
 * applies the theme. Responses arrive through onRelationsListLoaded or onRelationsListError, which
 * merge the data, move the lastId cursor and toggle the empty view. lastId is the shared paging
 * state: refresh empties it to restart from the first page, and each response replaces it with the
 * cursor from PageBean. Event handlers for removal, relation changes and unlike cancellation edit
 * the adapter in place.
 */
package co.lorsalin.hookup.module.flips.view;

import app.db.migration.UserRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.common.adapter.LuckyCardsListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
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
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.DensityUtils;

import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;

import app.presenter.callback.RelationsListCallback;

/**
 * 功能描述：Super Flip列表
 */

public class FlipsListActivityOrg extends BaseActivity implements BaseView, RelationsListCallback {


    TopBar topBar;
    LinearLayout rootLayout;
    LinearLayout emptyLayout;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FontBoldTextView2 titleText;
    Switch extraOnlySwitch;
    FontSemiBoldTextView extraOnlyText;
    FontMediueTextView2 noDataMessage;
    FontBoldTextView2 noDataTitle;
    ProgressBar loadingProgress;
    ImageView noDataImage;

    /**
     * Read from the id extra in initRecycler: -1 when the extras exist without that key, and 0
     * when there are no extras at all.
     */
    private long targetId;


    /**
     * Handed to LuckyCardsListAdapter at construction; each response clears and appends to this
     * same list before notifyDataSetChanged.
     */
    private List cards;
    private List spareList1;
    private List spareList2;
    private LuckyCardsListAdapter cardsAdapter;
    /**
     * Paging cursor; when it is empty, the next request starts from the first page.
     */
    private String lastId;
    /**
     * The most recently sent request; responses for any other request are ignored.
     */
    private GetRelationsListRequest currentRequest;
    /**
     * Checked by loadMore and cleared by refresh and by both response callbacks.
     */
    private boolean loadingFlag = false;
    private boolean refreshingFlag = false;
    private boolean hasMore = false;

    private RelationsListContract relationPresenter;

    private UserRepository dbHelper;

    /**
     * Follows the switch; when true, requests carry status 2 and the adapter is told it shows
     * super flips.
     */
    private boolean superFlipOnly;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_flips_list_org;
    }


    private void setupPlaceholder() {

    }

    @Override
    public void onRequestFailed(int requestCode, String errorInfo) {
        super.onRequestFailed(requestCode, errorInfo);
    }

    @Override
    public void initViews() {

        topBar =  findViewById( ResourceIds.top_bar);
        loadingProgress =  findViewById( ResourceIds.init_pb_loading);
        titleText =  findViewById( ResourceIds.tv_flip_title);
        noDataImage =  findViewById( ResourceIds.iv_no_data_ill);
        extraOnlyText =  findViewById( ResourceIds.tv_extra_flips_only);
        extraOnlySwitch =  findViewById( ResourceIds.switch_extra_flips_only);
        refreshLayout =  findViewById( ResourceIds.refreshLayout);
        noDataMessage =  findViewById( ResourceIds.tv_no_data_msg);
        rootLayout =  findViewById( ResourceIds.layout_root);
        emptyLayout =  findViewById( ResourceIds.layout_empty);
        noDataTitle =  findViewById( ResourceIds.tv_no_data_title);
        recyclerView =  findViewById( ResourceIds.recycler_view);
    }

    @Override
    public void initData() {

        relationPresenter = new RelationsListPresenter2(this);
    }

    /**
     * Builds one request for a page of 40 items. lastId is sent only when non-empty, so after a
     * refresh the first page is asked for. Status 2 is set only for the super-flip filter, while
     * toMe 0 and type 6 are always sent. Nothing is sent if the presenter has not been created.
     */
    private void requestFlips() {
        Logger.log("[Flip]","getData！！！！");
        if (relationPresenter != null) {
            GetRelationsListRequest relationsListRequest = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId)) {
                relationsListRequest.setLastId(lastId);
            }
            relationsListRequest.setPageSize(40);
            if(superFlipOnly){
                relationsListRequest.setStatus(2);
            }
            relationsListRequest.setToMe(0);
            relationsListRequest.setType(6);
            currentRequest = relationsListRequest;
            relationPresenter.requestRelationsList(relationsListRequest);
        }
    }

    /**
     * Reads the id extra and creates the repository that onDestroy closes. It builds the adapter
     * over cards and shows it in a two-column grid.
     */
    private void initRecycler() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getLong("id", -1L);
        }
        dbHelper = new UserRepository(this);
        setupPlaceholder();

        cards = new ArrayList<>();
        spareList1 = new ArrayList<>();
        spareList2 = new ArrayList<>();

        cardsAdapter = new LuckyCardsListAdapter(this, cards);
        cardsAdapter.setCardType(0);
        cardsAdapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
            @Override
            public void onItemClick(UserBean userBean) {


            }

            @Override
            public void onReWindClick(UserBean userBean) {
                if(userBean!=null){
                    final String imName = userBean.getImName();
                    if(AppGlobal.isLevelOneOrFemale()){
                        RelationService.startCancelUnlike(AppApplication.getInstance(),imName);
                        if(cardsAdapter!=null){
                            cardsAdapter.addToRewindList(imName);
                        }
                    }else{
                        openPay(22);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        recyclerView.setAdapter(cardsAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Returns early once the activity is destroyed; exceptions from the check are only
                // printed.
                try {
                    if (isDestroyed()) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        });

    }

    private void setupListeners() {
        // Insets are applied to rootLayout before any listener is attached.
        DensityUtils.applyStatusBarPadding(this,rootLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        // Load more starts disabled and is turned on only when a response's PageBean allows it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Toggling the filter stores the new state and reloads from the first page through
        // refresh.
        extraOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                active = false;
                superFlipOnly = isChecked;
                refresh();
            }});
    }


    /**
     * 隐藏进度条
     * 隐藏下拉加载
     */
    private void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the next page only when no load is flagged and a cursor exists; with an empty
     * lastId there is nothing to continue from.
     */
    private void loadMore() {
        if (loadingFlag) {
            return;
        }
        if (!TextUtils.isEmpty(lastId)) {
            requestFlips();
        }

    }


    /**
     * 刷新
     */
    private void refresh() {

        // Resets the cursor and flags, so the next response counts as a first page and clears
        // cards before appending.
        Logger.log("[Flip]","refresh 刷新！！！！");
        loadingFlag = false;
        refreshingFlag = true;
        lastId = "";
        requestFlips();
    }

    /**
     * Swaps visibility between the empty layout and the list; when emptyLayout is null, neither
     * view changes.
     */
    private void showEmpty(boolean visible) {
        if (emptyLayout != null) {
            if (visible) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            } else {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新无数据视图
     */
    private void updateEmptyState() {
        // An empty adapter shows the placeholder and disables both pull-to-refresh and load more.
        // A non-empty one shows the list and re-enables refresh only, leaving load more to the
        // PageBean result.
        if (cardsAdapter != null) {
            if (cardsAdapter.getItemCount() <= 0) {
                showEmpty(true);
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.setEnableRefresh(false);
                }

            } else {
                showEmpty(false);
                refreshLayout.setEnableRefresh(true);
            }
        }

    }

    @Override
    public void onRelationsListError(int errorCode, String errorMsg) {
        // On failure the spinner and pull states end, load more is switched off, and the empty
        // view is recomputed from what the adapter already holds.
        Logger.log("[Flip]","getRelationsListFailure code="+errorCode+",msg="+errorMsg);
        loadingFlag = false;
        finishLoading();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    @Override
    public void onRelationsListLoaded(ArrayList users, PageBean pageBean, GetRelationsListRequest request) {
        Logger.log("[Flip]","getFlipListSuccess ");
        if (request != currentRequest) {
            return;
        }
        finishLoading();

        loadingFlag = false;
        List<UserBean> list = new ArrayList<>();

        // This local repository shadows the field; the finally block closes it even if conversion
        // throws.
        UserRepository dbHelper = new UserRepository(this);
        try {
            if (users != null) {
                UserBean mUserBean = null;


                //解析获取的用户信息
                UserInfoV3Response entity = null;
                int count = users.size();
                int i = 0;
                try {
                    // Null entries and failed conversions are skipped, so list can end up shorter
                    // than count.
                    for (i = 0; i < count; i++) {
                        entity = (UserInfoV3Response) users.get(i);
                        if (entity == null) {
                            continue;
                        }


                        mUserBean = UserBean.userInfoV3BeanConvertToUserBean(entity);
                        if (mUserBean != null) {
                            list.add(mUserBean);
                            Logger.log("[Flip]","更新本地数据库 userBean uid="+mUserBean.getImName());
                            dbHelper.upsertUser(mUserBean, null);
                        }
                    }


                    // For an empty page, count - 1 is -1, so this get throws and the catch below
                    // prints it; the method then continues with an empty list.
                    if ((UserInfoV3Response) users.get(count - 1) != null) {


                        Logger.log("[Flip]","getFlipListSuccess count="+count+",mLastId="+lastId);


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } finally {

            dbHelper.close();
        }
        // Must be read before lastId is replaced below. After refresh lastId is "", so
        // firstRequest is true and the old cards are cleared. On a load-more page, lastId still
        // holds the previous cursor, so the new cards are appended.
        boolean firstRequest = TextUtils.isEmpty(lastId) ;
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();


            lastId = pageBean.getLastId();

            Logger.log("[Flip]","getFlipListSuccess haveMore="+haveMore+",mLastId="+lastId);



            // hasMore takes the result of AppGlobal.intToBoolean for the haveMore value and
            // decides whether load more stays enabled.
            if (AppGlobal.intToBoolean(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(hasMore);
            }
        }


        // Recreates the list if it is null, so the merge below still works.
        if (cards == null) {
            cards = new ArrayList<>();
        }

        if (firstRequest) {

            cards.clear();

        }
        cards.addAll(list);


        if (cardsAdapter != null) {

            // The current filter is pushed to the adapter before every redraw.
            cardsAdapter.setIsSuperFlip(superFlipOnly);
            cardsAdapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }


    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 gives the dark background, white titles and the dark empty illustration; any
        // other value restores the light colors and image.
        if(themeMode==1){
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            extraOnlyText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.white));
            noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            noDataImage.setImageResource(DrawableIds.no_data_flip_dark);
        }else{
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            titleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            extraOnlyText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataTitle.setTextColor(ResourceUtils.getColor(ColorRes.black));
            noDataMessage.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            noDataImage.setImageResource(DrawableIds.no_data_flip);
        }
        topBar.applyTheme(themeMode);
    }
    @Override
    public void init() {
        // initRecycler creates cards and the adapter before requestFlips sends the first page, so
        // the response has a list and adapter to fill.
        topBar.setTopBarListener(this);
        setupListeners();
        initRecycler();
        requestFlips();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onDestroy() {
        // Closes the repository made in initRecycler. unregister is called only when EventBus.getDefault().isRegistered(this) is
        // true, which pairs it with the guarded register call in onStart.
        super.onDestroy();

        if (dbHelper != null) {
            dbHelper.close();

        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * eventbus 删除关系用户
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        // Removes the card by uid, then judges emptiness from cards, the list given to the
        // adapter.
        Logger.log("######RemoveUserEvent事件接收:########");
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {

            cardsAdapter.removeItem(uid);
            if (emptyLayout != null) {
                showEmpty(cards.size()==0);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps register from being called again when the activity restarts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void releaseResources() {
        // Detaches this view from the presenter created in initData.
        if(relationPresenter!=null){
            relationPresenter.detachView();
        }
    }

    /**
     * eventbus 关系改变
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        Logger.log("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            // Type 0 updates the card's like state; types 4 and 5 remove the card; other types are
            // ignored.
            switch (type) {
                case 0:
                    boolean haveLiked = event.isHaveLiked();
                    if (cardsAdapter != null) {
                        cardsAdapter.setUnlike(imName, haveLiked);
                    }
                    break;
                case 4:
                case 5:
                    if (!TextUtils.isEmpty(imName)) {
                        cardsAdapter.removeItem(imName);
                        if (emptyLayout != null) {
                            showEmpty(cards.size()==0);
                        }
                    }
                    break;
            }
        }

    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        Logger.log("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            // A successful cancel is applied with cancelUnlike; a failed one drops the uid from
            // the rewind list filled in onReWindClick.
            if(event.isSuccess()){
                if(cardsAdapter!=null){
                    cardsAdapter.cancelUnlike(uid);
                }
            }else{
                if(cardsAdapter!=null){
                    cardsAdapter.removeRewind(uid);
                }
            }

        }
    }

}
