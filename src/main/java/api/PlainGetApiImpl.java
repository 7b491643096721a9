/*
 * Reads the boost count from BOOST_COUNT_URL through requestBoostCount, a call that takes only the
 * URL and headers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class PlainGetApiImpl implements PlainGetApi {

    @Override
    public Flowable getBoostCount(BaseRequest baseRequest) {
        // The headers are built from this URL with a null first argument, so buildAuthHeaders gets
        // nothing from the BaseRequest.
        String url = ApiUrls.BOOST_COUNT_URL;
        
        // 1. 获取请求参数
        AppHelper.getRequestParams(baseRequest);
        
        // 2. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(null, url);
        
        // The Flowable is composed with handleResult first and then applySchedulers, in that
        // order.
        return ApiClientHolder.getInstance()
                .getApiService()
                .requestBoostCount(url, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
