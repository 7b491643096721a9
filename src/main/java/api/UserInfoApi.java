/*
 * Declares updateUserInfo, which takes an UpdateUserInfoRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import io.reactivex.Flowable;

public interface UserInfoApi {
    Flowable updateUserInfo(UpdateUserInfoRequest request);
}
