/*
 * Declares a uid-keyed call that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface UserPostService {

    Flowable postUserInfo(CommonUIDRequest request);
}
