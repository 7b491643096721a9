// Stand-in for Mapbox search's ResponseInfo: the query a response answers.
package com.mapbox.search;

public class ResponseInfo {
    final String query;

    ResponseInfo(String query) { this.query = query; }

    @Override public String toString() { return "ResponseInfo(query=" + query + ")"; }
}
