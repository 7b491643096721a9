/*
 * Holds a profile seen within a relationship, presumably deserialized from JSON. It carries
 * mutual-like flags and times, an offline marker and a single media list. Avatar and voice views
 * are rebuilt from that media list by type on every read, reusing stored lists. Apart from
 * updated_at, which is converted through DateUtils, the getters return the stored values
 * unchanged.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.MediaBean;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RelationResponse {

    private String address;
    private String birthday;
    private String color;
    private String distance;
    private String enabled_show_position;
    /**
     * Held as a single String here, not a list of integers.
     */
    private String genders;
    private String header_img_thumb;
    private String header_img_url;
    private String im_name;
    private String past_time;
    private String relationship_building_time;
    private String updated_at;
    private String user_level;
    private String voice_url;
    private String x;
    private String y;
    /**
     * avatar and voice serve as reusable output lists for their getters and are refilled from
     * medias on each read.
     */
    private List<MediaBean> avatar;
    private List<MediaBean> voice;
    private List<MediaBean> medias;

    /**
     * The like and match markers are kept as Strings and the times as longs; no getter interprets
     * them.
     */
    private String isLikedMe;
    private long likedMeTime;
    private String isMyLikes;
    private long myLikesTime;
    private int offline;
    private String  unliked;
    private String  isMatchDlgShow;

    public String getAddress() {
        return address;
    }

    /**
     * Clears and refills the stored list with non-null type-1 media in order, returning the same
     * instance each time. A null medias yields an empty list.
     */
    public List<MediaBean> getAvatar() {
        if(avatar == null){
            avatar = new ArrayList<>();
        }else{
            avatar.clear();
        }
        if(getMedias() != null) {
            for (MediaBean media : getMedias()) {
                if(media == null) continue;
                if (media.getType() == 1) {
                    avatar.add(media);
                }
            }
        }
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getColor() {
        return color;
    }

    public String getDistance() {
        return distance;
    }

    public String getEnabled_show_position() {
        return enabled_show_position;
    }

    public String getGenders() {
        return genders;
    }

    public String getHeader_img_thumb() {
        return header_img_thumb;
    }

    public String getHeader_img_url() {
        return header_img_url;
    }

    public String getIm_name() {
        return im_name;
    }

    public String getIsLikedMe() {
        return isLikedMe;
    }

    public String getIsMatchDlgShow() {
        return isMatchDlgShow;
    }

    public String getIsMyLikes() {
        return isMyLikes;
    }

    public long getLikedMeTime() {
        return likedMeTime;
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public long getMyLikesTime() {
        return myLikesTime;
    }

    public int getOffline() {
        return offline;
    }

    public String getPast_time() {
        return past_time;
    }

    public String getRelationship_building_time() {
        return relationship_building_time;
    }

    public String getUnliked() {
        return unliked;
    }

    /**
     * Converted through DateUtils on every read; the stored raw string is never replaced.
     */
    public String getUpdated_at() {
        return DateUtils.toUnixTimestampString(updated_at);
    }

    public String getUser_level() {
        return user_level;
    }

    /**
     * Same rebuild as getAvatar but keeps type-3 media, clearing the stored list first.
     */
    public List<MediaBean> getVoice() {
        if(voice == null){
            voice = new ArrayList<>();
        }else{
            voice.clear();
        }
        if(getMedias() != null) {
            for (MediaBean media : getMedias()) {
                if(media == null) continue;
                if (media.getType() == 3) {
                    voice.add(media);
                }
            }
        }
        return voice;
    }



    public String getVoice_url() {
        return voice_url;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnabled_show_position(String enabled_show_position) {
        this.enabled_show_position = enabled_show_position;
    }

    public void setGenders(String genders) {
        this.genders = genders;
    }

    public void setHeader_img_thumb(String header_img_thumb) {
        this.header_img_thumb = header_img_thumb;
    }

    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public void setIsLikedMe(String isLikedMe) {
        this.isLikedMe = isLikedMe;
    }

    public void setIsMatchDlgShow(String isMatchDlgShow) {
        this.isMatchDlgShow = isMatchDlgShow;
    }

    public void setIsMyLikes(String isMyLikes) {
        this.isMyLikes = isMyLikes;
    }

    public void setLikedMeTime(long likedMeTime) {
        this.likedMeTime = likedMeTime;
    }

    /**
     * This list is the only input to getAvatar and getVoice.
     */
    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public void setMyLikesTime(long myLikesTime) {
        this.myLikesTime = myLikesTime;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }

    public void setRelationship_building_time(String relationship_building_time) {
        this.relationship_building_time = relationship_building_time;
    }

    public void setUnliked(String unliked) {
        this.unliked = unliked;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
