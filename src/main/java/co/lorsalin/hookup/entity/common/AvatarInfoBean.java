/*
 * Plain holder for one avatar item shown in a banner widget: media id, image URL and owning
 * UserBean, plus profile, block and voice fields set by callers. Extending SimpleBannerInfo lets
 * the banner widget accept it.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.entity.realm.UserBean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class AvatarInfoBean extends SimpleBannerInfo {
    private String mid;
    private String url;
    private UserBean userBean;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }


    /** 是否为资料 */
    private boolean mIsInfo;

    private String mRelationTimeTitle;

    public String getRelationTimeTitle() {
        return mRelationTimeTitle;
    }

    public void setRelationTimeTitle(String relationTimeTitle) {
        mRelationTimeTitle = relationTimeTitle;
    }

    public boolean isInfo() {
        return mIsInfo;
    }

    public void setIsInfo(boolean isInfo) {
        mIsInfo = isInfo;
    }

    /**
     * 是否屏蔽
     */
    private boolean mIsBlock;

    public boolean isBlock() {
        return mIsBlock;
    }

    public void setIsBlock(boolean isBlock) {
        mIsBlock = isBlock;
    }

    public int getVoicePlayTime() {
        return mVoicePlayTime;
    }

    public void setVoicePlayTime(int voicePlayTime) {
        mVoicePlayTime = voicePlayTime;
    }

    private int mVoicePlayTime;

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        mVoiceUrl = voiceUrl;
    }

    private String mVoiceUrl;


    /** 是否为我的资料 */
    private boolean mIsMyProfile;

    public boolean isMyProfile() {
        return mIsMyProfile;
    }

    public void setIsMyProfile(boolean isMyProfile) {
        mIsMyProfile = isMyProfile;
    }


    public int getActiveCode() {
        return mActiveCode;
    }

    public void setActiveCode(int activeCode) {
        mActiveCode = activeCode;
    }

    private int mActiveCode;

    /**
     * Always null, so nothing reaches the banner through this hook.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }
}
