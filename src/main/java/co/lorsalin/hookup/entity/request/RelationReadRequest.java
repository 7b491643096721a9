/*
 * Holds a uid string and an int type, filled through setters; type is zero until set.
 */
package co.lorsalin.hookup.entity.request;

public class RelationReadRequest extends BaseRequest {
    private String uid;
    private int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
