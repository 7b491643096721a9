/*
 * Declares a uid-keyed user detail fetch that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface UserDetailService {

    Flowable fetchUserDetail(CommonUIDRequest request);
}
