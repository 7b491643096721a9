/*
 * Sends a CommonUIDRequest to ApiUrls.ATTRIBUTION_URL through the generic postAction call. The
 * request is serialized as the body and signed with common headers, and the stream passes through
 * the shared transformers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class CommonUidRepository implements CommonUidApi2 {
    @Override
    public Flowable fetchByCommonUid(CommonUIDRequest request) {
        String features = ApiUrls.ATTRIBUTION_URL;
        RequestBody featuresBody = AppHelper.toRequestBody(request);
        // The headers are built from the request and the fixed URL that go out.
        Map<String, String> featuresHeaders = AppHelper.buildCommonHeaders(request, features);
        return ApiClientHolder.getInstance().getApiService()
                .postAction(features, featuresBody, featuresHeaders)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
