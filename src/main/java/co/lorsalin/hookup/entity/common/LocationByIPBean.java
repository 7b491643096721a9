/*
 * Holds a location looked up from an IP address: the queried address, country, country code,
 * region name, city and coordinates, read-only from outside since there are getters but no
 * setters.
 */
package co.lorsalin.hookup.entity.common;

public class LocationByIPBean {
    private String query;
    private String country;
    private String countryCode;
    private String regionName;
    private String city;
    private double lat;
    private double lon;

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Longitude is named lon here, while LocationBean and LocationChooseBean call it lng, so it
     * must be copied across by hand when converting.
     */
    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "LocationByIPBean{query='" + query + "', country='" + country + "', countryCode='" + countryCode
                + "', regionName='" + regionName + "', city='" + city + "', lat=" + lat + ", lon=" + lon + '}';
    }
}
