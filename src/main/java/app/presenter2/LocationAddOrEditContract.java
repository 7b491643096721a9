/*
 * Extends Presenter with one operation, addOrEditLocation, which takes a LocationAddOrEditRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

/**
 * Contract for Location Add/Edit operations
 */
public interface LocationAddOrEditContract extends Presenter {
    void addOrEditLocation(LocationAddOrEditRequest request);
}
