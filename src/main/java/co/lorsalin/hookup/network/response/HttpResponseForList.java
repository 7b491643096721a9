/*
 * Holds a list response from the server (status code, error and message text, paging and pop-up
 * info, a remaining amount, a timestamp and a total) and converts it to and from JSON with Gson.
 * Because the element type is erased at runtime, fromJson and toJson build a ParameterizedType for
 * HttpResponseForList of clazz, so Gson binds each data element to clazz instead of a generic map.
 */
package co.lorsalin.hookup.network.response;

import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.PopInfoBean;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Field names are the JSON keys Gson matches by default; keys absent from the response leave the
 * field at 0 or null.
 */
public class HttpResponseForList<T> {
    private int code;
    private List<T> data;
    private String error;
    private String message;
    private PageBean page;
    private PopInfoBean popUps;  // 弹窗信息
    private double remainAmount;
    private long timestamp;
    private int total;

    /**
     * Returns the raw type, so callers cast the elements from getData; clazz is the element class,
     * and passing a bean class yields data as a list of that bean.
     */
    public static HttpResponseForList fromJson(String response, Class clazz) {
        Gson gson = new Gson();
        return gson.fromJson(response, type(HttpResponseForList.class, clazz));
    }

    /**
     * The owner type is null because HttpResponseForList is a top-level class; args become the
     * type arguments, here the single element class.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public PageBean getPage() {
        return page;
    }

    public PopInfoBean getPopUps() {
        return popUps;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setPopUps(PopInfoBean popUps) {
        this.popUps = popUps;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Serializes with the same parameterized type that fromJson reads, so clazz names the element
     * class of data.
     */
    public String toJson(Class<T> clazz) {
        Gson gson = new Gson();
        return gson.toJson(this, type(HttpResponseForList.class, clazz));
    }
}
