/*
 * Contract for sending a LikeRequest, implemented by LikeRepository as an untyped Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.LikeRequest;

import io.reactivex.Flowable;

public interface LikeApi {
    Flowable like(LikeRequest request);
}
