/*
 * Success delivers a BoostMeResponse; errors arrive as a code plus message, not an HttpResponse.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.BoostMeResponse;

public interface BoostMeCallback extends BaseView {
    void onBoostMeLoaded(BoostMeResponse response);

    void onBoostMeError(int errorCode, String errorMessage);
}
