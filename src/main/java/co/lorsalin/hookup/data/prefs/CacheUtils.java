/*
 * Static read-only helpers over the "lucky" SharedPreferences file: strings for avatar, bio and
 * client id, plus the saved login. The login is stored as JSON and turned back into a LoginInfo
 * with Gson. Every getter goes through getPref, which opens the file on first use and caches it in
 * a static field for all later calls.
 */
package co.lorsalin.hookup.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.auth.LoginInfo;

import app.util.Logger;

public abstract class CacheUtils {

    private static SharedPreferences prefs;

    /**  获取我的头像 */
    public static String getMyHeadImg(Context context) {
        return getPref(context, "my_head_img", "");
    }

    /**  获取我的签名 */
    public static String getBio(Context context) {
        String bio = getPref(context, "desc_text", "");
        Logger.log("getVersion122  bio = " + bio);
        return bio;
    }

    /**  获取clientId */
    public static String getClientId(Context context) {
        return getPref(context, "clientid", "");
    }

    /**
     * After the first call the context argument is ignored, so the first caller's context decides
     * which handle is kept.
     */
    public static String getPref(Context context, String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("lucky", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    /**  我的登录用户 */
    public static LoginInfo getLoginInfo(Context context) {
        // A null default means a missing key and an empty value both return null without parsing.
        String userLogin = getPref(context, "userLogin", null);
        Logger.log("getVersion122UserInfo userLogin empty = " + TextUtils.isEmpty(userLogin));
        LoginInfo loginUser = null;
        if (!TextUtils.isEmpty(userLogin)) {
            loginUser = new Gson().fromJson(userLogin, new TypeToken<LoginInfo>() {}.getType());
        }
        return loginUser;
    }
    /**  我的登录用户 */
    public static boolean hasLogin(Context context) {
        Logger.log("检查LastVersion122");
        String userLogin = getPref(context, "userLogin", null);
        Logger.log("检查LastVersion122 userLogin empty = " + TextUtils.isEmpty(userLogin));
        return !TextUtils.isEmpty(userLogin);
    }

}
