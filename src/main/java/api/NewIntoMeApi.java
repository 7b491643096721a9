/*
 * Declares checkNewIntoMe, which takes a CheckNewIntoMeDataRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.CheckNewIntoMeDataRequest;

import io.reactivex.Flowable;

public interface NewIntoMeApi {
    Flowable checkNewIntoMe(CheckNewIntoMeDataRequest request);
}
