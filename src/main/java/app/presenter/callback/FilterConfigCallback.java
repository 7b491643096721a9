/*
 * Success delivers a GetFilterConfigResponse. Failure passes the raw HttpResponse rather than a
 * split-out code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface FilterConfigCallback extends BaseView {
    /*success*/
    void onFilterConfigLoaded(GetFilterConfigResponse response);
    /*error*/
    void onFilterConfigFailed(HttpResponse httpResponse);
}
