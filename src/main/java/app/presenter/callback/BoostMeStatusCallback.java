/*
 * Success delivers a BoostMeResponse. Unlike BoostMeCallback, failure hands over the whole
 * HttpResponse.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface BoostMeStatusCallback extends BaseView {
    void onBoostMeLoaded(BoostMeResponse response);
    void onBoostMeFailed(HttpResponse httpResponse);
}
