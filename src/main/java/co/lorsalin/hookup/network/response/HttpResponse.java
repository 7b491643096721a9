/*
 * One server reply with a single data object (code, error and message text, pop-up info, a
 * timestamp and the data), the single-object twin of HttpResponseForList.
 */
package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PopInfoBean;

import com.google.gson.Gson;

public class HttpResponse<T> {
    private int code;
    private T data;
    private String error;
    private String message;
    private PopInfoBean popUps;
    private long timestamp;

    public static HttpResponse fromJson(String response, Class clazz) {
        return new Gson().fromJson(response, HttpResponseForList.type(HttpResponse.class, clazz));
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public PopInfoBean getPopUps() {
        return popUps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPopUps(PopInfoBean popUps) {
        this.popUps = popUps;
    }
}
