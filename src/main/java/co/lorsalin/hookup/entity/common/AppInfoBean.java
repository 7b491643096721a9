/*
 * Gson-mapped holder for question strings and a BanMediasBean of media ids, with static helpers to
 * read it from and write it to JSON. Parsing returns null for empty input or malformed JSON, and
 * getJsonStr returns null for a null bean. removeMedias deletes one id in place, from the avatar
 * list or, failing that, the audio list.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.util.Logger;

public class AppInfoBean {
    private List<String> questions;
    private BanMediasBean medias;

    public static AppInfoBean createAppInfoBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AppInfoBean appInfoBean = null;
        try {
            appInfoBean = new Gson().fromJson(jsonStr, AppInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return appInfoBean;
    }

    public static String getJsonStr(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return null;
        }
        return new Gson().toJson(appInfoBean);
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public BanMediasBean getMedias() {
        // Creates an empty holder on first read so callers never get null; removeMedias reads the
        // field directly and still sees null until this runs or setMedias is called.
        if (medias == null) {
            medias = new BanMediasBean();
        }
        return medias;
    }

    public void setMedias(BanMediasBean medias) {
        this.medias = medias;
    }

    /** 移除已经被ban的媒体文件 mid */
    public boolean removeMedias(String mid) {
        if (medias != null && !TextUtils.isEmpty(mid)) {
            List<String> avatarMids = medias.avatar;
            List<String> audioMids = medias.audio;
            if(avatarMids != null) {
                // Only the first match is removed before returning, so a duplicate id stays and
                // the audio list is skipped once an avatar matches.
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
