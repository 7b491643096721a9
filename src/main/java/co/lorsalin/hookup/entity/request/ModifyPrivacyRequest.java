/*
 * Request pairing an int code with a string type. getParams always sends code, even at 0, and
 * sends type only when it is set.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPrivacyRequest extends BaseRequest implements Parcelable {

    private int code;
    private String type;

    public ModifyPrivacyRequest() {
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, and the constructor reads them in that order.
        // writeInt and readInt must pair up, or the string read will be misaligned.
        dest.writeInt(this.code);
        dest.writeString(this.type);
    }

    protected ModifyPrivacyRequest(Parcel in) {
        this.code = in.readInt();
        this.type = in.readString();
    }

    public static final Creator<ModifyPrivacyRequest> CREATOR = new Creator<ModifyPrivacyRequest>() {
        public ModifyPrivacyRequest createFromParcel(Parcel source) {
            return new ModifyPrivacyRequest(source);
        }

        public ModifyPrivacyRequest[] newArray(int size) {
            return new ModifyPrivacyRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
