/*
 * Lists the users the current user has blocked in a two-column grid, fetched in pages of 40
 * through a relations presenter and written into the local user database. Paging is cursor-based:
 * an empty lastId requests the first page, and each response's page bean supplies the next lastId
 * and whether more exists. Pull-to-refresh clears lastId so the next result replaces the list
 * instead of being appended. isLoading and hasMore gate load-more, and updateEmptyState swaps the
 * grid for an empty illustration when no users remain. EventBus subscriptions are registered in
 * onStart and unregistered in onDestroy, and they remove or adjust cards as relations change.
 */
package co.lorsalin.hookup.module.blocklist.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.UserRepository;
import app.presenter.callback.RelationsListCallback;
import app.presenter2.RelationsListContract;
import app.presenter2.RelationsListPresenter2;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

public class BlockListActivity extends BaseActivity implements BaseView, RelationsListCallback {

  /**
   * The backing list is handed to the adapter in initList, and results are cleared or appended in
   * place so the adapter sees the changes after notifyDataSetChanged.
   */
  private List userList;
  private UserRepository userDbHelper;
  private long extraId;
  private LuckyCardsListAdapter adapter;
  /**
   * This is the paging cursor: null or empty requests the first page, otherwise it is sent as the
   * request's lastId.
   */
  private String lastId;
  private RelationsListContract presenter;
  /**
   * Every response and every refresh reset isLoading, and loadMore skips requests while it is
   * true.
   */
  private boolean isLoading = false;
  /**
   * The most recently sent request; a response to any other request is ignored.
   */
  private GetRelationsListRequest currentRequest;
  private boolean isRefreshing = false;
  /**
   * It mirrors the latest page bean and alone decides whether load-more is enabled.
   */
  private boolean hasMore = false;
  ProgressBar loadingBar;
  SmartRefreshLayout refreshLayout;
  RecyclerView recyclerView;
  LinearLayout emptyLayout;
  ImageView noDataImage;
  FontBoldTextView2 noDataTitleText;
  FontMediueTextView2 noDataMessageText;
  LinearLayout rootLayout;
  TopBar topBar;

  @Override
  public int getLayoutResId() {
    return LayoutRes.activity_block_list;
  }

  @Override
  public void onRequestFailed(int errorCode, String errorMessage) {
    super.onRequestFailed(errorCode, errorMessage);
  }

  @Override
  public void initViews() {
    this.topBar = (TopBar) findViewById(ResourceIds.top_bar);
    this.loadingBar = (ProgressBar) findViewById(ResourceIds.init_pb_loading);
    this.noDataImage = (ImageView) findViewById(ResourceIds.iv_no_data_ill);
    this.refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
    this.noDataMessageText = (FontMediueTextView2) findViewById(ResourceIds.tv_no_data_msg);
    this.rootLayout = (LinearLayout) findViewById(ResourceIds.layout_root);
    this.emptyLayout = (LinearLayout) findViewById(ResourceIds.layout_empty);
    this.noDataTitleText = (FontBoldTextView2) findViewById(ResourceIds.tv_no_data_title);
    this.recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view);
  }

  @Override
  public void initData() {
    this.presenter = new RelationsListPresenter2(this);
  }

  @Override
  protected void applyFullscreen() {
    ThemeUtils.setTranslucentStatusBar(this);
    ThemeUtils.setLightStatusBar(this);
  }

  @Override
  public void applyThemeMode(int mode) {
    // Mode 1 selects the dark palette and dark empty illustration; any other value uses the light
    // ones, and the top bar is themed in both cases.
    if (mode == 1) {
      ThemeUtils.setDarkStatusBar(this);
      this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
      this.noDataTitleText.setTextColor(ResourceUtils.getColor(ColorRes.white));
      this.noDataMessageText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
      this.noDataImage.setImageResource(DrawableIds.no_data_block_dark);
    } else {
      ThemeUtils.setLightStatusBar(this);
      this.rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
      this.noDataTitleText.setTextColor(ResourceUtils.getColor(ColorRes.black));
      this.noDataMessageText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
      this.noDataImage.setImageResource(DrawableIds.no_data_block);
    }
    this.topBar.applyTheme(mode);
  }

  @Override
  public void init() {
    this.topBar.setTopBarListener(this);
    // The refresh listeners and the adapter are set up before the first request, because the
    // response writes into userList, the adapter and the refresh layout; the theme is applied last
    // using the resolved global mode.
    setupRefreshListeners();
    initList();
    requestBlockList();
    applyThemeMode(AppGlobal.getThemeModeResolved());
  }

  @Override
  public void showLoading() {

  }

  private void requestBlockList() {
    Logger.log("[Block]", "getData！！！！");

    if (this.presenter != null) {
      GetRelationsListRequest request = new GetRelationsListRequest();

      // Leaving lastId unset on the request asks for the first page.
      if (!TextUtils.isEmpty(this.lastId)) {
        request.setLastId(this.lastId);
      }
      // Every request uses 40 per page, status 1, toMe 0 and type 4; the RelationChangeEvent
      // handler also checks type 4.
      request.setPageSize(40);
      request.setStatus(1);
      request.setToMe(0);
      request.setType(4);
      this.currentRequest = request;
      this.presenter.requestRelationsList(request);
    }
  }

  private void initList() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      this.extraId = bundle.getLong("id", -1L);
    }
    this.userList = new ArrayList();

    // The adapter holds this same list instance, so clearing or adding to userList and then
    // calling notifyDataSetChanged is what redraws the grid.
    this.adapter = new LuckyCardsListAdapter(this, (ArrayList) this.userList);
    this.adapter.setCardType(3);
    this.adapter.setBlockList(true);

    this.adapter.setCardsListener(new LuckyCardsListAdapter.CardsListener() {
      @Override
      public void onItemClick(UserBean b) {
      }

      @Override
      public void onReWindClick(UserBean user) {
        if (user != null) {
          String uid = user.getImName();
          // The rewind is sent and the uid marked in the adapter only when
          // AppGlobal.isLevelOneOrFemale is true; otherwise the pay screen opens with 22.
          if (AppGlobal.isLevelOneOrFemale()) {
            RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
            if (adapter != null) {
              adapter.addToRewindList(uid);
            }
          } else {
            openPay(22);
          }
        }
      }
    });

    RecyclerView recycler_view = this.recyclerView;
    // The grid has two columns.
    WrapContentGirdLayoutManager wrapContentGirdLayoutManager = new WrapContentGirdLayoutManager(this, 2);
    WrapContentGirdLayoutManager layoutManager = wrapContentGirdLayoutManager;
    recycler_view.setLayoutManager(layoutManager);

    this.recyclerView.setAdapter(this.adapter);
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
          isDestroyed();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void setupRefreshListeners() {
    DensityUtils.applyStatusBarPadding(this, this.rootLayout);

    this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        refreshList();
      }
    });
    // Load-more starts disabled and is switched on only after a response whose page bean sets
    // hasMore.
    this.refreshLayout.setEnableLoadMore(false);
    this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
      }
    });
  }

  private void finishLoading() {
    if (this.refreshLayout != null) {
      // Both finish calls are made because this one method ends either gesture, along with hiding
      // the initial progress bar.
      this.refreshLayout.finishRefresh();
      this.refreshLayout.finishLoadMore();
    }
    if (this.loadingBar != null) {
      this.loadingBar.setVisibility(View.GONE);
    }
  }

  private void loadMore() {
    // A null or empty lastId means no page has supplied a cursor yet, so load-more does nothing
    // rather than requesting page one again.
    if (!this.isLoading && !TextUtils.isEmpty(this.lastId)) {
      this.isLoading = true;
      requestBlockList();
    }
  }

  private void refreshList() {
    Logger.log("[Block]", "refresh 刷新！！！！");

    this.isLoading = false;
    this.isRefreshing = true;
    // Clearing lastId requests the first page, and it also makes onRelationsListLoaded replace the
    // list instead of appending to it.
    this.lastId = "";
    requestBlockList();
  }

  private void showEmptyState(boolean show) {
    if (this.emptyLayout != null) {
      if (show) {
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
      } else {
        this.emptyLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void updateEmptyState() {
    if (this.adapter != null) {
      // An empty adapter disables load-more and keeps refresh on, so the empty state can be pulled
      // to retry; a non-empty one re-enables refresh only and leaves load-more to hasMore.
      if (this.adapter.getItemCount() <= 0) {
        showEmptyState(true);
        if (this.refreshLayout != null) {
          this.refreshLayout.setEnableLoadMore(false);
          this.refreshLayout.setEnableRefresh(true);
        }
      } else {
        showEmptyState(false);
        this.refreshLayout.setEnableRefresh(true);
      }
    }
  }

  @Override
  public void onRelationsListError(int status, String errorMessage) {
    Logger.log("[Block]", "getRelationsListFailure code=" + status + ",msg=" + errorMessage);
    this.isLoading = false;
    finishLoading();
    if (this.refreshLayout != null) {
      // After a failure load-more stays off until a later success re-enables it from the page
      // bean.
      this.refreshLayout.setEnableLoadMore(false);
    }
    updateEmptyState();
  }

  @Override
  public void onRelationsListLoaded(ArrayList relationsList, PageBean page_bean, GetRelationsListRequest request) {
    Logger.log("[Block]", "getBlockListSuccess ");
    if (request != this.currentRequest) {
      return;
    }
    finishLoading();
    this.isLoading = false;
    List tempList = new ArrayList();

    // A fresh repository is opened for each response and closed in the finally block even if the
    // conversion throws.
    UserRepository userDbHelper = new UserRepository(this);

    try {
      if (relationsList != null) {
        int count = relationsList.size();
        try {
          // Each entry is converted to a UserBean, and null responses or failed conversions are
          // skipped. Each kept user is added to the page and also upserted into the local
          // database.
          for (int i = 0; i < count; i++) {
            UserInfoV3Response response = (UserInfoV3Response) relationsList.get(i);
            if (response != null) {
              UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
              if (userBean != null) {
                tempList.add(userBean);
                Logger.log("[Block]", "更新本地数据库 userBean uid=" + userBean.getImName());

                userDbHelper.upsertUser(userBean, null);
              }
            }
          }
          UserInfoV3Response lastResponse = (UserInfoV3Response) relationsList.get(count - 1);
          if (lastResponse != null) {
            Logger.log("[Block]", "getBlockListSuccess count=" + count + ",mLastId=" + this.lastId);
          }
        } catch (Exception e) {
          // An exception here stops processing the remaining entries, but the users already
          // collected in tempList are still shown.
          e.printStackTrace();
        }
      }
    } finally {
      userDbHelper.close();
    }

    // An empty last id means this page is the first one, so the list is replaced
    boolean isEmpty = TextUtils.isEmpty(this.lastId);
    if (page_bean != null) {
      int haveMore = page_bean.getHaveMore();
      // lastId and hasMore change only when a page bean arrives; without one they keep their
      // previous values.
      this.lastId = page_bean.getLastId();
      Logger.log("[Block]", "getBlockListSuccess haveMore=" + haveMore + ",mLastId=" + this.lastId);

      // hasMore is whatever AppGlobal.intToBoolean returns for haveMore.
      if (AppGlobal.intToBoolean(haveMore)) {
        this.hasMore = true;
      } else {
        this.hasMore = false;
      }
      if (this.refreshLayout != null) {
        this.refreshLayout.setEnableLoadMore(this.hasMore);
      }
    }

    if (this.userList == null) {
      this.userList = new ArrayList();
    }

    // isEmpty was captured before the page bean overwrote lastId, so it reflects the cursor of
    // this request. For example, a refresh with 40 results replaces the list, and a following page
    // of 40 appends to give 80.
    if (isEmpty) {
      this.userList.clear();
    }
    this.userList.addAll(tempList);
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
    updateEmptyState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Only this field is closed here; onRelationsListLoaded opens and closes its own local
    // repository.
    if (this.userDbHelper != null) {
      this.userDbHelper.close();
    }
    // Registration in onStart is guarded the same way, so returning to the screen never registers
    // twice.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe
  public void onEventMainThread(RemoveUserEvent removeUserEvent) {
    Logger.log("######RemoveUserEvent事件接收:########");
    String uid = removeUserEvent.getUid();
    // After the adapter removes the uid, only the empty layout is toggled from userList.size;
    // unlike updateEmptyState, this leaves the grid visibility and refresh flags unchanged.
    if (!TextUtils.isEmpty(uid) && this.adapter != null) {
      this.adapter.removeItem(uid);
      if (this.emptyLayout != null) {
        if (this.userList.size() == 0) {
          this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
          this.emptyLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe
  public void onEventMainThread(RelationChangeEvent e) {
    Logger.log("######事件接收:########\n" + e.toString());
    // Only type 4 with status 0 removes the card, and all other relation changes are ignored.
    if (e.getType() == 4 && e.getStatus() == 0) {
      String uid = e.getImName();
      if (this.adapter != null) {
        this.adapter.removeItem(uid);
        if (this.emptyLayout != null) {
          if (this.userList.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
          } else {
            this.emptyLayout.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  @Subscribe
  public void onEventMainThread(CancelUnlikeEvent evt) {
    Logger.log("######CancelUnlikeEvent事件接收:########");
    // A null event is ignored; otherwise success calls cancelUnlike and failure calls removeRewind
    // on the adapter for the same uid.
    if (evt != null) {
      String uid = evt.getUid();
      if (evt.isSuccess()) {
        if (this.adapter != null) {
          this.adapter.cancelUnlike(uid);
        }
      } else {
        if (this.adapter != null) {
          this.adapter.removeRewind(uid);
        }
      }
    }
  }

  @Override
  public void releaseResources() {
    if (this.presenter != null) {
      this.presenter.detachView();
    }
  }
}
