/*
 * Holds a path, an avatar string and an int status. All three can be set, but only status can be
 * read back here.
 */
package co.lorsalin.hookup.entity.event;

public class VerifySubmitSuccessEvent {
    private String path;
    private String avatar;
    private int status;

    public void setPath(String path) {
        this.path = path;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
