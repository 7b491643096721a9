/*
 * Shows one saved location on a static map preview, with its city and address, and lets the user
 * delete it, select it, or refresh it from the device's GPS. The screen is read-only until a
 * request is sent: FetchService sends delete, select and add-or-edit requests, and LocationService
 * sends GPS fixes. Results come back as EventBus events, which hide the loading state and usually
 * close the activity. The instance is registered on EventBus in onStart and unregistered in
 * onDestroy. Extras read in init drive both the title and the top-bar action, and they also set
 * the coordinates that onMapReady centres on.
 */
package co.lorsalin.hookup.module.filter.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.RawRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import app.util.AppHelper;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import theme.ThemeUtils;

import callback.DialogCallback;

/**
 * The map callback is passed to getMapAsync in init, so onMapReady runs asynchronously after setup
 * and may arrive after the extras and texts are applied.
 */
public class LocationViewActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * These view references are assigned in initViews by resource id, and every method that
     * touches them assumes that has already run.
     */
    TopBar topBar;

    LinearLayout layoutLocationInfo;

    FontSemiBoldTextView tvCity;

    FontSemiBoldTextView tvAddress;

    FrameLayout layoutSet;

    FontSemiBoldTextView tvSet;

    ImageView ivLocationIcon;

    RelativeLayout layoutRoot;

    /**
     * place comes from the "parcelable_obj" extra and is required, because the activity finishes
     * without it and onMapReady reads its coordinates.
     */
    private MyPlace place;
    private GoogleMap map;
    /**
     * city and address start from the extras, fall back to place, and are overwritten by a
     * successful GPS fix; id is the intent's location id used for delete and select requests.
     */
    private String city, address, id;
    /**
     * type 1 hides the set button and makes onSetClick simply close the screen.
     */
    private int type;
    private LatLng latLng;
    private boolean isGpsRequested, openedSettings, isTravelLocation;
    /**
     * Holds the delayed "location unavailable" dialog so a later LocationEvent can cancel it with
     * removeCallbacksAndMessages.
     */
    private Handler handler = new Handler();


    /**
     * Checks only fine location; coarse-only grants count as not granted and lead to a permission
     * request.
     */
    private boolean hasLocationPermission3() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // 移除地址（带loading）
    private void fetchLocationInfo() {
        try {
            if (topBar.isLoading()) {
                return;
            }
            if (place == null) {
                return;
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }
            topBar.setLoading(true);
            FetchService.startLocationDelete(AppApplication.getInstance(), id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a granted permission the fix is delivered later as a LocationEvent; otherwise the result
     * returns through onRequestPermissionsResult with request code 1.
     */
    private void fetchGpsLocation() {
        Logger.log("lucky_tag", "fetchGPSLocation。。。");
        if (hasLocationPermission3()) {
            isGpsRequested = true;
            startLocationService();
        } else {
            requestLocationPermission3();
        }
    }

    /**
     * The spinner shown here stays up until onEventMainThread(LocationEvent) hides it, either at
     * once on success or 30 seconds after a failure.
     */
    private void startLocationService() {
        try {
            Logger.log("[LOCATION] 定位权限获取成功获取位置信息!!");
            Intent i = new Intent(LocationViewActivity.this, LocationService.class);
            startService(i);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Missing string extras default to an empty string, which the isEmpty checks below treat as
     * absent, so place supplies city and address. finish() only schedules closing, so init goes on
     * running after this returns. layoutSet must already be bound, because type 1 hides it here.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            place = bundle.getParcelable("parcelable_obj");
            city = bundle.getString("city", "");
            id = bundle.getString("id", "");
            type = bundle.getInt("type", 0);
            address = bundle.getString("address", "");
            isTravelLocation = bundle.getBoolean("is_travel_location", false);
        }

        if (place == null) {
            Logger.log("Place is null!");
            finish();
            return;
        }
        if (TextUtils.isEmpty(city)) {
            city = place.getCity();
        }
        if (TextUtils.isEmpty(address)) {
            address = place.getAddress();
        }
        if (type == 1) {
            layoutSet.setVisibility(View.GONE);
        }
    }

    /**
     * Every camera move in this screen uses zoom level 13.
     */
    private void moveCameraToLatLng(LatLng latLng) {
        moveCamera(latLng, 13);
    }


    /**
     * A call made before onMapReady has set map is silently dropped rather than queued.
     */
    private void moveCamera(LatLng latLng, float zoomLevel) {
        try {
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * latLng is set only by a successful GPS fix, so before any fix this does nothing.
     */
    private void moveCameraToCurrent() {
        if (latLng != null) {
            moveCameraToLatLng(latLng);
        }
    }

    /**
     * Both branches send the same request with code 1, which onRequestPermissionsResult matches;
     * the rationale check only changes what is logged.
     */
    private void requestLocationPermission3() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }


    /**
     * With type 1 the button just closes the screen. Otherwise, with a non-empty id, a select
     * request is sent and the screen stays open under the spinner until a LocationInfoEvent
     * decides whether to close. An empty id makes the tap do nothing.
     */
    private void onSetClick() {
        if (type == 1) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(id)) { // 更新地址，并转去勾选
            showLoading();
            FetchService.startLocationSelect(AppApplication.getInstance(), id + "");
        }
    }


    /**
     * Null checks let this run even if the text views were not found in the layout.
     */
    private void refreshLocationText() {
        if (tvCity != null) {
            tvCity.setText(city);
        }
        if (tvAddress != null) {
            tvAddress.setText(address);
        }
    }

    /**
     * Either dialog choice closes the activity; confirm first opens an email draft with a fixed
     * subject line.
     */
    private void showUnavailableCountryDialog() {
        showAlertDialog(LocationViewActivity.this, "", ResourceUtils.getString(StringIds.dlg_unavailable_country_region_title), ResourceUtils.getString(StringIds.contact_us),
                ResourceUtils.getString(StringIds.ok), false, true, StyleRes.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppHelper.sendEmailWithSubject(LocationViewActivity.this, "The app is unavailable in your country/region.");
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * The forbidden screen is opened before finishing, so it replaces this one.
     */
    private void gotoForbidden() {
        openActivity(ForbiddenActivity.class);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_location_view;
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        layoutLocationInfo = findViewById(ResourceIds.layout_location_info);
        tvCity = findViewById(ResourceIds.tv_city);
        tvAddress = findViewById(ResourceIds.tv_address);
        layoutSet = findViewById(ResourceIds.layout_set);
        tvSet = findViewById(ResourceIds.tv_set);
        ivLocationIcon = findViewById(ResourceIds.iv_location_ic);
        layoutRoot = findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {

    }

    /**
     * Starts in light status-bar mode; applyThemeMode may switch to dark once init runs.
     */
    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * The right button means delete for a travel location and refresh from GPS otherwise, matching
     * the labels set in init.
     */
    @Override
    public void onRightClick() {
        if (isTravelLocation) {
            // 移除地址
            fetchLocationInfo();
        } else { // 定位
            fetchGpsLocation();
        }
    }

    /**
     * Back navigation from the top bar and from the system back key are both blocked while the
     * top-bar loading flag is set.
     */
    @Override
    public void onLeftClick() {
        if (!topBar.isLoading()) {
            super.onLeftClick();
        }
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Mode 1 selects the dark palette; any other value falls through to the light one.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            topBar.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            layoutLocationInfo.setBackgroundResource(DrawableIds.bg_btn_white_shadow_r2_dark);
            ivLocationIcon.setImageResource(DrawableIds.location_b_dark);
            tvCity.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tvAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            layoutSet.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black_dark));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            topBar.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            layoutLocationInfo.setBackgroundResource(DrawableIds.bg_btn_white_shadow_r2);
            ivLocationIcon.setImageResource(DrawableIds.location_b);
            tvCity.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tvAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            layoutSet.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {
        // readIntentExtras also sets isTravelLocation, which picks the title, the right-button
        // style and the set-button text just below.
        readIntentExtras(); // 这里会获取extras值,所以要在map初始化前执行
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.map);
        // onMapReady will read place, which was filled from the extras a line earlier.
        mapFragment.getMapAsync(this);
        topBar.setTopBarListener(this);
        if (isTravelLocation) {
            topBar.setTitle(ResourceUtils.getString(StringIds.travel));
            topBar.setRightText2WithColor(ResourceUtils.getString(StringIds.delete), ColorRes.red);
            topBar.setRightText2LayoutBg(DrawableIds.bg_common_red_r30);
            tvSet.setText(ResourceUtils.getString(StringIds.travel_to_here));
        } else {
            topBar.setTitle(ResourceUtils.getString(StringIds.current));
            topBar.setRightText2(ResourceUtils.getString(StringIds.update));
            tvSet.setText(ResourceUtils.getString(StringIds.switch_back_to_my_location));
        }
        topBar.setRightText2Visible(true);
        refreshLocationText();
        applyThemeMode(AppGlobal.getThemeModeResolved());
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetClick();
            }
        });

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        if (topBar != null) {
            topBar.setLoading(false);
        }
        super.hideLoading();
    }



    /**
     * Ignored while the top bar shows loading, so a pending delete or select cannot be abandoned
     * midway.
     */
    @Override
    public void onBackPressed() {
        if (!topBar.isLoading()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // The isRegistered check keeps this from failing when onStart never registered the
        // instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The local type shadows the field and comes from the event. Loading is hidden for every event
     * type, but only two types close the screen: 2 closes only on success, while 3 closes whatever
     * the outcome.
     */
    @Subscribe
    public void onEventMainThread(LocationInfoEvent e) {
        Logger.log("######LocationInfoEvent事件接收:########\n" + e.toString());
        int type = e.getType();
        hideLoading();
        switch (type) {
            case 2:
                if (e.isSuccess()) {
                    finish();
                }
                break;
            case 3:
                finish();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (map != null) {
            try {
                // All gestures and zoom controls are turned off, so the map is a fixed preview
                // that only moves through moveCamera.
                map.getUiSettings().setAllGesturesEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(false);

                if (AppGlobal.isDarkMode()) {
                    // loadRawResourceStyle can throw Resources.NotFoundException, which is the one
                    // exception caught below.
                    MapStyleOptions mse = MapStyleOptions.loadRawResourceStyle(this, RawRes.style_json);
                    map.setMapStyle(mse);
                }
                double lng = place.getLng();
                double lat = place.getLat();
                // 没有坐标时使用默认位置
                if(lng == 0 || lat == 0) {
                    lng = -105.47907751053572;
                    lat = 39.09376651395704;
                }
                if(Math.abs(lng) > 0 && Math.abs(lat) > 0) {
                    moveCameraToLatLng(new LatLng(lat,lng));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only request code 1 is handled. An empty result array means the prompt was dismissed and
     * nothing happens. Otherwise only the first grant result decides whether the location service
     * starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                Log.i("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isGpsRequested = true;
                startLocationService();
            } else {
                // After a denial, a false rationale means the system will not prompt again, so the
                // user is offered the app settings page instead. A denial that still allows a
                // rationale shows nothing.
                for (String s : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, s)) {
                        showAlertDialog(this, "", ResourceUtils.getString(StringIds.location_not_allow_info_not_tip), "Open Settings", "Cancel", true, true,
                                StyleRes.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        openedSettings = true;
                                        AppHelper.openAppSettings(LocationViewActivity.this);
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

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, but unregistration happens only in onDestroy, so
        // events are still delivered while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {

    }


    /**
     * A dialog event keeps the user here until they answer it; otherwise the screen is replaced by
     * the forbidden page. Either way the shared AppGlobal.forbiddenState is reset to 0
     * afterwards.
     */
    @Subscribe
    public void onEventMainThread(CountyForbiddenEvent e) {
        Logger.log("######CountyForbiddenEvent事件接收:########\n" + e.toString());
        if (e.isDlg()) {
            // 弹出提示
            showUnavailableCountryDialog();
        } else {
            gotoForbidden();
        }
        Logger.log("CountyForbiddenEvent AppGlobal.forbiddenState 3= " + AppGlobal.forbiddenState);
        AppGlobal.forbiddenState = 0;
        Logger.log("CountyForbiddenEvent AppGlobal.forbiddenState 4= " + AppGlobal.forbiddenState);
    }

    @Subscribe
    public void onEventMainThread(LocationEvent le) {
        Logger.log("######LocationEvent定位事件接收:########\n" + le.toString());
        // 取消之前等待中的定位失败提示
        if (handler == null) {
            handler = new Handler();
        }
        // Clears any failure dialog still waiting from an earlier failed fix, so a later success
        // never shows a stale error.
        handler.removeCallbacksAndMessages(null);
        try {
            if (le.isSuccess()) {
                LocationBean l = le.getLocation();
                if (l == null) {
                    hideLoading();
                    return;
                }
                // Fields are updated first so the camera and texts show the new fix before the
                // save request is built.
                latLng = new LatLng(l.getLat(), l.getLng());
                moveCameraToCurrent();
                city = l.getCity();
                address = l.getAddress();
                refreshLocationText();
                Logger.log("lucky_tag", l.toString());
                LocationChooseBean localLocation = AppGlobal.getLocalLocation();
                String locationId = AppGlobal.getLocationId();
                // These locals shadow the city, address and id fields. The saved id therefore
                // comes from the global local location, falling back to AppGlobal.getLocationId(),
                // and never from the intent's id.
                String id = localLocation != null ? localLocation.getId() : locationId;
                String address = l.getAddress();
                String city = l.getCity();
                double lng = l.getLng();
                double lat = l.getLat();
                String country = l.getCountry();
                String countryCode = l.getCountryCode();
                LocationAddOrEditRequest r = new LocationAddOrEditRequest(); // 也有可能id为空
                r.setAddress(address);
                r.setCity(city);
                // Coordinates go through AppGlobal.roundToSevenDecimals before being sent, while
                // the camera uses the unrounded values.
                r.setLng(AppGlobal.roundToSevenDecimals(lng));
                r.setLat(AppGlobal.roundToSevenDecimals(lat));
                r.setId(id);
                r.setCountry(country);
                // A missing or empty country code is left unset instead of being sent as an empty
                // string.
                if (!TextUtils.isEmpty(countryCode)) {
                    r.setCountryCode(countryCode.toUpperCase());
                }

                // The save request is sent without waiting for it to finish; loading is hidden at
                // once and the screen stays open.
                FetchService.startLocationAddOrEdit(AppApplication.getInstance(), r);
                hideLoading();
            } else {
                Logger.log("[LOCATION] 定位失败！！需要用户手动设置 5s");
                // On failure the spinner stays up for 30 seconds before the settings dialog
                // appears, and a LocationEvent arriving in that window cancels it. For example, a
                // failure followed 10 seconds later by a success shows no dialog.
                handler.postDelayed(() -> {
                    hideLoading();
                    Logger.log("[LOCATION] 定位失败！！需要用户手动设置-");
                    // 弹出dlg，打开系统设置
                    showAlertDialog(this, "", ResourceUtils.getString(StringIds.tip_location_not_availability), "Open Settings", "", true, true,
                            StyleRes.MyAlertDialog2, new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // 打开系统地址服务设置
                                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }, 30 * 1000L);
            }
        } catch (Exception e) {
            // Any error while handling a fix still clears the loading flag, so the back key and
            // top-bar buttons work again.
            e.printStackTrace();
            hideLoading();
        }
    }


}
