/*
 * Contract for presenters that request a relations list with a GetRelationsListRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

public interface RelationsListContract extends Presenter {
    void requestRelationsList(GetRelationsListRequest request);
}
