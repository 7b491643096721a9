package app.presenter.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * V3用户信息回调（带flag）
 */
public interface UserInfoV3WithFlagCallback extends BaseView {
    /*success*/
    void onUserInfoV3Loaded(UserInfoV3Response response, boolean flag);
    /*error*/
    void onUserInfoV3Failed(HttpResponse httpResponse);

}
