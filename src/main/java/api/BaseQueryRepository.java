/*
 * Queries ApiUrls.USER_SUPER_FLIP_URL through the service's queryBase call, which takes only a URL
 * and headers, so no request body is sent.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.BaseRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

public class BaseQueryRepository implements BaseQueryApi2 {
    @Override
    public Flowable queryBase(BaseRequest request) {
        String requestUrl = ApiUrls.USER_SUPER_FLIP_URL;
        java.util.Map<String, Object> params = AppHelper.getRequestParams(request);
        // A null request is passed, so no request fields go into these headers; only the URL does.
        Map<String, String> headers = AppHelper.buildCommonHeaders(null, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .queryBase(requestUrl, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
