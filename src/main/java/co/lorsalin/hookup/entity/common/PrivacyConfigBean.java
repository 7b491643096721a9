/*
 * Holds one int setting per privacy option and converts the whole set to and from JSON with Gson.
 * The private field names double as the JSON keys, and the PRIVACY_TYPE_ constants repeat those
 * names as strings. Renaming a field therefore changes the wire format and no longer matches its
 * constant.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PrivacyConfigBean {

    public static final String PRIVACY_TYPE_ONLINE_STATUS = "ONLINE_STATUS";
    public static final String PRIVACY_TYPE_DISTANCE = "DISTANCE";
    public static final String PRIVACY_TYPE_AGE = "AGE";
    public static final String PRIVACY_TYPE_PROFILE = "PROFILE";
    /**
     * The constant name says VIP, but its value, like the field and the JSON key, is HIDE_ELITE.
     */
    public static final String PRIVACY_TYPE_HIDE_VIP = "HIDE_ELITE";
    public static final String PRIVACY_TYPE_SENSITIVE_CONTENT = "SENSITIVE_CONTENT";

    /**
     * Every option defaults to 0, and Gson keeps that default for keys absent from the JSON
     * because the no-argument constructor runs first.
     */
    private int PROFILE = 0;
    private int AGE = 0;
    private int ONLINE_STATUS = 0;
    private int SENSITIVE_CONTENT = 0;
    private int DISTANCE = 0;
    private int HIDE_ELITE = 0;

    public PrivacyConfigBean() {

    }

    /**
     * Returns null for a null or empty string and for malformed JSON.
     */
    public static PrivacyConfigBean createPrivacyConfigBean(String content) {
        try {

            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Gson mGson = new Gson();
            return mGson.fromJson(content, PrivacyConfigBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" for a null bean or any serialisation error, and createPrivacyConfigBean turns
     * that "" back into null.
     */
    public static String getJsonStr(PrivacyConfigBean bean) {
        if (bean == null) {
            return "";
        }
        try {
            Gson mGson = new Gson();
            return mGson.toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getAGE() {
        return AGE;
    }

    public int getDISTANCE() {
        return DISTANCE;
    }

    public int getHIDE_ELITE() {
        return HIDE_ELITE;
    }

    public int getONLINE_STATUS() {
        return ONLINE_STATUS;
    }

    public int getPROFILE() {
        return PROFILE;
    }

    public int getSENSITIVE_CONTENT() {
        return SENSITIVE_CONTENT;
    }

    public void setAGE(int AGE) {
        this.AGE = AGE;
    }

    public void setDISTANCE(int DISTANCE) {
        this.DISTANCE = DISTANCE;
    }

    public void setHIDE_ELITE(int HIDE_ELITE) {
        this.HIDE_ELITE = HIDE_ELITE;
    }

    public void setONLINE_STATUS(int ONLINE_STATUS) {
        this.ONLINE_STATUS = ONLINE_STATUS;
    }

    public void setPROFILE(int PROFILE) {
        this.PROFILE = PROFILE;
    }

    public void setSENSITIVE_CONTENT(int SENSITIVE_CONTENT) {
        this.SENSITIVE_CONTENT = SENSITIVE_CONTENT;
    }
}
