/*
 * Success delivers the IAPUploadInfoRequest together with an IAPInfoBean; failure gives only an
 * error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadResultCallback extends BaseView {
    void onIapUploadSucceeded(IAPUploadInfoRequest request, IAPInfoBean info);
    void onRequestError21(int errorCode, String errorMessage);
}
