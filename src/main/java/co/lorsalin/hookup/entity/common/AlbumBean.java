/*
 * Holds one photo album: its id, display name, cover image path and photo count, as plain get/set
 * pairs with no checks.
 */
package co.lorsalin.hookup.entity.common;

public class AlbumBean {
    private String id;
    private String name;
    private String coverPath;
    /**
     * Starts at 0 until set; the setter accepts any int.
     */
    private int photoCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }
}
