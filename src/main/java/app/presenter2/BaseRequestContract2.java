/*
 * Presenter contract for submitting a plain BaseRequest to its service.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseRequestContract2 extends Presenter {

    void submitBaseRequest(BaseRequest request);
}
