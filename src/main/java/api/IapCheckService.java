/*
 * Declares an existence check that takes an IAPCheckExistRequest and returns a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;

import io.reactivex.Flowable;

public interface IapCheckService {
    Flowable checkIapExist(IAPCheckExistRequest request);
}
