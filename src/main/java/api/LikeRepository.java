/*
 * Sends a LikeRequest to ApiUrls.LIKE_URL through the service's dedicated like call, not the
 * generic postQuery or postAction.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.LikeRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LikeRepository implements LikeApi {
    @Override
    public Flowable like(LikeRequest request) {
        String requestUrl = ApiUrls.LIKE_URL;
        // The serialized request also feeds the header builder on the next line, so both are built
        // from the same request object.
        RequestBody requestBody = AppHelper.toRequestBody(request);
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .like(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
