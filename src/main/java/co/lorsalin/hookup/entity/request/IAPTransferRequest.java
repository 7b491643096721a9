/*
 * Request carrying a single purchase token, used as a parameter map through getParams and as a
 * Parcelable. The token is written and read as a string, so a null token round-trips as null.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPTransferRequest extends BaseRequest implements Parcelable {
    private String purchaseToken;

    public IAPTransferRequest() {
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "purchaseToken='" + purchaseToken + '\'' +
                '}';
    }

    /**
     * Rebuilds instances for Android from the string written by writeToParcel, and getParams
     * ignores this field by name.
     */
    public static final Creator<IAPTransferRequest> CREATOR = new Creator<IAPTransferRequest>() {
        @Override
        public IAPTransferRequest createFromParcel(Parcel source) {
            return new IAPTransferRequest(source);
        }

        @Override
        public IAPTransferRequest[] newArray(int size) {
            return new IAPTransferRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.purchaseToken);
    }

    protected IAPTransferRequest(Parcel in) {
        this.purchaseToken = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are in the parcel.
        return 0;
    }
}
