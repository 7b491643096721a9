/*
 * Carries a message paired with an IM id, built from a JSON string by a static factory that parses
 * with Gson and swallows syntax errors.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * # 获取IM在线状态描述
 */
public class IMOnlineStatusDescBean {
    private String msg;
    private String imId;

    public IMOnlineStatusDescBean() {
    }

    /**
     * Returns null for a null or empty string and also for malformed JSON, since the
     * JsonSyntaxException is only printed, so callers must null-check.
     */
    public static IMOnlineStatusDescBean createIMOnlineStatusDescBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson mGson = new Gson();
        IMOnlineStatusDescBean mList = null;
        try {
            Type token = new TypeToken<IMOnlineStatusDescBean>() {
            }.getType();
            mList = mGson.fromJson(result, token);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return mList;
    }

    public String getImId() {
        return imId;
    }

    public String getMsg() {
        return msg;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
