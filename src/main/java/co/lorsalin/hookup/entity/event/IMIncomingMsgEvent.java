/*
 * Mutable holder for one incoming message: the contact id, the message text and an avatar string.
 * All three start null, and each setter replaces its field on its own.
 */
package co.lorsalin.hookup.entity.event;

public class IMIncomingMsgEvent {
    private String contactId;
    private String msg;
    private String avatar;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
