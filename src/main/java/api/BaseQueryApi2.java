/*
 * Contract querying with a BaseRequest, implemented by BaseQueryRepository as an untyped Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseQueryApi2 {
    Flowable queryBase(BaseRequest request);
}
