/*
 * Declares cancelUnlike, which takes a CommonUIDRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

public interface UidPostApi {
    Flowable cancelUnlike(CommonUIDRequest commonUIDRequest);
}
