package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * V3用户信息回调
 */
public interface UserInfoV3Callback extends BaseView {
    /*success*/
    void onUserInfoV3Loaded(UserInfoV3Response response);
    /*error*/
    void onUserInfoV3Failed(HttpResponse httpResponse);

}
