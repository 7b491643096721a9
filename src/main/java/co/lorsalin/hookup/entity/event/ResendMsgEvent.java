/*
 * Holds the msgUUID string of one message, which can be read and set.
 */
package co.lorsalin.hookup.entity.event;

public class ResendMsgEvent {
    private String msgUUID;

    public String getMsgUUID() {
        return msgUUID;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }
}
