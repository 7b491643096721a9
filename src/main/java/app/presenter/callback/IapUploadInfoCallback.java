/*
 * Success hands back the IAPUploadInfoRequest; failure passes only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadInfoCallback extends BaseView {
    void onIapUploadSucceeded(IAPUploadInfoRequest request);
}
