/*
 * Extends Presenter with one operation, checkRequest, which takes a plain BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * Contract for Check Request operations
 */
public interface CheckRequestContract extends Presenter {
    void checkRequest(BaseRequest request);
}
