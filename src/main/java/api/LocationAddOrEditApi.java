/*
 * Contract for adding or editing a location with a LocationAddOrEditRequest.
 */
package api;

import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

import io.reactivex.Flowable;

public interface LocationAddOrEditApi {
    Flowable addOrEditLocation(LocationAddOrEditRequest request);
}
