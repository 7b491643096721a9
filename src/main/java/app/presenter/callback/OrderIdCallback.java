/*
 * Success delivers a GetOrderIdResponse. Failure passes the raw HttpResponse rather than a
 * separate code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface OrderIdCallback extends BaseView {
    /*success*/
    void onOrderIdLoaded(GetOrderIdResponse response);
    /*error*/
    void onOrderIdFailed(HttpResponse httpResponse);
}
