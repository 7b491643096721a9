/*
 * Success delivers a RelationWindowListResponse together with the GetRelationsListRequest. Failure
 * gives only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;

public interface RelationWindowCallback extends BaseView {
    void onRelationWindowListLoaded(RelationWindowListResponse response, GetRelationsListRequest request);
}
