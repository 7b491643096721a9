/*
 * Success delivers a UserInfoV3Response. Failure passes the raw HttpResponse rather than a
 * split-out code and message.
 */
package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface UserInfoV3ResultCallback extends BaseView {

    void onUserInfoV3Loaded(UserInfoV3Response response);

    void onUserInfoV3Failed2(HttpResponse httpResponse);
}
