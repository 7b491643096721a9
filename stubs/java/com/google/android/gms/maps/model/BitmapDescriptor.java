// Stand-in for Google Maps' BitmapDescriptor: names a marker image (a drawable id or a file path).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) { this.source = source; }
}
