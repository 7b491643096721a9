/*
 * Extends Presenter with one operation, deleteRelation, which takes a DeleteRelationRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

/**
 * Contract for Delete Relation operations
 */
public interface DeleteRelationContract extends Presenter {
    void deleteRelation(DeleteRelationRequest request);
}
