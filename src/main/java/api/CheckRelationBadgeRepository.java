/*
 * Posts a CheckRelationBadgeRequest to ApiUrls.RED_RELATION_URL through the generic postQuery
 * call. The response stream passes through the shared scheduler and result-handling transformers
 * before it reaches the caller.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.CheckRelationBadgeRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class CheckRelationBadgeRepository implements CheckRelationBadgeApi {
    @Override
    public Flowable checkRelationBadge(CheckRelationBadgeRequest request) {
        String requestUrl = ApiUrls.RED_RELATION_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The common headers are built from the same request and URL that are sent, so changing
        // either one changes the headers too.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postQuery(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
