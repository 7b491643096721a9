/*
 * Presenter contract for fetching a relations list with a GetRelationsListRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

public interface RelationsView extends Presenter {
    void fetchRelations(GetRelationsListRequest relationsListRequest);
}
