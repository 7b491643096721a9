/*
 * Declares a simple session fetch that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

import io.reactivex.Flowable;

public interface FetchSessionService {
    Flowable fetchSession(FetchSessionSimpleRequest request);
}
