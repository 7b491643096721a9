/*
 * Success delivers a UserInfoResponse; failure passes an integer error code and a message string.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

public interface UserInfoResponseCallback extends BaseView {
    void onUserInfoLoaded2(UserInfoResponse response);
}
