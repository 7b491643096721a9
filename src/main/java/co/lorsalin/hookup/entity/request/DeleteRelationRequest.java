/*
 * Names the target uid, toUid, of a relation-deletion request; it is null until set.
 */
package co.lorsalin.hookup.entity.request;

public class DeleteRelationRequest extends BaseRequest {
    private String toUid;

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
