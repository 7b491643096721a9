/*
 * Describes a media deletion with a media id, a success flag, an int type and a url. The success,
 * type and url fields have setters. The mid field can only be read through getMid and starts null.
 */
package co.lorsalin.hookup.entity.event;

public class MediaDeleteEvent {
    private String mid;
    private boolean success;
    private int type;
    private String url;

    public String getMid() {
        return mid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
