/*
 * Declares an id-keyed action post that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

import io.reactivex.Flowable;

public interface IdPostService {
    Flowable postIdAction(CommonIDRequest request);
}
