/*
 * Success hands back the ModifyPrivacyRequest; failure hands back only an error code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface ModifyPrivacyCallback extends BaseView {
    void onModifyPrivacySucceeded(ModifyPrivacyRequest request);
    void onModifyPrivacyFailed(int errorCode, String errorMessage);
}
