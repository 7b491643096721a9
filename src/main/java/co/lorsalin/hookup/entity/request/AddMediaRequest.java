/*
 * Carries a media entry's position, URL, integer type code and length, filled in through setters;
 * position and length are boxed, so they stay null until set.
 */
package co.lorsalin.hookup.entity.request;

public class AddMediaRequest extends BaseRequest {
    private Integer position;
    private String url;
    private int type;
    private Integer length;

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
