/*
 * Contract for CheckRelationBadgeRequest calls, implemented by CheckRelationBadgeRepository
 * through postQuery.
 */
package api;

import co.lorsalin.hookup.entity.request.CheckRelationBadgeRequest;

import io.reactivex.Flowable;

public interface CheckRelationBadgeApi {
    Flowable checkRelationBadge(CheckRelationBadgeRequest request);
}
