/*
 * Declares logout, which takes a BaseRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BodyPostApi {
    Flowable logout(BaseRequest baseRequest);
}
