/*
 * Sends a full user-info update. No URL is built here: the current account from AppGlobal is
 * passed to the service's updateUserInfo call in its place.
 */
package api;

import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class UpdateUserInfoRepository implements UpdateUserInfoApi {
    @Override
    public Flowable updateUserInfo(UpdateUserInfoRequest request) {
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // Signing uses buildSignedParams on the request alone, not the URL-based common headers
        // the other repositories use.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, null);
        return ApiClientHolder.getInstance().getApiService()
                .updateUserInfo(co.lorsalin.hookup.app.AppGlobal.getCurrentAccount(), requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
