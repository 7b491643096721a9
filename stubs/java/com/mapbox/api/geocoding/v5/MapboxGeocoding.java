// Stand-in for Mapbox's MapboxGeocoding (the library is served, its server can't be had and it refuses the app's
// placeholder token): a reverse query answers with the place, region and country features of the nearest entry of
// the place list; the callback comes on the main thread, as Retrofit delivers it on Android.
package com.mapbox.api.geocoding.v5;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.places.api.PlaceList;
import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class MapboxGeocoding {
    private final Point point;

    private MapboxGeocoding(Point point) { this.point = point; }

    public static Builder builder() { return new Builder(); }

    public void enqueueCall(Callback<GeocodingResponse> callback) {
        List<CarmenFeature> features = new ArrayList<>();
        PlaceList.Entry e = point == null ? null : PlaceList.nearest(point.latitude(), point.longitude());
        if (e != null) {
            String full = e.name + ", " + e.region + ", " + e.country;
            features.add(feature("place", e.name, full, null));
            features.add(feature("region", e.region, e.region + ", " + e.country, null));
            features.add(feature("country", e.country, e.country, e.countryCode));
        }
        GeocodingResponse body = GeocodingResponse.builder().query(Collections.emptyList())
                .features(features).attribution("").build();
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(null, Response.success(body)));
    }

    private static CarmenFeature feature(String type, String text, String placeName, String shortCode) {
        JsonObject properties = new JsonObject();
        if (shortCode != null) properties.addProperty("short_code", shortCode);
        return CarmenFeature.builder().text(text).placeName(placeName).placeType(Arrays.asList(type)).properties(properties).build();
    }

    public static class Builder {
        private Point point;

        public Builder accessToken(String token) { return this; }
        public Builder query(Point point) { this.point = point; return this; }
        public Builder geocodingTypes(String... types) { return this; }
        public Builder mode(String mode) { return this; }
        public Builder languages(String languages) { return this; }
        public MapboxGeocoding build() { return new MapboxGeocoding(point); }
    }
}
