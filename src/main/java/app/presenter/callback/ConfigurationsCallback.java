/*
 * Success delivers a ConfigurationsBean. Failure passes the raw HttpResponse, so the view extracts
 * any code or message itself.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface ConfigurationsCallback extends BaseView {
    /*success*/
    void onConfigurationsLoaded(ConfigurationsBean configurations);

    /*error*/
    void onConfigurationsFailed(HttpResponse httpResponse);

}
