/*
 * Fetches data for the current account by passing the account, a fixed "4", the request's
 * parameter map and signed headers to the service's fetchWithAppKey call.
 */
package api;

import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

public class BaseAppRepository implements BaseAppApi {
    @Override
    public Flowable fetchWithAppKey(BaseRequest request) {
        java.util.Map<String, String> params = AppHelper.getRequestParams(request);
        // Signing takes only the request, as in UpdateUserInfoRepository, not a URL.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, null);
        return ApiClientHolder.getInstance().getApiService()
                .fetchWithAppKey(co.lorsalin.hookup.app.AppGlobal.getCurrentAccount(), "4", params, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
