/*
 * Holds another user's profile, presumably from JSON, keeping its media as one list. The avatar,
 * voice and certification views are derived from that list by media type when read. The avatar and
 * voice getters rebuild a stored list on every call, and the certification is built once and
 * cached. The relation timestamps are returned through DateUtils conversion, while the raw strings
 * stay as stored. setMedias should therefore come before any of the derived getters if their
 * results are to reflect the media.
 */
package co.lorsalin.hookup.entity.response;

import app.util.DateUtils;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class OtherUserInfoResponse{

    private String address;
    /**
     * Reused as the output list of getAvatar; any value placed here by deserialization is
     * discarded on the first read.
     */
    private List<MediaBean> avatar;
    private String be_liked_at;
    private String color;
    private String distance;
    private String enabled_show_position;
    private List<Integer> genders;
    private String header_img_thumb;
    private String header_img_url;
    private String im_name;
    private String liked_at;
    private List<Integer> liked_genders;
    private String matched_at;
    private List<MediaBean> medias;
    private String name;
    private String past_time;
    private String responsed_at;
    private String slogan;
    private String start_time;
    private String updated_at;
    private String user_level;
    /**
     * Reused as the output list of getVoice; its incoming contents are likewise replaced on read.
     */
    private List<MediaBean> voice;
    private String voice_url;
    private String x;
    private String y;

    private CertificationBean certification;

    /**
     * Built lazily from the first non-null type-4 media, copying status, url and id, then cached.
     * Later changes to medias do not update it unless setCertification resets it.
     */
    public CertificationBean getCertification() {
        if(certification == null){
            if(medias != null){
                for (MediaBean media : medias){
                    if(media == null) continue;
                    if(media.getType() == 4){
                        certification = new CertificationBean();
                        certification.setStatus(media.getStatus());
                        certification.setUrl(media.getUrl());
                        certification.setId(media.getId());
                        break;
                    }
                }
            }
        }
        return certification;
    }

    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Clears and refills the same list instance with every non-null type-1 media, in list order. A
     * list returned earlier therefore changes under its holder on the next call. With medias null,
     * the result is an empty list rather than null.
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

    /**
     * Like the other time getters here, this converts the raw string through DateUtils on each
     * read and leaves the field untouched.
     */
    public String getBe_liked_at() {
        return DateUtils.toUnixTimestampString(be_liked_at);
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

    public List<Integer> getGenders() {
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

    public String getLiked_at() {
        return DateUtils.toUnixTimestampString(liked_at);
    }

    public List<Integer> getLiked_genders() {
        return liked_genders;
    }

    public String getMatched_at() {
        return DateUtils.toUnixTimestampString(matched_at);
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public String getName() {
        return name;
    }

    public String getPast_time() {
        return past_time;
    }

    public String getResponsed_at() {
        return DateUtils.toUnixTimestampString(responsed_at);
    }

    public String getSlogan() {
        return slogan;
    }

    public String getStart_time() {
        return DateUtils.toUnixTimestampString(start_time);
    }

    public String getUpdated_at() {
        return DateUtils.toUnixTimestampString(updated_at);
    }

    public String getUser_level() {
        return user_level;
    }

    /**
     * Same rebuild pattern as getAvatar but keeps type-3 media, reusing and clearing the stored
     * list. It returns an empty list when medias is null.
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

    public void setBe_liked_at(String be_liked_at) {
        this.be_liked_at = be_liked_at;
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

    public void setGenders(List<Integer> genders) {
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

    public void setLiked_at(String liked_at) {
        this.liked_at = liked_at;
    }

    public void setLiked_genders(List<Integer> liked_genders) {
        this.liked_genders = liked_genders;
    }

    public void setMatched_at(String matched_at) {
        this.matched_at = matched_at;
    }

    /**
     * This list is the only source for getAvatar, getVoice and getCertification.
     */
    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }

    public void setResponsed_at(String responsed_at) {
        this.responsed_at = responsed_at;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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
