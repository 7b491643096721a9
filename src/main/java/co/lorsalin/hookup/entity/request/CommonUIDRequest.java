/*
 * Request wrapper holding one uid string with a getter and setter.
 */
package co.lorsalin.hookup.entity.request;

public class CommonUIDRequest extends BaseRequest {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
