/*
 * Sends a language change to UPDATE_LANGUAGE_URL through requestUpdateLanguage on the shared API
 * service. The UpdateLanguageRequest is turned into the request body and is also passed with the
 * URL to build the common headers. The caller gets the service's Flowable after handleResult
 * and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LanguageUpdateApiImpl implements LanguageUpdateApi {
    /**
     * The URL has to be fixed before the headers are built, because buildCommonHeaders takes it as
     * an argument.
     */
    @Override
    public Flowable updateLanguage(UpdateLanguageRequest request) {
        // 1. 获取更新语言接口URL
        String url = ApiUrls.UPDATE_LANGUAGE_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestUpdateLanguage(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
