/*
 * Holds the same media fields as the add-media request plus a path string. Position and length
 * have getters but no setters here, so they stay null unless assigned elsewhere, and getLength
 * returns that boxed null.
 */
package co.lorsalin.hookup.entity.request;

public class AddMediaWithPathRequest extends BaseRequest {
    private Integer position;
    private String url;
    private int type;
    private Integer length;
    private String path;

    public Integer getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getLength() {
        return length;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
