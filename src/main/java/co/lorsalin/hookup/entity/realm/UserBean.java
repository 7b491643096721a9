/*
 * Stores one user profile as a Realm object keyed by imName, and it can be passed between Android
 * components as a Parcelable. Three static converters build partial beans from a
 * UserInfoV3Response, a UserInfoResponse or a SessionBean and leave the fields they lack null or
 * 0. updateUserBean then merges such a bean onto an existing one, copying only non-empty strings
 * and non-zero numbers, so partial data never blanks out stored values. Two list helpers filter
 * users by imName, and parcel reading and writing share one fixed field order.
 */
package co.lorsalin.hookup.entity.realm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Realm persists each instance as one stored object, and Parcelable lets the same data be put into
 * an Intent or Bundle. A copy read back from a Parcel is a new unmanaged instance, not a live
 * Realm object.
 */
public class UserBean extends RealmObject implements Parcelable {
    /**
     * The primary key means Realm keeps at most one stored object per imName. Each converter sets
     * it first and returns null when the source id is empty, and updateUserBean never copies it.
     */
    @PrimaryKey
    private String imName;
    /**
     * Every field from here through isShowLimitedTip is a String, even numeric or yes/no values
     * such as age, pictureNum or the is... flags. updateUserBean therefore judges these fields
     * only by emptiness, not by value.
     */
    private String imUid;
    private String name;
    private String avatar;
    private String avatarThumb;
    private String avatarId;
    private String avatarList;
    private String voiceUrl;
    private String voiceId;
    private String defColor;
    private String genders;
    private String age;
    private String birthday;
    private String city;
    private String address;
    private String distance;
    private String lat;
    private String lng;
    private String userLevel;
    private String pastTime;
    private String certification;
    private String pictureNum;
    private String slogan;
    private String height;
    private String ethnicity;
    private String bodyType;
    private String relationship;
    private String education;
    private String religion;
    private String school;
    private String occupation;
    private String drinking;
    private String smoking;
    private String drugs;
    private String stdStatus;
    private String stdCheck;
    private String qa;
    private String kinks;
    private String chatStatus;
    /**
     * These is... fields keep their states as text. Because updateUserBean skips empty strings, a
     * merge can switch a flag to another non-empty value but can never clear it back to null or
     * "".
     */
    private String isBlock;
    private String isUnLike;
    private String isMyLikes;
    private String isLikedMe;
    private String isLikeCheck;
    private String isLikeCheckTemp;
    private String isMatchCheck;
    private String isIntoMeCheck;
    private String isInLuckyCard;
    private String isExtra;
    private String isBoost;
    private String isLikeRemote;
    private String isMatchRemote;
    private String isMatchDlgShow;
    private String isCongratulationDlgShow;
    private String isShowLimitedTip;
    /**
     * Time stamps are longs, and 0 counts as unknown. updateUserBean copies only values above 0,
     * so a merge never resets a stored time to 0.
     */
    private long updateTime;
    private long luckyCardTime;
    private long matchTime;
    private long likedMeTime;
    private long myLikesTime;
    private long chatTime;
    private long firstChatTime;
    private long responsedTime;
    private long boostRequestTime;
    /**
     * buttonType and unlockMaskStatus are merged when non-zero, negatives included, so 0 is the
     * one value a merge cannot write into them.
     */
    private int buttonType;
    private int unlockMaskStatus;

    /**
     * Realm needs this public no-argument constructor to create instances. The converters below
     * also start from it, which leaves every field they skip null or 0.
     */
    public UserBean() {
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public String getImUid() {
        return imUid;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(String avatarList) {
        this.avatarList = avatarList;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getDefColor() {
        return defColor;
    }

    public void setDefColor(String defColor) {
        this.defColor = defColor;
    }

    public String getGenders() {
        return genders;
    }

    public void setGenders(String genders) {
        this.genders = genders;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getPastTime() {
        return pastTime;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getDrinking() {
        return drinking;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public String getSmoking() {
        return smoking;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public String getDrugs() {
        return drugs;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public String getStdStatus() {
        return stdStatus;
    }

    public void setStdStatus(String stdStatus) {
        this.stdStatus = stdStatus;
    }

    public String getStdCheck() {
        return stdCheck;
    }

    public void setStdCheck(String stdCheck) {
        this.stdCheck = stdCheck;
    }

    public String getQa() {
        return qa;
    }

    public void setQa(String qa) {
        this.qa = qa;
    }

    public String getKinks() {
        return kinks;
    }

    public void setKinks(String kinks) {
        this.kinks = kinks;
    }

    public String getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(String chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setIsBlock(String isBlock) {
        this.isBlock = isBlock;
    }

    public String getIsUnLike() {
        return isUnLike;
    }

    public void setIsUnLike(String isUnLike) {
        this.isUnLike = isUnLike;
    }

    public String getIsMyLikes() {
        return isMyLikes;
    }

    public void setIsMyLikes(String isMyLikes) {
        this.isMyLikes = isMyLikes;
    }

    public String getIsLikedMe() {
        return isLikedMe;
    }

    public void setIsLikedMe(String isLikedMe) {
        this.isLikedMe = isLikedMe;
    }

    public String getIsLikeCheck() {
        return isLikeCheck;
    }

    public void setIsLikeCheck(String isLikeCheck) {
        this.isLikeCheck = isLikeCheck;
    }

    public void setIsLikeCheckTemp(String isLikeCheckTemp) {
        this.isLikeCheckTemp = isLikeCheckTemp;
    }

    public String getIsMatchCheck() {
        return isMatchCheck;
    }

    public void setIsMatchCheck(String isMatchCheck) {
        this.isMatchCheck = isMatchCheck;
    }

    public String getIsIntoMeCheck() {
        return isIntoMeCheck;
    }

    public void setIsIntoMeCheck(String isIntoMeCheck) {
        this.isIntoMeCheck = isIntoMeCheck;
    }

    public String getIsInLuckyCard() {
        return isInLuckyCard;
    }

    public void setIsInLuckyCard(String isInLuckyCard) {
        this.isInLuckyCard = isInLuckyCard;
    }

    public String getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(String isExtra) {
        this.isExtra = isExtra;
    }

    public String getIsBoost() {
        return isBoost;
    }

    public void setIsBoost(String isBoost) {
        this.isBoost = isBoost;
    }

    public void setIsLikeRemote(String isLikeRemote) {
        this.isLikeRemote = isLikeRemote;
    }

    public void setIsMatchRemote(String isMatchRemote) {
        this.isMatchRemote = isMatchRemote;
    }

    public String getIsMatchDlgShow() {
        return isMatchDlgShow;
    }

    public void setIsMatchDlgShow(String isMatchDlgShow) {
        this.isMatchDlgShow = isMatchDlgShow;
    }

    public void setIsCongratulationDlgShow(String isCongratulationDlgShow) {
        this.isCongratulationDlgShow = isCongratulationDlgShow;
    }

    public String getIsShowLimitedTip() {
        return isShowLimitedTip;
    }

    public void setIsShowLimitedTip(String isShowLimitedTip) {
        this.isShowLimitedTip = isShowLimitedTip;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLuckyCardTime() {
        return luckyCardTime;
    }

    public void setLuckyCardTime(long luckyCardTime) {
        this.luckyCardTime = luckyCardTime;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public long getLikedMeTime() {
        return likedMeTime;
    }

    public void setLikedMeTime(long likedMeTime) {
        this.likedMeTime = likedMeTime;
    }

    public long getMyLikesTime() {
        return myLikesTime;
    }

    public void setMyLikesTime(long myLikesTime) {
        this.myLikesTime = myLikesTime;
    }

    public long getChatTime() {
        return chatTime;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public long getFirstChatTime() {
        return firstChatTime;
    }

    public void setFirstChatTime(long firstChatTime) {
        this.firstChatTime = firstChatTime;
    }

    public long getResponsedTime() {
        return responsedTime;
    }

    public void setResponsedTime(long responsedTime) {
        this.responsedTime = responsedTime;
    }

    public void setBoostRequestTime(long boostRequestTime) {
        this.boostRequestTime = boostRequestTime;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getUnlockMaskStatus() {
        return unlockMaskStatus;
    }

    public void setUnlockMaskStatus(int unlockMaskStatus) {
        this.unlockMaskStatus = unlockMaskStatus;
    }

    /** Copies every non-empty text and every positive time of {@code update} onto {@code local}. */
    public static void updateUserBean(UserBean local, UserBean update) {
        // If either side is null the merge does nothing, so callers need no null check of their
        // own. imName is not copied, so local keeps its key. If local is a managed Realm object,
        // each setter below writes to the database and must run inside a write transaction.
        if (local == null || update == null) return;
        // TextUtils.isEmpty treats null and "" alike, so a partially filled update leaves every
        // unfilled string of local as it was.
        if (!TextUtils.isEmpty(update.imUid)) local.setImUid(update.imUid);
        if (!TextUtils.isEmpty(update.name)) local.setName(update.name);
        if (!TextUtils.isEmpty(update.avatar)) local.setAvatar(update.avatar);
        if (!TextUtils.isEmpty(update.avatarThumb)) local.setAvatarThumb(update.avatarThumb);
        if (!TextUtils.isEmpty(update.avatarId)) local.setAvatarId(update.avatarId);
        if (!TextUtils.isEmpty(update.avatarList)) local.setAvatarList(update.avatarList);
        if (!TextUtils.isEmpty(update.voiceUrl)) local.setVoiceUrl(update.voiceUrl);
        if (!TextUtils.isEmpty(update.voiceId)) local.setVoiceId(update.voiceId);
        if (!TextUtils.isEmpty(update.defColor)) local.setDefColor(update.defColor);
        if (!TextUtils.isEmpty(update.genders)) local.setGenders(update.genders);
        if (!TextUtils.isEmpty(update.age)) local.setAge(update.age);
        if (!TextUtils.isEmpty(update.birthday)) local.setBirthday(update.birthday);
        // Example: local.city "Lyon" stays "Lyon" when update.city is "" or null, and update.city
        // "Oslo" replaces it.
        if (!TextUtils.isEmpty(update.city)) local.setCity(update.city);
        if (!TextUtils.isEmpty(update.address)) local.setAddress(update.address);
        if (!TextUtils.isEmpty(update.distance)) local.setDistance(update.distance);
        if (!TextUtils.isEmpty(update.lat)) local.setLat(update.lat);
        if (!TextUtils.isEmpty(update.lng)) local.setLng(update.lng);
        if (!TextUtils.isEmpty(update.userLevel)) local.setUserLevel(update.userLevel);
        if (!TextUtils.isEmpty(update.pastTime)) local.setPastTime(update.pastTime);
        if (!TextUtils.isEmpty(update.certification)) local.setCertification(update.certification);
        if (!TextUtils.isEmpty(update.pictureNum)) local.setPictureNum(update.pictureNum);
        if (!TextUtils.isEmpty(update.slogan)) local.setSlogan(update.slogan);
        if (!TextUtils.isEmpty(update.height)) local.setHeight(update.height);
        if (!TextUtils.isEmpty(update.ethnicity)) local.setEthnicity(update.ethnicity);
        if (!TextUtils.isEmpty(update.bodyType)) local.setBodyType(update.bodyType);
        if (!TextUtils.isEmpty(update.relationship)) local.setRelationship(update.relationship);
        if (!TextUtils.isEmpty(update.education)) local.setEducation(update.education);
        if (!TextUtils.isEmpty(update.religion)) local.setReligion(update.religion);
        if (!TextUtils.isEmpty(update.school)) local.setSchool(update.school);
        if (!TextUtils.isEmpty(update.occupation)) local.setOccupation(update.occupation);
        if (!TextUtils.isEmpty(update.drinking)) local.setDrinking(update.drinking);
        if (!TextUtils.isEmpty(update.smoking)) local.setSmoking(update.smoking);
        if (!TextUtils.isEmpty(update.drugs)) local.setDrugs(update.drugs);
        if (!TextUtils.isEmpty(update.stdStatus)) local.setStdStatus(update.stdStatus);
        if (!TextUtils.isEmpty(update.stdCheck)) local.setStdCheck(update.stdCheck);
        if (!TextUtils.isEmpty(update.qa)) local.setQa(update.qa);
        if (!TextUtils.isEmpty(update.kinks)) local.setKinks(update.kinks);
        if (!TextUtils.isEmpty(update.chatStatus)) local.setChatStatus(update.chatStatus);
        if (!TextUtils.isEmpty(update.isBlock)) local.setIsBlock(update.isBlock);
        if (!TextUtils.isEmpty(update.isUnLike)) local.setIsUnLike(update.isUnLike);
        if (!TextUtils.isEmpty(update.isMyLikes)) local.setIsMyLikes(update.isMyLikes);
        if (!TextUtils.isEmpty(update.isLikedMe)) local.setIsLikedMe(update.isLikedMe);
        if (!TextUtils.isEmpty(update.isLikeCheck)) local.setIsLikeCheck(update.isLikeCheck);
        if (!TextUtils.isEmpty(update.isLikeCheckTemp)) local.setIsLikeCheckTemp(update.isLikeCheckTemp);
        if (!TextUtils.isEmpty(update.isMatchCheck)) local.setIsMatchCheck(update.isMatchCheck);
        if (!TextUtils.isEmpty(update.isIntoMeCheck)) local.setIsIntoMeCheck(update.isIntoMeCheck);
        if (!TextUtils.isEmpty(update.isInLuckyCard)) local.setIsInLuckyCard(update.isInLuckyCard);
        if (!TextUtils.isEmpty(update.isExtra)) local.setIsExtra(update.isExtra);
        if (!TextUtils.isEmpty(update.isBoost)) local.setIsBoost(update.isBoost);
        if (!TextUtils.isEmpty(update.isLikeRemote)) local.setIsLikeRemote(update.isLikeRemote);
        if (!TextUtils.isEmpty(update.isMatchRemote)) local.setIsMatchRemote(update.isMatchRemote);
        if (!TextUtils.isEmpty(update.isMatchDlgShow)) local.setIsMatchDlgShow(update.isMatchDlgShow);
        if (!TextUtils.isEmpty(update.isCongratulationDlgShow)) local.setIsCongratulationDlgShow(update.isCongratulationDlgShow);
        if (!TextUtils.isEmpty(update.isShowLimitedTip)) local.setIsShowLimitedTip(update.isShowLimitedTip);
        // The times follow their own rule: a value above 0 is copied, with no comparison against
        // local. Example: update.updateTime 0 keeps local's value, while 5 replaces it even when
        // local holds 9.
        if (update.updateTime > 0) local.setUpdateTime(update.updateTime);
        if (update.luckyCardTime > 0) local.setLuckyCardTime(update.luckyCardTime);
        if (update.matchTime > 0) local.setMatchTime(update.matchTime);
        if (update.likedMeTime > 0) local.setLikedMeTime(update.likedMeTime);
        if (update.myLikesTime > 0) local.setMyLikesTime(update.myLikesTime);
        if (update.chatTime > 0) local.setChatTime(update.chatTime);
        if (update.firstChatTime > 0) local.setFirstChatTime(update.firstChatTime);
        if (update.responsedTime > 0) local.setResponsedTime(update.responsedTime);
        if (update.boostRequestTime > 0) local.setBoostRequestTime(update.boostRequestTime);
        // These two ints use != 0 rather than > 0, so a negative value in update does overwrite
        // local.
        if (update.buttonType != 0) local.setButtonType(update.buttonType);
        if (update.unlockMaskStatus != 0) local.setUnlockMaskStatus(update.unlockMaskStatus);
    }

    /** The users of {@code list} whose imName is not in {@code localList}. */
    public static List<UserBean> getRemoveFromList(List<UserBean> list, List<UserBean> localList) {
        // All imNames of localList go into a set first, so each lookup in the second loop is a
        // hash check instead of a scan of localList.
        Set<String> names = new HashSet<>();
        // A null localList adds nothing to the set, and null entries in it are skipped. A bean
        // whose imName is null puts null into the set, which HashSet accepts.
        if (localList != null) {
            for (UserBean bean : localList) {
                if (bean != null) names.add(bean.getImName());
            }
        }
        List<UserBean> result = new ArrayList<>();
        if (list != null) {
            for (UserBean bean : list) {
                // The order of list is kept, repeats within list survive and null entries are
                // dropped. Example: list [A, B, A, C] with localList [B] gives [A, A, C].
                if (bean != null && !names.contains(bean.getImName())) result.add(bean);
            }
        }
        // Always returns a new ArrayList, which is empty rather than null when list is null or
        // every user is already in localList.
        return result;
    }

    /** {@code list} without repeated imNames, the first of each kept. */
    public static List<UserBean> getRemoveList(List<UserBean> list) {
        // names.add returns false for an imName already seen, and that is what drops the later
        // copies below.
        Set<String> names = new HashSet<>();
        List<UserBean> result = new ArrayList<>();
        if (list != null) {
            for (UserBean bean : list) {
                // Example: [A1, B, A2, C], where A1 and A2 share imName A, gives [A1, B, C]. Null
                // beans are skipped, and every bean with a null imName after the first is dropped
                // as well.
                if (bean != null && names.add(bean.getImName())) result.add(bean);
            }
        }
        // Returns a new list, which is empty when the input is null.
        return result;
    }

    /**
     * Builds an unmanaged bean from a UserInfoV3Response, filling only what that response offers.
     * Fields it never sets, such as school, defColor, chatStatus and every is... flag except
     * isBoost and isLikedMe, stay null, so a later updateUserBean merge keeps local values for
     * them.
     */
    public static UserBean userInfoV3BeanConvertToUserBean(UserInfoV3Response info) {
        // Without a uid there is no primary key to set, so the method returns null, and callers
        // must handle a null result.
        if (info == null || TextUtils.isEmpty(info.getUid())) return null;
        UserBean bean = new UserBean();
        bean.setImName(info.getUid());
        bean.setImUid(info.getImUid());
        bean.setName(info.getUserName());
        MediaBean avatar = info.getAvatar();
        if (avatar != null) {
            bean.setAvatar(avatar.getUrl());
            // The thumbnail takes the same full url as the avatar, since this response gives no
            // separate thumbnail.
            bean.setAvatarThumb(avatar.getUrl());
            bean.setAvatarId(avatar.getId());
        }
        if (info.getPhotos() != null) {
            // The photo list is kept in the String field as one JSON text built by
            // MediaBean.getMediaListJsonStr, not as separate objects.
            bean.setAvatarList(MediaBean.getMediaListJsonStr(info.getPhotos()));
        }
        MediaBean audio = info.getAudio();
        if (audio != null) {
            // voiceUrl receives the same list-of-media text format as avatarList, wrapping the
            // single audio item, rather than a bare URL.
            bean.setVoiceUrl(MediaBean.getMediaListJsonStr(Collections.singletonList(audio)));
            bean.setVoiceId(audio.getId());
        }
        // String.valueOf gives text such as "0" or "null" rather than an empty string. Each field
        // set this way therefore overrides the local value in a later updateUserBean merge, even
        // when the response value is 0.
        bean.setGenders(String.valueOf(info.getGender()));
        bean.setAge(String.valueOf(info.getAge()));
        // Birthday stays null when the response value is 0 or negative, so a merge keeps any
        // birthday already stored.
        if (info.getBirthday() > 0) bean.setBirthday(String.valueOf(info.getBirthday()));
        bean.setCity(info.getCity());
        bean.setAddress(info.getAddress());
        bean.setDistance(info.getDistanceDes());
        bean.setLat(info.getLat());
        bean.setLng(info.getLng());
        bean.setUserLevel(String.valueOf(info.getMembership()));
        bean.setPastTime(info.getLastLoginTimeFormat());
        // Only an isVerified of exactly 1 maps to "1", and every other value maps to "0". Being
        // non-empty, "0" still overwrites in a merge.
        bean.setCertification(info.getIsVerified() == 1 ? "1" : "0");
        bean.setPictureNum(String.valueOf(info.getNumPhotos()));
        bean.setSlogan(info.getAboutMe());
        // These fields are copied only when the expand-info object exists, though their values
        // come from info's own getters. Without that object they stay null, and a merge leaves the
        // local values alone.
        if (info.getUserExpandInfo() != null) {
            bean.setHeight(String.valueOf(info.getHeight()));
            bean.setEthnicity(String.valueOf(info.getEthnicity()));
            bean.setBodyType(String.valueOf(info.getBodyType()));
            bean.setRelationship(String.valueOf(info.getRelationshipStatus()));
            bean.setEducation(String.valueOf(info.getEducation()));
            bean.setReligion(String.valueOf(info.getReligion()));
            bean.setOccupation(info.getJobTitle());
            bean.setDrinking(String.valueOf(info.getDrinking()));
            bean.setSmoking(String.valueOf(info.getSmoking()));
            bean.setDrugs(String.valueOf(info.getDrugs()));
            bean.setStdStatus(String.valueOf(info.getStdStatus()));
            bean.setStdCheck(String.valueOf(info.getStdCheck()));
        }
        // The questions are turned into JSON with a fresh Gson instance, and null questions leave
        // qa null.
        if (info.getQuestions() != null) bean.setQa(new Gson().toJson(info.getQuestions()));
        bean.setKinks(info.getKinksJsonStr());
        bean.setIsBoost(String.valueOf(info.getIsBoost()));
        bean.setIsLikedMe(String.valueOf(info.getLikeMe()));
        // A 0 buttonType or unlockMaskStatus is stored as 0, so a later merge ignores it.
        bean.setButtonType(info.getButtonType());
        bean.setUnlockMaskStatus(info.getUnlockMaskStatus());
        // updateTime takes the last-login time from the response.
        bean.setUpdateTime(info.getLastLoginTime());
        return bean;
    }

    /**
     * Maps a UserInfoResponse onto a new unmanaged bean. Unlike the V3 path, it fills defColor and
     * school but leaves imUid, all times and all is... flags unset, and it passes most values
     * through as strings unchanged.
     */
    public static UserBean userInfoBeanConvertToUserBean(UserInfoResponse info) {
        // An empty id gives no primary key, so the method returns null.
        if (info == null || TextUtils.isEmpty(info.getId())) return null;
        UserBean bean = new UserBean();
        bean.setImName(info.getId());
        bean.setName(info.getName());
        bean.setAvatar(info.getHeader_img_url());
        bean.setAvatarThumb(info.getHeader_img_url());
        bean.setAvatarId(info.getAvatar_id());
        if (info.getAvatar() != null) bean.setAvatarList(MediaBean.getMediaListJsonStr(info.getAvatar()));
        // voiceUrl is set only for a non-empty voice list, so an empty or null list leaves it
        // null.
        if (info.getVoice() != null && !info.getVoice().isEmpty()) bean.setVoiceUrl(MediaBean.getMediaListJsonStr(info.getVoice()));
        bean.setVoiceId(info.getVoice_id());
        bean.setDefColor(info.getColor());
        // Only the first entry of the genders list is kept, and a null or empty list leaves
        // genders null.
        if (info.getGenders() != null && !info.getGenders().isEmpty()) bean.setGenders(String.valueOf(info.getGenders().get(0)));
        bean.setAge(info.getAge());
        bean.setBirthday(info.getBirthday());
        bean.setCity(info.getCity());
        bean.setAddress(info.getAddress());
        bean.setDistance(info.getDistance());
        bean.setLat(info.getX());
        bean.setLng(info.getY());
        bean.setUserLevel(info.getUser_level());
        CertificationBean certification = info.getCertification();
        // certification becomes "1" only when a CertificationBean exists and its status is exactly
        // 3. A missing bean or any other status gives "0".
        bean.setCertification(certification != null && certification.getStatus() == 3 ? "1" : "0");
        bean.setSlogan(info.getSlogan());
        bean.setHeight(info.getHeight());
        bean.setEthnicity(info.getEthnicity());
        bean.setBodyType(info.getSomatotype());
        bean.setRelationship(info.getRelationship());
        bean.setEducation(info.getEducation());
        bean.setReligion(info.getReligion());
        bean.setSchool(info.getSchool());
        bean.setOccupation(info.getOccupation());
        bean.setDrinking(info.getDrinking());
        bean.setSmoking(info.getSmoking());
        bean.setDrugs(info.getDrugs());
        bean.setStdStatus(info.getStd_status());
        bean.setStdCheck(info.getStd_check());
        if (info.getQa() != null) bean.setQa(new Gson().toJson(info.getQa()));
        return bean;
    }

    /**
     * Builds a minimal bean from a SessionBean with the key, imUid, avatar data, gender and the
     * two chat times. Merged through updateUserBean, it refreshes just those fields, and a session
     * time of 0 leaves the stored time in place.
     */
    public static UserBean sessionInfoBeanConvertToUserBean(SessionBean session) {
        // An empty uid gives no primary key, so the method returns null.
        if (session == null || TextUtils.isEmpty(session.getUid())) return null;
        UserBean bean = new UserBean();
        bean.setImName(session.getUid());
        bean.setImUid(session.getImUid());
        if (session.getAvatar() != null) {
            bean.setAvatar(session.getAvatar().getUrl());
            bean.setAvatarThumb(session.getAvatar().getUrl());
            bean.setAvatarId(session.getAvatar().getId());
        }
        bean.setGenders(String.valueOf(session.getGender()));
        bean.setChatTime(session.getChatTime());
        bean.setResponsedTime(session.getResponsedTime());
        return bean;
    }

    /**
     * Prints only eleven chosen fields for logs and leaves out the rest, including the JSON texts.
     */
    @Override
    public String toString() {
        return "UserBean{imName='" + imName + "', imUid='" + imUid + "', name='" + name + "', avatar='" + avatar
                + "', genders='" + genders + "', city='" + city + "', chatStatus='" + chatStatus + "', isLikedMe='"
                + isLikedMe + "', isMyLikes='" + isMyLikes + "', matchTime=" + matchTime + ", chatTime=" + chatTime + '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: 55 strings, then 9 longs,
     * then 2 ints. Adding, removing or moving a field on only one side shifts every later read
     * into the wrong field. A null string written by writeString comes back as null from
     * readString.
     */
    protected UserBean(Parcel in) {
        imName = in.readString();
        imUid = in.readString();
        name = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        avatarId = in.readString();
        avatarList = in.readString();
        voiceUrl = in.readString();
        voiceId = in.readString();
        defColor = in.readString();
        genders = in.readString();
        age = in.readString();
        birthday = in.readString();
        city = in.readString();
        address = in.readString();
        distance = in.readString();
        lat = in.readString();
        lng = in.readString();
        userLevel = in.readString();
        pastTime = in.readString();
        certification = in.readString();
        pictureNum = in.readString();
        slogan = in.readString();
        height = in.readString();
        ethnicity = in.readString();
        bodyType = in.readString();
        relationship = in.readString();
        education = in.readString();
        religion = in.readString();
        school = in.readString();
        occupation = in.readString();
        drinking = in.readString();
        smoking = in.readString();
        drugs = in.readString();
        stdStatus = in.readString();
        stdCheck = in.readString();
        qa = in.readString();
        kinks = in.readString();
        chatStatus = in.readString();
        isBlock = in.readString();
        isUnLike = in.readString();
        isMyLikes = in.readString();
        isLikedMe = in.readString();
        isLikeCheck = in.readString();
        isLikeCheckTemp = in.readString();
        isMatchCheck = in.readString();
        isIntoMeCheck = in.readString();
        isInLuckyCard = in.readString();
        isExtra = in.readString();
        isBoost = in.readString();
        isLikeRemote = in.readString();
        isMatchRemote = in.readString();
        isMatchDlgShow = in.readString();
        isCongratulationDlgShow = in.readString();
        isShowLimitedTip = in.readString();
        updateTime = in.readLong();
        luckyCardTime = in.readLong();
        matchTime = in.readLong();
        likedMeTime = in.readLong();
        myLikesTime = in.readLong();
        chatTime = in.readLong();
        firstChatTime = in.readLong();
        responsedTime = in.readLong();
        boostRequestTime = in.readLong();
        buttonType = in.readInt();
        unlockMaskStatus = in.readInt();
    }

    /**
     * Writes every field, key first. This order is the format shared with the Parcel constructor,
     * so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imName);
        dest.writeString(imUid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeString(avatarId);
        dest.writeString(avatarList);
        dest.writeString(voiceUrl);
        dest.writeString(voiceId);
        dest.writeString(defColor);
        dest.writeString(genders);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(userLevel);
        dest.writeString(pastTime);
        dest.writeString(certification);
        dest.writeString(pictureNum);
        dest.writeString(slogan);
        dest.writeString(height);
        dest.writeString(ethnicity);
        dest.writeString(bodyType);
        dest.writeString(relationship);
        dest.writeString(education);
        dest.writeString(religion);
        dest.writeString(school);
        dest.writeString(occupation);
        dest.writeString(drinking);
        dest.writeString(smoking);
        dest.writeString(drugs);
        dest.writeString(stdStatus);
        dest.writeString(stdCheck);
        dest.writeString(qa);
        dest.writeString(kinks);
        dest.writeString(chatStatus);
        dest.writeString(isBlock);
        dest.writeString(isUnLike);
        dest.writeString(isMyLikes);
        dest.writeString(isLikedMe);
        dest.writeString(isLikeCheck);
        dest.writeString(isLikeCheckTemp);
        dest.writeString(isMatchCheck);
        dest.writeString(isIntoMeCheck);
        dest.writeString(isInLuckyCard);
        dest.writeString(isExtra);
        dest.writeString(isBoost);
        dest.writeString(isLikeRemote);
        dest.writeString(isMatchRemote);
        dest.writeString(isMatchDlgShow);
        dest.writeString(isCongratulationDlgShow);
        dest.writeString(isShowLimitedTip);
        dest.writeLong(updateTime);
        dest.writeLong(luckyCardTime);
        dest.writeLong(matchTime);
        dest.writeLong(likedMeTime);
        dest.writeLong(myLikesTime);
        dest.writeLong(chatTime);
        dest.writeLong(firstChatTime);
        dest.writeLong(responsedTime);
        dest.writeLong(boostRequestTime);
        dest.writeInt(buttonType);
        dest.writeInt(unlockMaskStatus);
    }

    /**
     * Returns 0 because the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays. It must stay public, static and named CREATOR for Parcelable to work.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
