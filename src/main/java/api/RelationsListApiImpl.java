/*
 * Searches relations by sending a GetRelationsListRequest to SEARCH_URL through
 * requestSearchRelations on the API service from ApiClientHolder. The request is turned into the
 * body and is also passed with the URL to build the common headers. The resulting Flowable is
 * composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class RelationsListApiImpl implements RelationsListApi {
    /**
     * The search criteria travel only in the request body made from this request object.
     */
    @Override
    public Flowable searchRelations(GetRelationsListRequest request) {
        // 1. 获取"关系列表"接口URL
        String url = ApiUrls.SEARCH_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestSearchRelations(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
