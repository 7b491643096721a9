/*
 * Posts a log report to LOG_REPORT_URL through requestCommon. The LogReportRequest becomes the
 * body, and the common headers are built from it and the URL. The Flowable is returned after
 * handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.LogReportRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LogReportApiImpl implements LogReportApi {
    /**
     * Other endpoints in this package also call requestCommon, so the URL argument alone decides
     * where this log is sent.
     */
    @Override
    public Flowable reportLog(LogReportRequest request) {
        // 1. 获取日志上报接口URL
        String url = ApiUrls.LOG_REPORT_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestCommon(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
