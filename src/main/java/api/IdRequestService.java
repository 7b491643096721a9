/*
 * Declares a post keyed by a CommonIDRequest that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

import io.reactivex.Flowable;

public interface IdRequestService {

    Flowable postWithId(CommonIDRequest request);
}
