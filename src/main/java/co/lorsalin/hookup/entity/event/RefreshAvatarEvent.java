/*
 * Pairs a new avatar string with the imName it belongs to. Both are plain fields that can be read
 * and set, and both start null.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshAvatarEvent {
    private String avatar;
    private String imName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
