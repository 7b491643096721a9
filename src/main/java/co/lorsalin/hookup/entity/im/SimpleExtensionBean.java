/*
 * Parses a JSON string into a small profile record holding an avatar, a birthday, a gender and a
 * user name, using Gson through the static factory. The setters and toString serve callers that
 * build or log a bean directly.
 */
package co.lorsalin.hookup.entity.im;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class SimpleExtensionBean {
    private String avatar;
    private long birthday;
    private int gender;
    private String userName;

    /**
     * Returns null when AppGlobal.isEmptyOrNull accepts the input or when the JSON is malformed.
     * JSON keys absent from the text leave their fields at null or 0, and keys must match the
     * field names exactly because no mapping annotations are used.
     */
    public static SimpleExtensionBean createSimpleExtensionBean(String extension) {
        if (AppGlobal.isEmptyOrNull(extension)) {
            return null;
        }
        Gson gson = new Gson();
        SimpleExtensionBean bean = null;
        try {
            bean = gson.fromJson(extension, new TypeToken<SimpleExtensionBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "SimpleExtensionBean{" +
                "avatar='" + avatar + '\'' +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", userName='" + userName + '\'' +
                '}';
    }
}
