/*
 * Declares a flip call that takes a FlipRequest and returns a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.FlipRequest;

import io.reactivex.Flowable;

public interface FlipService {

    Flowable flip(FlipRequest request);
}
