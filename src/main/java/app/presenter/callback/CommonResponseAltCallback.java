/*
 * Success passes a CommonResponse; failure passes an integer error code and a message string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.CommonResponse;

/**
 * 公共响应回调接口
 */
public interface CommonResponseAltCallback extends BaseView {
    void onCommonResponseReceived(CommonResponse resp);
}
