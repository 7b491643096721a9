// Stand-in for Mapbox search's SearchAddress: the place, region and country of a place-list entry.
package com.mapbox.search.result;

import java.util.ArrayList;
import java.util.List;

public class SearchAddress {
    private final String place, region, country;

    public SearchAddress(String place, String region, String country) { this.place = place; this.region = region; this.country = country; }

    public String getPlace() { return place; }
    public String getRegion() { return region; }
    public String getCountry() { return country; }
    public String getStreet() { return null; }
    public String getPostcode() { return null; }
    public String getNeighborhood() { return null; }

    public String formattedAddress() {
        List<String> parts = new ArrayList<>();
        for (String s : new String[]{place, region, country}) if (s != null && !s.isEmpty() && !parts.contains(s)) parts.add(s);
        return String.join(", ", parts);
    }
}
