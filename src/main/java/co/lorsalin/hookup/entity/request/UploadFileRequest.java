/*
 * Holds a string-to-string file map and an int type and length, all settable, plus a pos and a
 * path that are exposed through getters.
 */
package co.lorsalin.hookup.entity.request;

import java.util.Map;

public class UploadFileRequest extends BaseRequest {
    /**
     * The map is stored as given, not copied, so later changes by the caller show through
     * getFileMap.
     */
    private Map<String, String> fileMap;
    private int type;
    private int length;
    private int pos;
    private String path;

    public Map<String, String> getFileMap() {
        return fileMap;
    }

    public void setFileMap(Map<String, String> fileMap) {
        this.fileMap = fileMap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPos() {
        return pos;
    }

    public String getPath() {
        return path;
    }
}
