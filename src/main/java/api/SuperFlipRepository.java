/*
 * Sends a SuperFlipRequest to ApiUrls.SUPER_FLIP_URL through the service's dedicated superFlip
 * call, with common headers and the shared transformers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class SuperFlipRepository implements SuperFlipApi {
    @Override
    public Flowable superFlip(SuperFlipRequest request) {
        String requestUrl = ApiUrls.SUPER_FLIP_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The request and the fixed URL both go into the headers, so they match the body and the
        // target sent.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .superFlip(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
