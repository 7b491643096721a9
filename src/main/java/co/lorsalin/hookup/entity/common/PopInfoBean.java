/*
 * Holds the text of a popup (a title, a subtitle and two button labels) and builds itself from a
 * JSON string with Gson.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PopInfoBean {

    private String button0;
    private String button1;
    private String subTitle;
    private String title;

    public PopInfoBean() {
    }

    /**
     * Returns null when AppGlobal.isEmptyOrNull is true for the input or the JSON is malformed,
     * and the exception is only printed. A key missing from the JSON leaves that text null, so
     * each getter may return null.
     */
    public static PopInfoBean createPopInfoBean(String result) {
        if (AppGlobal.isEmptyOrNull(result)) {
            return null;
        }
        Gson mGson = new Gson();
        PopInfoBean mList = null;
        try {
            Type cardToken = new TypeToken<PopInfoBean>() {
            }.getType();
            mList = mGson.fromJson(result, cardToken);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return mList;
    }

    public String getButton0() {
        return button0;
    }

    public String getButton1() {
        return button1;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setButton0(String button0) {
        this.button0 = button0;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
