/*
 * Updates user info without building a URL or headers here: the request is turned into a JSON body
 * with toJsonBody and a true flag and is also signed with buildSignedParams.
 */
package api;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class UserInfoApiImpl implements UserInfoApi {
    /**
     * The current account from AppGlobal.getCurrentAccount is passed as the first argument to
     * updateUserInfo, followed by the body and the signed parameters. The Flowable is
     * composed with handleResult and then applySchedulers.
     */
    @Override
    public Flowable updateUserInfo(UpdateUserInfoRequest request) {
        // 1. 将请求对象转换为JSON请求体
        RequestBody body = AppHelper.toRequestBody(request);
        // 2. 构建签名参数
        Map<String, String> signedParams = AppHelper.buildCommonHeaders(request, null);
        // 3. 获取当前账号
        String userId = AppGlobal.getCurrentAccount();
        // 4. 发送请求（带请求体和签名参数）→ 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .updateUserInfo(userId, body, signedParams)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
