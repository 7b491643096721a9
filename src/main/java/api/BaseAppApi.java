/*
 * Contract fetching with a BaseRequest, implemented by BaseAppRepository as a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

public interface BaseAppApi {
    Flowable fetchWithAppKey(BaseRequest request);
}
