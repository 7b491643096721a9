/*
 * Holds a location: latitude and longitude as doubles plus country, region, city, street address
 * and country code, each as a plain get/set pair.
 */
package co.lorsalin.hookup.entity.common;

public class LocationBean {
    private double lat;
    private double lng;
    private String country;
    private String region;
    private String city;
    private String address;
    private String countryCode;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the address field alone, the same value as getAddress; it does not join city, region
     * or country onto it.
     */
    public String getAddressFull() {
        return address;
    }

    /**
     * Prints every field with strings in single quotes; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "LocationBean{lat=" + lat + ", lng=" + lng + ", country='" + country + "', region='" + region
                + "', city='" + city + "', address='" + address + "', countryCode='" + countryCode + "'}";
    }
}
