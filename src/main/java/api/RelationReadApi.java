/*
 * Declares markRelationRead, which takes a RelationReadRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.RelationReadRequest;

import io.reactivex.Flowable;

public interface RelationReadApi {
    Flowable markRelationRead(RelationReadRequest request);
}
