/*
 * Request holding a city, a country and a country code, turned into parameters by getParams and
 * passable as a Parcelable.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationReportRequest extends BaseRequest implements Parcelable {

    private String city;
    private String country;
    private String countryCode;

    public LocationReportRequest() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public static final Creator<LocationReportRequest> CREATOR = new Creator<LocationReportRequest>() {
        @Override
        public LocationReportRequest createFromParcel(Parcel source) {
            return new LocationReportRequest(source);
        }

        @Override
        public LocationReportRequest[] newArray(int size) {
            return new LocationReportRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is countryCode, country, city, the reverse of the declaration order.
        // The constructor reads the same order, which keeps the round trip correct.
        dest.writeString(countryCode);
        dest.writeString(country);
        dest.writeString(city);
    }

    /**
     * Reads by position, so it must track writeToParcel exactly.
     */
    protected LocationReportRequest(Parcel in) {
        countryCode = in.readString();
        country = in.readString();
        city = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
