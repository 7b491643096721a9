/*
 * Request for changing user settings where every field is a nullable Integer, so only the settings
 * actually set reach the parameter map built by getParams. Parcel support keeps the difference
 * between null and set by writing each field with writeValue.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyUserConfigRequest extends BaseRequest implements Parcelable {
    /**
     * Fields are boxed so that null means the setting is left out of the request, whereas a
     * primitive int would always be sent.
     */
    private Integer enableHideProfile;
    private Integer enabledBeLikedNotice;
    private Integer enabledImNotice;
    private Integer enabledMatchNotice;
    private Integer autoUpdateAddress;
    private Integer distanceUnit;
    private Integer heightUnit;

    public ModifyUserConfigRequest() {
    }

    public Integer getAutoUpdateAddress() {
        return autoUpdateAddress;
    }

    public Integer getDistanceUnit() {
        return distanceUnit;
    }

    public Integer getEnableHideProfile() {
        return enableHideProfile;
    }

    public Integer getEnabledBeLikedNotice() {
        return enabledBeLikedNotice;
    }

    public Integer getEnabledImNotice() {
        return enabledImNotice;
    }

    public Integer getEnabledMatchNotice() {
        return enabledMatchNotice;
    }

    public Integer getHeightUnit() {
        return heightUnit;
    }

    public void setAutoUpdateAddress(Integer autoUpdateAddress) {
        this.autoUpdateAddress = autoUpdateAddress;
    }

    public void setDistanceUnit(Integer distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEnableHideProfile(Integer enableHideProfile) {
        this.enableHideProfile = enableHideProfile;
    }

    public void setEnabledBeLikedNotice(Integer enabledBeLikedNotice) {
        this.enabledBeLikedNotice = enabledBeLikedNotice;
    }

    public void setEnabledImNotice(Integer enabledImNotice) {
        this.enabledImNotice = enabledImNotice;
    }

    public void setEnabledMatchNotice(Integer enabledMatchNotice) {
        this.enabledMatchNotice = enabledMatchNotice;
    }

    public void setHeightUnit(Integer heightUnit) {
        this.heightUnit = heightUnit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value, so a null Integer is written as null and
        // read back as null rather than 0.
        dest.writeValue(this.enableHideProfile);
        dest.writeValue(this.enabledBeLikedNotice);
        dest.writeValue(this.enabledImNotice);
        dest.writeValue(this.enabledMatchNotice);
        dest.writeValue(this.autoUpdateAddress);
        dest.writeValue(this.distanceUnit);
        dest.writeValue(this.heightUnit);
    }

    protected ModifyUserConfigRequest(Parcel in) {
        // Reads the seven values in the declaration order that writeToParcel also uses. Each cast
        // relies on the value having been written as an Integer or as null.
        this.enableHideProfile = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledBeLikedNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledImNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledMatchNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.autoUpdateAddress = (Integer) in.readValue(Integer.class.getClassLoader());
        this.distanceUnit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.heightUnit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android's creator for rebuilding this request, and its static field is filtered out of
     * getParams by name.
     */
    public static final Creator<ModifyUserConfigRequest> CREATOR = new Creator<ModifyUserConfigRequest>() {
        public ModifyUserConfigRequest createFromParcel(Parcel source) {
            return new ModifyUserConfigRequest(source);
        }

        public ModifyUserConfigRequest[] newArray(int size) {
            return new ModifyUserConfigRequest[size];
        }
    };

    /**
     * Zero, because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }
}
