/*
 * Declares updateUserInfoPart, which takes an UpdateUserInfoPartRequest and returns a raw
 * Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

import io.reactivex.Flowable;

public interface UserInfoPartApi {
    Flowable updateUserInfoPart(UpdateUserInfoPartRequest request);
}
