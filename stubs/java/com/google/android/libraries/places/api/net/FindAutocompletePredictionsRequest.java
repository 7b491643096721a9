// Stand-in for Google Places' FindAutocompletePredictionsRequest: the typed query with its session token.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public class FindAutocompletePredictionsRequest {
    final String query;
    final AutocompleteSessionToken token;
    final TypeFilter typeFilter;

    private FindAutocompletePredictionsRequest(Builder b) { query = b.query; token = b.token; typeFilter = b.typeFilter; }

    public static Builder builder() { return new Builder(); }

    /**
     * Only these three setters exist here; the Places builder also sets location bias, location
     * restriction and countries.
     */
    public static class Builder {
        private String query;
        private AutocompleteSessionToken token;
        private TypeFilter typeFilter;

        public Builder setSessionToken(AutocompleteSessionToken t) { token = t; return this; }
        public Builder setQuery(String q) { query = q; return this; }
        public Builder setTypeFilter(TypeFilter f) { typeFilter = f; return this; }
        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
