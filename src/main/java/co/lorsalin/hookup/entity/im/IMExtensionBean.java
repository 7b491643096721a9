/*
 * Turns the loosely typed extension map attached to a NetEase IM recent contact into a typed bean.
 * One static factory takes a RecentContact and another takes a bare map, and both fill the same
 * fields with the same defaults. Distance is not read from the map; getDistance derives it lazily
 * from the stored x and y strings and the current location held by AppGlobal, then caches it in
 * the field. The bean is Parcelable, and writeToParcel and the Parcel constructor must keep the
 * same field order so that a written instance reads back intact, cached distance included.
 */
package co.lorsalin.hookup.entity.im;

import android.os.Parcel;
import app.util.DistanceUtils;
import android.os.Parcelable;

import co.lorsalin.hookup.app.AppGlobal;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;


public class IMExtensionBean implements Parcelable {

    private String headerImg;
    private String gender;
    /**
     * Kept as strings exactly as found in the extension map, and passed unchanged as the first
     * coordinate pair to DistanceUtils in getDistance.
     */
    private String x;
    private String y;
    private String im_name;
    private String snapchat;
    private String snapchat_dur;
    private String snapchat_read_count;
    private String content;
    private String superFlip;
    private String lastIsNotSuperFlipMsg;
    /**
     * Parsed from the map's "score" string; stays 0 when the key is absent or its value is not a
     * valid float.
     */
    private float score;
    private String user_level;
    /**
     * Filled from the map key "start_time", not "chatTime"; 0 when absent or unparsable.
     */
    private long chatTime;
    /**
     * Defaults to 1 when the map has no "need_show_countdown" entry.
     */
    private int showCountdown;
    /**
     * Cache for getDistance, where 0 or less means not yet computed; neither factory sets it.
     */
    private double distance;
    /**
     * Defaults to 0 when the map has no "unmatched" entry.
     */
    private int unmatched;

    /**
     * Returns null for a null contact, for a contact whose extension map is null, or when any
     * exception occurs during conversion. Otherwise every String field is set, with "" standing in
     * for a missing key.
     */
    public static IMExtensionBean getExtension(RecentContact contact) {
        if (null != contact) {
            try {
                // Each value is cast straight to String, so an entry of another type throws
                // ClassCastException. The outer catch turns that into a null result rather than a
                // partial bean.
                Map<String, Object> extension = contact.getExtension();
                if (null != extension) {
                    String x = extension.get("x") != null ? (String) extension.get("x") : "";
                    String y = extension.get("y") != null ? (String) extension.get("y") : "";
                    String gender = extension.get("gender") != null ? (String) extension.get("gender") : "";
                    String headerImg = extension.get("headerImg") != null ? (String) extension.get("headerImg") : "";
                    String im_name = extension.get("im_name") != null ? (String) extension.get("im_name") : "";
                    String snapchat = extension.get("snapchat") != null ? (String) extension.get("snapchat") : "";
                    String snapchat_dur = extension.get("snapchat_dur") != null ? (String) extension.get("snapchat_dur") : "";
                    String snapchat_read_count = extension.get("snapchat_read_count") != null ? (String) extension.get("snapchat_read_count") : "";
                    String content = extension.get("content") != null ? (String) extension.get("content") : "";
                    String user_level = extension.get("user_level") != null ? (String) extension.get("user_level") : "";
                    String superFlip = extension.get("superFlip") != null ? (String) extension.get("superFlip") : "";
                    String lastIsNotSuperFlipMsg = extension.get("lastIsNotSuperFlipMsg") != null ? (String) extension.get("lastIsNotSuperFlipMsg") : "";
                    // A missing or malformed score leaves 0: "4.5" becomes 4.5f, while "abc" is
                    // logged and skipped, so one bad number does not discard the whole bean.
                    float score = 0;
                    if (extension.get("score") != null) {
                        try {
                            score = Float.parseFloat(((String) extension.get("score")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    long chatTime = 0;
                    if (extension.get("start_time") != null) {
                        try {
                            chatTime = Long.parseLong(((String) extension.get("start_time")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // These two entries are unboxed from the map as Integer, unlike the string
                    // fields above. A value of any other type, such as a String or Long, throws
                    // and makes the method return null. Absent keys give 1 and 0.
                    int showCountdown = extension.get("need_show_countdown") != null ? (int) extension.get("need_show_countdown") : 1;
                    int unmatched = extension.get("unmatched") != null ? (int) extension.get("unmatched") : 0;
                    // Distance is left at 0 here, so the first getDistance call will compute it.
                    IMExtensionBean b = new IMExtensionBean();
                    b.setIm_name(im_name);
                    b.setX(x);
                    b.setY(y);
                    b.setGender(gender);
                    b.setHeaderImg(headerImg);
                    b.setSnapchat(snapchat);
                    b.setSnapchat_dur(snapchat_dur);
                    b.setSnapchat_read_count(snapchat_read_count);
                    b.setContent(content);
                    b.setUser_level(user_level);
                    b.setChatTime(chatTime);
                    b.setScore(score);
                    b.setSuperFlip(superFlip);
                    b.setLastIsNotSuperFlipMsg(lastIsNotSuperFlipMsg);
                    b.setShowCountdown(showCountdown);
                    b.setUnmatched(unmatched);
                    return b;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Applies the same conversion as the RecentContact overload to a map the caller already holds;
     * a null map or any exception during conversion yields null. Keep both overloads in step so
     * their keys and defaults stay identical.
     */
    public static IMExtensionBean getExtension(Map<String, Object> extension){
        try {
            if (null != extension) {
                String x = extension.get("x") != null ? (String) extension.get("x") : "";
                String y = extension.get("y") != null ? (String) extension.get("y") : "";
                String gender = extension.get("gender") != null ? (String) extension.get("gender") : "";
                String headerImg = extension.get("headerImg") != null ? (String) extension.get("headerImg") : "";
                String im_name = extension.get("im_name") != null ? (String) extension.get("im_name") : "";
                String snapchat = extension.get("snapchat") != null ? (String) extension.get("snapchat") : "";
                String snapchat_dur = extension.get("snapchat_dur") != null ? (String) extension.get("snapchat_dur") : "";
                String snapchat_read_count = extension.get("snapchat_read_count") != null ? (String) extension.get("snapchat_read_count") : "";
                String content = extension.get("content") != null ? (String) extension.get("content") : "";
                String user_level = extension.get("user_level") != null ? (String) extension.get("user_level") : "";
                String superFlip = extension.get("superFlip") != null ? (String) extension.get("superFlip") : "";
                String lastIsNotSuperFlipMsg = extension.get("lastIsNotSuperFlipMsg") != null ? (String) extension.get("lastIsNotSuperFlipMsg") : "";
                float score = 0;
                if (extension.get("score") != null) {
                    try {
                        score = Float.parseFloat(((String) extension.get("score")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                long chatTime = 0;
                if (extension.get("start_time") != null) {
                    try {
                        chatTime = Long.parseLong(((String) extension.get("start_time")));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Same defaults as the other overload: showCountdown is 1 and unmatched is 0 when
                // the key is absent.
                int showCountdown = extension.get("need_show_countdown") != null ? (int) extension.get("need_show_countdown") : 1;
                int unmatched = extension.get("unmatched") != null ? (int) extension.get("unmatched") : 0;
                IMExtensionBean b = new IMExtensionBean();
                b.setIm_name(im_name);
                b.setX(x);
                b.setY(y);
                b.setGender(gender);
                b.setHeaderImg(headerImg);
                b.setSnapchat(snapchat);
                b.setSnapchat_dur(snapchat_dur);
                b.setSnapchat_read_count(snapchat_read_count);
                b.setContent(content);
                b.setUser_level(user_level);
                b.setChatTime(chatTime);
                b.setScore(score);
                b.setLastIsNotSuperFlipMsg(lastIsNotSuperFlipMsg);
                b.setSuperFlip(superFlip);
                b.setShowCountdown(showCountdown);
                b.setUnmatched(unmatched);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getChatTime() {
        return chatTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Computes once and caches. When distance is 0 or negative, it calls
     * DistanceUtils.calculateDistance with this bean's x and y and the current AppGlobal latitude
     * and longitude, each turned into a string, then stores and returns the result. Later calls
     * reuse the stored value even if the current location has changed, while a computed result of
     * 0 or less is recomputed on every call.
     */
    public double getDistance() {
        if (distance <= 0) {
            double lat = AppGlobal.getLocationLatDouble();
            double lng = AppGlobal.getLocationLngDouble();
            // Concatenating with "" turns each double into its decimal text, e.g. 31.2 becomes
            // "31.2", because this DistanceUtils call takes strings.
            distance = DistanceUtils.calculateDistance(x, y, "" + lat, "" + lng);
        }
        return distance;
    }

    public String getGender() {
        return gender;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getIm_name() {
        return im_name;
    }

    public String getLastIsNotSuperFlipMsg() {
        return lastIsNotSuperFlipMsg;
    }

    public float getScore() {
        return score;
    }

    public int getShowCountdown() {
        return showCountdown;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public String getSnapchat_dur() {
        return snapchat_dur;
    }

    public String getSnapchat_read_count() {
        return snapchat_read_count;
    }

    public String getSuperFlip() {
        return superFlip;
    }

    public int getUnmatched() {
        return unmatched;
    }

    public String getUser_level() {
        return user_level;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A positive value set here bypasses the lazy calculation in getDistance; 0 or a negative
     * value re-enables it.
     */
    public void setDistance(double distance) {this.distance = distance;}

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public void setLastIsNotSuperFlipMsg(String lastIsNotSuperFlipMsg) {
        this.lastIsNotSuperFlipMsg = lastIsNotSuperFlipMsg;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShowCountdown(int showCountdown) {
        this.showCountdown = showCountdown;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public void setSnapchat_dur(String snapchat_dur) {
        this.snapchat_dur = snapchat_dur;
    }

    public void setSnapchat_read_count(String snapchat_read_count) {
        this.snapchat_read_count = snapchat_read_count;
    }

    public void setSuperFlip(String superFlip) {
        this.superFlip = superFlip;
    }

    public void setUnmatched(int unmatched) {
        this.unmatched = unmatched;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }


    /**
     * Used by the factories; all String fields stay null and the numeric ones 0 until set.
     */
    public IMExtensionBean() {}

    /* 分割线，以下内容不相干，为parcelable接口*/

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in IMExtensionBean(Parcel). Adding, removing or
        // reordering a field in one place without the other shifts every later value.
        dest.writeString(headerImg);
        dest.writeString(gender);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeString(im_name);
        dest.writeString(snapchat);
        dest.writeString(snapchat_dur);
        dest.writeString(snapchat_read_count);
        dest.writeString(content);
        dest.writeString(superFlip);
        dest.writeString(lastIsNotSuperFlipMsg);
        dest.writeFloat(score);
        dest.writeString(user_level);
        dest.writeLong(chatTime);
        dest.writeInt(showCountdown);
        dest.writeDouble(distance);
        dest.writeInt(unmatched);
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them. Distance is restored too, so
     * a positive cached value is not recomputed after unparcelling.
     */
    protected IMExtensionBean(Parcel in) {
        this.headerImg = in.readString();
        this.gender = in.readString();
        this.x = in.readString();
        this.y = in.readString();
        this.im_name = in.readString();
        this.snapchat = in.readString();
        this.snapchat_dur = in.readString();
        this.snapchat_read_count = in.readString();
        this.content = in.readString();
        this.superFlip = in.readString();
        this.lastIsNotSuperFlipMsg = in.readString();
        this.score = in.readFloat();
        this.user_level = in.readString();
        this.chatTime = in.readLong();
        this.showCountdown = in.readInt();
        this.distance = in.readDouble();
        this.unmatched = in.readInt();
    }


    /**
     * Used by the Android framework to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<IMExtensionBean> CREATOR = new Creator<IMExtensionBean>() {
        @Override
        public IMExtensionBean createFromParcel(Parcel source) {
            return new IMExtensionBean(source);
        }

        @Override
        public IMExtensionBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new IMExtensionBean[size];
        }
    };
}
