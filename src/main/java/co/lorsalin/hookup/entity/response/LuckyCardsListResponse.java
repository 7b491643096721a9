/*
 * Holds one page of a paged card listing, presumably filled from JSON, with page counters and the
 * cards nested as a list of lists. The total page count is derived from the total when no count
 * was set. Each nested card fills blanks at read time: image URLs fall back to the avatar and the
 * chat name falls back to the name. The certification and voice link are taken from the card's
 * media list on demand. Some setters also write a second field, so the fallback fields start out
 * equal to the main ones.
 */
package co.lorsalin.hookup.entity.response;

import android.text.TextUtils;

import app.util.DateUtils;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.List;

public class LuckyCardsListResponse {

    private int total;
    private int current_page;
    private int page_size;

    // 一共的页数
    private int total_pages;

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Outer list holds groups and each inner list holds the cards of one group; getList returns
     * this same nested structure, and it may be null if nothing was set.
     */
    private List<List<LuckyCardGroupListBean>> list;

    public int getPage_size() {
        return page_size;
    }

    public int getTotal() {
        return total;
    }

    /**
     * When total_pages is still 0 it is derived as total / page_size, rounded up, and stored, so
     * later calls reuse it; an unset page_size counts as 40. For example, with 40 per page, total 85
     * gives 3 and total 39 gives 1. A result of 0 is not cached in effect, so it is worked out
     * again on the next call.
     */
    public int getTotal_pages() {
        if (total_pages == 0) {
            int size = page_size > 0 ? page_size : 40;
            total_pages = (total + size - 1) / size;
        }
        return total_pages;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setList(List<List<LuckyCardGroupListBean>> list) {
        this.list = list;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * One card in a group. Most getters return raw fields, but several fill blanks from other
     * fields or derive values from medias each time they are read.
     */
    public static class LuckyCardGroupListBean {
        private String avatar;
        private String im_name;
        private String name;
        private String header_img_url;

        private String header_img_thumb;

        private String updated_at;
        private String past_time;
        private String slogan;
        private String distance;
        private String distance_setting;
        private String distance_unit; // 距离单位
        private String x;
        private String y;
        private String enabled_show_position;
        private List<Integer> genders;
        private List<Integer> liked_genders;
        private String address;
        private String birthday;
        private String device;
        private String voice;
        private String voice_url;

        /**
         * Plain count; getPictureNum returns it as text, so 3 becomes "3" and an unset count
         * becomes "0".
         */
        private int numPhotos;

        private List<MediaBean> medias;
        private String user_level;
        private CertificationBean certification;

        /**
         * Built lazily from the first non-null media whose type is 4, copying its status, url and
         * id. The object is stored in the field, so later calls return the same instance even if
         * medias changes. If no such media exists, the result is null and the scan repeats on each
         * call. setCertification can preset or replace it.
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

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDevice() {
            return device;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistance_setting() {
            return distance_setting;
        }

        public String getDistance_unit() {
            return distance_unit;
        }

        public String getEnabled_show_position() {
            return enabled_show_position;
        }

        public List<Integer> getGenders() {
            return genders;
        }

        /**
         * An empty or null thumbnail falls back to getAvatar, so callers get the avatar URL
         * instead of a blank, or null if the avatar is also unset.
         */
        public String getHeader_img_thumb() {
            if (TextUtils.isEmpty(header_img_thumb)) {
                return getAvatar();
            }
            return header_img_thumb;
        }

        /**
         * Same fallback rule as the thumbnail: an empty stored URL yields the avatar value.
         */
        public String getHeader_img_url() {
            if (TextUtils.isEmpty(header_img_url)) {
                return getAvatar();
            }
            return header_img_url;
        }

        /**
         * An empty chat name falls back to the display name, so callers still get a usable label.
         */
        public String getIm_name() {
            if (TextUtils.isEmpty(im_name)) {
                return getName();
            }
            return im_name;
        }

        public List<Integer> getLiked_genders() {
            return liked_genders;
        }

        public String getName() {
            return name;
        }

        public int getNumPhotos() {
            return numPhotos;
        }

        public String getPast_time() {
            return past_time;
        }

        public String getPictureNum() {
            return numPhotos + "";
        }

        public String getSlogan() {
            return slogan;
        }

        /**
         * The stored raw value is converted through DateUtils on every read; the field itself is
         * never changed.
         */
        public String getUpdated_at() {
            return DateUtils.toUnixTimestampString(updated_at);
        }

        public String getUser_level() {
            return user_level;
        }

        public String getVoice() {
            return voice;
        }

        /**
         * Each call scans medias for the first non-null entry of type 3 and overwrites voice_url
         * with its url plus "?length=" and its length. For example, url "a.mp3" with length 12
         * gives "a.mp3?length=12". If no such media exists, the earlier voice_url is kept, and an
         * empty one falls back to voice.
         */
        public String getVoice_url() {
            if(medias != null){
                for (MediaBean media : medias){
                    if(media == null) continue;
                    if(media.getType() == 3){
                        voice_url = media.getUrl() + "?length=" + media.getLength();
                        break;
                    }
                }
            }
            return TextUtils.isEmpty(voice_url) ? voice : voice_url;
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

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistance_setting(String distance_setting) {
            this.distance_setting = distance_setting;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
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

        /**
         * Also stores the value as the avatar, so the avatar fallbacks in the image getters return
         * this same URL.
         */
        public void setHeader_img_url(String header_img_url) {
            setAvatar(header_img_url);
            this.header_img_url = header_img_url;
        }

        /**
         * Also stores the value as the name, so getName and the getIm_name fallback agree with it.
         */
        public void setIm_name(String im_name) {
            setName(im_name);
            this.im_name = im_name;
        }

        public void setLiked_genders(List<Integer> liked_genders) {
            this.liked_genders = liked_genders;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumPhotos(int numPhotos) {
            this.numPhotos = numPhotos;
        }

        public void setPast_time(String past_time) {
            this.past_time = past_time;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Also stores the value in voice, so getVoice_url's fallback returns it when no type-3
         * media overrides voice_url.
         */
        public void setVoice_url(String voice_url) {
            setVoice(voice_url);
            this.voice_url = voice_url;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    public List<List<LuckyCardGroupListBean>> getList() {
        return list;
    }
}
