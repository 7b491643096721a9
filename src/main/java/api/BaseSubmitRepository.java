/*
 * Submits a BaseRequest to ApiUrls.UNREAD_LIKE_ME_URL through the generic postAction call, using the
 * common headers and the shared scheduler and result transformers.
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

public class BaseSubmitRepository implements BaseSubmitApi2 {
    @Override
    public Flowable submitBase(BaseRequest request) {
        String requestUrl = ApiUrls.UNREAD_LIKE_ME_URL;
        // The whole request is serialized as the body, so every field the request carries is sent.
        RequestBody requestBody = AppHelper.toRequestBody(request);
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postAction(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
