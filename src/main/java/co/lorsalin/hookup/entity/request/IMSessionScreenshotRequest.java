/*
 * Request naming a sender and a receiver IM id, sent as parameters through getParams and passable
 * between components as a Parcelable.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IMSessionScreenshotRequest extends BaseRequest implements Parcelable {

    private String fromImId;
    private String toImId;

    public IMSessionScreenshotRequest() {
    }

    public String getFromImId() {
        return fromImId;
    }

    public String getToImId() {
        return toImId;
    }

    public void setFromImId(String fromImId) {
        this.fromImId = fromImId;
    }

    public void setToImId(String toImId) {
        this.toImId = toImId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written from first and to second, and the Parcel constructor reads them in that order.
        // Swapping either side would swap the two ids.
        dest.writeString(this.fromImId);
        dest.writeString(this.toImId);
    }

    protected IMSessionScreenshotRequest(Parcel in) {
        this.fromImId = in.readString();
        this.toImId = in.readString();
    }

    /**
     * Lets Android recreate the request, and its static field is kept out of getParams by the
     * CREATOR name check.
     */
    public static final Creator<IMSessionScreenshotRequest> CREATOR = new Creator<IMSessionScreenshotRequest>() {
        public IMSessionScreenshotRequest createFromParcel(Parcel source) {
            return new IMSessionScreenshotRequest(source);
        }

        public IMSessionScreenshotRequest[] newArray(int size) {
            return new IMSessionScreenshotRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
