/*
 * Success delivers an OtherUserMessageInfoResponse. Failure passes the whole HttpResponse rather
 * than a separate code and message, so the view reads the error details itself.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface OtherUserMessageInfoCallback extends BaseView {
    /*success*/
    void onOtherUserMessageInfoLoaded(OtherUserMessageInfoResponse response);
    /*error*/
    void onOtherUserMessageInfoFailed(HttpResponse httpResponse);
}
