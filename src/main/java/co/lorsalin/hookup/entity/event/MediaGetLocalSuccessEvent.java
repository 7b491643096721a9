/*
 * Holds one media item found locally: an int type, a local file path and an int length. Each is
 * read and written through its own getter and setter, and the setters make no checks.
 */
package co.lorsalin.hookup.entity.event;

public class MediaGetLocalSuccessEvent {
    private int type;
    private String localPath;
    private int length;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
