/*
 * Success delivers the IAPCheckExistResponse with both the IAPCheckExistRequest and an
 * IAPUploadInfoRequest, so the view can act on the check and upload. Failure gives only a code and
 * message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;

public interface IapCheckExistCallback extends BaseView {
    void onIapCheckExistLoaded(IAPCheckExistResponse response, IAPCheckExistRequest request, IAPUploadInfoRequest infoRequest);
    void onRequestError22(int errorCode, String errorMessage);
}
