/*
 * Declares getIapAndroidBefore, which takes a CommonUIDRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface CommonUidApi {
    Flowable getIapAndroidBefore(CommonUIDRequest request);
}
