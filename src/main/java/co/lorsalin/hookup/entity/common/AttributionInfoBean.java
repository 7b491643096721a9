/*
 * Carries one hasReport flag and converts it to and from JSON with Gson.
 */
package co.lorsalin.hookup.entity.common;

import com.google.gson.Gson;

public class AttributionInfoBean {
    private boolean hasReport;

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public static AttributionInfoBean createBean(String json) {
        try {
            return new Gson().fromJson(json, AttributionInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStr(AttributionInfoBean bean) {
        return new Gson().toJson(bean);
    }
}
