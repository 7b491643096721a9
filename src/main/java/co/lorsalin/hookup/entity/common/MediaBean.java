/*
 * Describes one media item, such as a photo or a voice clip whose url may carry a ?length= suffix,
 * and converts lists of them to and from JSON with Gson. createMediaList parses a stored string
 * into a list sorted by position, and getMediaListJsonStr writes at most MEDIA_MAX_COUNT items
 * back. Boxed Integer fields can hold null, and the getters map null to 0. The same fields travel
 * through a Parcel in a fixed order that the constructor and writeToParcel must share.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.FileUtils;
import app.util.Logger;

public class MediaBean implements Comparable<MediaBean>, Parcelable {

    /**
     * getMediaListJsonStr serialises at most this many items, so anything past index 3 is dropped.
     */
    public static final int MEDIA_MAX_COUNT = 4;

    public static final int MEDIA_LOCAL_STATUS_NONE = 0;
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_SUCCESS = 1;
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_FAILED = 2;
    public static final int MEDIA_LOCAL_STATUS_UPLOADING = 3;
    public static final int MEDIA_LOCAL_STATUS_DELETEING = 4;
    public static final int MEDIA_LOCAL_STATUS_DELETED = 5;
    public static final int MEDIA_LOCAL_STATUS_BANNED = 6;
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_VOICE_LENGTH_SUCCESS = 7;
    public static final int MEDIA_LOCAL_STATUS_FETCH_SUCCESS = 10;
    public static final int MEDIA_LOCAL_STATUS_WAIT_FOR_UPLOAD = 11;
    private String url;
    private String id;
    /**
     * An explicit JSON null or a parcelled null can leave these boxed fields null, and getType,
     * getPosition, getLength and getStatus then report 0.
     */
    private Integer type = 0;
    private Integer status;
    private Integer position = 0;
    private Integer length = 0;
    private String fullUrl;
    private String localPath;
    private Integer localStatus;
    private String riskScore;
    private Integer hasFace = 0;

    public MediaBean() {
    }

    /**
     * Returns null for empty input. When Gson rejects the string, it is treated as a single raw
     * url. If the url contains ?length= and AppGlobal.parseVoice returns a VoiceBean, that bean's
     * url and play time are used; otherwise the whole string becomes the url. The list is then
     * sorted by position in place.
     */
    public static List<MediaBean> createMediaList(String result) {
        if (AppGlobal.isEmptyOrNull(result)) {
            return null;
        }
        Gson mGson = new Gson();
        List<MediaBean> mList = null;
        try {
            Type token = new TypeToken<List<MediaBean>>() {
            }.getType();
            mList = mGson.fromJson(result, token);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Logger.log("MEDIA", "原版数据：" + result);
            MediaBean bean = new MediaBean();
            if (result.contains("?length=")) {
                VoiceBean voiceBean = AppGlobal.parseVoice(result);
                if (voiceBean != null) {
                    bean.setUrl(voiceBean.getUrl());
                    bean.setLength(voiceBean.getPlayTime());
                } else {
                    bean.setUrl(result);
                }
            } else {
                bean.setUrl(result);
                bean.setLength(0);
            }

            // The fallback path always yields a one-item list, so non-JSON input still gives a
            // list rather than null.
            mList = new ArrayList<>();
            mList.add(bean);
        }
        if (mList != null) {
            Collections.sort(mList);
        }
        return mList;
    }

    /**
     * Returns "" for a null or empty list and on any serialisation error. Longer lists are cut to
     * their first MEDIA_MAX_COUNT entries, e.g. six items give JSON for items 0 to 3, so sort
     * before calling if order matters.
     */
    public static String getMediaListJsonStr(List<MediaBean> mediaList) {
        String result = "";
        if (mediaList != null && mediaList.size() != 0) {
            Gson mGson = new Gson();
            try {
                if (mediaList.size() > MEDIA_MAX_COUNT) {
                    List<MediaBean> newList = new ArrayList<>();
                    for (int i = 0; i < MEDIA_MAX_COUNT; i++) {
                        newList.add(mediaList.get(i));
                    }
                    result = mGson.toJson(newList);
                } else {
                    result = mGson.toJson(mediaList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Prefers localPath when it is non-empty and FileUtils reports the file present, otherwise
     * uses url. A result containing ?length= is then swapped for the url parsed by
     * AppGlobal.parseVoice, when that is non-null.
     */
    public String getBestUrl() {
        String path = url;
        if (!TextUtils.isEmpty(localPath) && FileUtils.fileExists(localPath)) {
            path = localPath;
        }
        if (!TextUtils.isEmpty(path) && path.contains("?length=")) {
            VoiceBean voiceBean = AppGlobal.parseVoice(path);
            if (voiceBean != null) {
                path = voiceBean.getUrl();
            }
        }
        return path;
    }

    public String getFullUrl() {
        if (TextUtils.isEmpty(fullUrl)) {
            return url;
        } else {
            return fullUrl;
        }
    }

    public int getHasFace() {
        if (hasFace != null) {
            return hasFace;
        }
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * A null length gives 0. A stored 0 triggers a lazy parse: when url contains ?length= and
     * parsing succeeds, the play time is cached in length and url is replaced by the parsed url.
     * The getter therefore mutates the bean, and later calls skip the parse.
     */
    public int getLength() {
        if (length != null) {
            if (length == 0) {
                // 如果length为0, 尝试解析url
                String url = getUrl();
                if (!TextUtils.isEmpty(url) && url.contains("?length=")) {
                    VoiceBean voiceBean = AppGlobal.parseVoice(url);
                    if (voiceBean != null) {
                        length = voiceBean.getPlayTime();
                        setUrl(voiceBean.getUrl());
                    }
                }
            }
            return length;
        }
        return 0;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getLocalStatus() {
        if (localStatus != null) {
            return localStatus;
        }
        return MEDIA_LOCAL_STATUS_NONE;
    }

    public int getPosition() {
        if (position != null) {
            return position;
        }
        return 0;
    }

    /**
     * Returns the text after the last slash of url, e.g. "a/b/c.jpg" gives "c.jpg". A url with no
     * slash is returned whole, and a null or empty url gives "".
     */
    public String getRelativeUrlPath() {
        String relativeUrlPath = "";
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split("/");
            relativeUrlPath = array[array.length - 1];
        }
        return relativeUrlPath;
    }

    public String getRiskScore() {
        return riskScore;
    }

    public int getStatus() {
        if (status != null) {
            return status;
        }
        return 0;
    }

    public int getType() {
        if (type != null) {
            return type;
        }
        return 0;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Copies url into fullUrl and keeps only its last segment in url. A second call would copy the
     * already shortened value, so it is meant to run once per bean.
     */
    public void resetUrl() {
        if (!TextUtils.isEmpty(url)) {
            fullUrl = "" + url;
            url = getRelativeUrlPath();
        }
    }

    public void setFullUrl(String fullUrl) {
        // Concatenating with "" turns a null argument into the text "null" instead of storing
        // null.
        this.fullUrl = "" + fullUrl;
    }

    public void setHasFace(int hasFace) {
        this.hasFace = hasFace;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRiskScore(String riskScore) {
        this.riskScore = riskScore;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a query-style string with a fixed key order, adding riskScore only when it is
     * non-empty, e.g. hasFace=0&length=5&position=1&type=0&url=c.jpg. An empty relative url gives
     * "". The getLength call here can rewrite url.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        String relativeUrlPath = getRelativeUrlPath();
        if (!TextUtils.isEmpty(relativeUrlPath)) {
            buffer.append("hasFace=" + hasFace);
            buffer.append("&");
            buffer.append("length=" + getLength());
            buffer.append("&");
            buffer.append("position=" + getPosition());
            String riskScore = getRiskScore();
            if (!TextUtils.isEmpty(riskScore)) {
                buffer.append("&");
                buffer.append("riskScore=" + getRiskScore());
            }
            buffer.append("&");
            buffer.append("type=" + getType());
            buffer.append("&");
            buffer.append("url=" + getRelativeUrlPath());
        }
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Integer fields use writeValue so that nulls round-trip, and the order must match the Parcel
     * constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeValue(this.type);
        dest.writeValue(this.status);
        dest.writeValue(this.position);
        dest.writeValue(this.length);
        dest.writeString(this.fullUrl);
        dest.writeString(this.localPath);
        dest.writeValue(this.localStatus);
        dest.writeString(this.riskScore);
        dest.writeValue(this.hasFace);
    }

    protected MediaBean(Parcel in) {
        this.url = in.readString();
        this.id = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
        this.length = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fullUrl = in.readString();
        this.localPath = in.readString();
        this.localStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.riskScore = in.readString();
        this.hasFace = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Orders items by ascending position, counting a null position as 0. Equal positions compare
     * as 0, so the stable Collections.sort keeps their input order.
     */
    @Override
    public int compareTo(@NonNull MediaBean mediaBean) {
        int targetValue = mediaBean.getPosition();
        int value = getPosition();
        return targetValue > value ? -1 : targetValue < value ? 1 : 0;
    }

    public static final Creator<MediaBean> CREATOR = new Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };
}
