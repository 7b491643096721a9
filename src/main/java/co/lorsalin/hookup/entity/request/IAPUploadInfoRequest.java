/*
 * Request carrying a package name, a purchase token and a subscription id, sent as parameters
 * through getParams and passable as a Parcelable. writeToParcel and the Parcel constructor both
 * use the order packageName, purchaseToken, subscriptionId, so a new field must be added at the
 * same position in both.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPUploadInfoRequest extends BaseRequest implements Parcelable {
    private String packageName;
    private String purchaseToken;
    private String subscriptionId;

    public IAPUploadInfoRequest() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Lists all three fields in quotes, with a null printed as null inside the quotes.
     */
    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "packageName='" + packageName + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild a request from the parcel written below, and
     * newArray to make typed arrays.
     */
    public static final Creator<IAPUploadInfoRequest> CREATOR = new Creator<IAPUploadInfoRequest>() {
        @Override
        public IAPUploadInfoRequest createFromParcel(Parcel source) {
            return new IAPUploadInfoRequest(source);
        }

        @Override
        public IAPUploadInfoRequest[] newArray(int size) {
            return new IAPUploadInfoRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters because the constructor reads the strings back by position.
        dest.writeString(this.packageName);
        dest.writeString(this.purchaseToken);
        dest.writeString(this.subscriptionId);
    }

    protected IAPUploadInfoRequest(Parcel in) {
        this.packageName = in.readString();
        this.purchaseToken = in.readString();
        this.subscriptionId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because nothing written here is a file descriptor.
        return 0;
    }
}
