/*
 * Log event request with content, event, uuid and imei strings, sent as parameters through
 * BaseRequest.getParams. As a Parcelable it is rebuilt either by CREATOR through the Parcel
 * constructor or in place by readFromParcel, and both read in the order writeToParcel writes.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LogReportRequest extends BaseRequest implements Parcelable {

    private String content;
    private String event;
    private String uuid;
    private String imei;

    public LogReportRequest() {
    }

    public String getContent() {
        return content;
    }

    public String getEvent() {
        return event;
    }

    public String getImei() {
        return imei;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Overwrites all four fields of an existing instance. The parcel must hold data from
     * writeToParcel, positioned where that data begins.
     */
    public void readFromParcel(Parcel in) {

        content = in.readString();
        event = in.readString();
        uuid = in.readString();
        imei = in.readString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static final Creator<LogReportRequest> CREATOR = new Creator<LogReportRequest>() {
        @Override
        public LogReportRequest createFromParcel(Parcel source) {
            return new LogReportRequest(source);
        }

        @Override
        public LogReportRequest[] newArray(int size) {
            return new LogReportRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Fixed order is content, event, uuid, imei, which both readers follow.
        dest.writeString(content);
        dest.writeString(event);
        dest.writeString(uuid);
        dest.writeString(imei);
    }

    protected LogReportRequest(Parcel in) {
        content = in.readString();
        event = in.readString();
        uuid = in.readString();
        imei = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
