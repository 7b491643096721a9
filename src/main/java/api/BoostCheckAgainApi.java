/*
 * Declares checkBoostAgain, which takes a BoostCheckAgainRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

import io.reactivex.Flowable;

public interface BoostCheckAgainApi {
    Flowable checkBoostAgain(BoostCheckAgainRequest request);
}
