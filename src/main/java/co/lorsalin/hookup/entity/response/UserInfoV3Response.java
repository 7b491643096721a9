/*
 * Holds one user's profile as a flat bean of fields with getters and setters, apart from two kinds
 * of logic. The personal attributes (body type, drinking, drugs, education, ethnicity, height, job
 * title, relationship status, religion, smoking and the two std values) are not stored here but
 * read from and written to the userExpandInfo object, so they only work once that object is set.
 * Membership is kept in two fields and getMembership picks between them. getKinksJsonStr hands the
 * kinks list to AppGlobal.toJsonString and returns an empty string when there is none.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.common.UserPrivacyConfigBean;
import co.lorsalin.hookup.entity.common.WaringBean;

import java.util.List;

/**
 * Lists, nested beans and strings are kept by reference, with no copy on get or set, so a caller
 * that changes a returned list changes this object too.
 */
public class UserInfoV3Response {
    /**
     * Starts at -1 so that getMembership can tell an unset value from a real one; it is only read
     * when memberShip is negative.
     */
    private int membership = -1;
    /**
     * Takes precedence over membership whenever it is zero or more, and also starts at -1, so an
     * instance with neither field set reports -1.
     */
    private int memberShip = -1;
    /**
     * Returned as is by getPhotos; numPhotos is a separate field and is never recomputed from this
     * list's size.
     */
    private List<MediaBean> photos;
    private String uid;
    private String userName;
    private String deviceId;
    private long birthday;
    private String showUserId;
    private String title;
    private List<QABean> questions;
    /**
     * Latitude and longitude are kept as strings, and nothing here parses them or checks their
     * range.
     */
    private String lat;
    private String lng;
    private long createdAt;
    private MediaBean avatar;
    private int status;
    private int riskStatus;
    private String city;
    private String address;
    private int regionStatus;

    private int numPhotos;                    // 上传照片数量
    private String distanceDes;                // 与自己的距离描述
    private long distribution;

    private long lastLoginTime;
    private String lastLoginTimeFormat;

    private int aboutMeStatus;

    /**
     * Stored and returned as the same list reference, with null when never set, since no default
     * list is created.
     */
    private List<Integer> likeGenders;        // 喜欢的性别

    private int age;

    private int likeMe;

    private String imKey;
    private List<RelationBean> relations;                // 关系情况
    private MediaBean audio;                // 语音介绍
    private int lengthVoice;                // 介绍语音总时长
    private int activeCode;                // 在线的活动码
    private int isVerified;
    private int deviceStatus;
    private int pageBlocking;
    private int verifiedStatus;
    private int readStatus;
    private int buttonType;
    private String activeDes; // 活动说明
    /**
     * Numeric distance, kept separately from distanceDes; neither is derived from the other in
     * this class.
     */
    private float distance;
    private String aboutMe; // 我的介绍
    private String imUid; // 聊天uid
    private WaringBean warning;
    private int unlockMaskStatus;
    private UserPrivacyConfigBean userPrivacyConfig; // 隐私开关配置
    private LocationChooseBean positionInfo; // 位置信息
    private ProfileTaskBean profileTask; // 个人资料任务信息
    private int isBoost;
    private long boostEndTime; // boost结束时间
    private long expiredAt;
    private int enabledImNotification; // 开启聊天通知
    private int enabledMatchNotification; // 开启配对通知
    private int enabledBeLikedNotification; // 开启收到喜欢通知
    private int enabledShowPosition; // 开启显示个人位置
    private int enabledCheck;
    private int enabledOfflinePush; // 离线推送
    private int profileTaskScore; // 个人资料的分数
    private long loginAt;
    private long relationCreatedAt; // 建立关系时间
    private long firstDiscountTfc;
    private IAPInfoBean iap;
    private String imToken;                // IM token
    private int gender;
    private int newUser;
    /**
     * Backing object for every delegated attribute getter and setter below; it is null until
     * setUserExpandInfo is called, and while it is null those getters return defaults and those
     * setters do nothing.
     */
    private ExtraIInfoBean userExpandInfo;
    /**
     * Null until set; getKinksJsonStr depends on this null check rather than on the list being
     * empty.
     */
    private List<String> kinks;

    public String getAboutMe() {
        return aboutMe;
    }

    public int getAboutMeStatus() {
        return aboutMeStatus;
    }

    public int getActiveCode() {
        return activeCode;
    }

    public String getActiveDes() {
        return activeDes;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public MediaBean getAudio() {
        return audio;
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Falls back to 0 when userExpandInfo is null, so a missing expand object and a stored 0 look
     * the same to callers.
     */
    public int getBodyType() {
        if (userExpandInfo != null) {
            return userExpandInfo.getBodyType();
        }

        return 0;
    }

    public long getBoostEndTime() {
        return boostEndTime;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getCity() {
        return city;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public float getDistance() {
        return distance;
    }

    public String getDistanceDes() {
        return distanceDes;
    }

    public long getDistribution() {
        return distribution;
    }

    /**
     * Same null fallback to 0 as getBodyType; the value comes only from userExpandInfo.
     */
    public int getDrinking() {
        if (userExpandInfo != null) {
            return userExpandInfo.getDrinking();
        }
        return 0;
    }

    public int getDrugs() {
        if (userExpandInfo != null) {
            return userExpandInfo.getDrugs();
        }
        return 0;
    }

    /**
     * Reads education from userExpandInfo, returning 0 when that object is absent.
     */
    public int getEducation() {
        if (userExpandInfo != null) {
            return userExpandInfo.getEducation();
        }
        return 0;
    }

    public int getEnabledBeLikedNotification() {
        return enabledBeLikedNotification;
    }

    public int getEnabledCheck() {
        return enabledCheck;
    }

    public int getEnabledImNotification() {
        return enabledImNotification;
    }

    public int getEnabledMatchNotification() {
        return enabledMatchNotification;
    }

    public int getEnabledOfflinePush() {
        return enabledOfflinePush;
    }

    public int getEnabledShowPosition() {
        return enabledShowPosition;
    }

    /**
     * Reads ethnicity from userExpandInfo, returning 0 when that object is absent.
     */
    public int getEthnicity() {
        if (userExpandInfo != null) {
            return userExpandInfo.getEthnicity();
        }
        return 0;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public long getFirstDiscountTfc() {
        return firstDiscountTfc;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Reads height from userExpandInfo; a caller cannot tell a missing object from a height of 0,
     * since both give 0.
     */
    public int getHeight() {
        if (userExpandInfo != null) {
            return userExpandInfo.getHeight();
        }

        return 0;
    }

    public IAPInfoBean getIap() {
        return iap;
    }

    public String getImKey() {
        return imKey;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImUid() {
        return imUid;
    }

    public int getIsBoost() {
        return isBoost;
    }

    public int getIsVerified() {
        return isVerified;
    }

    /**
     * Returns an empty string, not null, when userExpandInfo is missing; when it is present the
     * result is whatever that object holds.
     */
    public String getJobTitle() {
        if (userExpandInfo != null) {
            return userExpandInfo.getJobTitle();
        }
        return "";
    }

    public List<String> getKinks() {
        return kinks;
    }

    /**
     * Null kinks gives an empty string; an empty but non-null list is still passed to
     * AppGlobal.toJsonString, so the two cases can give different results.
     */
    public String getKinksJsonStr() {
        if (kinks != null) {
            return AppGlobal.toJsonString(kinks);
        } else {
            return "";
        }
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastLoginTimeFormat() {
        return lastLoginTimeFormat;
    }

    public String getLat() {
        return lat;
    }

    public int getLengthVoice() {
        return lengthVoice;
    }
    public List<Integer> getLikeGenders() {
        return likeGenders;
    }

    public int getLikeMe() {
        return likeMe;
    }

    public String getLng() {
        return lng;
    }

    public long getLoginAt() {
        return loginAt;
    }

    /**
     * Returns the raw memberShip field, which may be -1, without the fallback that getMembership
     * applies.
     */
    public int getMemberShip() {
        return memberShip;
    }

    /**
     * Prefers memberShip when it is zero or more, otherwise falls back to membership. For example,
     * memberShip -1 and membership 2 gives 2; memberShip 0 and membership 3 gives 0; both left at
     * -1 gives -1.
     */
    public int getMembership() {
        if (memberShip >= 0) {
            return memberShip;
        }

        return membership;
    }

    public int getNewUser() {
        return newUser;
    }

    public int getNumPhotos() {
        return numPhotos;
    }

    public int getPageBlocking() {
        return pageBlocking;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this response.
     */
    public List<MediaBean> getPhotos() {
        return photos;
    }

    public LocationChooseBean getPositionInfo() {
        return positionInfo;
    }

    public ProfileTaskBean getProfileTask() {
        return profileTask;
    }

    public int getProfileTaskScore() {
        return profileTaskScore;
    }

    public List<QABean> getQuestions() {
        return questions;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getRegionStatus() {
        return regionStatus;
    }

    public long getRelationCreatedAt() {
        return relationCreatedAt;
    }

    public List<RelationBean> getRelations() {
        return relations;
    }

    /**
     * Delegates to userExpandInfo, with 0 when that object is null.
     */
    public int getRelationshipStatus() {
        if (userExpandInfo != null) {
            return userExpandInfo.getRelationshipStatus();
        }

        return 0;
    }

    public int getReligion() {
        if (userExpandInfo != null) {
            return userExpandInfo.getReligion();
        }

        return 0;
    }

    public int getRiskStatus() {
        return riskStatus;
    }

    public String getShowUserId() {
        return showUserId;
    }

    /**
     * Delegates to userExpandInfo, with 0 when that object is null.
     */
    public int getSmoking() {
        if (userExpandInfo != null) {
            return userExpandInfo.getSmoking();
        }

        return 0;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Delegates to userExpandInfo, with 0 when that object is null.
     */
    public int getStdCheck() {
        if (userExpandInfo != null) {
            return userExpandInfo.getStdCheck();
        }

        return 0;
    }

    /**
     * Delegates to userExpandInfo, with 0 when that object is null.
     */
    public int getStdStatus() {
        if (userExpandInfo != null) {
            return userExpandInfo.getStdStatus();
        }

        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public int getUnlockMaskStatus() {
        return unlockMaskStatus;
    }

    /**
     * Returns the same object the delegating getters read, so changes made through it show up in
     * getBodyType, getHeight and the rest.
     */
    public ExtraIInfoBean getUserExpandInfo() {
        return userExpandInfo;
    }

    public String getUserName() {
        return userName;
    }

    public UserPrivacyConfigBean getUserPrivacyConfig() {
        return userPrivacyConfig;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public WaringBean getWarning() {
        return warning;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setAboutMeStatus(int aboutMeStatus) {
        this.aboutMeStatus = aboutMeStatus;
    }

    public void setActiveCode(int activeCode) {
        this.activeCode = activeCode;
    }

    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAudio(MediaBean audio) {
        this.audio = audio;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Writes through to userExpandInfo and drops the value silently when it is null, so
     * setUserExpandInfo must be called first or the call has no effect.
     */
    public void setBodyType(int bodyType) {
        if (userExpandInfo != null) {
            userExpandInfo.setBodyType(bodyType);
        }
    }

    public void setBoostEndTime(long boostEndTime) {
        this.boostEndTime = boostEndTime;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistanceDes(String distanceDes) {
        this.distanceDes = distanceDes;
    }

    public void setDistribution(long distribution) {
        this.distribution = distribution;
    }

    /**
     * Silently ignored when userExpandInfo is null, like every delegating setter here.
     */
    public void setDrinking(int drinking) {
        if (userExpandInfo != null) {
            userExpandInfo.setDrinking(drinking);
        }
    }

    public void setDrugs(int drugs) {
        if (userExpandInfo != null) {
            userExpandInfo.setDrugs(drugs);
        }
    }

    /**
     * Writes through to userExpandInfo only; the value is lost if that object has not been set
     * yet.
     */
    public void setEducation(int education) {
        if (userExpandInfo != null) {
            userExpandInfo.setEducation(education);
        }
    }

    public void setEnabledBeLikedNotification(int enabledBeLikedNotification) {
        this.enabledBeLikedNotification = enabledBeLikedNotification;
    }

    public void setEnabledCheck(int enabledCheck) {
        this.enabledCheck = enabledCheck;
    }

    public void setEnabledImNotification(int enabledImNotification) {
        this.enabledImNotification = enabledImNotification;
    }

    public void setEnabledMatchNotification(int enabledMatchNotification) {
        this.enabledMatchNotification = enabledMatchNotification;
    }

    public void setEnabledOfflinePush(int enabledOfflinePush) {
        this.enabledOfflinePush = enabledOfflinePush;
    }

    public void setEnabledShowPosition(int enabledShowPosition) {
        this.enabledShowPosition = enabledShowPosition;
    }

    public void setEthnicity(int ethnicity) {
        if (userExpandInfo != null) {
            userExpandInfo.setEthnicity(ethnicity);
        }
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setFirstDiscountTfc(long firstDiscountTfc) {
        this.firstDiscountTfc = firstDiscountTfc;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Writes through to userExpandInfo only; a later getHeight still returns 0 if that object was
     * null at the time of this call.
     */
    public void setHeight(int height) {
        if (userExpandInfo != null) {
            userExpandInfo.setHeight(height);
        }
    }

    public void setIap(IAPInfoBean iap) {
        this.iap = iap;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setIsBoost(int isBoost) {
        this.isBoost = isBoost;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Writes through to userExpandInfo; with no expand object the title is dropped, and
     * getJobTitle keeps returning an empty string.
     */
    public void setJobTitle(String jobTitle) {
        if (userExpandInfo != null) {
            userExpandInfo.setJobTitle(jobTitle);
        }
    }

    /**
     * Passing null makes getKinksJsonStr return an empty string; the list is stored by reference,
     * not copied.
     */
    public void setKinks(List<String> kinks) {
        this.kinks = kinks;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastLoginTimeFormat(String lastLoginTimeFormat) {
        this.lastLoginTimeFormat = lastLoginTimeFormat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLengthVoice(int lengthVoice) {
        this.lengthVoice = lengthVoice;
    }

    public void setLikeGenders(List<Integer> likeGenders) {
        this.likeGenders = likeGenders;
    }

    public void setLikeMe(int likeMe) {
        this.likeMe = likeMe;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLoginAt(long loginAt) {
        this.loginAt = loginAt;
    }

    /**
     * Any value of zero or more set here hides the membership field from getMembership; setting -1
     * restores the fallback.
     */
    public void setMemberShip(int memberShip) {
        this.memberShip = memberShip;
    }

    /**
     * Only seen through getMembership while memberShip is negative; otherwise this value is stored
     * but not returned by that getter.
     */
    public void setMembership(int membership) {
        this.membership = membership;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setNumPhotos(int numPhotos) {
        this.numPhotos = numPhotos;
    }

    public void setPageBlocking(int pageBlocking) {
        this.pageBlocking = pageBlocking;
    }

    public void setPhotos(List<MediaBean> photos) {
        this.photos = photos;
    }

    public void setPositionInfo(LocationChooseBean positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setProfileTask(ProfileTaskBean profileTask) {
        this.profileTask = profileTask;
    }

    public void setProfileTaskScore(int profileTaskScore) {
        this.profileTaskScore = profileTaskScore;
    }

    public void setQuestions(List<QABean> questions) {
        this.questions = questions;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setRegionStatus(int regionStatus) {
        this.regionStatus = regionStatus;
    }

    public void setRelationCreatedAt(long relationCreatedAt) {
        this.relationCreatedAt = relationCreatedAt;
    }

    public void setRelations(List<RelationBean> relations) {
        this.relations = relations;
    }

    /**
     * Write-through to userExpandInfo, ignored when that object is null.
     */
    public void setRelationshipStatus(int relationshipStatus) {
        if (userExpandInfo != null) {
            userExpandInfo.setRelationshipStatus(relationshipStatus);
        }
    }

    public void setReligion(int religion) {
        if (userExpandInfo != null) {
            userExpandInfo.setReligion(religion);
        }
    }

    public void setRiskStatus(int riskStatus) {
        this.riskStatus = riskStatus;
    }

    public void setShowUserId(String showUserId) {
        this.showUserId = showUserId;
    }

    /**
     * Write-through to userExpandInfo, ignored when that object is null.
     */
    public void setSmoking(int smoking) {
        if (userExpandInfo != null) {
            userExpandInfo.setSmoking(smoking);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Write-through to userExpandInfo, ignored when that object is null.
     */
    public void setStdCheck(int stdCheck) {
        if (userExpandInfo != null) {
            userExpandInfo.setStdCheck(stdCheck);
        }
    }

    /**
     * Write-through to userExpandInfo, ignored when that object is null.
     */
    public void setStdStatus(int stdStatus) {
        if (userExpandInfo != null) {
            userExpandInfo.setStdStatus(stdStatus);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnlockMaskStatus(int unlockMaskStatus) {
        this.unlockMaskStatus = unlockMaskStatus;
    }

    /**
     * Replaces the backing object for every delegated attribute. Values written earlier through
     * the delegating setters stay in the old object and are not carried over, and passing null
     * makes those getters return their defaults again.
     */
    public void setUserExpandInfo(ExtraIInfoBean userExpandInfo) {
        this.userExpandInfo = userExpandInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPrivacyConfig(UserPrivacyConfigBean userPrivacyConfig) {
        this.userPrivacyConfig = userPrivacyConfig;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setWarning(WaringBean warning) {
        this.warning = warning;
    }
}
