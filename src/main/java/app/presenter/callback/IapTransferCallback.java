/*
 * Success hands back the IAPTransferRequest; failure passes only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferCallback extends BaseView {
    void onIapTransferSucceeded(IAPTransferRequest request);
    void onRequestError20(int errorCode, String errorMessage);
}
