// Stand-in for Google Maps' BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    /**
     * Works without map initialization, unlike Google Maps, which throws until initialized.
     */
    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId); }
    public static BitmapDescriptor fromPath(String absolutePath) { return new BitmapDescriptor(absolutePath); }
}
