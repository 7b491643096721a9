/*
 * Presenter contract with one method that uploads IAP info from an IAPUploadInfoRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadApi extends Presenter {
    void uploadIapInfo(IAPUploadInfoRequest request);
}
