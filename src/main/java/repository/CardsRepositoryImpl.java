/*
 * Posts a GetLuckyCardsRequest to ApiUrls.RELATION_CARDS_URL through the service's generic
 * postQuery call, in the same steps as the other repositories: URL, body, headers.
 */
package repository;

import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import co.lorsalin.hookup.entity.request.GetLuckyCardsRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class CardsRepositoryImpl implements CardsRepository {
    @Override
    public Flowable getLuckyCards(GetLuckyCardsRequest request) {
        String requestUrl = ApiUrls.RELATION_CARDS_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postQuery(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
