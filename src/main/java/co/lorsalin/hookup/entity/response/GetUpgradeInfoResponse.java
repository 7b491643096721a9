/*
 * Holds three strings: a download link, an update note and a forced value. It is Parcelable, so it
 * can be passed between Android components. The Parcel constructor reads the three strings back in
 * the same order that writeToParcel writes them.
 */
package co.lorsalin.hookup.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class GetUpgradeInfoResponse implements Parcelable {
    private String dl_link;
    private String update_note;
    /**
     * forced is a string, not a boolean, so callers compare its text rather than test it directly.
     */
    private String forced;

    public GetUpgradeInfoResponse() {
    }

    public String getDl_link() {
        return dl_link;
    }

    public void setDl_link(String dl_link) {
        this.dl_link = dl_link;
    }

    public String getUpdate_note() {
        return update_note;
    }

    public void setUpdate_note(String update_note) {
        this.update_note = update_note;
    }

    public String getForced() {
        return forced;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    /**
     * A null string written by writeString is read back as null, so unset fields survive the round
     * trip.
     */
    protected GetUpgradeInfoResponse(Parcel in) {
        dl_link = in.readString();
        update_note = in.readString();
        forced = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dl_link);
        dest.writeString(update_note);
        dest.writeString(forced);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetUpgradeInfoResponse> CREATOR = new Creator<GetUpgradeInfoResponse>() {
        @Override
        public GetUpgradeInfoResponse createFromParcel(Parcel source) {
            return new GetUpgradeInfoResponse(source);
        }

        @Override
        public GetUpgradeInfoResponse[] newArray(int size) {
            return new GetUpgradeInfoResponse[size];
        }
    };
}
