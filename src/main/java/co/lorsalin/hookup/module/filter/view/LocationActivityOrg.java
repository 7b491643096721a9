/*
 * Lets the user pick which saved location is active: the current location shown at the top, with a
 * swipeable list of recent locations below it. Stored data comes from AppGlobal, and
 * loadLocationLists copies it, minus its first entry, into recentList and originalList. Choices
 * are written back through AppGlobal.saveLocationList and sent to the server through
 * FetchService. Setup also asks for GPS permission; a fix arriving in
 * onEventMainThread(LocationEvent) becomes an add-or-edit request, and the LocationInfoEvent
 * replies reload the lists, patch the stored list, or put back rows whose deletion failed.
 * initViews must run before init, because init, applyThemeMode and updateCheckMark use the view
 * fields without null checks.
 */
package co.lorsalin.hookup.module.filter.view;

import org.greenrobot.eventbus.Subscribe;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import callback.DialogCallback;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;


import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.LocationInfoListBean;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.filter.adapter.LocationListAdapter;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocationActivityOrg extends BaseActivity implements View.OnClickListener {

    /**
     * View fields stay null until initViews assigns them.
     */
    LinearLayout layoutRoot;

    TopBar topBar;

    ImageView ivLocationIcon;
    ImageView ivLocationButton;

    RelativeLayout layoutCurrentLocation;
    FontSemiBoldTextView tvCurrentCity;
    FontSemiBoldTextView tvCurrentAddress;
    ImageView ivCheckMark;

    LinearLayout layoutRecent;
    SwipeRecyclerView recyclerView;

    View viewDivider;
    FrameLayout layoutAddNew;

    FontSemiBoldTextView tvCurrentLabel;
    FontSemiBoldTextView tvRecentLabel;

    /**
     * Built in setupRecentList over the recentList object itself, so any change made to recentList
     * shows in the list after a notify.
     */
    private LocationListAdapter adapter;

    /**
     * recentList holds the rows on screen and loses a row as soon as it is swiped away.
     * originalList holds the same beans and loses a row only when a type 2 LocationInfoEvent
     * reports the delete succeeded. If the two sizes differ, a delete is still pending, and
     * restoreLocation uses a row's index in originalList to put it back.
     */
    private List recentList;
    private List originalList;

    /**
     * Set by refreshCurrentLocation from the same values it writes into the top row.
     */
    private String currentCity;
    private String currentAddress;
    private double currentLat;
    private double currentLng;

    /**
     * -1 means the current-location row is selected; 0 or more is an index into recentList. For
     * example, 2 means the third recent row.
     */
    private int selectedIndex = -1;

    // GPS相关
    private boolean gpsRequested;
    /**
     * Set to true only when the user taps Open Settings in the permission dialog; onResume checks
     * it and clears it.
     */
    private boolean returnFromSettings;

    // 创建左右滑动菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Gives every row one right-hand menu item with the red_menu colour and trash icon, 60dp
        // wide and converted to pixels. At a density of 3, for example, that is 180px.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = DensityUtils.dp2px(LocationActivityOrg.this, 60);

            SwipeMenuItem deleteItem = new SwipeMenuItem(LocationActivityOrg.this);
            deleteItem.setBackgroundColorResource(ColorRes.red_menu);
            deleteItem.setImage(DrawableIds.trash_w); //设置的图标
            deleteItem.setWidth(width); //设置的宽度
            deleteItem.setHeight(-1);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // adapterPosition indexes recentList, so it is checked against that list before the
            // cast. An index out of range leaves everything unchanged.
            try {
                menuBridge.closeMenu();
                if (adapter == null) {
                    return;
                }
                if (adapterPosition < 0 || adapterPosition >= recentList.size()) {
                    return;
                }
                LocationChooseBean bean = (LocationChooseBean) recentList.get(adapterPosition);
                if (bean != null) {
                    // The delete request goes out before the server answers, and the row is
                    // removed at once. originalList keeps the bean, so a failed delete can be
                    // undone by restoreLocation.
                    String id = bean.getId();
                    FetchService.startLocationDelete(AppApplication.getInstance(), id);
                }
                adapter.removeAt(adapterPosition);
                // If the removed row was the selected one, selection falls back to the
                // current-location row (-1). Otherwise it is read back from the adapter, because
                // the rows after the removed one have shifted.
                if (bean.getSelectStatus() == 1) {
                    selectedIndex = -1;
                } else {
                    selectedIndex = adapter.getSelectedPosition();
                }
                updateCheckMark();
                updateRecentVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Posts the delayed dialog after a failed location fix. onDestroy clears it and sets it to
     * null, and the failure branch creates a new one when needed.
     */
    private Handler handler = new Handler();

    /**
     * Builds the text as city, country, then address, adding ", " after each city or country that
     * is present. For example, ("5 Main St", "Paris", "France") gives "Paris, France, 5 Main St",
     * and an empty address gives "Paris, France, ".
     */
    public String joinAddress(String address, String city, String country) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(city)) {
            buffer.append(city);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(country)) {
            buffer.append(country);
            buffer.append(", ");
        }
        if (!TextUtils.isEmpty(address)) {
            buffer.append(address);
        }
        return buffer.toString();
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            tvCurrentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            tvRecentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            ivLocationIcon.setImageResource(DrawableIds.location_b_dark);
            ivLocationButton.setImageResource(DrawableIds.location_w_dark);
            tvCurrentCity.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tvCurrentAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            layoutAddNew.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
            viewDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            tvCurrentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            tvRecentLabel.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            ivLocationIcon.setImageResource(DrawableIds.location_b);
            ivLocationButton.setImageResource(DrawableIds.location_w);
            tvCurrentCity.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tvCurrentAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            layoutAddNew.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
            viewDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
        }
        topBar.applyTheme(themeMode);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_location_org;
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);

        readIntentExtras();
        setupRecentList();

        int themeMode = AppGlobal.getThemeModeResolved();
        applyThemeMode(themeMode);
    }

    @Override
    public void initViews() {

        layoutRoot = (LinearLayout) findViewById(ResourceIds.layout_root);

        topBar = (TopBar) findViewById(ResourceIds.top_bar);

        layoutCurrentLocation = (RelativeLayout) findViewById(ResourceIds.layout_current_location);
        tvCurrentCity = (FontSemiBoldTextView) findViewById(ResourceIds.tv_current_location_city);
        tvCurrentAddress = (FontSemiBoldTextView) findViewById(ResourceIds.tv_current_location_address);
        ivCheckMark = (ImageView) findViewById(ResourceIds.iv_current_check_mark);

        layoutRecent = (LinearLayout) findViewById(ResourceIds.layout_recent);

        recyclerView = (SwipeRecyclerView) findViewById(ResourceIds.recycler_view_recent_location);

        viewDivider = findViewById(ResourceIds.view_divider_line);
        layoutAddNew = (FrameLayout) findViewById(ResourceIds.layout_add_a_new_location);

        tvCurrentLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_cur_location_label);
        tvRecentLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_recent_label);

        ivLocationIcon = (ImageView) findViewById(ResourceIds.iv_location_ic);
        ivLocationButton = (ImageView) findViewById(ResourceIds.iv_location_btn);

        layoutCurrentLocation.setOnClickListener(this);
        layoutAddNew.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_current_location) {
            if (selectedIndex >= 0) {
                selectLocation(-1);
            }
        } else if (id == ResourceIds.layout_add_a_new_location) {
            onAddLocationClicked();
        }
    }

    /**
     * The second button label is empty and both callbacks do nothing, so the dialog only informs
     * the user.
     */
    private void showCannotAddDialog() {
        String tip1 = ResourceUtils.getString(StringIds.can_not_add_location);
        String tip2 = ResourceUtils.getString(StringIds.can_not_add_location_tip_info);
        String buttonText = ResourceUtils.getString(StringIds.ok);
        showConfirmDialog(this, tip1, tip2, buttonText, "", true, new DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Users for whom isPremiumOrMale is true may add a location while originalList has fewer than
     * 4 entries. All other users are sent to openPay(18).
     */
    private void onAddLocationClicked() {
        if (AppGlobal.isLevelOneOrFemale()) {
            // 可以添加;
            if (originalList != null && originalList.size() < 4) {
                openActivity(LocationSearchActivity.class);
            } else {
                // With 4 or more entries, equal list sizes mean the limit is truly reached.
                // Unequal sizes mean a swiped delete is still waiting for its event. For example,
                // originalList 4 and recentList 3 only logs; once the delete is confirmed,
                // originalList drops to 3 and adding is allowed.
                if (recentList != null && originalList != null && recentList.size() == originalList.size()) {
                    // 不能添加
                    showCannotAddDialog();
                } else {
                    // 当前可能存在未处理的删除请求。。。
                    Logger.log("[LOCATION]", "当前可能存在未处理的删除请求。。。暂时不准添加新的！");
                }
            }
        } else {
            openPay(18);
        }
    }

    /**
     * Returns the index of the first recent bean whose select status is 1, or -1 when there is
     * none. -1 is the value that marks the current-location row as selected.
     */
    private int findSelectedIndex() {
        int result = -1;
        if (recentList != null) {
            int length = recentList.size();
            for (int i = 0; i < length; i++) {
                LocationChooseBean bean = (LocationChooseBean) recentList.get(i);
                if (bean != null && bean.getSelectStatus() == 1) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }


    /**
     * The lists are loaded before the adapter is built, so the adapter gets the populated list.
     * selectedIndex is computed after the adapter exists, because updateCheckMark calls into the
     * adapter.
     */
    private void setupRecentList() {
        if (recentList == null) {
            recentList = new ArrayList();
        }
        loadLocationLists(false);

        adapter = new LocationListAdapter(this, recentList);
        adapter.setOnLocationClickListener(new LocationListAdapter.OnLocationClickListener() {
            @Override
            public void onItemClick(int position) {
                selectLocation(position);
            }

            @Override
            public void onSelectClick(int position) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration;
        // The divider is 1dp high with 30dp of padding. Only its colour depends on
        // isDarkMode.
        if (AppGlobal.isDarkMode()) {
            decoration = new DividerItemDecoration(this, 1,
                    (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color_dark);
        } else {
            decoration = new DividerItemDecoration(this, 1,
                    (int) DensityUtils.dp2px(this, 1), ColorRes.divider_line_color);
        }
        decoration.setPadding(DensityUtils.dp2px(this, 30));
        recyclerView.addItemDecoration(decoration);

        //设置菜单创建器。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //设置菜单的点击事件
        recyclerView.setOnItemMenuClickListener(menuItemClickListener);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Must be computed before updateCheckMark, which reads it to mark either the top row or a
        // recent row.
        selectedIndex = findSelectedIndex();

        refreshCurrentLocation();
        updateCheckMark();
        updateRecentVisibility();

        // When isNotTrackingBanned is true, the add row is hidden, so onAddLocationClicked cannot
        // be reached from this screen.
        if (AppGlobal.isSwitchOn()) {
            if (layoutAddNew != null) {
                layoutAddNew.setVisibility(View.GONE);
            }
        }

        fetchGpsLocation();
    }

    private void fetchGpsLocation() {
        Logger.log("[LOCATION]", "fetchGPSLocation。。。");
        // Without permission, the flow continues in onRequestPermissionsResult with request code
        // 1.
        if (hasLocationPermission()) {
            gpsRequested = true;
            // 拥有定位权限，读取定位信息
            startLocationService();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Puts back a swiped-away row after its delete failed. It does nothing if the id is empty,
     * missing from originalList, or already in recentList.
     */
    private void restoreLocation(String id) {
        if (recentList == null || originalList == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        LocationChooseBean bean = null;
        int originalPos = -1;
        int length1 = originalList.size();
        for (int i1 = 0; i1 < length1; i1++) {
            LocationChooseBean bean1 = (LocationChooseBean) originalList.get(i1);
            if (bean1 != null && id.equals(bean1.getId())) {
                originalPos = i1;
                bean = bean1;
                break;
            }
        }
        if (originalPos < 0) {
            return;
        }
        int length2 = recentList.size();
        for (int i1 = 0; i1 < length2; i1++) {
            LocationChooseBean bean1 = (LocationChooseBean) recentList.get(i1);
            if (bean1 != null && id.equals(bean1.getId())) {
                return;
            }
        }
        // The bean goes back at its index in originalList, or at the end of recentList when that
        // index is past its size. For example, with originalList [A,B,C] and recentList [A,C], B at
        // index 1 is put back to give [A,B,C]. With C deleted, C is appended to give [A,B,C].
        if (adapter != null && bean != null) {
            recentList.add(Math.min(originalPos, length2), bean);
            adapter.notifyDataSetChanged();
            updateRecentVisibility();
        }
    }

    /**
     * 重新加载所有定位信息
     */
    private void reloadLocations() {
        // Same order as in setupRecentList, but with a notify because the adapter already exists.
        loadLocationLists(true);
        selectedIndex = findSelectedIndex();
        refreshCurrentLocation();
        updateCheckMark();
        updateRecentVisibility();
    }

    /**
     * Both branches ask with request code 1, which onRequestPermissionsResult matches on.
     */
    public void requestLocationPermission() {
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("[LOCATION]", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            // Location permission has not been granted yet. Request it directly.
            Log.i("[LOCATION]", "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    /**
     * Pass -1 to select the current-location row, or an index into recentList to select that row.
     */
    private void selectLocation(int realyDefaultPos) {
        selectedIndex = realyDefaultPos;
        updateCheckMark();
        String id = "";

        List<LocationChooseBean> list = new ArrayList<>();
        if (recentList != null) {
            int size = recentList.size();
            for (int i = 0; i < size; i++) {
                LocationChooseBean bean = (LocationChooseBean) recentList.get(i);
                if (bean == null) continue;
                // Sets status 1 on the chosen recent bean and 0 on all others; id takes the chosen
                // bean's id. For example, position 2 sets recentList[2] to 1 and leaves its id in
                // id.
                if (i == realyDefaultPos) {
                    // 当前选择的位置
                    bean.setSelectStatus(1);
                    id = bean.getId();
                } else {
                    bean.setSelectStatus(0);
                }
            }
        }
        LocationChooseBean bean = AppGlobal.getLocalLocation();
        if (bean != null) {
            // The current-location bean is selected only for -1, and then its id is the one sent.
            if (realyDefaultPos < 0) {
                bean.setSelectStatus(1);
                id = bean.getId();
            } else {
                bean.setSelectStatus(0);
            }
        }
        // The saved list puts the current-location bean first and the recent beans after it. That
        // first entry is the one loadLocationLists drops on the next load.
        list.add(bean);
        list.addAll(recentList);
        AppGlobal.saveLocationList(list);
        // 发送filter 修改请求！
        FetchService.startLocationSelect(AppApplication.getInstance(), id);
    }

    /**
     * Fields from AppGlobal come first; a stored current-location bean overrides them; an empty
     * city then switches to the default city and address. In that last case lat and lng keep their
     * earlier values.
     */
    private void refreshCurrentLocation() {
        String city, address;
        double lat, lng;

        city = AppGlobal.getLocationCity();
        address = joinAddress(AppGlobal.getLocationAddress(), city, AppGlobal.getLocationCountry());
        lat = AppGlobal.getLocationLatDouble();
        lng = AppGlobal.getLocationLngDouble();

        LocationChooseBean bean = AppGlobal.getLocalLocation();
        if (bean != null) {
            city = bean.getCity();
            // The bean's address is used as stored and is not passed through joinAddress.
            address = bean.getAddress();
            lat = bean.getLat();
            lng = bean.getLng();
        }
        if (TextUtils.isEmpty(city)) {
            city = AppGlobal.getLocationCityCache();
            address = AppGlobal.getLocationAddress();
        }

        currentCity = city;
        currentAddress = address;
        currentLat = lat;
        currentLng = lng;

        tvCurrentCity.setText(city);
        tvCurrentAddress.setText(address);
    }

    /**
     * The whole recent section is hidden when there are no recent rows.
     */
    private void updateRecentVisibility() {
        if (recentList != null && recentList.size() > 0) {
            layoutRecent.setVisibility(View.VISIBLE);
        } else {
            layoutRecent.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists are cleared and refilled in place, not replaced, because the adapter holds the
     * recentList object. They share the same bean objects, so a select status set through one list
     * shows in the other.
     */
    private void loadLocationLists(boolean notifyDataSetChanged) {
        if (recentList == null) {
            recentList = new ArrayList();
        }
        if (originalList == null) {
            originalList = new ArrayList();
        }
        recentList.clear();
        originalList.clear();

        LocationInfoListBean infoListBean = AppGlobal.getLocationInfoList();
        if (infoListBean != null) {
            List<LocationChooseBean> list = infoListBean.getList();
            if (list != null && !list.isEmpty()) {
                // 去掉第一个
                list.remove(0);
                recentList.addAll(list);
                originalList.addAll(list);
            }
        }

        if (notifyDataSetChanged) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The top row shows the check mark when selectedIndex is below 0 and the normal icon
     * otherwise; the adapter gets -1 or the index to match. This needs the adapter to exist, so it
     * must not run before setupRecentList builds it.
     */
    private void updateCheckMark() {
        if (selectedIndex < 0) {
            if (AppGlobal.isDarkMode()) {
                ivCheckMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
            } else {
                ivCheckMark.setImageResource(DrawableIds.icon_pay_item_check_mark);
            }
            adapter.setSelectedPosition(-1);
        } else {
            if (AppGlobal.isDarkMode()) {
                ivCheckMark.setImageResource(DrawableIds.icon_pay_item_normal_dark);
            } else {
                ivCheckMark.setImageResource(DrawableIds.icon_pay_item_normal);
            }
            adapter.setSelectedPosition(selectedIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnFromSettings) {
            if (hasLocationPermission()) {
                // 开启GPS定位
                startLocationService();
            }
            returnFromSettings = false;
        }
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocationService() {
        try {
            // Any exception from starting the service is caught and printed, so the screen stays
            // usable without a fix.
            Logger.log("[LOCATION] 定位权限获取成功获取位置信息!!");
            Intent service = new Intent(this, LocationService.class);
            startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the callbacks drops a pending 5 second failure dialog, so it cannot run after
        // the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * On success, the fix is sent as an add-or-edit request carrying the id of the stored
     * current-location choice. When there is no stored choice, the id is null, and the type 1
     * reply is then handled as an add.
     */
    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        Logger.log("######LocationEvent定位事件接收:########\n" + event.toString());
        if (event.isSuccess()) {
            LocationBean bean = event.getLocation();
            Logger.log("[LOCATION]", bean.toString());

            LocationChooseBean chooseBean = AppGlobal.getLocalLocation();
            String id = null;
            if (chooseBean != null) {
                id = chooseBean.getId();
            }
            String address = bean.getAddress();
            String city = bean.getCity();
            double lng = bean.getLng();
            double lat = bean.getLat();
            String country = bean.getCountry();
            String countryCode = bean.getCountryCode();

            LocationAddOrEditRequest request = new LocationAddOrEditRequest();
            request.setAddress(address);
            request.setCity(city);
            // Coordinates are formatted through AppGlobal.roundToSevenDecimals. The country code is
            // uppercased only when it is not empty, so "us" is sent as "US".
            request.setLng(AppGlobal.roundToSevenDecimals(lng));
            request.setLat(AppGlobal.roundToSevenDecimals(lat));
            request.setId(id);
            request.setCountry(country);
            if (!TextUtils.isEmpty(countryCode)) {
                countryCode = countryCode.toUpperCase();
                request.setCountryCode(countryCode);
            }
            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);

            hideLoading();
        } else {
            if (handler == null) {
                handler = new Handler();
            }
            Logger.log("[LOCATION] 定位失败！！需要用户手动设置 5s");
            // Clearing the callbacks before posting means repeated failures leave only one pending
            // dialog, and the 5 second wait starts again each time.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Logger.log("[LOCATION] 定位失败！！需要用户手动设置-");
                    showAlertDialog(LocationActivityOrg.this, "",
                            ResourceUtils.getString(StringIds.tip_location_not_availability),
                            "Open Settings", "", true, true, StyleRes.MyAlertDialog2, new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // Opens the system location source settings.
                                    // returnFromSettings is not set here, so onResume does not
                                    // retry afterwards.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }, 5 * 1000);
        }
    }

    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        Logger.log("######LocationInfoEvent事件接收:########\n" + event.toString());
        int type = event.getType();
        if (type == 0) {
            if (event.isSuccess()) {
                // 重新加载位置信息
                reloadLocations();
            }
        } else if (type == 1) {
            if (event.isSuccess()) {
                String id = event.getId();
                LocationAddOrEditRequest request = event.getRequest();
                String orgId = request.getId();
                // Both the returned id and the request id are present only for an edit. The
                // matching stored bean gets the new city, address, coordinates and returned id;
                // every bean, including null ones, is kept in order.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(orgId)) {
                    // 更新
                    Logger.log("[LOCATION]", "更新操作 orgId=" + orgId + "，id=" + id);
                    LocationInfoListBean infoListBean = AppGlobal.getLocationInfoList();
                    if (infoListBean != null) {
                        List<LocationChooseBean> list = infoListBean.getList();
                        List<LocationChooseBean> resultList = new ArrayList<>();
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                LocationChooseBean bean = list.get(i);
                                if (bean != null) {
                                    String id2 = bean.getId();
                                    if (orgId.equals(id2)) {
                                        bean.setCity(request.getCity());
                                        bean.setAddress(request.getAddress());
                                        bean.setLng(request.getLng());
                                        bean.setLat(request.getLat());
                                        bean.setId(id);
                                    }
                                }
                                resultList.add(bean);
                            }
                            infoListBean.setList(resultList);
                            AppGlobal.saveLocationInfoList(infoListBean);
                        }
                    }
                } else {
                    // 新增添加的地址
                    Logger.log("[LOCATION]", "新增操作 id=" + id);
                    // Otherwise the reply is for an add, and a new bean with the returned id is
                    // appended to a copy of the stored list.
                    LocationInfoListBean infoListBean = AppGlobal.getLocationInfoList();
                    if (infoListBean != null) {
                        List<LocationChooseBean> list = infoListBean.getList();
                        List<LocationChooseBean> resultList = new ArrayList<>();
                        if (list != null) {
                            resultList.addAll(list);
                        }
                        LocationChooseBean bean = new LocationChooseBean();
                        bean.setCity(request.getCity());
                        bean.setAddress(request.getAddress());
                        bean.setLng(request.getLng());
                        bean.setLat(request.getLat());
                        bean.setId(id);
                        resultList.add(bean);
                        infoListBean.setList(resultList);
                        AppGlobal.saveLocationInfoList(infoListBean);
                    }
                }

                // 重新拉去位置信息
                reloadLocations();
            }
        } else if (type == 2) {
            // 删除操作
            String id = event.getId();
            if (event.isSuccess()) {
                // 删除成功;
                if (originalList != null) {
                    int size = originalList.size();
                    // Walks backward so removing at i does not skip the next element; every bean
                    // with the id is removed. The delete is then confirmed, and the sizes of
                    // recentList and originalList match again.
                    for (int i = size - 1; i >= 0; i--) {
                        LocationChooseBean bean = (LocationChooseBean) originalList.get(i);
                        if (bean == null) {
                            continue;
                        }
                        if (id.equals(bean.getId())) {
                            originalList.remove(i);
                        }
                    }
                }
            } else {
                // 删除失败; 恢复处理
                restoreLocation(id);
            }
        }
    }

    @Override
    public void onRequestFailed(int requestType, String msg) {
        super.onRequestFailed(requestType, msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[LOCATION]", "onRequestPermissionResult");
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                Log.i("[LOCATION]", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gpsRequested = true;
                startLocationService();
            } else {
                int len = permissions.length;
                for (int i = 0; i < len; i++) {
                    // A false rationale after a denial means the user chose not to be asked again,
                    // so the only way forward is the settings dialog. Its OK button sets
                    // returnFromSettings so onResume retries once the user comes back.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    // 权限被拒绝且不再询问时，引导用户去设置
                    if (!showRequestPermission) {
                        showAlertDialog(this, "", ResourceUtils.getString(StringIds.location_not_allow_info_not_tip),
                                "Open Settings", "Cancel", true, true, StyleRes.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        returnFromSettings = true;
                                        AppHelper.openAppSettings(LocationActivityOrg.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            }
        }
    }

}
