/*
 * Success delivers a UserInfoResponse; failure gives an integer error code and a message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

public interface UserInfoCallback extends BaseView {
    void onUserInfoLoaded(UserInfoResponse userInfo);
    void onUserInfoError(int errorCode, String errorMessage);
}
