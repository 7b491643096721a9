/*
 * A plain mutable holder that pairs a MediaBean with a uid and an IM uid, with no parsing or
 * checks, so each field may be null until set.
 */
package co.lorsalin.hookup.entity.common;

public class PayStatisticAvatarBean {

    private MediaBean avatar;
    private String imUid;
    private String uid;

    public PayStatisticAvatarBean() {
    }

    public MediaBean getAvatar() {
        return avatar;
    }

    public String getImUid() {
        return imUid;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(MediaBean avatar) {
        this.avatar = avatar;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
