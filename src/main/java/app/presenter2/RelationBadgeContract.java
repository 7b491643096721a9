/*
 * Extends Presenter with one operation, fetchRelationBadge, which takes a
 * CheckRelationBadgeRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CheckRelationBadgeRequest;

/**
 * Contract for Relation Badge operations
 */
public interface RelationBadgeContract extends Presenter {
    void fetchRelationBadge(CheckRelationBadgeRequest request);
}
