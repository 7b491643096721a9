/*
 * Declares a query that turns a BaseRequest into a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseQueryService {
    Flowable queryBase(BaseRequest request);
}
