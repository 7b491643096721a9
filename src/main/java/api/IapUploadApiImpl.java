/*
 * Uploads in-app purchase information by sending an IAPUploadInfoRequest to IAP_ANDROID_URL
 * through requestIapAndroid on the shared API service. The body is made from the request, and the
 * common headers are built from the request and the URL. The Flowable is composed with
 * handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class IapUploadApiImpl implements IapUploadApi {
    @Override
    public Flowable uploadIapAndroid(IAPUploadInfoRequest request) {
        // 1. 获取IAP信息上报接口URL
        String url = ApiUrls.IAP_ANDROID_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestIapAndroid(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
