/*
 * Lets the user view, refresh and choose the location stored on their profile, showing it on a
 * Google map with a city line and a region/country line. A fix comes either from LocationService,
 * reported back as a LocationEvent, or from the map centre after the user searches with Places
 * autocomplete and taps save. Either way, saveLocation writes the coordinates to the AppGlobal
 * cache and starts a Mapbox reverse geocode. Its result reaches uiHandler as message 0, which
 * shows the names, caches them and queues the profile upload. Search queries run through
 * workerHandler on a background HandlerThread, while view updates return to the main thread
 * through uiHandler. The handlers are built in init and the thread is quit in onDestroy, and
 * EventBus registration spans onStart to onDestroy.
 */
package co.lorsalin.hookup.module.setting.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.callback.QuietCallback;
import app.presenter.callback.UserInfoCallback;
import app.presenter.callback.UserInfoResponseCallback;
import app.presenter.PresenterContract;
import app.presenter.PresenterImpl;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util.FileUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LocationBean;
import co.lorsalin.hookup.entity.common.MyAutocompletePrediction;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LocationEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.register.adapter.SearchResultListAdapter;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.core.exceptions.ServicesException;
import com.mapbox.geojson.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, map-ready and camera-idle listener, and presenter callback.
 * googleMap is only set once onMapReady runs, so the map helpers check it for null.
 */
public class SettingLocationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, UserInfoResponseCallback, GoogleApiClient.OnConnectionFailedListener, UserInfoCallback, QuietCallback {
	
	TopBar                  topBar;
	
	FontMuse500TextView     saveTextView;
	
	FontMuse700TextView     cityTextView;
	FontMuse500TextView     regionCountryTextView;
	FontSemiBoldTextView    refreshTextView;
	
	LinearLayout            tipLayout;
	
	FontEditText            searchEdit;
	RecyclerView            resultList;
	RelativeLayout          searchLayout;
	
	/**
	 * Main-thread handler: message 0 carries resolved place names to display, cache and upload,
	 * and message 2 refreshes the search result list.
	 */
	private Handler         uiHandler;
	/**
	 * Runs on handlerThread. Message 1 starts an autocomplete query for its "search_key" string,
	 * message 2 is forwarded to uiHandler, and message 0 copies the camera target into latitude
	 * and longitude.
	 */
	private Handler         workerHandler;
	private HandlerThread   handlerThread;
	
	/**
	 * searchAdapter holds this same instance, so results are cleared and added in place; assigning
	 * a new list would leave the adapter drawing the old one.
	 */
	private List            predictions;
	private SearchResultListAdapter searchAdapter;
	private PresenterContract presenter;
	private PlacesClient    placesClient;
	private String countryName;
	private String regionName;
	private String cityName;
	/**
	 * Coordinates of the pending choice. They are updated whenever the camera settles and are read
	 * by saveLocation and the upload callbacks.
	 */
	private double latitude;
	private double longitude;
	
	private GoogleMap googleMap;
	/**
	 * Point the my-location button recentres on. It is set by each new fix and reset to
	 * latitude/longitude after an upload succeeds.
	 */
	private LatLng    currentLatLng;
	private CameraPosition cameraPosition;
	
	View                    overlayView;
	ImageView               locMarkerView;
	ImageView               editPositionView;
	View dividerView;
	
	Switch                  showOnMapSwitch;
	RelativeLayout          showOnMapLayout;
	FontMuse500TextView     tipHiddenTextView;
	
	ProgressBar             loadingBar;
	
	/**
	 * 标志位，用来标记位置权限是否获取，如果获取了，点击定位按钮就直接定位
	 * 如果未获取位置权限就弹窗询问用户是否给予定位权限，用户同意后即可更新位置信息
	 * 用户拒绝了位置权限，弹出系统设置页面
	 */
	private boolean         locationPermitted;
	private MarkerOptions markerOptions;
	
	ImageView myLocationButton;
	
	/**
	 * True once the user has entered edit mode; the right top-bar button opens search only then.
	 */
	private boolean editingPosition;
	/**
	 * Set when LocationService is started. It is cleared by a successful LocationEvent or by the
	 * 30-second timeout in refreshLocation, and refresh taps are ignored while it is true.
	 */
	private boolean locating;
	private boolean showOnMap;
	/**
	 * Set when the user is sent to the system app settings, so onResume can recheck the permission
	 * when they come back.
	 */
	private boolean returnedFromSettings = false;
	
	private boolean locationServiceStarted = false;
	/**
	 * Read from the "from_filter" extra; when true, leaving the screen reports RESULT_OK to the
	 * caller.
	 */
	private boolean fromFilter;
	
	private static final LatLngBounds US_BOUNDS = new LatLngBounds(
			new LatLng(-130.0, 49.0), // SW bounds
			new LatLng(-70.0, 25.0)   // NE bounds
	);
	
	@Override
	public int getLayoutResId() {
		return LayoutRes.activity_setting_location;
	}
	
	@Override
	public void initViews() {
		searchLayout = (RelativeLayout) findViewById(ResourceIds.layout_search);
		tipLayout = (LinearLayout) findViewById(ResourceIds.layout_tip);
		refreshTextView = (FontSemiBoldTextView) findViewById(ResourceIds.tv_refresh);
		loadingBar = (ProgressBar) findViewById(ResourceIds.loading);
		showOnMapSwitch = (Switch) findViewById(ResourceIds.switch_show_mo_on_the_map);
		myLocationButton = (ImageView) findViewById(ResourceIds.fab_my_location);
		regionCountryTextView = (FontMuse500TextView) findViewById(ResourceIds.tv_region_country);
		tipHiddenTextView = (FontMuse500TextView) findViewById(ResourceIds.tv_tip_hidden);
		saveTextView = (FontMuse500TextView) findViewById(ResourceIds.tv_save);
		searchEdit = (FontEditText) findViewById(ResourceIds.et_search);
		resultList = (RecyclerView) findViewById(ResourceIds.recycler_view);
		locMarkerView = (ImageView) findViewById(ResourceIds.iv_loc_marker);
		topBar = (TopBar) findViewById(ResourceIds.top_bar);
		showOnMapLayout = (RelativeLayout) findViewById(ResourceIds.layout_show_me_on_the_map);
		cityTextView = (FontMuse700TextView) findViewById(ResourceIds.tv_city);
		dividerView = findViewById(ResourceIds.divider_line);
		overlayView = findViewById(ResourceIds.overlay);
		editPositionView = (ImageView) findViewById(ResourceIds.iv_edit_position);
		
		saveTextView.setOnClickListener(this);
		refreshTextView.setOnClickListener(this);
		tipLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		editPositionView.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);
		findViewById(ResourceIds.iv_search_cancel).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The presenter receives this activity as its view; releaseResources detaches it.
		presenter = new PresenterImpl(this);
	}
	
	@Override
	public void onRequestError(int errorCode, String msg) {
		Logger.log("[LOCATION] 位置信息上传失败！！code=" + errorCode + "，msg=" + msg);
		if (refreshTextView != null) {
			refreshTextView.setText(ResourceUtils.getString(StringIds.refresh_location));
		}
	}
	
	@Override
	public void onUserInfoLoaded(UserInfoResponse response) {
		Logger.log("更新成功，同步缓存数据");
		AppGlobal.setShowPosition(showOnMap);
		
		onLocationSettled();
		saveUserInfo(response);
	}
	
	@Override
	protected void applyFullscreen() {
		ThemeUtils.setTranslucentStatusBar(this);
		ThemeUtils.setLightStatusBar(this);
	}
	
	@Override
	public void onUserInfoLoaded2(UserInfoResponse response) {
		AppGlobal.setLocationLat(AppGlobal.getLocationLatCacheDouble());
		AppGlobal.setLocationLng(AppGlobal.getLocationLngCacheDouble());
		AppGlobal.setLocationCity(AppGlobal.getLocationCityCache());
		AppGlobal.setLocationRegion(AppGlobal.getLocationRegionCache());
		AppGlobal.setLocationCountry(AppGlobal.getLocationCountryCache());
		// Pins the my-location target to the point that was just uploaded.
		currentLatLng = new LatLng(latitude,longitude);
		
		if (refreshTextView != null) {
			refreshTextView.setText(ResourceUtils.getString(StringIds.refresh_location));
		}
		
		EventBus.getDefault().post(new FilterChangeEvent());
	}
	
	@Override
	public void onRightClick() {
		if (editingPosition) {
			showSearchPanel();
		}
	}
	
	@Override
	public void onLeftClick() {
		if (fromFilter) {
			setResultOk();
		}
		super.onLeftClick();
	}
	
	/**
	 * Hands a non-empty query to the worker thread as message 1 under "search_key". It returns
	 * false for an empty query or before workerHandler exists; callers then clear the list or
	 * leave the IME action unconsumed.
	 */
	private boolean requestSearch(String query) {
		if(!TextUtils.isEmpty(query) && workerHandler != null) {
			
			Message message = Message.obtain();
			message.what = 1;
			Bundle data = new Bundle();
			data.putString("search_key", query);
			message.setData(data);
			workerHandler.sendMessage(message);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * queryPredictions calls this on the worker thread, so the visibility change is posted to the
	 * UI thread.
	 */
	private void setLoadingVisible(boolean visible) {
		if (loadingBar != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
		}
	}
	
	private void setResultOk() {
		setResult(Activity.RESULT_OK, new Intent());
	}
	
	/**
	 * Shows the committed names from AppGlobal. Example: region "Ontario" and country "Canada"
	 * give "Ontario, Canada", a country alone gives "Canada", and an empty city shows "unknown".
	 */
	private void showCurrentLocationText() {
		countryName = AppGlobal.getLocationCountry();
		regionName = AppGlobal.getLocationRegion();
		cityName = AppGlobal.getLocationCity();
		
		if(TextUtils.isEmpty(cityName)) {
			cityName = "unknown";
		}
		
		StringBuffer regionSB = new StringBuffer();
		
		if(!TextUtils.isEmpty(regionName)) {
			regionSB.append(regionName);
		}
		
		if(!TextUtils.isEmpty(countryName)) {
			// The separator is added only when a region comes before the country, so the line
			// never starts with a comma.
			if(!TextUtils.isEmpty(regionSB.toString())) {
				regionSB.append(", ");
			}
			
			regionSB.append(countryName);
		}
		
		if (cityTextView != null) {
			cityTextView.setText(cityName);
		}
		
		if (regionCountryTextView != null)
			regionCountryTextView.setText(regionSB.toString());
	}
	
	private void showPermissionDeniedDialog() {
		// Shown when the permission is refused. The positive button opens the system app-details
		// page and sets returnedFromSettings, so onResume rechecks the permission on return.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(ResourceUtils.getString(StringIds.rationale_location_rejected));
		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				returnedFromSettings = true;
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		// The window is sized after show(). Example: a display 1080 pixels wide gives a centred
		// dialog 1026 pixels wide.
		Window window = dialog.getWindow();
		Display windowDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = (int) (windowDisplay.getWidth() * 0.95);
		p.gravity = Gravity.CENTER;
		window.setAttributes(p);
	}
	
	private void showSearchPanel() {
		// Acts only when the panel is hidden, so repeated right-clicks do not re-request focus.
		// The my-location button is hidden while the panel covers the map.
		if (searchLayout != null && searchLayout.getVisibility() != View.VISIBLE) {
			searchLayout.setVisibility(View.VISIBLE);
			myLocationButton.setVisibility(View.GONE);
			
			// The field is made focusable before requestFocus, because a request on a
			// non-focusable view is ignored; the keyboard then opens for typing.
			searchEdit.setFocusable(true);
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			
			showSoftKeyboard();
		}
	}
	
	private void startLocationService() {
		
		try {
			// locating is set before startService, so a second refresh tap is ignored until a
			// LocationEvent or the timeout clears it.
			locating = true;
			locationServiceStarted = true;
			startService(new Intent(this, LocationService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onLocationSettled() {
	}
	
	private void uploadLocationInfo() {
		// Does nothing while logged out. It reads only the cache values, so callers must write the
		// cache first, as uiHandler message 0 does. The coordinates are rounded with
		// roundToSevenDecimals and the address comes from buildAddress; the outcome is not
		// returned here.
		if(AppGlobal.isLoggedIn()) {
			Logger.log("[LOCATION] 上传位置信息");
			double longitude = AppGlobal.getLocationLngCacheDouble();
			double latitude = AppGlobal.getLocationLatCacheDouble();
			AppGlobal.getIpAddress();
			
			String city = AppGlobal.getLocationCityCache();
			
			String address =buildAddress(AppGlobal.getLocationCountryCache(), city,AppGlobal.getLocationRegionCache());
			UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
			UpdateUserInfoPartRequest.GeoBean geoBean = new UpdateUserInfoPartRequest.GeoBean();
			geoBean.setLng(AppGlobal.roundToSevenDecimals(longitude));
			geoBean.setLat(AppGlobal.roundToSevenDecimals(latitude));
			
			request.setAddress(address);
			request.setCity(city);
			request.setGeo(geoBean);
			
			UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(),request);
		}
	}
	
	/**
	 * Uses the cached avatar file in the app's "image" directory as the marker icon, and also as
	 * the edit-mode centre marker, so both look the same. If the file is missing, the default
	 * avatar drawable is used. Any failure, including a map that is not ready yet, is caught and
	 * only logged.
	 */
	private void addLocationMarker(LatLng position) {
		try {
			if (null != position) {
				final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View markerView = layoutInflater.inflate(LayoutRes.layout_map_marker, null);
				
				if (markerView != null) {
					markerOptions = new MarkerOptions();
					
					File dir = FileUtils.getDir(AppApplication.getInstance(), "image");
					String iconPath = dir.getAbsolutePath() + File.separator + "avatar.png";
					
					if (FileUtils.fileExists(iconPath)) {
						markerOptions.icon(BitmapDescriptorFactory.fromPath(iconPath));
						locMarkerView.setImageURI(Uri.parse(iconPath));
					} else {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(DrawableIds.avatar_def));
					}
				}
				
				markerOptions.position(position);
			}
			
			if (null != markerOptions) {
				// An anchor of (0.5, 0.5) centres the icon on the point instead of hanging it from
				// its bottom edge.
				markerOptions.anchor(0.5f, 0.5f);
				googleMap.addMarker(markerOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks fine location only; onMapReady also requires coarse location.
	 */
	public boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(this,
				"android.permission.ACCESS_FINE_LOCATION")
				== PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Switches to choosing a point via search. The top bar shows a close icon and the search
	 * action, the fixed centre marker appears, and the info views hide. Clearing the map removes
	 * the placed avatar marker, so only the centre marker shows the point that save will use.
	 */
	private void enterEditMode(){
		editingPosition = true;
		topBar.setLeftIcon(DrawableIds.ic_close_gray);
		topBar.hideTitle();
		topBar.showRight();
		
		locMarkerView.setVisibility(View.VISIBLE);
		myLocationButton.setVisibility(View.GONE);
		
		saveTextView.setVisibility(View.VISIBLE);
		
		showOnMapLayout.setVisibility(View.GONE);
		
		editPositionView.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		overlayView.setVisibility(View.GONE);
		tipHiddenTextView.setVisibility(View.GONE);
		cityTextView.setVisibility(View.GONE);
		regionCountryTextView.setVisibility(View.GONE);
		
		clearMap();
	}
	
	/**
	 * Fetches only the coordinates and address of the chosen prediction. On success the camera
	 * moves there at zoom 13, which fires onCameraIdle and so updates latitude/longitude. The
	 * choice is stored only when the user taps save. The spinner is hidden in the complete
	 * listener, so it clears after a failure too.
	 */
	private void fetchPlaceDetails(String placeId) {
		List placeFields = new ArrayList<>();
		placeFields.add(Place.Field.LAT_LNG);
		placeFields.add(Place.Field.ADDRESS);
		setLoadingVisible(true);
		
		FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);
		Task<FetchPlaceResponse> task = placesClient.fetchPlace(request);
		
		task.addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
			@Override
			public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
				if(fetchPlaceResponse != null) {
					Place place = fetchPlaceResponse.getPlace();
					LatLng latLng = place.getLatLng();
					String latLngStr = "[" + latLng.latitude + "," + latLng.longitude + "]";
					Logger.log("[LOCATION]搜索选中坐标：" + latLngStr);
					
					moveToLatLng(latLng);
					hideSoftKeyboard();
					
					hideSearchPanel();
				}
			}
		});
		
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Logger.log("[LOCATION]place同步失败！");
			}
		});
		
		task.addOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(Task task) {
				setLoadingVisible(false);
			}
		});
	}
	
	/**
	 * Records the flag when permission is already granted; otherwise it asks. The grant arrives
	 * later in onRequestPermissionsResult, which starts the location service itself, because
	 * refreshLocation has already run with the flag still false.
	 */
	private void ensureLocationPermission() {
		if(hasLocationPermission()) {
			locationPermitted = true;
		} else {
			requestLocationPermission();
		}
	}
	
	private void hideOptionViews() {
		showOnMapLayout.setVisibility(View.GONE);
		editPositionView.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		overlayView.setVisibility(View.GONE);
		tipHiddenTextView.setVisibility(View.GONE);
	}
	
	/**
	 * Runs on the worker thread. Each call makes a new session token. Task listeners added without
	 * an executor run on the main thread, where predictions is emptied and the results are copied
	 * into MyAutocompletePrediction objects. Message 2 then travels through workerHandler to
	 * uiHandler, which redraws the list.
	 */
	private void queryPredictions(String query) {
		setLoadingVisible(true);
		
		AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
		
		FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
				.setSessionToken(token)
				.setQuery(query)
				.setTypeFilter(null);
		
		if(predictions == null) {
			predictions = new ArrayList();
		}
		
		Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(builder.build());
		
		task.addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
			@Override
			public void onSuccess(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
				if(findAutocompletePredictionsResponse != null && findAutocompletePredictionsResponse.getAutocompletePredictions() != null) {
					Log.d("lucky_tag", "Query completed. Received " + findAutocompletePredictionsResponse.getAutocompletePredictions().size() + " predictions.");
					
					List<AutocompletePrediction> predictionList = findAutocompletePredictionsResponse.getAutocompletePredictions();
					
					// Cleared here on the main thread, where the list is drawn, so each query's
					// results replace the last ones instead of mixing with them.
					predictions.clear();
					for (AutocompletePrediction autocompletePrediction: predictionList) {
						MyAutocompletePrediction myAutocompletePrediction = new MyAutocompletePrediction();
						myAutocompletePrediction.setFullText(autocompletePrediction.getFullText(null));
						myAutocompletePrediction.setPrimaryText(autocompletePrediction.getPrimaryText(null));
						myAutocompletePrediction.setSecondaryText(autocompletePrediction.getSecondaryText(null));
						myAutocompletePrediction.setPlaceId(autocompletePrediction.getPlaceId());
						
						predictions.add(myAutocompletePrediction);
					}
					
					workerHandler.sendEmptyMessage(2);
				} else {
					Log.d("lucky_tag", "Query completed. Received is null!!!!");
				}
			}
		});
		
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d("lucky_tag", "Query onFailure!!!!");
			}
		});
		
		task.addOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(Task task) {
				setLoadingVisible(false);
			}
		});
	}
	
	/**
	 * Returns whether the panel was open. It hides the keyboard first and brings back the
	 * my-location button that showSearchPanel hid.
	 */
	private boolean hideSearchPanel() {
		if(searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
			hideSoftKeyboard();
			searchLayout.setVisibility(View.GONE);
			myLocationButton.setVisibility(View.VISIBLE);
			
			return true;
		}
		
		return false;
	}
	
	private void hideTipPanel() {
		if(tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
			tipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Missing extras leave fromFilter false.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			fromFilter = extras.getBoolean("from_filter", false);
		}
	}
	
	/**
	 * Places may already be initialized elsewhere in the process. With an empty key and no earlier
	 * init it stays uninitialized, yet Places.createClient in init needs an initialized Places.
	 */
	private void initPlaces() {
		String key = AppGlobal.getGoogleMapsKey();
		if(!Places.isInitialized() && !TextUtils.isEmpty(key)) {
			Places.initialize(getApplicationContext(), key);
		}
	}
	
	/**
	 * Builds the adapter on the shared predictions list and wires two search triggers: the
	 * keyboard search action and every text change.
	 */
	private void setupSearchViews() {
		predictions = new ArrayList();
		searchAdapter = new SearchResultListAdapter(this, predictions);
		searchAdapter.setOnItemClickListener(new SearchResultListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(MyAutocompletePrediction data) {
				// Tapping a result fetches its coordinates; its text parts are only logged.
				if(data != null) {
					try {
						String placeId = data.getPlaceId();
						
						CharSequence primaryFullText = data.getSecondaryText();
						CharSequence primaryText = data.getPrimaryText();
						CharSequence fullText = data.getFullText();
						
						fetchPlaceDetails(placeId);
						
						Logger.log("[LOCATION]搜索选中primaryText：" + primaryText);
						Logger.log("[LOCATION]搜索选中secondaryText：" + primaryFullText);
						Logger.log("[LOCATION]搜索选中fullText：" + fullText);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		if(resultList != null) {
			resultList.setAdapter(searchAdapter);
			resultList.setLayoutManager(new LinearLayoutManager(this));
			
			RecyclerViewDivider.with(this)
					.color(ResourceUtils.getColor(ColorRes.divider_line_color_2))
					.size(1)
					.build()
					.addTo(resultList);
		}
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers the Enter key on hardware keyboards. Returning requestSearch's
				// result consumes the action only when a search was queued.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					String query = searchEdit.getText().toString().trim();
					return requestSearch(query);
				}
				return false;
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String query = s.toString().trim();
				
				// Drops a query still waiting in the worker queue, so only the newest text is
				// searched. For example, typing "pa" then "par" quickly can leave only "par"
				// queued.
				if(workerHandler != null && workerHandler.hasMessages(1)) {
					workerHandler.removeMessages(1);
				}
				
				// Empty text queues nothing, so the old results are cleared instead.
				if(!requestSearch(query)) {
					if(predictions != null && searchAdapter != null) {
						predictions.clear();
						searchAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * Asks Mapbox, in English, for the place, locality, region and country features at the point.
	 * Features are read in order and each one's first place type fills one slot, so a later
	 * feature of the same type overwrites an earlier one. The names are stored in the fields and
	 * sent to uiHandler as message 0, which displays, caches and uploads them.
	 */
	private void reverseGeocode(double latitude, double longitude) {
		try {
			// Point.fromLngLat takes longitude first, the reverse of LatLng's order.
			final MapboxGeocoding reverseGeocode = MapboxGeocoding.builder()
					.accessToken("YOUR_MAPBOX_ACCESS_TOKEN")
					.query(Point.fromLngLat(longitude, latitude))
					.geocodingTypes("place", "locality", "region", "country")
					.mode("mapbox.places")
					.languages("en")
					.build();
			
			showLoading();
			reverseGeocode.enqueueCall(new Callback<GeocodingResponse>() {
				@Override
				public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
					hideLoading();
					// A null body and an empty feature list both end with a log only; the
					// displayed names and the cache stay as they were.
					if(response.body() == null) {
						Logger.log("[MAP_BOX_LOCAL] NO RESULTS");
						return;
					}
					List<CarmenFeature> results = response.body().features();
					int size = results.size();
					if(size > 0) {
						String city = "";
						String region = "";
						String country = "";
						
						for (int i = 0; i < size; i++) {
							CarmenFeature result = results.get(i);
							
							if(result != null && result.placeType() != null && result.placeType().size() > 0) {
								String type = results.get(i).placeType().get(0);
								String text = result.text();
								// A feature with no text still fills its slot, with the value
								// "unknown".
								if(TextUtils.isEmpty(text)) {
									text = "unknown";
								}
								
								if(!TextUtils.isEmpty(type)) {
									switch (type) {
										case "region":
											region = text;
											break;
										case "place":
										case "locality":
											city = text;
											break;
										case "country":
											// 特殊区域（中国香港，澳门，台湾）
											if(text.contains("Hong Kong")) {
												country = "China";
												region = "Hong Kong";
												city = "Hong Kong";
											} else if(text.contains("Macau")) {
												country = "China";
												region = "Macau";
												city = "Macau";
											} else if(text.contains("Taiwan")) {
												country = "Taiwan, China";
											} else {
												country = text;
											}
											break;
									}
								}
								
								Logger.log("[移动到的位置 MAP_BOX_LOCAL]"+ results.get(i).placeType().get(0) + " | " + results.get(i).text() + " | " + results.get(i).placeName());
							}
						}
						
						// City falls back to region. Example: features carrying only region
						// "Texas" and country "United States" give city "Texas"; if both are
						// empty, the city is shown as "unknown".
						String cityTmp = "";
						if(!TextUtils.isEmpty(city)) {
							cityTmp = city;
						} else {
							cityTmp = region;
						}
						
						LocationBean location = new LocationBean();
						location.setLat(latitude);
						location.setLng(longitude);
						location.setCountry(country);
						location.setRegion(region);
						location.setCity(cityTmp);
						
						Logger.log("[移动到的位置 MAP_BOX_LOCAL location]"+ location.toString());
						
						String countryName1 = location.getCountry();
						String city1 = location.getCity();
						String region1 = location.getRegion();
						
						if(TextUtils.isEmpty(city1)) {
							city1 = "unknown";
						}
						
						// uiHandler writes these fields to the cache, not the Bundle values.
						SettingLocationActivity.this.countryName = countryName1;
						SettingLocationActivity.this.regionName = region1;
						SettingLocationActivity.this.cityName = city1;
						
						Message message = Message.obtain();
						message.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("city", city1);
						bundle.putString("region", region1);
						bundle.putString("country", countryName1);
						message.setData(bundle);
						
						uiHandler.sendMessage(message);
					} else {
						Logger.log("[MAP_BOX_LOCAL] NO RESULTS");
					}
				}
				
				@Override
				public void onFailure(Call<GeocodingResponse> call, Throwable t) {
					hideLoading();
					Logger.log("[MAP_BOX_LOCAL] onFailure:"+t.getMessage());
				}
			});
		} catch (ServicesException e) {
			e.printStackTrace();
			hideLoading();
		}
	}
	
	private void moveToLatLng(LatLng latLng) {
		// Every recentre uses zoom 13.
		moveCameraWithZoom(latLng, 13);
	}
	
	/**
	 * Does nothing before onMapReady sets googleMap.
	 */
	private void moveCameraWithZoom(final LatLng latLng, final float zoom2){
		try {
			if(googleMap != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void moveToLastLocation() {
		if(currentLatLng != null) {
			moveToLatLng(currentLatLng);
		}
	}
	
	/**
	 * Starts the asynchronous lookup and returns null every time. The names arrive later through
	 * uiHandler message 0.
	 */
	private LocationBean lookupLocation(Context context, double latitude, double longitude) {
		try {
			reverseGeocode(latitude, longitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Does nothing unless permission has been recorded. It shows the in-progress label and, after
	 * 30,000 ms, restores it if no LocationEvent has cleared locating by then, so the label cannot
	 * stay stuck.
	 */
	private void refreshLocation() {
		if(locationPermitted) {
			startLocationService();
			
			if (refreshTextView != null) {
				refreshTextView.setText(ResourceUtils.getString(StringIds.refreshing));
			}
			
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (locating) {
						locating = false;
						
						if (refreshTextView != null) {
							refreshTextView.setText(ResourceUtils.getString(StringIds.refresh_location));
						}
					}
				}
			}, 30000L);
		}
	}
	
	/**
	 * Removes every marker, including the avatar marker; addLocationMarker must run again to show
	 * one.
	 */
	private void clearMap() {
		try {
			if (googleMap != null) {
				googleMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both branches make the same request; request code 1 is the one onRequestPermissionsResult
	 * matches.
	 */
	public void requestLocationPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				"android.permission.ACCESS_FINE_LOCATION"))
		{
			Log.i("lucky_tag", "Displaying permission rationale to provide additional context.");
			
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.ACCESS_FINE_LOCATION"},
					1);
		} else {
			Log.i("lucky_tag", "Requesting permission");
			ActivityCompat.requestPermissions(this,
					new String[]{"android.permission.ACCESS_FINE_LOCATION"},
					1);
			
		}
	}
	
	/**
	 * Caches the pending coordinates, then starts the reverse geocode. The name caches and the
	 * upload follow only if that lookup returns features, through uiHandler message 0.
	 */
	private void saveLocation(){
		AppGlobal.setLocationLngCacheDouble(longitude);
		AppGlobal.setLocationLatCache(latitude);
		lookupLocation(this, latitude, longitude);
	}
	
	@Override
	public void init() {
		readIntentExtras();
		
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(ResourceIds.map)).getMapAsync(this);
		
		// Bound to the looper of the thread that runs init.
		uiHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg != null) {
					switch (msg.what) {
						case 0:
							//移动地图响应
							Bundle latLngData = msg.getData();
							// The Bundle carries the display names. Example: region "Texas" and
							// country "United States" show "Texas, United States", and an empty
							// city shows "unknown".
							if(latLngData != null) {
								String countryName = latLngData.getString("country", "");
								String  region = latLngData.getString("region", "");
								String   cityName = latLngData.getString("city", "");
								
								if(TextUtils.isEmpty(cityName)) {
									cityName = "unknown";
								}
								
								StringBuffer regionSB = new StringBuffer();
								
								if(!TextUtils.isEmpty(region)) {
									regionSB.append(region);
								}
								
								if(!TextUtils.isEmpty(countryName)) {
									if(!TextUtils.isEmpty(regionSB.toString())) {
										regionSB.append(", ");
									}
									
									regionSB.append(countryName);
								}
								
								if (cityTextView != null) {
									cityTextView.setText(cityName);
								}
								
								if (regionCountryTextView != null) {
									regionCountryTextView.setText(regionSB.toString());
								}
								
								// 保存缓存并上传
								AppGlobal.setLocationLngCacheDouble(longitude);
								// The cache must be written before uploadLocationInfo, which reads
								// only the cache. The coordinates come from the latitude/longitude
								// fields as they are when the message is handled.
								AppGlobal.setLocationLatCache(latitude);
								AppGlobal.setLocationCountryCache(SettingLocationActivity.this.countryName);
								AppGlobal.setLocationRegionCache(SettingLocationActivity.this.regionName);
								AppGlobal.setLocationCityCache(SettingLocationActivity.this.cityName);
								
								uploadLocationInfo();
							}
							
							break;
						case 2:
							if(searchAdapter != null) {
								searchAdapter.notifyDataSetChanged();
							}
							break;
					}
				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing for this handler.
				return false;
			}
		});
		
		// Background looper for search requests; it is quit in onDestroy.
		handlerThread = new HandlerThread("updateLocationInfo-handler-thread");
		handlerThread.start();
		
			workerHandler = new Handler(handlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if(msg != null) {
						switch (msg.what) {
							case 0:
								// Copies the last settled camera target into the pending
								// coordinates, as onCameraIdle does, but off the main thread.
								if(cameraPosition != null && cameraPosition.target != null) {
									LatLng latLng = cameraPosition.target;
									
									if(latLng != null) {
										latitude = latLng.latitude;
										longitude = latLng.longitude;
									}
								}
								break;
							case 1:
								Bundle data = msg.getData();
								if(data != null) {
									String searchKey = data.getString("search_key", "");
									if(!TextUtils.isEmpty(searchKey)) {
										queryPredictions(searchKey);
									}
								}
								break;
							case 2:
								// Adapter updates must happen on the main thread, so the refresh
								// is forwarded to uiHandler.
								uiHandler.sendEmptyMessage(2);
								break;
						}
					}
				}
			};
		
		setupSearchViews();
		
		initPlaces();
		
		placesClient = Places.createClient(this);
		
		// The centre marker stays hidden until edit mode.
		locMarkerView.setVisibility(View.GONE);
		
		topBar.setTopBarListener(this);
		// The right (search) button is shown only in edit mode.
		topBar.hideRight();
		
		showCurrentLocationText();
		
		// The switch starts from the stored preference. Changes stay in showOnMap until
		// onUserInfoLoaded saves them.
		showOnMap = AppGlobal.isShowPosition();
		showOnMapSwitch.setChecked(showOnMap);
		
		showOnMapSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showOnMap = isChecked;
			}
		});
		
		onLocationSettled();
		
		hideOptionViews();
	}
	
	@Override
	public void showLoading() {
	}
	
	@Override
	public void hideLoading() {
	}
	
	@Override
	public void onBackPressed() {
		onLeftClick();
	}
	
	@Override
	public void onCameraIdle() {
		if(googleMap != null) {
			cameraPosition = googleMap.getCameraPosition();
			
			if(cameraPosition != null && cameraPosition.target != null) {
				LatLng latLng = cameraPosition.target;
				
				if(latLng != null) {
					latitude = latLng.latitude;
					longitude = latLng.longitude;
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if(id == ResourceIds.tv_save) {
			saveLocation();
		} else if(id == ResourceIds.tv_refresh) {
			if (!locating) {
				// If permission is not yet granted, refreshLocation does nothing this time; the
				// grant path starts the service instead.
				ensureLocationPermission();
				refreshLocation();
			}
		} else if(id == ResourceIds.layout_tip) {
			hideTipPanel();
		} else if(id == ResourceIds.iv_search_cancel) {
			hideSearchPanel();
		} else if(id == ResourceIds.layout_search) {
		
		} else if(id == ResourceIds.iv_edit_position) {
			enterEditMode();
		} else if(id == ResourceIds.fab_my_location) {
			moveToLastLocation();
		}
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.log( "Could not connect to Google API Client: Error " + connectionResult.getErrorCode());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(handlerThread != null) {
			handlerThread.quit();
		}
		
		if(uiHandler != null) {
			uiHandler.removeCallbacks(null);
		}
		
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Subscribe
	public void onEventMainThread(LocationEvent event) {
		Logger.log("######定位事件接收:########\n" + event.toString());
		
		if(event.isSuccess()) {
			LocationBean location = event.getLocation();
			// Cleared before the null check, so any success event lets the refresh button work
			// again.
			locating = false;
			
			if (location != null) {
				Logger.log("[LOCATION]当前位置：" + location.toString());
				
				// 更新地图
				
				double lng = AppGlobal.getLocationLngDouble();
				double lat = AppGlobal.getLocationLatDouble();
				
				if(lng == 0 || lat == 0) {
					lat = 39.09376651395704;
					lng = -105.47907751053572;
				}
				
				if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
					currentLatLng = new LatLng(lat, lng);
					moveToLatLng(currentLatLng);
					
					// The map is cleared after the move and before the add, so exactly one avatar
					// marker remains.
					clearMap();
					
					addLocationMarker(currentLatLng);
					
					// These cached names are overwritten once the reverse geocode started by
					// saveLocation returns features.
					countryName = AppGlobal.getLocationCountryCache();
					cityName = AppGlobal.getLocationCityCache();
					regionName = AppGlobal.getLocationRegionCache();
					
					this.latitude = lat;
					this.longitude = lng;
					
					saveLocation();
				}
			}
		}
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		
		if(googleMap != null) {
			UiSettings s = this.googleMap.getUiSettings();
			s.setAllGesturesEnabled(false);
			s.setZoomControlsEnabled(false);
			s.setZoomGesturesEnabled(false);
			
			double lng = AppGlobal.getLocationLngCacheDouble();
			double lat = AppGlobal.getLocationLatCacheDouble();
			if(lng == 0 || lat == 0) {
				lat = 39.09376651395704;
				lng = -105.47907751053572;
			}
			
			if (Math.abs(lng) > 0 && Math.abs(lat) > 0) {
				currentLatLng = new LatLng(lat, lng);
				moveToLatLng(currentLatLng);
				
				addLocationMarker(currentLatLng);
			}
			
			this.googleMap.setOnCameraIdleListener(this);
			
			try {
				// Both fine and coarse location must be granted. setMyLocationEnabled throws a
				// SecurityException without them, and the catch covers that too.
				boolean grantedFine = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED 
						&& ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
				if (grantedFine) {
					this.googleMap.setMyLocationEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i("lucky_tag", "onRequestPermissionResult");
		if (requestCode == 1) {
			if (grantResults.length <= 0) {
				Log.d("lucky_tag", "User interaction was cancelled.");
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				locationPermitted = true;
				startLocationService();
			} else {
				showPermissionDeniedDialog();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(returnedFromSettings && hasLocationPermission()) {
			locationPermitted = true;
			refreshLocation();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public void applyThemeMode(int mode) {
	}
	
	@Override
	public void releaseResources() {
		if(presenter != null) {
			presenter.detachView();
		}
	}
	
	/**
	 * Joins city, region and country in that order, whatever the parameter order. Example:
	 * ("United States", "Austin", "Texas") gives "Austin, Texas, United States". With no country
	 * it gives "Austin, Texas, " and the trailing separator stays.
	 */
	public String buildAddress(String country, String city, String regionCache){
		StringBuffer sb = new StringBuffer();
		
		if(!TextUtils.isEmpty(city)) {
			sb.append(city);
			sb.append( ", ");
		}
		
		if(!TextUtils.isEmpty(regionCache)) {
			sb.append(regionCache);
			sb.append( ", ");
		}
		
		if(!TextUtils.isEmpty(country)) {
			sb.append(country);
		}
		
		return sb.toString();
	}
	
	@Override
	public void onUserInfoError(int errorCode, String msg) {
		Logger.log("更新失败：code=" + errorCode + ",msg=" + msg);
	}
	
	@Subscribe
	public void onEventMainThread(UploadLocationInfoEvent event) {
		Logger.log("######UploadLocationInfoSuccessEvent事件接收:########\n" + event.toString());
		
		if(event.isSuccess()) {
			currentLatLng = new LatLng(latitude,longitude);
			if (refreshTextView != null) {
				refreshTextView.setText(ResourceUtils.getString(StringIds.refresh_location));
			}
			EventBus.getDefault().post(new FilterChangeEvent());
		}
	}
}
