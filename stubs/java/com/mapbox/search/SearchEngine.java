// Stand-in for Mapbox search's SearchEngine (not served; its server can't be had): suggestions are the places of the
// place list whose name starts with the query; selecting one gives its coordinate and address. Callbacks come on the
// main thread.
package com.mapbox.search;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.places.api.PlaceList;
import com.mapbox.geojson.Point;
import com.mapbox.search.common.AsyncOperationTask;
import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class SearchEngine {
    private final Handler main = new Handler(Looper.getMainLooper());

    private SearchEngine() {}

    /**
     * The settings are ignored, and each call returns a new engine.
     */
    public static SearchEngine createSearchEngineWithBuiltInDataProviders(SearchEngineSettings settings) { return new SearchEngine(); }

    public AsyncOperationTask search(String query, SearchOptions options, SearchSuggestionsCallback callback) {
        List<SearchSuggestion> list = new ArrayList<>();
        for (PlaceList.Entry e : PlaceList.byPrefix(query, options.limit)) list.add(new SearchSuggestion(e.id, e.name, address(e)));
        return post(() -> callback.onSuggestions(list, new ResponseInfo(query)));
    }

    public AsyncOperationTask select(SearchSuggestion suggestion, SearchSelectionCallback callback) {
        PlaceList.Entry e = PlaceList.byId(suggestion.getId());
        // An id that isn't in the place list gives onError; onResults is never called here.
        if (e == null) return post(() -> callback.onError(new IllegalArgumentException("Unknown suggestion " + suggestion.getId())));
        SearchResult result = new SearchResult(e.name, Point.fromLngLat(e.lng, e.lat), address(e));
        return post(() -> callback.onResult(suggestion, result, new ResponseInfo(suggestion.getName())));
    }

    private static SearchAddress address(PlaceList.Entry e) { return new SearchAddress(e.name, e.region, e.country, e.street); }

    private AsyncOperationTask post(Runnable r) {
        boolean[] cancelled = {false};
        main.post(() -> { if (!cancelled[0]) r.run(); });
        return () -> cancelled[0] = true;
    }
}
