/*
 * Contract for a full user-info update with an UpdateUserInfoRequest.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import io.reactivex.Flowable;

public interface UpdateUserInfoApi {
    Flowable updateUserInfo(UpdateUserInfoRequest request);
}
