/*
 * Holds configuration parsed from JSON by Gson: a UserBean of option lists for profile fields, a
 * list of QABean entries and a list of report or block reasons. createConfigurationsBean turns
 * text into the bean and getJsonStr turns it back. No field has a setter, so values arrive only
 * through parsing.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.entity.response.QABean;
import com.google.gson.Gson;
import java.util.List;

public class ConfigurationsBean {
    private UserBean user;
    private List<QABean> qa;
    private List<ReportItemBean> reportBlockReason;

    public UserBean getUser() {
        return user;
    }

    public List<QABean> getQa() {
        return qa;
    }

    public List<ReportItemBean> getReportBlockReason() {
        return reportBlockReason;
    }

    /**
     * Catches any parse failure, prints it and returns null; a caller must null-check before using
     * a getter.
     */
    public static ConfigurationsBean createConfigurationsBean(String json) {
        try {
            return new Gson().fromJson(json, ConfigurationsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStr(ConfigurationsBean bean) {
        return new Gson().toJson(bean);
    }

    /**
     * Each field is a list of LabelBean options for one profile attribute; Gson fills fields by
     * their names, so std_status and std_check must keep their underscores to match the JSON keys.
     */
    public static class UserBean {
        private List<LabelBean> ethnicity;
        private List<LabelBean> somatotype;
        private List<LabelBean> relationship;
        private List<LabelBean> education;
        private List<LabelBean> religion;
        private List<LabelBean> drinking;
        private List<LabelBean> smoking;
        private List<LabelBean> drugs;
        private List<LabelBean> std_status;
        private List<LabelBean> std_check;

        public List<LabelBean> getEthnicity() {
            return ethnicity;
        }

        public List<LabelBean> getSomatotype() {
            return somatotype;
        }

        public List<LabelBean> getRelationship() {
            return relationship;
        }

        public List<LabelBean> getEducation() {
            return education;
        }

        public List<LabelBean> getReligion() {
            return religion;
        }

        public List<LabelBean> getDrinking() {
            return drinking;
        }

        public List<LabelBean> getSmoking() {
            return smoking;
        }

        public List<LabelBean> getDrugs() {
            return drugs;
        }

        public List<LabelBean> getStd_status() {
            return std_status;
        }

        public List<LabelBean> getStd_check() {
            return std_check;
        }
    }
}
