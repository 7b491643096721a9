/*
 * Contract for presenters that load filter configuration from a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface FilterConfigContract extends Presenter {
    void requestFilterConfig(BaseRequest request);
}
