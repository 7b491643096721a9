/*
 * Request carrying four strings (c, pid, deepLinkValue, imei). It is turned into a parameter map
 * by BaseRequest.getParams and can be passed between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all use the same field order and must
 * stay in step.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributionReportRequest extends BaseRequest implements Parcelable {

    private String c;
    private String pid;
    private String deepLinkValue;
    private String imei;

    public AttributionReportRequest() {
    }

    public String getC() {
        return c;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public String getImei() {
        return imei;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Refills an existing instance in the order writeToParcel used: c, pid, deepLinkValue, imei.
     * Reading out of that order would put values into the wrong fields.
     */
    public void readFromParcel(Parcel in) {

        c = in.readString();
        pid = in.readString();
        this.deepLinkValue = in.readString();
        this.imei = in.readString();
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Android uses this creator to rebuild instances, and getParams skips this static field by its
     * name.
     */
    public static final Creator<AttributionReportRequest> CREATOR = new Creator<AttributionReportRequest>() {
        @Override
        public AttributionReportRequest createFromParcel(Parcel source) {
            return new AttributionReportRequest(source);
        }

        @Override
        public AttributionReportRequest[] newArray(int size) {
            return new AttributionReportRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null, so unset fields survive the round trip as null.
        dest.writeString(c);
        dest.writeString(pid);
        dest.writeString(deepLinkValue);
        dest.writeString(imei);
    }

    protected AttributionReportRequest(Parcel in) {
        c = in.readString();
        pid = in.readString();
        deepLinkValue = in.readString();
        imei = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }
}
