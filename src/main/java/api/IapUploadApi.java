/*
 * Declares uploadIapAndroid, which takes an IAPUploadInfoRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

import io.reactivex.Flowable;

public interface IapUploadApi {
    Flowable uploadIapAndroid(IAPUploadInfoRequest iAPUploadInfoRequest);
}
