/*
 * Wraps a list of LocationChooseBean so the whole list can be turned into JSON and back with Gson.
 */
package co.lorsalin.hookup.entity.common;

import com.google.gson.Gson;
import java.util.List;

public class LocationInfoListBean {
    private List<LocationChooseBean> list;

    public List<LocationChooseBean> getList() {
        return list;
    }

    public void setList(List<LocationChooseBean> list) {
        this.list = list;
    }

    /**
     * Any parse error is printed and yields null rather than an exception.
     */
    public static LocationInfoListBean createLocationInfoListBean(String json) {
        try {
            return new Gson().fromJson(json, LocationInfoListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStr(LocationInfoListBean bean) {
        return new Gson().toJson(bean);
    }

    @Override
    public String toString() {
        return "LocationInfoListBean{list=" + list + '}';
    }
}
