/*
 * Contract submitting a BaseRequest, implemented by BaseSubmitRepository through postAction.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseSubmitApi2 {
    Flowable submitBase(BaseRequest request);
}
