/*
 * Declares searchRelations, which takes a GetRelationsListRequest and returns a raw Flowable.
 */
package api;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import io.reactivex.Flowable;

public interface RelationsListApi {
    Flowable searchRelations(GetRelationsListRequest request);
}
