/*
 * Sends any BaseRequest to the one fixed endpoint ApiUrls.STW_CONFIG_URL through postQuery, with
 * the shared scheduler and result transformers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.BaseRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class BaseRequestRepository implements BaseApi {
    @Override
    public Flowable sendBase(BaseRequest request) {
        // The endpoint does not vary with the request's contents; only the body and headers differ
        // between calls.
        String requestUrl = ApiUrls.STW_CONFIG_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postQuery(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
