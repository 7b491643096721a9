/*
 * Holds an id, a url and an int status, and maps to and from JSON through Gson; only status has a
 * getter, so id and url leave the bean only through getJsonStr.
 */
package co.lorsalin.hookup.entity.common;

import com.google.gson.Gson;

public class CertificationBean {
    private String id;
    private String url;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null on malformed JSON after printing the stack trace, so callers must check for
     * null before reading status.
     */
    public static CertificationBean createCertificationBean(String json) {
        try {
            return new Gson().fromJson(json, CertificationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonStr(CertificationBean bean) {
        return new Gson().toJson(bean);
    }
}
