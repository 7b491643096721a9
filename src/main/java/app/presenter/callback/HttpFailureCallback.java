/*
 * Success carries no payload. Failure hands over the whole HttpResponse for inspection.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface HttpFailureCallback extends BaseView {
    /*success*/
    void onRequestSucceeded();
    /*error*/
    void onHttpFailed(HttpResponse httpResponse);
}
