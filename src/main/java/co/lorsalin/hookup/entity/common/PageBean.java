/*
 * Holds paging metadata for a list request: a more-available flag, last and top ids, page size and
 * total. It builds itself from a JSON string with Gson.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppGlobal;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PageBean {

    /**
     * This flag is an int rather than a boolean, and 0 is both its default and its value when the
     * key is absent.
     */
    private int haveMore;
    private String lastId;
    private int pageSize;
    private String topId;
    private int total;

    public PageBean() {
    }

    /**
     * Returns null when AppGlobal.isEmptyOrNull is true for the input, and for malformed JSON,
     * whose exception is only printed. Keys absent from the JSON leave the ints at 0 and the ids
     * at null.
     */
    public static PageBean createPageBean(String result) {
        if (AppGlobal.isEmptyOrNull(result)) {
            return null;
        }
        Gson mGson = new Gson();
        PageBean mList = null;
        try {
            Type cardToken = new TypeToken<PageBean>() {
            }.getType();
            mList = mGson.fromJson(result, cardToken);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return mList;
    }

    public int getHaveMore() {
        return haveMore;
    }

    public String getLastId() {
        return lastId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getTopId() {
        return topId;
    }

    public int getTotal() {
        return total;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
