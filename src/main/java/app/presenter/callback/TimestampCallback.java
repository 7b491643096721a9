/*
 * Only a success hook delivering a TimestampResponse is declared; failures have no hook.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.TimestampResponse;

public interface TimestampCallback extends BaseView {
    /*success*/
    void onTimestampLoaded(TimestampResponse response);
}
