/*
 * Holds four read-only strings, contentType, fileName, uploadUrl and url, each null unless
 * assigned. They share names with the matching fields of UploadFileV3Request.
 */
package co.lorsalin.hookup.entity.response;

public class GetUploadInfoResponse {
    private String contentType;
    private String fileName;
    private String uploadUrl;
    private String url;

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }
}
