/*
 * Contract for sending a SuperFlipRequest, implemented by SuperFlipRepository as a Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.SuperFlipRequest;

import io.reactivex.Flowable;

public interface SuperFlipApi {
    Flowable superFlip(SuperFlipRequest request);
}
