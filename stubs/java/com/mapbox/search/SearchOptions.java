// Stand-in for Mapbox search's SearchOptions: how many suggestions to give.
package com.mapbox.search;

public class SearchOptions {
    final int limit;

    private SearchOptions(int limit) { this.limit = limit; }

    public static class Builder {
        private int limit = 10;
        public Builder limit(int n) { limit = n; return this; }
        public SearchOptions build() { return new SearchOptions(limit); }
    }
}
