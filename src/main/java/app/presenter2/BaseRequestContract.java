/*
 * Contract for presenters that request configurations from a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseRequestContract extends Presenter {
    void requestConfigurations(BaseRequest request);
}
