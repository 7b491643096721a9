// Stand-in for Play services' fused location client: the device's fix comes from the system
// property stub.location ("lat,lng"; New York when unset) and is delivered to each callback on the
// looper it was registered with.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;

public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    static Location fix() {
        String[] f = System.getProperty("stub.location", "40.7128,-74.0060").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(f[0].trim()));
        location.setLongitude(Double.parseDouble(f[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(new LocationAvailability(true));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            callback.onLocationAvailability(new LocationAvailability(true));
            callback.onLocationResult(new LocationResult(Collections.singletonList(fix())));
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
