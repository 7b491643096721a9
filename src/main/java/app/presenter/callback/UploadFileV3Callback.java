/*
 * Both outcomes return the UploadFileV3Request with upload type, type, index and replace flag.
 * Only success adds isThumb, and failure adds a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

public interface UploadFileV3Callback extends BaseView {
    void onUploadFileV3Succeeded(UploadFileV3Request request, int uploadType, int type, int index, boolean isReplace, boolean isThumb);
    void onUploadFileV3Failed(int errorCode, String errorMessage, UploadFileV3Request request, int uploadType, int type, int index, boolean isReplace);
}
