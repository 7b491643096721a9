/*
 * Contract for presenters that mark a relation read from a RelationReadRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.RelationReadRequest;

public interface RelationReadContract extends Presenter {
    void readRelation(RelationReadRequest request);
}
