/*
 * Request wrapper holding a single cid string, readable and writable.
 */
package co.lorsalin.hookup.entity.request;

public class CommonCIDRequest extends BaseRequest {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
