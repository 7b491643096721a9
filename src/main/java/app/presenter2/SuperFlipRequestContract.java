/*
 * Extends Presenter with one operation, superFlip, which takes a SuperFlipRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

/**
 * Contract for Super Flip Request operations
 */
public interface SuperFlipRequestContract extends Presenter {
    void superFlip(SuperFlipRequest request);
}
