/*
 * Holds five upload-related strings: the upload URL, file name, path, content type and url. Each
 * has a getter and setter and is null until set.
 */
package co.lorsalin.hookup.entity.request;

public class UploadFileV3Request extends BaseRequest {
    /**
     * Four of these names match the fields of GetUploadInfoResponse: uploadUrl, fileName,
     * contentType and url.
     */
    private String uploadUrl;
    private String fileName;
    private String path;
    private String contentType;
    private String url;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
