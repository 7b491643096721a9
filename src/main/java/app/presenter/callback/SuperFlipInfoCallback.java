/*
 * Success delivers a SuperFlipInfoResponse. Failure passes the whole HttpResponse, so the view
 * extracts any code or message itself.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface SuperFlipInfoCallback extends BaseView {
    /*success*/
    void onSuperFlipInfoLoaded(SuperFlipInfoResponse response);
    /*error*/
    void onSuperFlipInfoFailed(HttpResponse httpResponse);
}
