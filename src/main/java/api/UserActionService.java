/*
 * Declares a uid-keyed user action post that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface UserActionService {

    Flowable postUserAction(CommonUIDRequest request);
}
