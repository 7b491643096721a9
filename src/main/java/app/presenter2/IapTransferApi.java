/*
 * Presenter contract with one method that transfers an IAP using an IAPTransferRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferApi extends Presenter {
    void transferIap(IAPTransferRequest request);
}
