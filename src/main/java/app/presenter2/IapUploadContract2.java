/*
 * Contract for presenters that upload IAP info given an IAPUploadInfoRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadContract2 extends Presenter {
    void uploadIapInfo(IAPUploadInfoRequest request);
}
