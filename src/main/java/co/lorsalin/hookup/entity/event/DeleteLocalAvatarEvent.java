/*
 * Pairs a list position with a url string. Both are mutable, and pos starts at 0 and url at null
 * until set.
 */
package co.lorsalin.hookup.entity.event;

public class DeleteLocalAvatarEvent {
    private int pos;
    private String url;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
