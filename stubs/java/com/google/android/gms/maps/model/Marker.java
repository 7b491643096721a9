// Stand-in for Google Maps' Marker: a marker kept on the map, made from its options.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) { position = options.position; icon = options.icon; }
}
