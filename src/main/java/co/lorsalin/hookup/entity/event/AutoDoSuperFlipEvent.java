/*
 * Carries a single uid string through a plain get/set pair.
 */
package co.lorsalin.hookup.entity.event;

public class AutoDoSuperFlipEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
