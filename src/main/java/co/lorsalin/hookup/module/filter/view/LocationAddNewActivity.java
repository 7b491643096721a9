/*
 * A screen that confirms a place picked elsewhere as a new saved location and submits it.
 * loadIntentData reads the place and optional city and address overrides from the intent. When the
 * map is ready, onMapReady centres a static map on the place and starts a Mapbox reverse geocode.
 * That geocode fills in the country, region, city and country code. A tap on the top bar's right
 * action runs submitLocation, which needs that country code and hands a request to FetchService;
 * the outcome comes back as a LocationInfoEvent or a CountyForbiddenEvent.
 */
package co.lorsalin.hookup.module.filter.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callback.DialogCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.RawRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.SentryReporter;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.LocationAddSuccessEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.geojson.Point;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.List;

/**
 * 新增可用定位
 */
public class LocationAddNewActivity extends BaseActivity implements OnMapReadyCallback {

    TopBar topBar;

    LinearLayout layoutLocationInfo;

    FontSemiBoldTextView tvCity;
    FontSemiBoldTextView tvAddress;

    ImageView ivLocationIc;

    /**
     * Set only in onMapReady; moveCameraToZoom skips camera moves while it is still null.
     */
    private GoogleMap googleMap;

    /**
     * The place being added, read from the intent extra "parcelable_obj"; its coordinates drive
     * both the map and the geocode.
     */
    private MyPlace myPlace;

    /**
     * Display values: the intent extras win, and the place's own values are used only when an
     * extra is missing or empty.
     */
    private String city;
    private String address;

    /**
     * Filled only by the reverseGeocode callback; submitLocation refuses to send while it is
     * empty. country starts from the place and is replaced by the geocoded country name.
     */
    private String countryCode;
    private String country;

    RelativeLayout layoutRoot;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_location_add_new;
    }

    @Override
    public void initViews() {
        topBar = findViewById(ResourceIds.top_bar);
        layoutLocationInfo = findViewById(ResourceIds.layout_location_info);
        tvCity = findViewById(ResourceIds.tv_city);
        tvAddress = findViewById(ResourceIds.tv_address);
        ivLocationIc = findViewById(ResourceIds.iv_location_ic);
        layoutRoot = findViewById(ResourceIds.layout_root);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }


    /**
     * The top bar's right action is the submit button for this screen.
     */
    @Override
    public void onRightClick() {
        submitLocation();
    }

    /**
     * While a submit is in flight the back action is ignored, so the screen cannot close before
     * the result event arrives.
     */
    @Override
    public void onLeftClick() {
        if (topBar.isLoading()) {
            return;
        }
        super.onLeftClick();
    }

    /**
     * Mode 1 selects the dark palette and any other value the light one; the top bar is told the
     * mode separately so it can restyle its own children.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            topBar.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            layoutLocationInfo.setBackgroundResource(DrawableIds.bg_btn_white_shadow_r2_dark);
            ivLocationIc.setImageResource(DrawableIds.location_b_dark);
            tvCity.setTextColor(ResourceUtils.getColor(ColorRes.white));
            tvAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            topBar.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            layoutLocationInfo.setBackgroundResource(DrawableIds.bg_btn_white_shadow_r2);
            ivLocationIc.setImageResource(DrawableIds.location_b);
            tvCity.setTextColor(ResourceUtils.getColor(ColorRes.black));
            tvAddress.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
        }
        topBar.applyTheme(mode);
    }

    /**
     * The map loads asynchronously, so onMapReady may run after the texts below are shown and the
     * theme is applied.
     */
    @Override
    public void init() {
        loadIntentData();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ResourceIds.map);
        mapFragment.getMapAsync(this);

        topBar.setTopBarListener(this);
        topBar.setRightText2Visible(true);

        // Relies on loadIntentData having filled city and address just above.
        showAddressInfo();

        applyThemeMode(AppGlobal.getThemeModeResolved());

    }

    /**
     * Missing extras are allowed, but a missing place closes the screen. For example, with extras
     * city "" and address "X", city comes from the place while address stays "X".
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            myPlace = bundle.getParcelable("parcelable_obj");
            city = bundle.getString("city", "");
            address = bundle.getString("address", "");
        }
        if (myPlace == null) {
            Logger.log("Place is null!");
            finish();
            return;
        }
        if (TextUtils.isEmpty(city)) {
            city = myPlace.getCity();
        }
        if (TextUtils.isEmpty(address)) {
            address = myPlace.getAddress();
        }
        // Starts from the place's country; a successful reverse geocode later overwrites it.
        country = myPlace.getCountry();
    }


    /**
     * Builds a single line such as "lat = 1.0,lng = 2.0,city = unknow,country = ..., countryCode =
     * ..." and reports it under the tag [ADD_NEW_LOCATION_ERROR].
     */
    private void logLocationError(Double lat, Double lng, String city, String country, String countryCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("lat").append(" = ").append(lat).append(",");
        sb.append("lng").append(" = ").append(lng).append(",");
        sb.append("city").append(" = ").append(city).append(",");
        sb.append("country").append(" = ").append(country).append(",");
        sb.append("countryCode").append(" = ").append(countryCode);
        SentryReporter.reportMessage("[ADD_NEW_LOCATION_ERROR]", sb.toString());
    }


    /**
     * Reverse geocodes the coordinates with Mapbox and stores the resolved country, region and city.
     */
    private void reverseGeocode(final double lat, double lng) {
        try {
            MapboxGeocoding reverseGeocode = MapboxGeocoding.builder()
                    .accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
                    .query(Point.fromLngLat(lng, lat))
                    .geocodingTypes("place",
                            "locality",
                            "region",
                            "country",
                            "address")
                    .mode("mapbox.places")
                    .languages("en")
                    .build();
            // The result arrives later on this callback. Until it does, countryCode stays empty
            // and submitLocation shows the unavailable dialog instead of sending.
            reverseGeocode.enqueueCall(new Callback() {
                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                    try {
                        if (response.body() != null) {
                            List<CarmenFeature> results = ((GeocodingResponse) response.body()).features();
                            // An empty feature list leaves every stored value unchanged and only
                            // logs NO RESULTS.
                            int size = results.size();
                            if (size > 0) {
                                String address = "";
                                String adminArea = "";//州
                                String locality = ""; // 城市
                                String thisContryName = "";
                                String countryCode = "";
                                // Every feature is folded into the same locals, so a feature later
                                // in the list overwrites an earlier one of the same type.
                                for (int i = 0; i < size; i++) {
                                    CarmenFeature feature = results.get(i);
                                    if (feature != null) {
                                        // Keeps the first non-empty full place name it meets;
                                        // later features do not replace it.
                                        if (TextUtils.isEmpty(address)) {
                                            address = feature.placeName();
                                        }
                                        JsonObject properties = feature.properties();
                                        if (properties != null) {
                                            Logger.log("[LOCATION]", "jo=" + properties.toString());
                                            // Any feature carrying short_code sets the code, so
                                            // the last such feature in the list decides the value.
                                            if (properties.has("short_code")) {
                                                countryCode = properties.get("short_code").getAsString();
                                                Logger.log("[LOCATION]", "countryCode=" + countryCode);
                                            }
                                        }
                                        // Only the first listed place type of a feature is
                                        // considered; a feature with no types adds only its name
                                        // and short code.
                                        if (feature.placeType() != null && feature.placeType().size() > 0) {
                                            String placeTypeStr = feature.placeType().get(0);
                                            String text = feature.text();
                                            if (TextUtils.isEmpty(text)) {
                                                text = "unknown";
                                            }
                                            if (!TextUtils.isEmpty(placeTypeStr)) {
                                                int placeType = -1;
                                                // The type string is first turned into a small
                                                // number: country 0, region 1, place 2, locality 3,
                                                // district 4, address 5, anything else -1. Only 0 to
                                                // 3 change the result below.
                                                switch (placeTypeStr) {
                                                    case "country":
                                                        placeType = 0;
                                                        break;
                                                    case "region":
                                                        placeType = 1;
                                                        break;
                                                    case "place":
                                                        placeType = 2;
                                                        break;
                                                    case "locality":
                                                        placeType = 3;
                                                        break;
                                                    case "district":
                                                        placeType = 4;
                                                        break;
                                                    case "address":
                                                        placeType = 5;
                                                        break;
                                                }

                                                // For example, features of type place "Springfield",
                                                // region "Ohio" and country "United States" end as
                                                // locality "Springfield", adminArea "Ohio" and
                                                // country name "United States".
                                                switch (placeType) {
                                                    case 0:
                                                        thisContryName = text;
                                                        // A country text containing Hong Kong or Macau is
                                                        // stored as country China, with that name used as
                                                        // both region and city. Taiwan becomes "Taiwan,
                                                        // China". A region or place feature that comes later
                                                        // in the list still overwrites the region or city
                                                        // set here.
                                                        if (thisContryName.contains("Hong Kong")) {
                                                            thisContryName = "China";
                                                            adminArea = "Hong Kong";
                                                            locality = "Hong Kong";
                                                        } else if (thisContryName.contains("Macau")) {
                                                            thisContryName = "China";
                                                            adminArea = "Macau";
                                                            locality = "Macau";
                                                        } else if (thisContryName.contains("Taiwan")) {
                                                            thisContryName = "Taiwan, China";
                                                        }
                                                        break;
                                                    case 1:
                                                        adminArea = text; // 州
                                                        break;
                                                    case 2:
                                                    case 3:
                                                        locality = text;
                                                        break;
                                                }
                                            }
                                            Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]" + feature.placeType().get(0) + " | " + feature.text() + " | " + feature.placeName());
                                            Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]address=" + address);
                                            Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]adminArea=" + adminArea);
                                            Logger.log("[LOCATION]", "[移动到的位置 MAP_BOX_LOCAL]locality=" + locality);
                                        }
                                    }
                                }
                                // When no place or locality feature was found, the region stands
                                // in as the city. For example, region "Ohio" with no city gives
                                // city "Ohio".
                                if (TextUtils.isEmpty(locality)) {
                                    locality = adminArea;
                                }
                                LocationBean locationBean2 = new LocationBean();
                                locationBean2.setLat(lat);
                                locationBean2.setLng(lng);
                                locationBean2.setCountry(thisContryName);
                                locationBean2.setRegion(adminArea);
                                locationBean2.setCity(locality);
                                // The country field is updated even when no country feature was
                                // found, in which case it becomes the empty string and
                                // submitLocation later reports it.
                                country = thisContryName;
                                // The code is upper-cased, for example "us" becomes "US". Without
                                // a code the bean keeps its default, and that default is what the
                                // countryCode field receives next.
                                if (!TextUtils.isEmpty(countryCode)) {
                                    locationBean2.setCountryCode(countryCode.toUpperCase());
                                }
                                LocationAddNewActivity.this.countryCode = locationBean2.getCountryCode();
                                // The resolved country, city and region are also saved as the
                                // app-wide current values, not just on this screen.
                                AppGlobal.setLocationCountry(locationBean2.getCountry());
                                AppGlobal.setLocationCity(locationBean2.getCity());
                                AppGlobal.setLocationRegion(locationBean2.getRegion());
                                Logger.log("[LOCATION]定位成功 saveCurrentLocation=>" + locationBean2.toString());
                            } else {
                                Logger.log("[MAP_BOX_LOCAL] NO RESULTS");
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                // Only the failure path hides the loading indicator; a successful response leaves
                // it as it was.
                @Override
                public void onFailure(Call call, Throwable e) {
                    hideLoading();
                    Logger.log("[MAP_BOX_LOCAL] onFailure:" + e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed zoom of 13 for every camera move on this screen.
     */
    private void moveCameraTo(LatLng latlng) {
        moveCameraToZoom(latlng, 13.0f);
    }

    private void moveCameraToZoom(LatLng latLng, float zoom) {
        try {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordering matters: in-flight and missing-place checks come first, then the country-code gate,
     * and only then does the top bar enter its loading state, which blocks back and repeated
     * submits.
     */
    private void submitLocation() {
        try {
            if (topBar.isLoading()) {
                return;
            }
            if (myPlace == null) {
                return;
            }

            if (TextUtils.isEmpty(countryCode)) {
                showUnavailableDialog(false);
                return;
            }

            topBar.setLoading(true);

            // The opposite priority to the display: the place's own city and address win here, and
            // the intent values are only fallbacks. For example, extra city "A" with place city
            // "B" shows "A" but sends "B".
            String city = myPlace.getCity();
            String address = myPlace.getAddress();

            if (TextUtils.isEmpty(city)) {
                city = this.city;
            }
            if (TextUtils.isEmpty(address)) {
                address = this.address;
            }
            LocationAddOrEditRequest request = new LocationAddOrEditRequest();
            request.setAddress(address);
            request.setCity(city);
            // Sends the new location as the selected one; coordinates go through
            // AppGlobal.roundToSevenDecimals before sending.
            request.setSelectStatus(1);
            request.setLng(AppGlobal.roundToSevenDecimals(myPlace.getLng()));
            request.setLat(AppGlobal.roundToSevenDecimals(myPlace.getLat()));
            if (!TextUtils.isEmpty(countryCode)) {
                request.setCountryCode(countryCode);
            }

            request.setCountry(country);

            // 只要3个中有一个为空，就上报到后台
            boolean hasError = false;
            if (TextUtils.isEmpty(city)) {
                city = "unknow";
                hasError = true;
            }
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = "unknow";
                hasError = true;
            }
            String logCountry = country;
            if (TextUtils.isEmpty(logCountry)) {
                logCountry = "unknow";
                hasError = true;
            }

            showLoading();

            if (hasError) {
                logLocationError(AppGlobal.roundToSevenDecimals(myPlace.getLat()), AppGlobal.roundToSevenDecimals(myPlace.getLng()), city, logCountry, countryCode);
            }

            // The reply is not returned here; it comes back as a LocationInfoEvent of type 1
            // handled in onEventMainThread.
            FetchService.startLocationAddOrEdit(AppApplication.getInstance(), request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null checks let this run even if the views were not bound.
     */
    private void showAddressInfo() {
        if (tvCity != null) {
            tvCity.setText(city);
        }
        if (tvAddress != null) {
            tvAddress.setText(address);
        }
    }


    /**
     * Only when the flag is true is the contact-us label passed to the dialog; otherwise that slot
     * is the empty string. Both confirm and cancel close the screen, and confirm first opens the
     * contact flow with a fixed message.
     */
    private void showUnavailableDialog(boolean isCheckUnableRegion) {
        showAlertDialog(LocationAddNewActivity.this,
                "",
                ResourceUtils.getString(StringIds.dlg_unavailable_country_region_title),
                isCheckUnableRegion ? ResourceUtils.getString(StringIds.contact_us) : "",
                ResourceUtils.getString(StringIds.ok),
                false, true, StyleRes.MyAlertDialog, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppHelper.sendEmailWithSubject(LocationAddNewActivity.this, "The app is unavailable in your country/region.");
                        LocationAddNewActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        LocationAddNewActivity.this.finish();
                    }
                });
    }

    /**
     * Replaces this screen with the forbidden page rather than stacking it on top.
     */
    private void gotoForbiddenPage() {
        openActivity(ForbiddenActivity.class);
        LocationAddNewActivity.this.finish();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Matches onLeftClick: the system back action is ignored while the top bar is loading.
     */
    @Override
    public void onBackPressed() {
        if (topBar.isLoading()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Loading is hidden for every type, but only type 1, the add-or-edit result, is acted on.
     * Success broadcasts LocationAddSuccessEvent and closes the screen; failure clears the top
     * bar's loading state so the user can retry.
     */
    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        Logger.log("######LocationInfoEvent事件接收:########\n" + event.toString());
        int type = event.getType();
        hideLoading();
        if (type == 1) {
            if (event.isSuccess()) {
                LocationAddSuccessEvent event2 = new LocationAddSuccessEvent(null);
                event2.setSuccess(true);
                EventBus.getDefault().post(event2);

                finish();
            } else {
                if (topBar != null) {
                    topBar.setLoading(false);
                }
            }
        }
    }

    /**
     * All gestures and zoom controls are turned off, so the map only previews the place. A custom
     * raw style is applied when AppGlobal reports female-only mode.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (googleMap != null) {
            try {
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);

                if (AppGlobal.isDarkMode()) {
                    MapStyleOptions mapStyleOptions = MapStyleOptions.loadRawResourceStyle(this, RawRes.style_json);
                    googleMap.setMapStyle(mapStyleOptions);
                }

                double lng = myPlace.getLng();
                double lat = myPlace.getLat();
                // The geocode runs on the place's own coordinates, before the fallback below, so a
                // place missing coordinates is geocoded at 0,0 while the camera shows the default
                // position.
                reverseGeocode(lat, lng);

                // fall back to a default position when the place has no coordinates
                if (lng == 0.0d || lat == 0.0d) {
                    lng = -105.47907751053572;
                    lat = 39.09376651395704;
                }
                if (Math.abs(lng) > 0.0d && Math.abs(lat) > 0.0d) {
                    moveCameraTo(new LatLng(lat, lng));
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * isDlg chooses between the in-place unavailable dialog, with its contact-us option, and a
     * full switch to the forbidden page. Either way the global forbidden state is reset to 0
     * afterwards.
     */
    @Subscribe
    public void onEventMainThread(CountyForbiddenEvent event) {
        Logger.log("######CountyForbiddenEvent事件接收:########\n" + event.toString());
        if (event.isDlg()) {
            showUnavailableDialog(true);
        } else {
            gotoForbiddenPage();
        }
        AppGlobal.forbiddenState = 0;
    }

}
