/*
 * Declares transferIap, which takes an IAPTransferRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.IAPTransferRequest;

import io.reactivex.Flowable;

public interface IapTransferApi {
    Flowable transferIap(IAPTransferRequest iAPTransferRequest);
}
