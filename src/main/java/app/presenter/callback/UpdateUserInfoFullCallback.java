/*
 * Success hands back the UpdateUserInfoFullRequest; failure passes only an integer error code and
 * a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

public interface UpdateUserInfoFullCallback extends BaseView {
    void onUpdateUserInfoFullSucceeded(UpdateUserInfoFullRequest request);
    void onUpdateUserInfoFullFailed(int errorCode, String errorMessage);
}
