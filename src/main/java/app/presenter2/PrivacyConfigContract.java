/*
 * Contract for presenters that load privacy configuration from a BaseRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PrivacyConfigContract extends Presenter {
    void requestPrivacyConfig(BaseRequest request);
}
