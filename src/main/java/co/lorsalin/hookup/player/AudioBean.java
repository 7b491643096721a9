/*
 * Holds one audio clip's id, url and duration as strings and lets it pass between Android
 * components as a Parcelable. PlayerService reads one from an intent extra, and AudioPlayerManager
 * keeps the one now playing and hands out copies of it, so callers cannot change the manager's
 * clip through them.
 */
package co.lorsalin.hookup.player;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioBean implements Parcelable {
    private String id;
    private String url;
    private String duration;

    public AudioBean() {
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null for null input, and otherwise a new instance holding the same three string
     * references.
     */
    public static AudioBean copy(AudioBean audioBean) {
        if (audioBean == null) {
            return null;
        }
        AudioBean audioBeanCopy = new AudioBean();
        audioBeanCopy.setUrl(audioBean.getUrl());
        audioBeanCopy.setDuration(audioBean.getDuration());
        audioBeanCopy.setId(audioBean.getId());
        return audioBeanCopy;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "AudioBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of id, url, then duration must match the read order in the Parcel
        // constructor, because Parcel strings are read back by position.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.duration);
    }

    protected AudioBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.duration = in.readString();
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}
