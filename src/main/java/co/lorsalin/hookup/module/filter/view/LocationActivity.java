/*
 * Shows the device's current location and a list of recent locations, and lets the user inspect,
 * select or add a location and turn automatic address updating on or off. init reads the intent
 * extras, builds the list and asks the presenter for page 1; onPageLoaded feeds appendLocations,
 * which fills locationList, the same list object handed to LocationListAdapter. Add, edit, delete
 * and select results come back as LocationInfoEvent objects in onEventMainThread, which updates
 * the selection flags, the list and the stored list read through AppGlobal.getLocationInfoList. The auto-update
 * switch, the permission callbacks and onResume coordinate through requestingPermission and
 * waitingForSettings.
 */
package co.lorsalin.hookup.module.filter.view;

import org.greenrobot.eventbus.EventBus;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.module.filter.adapter.LocationListAdapter;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.AppHelper;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import theme.ThemeUtils;

import callback.DialogCallback;

import app.presenter2.LocationListContract;
import app.presenter2.LocationListPresenter;

import app.presenter.callback.PagedBatchCallback;

public class LocationActivity extends BaseActivity implements View.OnClickListener, PagedBatchCallback {

    TopBar topBar;
    RelativeLayout layoutRoot;
    RelativeLayout currentLocationLayout;
    FrameLayout addNewLocationLayout;
    ImageView locationIcon;
    FontSemiBoldTextView currentLocationLabel;
    FontSemiBoldTextView cityText;
    FontSemiBoldTextView addressText;
    ImageView currentCheckMark;
    RecyclerView recyclerView;
    FontSemiBoldTextView recentLabel;
    SmartRefreshLayout refreshLayout;
    LinearLayout recentLayout;
    View dividerLine;

    FontSemiBoldTextView autoUpdateText;
    FontMediueTextView autoUpdateTipText;
    Switch autoUpdateSwitch;

    private LocationListContract presenter;

    private LocationListAdapter locationAdapter;
    /**
     * Raw list of LocationChooseBean; every method that changes it calls notifyDataSetChanged on
     * the adapter afterwards.
     */
    private List locationList;
    /**
     * Set by loadFirstPage and cleared by finishLoading on both success and error, so a second
     * first-page request is ignored while one is pending.
     */
    private boolean isLoading;

    /**
     * Snapshot written by updateCurrentLocationView and read by onClick and appendLocations; empty
     * until that method has run.
     */
    private String currentId;
    private String currentCity;
    private String currentAddress;
    private double currentLat, currentLng;
    // 当前选中的位置索引
    private int selectedIndex = -1;
    /**
     * 0 means the next page replaces the list; appendLocations sets it to 1 after the first page
     * and adds one per later page.
     */
    private int pageIndex = 0;

    // 当前位置是否已选中
    private boolean isCurrentSelected = false;
    /**
     * Read from the "from_cards" extra; picks 24 instead of 18 as the openPay argument.
     */
    private boolean fromCards = false;

    /**
     * Adds one item, built with width DensityUtils.dp2px(this, 60), the red menu color and the trash
     * drawable, to the right-side menu; the left menu gets nothing.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = DensityUtils.dp2px(LocationActivity.this, 60);
            SwipeMenuItem deleteItem = new SwipeMenuItem(LocationActivity.this)
                    .setBackgroundColorResource(ColorRes.red_menu)
                    .setImage(DrawableIds.trash_w)
                    .setWidth(width)
                    .setHeight(-1);

            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Set only when the permission dialog grants; no shown code reads it.
     */
    private boolean permissionGranted;
    /**
     * Set when the user taps "Open Settings" in the denial dialog so that onResume rechecks the
     * permission once on return.
     */
    private boolean waitingForSettings;
    /**
     * True from the moment a permission request is issued until its outcome is handled; while
     * true, onAutoUpdateChanged ignores switch changes, so programmatic resets of the switch send
     * no config request.
     */
    private boolean requestingPermission = false;

    private Handler handler = new Handler();

    /**
     * Returns -1 only when the first argument has selectStatus 1, otherwise 0, which moves the
     * selected item forward and leaves the others in place. Example: A(0), B(1), C(0) sorts to B,
     * A, C.
     */
    private static Comparator selectedFirstComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            int result = 0;
            LocationChooseBean bean1 = (LocationChooseBean) o1;
            LocationChooseBean bean2 = (LocationChooseBean) o2;
            if (bean1 != null && bean2 != null) {
                int selectStatus1 = bean1.getSelectStatus();
                if (selectStatus1 == 1) {
                    result = -1;
                }
            }
            return result;
        }
    };

    /**
     * Only the first stored item with selectStatus 1 is examined: the flag becomes true when it
     * has type 1 or its id equals AppGlobal.getLocationId(). If no item is selected, or the stored list is
     * null, the flag stays false.
     */
    private void updateCurrentSelected() {
        isCurrentSelected = false;
        LocationInfoListBean infoListBean = AppGlobal.getLocationInfoList();
        if (infoListBean != null) {
            List<LocationChooseBean> list = infoListBean.getList();
            if (list != null) {
                String locationId = AppGlobal.getLocationId();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean item = list.get(i);
                    if (item != null && item.getSelectStatus() == 1) {
                        // 只看第一个选中的位置：自己添加的或当前定位位置
                        if (item.getType() == 1 || (!TextUtils.isEmpty(locationId) && locationId.equals(item.getId()))) {
                            isCurrentSelected = true;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks only ACCESS_FINE_LOCATION.
     */
    private boolean hasLocationPermission2() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Caps the shown list at five entries by removing the tail in place. Example: count 7 clears
     * indices 5 and 6, leaving 5.
     */
    private void trimLocationList() {
        Logger.log("[CHECK_MAX]", "检查显示位置数量，最多5个");
        try {
            if (locationList != null) {
                int count = locationList.size();
                Logger.log("[CHECK_MAX]", "检查显示位置数量，当前count=" + count);
                if (count > 5) {
                    locationList.subList(5, count).clear();
                    Logger.log("[CHECK_MAX]", "移除后的数量，newCount=" + locationList.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加位置按钮
     */
    private void onAddLocationClick() {
        // When AppGlobal.isLevelOneOrFemale() is true the search screen opens; otherwise openPay is called with 24
        // if the screen was opened from cards, 18 if not.
        if (AppGlobal.isLevelOneOrFemale()) {
            openActivity(LocationSearchActivity.class);
        } else {
            if(fromCards) {
                openPay(24);
            } else {
                openPay(18);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_location;
    }

    /**
     * Page numbers start at 1 and each page asks for 40 items; nothing is sent before initData has
     * created the presenter.
     */
    private void requestPage(int page) {
        if (presenter != null) {
            PageRequest request = new PageRequest();
            request.setPage(page);
            request.setPageSize(40);
            presenter.loadLocationList(request);
        }
    }

    /**
     * Any exception from startService is caught and printed, so a failed start leaves the screen
     * working.
     */
    private void startLocationService() {
        try {
            Logger.log("[LOCATION] 定位权限获取成功获取位置信息!!");
            startService(new Intent(this, LocationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first item with selectStatus 1, or -1 when none is selected or
     * the list is null.
     */
    private int findSelectedIndex() {
        if (locationList != null) {
            int count = locationList.size();
            for (int i = 0; i < count; i++) {
                LocationChooseBean item = (LocationChooseBean) locationList.get(i);
                if (item != null) {
                    int selectStatus = item.getSelectStatus();
                    if (selectStatus == 1) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            fromCards = bundle.getBoolean("from_cards", false);
        }
        // Sets the switch before initRecyclerView attaches its listener, so restoring the saved
        // value sends no config request.
        applyAutoUpdateSwitch();
    }

    private void initRecyclerView() {
        if (locationList == null) {
            locationList = new ArrayList();
        }
        // Both pull gestures start disabled; appendLocations turns load-more on only when the
        // server reports more pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (isLoading) {
                    layout.finishLoadMore();
                    return;
                }
                isLoading = true;
                requestPage(pageIndex + 1);
            }
        });
        locationAdapter = new LocationListAdapter(this, locationList);
        locationAdapter.setOnLocationClickListener(new LocationListAdapter.OnLocationClickListener() {
            @Override
            public void onItemClick(int position) {
               try {
                   // Tapping a row opens the detail screen with is_travel_location true and the
                   // row's own select status.
                   LocationChooseBean bean = (LocationChooseBean) locationList.get(position);
                   if (bean != null) {
                       double lng = bean.getLng();
                       double lat = bean.getLat();
                       String city = bean.getCity();
                       String address = bean.getAddress();
                       MyPlace myPlace = new MyPlace();
                       myPlace.setLng(lng);
                       myPlace.setLat(lat);
                       myPlace.setCity(city);
                       myPlace.setAddress(address);

                       String id = bean.getId();
                       int status = bean.getSelectStatus();
                       openLocationView(myPlace, id, status, true);
                   }
               } catch (Exception e) {e.printStackTrace();}

            }

            @Override
            public void onSelectClick(int position) {
                try {
                    // Tapping an already selected row does nothing; a row that is not type 1 goes
                    // to openPay instead when AppGlobal.isLevelOneOrFemale() is false.
                    LocationChooseBean bean = (LocationChooseBean) locationList.get(position);
                    if (bean != null) {
                        int status = bean.getSelectStatus();
                        if (status != 1) {
                            int type = bean.getType();
                            if(type != 1 && !AppGlobal.isLevelOneOrFemale()) {
                                if(fromCards) {
                                    openPay(24);
                                } else {
                                    openPay(18);
                                }
                                return;
                            }
                            String id = bean.getId();
                            // Passes false as isCurrent, unlike the current-location controls in
                            // onClick, which pass true.
                            fetchLocationById(id, false);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration itemDecoration;
        // The divider color depends on AppGlobal.isDarkMode(); height uses DensityUtils.dp2px(this, 1) and
        // padding DensityUtils.dp2px(this, 30).
        if (AppGlobal.isDarkMode()) {
            itemDecoration = new DividerItemDecoration(this, 1,
                    (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color_dark);
        } else {
            itemDecoration = new DividerItemDecoration(this, 1,
                    (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color);
        }
        itemDecoration.setPadding(DensityUtils.dp2px(this, 30));
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(locationAdapter);
        locationAdapter.notifyDataSetChanged();

        // updateCurrentSelected must run before updateCheckMark, which reads isCurrentSelected to
        // choose the icon.
        updateCurrentSelected();

        selectedIndex = findSelectedIndex();
        updateCurrentLocationView();
        updateCheckMark();
        updateRecentVisibility();

        // When AppGlobal.isSwitchOn() is true the whole add-location area is hidden, so its click handler
        // cannot fire.
        if (AppGlobal.isSwitchOn()) {
            if (addNewLocationLayout != null) {
                // 新增位置整体区域隐藏
                addNewLocationLayout.setVisibility(View.GONE);
            }
        }

        // 初始化自动更新位置功能
        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The listener is attached after applyAutoUpdateSwitch has set the switch, so only
            // later toggles reach onAutoUpdateChanged.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAutoUpdateChanged(isChecked);
            }
        });

        // First page request is issued last, after the adapter, icons and switch are ready to
        // receive its result.
        this.loadFirstPage();
    }

    /**
     * Shared by the success and error callbacks so the loading guard is released either way.
     */
    private void finishLoading() {
        this.isLoading = false;
        refreshLayout.finishLoadMore();
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        // Scrolls only when the adapter has items; exceptions are caught and printed.
        try {
            if(recyclerView != null && locationAdapter != null && locationAdapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resetting pageIndex to 0 makes appendLocations clear the list when the response arrives
     * instead of appending.
     */
    private void loadFirstPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageIndex = 0;
        requestPage(1);
    }

    private void refreshStatus() {
        updateCurrentLocationView();
        updateCheckMark();
        updateRecentVisibility();
    }

    /**
     * Both branches request with code 1, the only code onRequestPermissionsResult acts on.
     */
    private void requestLocationPermission2() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("[LOCATION]", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Log.i("[LOCATION]", "Requesting permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onPageLoaded(ArrayList list, PageBean pageBean) {
        finishLoading();
        boolean hasMore = false;
        if (pageBean != null) {
            // hasMore stays false when pageBean is null, which leaves load-more disabled in
            // appendLocations.
            hasMore = AppGlobal.intToBoolean(pageBean.getHaveMore());
        }
        appendLocations(list, hasMore);
    }

    @Override
    public void onRequestFailed(int requestCode, String message) {
        super.onRequestFailed(requestCode, message);
    }

    @Override
    public void initViews() {
        // Views are looked up here before init uses them; the divider, switch and labels are later
        // recolored by applyThemeMode.
        layoutRoot = (RelativeLayout) findViewById(ResourceIds.layout_root);
        topBar = ( TopBar) findViewById(ResourceIds.top_bar);
        currentLocationLayout = (RelativeLayout) findViewById(ResourceIds.layout_current_location);
        addNewLocationLayout = (FrameLayout) findViewById(ResourceIds.layout_add_a_new_location);
        locationIcon = (ImageView) findViewById(ResourceIds.iv_location_ic);
        cityText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_current_location_city);
        addressText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_current_location_address);
        currentLocationLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_cur_location_label);
        currentCheckMark = (ImageView) findViewById(ResourceIds.iv_current_check_mark);
        recyclerView = (RecyclerView) findViewById(ResourceIds.recycler_view_recent_location);
        recentLayout = (LinearLayout) findViewById(ResourceIds.layout_recent);
        recentLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_recent_label);
        refreshLayout = (SmartRefreshLayout) findViewById(ResourceIds.refreshLayout);
        dividerLine = (View) findViewById(ResourceIds.view_divider_line);

        autoUpdateText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_auto_update);
        autoUpdateTipText = (FontMediueTextView) findViewById(ResourceIds.tv_auto_update_tip);
        autoUpdateSwitch = (Switch) findViewById(ResourceIds.switch_auto_update);

        // Only these three views route to onClick through this registration.
        currentLocationLayout.setOnClickListener(this);
        addNewLocationLayout.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must exist before requestPage runs or page requests are silently skipped.
        presenter = new LocationListPresenter(this);
    }

    /**
     * Joins city, country and address in that order, putting ", " after city and after country and
     * skipping empty parts. Example: ("12 Main St", "Paris", "France") gives "Paris, France, 12
     * Main St".
     */
    public String buildAddressText(String address, String city, String country) {
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append(", ");
        }
        if(!TextUtils.isEmpty(country)) {
            sb.append(country);
            sb.append(", ");
        }
        if(!TextUtils.isEmpty(address)) {
            sb.append(address);
        }
        return sb.toString();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeId) {
        // Theme 1 uses the dark palette; every other value falls to the light one, and the top bar
        // receives the same id.
        if (themeId == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            currentLocationLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            recentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            cityText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            addressText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            dividerLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            autoUpdateText.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            currentLocationLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            recentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            cityText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            addressText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            dividerLine.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            autoUpdateText.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
        topBar.applyTheme(themeId);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void init() {
        // Extras are read first so fromCards and the switch state are set before the list and its
        // listeners are built.
        topBar.setTopBarListener(this);
        readIntentExtras();
        initRecyclerView();
        int themeId = AppGlobal.getThemeModeResolved();
        applyThemeMode(themeId);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onLocationListFailed(int id, String message) {
        finishLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the current location passes status 1 only when it is selected, and
        // is_travel_location false, unlike list rows.
        if (id == ResourceIds.layout_current_location) {
            // 当前位置
            MyPlace place = new MyPlace();
            place.setLng(currentLng);
            place.setLat(currentLat);
            place.setCity(currentCity);
            place.setAddress(currentAddress);

            int status = 0;
            if (isCurrentSelected) {
                status = 1;
            }
            openLocationView(place, currentId, status, false);

        } else if (id == ResourceIds.iv_location_ic) {
            // 当前位置选择按钮
            if (!isCurrentSelected) {
                // Selecting the current location is skipped when it is already selected, so no
                // duplicate request is sent.
                fetchLocationById(currentId, true);
            }
        } else if (id == ResourceIds.view_current_location_select) {
            // 当前位置选择按钮
            if (!isCurrentSelected) {
                fetchLocationById(currentId, true);
            }
        } else if (id == ResourceIds.layout_add_a_new_location) {
            // 添加位置按钮
            onAddLocationClick();

        }
    }

    /**
     * A null or empty id returns before any request is made.
     */
    private void fetchLocationById(String id, boolean isCurrent) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoading();
        FetchService.startLocationSelect(AppApplication.getInstance(), "" + id);
    }

    private void appendLocations(List list, boolean hasMore) {
        if (list != null) {
            if (locationList == null) {
                locationList = new ArrayList();
            }
            // On the first page the list is cleared and at most one incoming item is dropped: the
            // first with type 1 or with currentId as its id. Example: incoming [X(type 1), Y, Z]
            // leaves [Y, Z]. The caller's list is modified.
            if (pageIndex == 0) {
                locationList.clear();
                pageIndex = 1;

                int size = list.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = (LocationChooseBean) list.get(i);
                    if(bean != null && bean.getType() == 1) { // 服务器返回自己添加的位置了
                        list.remove(i);
                        break;
                    }
                    if(bean != null && !TextUtils.isEmpty(currentId) && currentId.equals(bean.getId())) { // 服务器返回定位位置了
                        list.remove(i);
                        break;
                    }

                }
            } else {
                pageIndex++;
            }

            // Later pages append without that filtering.
            locationList.addAll(list);

            // Load-more follows the server's hasMore flag on every page, so the final page
            // disables it.
            if (hasMore) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            if (locationAdapter != null) {
                locationAdapter.notifyDataSetChanged();
            }
        }
        // Runs even when list is null, so the recent section reflects whatever locationList holds.
        updateRecentVisibility();
    }


    /**
     * Sorts in place with selectedFirstComparator; an empty list returns early.
     */
    private void sortLocations(List list) {
        int size = list.size();
        if (size == 0) {
            return;
        }
        Collections.sort(list, selectedFirstComparator);
    }

    /**
     * The "type" key carries the selection status, not the location type.
     */
    private void openLocationView(MyPlace place, String id, int selectStatus, boolean isTravelLocation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_obj", place);
        bundle.putBoolean("is_travel_location", isTravelLocation);
        bundle.putString("id", id);
        bundle.putInt("type", selectStatus);
        openActivityWithBundle(LocationViewActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister runs only when EventBus.getDefault().isRegistered returns true, matching onStart, which calls register only when isRegistered
        // returns false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (handler != null) {
            // Pending callbacks are dropped before the handler is released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // 变化更新位置
    private void onAutoUpdateChanged(boolean isChecked) {

        // Programmatic resets of the switch during a request land here and are ignored, because
        // callers set the switch before clearing the flag.
        if (requestingPermission) {
            // 权限申请中
            return;
        }

        // Sends 1 or 0 through FetchService.startModifyUserConfig, stores the choice with
        // AppGlobal.setAutoUpdateAddress and passes an open or close name to
        // AppApplication.trackEvent.
        ModifyUserConfigRequest request = new ModifyUserConfigRequest();
        int switchStatus = 0;
        if (isChecked) {
            switchStatus = 1;
        }
        request.setAutoUpdateAddress(switchStatus);
        FetchService.startModifyUserConfig(AppApplication.getInstance(), request);
        AppGlobal.setAutoUpdateAddress(isChecked);
        if(isChecked) {
            AppApplication.trackEvent("Location_Click_Auto_Update_Open", "");
        } else {
            AppApplication.trackEvent("Location_Click_Auto_Update_Close", "");
        }

        // The flag is raised only after the request is issued, so a later switch change is ignored
        // until the result handlers clear it.
        requestingPermission = false;
        if (isChecked && !hasLocationPermission2()) {
            requestLocationPermission2();
            requestingPermission = true;
        }

    }

    /**
     * The initial switch state comes from AppGlobal.isAutoUpdateAddress().
     */
    private void applyAutoUpdateSwitch() {
        boolean status = AppGlobal.isAutoUpdateAddress();
        autoUpdateSwitch.setChecked(status);
    }

    /**
     * 更新当前位置信息
     */
    private void updateCurrentLocationView() {
        // Base values come from the AppGlobal getters; a non-null AppGlobal.getLocalLocation() bean overrides
        // city, address and coordinates. If the city is still empty, only city and address fall
        // back to AppGlobal.getLocationCityCache() and l1(), and the coordinates are kept.
        String id = AppGlobal.getLocationId();
        String city = AppGlobal.getLocationCity();
        String address = buildAddressText(AppGlobal.getLocationCountry(), city, AppGlobal.getLocationRegion());
        double lat = AppGlobal.getLocationLatDouble();
        double lng = AppGlobal.getLocationLngDouble();

        LocationChooseBean chooseBean = AppGlobal.getLocalLocation();
        if(chooseBean != null) {
            city = chooseBean.getCity();
            address = chooseBean.getAddress();
            lat = chooseBean.getLat();
            lng = chooseBean.getLng();
        }

        if(TextUtils.isEmpty(city)) {
            city = AppGlobal.getLocationCityCache();
            address = AppGlobal.getLocationAddress();
        }

        // The id always comes from AppGlobal.getLocationId(), even when the k1 bean supplied the other
        // fields.
        currentId = id;
        currentCity = city;
        currentAddress = address;
        currentLat = lat;
        currentLng = lng;


        cityText.setText(city);
        addressText.setText(address);
    }

    // 保存选中的位置信息
    private void saveSelectedLocation(int status, LocationChooseBean selectedBean) {
        // Nothing is saved when the stored bean or its list is null.
        LocationInfoListBean infoListBean = AppGlobal.getLocationInfoList();
        if (infoListBean != null) {
            List<LocationChooseBean> list = infoListBean.getList();
            List newList = new ArrayList();
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LocationChooseBean chooseBean = list.get(i);
                        if (chooseBean != null) {
                            int type = chooseBean.getType();
                            // With a non-zero status the first type-1 item gets that status and
                            // the loop stops; with status 0 every type-1 item is set to 0 and
                            // collected.
                            if (type == 1) {
                                chooseBean.setSelectStatus(status);

                                if (status != 0) {
                                    break;
                                } else {
                                    newList.add(chooseBean);
                                }
                            }
                        }
                    }
                }
                // Status 0 saves the collected type-1 items plus selectedBean; otherwise the
                // original list is saved with its updated item. Example: [T(type 1), R(type 0)]
                // with status 0 and bean S saves [T(status 0), S].
                if (status == 0) {
                    if (selectedBean != null) {
                        newList.add(selectedBean);
                    }
                    AppGlobal.saveLocationList(newList);
                } else {
                    AppGlobal.saveLocationList(list);
                }
            }
        }
    }

    private void updateRecentVisibility() {
        // The recent section is shown only when locationList is non-empty.
        if (locationList != null && locationList.size() > 0) {
            recentLayout.setVisibility(View.VISIBLE);
        } else {
            recentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新当前位置选中状态
     */
    private void updateCheckMark() {
        try {
            // Both theme branches use the same check-mark drawable; -1 makes the adapter show no
            // list row as selected.
            if (isCurrentSelected) {
                if (AppGlobal.isDarkMode()) {
                    locationIcon.setImageResource(DrawableIds.ic_location_check_mark);
                } else {
                    locationIcon.setImageResource(DrawableIds.ic_location_check_mark);
                }
                // Exceptions are caught and printed, so a missing view or adapter leaves the icons
                // unchanged.
                locationAdapter.setSelectedPosition(-1);
            } else {
                if (AppGlobal.isDarkMode()) {
                    locationIcon.setImageResource(DrawableIds.location_b_dark);
                } else {
                    locationIcon.setImageResource(DrawableIds.location_b);
                }
                locationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        Logger.log("######LocationInfoEvent事件接收:########\n" + event.toString());
        try {
            // Type 1 is add or edit, type 2 is delete and type 3 is select; other types are
            // ignored and any exception is caught and printed.
            int eventType = event.getType();
            String id = null;
            switch (eventType) {
                case 1: // 新增地址或编辑地址成功
                    boolean success = event.isSuccess();
                    if (success) {
                        id = event.getId();
                        LocationAddOrEditRequest request = event.getRequest();
                        String orgId = request.getId();
                        int selectStatus = request.getSelectStatus();

                        // An empty new id or an empty original id is treated as an add; both
                        // present is an edit of the stored entry whose id equals the original id.
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(orgId)) {
                            Logger.log("[LOCATION]", "新增操作 id=" + id);
                            try {
                                LocationChooseBean newAdd = new LocationChooseBean();
                                newAdd.setCity(request.getCity());
                                newAdd.setAddress(request.getAddress());
                                newAdd.setLng(request.getLng());
                                newAdd.setLat(request.getLat());
                                newAdd.setId(id);
                                // The new row is appended before sorting, so it moves to the top
                                // only if it becomes the selected row.
                                locationList.add(newAdd);

                                LocationChooseBean current = null;

                                // With an empty id the row is added but the selection flags and
                                // stored state are left unchanged.
                                if (!TextUtils.isEmpty(id)) {
                                    if (id.equals(currentId)) {
                                        isCurrentSelected = true;
                                    } else {
                                        isCurrentSelected = false;
                                        // 把选中的信息挂到选中的第一条
                                        current = locationAdapter.selectById(id);

                                        // 选中的排到第一个，显示在列表头部
                                        sortLocations(locationList);
                                    }
                                    // 限制数量最多显示5条
                                    trimLocationList();
                                    updateCheckMark();
                                    scrollToTop();

                                    int status = 0;
                                    if (isCurrentSelected) {
                                        status = 1;
                                    }
                                    saveSelectedLocation(status, current);
                                }
                                locationAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.log("[LOCATION]", "更新操作 orgId=" + orgId + "，id=" + id);
                            // The edit updates only the stored list via AppGlobal.saveLocationInfoList; locationList
                            // itself is not changed here.
                            LocationInfoListBean locationInfoList = AppGlobal.getLocationInfoList();
                            if (locationInfoList != null) {
                                List<LocationChooseBean> list = locationInfoList.getList();
                                List<LocationChooseBean> newList = new ArrayList();
                                if (list != null) {
                                    int size = list.size();
                                    for (int i = 0; i < size; i++) {
                                        LocationChooseBean item = list.get(i);
                                        if (item != null) {
                                            String oldId = item.getId();
                                            // Every stored item whose id equals orgId gets the
                                            // edited fields and the new id.
                                            if (orgId.equals(oldId)) {
                                                item.setCity(request.getCity());
                                                item.setAddress(request.getAddress());
                                                item.setLng(request.getLng());
                                                item.setLat(request.getLat());
                                                item.setId(id);
                                            }
                                        }
                                        newList.add(item);
                                    }
                                    locationInfoList.setList(newList);
                                    AppGlobal.saveLocationInfoList(locationInfoList);
                                }
                            }
                        }
                        // Rebuilds the current-location text, check mark and recent visibility for
                        // both add and edit.
                        refreshStatus();
                    }

                    break;

                case 2:// 删除
                    boolean deleteSuccess = event.isSuccess();
                    id = event.getId();
                    // Only when the adapter actually removed the id does selection fall back to
                    // the current location, saved as status 1 with no bean.
                    if (deleteSuccess && locationAdapter.removeById(id)) {
                        // 选中当前位置
                        isCurrentSelected = true;
                        updateCheckMark();
                        saveSelectedLocation(1, null);
                    }
                    break;

                case 3: // 设置某个位置为当前位置
                    LocationChooseBean current = null;
                    id = event.getId();
                    // Same selection steps as the add path: the current id sets the flag; any
                    // other id is selected in the adapter, sorted first and saved with status 0.
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(currentId)) {
                            isCurrentSelected = true;
                        } else {
                            isCurrentSelected = false;
                            // 把选中的信息挂到选中的第一条
                            current = locationAdapter.selectById(id);

                            // 选中的排到第一个，显示在列表头部
                            sortLocations(locationList);
                        }
                        updateCheckMark();
                        scrollToTop();
                        int status = 0;
                        if (isCurrentSelected) {
                            status = 1;
                        }

                        // 保存最后一次选中的位置信息
                        saveSelectedLocation(status, current);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[LOCATION]", "onRequestPermissionResult");
        if (requestCode == 1) {
            // An empty result array counts as cancelled; the switch is reset while the flag is
            // still true, so onAutoUpdateChanged ignores the reset.
            if (grantResults.length <= 0) {
                // An interrupted request returns empty arrays and counts as cancelled.
                Log.i("[LOCATION]", "User interaction was cancelled.");
                autoUpdateSwitch.setChecked(false);
                requestingPermission = false;
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                permissionGranted = true;
                requestingPermission = false;

                // Granting clears the flag and starts the location service right away.
                startLocationService();
            } else {
                // Permission denied.
                for (String permission : permissions) {
                    // A false rationale after a denial leads to the settings dialog; otherwise the
                    // switch is reset without a dialog.
                    boolean showAlert = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                    if (!showAlert) {
                        showAlertDialog(this, "", ResourceUtils.getString(StringIds.location_not_allow_info_not_tip),
                                "Open Settings", "Cancel", true, true,
                                StyleRes.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Flags the return so onResume rechecks the permission
                                        // before starting the service.
                                        waitingForSettings = true;
                                        AppHelper.openAppSettings(LocationActivity.this);
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancel resets the switch only if a request is still
                                        // pending, so a repeated callback changes nothing.
                                        if(requestingPermission) {
                                            autoUpdateSwitch.setChecked(false);
                                            requestingPermission = false;
                                        }
                                    }
                                });
                    } else {
                        // 没有弹系统权限窗口
                        if(requestingPermission) {
                            autoUpdateSwitch.setChecked(false);
                            requestingPermission = false;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once per visit to settings: a granted permission starts the service, otherwise a
        // pending request resets the switch; the flag is cleared either way.
        if(waitingForSettings ) {
            if(hasLocationPermission2()) {
                startLocationService();
            } else {
                if(requestingPermission) {
                    // Switch is reset before the flag is cleared, so the resulting change sends no
                    // config request.
                    autoUpdateSwitch.setChecked(false);
                    requestingPermission = false;
                }
            }
            waitingForSettings = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents calling register twice when onStart repeats.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {
        // Detaches the view from the presenter created in initData when one exists.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
