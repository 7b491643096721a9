/*
 * Gson-mapped record of banned content: a bio string, question strings and media ids in a
 * BanMediasBean, with static helpers to read and write JSON. Parsing yields null for empty input
 * or malformed JSON. removeBanMedias drops one id from the avatar or audio list in place, so the
 * change exists only in this object until it is serialized again with getJsonStr.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.util.Logger;

public class BanInfoBean {
    public final static String BAN_BIO_DEF_FLAG = "BAN_BIO";
    private String bio;
    private List<String> questions;
    private BanMediasBean banMedias;

    public static BanInfoBean createBanInfoBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        BanInfoBean banInfoBean = null;
        try {
            banInfoBean = new Gson().fromJson(jsonStr, BanInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return banInfoBean;
    }

    public static String getJsonStr(BanInfoBean banInfoBean) {
        if (banInfoBean == null) {
            return null;
        }
        return new Gson().toJson(banInfoBean);
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public BanMediasBean getBanMedias() {
        // Created on first read so callers never get null; removeBanMedias reads the field
        // directly and returns false while it is still null.
        if (banMedias == null) {
            banMedias = new BanMediasBean();
        }
        return banMedias;
    }

    public void setBanMedias(BanMediasBean banMedias) {
        this.banMedias = banMedias;
    }

    /** 移除已经被ban的媒体文件 mid */
    public boolean removeBanMedias(String mid) {
        if (banMedias != null && !TextUtils.isEmpty(mid)) {
            List<String> avatarMids = banMedias.avatar;
            List<String> audioMids = banMedias.audio;
            if(avatarMids != null) {
                // Stops at the first match, so a duplicate id stays and the audio list is not
                // searched once an avatar id is removed.
                for (int i = 0; i < avatarMids.size(); i++) {
                    String item = avatarMids.get(i);
                    if (mid.equals(item)) {
                        Logger.log("移除照片被banned的媒体 mid=" + mid);
                        avatarMids.remove(i);
                        return true;
                    }
                }
            }
            if(audioMids != null) {
                for (int i = 0; i < audioMids.size(); i++) {
                    String item = audioMids.get(i);
                    if (mid.equals(item)) {
                        Logger.log("移除声音被banned的媒体 mid=" + mid);
                        audioMids.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
