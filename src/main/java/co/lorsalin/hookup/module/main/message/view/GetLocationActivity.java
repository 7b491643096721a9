/*
 * Lets the user pick a place by panning a map, or shows a fixed place read from the launch extras
 * when opened in view mode. When the camera settles, onCameraIdle stores the camera position and
 * signals a worker HandlerThread, which reverse-geocodes the target through Mapbox. The parsed
 * country, region, city and address are stored in fields and posted to uiHandler, which fills the
 * two text views. A single fused-location fix centres the map on the device and places a self
 * marker. Saving hands the last chosen coordinates and names back to the caller as an Intent
 * result with code 3000.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.event.LocationManualSetFinishEvent;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.register.adapter.SearchResultListAdapter;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.exceptions.ServicesException;
import com.mapbox.geojson.Point;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.RawRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import app.presenter2.PlaceholderContract2;
import app.presenter2.PlaceholderPresenter2;

import app.presenter.callback.NoopCallback;
import app.presenter.callback.UserInfoCallback;
import app.presenter.callback.UserInfoResponseCallback;

import org.greenrobot.eventbus.EventBus;

import theme.ThemeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

/**
 * Besides the map callbacks, it takes the user-info and error callbacks of the presenter contract,
 * but only logs, caches or posts an event from them.
 */
public class GetLocationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        UserInfoResponseCallback, GoogleApiClient.OnConnectionFailedListener, UserInfoCallback, NoopCallback {
    TopBar topBar;
    FontSemiBoldTextView cityText;
    FontSemiBoldTextView regionText;
    FontSemiBoldTextView saveText;
    RelativeLayout rootLayout;
    LinearLayout infoLayout;
    AvatarView meAvatar;
    RelativeLayout markerLayout;
    ImageView myLocationButton;
    ProgressBar loadingBar;

    /**
     * Created in initData and detached in releaseResources; the location flow in this class never
     * calls it.
     */
    private PlaceholderContract2 placeholder;
    private PlacesClient placesClient;
    private SearchResultListAdapter searchAdapter;
    /**
     * Declared for a place search but not read by any code here.
     */
    private static final LatLngBounds SEARCH_BOUNDS = new LatLngBounds(
            new LatLng(-130, 49), new LatLng(-70, 25));

    /**
     * Null until onMapReady runs, so every camera and marker helper checks it before use.
     */
    private GoogleMap googleMap;
    /**
     * Started in init and quit in onDestroy; workerHandler runs on its looper, so geocode requests
     * leave the main thread.
     */
    private HandlerThread workerThread;
    /**
     * uiHandler uses the looper of the thread that ran init; it accepts what 0 (a Bundle of place
     * names to show) and what 2 (refresh the search list). workerHandler accepts what 0 (geocode
     * the stored camera target) and what 2 (forward to uiHandler).
     */
    private Handler uiHandler, workerHandler;
    /**
     * Written by onCameraIdle on the main thread and read by the worker thread when message 0
     * arrives, so the worker always geocodes the most recent idle position.
     */
    private CameraPosition cameraPosition;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * The device position from the latest fix, or the stored or fallback start point; the
     * my-location button recentres on it and does nothing while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Set once the self marker is drawn, so later calls to addSelfMarker return at once instead of
     * stacking a second marker.
     */
    private boolean markerAdded = false;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private Location lastLocation;
    /**
     * Set just before every startLocationUpdates call; stopLocationUpdates reads it to skip
     * removal when nothing was requested.
     */
    private boolean updatesRequested;
    /**
     * Set when the denied-permission dialog sends the user to system settings, so onResume can
     * restart updates once they come back with the permission granted.
     */
    private boolean openedSettings = false;

    /**
     * selectedLat and selectedLng hold the last camera-idle target and are written on the worker
     * thread; initialLat and initialLng are the view-mode point from the launch extras.
     */
    private double selectedLat, selectedLng, initialLat, initialLng;
    /**
     * country, region and city are filled by the geocode response and returned by saveAndFinish;
     * address is filled from the region text at save time.
     */
    private String country, region, city, address, imUid, initialAddress;
    /**
     * True only when the launch extras hold is_view true; it hides the editing controls and stops
     * the map from geocoding camera moves.
     */
    private boolean isViewMode;

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_get_location;
    }

    @Override
    public void initViews() {
        // Binds the views of the location layout; the save text and the my-location button are the
        // only click targets handled by onClick.
        topBar = findViewById(ResourceIds.top_bar);
        infoLayout = findViewById(ResourceIds.layout_location_info);
        loadingBar = findViewById(ResourceIds.loading);
        cityText = findViewById(ResourceIds.tv_city);
        markerLayout = findViewById(ResourceIds.layout_location_marker);
        meAvatar = findViewById(ResourceIds.iv_me);
        myLocationButton = findViewById(ResourceIds.fab_my_location);
        regionText = findViewById(ResourceIds.tv_region_country);
        saveText = findViewById(ResourceIds.tv_save);
        rootLayout = findViewById(ResourceIds.layout_root);

        saveText.setOnClickListener(this);
        myLocationButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        placeholder = new PlaceholderPresenter2(this);
    }

    @Override
    public void onRequestError(int apiCode, String error) {
        // Only logged; the screen state does not change on this error.
        Logger.log("[LOCATION] 位置信息上传失败！！code=" + apiCode + "，msg=" + error);
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse data) {
        // Keeps the cached user data in step with the server copy that was just returned.
        Logger.log("更新成功，同步缓存数据");
        saveUserInfo(data);
    }

    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onUserInfoLoaded2(UserInfoResponse data) {
        // Tells listeners on the event bus that a manual location change has finished.
        EventBus.getDefault().post(new LocationManualSetFinishEvent());
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }

    @Override
    public void onUserInfoError(int apiCode, String error) {
        Logger.log("更新失败：code=" + apiCode + ",msg=" + error);
    }

    @Override
    public void applyThemeMode(int themeMode) {
        // Theme mode 1 selects the dark palette; any other value falls back to the light palette.
        if (themeMode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            infoLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            cityText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            regionText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            saveText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_green));
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            infoLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            cityText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            regionText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
            saveText.setBackground(ResourceUtils.getDrawable(DrawableIds.bg_common_black));
        }
        // The top bar applies its own colours for the same mode.
        topBar.applyTheme(themeMode);
    }

    @Override
    public void init() {
        // The map loads asynchronously; onMapReady receives it later, so googleMap stays null
        // until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ResourceIds.map);
        mapFragment.getMapAsync(this);

        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        // Carries the geocoded names; the loading bar is hidden before any text is
                        // set so the region line becomes visible again.
                        case 0:
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                setLoadingVisible(false);
                                String country = bundle.getString("country", "");
                                String region = bundle.getString("region", "");
                                String city = bundle.getString("city", "");
                                String address = bundle.getString("address", "");

                                // A blank city is shown as the literal text unknown so the top
                                // line is never empty.
                                if (TextUtils.isEmpty(city)) {
                                    city = "unknown";
                                }

                                // Fallback line built from region and country, joined by a comma
                                // only when both exist; for example region Ontario and country
                                // Canada give Ontario, Canada, and a lone country gives just
                                // Canada.
                                StringBuffer addressBuilder = new StringBuffer();
                                if (!TextUtils.isEmpty(region)) {
                                    addressBuilder.append(region);
                                }
                                if (!TextUtils.isEmpty(country)) {
                                    if (!TextUtils.isEmpty(addressBuilder.toString())) {
                                        addressBuilder.append(", ");
                                    }
                                    addressBuilder.append(country);
                                }

                                if (cityText != null) {
                                    cityText.setText(city);
                                }
                                if (regionText != null) {
                                    // A non-empty geocoded address always wins over the region and
                                    // country fallback.
                                    if (!TextUtils.isEmpty(address)) {
                                        regionText.setText(address);
                                    } else {
                                        regionText.setText(addressBuilder.toString());
                                    }
                                }
                            }
                            break;
                        // Refreshes the search list if an adapter has been set.
                        case 2:
                            if (searchAdapter != null) {
                                searchAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets Handler also run its own handleMessage after this callback.
                return false;
            }
        });

        // One dedicated thread handles geocode requests, so messages are processed one at a time
        // in the order they were sent.
        workerThread = new HandlerThread("updateLocationInfo-handler-thread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 0:
                            // Reads the camera position stored by onCameraIdle; a null position or
                            // target means there is nothing to geocode.
                            if (cameraPosition != null) {
                                LatLng latLng = cameraPosition.target;
                                if (latLng != null) {
                                    double lat = latLng.latitude;
                                    double lng = latLng.longitude;
                                    Logger.log("[Location]onCameraIdle 坐标：" + lat + "," + lng);
                                    // The selection is recorded before the geocode result arrives,
                                    // so saving during loading returns these coordinates with the
                                    // names from the previous response.
                                    selectedLat = lat;
                                    selectedLng = lng;
                                    // Starts the asynchronous Mapbox lookup; its response, not
                                    // this call, delivers the place names.
                                    reverseGeocodeLocation(GetLocationActivity.this, lat, lng);
                                }
                            }
                            break;
                        case 1:
                            msg.getData();
                            break;
                        case 2:
                            // Work on the worker thread that needs the UI is handed to uiHandler,
                            // which runs on the main thread.
                            uiHandler.sendEmptyMessage(2);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // Builds the location callback and request and then asks for a fix or for the permission;
        // results are delivered later through the main looper, after init has also read the launch
        // extras.
        initLocation();

        // Requires Places to be initialised, which initLocation does just before when a Maps key
        // is available.
        placesClient = Places.createClient(this);
        // Must run after initViews, because it changes the visibility of views bound there.
        initFromIntent();
        initReserved();
        topBar.setTopBarListener(this);
        DensityUtils.applyStatusBarPadding(this, rootLayout);

        int themeMode = AppGlobal.getThemeModeResolved();
        // Applied last so the theme colours win over any layout defaults set while reading the
        // extras.
        applyThemeMode(themeMode);
    }

    @Override
    public void onBackPressed() {

        // isBackBlocked always returns false, so back navigation always goes through.
        if (!isBackBlocked()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraIdle() {
        // Ignored until the map is ready; otherwise the camera target is copied and the region
        // line is swapped for the loading bar while the lookup runs.
        if (googleMap != null) {
            Logger.log("[Location]onCameraIdle");
            cameraPosition = googleMap.getCameraPosition();
            setLoadingVisible(true);

            if (workerHandler != null) {
                // The geocode runs on the worker thread; a burst of idle events queues one lookup
                // per event, each reading the latest stored position.
                workerHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Save returns the chosen place to the caller; the floating button recentres on the device
        // position.
        if (id == ResourceIds.tv_save) {
            saveAndFinish();
        } else if (id == ResourceIds.fab_my_location) {
            moveToMyLocation();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("Could not connect to Google API Client: Error " + connectionResult.getErrorCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        // Stops the worker looper; messages still queued there are dropped.
        if (workerThread != null) {
            workerThread.quit();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {
            // Applies the custom map style from the raw JSON resource before any camera move.
            MapStyleOptions mapStyle = MapStyleOptions.loadRawResourceStyle(this, RawRes.style_json);
            this.googleMap.setMapStyle(mapStyle);

            // View mode centres on the point from the extras and returns early, so no camera
            // listeners are set and panning never triggers a geocode.
            if (isViewMode) {
                double lng = initialLng;
                double lat = initialLat;
                LatLng latLng = new LatLng(lat, lng);

                moveCamera(latLng);
                // An empty im_uid or one equal to the current account means the point is the
                // user's own, shown with the self marker; any other id gets that user's avatar
                // marker.
                if (AppGlobal.getUserAccount().equals(imUid) || TextUtils.isEmpty(imUid)) {
                    addSelfMarker(latLng);
                } else {
                    addTargetMarker(latLng);
                }
                return;
            } else {
                // The change and move listeners only log; the idle listener set below is what
                // drives geocoding.
                this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        LatLng latLng = cameraPosition.target;
                        Logger.log("[Location]onCameraChange 坐标:" + latLng.latitude + "," + latLng.longitude);
                    }
                });
                this.googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        Logger.log("[Location]onCameraMove");
                    }
                });
                double lng = AppGlobal.getLocationLngDouble();
                double lat = AppGlobal.getLocationLatDouble();
                // If either stored coordinate is exactly zero, the stored location is treated as
                // unset and a fixed fallback coordinate is used instead.
                if (lng == 0 || lat == 0) {
                    lng = -105.47907751053572;
                    lat = 39.09376651395704;
                }
                if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
                    currentLatLng = new LatLng(lat, lng);
                    moveCamera(currentLatLng);
                }
                // Registered after the first camera move so that every later stop in edit mode
                // triggers a reverse geocode.
                this.googleMap.setOnCameraIdleListener(this);
            }

            try {
                if (hasLocationPermission()) {
                    // The built-in blue location dot is switched off; the self marker drawn from
                    // fused-location fixes is used instead.
                    this.googleMap.setMyLocationEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lucky_tag", "onRequestPermissionResult");
        // Request code 1 matches the one used in requestLocationPermission; an empty result array
        // means the prompt was dismissed without an answer.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                Log.d("lucky_tag", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updatesRequested = true;
                startLocationUpdates();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts updates only when the user went to settings from the denied dialog and has now
        // granted fine location; on any other resume nothing changes.
        if (openedSettings && hasFineLocationPermission()) {
            openedSettings = false;
            updatesRequested = true;
            startLocationUpdates();
        }
    }

    @Override
    public void releaseResources() {
        if (placeholder != null) {
            // Detaches the presenter so its callbacks no longer reach this activity.
            placeholder.detachView();
        }
    }

    private void addSelfMarker(LatLng latLng) {
        if (markerAdded) {
            return;
        }
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(DrawableIds.ic_location_mark_self));
            markerOptions.position(latLng);
            // Anchor (0.5, 1) puts the bottom centre of the pin icon on the position, so the tip
            // marks the spot.
            markerOptions.anchor(0.5f, 1);
            googleMap.addMarker(markerOptions);
            markerAdded = true;
        }
    }

    private void addTargetMarker(LatLng latLng) {
        try {
            Logger.log("[MSG_LOCA]addTargetMarker:AppGlobal.getUserAccount()=" + AppGlobal.getUserAccount());
            Logger.log("[MSG_LOCA]addTargetMarker:mImUid=" + imUid);
            // The target marker is never drawn for the current account's own id, even if asked.
            if (googleMap != null && latLng != null && !AppGlobal.getUserAccount().equals(imUid)) {
                MarkerOptions markerOptions = new MarkerOptions();
                // The avatar is read from a cached file named avatar_ plus the im id with a png
                // suffix in the app's image directory; without that file no target marker is
                // drawn.
                String avatarPath = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath()
                        + File.separator + "avatar_" + imUid + ".png";
                if (FileUtils.fileExists(avatarPath)) {
                    markerOptions.icon(BitmapDescriptorFactory.fromPath(avatarPath));
                    markerOptions.position(latLng);
                    // Centre anchor, unlike the pin-shaped self marker, so the round avatar sits
                    // over the point.
                    markerOptions.anchor(0.5f, 0.5f);
                    googleMap.addMarker(markerOptions);
                }
            }
        } catch (Exception e) {
            // Any failure while building the marker is only logged and leaves the map unchanged.
            e.printStackTrace();
        }
    }

    private boolean isBackBlocked() {
        return false;
    }

    private boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void initFromIntent() {
        // With no extras at all, edit mode is kept and the initial coordinates stay 0; the
        // fallback coordinates apply only when extras exist but lack lat or lng.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isViewMode = bundle.getBoolean("is_view", false);
            initialLat = bundle.getDouble("lat", 39.09376651395704);
            initialLng = bundle.getDouble("lng", -105.47907751053572);
            imUid = bundle.getString("im_uid", "");
            initialAddress = bundle.getString("address", "");
        }

        Logger.log("[MSG_LOCA]:mImUid=" + imUid);
        // View mode hides save, the centre marker and the my-location button, and shows the passed
        // address text if one was given.
        if (isViewMode) {
            saveText.setVisibility(View.GONE);
            markerLayout.setVisibility(View.GONE);
            myLocationButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(initialAddress)) {
                if (regionText != null) {
                    regionText.setText(initialAddress);
                }
            }
        } else {
            // Edit mode shows the user's own avatar in the centre marker, which stays fixed while
            // the map moves beneath it.
            infoLayout.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
            String avatarUrl = AppGlobal.getFirstAvatarBestUrl();
            if (meAvatar != null) {
                meAvatar.setData(avatarUrl, "");
            }
        }
    }

    private void initLocation() {
        String googleMapsKey = AppGlobal.getGoogleMapsKey();
        // Places is initialised once per process and only when a Maps key is configured.
        if (!Places.isInitialized() && !TextUtils.isEmpty(googleMapsKey)) {
            Places.initialize(getApplicationContext(), googleMapsKey);
        }
        // The callback and request must exist before startLocationUpdates, which passes both to
        // the fused client.
        createLocationCallback();
        createLocationRequest();
        if (hasFineLocationPermission()) {
            updatesRequested = true;
            startLocationUpdates();
        } else {
            // Without fine location, updates wait for onRequestPermissionsResult or for a return
            // from settings.
            requestLocationPermission();
        }
    }

    private void initReserved() {
    }

    private void reverseGeocode(final double lat, final double lng) {
        try {
            // Builds a reverse-geocode query; Point takes longitude first, so lng and lat are
            // passed in that order, and results are asked for in English.
            MapboxGeocoding mapboxGeocoding = MapboxGeocoding.builder()
                    .accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
                    .query(Point.fromLngLat(lng, lat))
                    .mode("mapbox.places")
                    .languages("en")
                    .build();
            // enqueueCall is asynchronous: this method returns at once, and the result reaches the
            // UI only through uiHandler message 0.
            mapboxGeocoding.enqueueCall(new Callback<GeocodingResponse>() {
                @Override
                public void onFailure(Call<GeocodingResponse> call, Throwable throwable) {
                    // On a network failure the loading bar is hidden and the previous text stays.
                    setLoadingVisible(false);
                    Logger.log("[MAP_BOX_LOCAL] onFailure:" + throwable.getMessage());
                }

                @Override
                public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                    GeocodingResponse responseBody = response.body();
                    // Error responses carry no body
                    if (responseBody == null) {
                        setLoadingVisible(false);
                        return;
                    }
                    List<CarmenFeature> results = responseBody.features();
                    // Each feature is one level of the place hierarchy; only the first entry of
                    // its placeType list decides which slot its text fills.
                    int size = results.size();
                    String country = "";
                    String region = "";
                    String city = "";
                    String address = "";
                    String poi = "";
                    String locality = "";
                    String place = "";
                    String addressFull = "";

                    if (size > 0) {
                        // Features are read in order, so a later feature of the same type
                        // overwrites an earlier one.
                        for (int i = 0; i < size; i++) {
                            CarmenFeature feature = results.get(i);
                            if (feature != null) {
                                if (feature.placeType() != null && feature.placeType().size() > 0) {
                                    String placeType = feature.placeType().get(0);
                                    String placeName = feature.text();
                                    if (TextUtils.isEmpty(placeName)) {
                                        // A blank feature name becomes unknown, so the builder
                                        // below never sees an empty component for a matched type.
                                        placeName = "unknown";
                                    }
                                    if (!TextUtils.isEmpty(placeType)) {
                                        switch (placeType) {
                                            case "poi":    // point of interest
                                                poi = placeName;
                                                break;
                                            case "locality":
                                                locality = placeName;
                                                break;
                                            case "place":
                                                place = placeName;
                                                break;
                                            case "region":
                                                region = placeName;
                                                break;
                                            case "address":
                                                // address and neighborhood features keep the full
                                                // placeName rather than the short text, since they
                                                // are used as the whole display line.
                                                addressFull = feature.placeName();
                                                break;
                                            case "country":
                                                // Names containing Hong Kong or Macau set the
                                                // country to China and also overwrite locality and
                                                // region with that name; a name containing Taiwan is
                                                // shown as Taiwan, China; any other country keeps
                                                // its own name.
                                                if (placeName.contains("Hong Kong")) {
                                                    country = "China";
                                                    locality = "Hong Kong";
                                                    region = "Hong Kong";
                                                } else if (placeName.contains("Macau")) {
                                                    country = "China";
                                                    locality = "Macau";
                                                    region = "Macau";
                                                } else if (placeName.contains("Taiwan")) {
                                                    country = "Taiwan, China";
                                                } else {
                                                    country = placeName;
                                                }
                                                break;
                                            case "neighborhood":
                                                address = feature.placeName();
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    Logger.log("[Location][移动到的位置 MAP_BOX_LOCAL]"
                                            + feature.placeType().get(0) + " | "
                                            + feature.text() + " | " + feature.placeName());
                                }
                            }
                        }

                        // Joins poi, locality, place and country with commas, skipping empty ones;
                        // for example poi Cafe, place Toronto and country Canada with no locality
                        // give Cafe, Toronto, Canada.
                        StringBuffer addressBuilder = new StringBuffer();
                        if (!TextUtils.isEmpty(poi)) {
                            addressBuilder.append(poi);
                        }

                        if (!TextUtils.isEmpty(locality)) {
                            if (!TextUtils.isEmpty(addressBuilder.toString())) {
                                addressBuilder.append(", ");
                            }
                            addressBuilder.append(locality);
                        }

                        if (!TextUtils.isEmpty(place)) {
                            if (!TextUtils.isEmpty(addressBuilder.toString())) {
                                addressBuilder.append(", ");
                            }
                            addressBuilder.append(place);
                        }

                        if (!TextUtils.isEmpty(country)) {
                            if (!TextUtils.isEmpty(addressBuilder.toString())) {
                                addressBuilder.append(", ");
                            }
                            addressBuilder.append(country);
                        }
                        // The display address prefers the full address feature, then the
                        // neighborhood line, then the joined string built above.
                        if (TextUtils.isEmpty(addressFull)) {
                            if (!TextUtils.isEmpty(address)) {
                                addressFull = address;
                            } else {
                                addressFull = addressBuilder.toString();
                            }
                        }

                        LocationBean location = new LocationBean();
                        location.setLat(lat);
                        location.setLng(lng);
                        location.setCountry(country);
                        location.setRegion(region);
                        // The city is the place name when present, otherwise the locality.
                        if (!TextUtils.isEmpty(place)) {
                            location.setCity(place);
                        } else {
                            location.setCity(locality);
                        }
                        location.setAddress(addressFull);
                        Logger.log("[移动到的位置 MAP_BOX_LOCAL location]" + location.toString());

                        // The values shown and saved are read back from the bean rather than from
                        // the local variables set above.
                        country = location.getCountry();
                        city = location.getCity();
                        region = location.getRegion();
                        addressFull = location.getAddressFull();
                        if (TextUtils.isEmpty(city)) {
                            city = "unknown";
                        }

                        // Stored on the activity so saveAndFinish can return them; they always
                        // match the latest response, not necessarily the current camera target.
                        GetLocationActivity.this.country = country;
                        GetLocationActivity.this.region = region;
                        GetLocationActivity.this.city = city;

                        // Message 0 with these four keys is what uiHandler expects; a fresh Bundle
                        // is used for every response.
                        Message uiMessage = Message.obtain();
                        uiMessage.what = 0;
                        Bundle uiMessageBundle = new Bundle();
                        uiMessageBundle.putString("city", city);
                        uiMessageBundle.putString("region", region);
                        uiMessageBundle.putString("country", country);
                        uiMessageBundle.putString("address", addressFull);
                        uiMessage.setData(uiMessageBundle);
                        uiHandler.sendMessage(uiMessage);
                    } else {
                        // With no features the loading bar is hidden and the previous names are
                        // kept.
                        setLoadingVisible(false);
                        Logger.log("[MAP_BOX_LOCAL] NO RESULTS");
                    }
                }
            });
        } catch (ServicesException e) {
            // A builder error, such as a missing required parameter, hides the loading bar so the
            // region line becomes visible again.
            e.printStackTrace();
            setLoadingVisible(false);
        }
    }

    /**
     * Wraps the asynchronous lookup and returns null; the geocode result reaches the UI only
     * through uiHandler.
     */
    private LocationBean reverseGeocodeLocation(Context context, double lat, double lng) {
        try {
            reverseGeocode(lat, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void moveCamera(LatLng latLng) {
        // Every recentring uses zoom level 13.
        moveCameraWithZoom(latLng, 13f);
    }

    private void moveCameraWithZoom(LatLng latLng, float zoom) {
        try {
            if (googleMap != null) {
                // moveCamera jumps without animation; in edit mode the camera then settles and
                // triggers another geocode.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToMyLocation() {
        // Does nothing until a start point or a fix has set currentLatLng.
        if (currentLatLng != null) {
            moveCamera(currentLatLng);
        }
    }

    private void clearMarkers() {
        try {
            if (googleMap != null) {
                // Removes every marker, including the self marker, but leaves markerAdded as it
                // was.
                googleMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLocationCallback() {
        Logger.log("[LOCATION] createLocationCallback=====+++++++");
        locationCallback = new LocationCallback() {

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // Only logged; a missing provider does not change the request or the UI.
                boolean isAvailable = locationAvailability.isLocationAvailable();
                if (!isAvailable) {
                    Logger.log("[LOCATION] createLocationCallback onLocationAvailability 无法定位，2改用网络定位");
                }
                Logger.log("[LOCATION] createLocationCallback onLocationAvailability locationAvailability:" + isAvailable);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Logger.log("[LOCATION] createLocationCallback onLocationResult 定位成功");
                lastLocation = locationResult.getLastLocation();
                // Updates stop after the first result, so the request works as a single fix even
                // though it asks for repeating updates.
                stopLocationUpdates();
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                if (isViewMode) {
                    LatLng viewMarkLatLng = new LatLng(initialLat, initialLng);
                    // In view mode the fix is used only when viewing another user: the map is
                    // recentred on their point, cleared, and shown with both the self marker and
                    // their avatar marker.
                    if (!AppGlobal.getUserAccount().equals(imUid) && !TextUtils.isEmpty(imUid)) {
                        moveCamera(viewMarkLatLng);
                        clearMarkers();
                        addSelfMarker(latLng);
                        if (!TextUtils.isEmpty(imUid)) {
                            addTargetMarker(viewMarkLatLng);
                        }
                    }
                } else {
                    // In edit mode the fix becomes the my-location target and recentres the map,
                    // which in turn geocodes the new position once the camera settles.
                    currentLatLng = latLng;
                    moveCamera(latLng);
                    addSelfMarker(latLng);
                }
            }
        };
    }


    private void createLocationRequest() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = new LocationRequest();
        // Updates every 10 seconds, never faster than every 5 seconds, at high accuracy; in
        // practice only the first result is used.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void requestLocationPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        // Both branches send the same request with code 1, which onRequestPermissionsResult
        // checks.
        if (shouldProvideRationale) {
            Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            Log.i("lucky_tag", "Requesting permission");
            ActivityCompat.requestPermissions(GetLocationActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    private void saveAndFinish() {
        // Saving happens only when the region line holds text; an empty line, for example before
        // any geocode has finished, leaves the screen open and does nothing.
        if (regionText != null && !TextUtils.isEmpty(address = regionText.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("lat", selectedLat);
            intent.putExtra("lng", selectedLng);
            intent.putExtra("country", country);
            intent.putExtra("region", region);
            intent.putExtra("city", city);
            intent.putExtra("address", address);
            // The caller receives result code 3000 with lat, lng, country, region, city and
            // address as extras; the coordinates are those of the last camera stop.
            setResult(3000, intent);
            finish();
        }
    }

    private void setLoadingVisible(final boolean visible) {
        if (loadingBar != null) {
            // Posted to the UI thread because onCameraIdle, the worker flow and the geocode
            // callbacks may call it from different threads.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);

                    if (regionText != null) {
                        // The region line and the loading bar are never visible together.
                        regionText.setVisibility(visible ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder
                = new AlertDialog.Builder(this);
        builder.setMessage(ResourceUtils.getString(StringIds.rationale_location_rejected));
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Marks the trip to settings so onResume restarts updates if the permission is
                // granted there.
                openedSettings = true;
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the app-details settings page of this app's package; the new-task
                // flag starts it in its own task.
                i.setData(Uri.fromParts("package", getPackageName(), null));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        Display disp = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog 95 percent of the display width, for example 1026 pixels on a
        // 1080-pixel-wide screen; this must run after show(), when the window exists.
        lp.width = (int) (disp.getWidth() * 0.95);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void startLocationUpdates() {
        try {
            Logger.log("[LOCATION] startLocationUpdates=====+++++++");
            // The availability check only logs; updates are requested whether or not it reports a
            // provider.
            Task<LocationAvailability> locationAvailabilityTask = fusedLocationClient.getLocationAvailability();
            locationAvailabilityTask.addOnSuccessListener(new OnSuccessListener<LocationAvailability>() {
                @Override
                public void onSuccess(LocationAvailability locationAvailability) {
                    if (locationAvailability != null) {
                        Logger.log("[LOCATION] locationAvailabilityTask " + locationAvailability.toString());
                        if (!locationAvailability.isLocationAvailable()) {
                            Logger.log("[LOCATION] onLocationAvailability 无法定位，1!!");
                        }
                    }
                }
            });

            locationAvailabilityTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Logger.log("[LOCATION] locationAvailabilityTask addOnFailureListener" + e.toString());
                    Logger.log("[LOCATION] onLocationAvailability 无法定位，3");
                }
            });

            Logger.log("[LOCATION] startLocationUpdates");
            // Fixes are delivered on the looper of the calling thread; without the permission a
            // SecurityException is thrown and only logged.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void stopLocationUpdates() {
        try {
            // Skips removal when no updates were ever requested, since there is nothing registered
            // to remove.
            if (!updatesRequested) {
                Logger.log("stopLocationUpdates: updates never requested, no-op.");
                return;
            }
            Logger.log("[LOCATION] stopLocationUpdates");
            fusedLocationClient.removeLocationUpdates(locationCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
