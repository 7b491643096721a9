/*
 * Declares a uid-keyed session info fetch that returns a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface SessionInfoService {
    Flowable fetchSessionInfo(CommonUIDRequest request);
}
