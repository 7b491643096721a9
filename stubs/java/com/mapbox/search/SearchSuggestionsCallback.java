// Stand-in for Mapbox search's SearchSuggestionsCallback.
package com.mapbox.search;

import com.mapbox.search.result.SearchSuggestion;

import java.util.List;

public interface SearchSuggestionsCallback {
    void onSuggestions(List<? extends SearchSuggestion> suggestions, ResponseInfo responseInfo);

    void onError(Exception e);
}
