/*
 * Declares block, which takes a BlockRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.BlockRequest;

import io.reactivex.Flowable;

public interface BlockApi {
    Flowable block(BlockRequest request);
}
