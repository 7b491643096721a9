/*
 * Wraps a list of SkuBean for round trips through JSON with Gson; createSkuListBean prints a parse
 * error and returns null instead of throwing.
 */
package co.lorsalin.hookup.entity.common;

import com.google.gson.Gson;
import java.util.List;

public class SkuListBean {
    private List<SkuBean> list;

    public List<SkuBean> getList() {
        return list;
    }

    public void setList(List<SkuBean> list) {
        this.list = list;
    }

    public static SkuListBean createSkuListBean(String json) {
        try {
            return new Gson().fromJson(json, SkuListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStr(SkuListBean bean) {
        return new Gson().toJson(bean);
    }
}
