/*
 * Sends a GetLuckyCardsRequest to ApiUrls.FOR_YOU_URL through the service's
 * getLuckyCardsInfo call. It takes the same request type as LuckyCardsRepository but uses a
 * different URL and a different service method.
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

public class LuckyCardsInfoRepository implements LuckyCardsInfoApi {
    @Override
    public Flowable getLuckyCardsInfo(GetLuckyCardsRequest request) {
        String requestUrl = ApiUrls.FOR_YOU_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The headers take the request and the final URL, so they follow any change to either.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .getLuckyCardsInfo(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
