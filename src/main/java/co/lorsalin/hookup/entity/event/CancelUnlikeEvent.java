/*
 * Carries a success flag together with the uid it concerns, each a plain get/set pair.
 */
package co.lorsalin.hookup.entity.event;

public class CancelUnlikeEvent {
    private boolean success;
    private String uid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
