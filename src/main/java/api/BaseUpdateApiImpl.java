/*
 * Uploads in-app purchase statistics by sending a BaseRequest to IAP_STATISTIC_URL through
 * requestIapStatistic. The request becomes the body and, with the URL, yields the common headers.
 * The Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class BaseUpdateApiImpl implements BaseUpdateApi {
    @Override
    public Flowable uploadIapStatistic(BaseRequest baseRequest) {
        String url = ApiUrls.IAP_STATISTIC_URL;
        RequestBody body = AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestIapStatistic(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
