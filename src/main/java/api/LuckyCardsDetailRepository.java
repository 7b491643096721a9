/*
 * Posts a GetLuckyCardsRequest to ApiUrls.SEARCH_INTO_ME_URL through the generic postQuery call. The
 * request type is the same as in the two other GetLuckyCardsRequest repositories; only the
 * endpoint and the service method differ.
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

public class LuckyCardsDetailRepository implements LuckyCardsDetailApi {
    @Override
    public Flowable queryLuckyCards(GetLuckyCardsRequest request) {
        String requestUrl = ApiUrls.SEARCH_INTO_ME_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The headers are built from the request and this fixed URL.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postQuery(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
