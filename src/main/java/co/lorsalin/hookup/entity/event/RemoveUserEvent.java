/*
 * Carries one uid string through a getter and a setter, and it is null until set.
 */
package co.lorsalin.hookup.entity.event;

public class RemoveUserEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
