/*
 * One chat message record: its text, a long timestamp and a uuid string, each a plain get/set pair
 * with no checks or conversion.
 */
package co.lorsalin.hookup.entity.common;

public class ChatMsgRecordBean {
    private String text;
    private long timestamp;
    private String uuid;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
