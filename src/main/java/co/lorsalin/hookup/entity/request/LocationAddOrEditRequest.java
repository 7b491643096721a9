/*
 * Holds one location (id, address, city, country, country code, coordinates and a selection
 * status) as a request that can also be passed between Android components in a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together. selectStatus
 * is kept internally as a nullable Integer and reported as 0 when unset.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationAddOrEditRequest extends BaseRequest implements Parcelable {
    private String id;
    private String address;
    private String city;
    private String country;
    private String countryCode;
    private double lat;
    private double lng;
    /**
     * Boxed so it can be absent; a null survives parcelling and toString, but the getter maps it
     * to 0.
     */
    private Integer selectStatus;

    public LocationAddOrEditRequest() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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
     * Unboxes with a fallback, so null yields 0 and a stored 2 yields 2; callers never receive
     * null.
     */
    public int getSelectStatus() {
        return selectStatus != null ? selectStatus : 0;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    @Override
    public String toString() {
        // Prints the raw selectStatus, so an unset value shows as null here even though
        // getSelectStatus returns 0.
        return "LocationAddOrEditRequest{id='" + id + "', address='" + address + "', city='" + city
                + "', country='" + country + "', countryCode='" + countryCode + "', lat=" + lat + ", lng=" + lng
                + ", selectStatus=" + selectStatus + '}';
    }

    /**
     * Parcel data carries no field names, so these reads must follow the exact order of
     * writeToParcel; swapping two reads would put values into the wrong fields.
     */
    protected LocationAddOrEditRequest(Parcel in) {
        id = in.readString();
        address = in.readString();
        city = in.readString();
        country = in.readString();
        countryCode = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        // readValue pairs with writeValue and can return null, so an unset status comes back as
        // null rather than 0.
        selectStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeValue(selectStatus);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<LocationAddOrEditRequest> CREATOR = new Creator<LocationAddOrEditRequest>() {
        @Override
        public LocationAddOrEditRequest createFromParcel(Parcel source) {
            return new LocationAddOrEditRequest(source);
        }

        @Override
        public LocationAddOrEditRequest[] newArray(int size) {
            return new LocationAddOrEditRequest[size];
        }
    };
}
