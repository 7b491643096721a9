/*
 * Triggers a boost by sending a BaseRequest to BOOST_ME_URL through requestBoostMe on the shared
 * API service. The request is turned into the body and is also passed with the URL to build the
 * common headers. The Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class ActionApiImpl implements ActionApi {
    @Override
    public Flowable boostMe(BaseRequest request) {
        // 1. 获取Boost接口URL
        String url = ApiUrls.BOOST_ME_URL;
        // 2. 构建请求体（RequestBody）
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestBoostMe(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
