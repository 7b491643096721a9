// Stand-in for Play services' LocationServices (no Play services under Robolectric): hands out the
// fused location client that answers from a setting.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
