/*
 * Extends Presenter with one operation, fetchSuperFlip, which takes a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * Contract for Super Flip operations
 */
public interface SuperFlipContract extends Presenter {
    void fetchSuperFlip(BaseRequest request);
}
