/*
 * Both outcomes echo the upload type, file path, type, index and replace flag, so the view can
 * tell which pending upload the reply belongs to. Only success also carries isThumb.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface UploadInfoCallback extends BaseView {
    void onUploadInfoLoaded(GetUploadInfoResponse response, int uploadType, String filePath, int type, int index, boolean isReplace, boolean isThumb);
    void onUploadInfoFailed(HttpResponse httpResponse, int uploadType, String filePath, int type, int index, boolean isReplace);
}
