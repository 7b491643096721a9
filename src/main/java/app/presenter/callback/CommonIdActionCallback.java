/*
 * Success hands back the CommonIDRequest, while failure, unlike CommonIdRequestCallback, gets only
 * a code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

public interface CommonIdActionCallback extends BaseView {
    void onCommonIdRequestSucceeded(CommonIDRequest request);
    void onLocationSelectFailed(int errorCode, String errorMessage);
}
