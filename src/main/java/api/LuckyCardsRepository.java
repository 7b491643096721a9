/*
 * Posts a GetLuckyCardsRequest to ApiUrls.ACTIVE_URL through the service's generic postQuery call.
 * It uses the same order of steps as the other repositories: build the URL, the body, then the
 * headers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LuckyCardsRepository implements LuckyCardsApi {
    @Override
    public Flowable getLuckyCards(GetLuckyCardsRequest request) {
        String requestUrl = ApiUrls.ACTIVE_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        // Each compose wraps the stream the previous step returned, so handleResult sees the
        // stream already shaped by applySchedulers.
        return ApiClientHolder.getInstance().getApiService()
                .postQuery(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
