/*
 * Declares a fetch that turns any BaseRequest into a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseRequestService {

    Flowable fetch(BaseRequest requestFlow);
}
