/*
 * Declares login, which takes a LoginRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.LoginRequest;

import io.reactivex.Flowable;

public interface LoginApi {
    Flowable login(LoginRequest request);
}
