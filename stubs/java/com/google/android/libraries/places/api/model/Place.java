// Stand-in for Google Places' Place: a place's position and address.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field { ADDRESS, LAT_LNG }

    private final LatLng latLng;
    final String address;

    public Place(LatLng latLng, String address) { this.latLng = latLng; this.address = address; }

    public LatLng getLatLng() { return latLng; }
}
