/*
 * Both outcomes echo the file path, upload type, thumb flag and type. Failure gets an error code
 * but no message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UploadFileResponse;

public interface UploadFileCallback extends BaseView {
    void onUploadFileSucceeded(UploadFileResponse response, String filePath, int uploadType, int thumbFlag, int type);
    void onUploadFileFailed(int errorCode, String filePath, int uploadType, int thumbFlag, int type);
}
