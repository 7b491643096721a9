/*
 * Lets the user type a place query, shows matching suggestions, and turns a picked suggestion into
 * a MyPlace that is handed to LocationAddNewActivity. Each edit in etSearch posts the trimmed text
 * as a what=1 message to searchHandler, which calls performSearch; the callback's c method refills
 * the shared suggestions list and sends what=2, which searchHandler forwards to listHandler to
 * refresh the list. Tapping a row calls selectSuggestion, and the callback's a method builds the
 * bundle and opens the next screen. The screen closes when a successful LocationAddSuccessEvent
 * reaches onEventMainThread.
 */
package co.lorsalin.hookup.module.filter.view;

import theme.ThemeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.util.DensityUtils;
import app.util.Logger;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MyPlace;
import co.lorsalin.hookup.entity.event.LocationAddSuccessEvent;
import co.lorsalin.hookup.module.filter.adapter.LocationSearchListForMapBoxAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.mapbox.common.MapboxOptions;
import com.mapbox.geojson.Point;
import com.mapbox.search.QueryType;
import com.mapbox.search.ResponseInfo;
import com.mapbox.search.SearchOptions;
import com.mapbox.search.SearchEngine;
import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;
import com.mapbox.search.SearchEngineSettings;
import com.mapbox.search.SearchSelectionCallback;

import com.geek.thread.GeekRunnable;
import com.geek.thread.GeekThreadManager;

import java.util.ArrayList;
import java.util.List;

import com.mapbox.search.common.AsyncOperationTask;

public class LocationSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the task from the latest mapboxSearch call, whether a query or a selection, so
     * onDestroy can cancel it; each new call overwrites the previous one.
     */
    private AsyncOperationTask searchTask;
    private SearchEngine mapboxSearch;
    private SearchOptions searchOptions;
    private LocationSearchListForMapBoxAdapter suggestionAdapter;
    /**
     * Shared list backing suggestionAdapter; it is refilled in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private List<SearchSuggestion> suggestions;
    /**
     * Refreshes the list on what=2; like searchHandler, it binds to the looper of the thread that
     * runs setupListeners, since no Looper is passed.
     */
    private Handler listHandler;
    /**
     * Handles what=1, which searches for the "search_key" string, and what=2, which it forwards to
     * listHandler.
     */
    private Handler searchHandler;
    /**
     * Runs the delayed keyboard request; onDestroy clears it so the runnable cannot touch etSearch
     * after the screen is gone.
     */
    private Handler delayHandler = new Handler();
    private static final LatLngBounds SEARCH_BOUNDS = new LatLngBounds(
            new LatLng(-130, 49),
            new LatLng(-70, 25)
    );
    LinearLayout layoutRoot;
    FontEditText etSearch;
    FontSemiBoldTextView tvHint;
    RecyclerView recyclerView;
    ImageView ivClose;
    FontMediueTextView2 tvCancel;
    LinearLayout layoutResults;
    LinearLayout layoutTopSearch;
    private AutocompleteSessionToken sessionToken = null;
    /**
     * The same instance is passed to both mapboxSearch.search for typed queries and mapboxSearch.select for
     * selections, so its methods serve both paths.
     */
    private final SearchSelectionCallback searchCallback = new SearchSelectionCallback() {

        @Override
        public void onResult(SearchSuggestion suggestion, SearchResult result, ResponseInfo responseInfo) {
            Log.i("[LOCATION]", "Search result: " + result.toString());
            Point resultCoordinate = result.getCoordinate();
            if (resultCoordinate != null) {
                double latitude = resultCoordinate.latitude();
                double longitude = resultCoordinate.longitude();
                Log.i("[LOCATION]", "Search result: " + result.toString());
                String centerPoint = "[" + latitude + "," + longitude + "]";
                Logger.log("[LOCATION]搜索选中坐标：" + centerPoint);
                // 真实地址
                String address;
                String public_address;
                String city;
                // 关闭软键盘
                hideSoftKeyboard();
                SearchAddress searchAddress = result.getAddress();
                // 城市
                String resultCity = result.getName();
                // When searchAddress is null, address, public_address and city are all empty, but
                // the place's city and the bundle's "city" still come from result.getName(), so
                // the next screen always gets a name while the address may be blank.
                if (null != searchAddress) {
                    String addressLine = searchAddress.getStreet();
                    String subAdminArea = searchAddress.getRegion();
                    String locality = searchAddress.getPlace();
                    String postCode = searchAddress.getPostcode();
                    String country = searchAddress.getCountry();
                    // The full form, with postcode and country, goes into the bundle's "address";
                    // the short form from joinAddressParts becomes the place's public address.
                    address = AppGlobal.joinFiveAddressParts(country, subAdminArea, locality, postCode, addressLine);
                    public_address = AppGlobal.joinAddressParts(subAdminArea, locality, addressLine);
                    // city is only logged; MyPlace and the bundle use resultCity instead.
                    city = AppGlobal.joinAddressParts(subAdminArea, locality, postCode);
                } else {
                    address = "";
                    public_address = "";
                    city = "";
                }
                Logger.log("[LOCATION]Address：" + address);
                Logger.log("[LOCATION]AddressSimple：" + public_address);
                Logger.log("[LOCATION]city：" + resultCity);
                Logger.log("[LOCATION]citySimple：" + city);
                MyPlace myPlace = new MyPlace();
                myPlace.setLng(longitude);
                myPlace.setLat(latitude);
                myPlace.setCity(resultCity);
                // 公开地址
                myPlace.setAddress(public_address);
                // 跳转地址管理详细页面
                Bundle bundle = new Bundle();
                // The receiving screen must read these same three keys.
                bundle.putParcelable("parcelable_obj", myPlace);
                bundle.putString("city", resultCity);
                bundle.putString("address", address);
                // This screen stays open underneath; it finishes only when the success event
                // arrives.
                openActivityWithBundle(LocationAddNewActivity.class, bundle);
            } else {
                Log.i("[LOCATION]", "Search result: coordinate is null");
            }
        }

        @Override
        public void onResults(SearchSuggestion suggestion, List<? extends SearchResult> results, ResponseInfo responseInfo) {
            // Multi-result responses are only logged; nothing in the list changes.
            Log.i("[LOCATION]", "Search List result: " + results.toString());
        }

        @Override
        public void onSuggestions(List<? extends SearchSuggestion> suggestions, ResponseInfo responseInfo) {
            // The list is cleared before anything is added, so suggestions from an earlier query
            // never mix with new ones. An empty response hides the results panel directly, while a
            // non-empty one is copied and refreshed through the handlers rather than by touching
            // the adapter here.
            try {
                if (LocationSearchActivity.this.suggestions == null) {
                    LocationSearchActivity.this.suggestions = new ArrayList<>();
                }
                LocationSearchActivity.this.suggestions.clear();
                if (suggestions.isEmpty()) {
                    Log.i("[LOCATION]", "No suggestions found");
                    setResultsVisible(false);
                } else {
                    Log.i("[LOCATION]", "Search suggestions: " + suggestions + "\nSelecting first...");
                    LocationSearchActivity.this.suggestions.addAll(suggestions);
                    int i = 0;
                    for (SearchSuggestion searchSuggestion : suggestions) {
                        // A row whose address is null is logged with a null address.
                        Log.i("[LOCATION]", "suggestion[" + i + "] name=" + searchSuggestion.getName() + ",address=" + (searchSuggestion.getAddress() == null ? null : searchSuggestion.getAddress().formattedAddress()));
                        i++;
                    }
                    // Routed through searchHandler, which passes it to listHandler, so the adapter
                    // is updated on the handlers' looper.
                    searchHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are only logged; the list keeps whatever it showed last.
            Log.i("[LOCATION]", "Search error: ", e);
        }
    };

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_location_search;
    }

    @Override
    public void initViews() {
        // 取消
        tvCancel = findViewById(ResourceIds.tv_cancel);
        // 顶部搜索栏
        layoutTopSearch = findViewById(ResourceIds.layout_top_search);
        // 提示
        tvHint = findViewById(ResourceIds.tv_hint);
        // 关闭
        ivClose = findViewById(ResourceIds.iv_close);
        // 结果列表
        layoutResults = findViewById(ResourceIds.layout_results);
        // 搜索输入框
        etSearch = findViewById(ResourceIds.et_search);
        // 根布局
        layoutRoot = findViewById(ResourceIds.layout_root);
        recyclerView = findViewById(ResourceIds.recycler_view);
        // Both views share onClick, which tells them apart by view id.
        ivClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void applyFullscreen() {
        // Calls ThemeUtils.setTranslucentStatusBar with a null second argument and then ThemeUtils.setLightStatusBar, the same call the light
        // branch of applyThemeMode makes.
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    private void clearSearchText() {
        if (etSearch != null) {
            // Acts only when there is text. Setting it to "" fires afterTextChanged with an empty
            // query, which empties the list, hides the results and restores the cancel button and
            // hint.
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                etSearch.setText("");
                // Hiding and then showing again keeps the keyboard up for new input.
                hideSoftKeyboard();
                showSoftKeyboard();
            }
        }
    }

    private void performSearch(String query) {
        try {
            Logger.log("[LOCATION]搜索选中suggestion currentThread :" + Thread.currentThread().toString());
            // Hands the work to GeekThreadManager.getInstance().execute as a NORMAL-priority GeekRunnable with
            // ThreadType.NORMAL_THREAD; the two log lines record the thread that posts and the one
            // that runs.
            GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    Logger.log("[LOCATION]搜索选中suggestion GeekThreadManager currentThread :" + Thread.currentThread().toString());
                    try {
                        if (mapboxSearch != null) {
                            // Nothing runs when mapboxSearch is null, e.g. when initMapboxSearch
                            // threw before assigning it.
                            searchTask = mapboxSearch.search(query, searchOptions, searchCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }

    private void initMapboxSearch() {
        try {
            Logger.log("[LOCATION]搜索选中suggestion initMapBoxSearch currentThread :" + Thread.currentThread().toString());
            // The static AppApplication.nsfwEnabled flag makes the token call happen at most once
            // per process; the catch block also sets it, so after a failure the call is skipped on
            // later opens too.
            if (!AppApplication.nsfwEnabled) {
                AppApplication.nsfwEnabled = true;
                MapboxOptions.setAccessToken("YOUR_MAPBOX_ACCESS_TOKEN");
            }
            mapboxSearch = SearchEngine.createSearchEngineWithBuiltInDataProviders(new SearchEngineSettings());
            List<QueryType> types = new ArrayList<>();
            types.add(QueryType.PLACE);
            types.add(QueryType.ADDRESS);
            searchOptions = new SearchOptions.Builder().limit(10).build();
            // Created only when missing, so the adapter always wraps the same list the callback
            // fills.
            if (suggestions == null) {
                suggestions = new ArrayList<>();
            }
            if (suggestionAdapter == null) {
                suggestionAdapter = new LocationSearchListForMapBoxAdapter(this, suggestions);
            }
        } catch (Exception e) {
            AppApplication.nsfwEnabled = true;
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        // Must come first, because the click listener and RecyclerView setup below need
        // suggestionAdapter to be non-null.
        initMapboxSearch();
        listHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == 2) {
                        try {
                            if (suggestionAdapter != null && suggestions != null) {
                                // Hides the panel if the field was emptied after the request left.
                                // Example: the user types "par" and deletes it before suggestions
                                // arrive; suggestions then holds, say, 5 entries, but
                                // isSearchEmpty() is true, so the panel stays hidden while the
                                // adapter still refreshes.
                                setResultsVisible(suggestions.size() > 0 && !isSearchEmpty());
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        searchHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    int what = msg.what;

                    if (what == 1) {
                        // 执行搜索
                        Bundle data = msg.getData();
                        if (data != null) {
                            // A missing or empty key is ignored, so only non-empty text reaches
                            // performSearch.
                            String result = data.getString("search_key", "");
                            if (!TextUtils.isEmpty(result)) {
                                performSearch(result);
                            }
                        }
                    } else if (what == 2) {
                        listHandler.sendEmptyMessage(2);
                    }
                }

                return false;
            }
        });
        // A row tap ends in the callback's a method through selectSuggestion.
        suggestionAdapter.setOnSuggestionClickListener(
                new LocationSearchListForMapBoxAdapter.OnSuggestionClickListener() {
                    @Override
                    public void onSuggestionClick(SearchSuggestion suggestion) {
                        selectSuggestion(suggestion);
                    }
                }
        );
        if (recyclerView != null) {
            recyclerView.setAdapter(suggestionAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a field holding only spaces counts as empty and clears the list.
                String query = s.toString().trim();
                // Drops a what=1 message still queued from an earlier keystroke, so at most the
                // newest keyword is waiting.
                if (searchHandler != null && searchHandler.hasMessages(1)) {
                    searchHandler.removeMessages(1);
                }
                // false means the query was empty or searchHandler is null after onDestroy; the
                // list is then cleared on the spot and the top bar returns to idle.
                if (!requestSuggestions(query)) {
                    if (suggestions != null && suggestionAdapter != null) {
                        suggestions.clear();
                        suggestionAdapter.notifyDataSetChanged();
                    }
                    setResultsVisible(false);
                    setSearchActive(false);
                } else {
                    setSearchActive(true);
                }
            }
        });
        // Starts idle, so initViews must already have run for ivClose, tvCancel and tvHint to be
        // set.
        setSearchActive(false);
    }

    /**
     * 显示软键盘
     */
    private void showKeyboardDelayed() {
        DensityUtils.applyStatusBarPadding(this, layoutTopSearch);
        // The 500 ms wait delays focus and the keyboard; the runnable's try catches failures such
        // as etSearch being null.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showSoftKeyboard();
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * A missing etSearch counts as empty. The text is not trimmed here, so "  " counts as
     * non-empty, although afterTextChanged trims it.
     */
    private boolean isSearchEmpty() {
        if (etSearch == null) {
            return true;
        }
        return TextUtils.isEmpty(etSearch.getText().toString());
    }

    private void selectSuggestion(SearchSuggestion suggestion) {
        try {
            // A tap is ignored without notice when the suggestion or mapboxSearch is null.
            if (suggestion != null && mapboxSearch != null && searchCallback != null) {
                Logger.log("[LOCATION]搜索选中suggestion:" + suggestion.toString());
                // Overwrites searchTask, so onDestroy cancels only this latest call.
                searchTask = mapboxSearch.select(suggestion, searchCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a non-empty keyword was queued; afterTextChanged uses the result to
     * choose between the active and idle top bar.
     */
    private boolean requestSuggestions(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        if (searchHandler != null) {
            Message message = Message.obtain();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("search_key", keyword);
            message.setData(bundle);
            searchHandler.sendMessage(message);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.iv_close) {
            // 清空搜索输入文字
            clearSearchText();
        } else if (viewId == ResourceIds.tv_cancel) {
            // Closes the screen without opening anything else.
            finish();
        }
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette; any other value gets the light one.
        if (mode == 0x1) {
            //深色模式
            ThemeUtils.setDarkStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            layoutTopSearch.setBackgroundColor(ResourceUtils.getColor(ColorRes.color_260));
            tvHint.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            etSearch.setTextColor(ResourceUtils.getColor(ColorRes.white));
        } else {
            ThemeUtils.setLightStatusBar(this);
            layoutRoot.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            layoutTopSearch.setBackgroundColor(ResourceUtils.getColor(ColorRes.color_f6));
            tvHint.setTextColor(ResourceUtils.getColor(ColorRes.color_hit));
            etSearch.setTextColor(ResourceUtils.getColor(ColorRes.black));
        }
    }

    @Override
    public void init() {
        // Runs in this order: keyboard timer, search setup and listeners, then the theme colours
        // on views found by initViews.
        readIntentExtras();
        showKeyboardDelayed();
        setupListeners();
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void onDestroy() {
        try {
            if (searchTask != null) {
                // Cancels the latest query or selection so its callback does not act on a finished
                // screen.
                searchTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listHandler != null) {
            // Queued messages are dropped and the fields nulled; afterTextChanged and
            // requestSuggestions check for null, so text changes after this do nothing.
            listHandler.removeCallbacksAndMessages(null);
            listHandler = null;
        }
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        super.onDestroy();
        // Matches the call in onStart: isRegistered(this) is checked before unregister(this), so removal happens only
        // when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void releaseResources() {
    }

    private void setSearchActive(boolean isActive) {
        // The active state shows the clear icon and hides cancel and the hint; the idle state does
        // the reverse.
        if (isActive) {
            ivClose.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    private void setResultsVisible(boolean visible) {
        if (visible) {
            layoutResults.setVisibility(View.VISIBLE);
        } else {
            layoutResults.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(LocationAddSuccessEvent locationAddSuccessEvent) {
        Logger.log("######LocationAddSuccessEvent事件接收:########\n" + locationAddSuccessEvent.toString());
        // A failed event leaves this screen open so the user can pick another place.
        if (locationAddSuccessEvent.isSuccess()) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times for one instance, so the isRegistered(this) check keeps register(this) from
        // running while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
