/*
 * Declares a uid-keyed user status fetch that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface UserStatusService {

    Flowable fetchUserStatus(CommonUIDRequest request);
}
