/*
 * Holds the single fileName string for an upload-file-info request, with a getter and setter.
 */
package co.lorsalin.hookup.entity.request;

public class GetUploadFileInfoRequest extends BaseRequest {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
