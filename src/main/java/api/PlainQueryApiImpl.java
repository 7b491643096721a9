/*
 * Queries HAS_PASSED_MATCHES_URL through requestHasPassedMatches, passing the URL and common
 * headers but no body. The headers are built from the BaseRequest and the URL. The returned
 * Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class PlainQueryApiImpl implements PlainQueryApi {
    @Override
    public Flowable hasPassedMatches(BaseRequest baseRequest) {
        String url = ApiUrls.HAS_PASSED_MATCHES_URL;
        AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestHasPassedMatches(url, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
