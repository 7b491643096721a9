/*
 * Contract for deleting a relation identified by a DeleteRelationRequest.
 */
package api;

import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

import io.reactivex.Flowable;

public interface DeleteRelationApi {
    Flowable deleteRelation(DeleteRelationRequest request);
}
