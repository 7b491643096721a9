/*
 * Holds one user's profile as sent by the server, mostly as strings that plain getters return
 * unchanged. Some getters derive values instead: the avatar, thumb and voice lists are filtered on
 * each call from the single medias list by type 1, 2 and 3. The header image URL falls back from
 * the avatar string to those avatar medias. Certification and city are derived from medias and
 * address when first needed and then cached in their fields. The user level reads membership
 * before user_level, and setUser_level writes both; getUpdated_at converts its text through
 * DateUtils.
 */
package co.lorsalin.hookup.entity.response;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

public class UserInfoResponse {

    /**
     * Ids, counts, flags and timestamps alike are kept as strings, so callers parse them as
     * needed.
     */
    private String id;
    private String name;
    private String device;
    private String token;
    private String age;
    private String created_at;
    private String deleted_at;
    private String deleted_reason;
    private String deleted_comment;
    private String reported_times;
    private String ip;
    private String enabled_show_position;
    private String birthday;
    private String height;
    private String thumb_id;
    private String voice_id;
    private String religion;

    /**
     * Gender codes are kept as Integer lists, unlike nearly every other field, which is a string
     * even when it looks numeric, such as age or distance.
     */
    private List<Integer> genders;
    private List<Integer> liked_genders;

    private String relationship;
    private String enabled_offline_push;
    private String status;
    private String slogan_status;
    private String x;
    private String y;
    private String address;
    private String school;
    private String is_legal;
    private String occupation;
    private String expired_at;
    private String free_expired;
    private String slogan;
    private String updated_at;
    private String login_at;
    private String color;
    private String education;
    private String smoking;
    private String drinking;
    private String drugs;
    private String distance;
    private String distance_unit;
    private String geographical_code;
    private String enabled_im_notification;
    private String enabled_be_liked_notification;
    private String enabled_match_notification;
    /**
     * This is the plain avatar URL string. getHeader_img_url returns it in preference to any
     * avatar media, but getAvatar ignores it and reads only medias.
     */
    private String avatar;
    private String avatar_id;
    private String thumb;
    private String voice;
    private String ethnicity;
    private String is_test;
    private String liked;
    private String unliked;
    private String std_status;
    private String std_check;
    private String enabled_check;
    private String somatotype;
    private String related_device_id;
    private String user_level;

    /**
     * Stays null until it is set directly or derived by getCity from address. Once derived it is
     * cached here, and later changes to address no longer affect it.
     */
    private String city;

    private List<QABean> qa;

    /**
     * getUser_level reads this before user_level, and setUser_level writes it too, so both stay
     * equal when set through that setter.
     */
    private String membership;
    private String memberShip;

    // 认证信息
    private CertificationBean certification;

    /**
     * Single source for avatar, thumb, voice and certification data. Each entry's type decides
     * which of those getters sees it, and every one of them skips null entries.
     */
    private List<MediaBean> medias;


    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    /**
     * Builds a new list on each call, so changes to it do not reach medias. It returns null when
     * medias is null, but an empty list when medias merely has no type-1 entry, so callers must
     * check for both.
     */
    public List<MediaBean> getAvatar() {
        if (medias != null) {
            List<MediaBean> list = new ArrayList<>();
            for (MediaBean item : medias) {
                // media type 1: avatar
                if (item != null && item.getType() == 1) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    public void setAvatar(List<MediaBean> avatar) {
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public CertificationBean getCertification() {
        // The scan runs only while certification is null. Once a type-4 media is found, the built
        // bean is cached and later changes to medias are ignored. With no type-4 entry the result
        // stays null, and the list is scanned again on every call.
        if (null == certification && null != medias) {
            // built once from the first media of type 4
            for (MediaBean bean : medias) {
                if (bean != null && bean.getType() == 4) {
                    // Copies only status, url and id from the media into a new CertificationBean.
                    // The break keeps the first type-4 entry if there are several.
                    certification = new CertificationBean();
                    certification.setStatus(bean.getStatus());
                    certification.setUrl(bean.getUrl());
                    certification.setId(bean.getId());
                    break;
                }
            }
        }
        return certification;
    }

    public String getCity() {
        // A non-empty city already stored wins; only an empty or null one is filled from address.
        if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
            String[] split = address.split(",");
            // Takes the first of exactly three comma-separated parts, so "Austin,Texas,USA" yields
            // "Austin". "Texas,USA" (two parts) or any four-part address leaves city unchanged and
            // possibly null. Parts are not trimmed.
            if (split != null && split.length == 3) {
                city = split[0];
            }
        }
        return city;
    }

    public String getColor() {
        return color;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDeleted_comment() {
        return deleted_comment;
    }

    public String getDeleted_reason() {
        return deleted_reason;
    }


    public String getDevice() {
        return device;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistance_unit() {
        return distance_unit;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getDrugs() {
        return drugs;
    }

    public String getEducation() {
        return education;
    }

    public String getEnabled_be_liked_notification() {
        return enabled_be_liked_notification;
    }

    public String getEnabled_check() {
        return enabled_check;
    }

    public String getEnabled_im_notification() {
        return enabled_im_notification;
    }

    public String getEnabled_match_notification() {
        return enabled_match_notification;
    }

    public String getEnabled_offline_push() {
        return enabled_offline_push;
    }

    public String getEnabled_show_position() {
        return enabled_show_position;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getFree_expired() {
        return free_expired;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public String getGeographical_code() {
        return geographical_code;
    }

    /**
     * Prefers the avatar string when it is non-empty. Otherwise it returns the URL of the first
     * type-1 media with position 0. For example, with avatar medias at positions 2 and then 0, the
     * second one's URL is returned.
     */
    public String getHeader_img_url() {
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        List<MediaBean> list = getAvatar();
        if (list != null && list.size() > 0) {
            for (MediaBean item : list) {
                if (item != null && item.getPosition() == 0) {
                    return item.getUrl();
                }
            }
            // 没有找位置是0   找0号位置即可
            if (list.get(0) != null) {
                return list.get(0).getUrl();
            }
        }
        // Also reached when medias is null or has no type-1 entry while the avatar string is
        // empty.
        return null;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getIs_legal() {
        return is_legal;
    }

    public String getIs_test() {
        return is_test;
    }

    public String getLiked() {
        return liked;
    }

    public List<Integer> getLiked_genders() {
        return liked_genders;
    }

    public String getLogin_at() {
        return login_at;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public List<QABean> getQa() {
        return qa;
    }

    public String getRelated_device_id() {
        return related_device_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getReligion() {
        return religion;
    }

    public String getReported_times() {
        return reported_times;
    }

    public String getSchool() {
        return school;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSlogan_status() {
        return slogan_status;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getSomatotype() {
        return somatotype;
    }

    public String getStatus() {
        return status;
    }

    public String getStd_check() {
        return std_check;
    }

    public String getStd_status() {
        return std_status;
    }

    /**
     * Same filtering as getAvatar but for type 2, with the same split between a null result and an
     * empty one.
     */
    public List<MediaBean> getThumb() {
        if (medias != null) {
            List<MediaBean> list = new ArrayList<>();
            for (MediaBean item : medias) {
                // media type 2: thumb
                if (item != null && item.getType() == 2) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    public void setThumb(List<MediaBean> thumb) {
    }

    public String getThumb_id() {
        return thumb_id;
    }

    public String getToken() {
        return token;
    }

    public String getUnliked() {
        return unliked;
    }

    public String getUpdated_at() {
        // Unlike the other getters, this one returns the stored text passed through
        // DateUtils.toUnixTimestampString. A value read back after setUpdated_at may therefore
        // differ from the value written.
        return DateUtils.toUnixTimestampString(updated_at);
    }

    public String getUser_level() {
        // A non-empty membership takes priority; user_level is returned only when membership is
        // null or empty.
        if (!TextUtils.isEmpty(membership)) {
            return membership;
        }
        return user_level;
    }

    /**
     * Type-3 filter, built anew on each call like getAvatar and getThumb.
     */
    public List<MediaBean> getVoice() {
        if (medias != null) {
            List<MediaBean> list = new ArrayList<>();
            for (MediaBean item : medias) {
                // media type 3: voice
                if (item != null && item.getType() == 3) {
                    list.add(item);
                }
            }
            return list;
        }
        return null;
    }

    public void setVoice(List<MediaBean> voice) {
    }

    public String getVoice_id() {
        return voice_id;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    /**
     * Changing address does not update a city that getCity has already cached.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * A bean set here is kept, and getCertification no longer derives one from medias even if
     * medias has a type-4 entry. Setting null lets it derive one again.
     */
    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

    /**
     * Setting an empty value lets the next getCity call derive the city from address again.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_comment(String deleted_comment) {
        this.deleted_comment = deleted_comment;
    }

    public void setDeleted_reason(String deleted_reason) {
        this.deleted_reason = deleted_reason;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistance_unit(String distance_unit) {
        this.distance_unit = distance_unit;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEnabled_be_liked_notification(String enabled_be_liked_notification) {
        this.enabled_be_liked_notification = enabled_be_liked_notification;
    }

    public void setEnabled_check(String enabled_check) {
        this.enabled_check = enabled_check;
    }

    public void setEnabled_im_notification(String enabled_im_notification) {
        this.enabled_im_notification = enabled_im_notification;
    }

    public void setEnabled_match_notification(String enabled_match_notification) {
        this.enabled_match_notification = enabled_match_notification;
    }

    public void setEnabled_offline_push(String enabled_offline_push) {
        this.enabled_offline_push = enabled_offline_push;
    }

    public void setEnabled_show_position(String enabled_show_position) {
        this.enabled_show_position = enabled_show_position;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public void setFree_expired(String free_expired) {
        this.free_expired = free_expired;
    }

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setGeographical_code(String geographical_code) {
        this.geographical_code = geographical_code;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_legal(String is_legal) {
        this.is_legal = is_legal;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setLiked_genders(List<Integer> liked_genders) {
        this.liked_genders = liked_genders;
    }

    public void setLogin_at(String login_at) {
        this.login_at = login_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setQa(List<QABean> qa) {
        this.qa = qa;
    }

    public void setRelated_device_id(String related_device_id) {
        this.related_device_id = related_device_id;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setReported_times(String reported_times) {
        this.reported_times = reported_times;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSlogan_status(String slogan_status) {
        this.slogan_status = slogan_status;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setSomatotype(String somatotype) {
        this.somatotype = somatotype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStd_check(String std_check) {
        this.std_check = std_check;
    }

    public void setStd_status(String std_status) {
        this.std_status = std_status;
    }

    public void setThumb_id(String thumb_id) {
        this.thumb_id = thumb_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnliked(String unliked) {
        this.unliked = unliked;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Writes both fields, so getUser_level returns this value even if membership held something
     * else before. Passing null or empty also clears membership, and getUser_level then falls back
     * to user_level, which holds the same value.
     */
    public void setUser_level(String user_level) {
        this.user_level = user_level;
        this.membership = user_level;
    }

    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

}
