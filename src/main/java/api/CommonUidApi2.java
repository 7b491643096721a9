/*
 * Contract for CommonUIDRequest calls, implemented by CommonUidRepository through postAction.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface CommonUidApi2 {
    Flowable fetchByCommonUid(CommonUIDRequest request);
}
