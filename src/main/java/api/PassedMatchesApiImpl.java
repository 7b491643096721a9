/*
 * Searches the passed-matches list by sending a GetPassedMatchesListRequest to
 * SEARCH_PASSED_MATCHES_URL through requestSearchPassedMatches. The request is turned into the
 * body and is also passed with the URL to build the common headers. The Flowable that comes back
 * is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class PassedMatchesApiImpl implements PassedMatchesApi {
    /**
     * Any search criteria reach the server only through the request body made from this request
     * object.
     */
    @Override
    public Flowable searchPassedMatches(GetPassedMatchesListRequest request) {
        // 1. 获取"已跳过匹配列表"接口URL
        String url = ApiUrls.SEARCH_PASSED_MATCHES_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestSearchPassedMatches(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
