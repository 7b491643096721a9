/*
 * Declares getConfig, which takes a GetConfigRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.GetConfigRequest;

import io.reactivex.Flowable;

public interface GetConfigApi {
    Flowable getConfig(GetConfigRequest getConfigRequest);
}
