/*
 * Contract sending a BaseRequest and returning the response as an untyped Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseApi {
    Flowable sendBase(BaseRequest request);
}
