/*
 * Declares updateUserInfoFull, which takes an UpdateUserInfoFullRequest and returns a raw
 * Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

import io.reactivex.Flowable;

public interface UserInfoFullApi {
    Flowable updateUserInfoFull(UpdateUserInfoFullRequest request);
}
