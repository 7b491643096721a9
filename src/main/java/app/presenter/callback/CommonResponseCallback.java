/*
 * Success passes a CommonResponse to the view; otherwise an error code and message arrive.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.CommonResponse;

public interface CommonResponseCallback extends BaseView {
    void onCommonResponseReceived(CommonResponse resp);
}
