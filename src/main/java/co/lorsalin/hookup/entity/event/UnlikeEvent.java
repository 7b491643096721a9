/*
 * Takes a success flag and a uid through setters, and neither has a getter.
 */
package co.lorsalin.hookup.entity.event;

public class UnlikeEvent {
    private boolean success;
    private String uid;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
