/*
 * Both outcomes carry the CommonUIDRequest; failure adds an integer error code and a message
 * string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface CommonUidRequestCallback extends BaseView {
    void onCommonUidRequestSucceeded(CommonUIDRequest request);
    void onCommonUidRequestFailed(CommonUIDRequest request, int errorCode, String errorMessage);
}
