// Stand-in for Mapbox search's QueryType.
package com.mapbox.search;

public enum QueryType { PLACE, ADDRESS }
