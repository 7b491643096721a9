// Stand-in for Mapbox search's SearchAddress: the place, region, country and street (empty for a place without one) of a place-list entry.
package com.mapbox.search.result;

import java.util.ArrayList;
import java.util.List;

public class SearchAddress {
    private final String place, region, country, street;

    public SearchAddress(String place, String region, String country, String street) { this.place = place; this.region = region; this.country = country; this.street = street; }

    public String getPlace() { return place; }
    public String getRegion() { return region; }
    public String getCountry() { return country; }
    public String getStreet() { return street; }
    public String getPostcode() { return null; }
    public String getNeighborhood() { return null; }

    public String formattedAddress() {
        List<String> parts = new ArrayList<>();
        for (String s : new String[]{street, place, region, country}) if (s != null && !s.isEmpty() && !parts.contains(s)) parts.add(s);
        return String.join(", ", parts);
    }
}
