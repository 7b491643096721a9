/*
 * Posts a CommonUIDRequest to ApiUrls.CANCEL_MATCH_URL, which ends the match with that user.
 */
package api;

import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Sends the unmatch request; nothing is cached or held between calls.
 */
public class UnmatchRepository {
    public Flowable unmatch(CommonUIDRequest request) {
        String url = ApiUrls.CANCEL_MATCH_URL;
        RequestBody body = AppHelper.toRequestBody(request);
        // Headers are built from the same request and URL as the body.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // The returned Flowable passes through applySchedulers, then handleResult, in that order;
        // the caller subscribes to it.
        return ApiClientHolder.getInstance().getApiService()
                .postAction(url, body, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
