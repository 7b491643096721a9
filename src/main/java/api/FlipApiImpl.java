/*
 * Sends a flip request to FLIP_URL by calling requestFlip on the API service held by
 * ApiClientHolder. The request body is made from the FlipRequest, and the common headers are built
 * from the same request and URL. The Flowable that comes back is composed with handleResult
 * and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.FlipRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class FlipApiImpl implements FlipService {
    /**
     * The headers take the URL as input, so one url variable feeds both the headers and the call
     * and keeps them in step.
     */
    @Override
    public Flowable flip(FlipRequest request) {
        // 1. 获取翻转接口URL
        String url = ApiUrls.FLIP_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestFlip(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
