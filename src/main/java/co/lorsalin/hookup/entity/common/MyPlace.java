/*
 * Holds a place's coordinates, city, address and country and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: lat, lng, city, address, country.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPlace implements Parcelable {
    private double lat;
    private double lng;
    private String city;
    private String address;
    private String country;

    public MyPlace() {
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

    /**
     * Country has a getter but no setter, so it stays null unless the bean was rebuilt from a
     * parcel carrying a value.
     */
    public String getCountry() {
        return country;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same spot
     * in both, or later values shift into the wrong fields.
     */
    protected MyPlace(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        city = in.readString();
        address = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; newArray only returns
     * an array of nulls of the given size.
     */
    public static final Creator<MyPlace> CREATOR = new Creator<MyPlace>() {
        @Override
        public MyPlace createFromParcel(Parcel source) {
            return new MyPlace(source);
        }

        @Override
        public MyPlace[] newArray(int size) {
            return new MyPlace[size];
        }
    };
}
