/*
 * Reports a chat session screenshot by sending an IMSessionScreenshotRequest to
 * SESSION_SCREENSHOT_URL through requestSessionScreenshot. The request provides the body and, with
 * the URL, the common headers. The returned Flowable is composed with handleResult and then
 * applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class ScreenshotApiImpl implements ScreenshotApi {
    /**
     * The same request object feeds both the body and the headers, so both describe the same
     * screenshot report.
     */
    @Override
    public Flowable reportScreenshot(IMSessionScreenshotRequest request) {
        // 1. 获取IM会话截图接口URL
        String url = ApiUrls.SESSION_SCREENSHOT_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestSessionScreenshot(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
