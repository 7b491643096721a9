/*
 * Updates the full user profile at a URL that is specific to the account, using
 * requestUpdateUserInfoFull. The body is made from the UpdateUserInfoFullRequest, and the common
 * headers are built from the request and the composed URL. The Flowable goes through
 * handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class UserInfoFullApiImpl implements UserInfoFullApi {
    /**
     * If getUserAccount returns "u1", the URL becomes USER_URL + "/u1", and the headers are
     * computed from that full path.
     */
    @Override
    public Flowable updateUserInfoFull(UpdateUserInfoFullRequest request) {
        // 1. 拼接接口路径（用户URL + "/" + 当前账号）
        String url = ApiUrls.USER_URL + "/" + AppGlobal.getUserAccount();
        // 2. 构建请求体
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API服务实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestUpdateUserInfoFull(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
