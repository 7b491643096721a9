/*
 * One selectable location entry: an id, an int type, an int selection status, city, address,
 * country and coordinates, each a plain get/set pair with no checks.
 */
package co.lorsalin.hookup.entity.common;

public class LocationChooseBean {
    private String id;
    private int type;
    /**
     * Starts at 0 until set; which int means selected is not defined in this class.
     */
    private int selectStatus;
    private String city;
    private String address;
    private String country;
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    /**
     * Lists every field for logging; LocationInfoListBean.toString prints each element of its list
     * through this method.
     */
    @Override
    public String toString() {
        return "LocationChooseBean{id='" + id + "', type=" + type + ", selectStatus=" + selectStatus + ", city='" + city
                + "', address='" + address + "', country='" + country + "', lat=" + lat + ", lng=" + lng + '}';
    }
}
