/*
 * Presenter of the receipt check that runs before a purchase upload.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadContract extends Presenter {
    void uploadIapInfo(IAPCheckExistRequest request, IAPUploadInfoRequest infoRequest);
}
