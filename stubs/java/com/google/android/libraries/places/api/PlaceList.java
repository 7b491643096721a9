// Stand-in support for Places and Mapbox search: the small list of places read from the file the setting
// stub.places.file names (default stubs/places.json), searched by name prefix and by nearest point.
package com.google.android.libraries.places.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlaceList {
    public static final class Entry {
        public final String id, name, country, countryCode, region, street;
        public final double lat, lng;

        Entry(String id, JSONObject o) {
            this.id = id;
            name = o.optString("name");
            country = o.optString("country");
            countryCode = o.optString("countryCode");
            region = o.optString("region");
            street = o.optString("street");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }
    }

    private static List<Entry> entries;

    private PlaceList() {}

    public static synchronized List<Entry> all() {
        if (entries == null) {
            List<Entry> list = new ArrayList<>();
            try {
                String path = System.getProperty("stub.places.file", "stubs/places.json");
                JSONArray arr = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < arr.length(); i++) list.add(new Entry("place-" + i, arr.getJSONObject(i)));
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the places file", e);
            }
            entries = Collections.unmodifiableList(list);
        }
        return entries;
    }

    public static List<Entry> byPrefix(String query, int limit) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<Entry> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        for (Entry e : all()) if (out.size() < limit && e.name.toLowerCase(Locale.ROOT).startsWith(q)) out.add(e);
        return out;
    }

    public static Entry byId(String id) {
        for (Entry e : all()) if (e.id.equals(id)) return e;
        return null;
    }

    public static Entry nearest(double lat, double lng) {
        Entry best = null;
        double bestD = Double.MAX_VALUE;
        for (Entry e : all()) {
            double dLat = Math.toRadians(e.lat - lat), dLng = Math.toRadians(e.lng - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(e.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            if (a < bestD) { bestD = a; best = e; }
        }
        return best;
    }
}
