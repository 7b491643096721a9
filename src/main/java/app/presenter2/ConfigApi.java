/*
 * Presenter contract with one method that loads configuration from a GetConfigRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetConfigRequest;

public interface ConfigApi extends Presenter {
    void getConfig(GetConfigRequest request);
}
