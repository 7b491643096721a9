// Stand-in for Mapbox search's SearchResult: a selected place's name, coordinate and address.
package com.mapbox.search.result;

import com.mapbox.geojson.Point;

public class SearchResult {
    private final String name;
    private final Point coordinate;
    private final SearchAddress address;

    public SearchResult(String name, Point coordinate, SearchAddress address) { this.name = name; this.coordinate = coordinate; this.address = address; }

    public String getName() { return name; }
    public Point getCoordinate() { return coordinate; }
    public SearchAddress getAddress() { return address; }
    @Override public String toString() { return "SearchResult(name=" + name + ", coordinate=" + coordinate.toJson() + ", address=" + address.formattedAddress() + ")"; }
}
