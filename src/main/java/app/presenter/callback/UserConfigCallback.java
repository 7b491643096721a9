/*
 * Success delivers a UserConfigResponse. Failure passes the raw HttpResponse instead of a
 * split-out code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface UserConfigCallback extends BaseView {
    /*success*/
    void onUserConfigLoaded(UserConfigResponse config);
    /*error*/
    void onUserConfigFailed(HttpResponse httpResponse);
}
