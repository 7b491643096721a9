/*
 * Holds a partial profile update: address, city, birthday, gender codes, a location, audio and
 * verification media, a photo list and three nullable integer flags. It is Parcelable, so it can
 * cross Android component boundaries. The nested GeoBean carries the latitude and longitude pair
 * and parcels itself. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because each read consumes whatever the matching write put there.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoPartRequest extends BaseRequest implements Parcelable {
    private String address;
    private String city;
    private String birthday;
    /**
     * Boxed, so an unset value is null rather than 0. writeValue and readValue store a type tag,
     * which keeps that null through parcelling. The three force and status flags below follow the
     * same rule.
     */
    private Integer genders;
    private List<Integer> likedGenders;
    private GeoBean geo;
    private MediaBean audio;
    private MediaBean verifyImage;
    private List<MediaBean> photos;
    private Integer audioForce;
    private Integer photosForce;
    private Integer verifiedStatus;

    public UpdateUserInfoPartRequest() {
    }

    /**
     * Latitude and longitude pair as doubles, each 0.0 until set, parcelled as two doubles in
     * lat-then-lng order.
     */
    public static class GeoBean implements Parcelable {
        private double lat;
        private double lng;

        public GeoBean() {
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

        protected GeoBean(Parcel in) {
            lat = in.readDouble();
            lng = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(lat);
            dest.writeDouble(lng);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GeoBean> CREATOR = new Creator<GeoBean>() {
            @Override
            public GeoBean createFromParcel(Parcel source) {
                return new GeoBean(source);
            }

            @Override
            public GeoBean[] newArray(int size) {
                return new GeoBean[size];
            }
        };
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGenders(Integer genders) {
        this.genders = genders;
    }

    public List<Integer> getLikedGenders() {
        return likedGenders;
    }

    public void setLikedGenders(List<Integer> likedGenders) {
        this.likedGenders = likedGenders;
    }

    public GeoBean getGeo() {
        return geo;
    }

    public void setGeo(GeoBean geo) {
        this.geo = geo;
    }

    public MediaBean getAudio() {
        return audio;
    }

    public void setAudio(MediaBean audio) {
        this.audio = audio;
    }

    public MediaBean getVerifyImage() {
        return verifyImage;
    }

    public void setVerifyImage(MediaBean verifyImage) {
        this.verifyImage = verifyImage;
    }

    public List<MediaBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<MediaBean> photos) {
        this.photos = photos;
    }

    public Integer getAudioForce() {
        return audioForce;
    }

    public void setAudioForce(Integer audioForce) {
        this.audioForce = audioForce;
    }

    public Integer getPhotosForce() {
        return photosForce;
    }

    public void setPhotosForce(Integer photosForce) {
        this.photosForce = photosForce;
    }

    public Integer getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(Integer verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    /**
     * Must mirror writeToParcel field for field. Adding, removing or reordering a field on one
     * side shifts every later read, which gives wrong values or a failure.
     */
    protected UpdateUserInfoPartRequest(Parcel in) {
        address = in.readString();
        city = in.readString();
        birthday = in.readString();
        genders = (Integer) in.readValue(Integer.class.getClassLoader());
        // The 1/0 marker written before likedGenders says whether a list follows. With 0 the field
        // stays null and nothing more is read for it.
        if (in.readInt() == 1) {
            likedGenders = new ArrayList<>();
            // readList appends into the list it is given, so the list must be created first; the
            // Integer class loader resolves the boxed values.
            in.readList(likedGenders, Integer.class.getClassLoader());
        }
        geo = in.readParcelable(GeoBean.class.getClassLoader());
        audio = in.readParcelable(MediaBean.class.getClassLoader());
        verifyImage = in.readParcelable(MediaBean.class.getClassLoader());
        // A photos list written as null by writeTypedList comes back null here, and an empty one
        // comes back as an empty list.
        photos = in.createTypedArrayList(MediaBean.CREATOR);
        audioForce = (Integer) in.readValue(Integer.class.getClassLoader());
        photosForce = (Integer) in.readValue(Integer.class.getClassLoader());
        verifiedStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(birthday);
        dest.writeValue(genders);
        // For example, a list [1, 2] writes 1 followed by the list, while null writes only 0.
        dest.writeInt(likedGenders != null ? 1 : 0);
        if (likedGenders != null) {
            dest.writeList(likedGenders);
        }
        // writeParcelable records the class name before the object, so a null geo, audio or
        // verifyImage is written and read back as null.
        dest.writeParcelable(geo, flags);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(verifyImage, flags);
        dest.writeTypedList(photos);
        dest.writeValue(audioForce);
        dest.writeValue(photosForce);
        dest.writeValue(verifiedStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the Android framework rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<UpdateUserInfoPartRequest> CREATOR = new Creator<UpdateUserInfoPartRequest>() {
        @Override
        public UpdateUserInfoPartRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoPartRequest(source);
        }

        @Override
        public UpdateUserInfoPartRequest[] newArray(int size) {
            return new UpdateUserInfoPartRequest[size];
        }
    };
}
