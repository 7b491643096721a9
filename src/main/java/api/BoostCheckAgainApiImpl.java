/*
 * Sends a BoostCheckAgainRequest to CHECK_LIMIT_URL through requestCommon. The body and the common
 * headers both come from the request, and the headers also use the URL. The Flowable is composed
 * with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class BoostCheckAgainApiImpl implements BoostCheckAgainApi {
    @Override
    public Flowable checkBoostAgain(BoostCheckAgainRequest boostCheckAgainRequest) {
        // requestCommon serves several endpoints, so this URL is what makes the call a limit
        // check.
        String url = ApiUrls.CHECK_LIMIT_URL;
        RequestBody body = AppHelper.toRequestBody(boostCheckAgainRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(boostCheckAgainRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestCommon(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
