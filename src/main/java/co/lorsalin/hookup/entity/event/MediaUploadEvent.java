/*
 * Carries the outcome of one media upload: a success flag, an int type, a code and a message, the
 * local path and length of the file, the resulting media URL and id, a replace flag and a
 * position. Most fields pair a getter with a setter. The mediaId, replace and pos fields have only
 * getters, so on instances filled through these methods they keep their defaults of null, false
 * and 0. The setters store values as given, without checks or links between fields.
 */
package co.lorsalin.hookup.entity.event;

public class MediaUploadEvent {
    private boolean success;
    private int type;
    private int code;
    private String msg;
    private String localPath;
    private int length;
    private String mediaUrl;
    private String mediaId;
    private boolean replace;
    private int pos;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean isReplace() {
        return replace;
    }

    public int getPos() {
        return pos;
    }
}
