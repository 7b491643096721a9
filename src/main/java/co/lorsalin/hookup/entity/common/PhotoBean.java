/*
 * Pairs a file path with a selection flag. The one-argument constructor leaves the flag false, and
 * setSelect changes the flag in place.
 */
package co.lorsalin.hookup.entity.common;

public class PhotoBean {

    private String path;
    private boolean isSelect;

    public PhotoBean() {
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public PhotoBean(String path) {
        this.path = path;
    }

    public PhotoBean(String path, boolean isSelect) {
        this.path = path;
        this.isSelect = isSelect;
    }
}
