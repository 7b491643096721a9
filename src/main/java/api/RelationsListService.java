/*
 * Declares a relations list fetch that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import io.reactivex.Flowable;

public interface RelationsListService {
    Flowable fetchRelations(GetRelationsListRequest requestFlow);
}
