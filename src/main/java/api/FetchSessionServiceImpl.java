/*
 * Fetches a simple session view by posting the request body to the fixed session URL. Common
 * headers are computed from the same request and URL. The returned Flowable passes through the
 * shared scheduler and result-handling transformers before callers subscribe.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link FetchSessionService}.
 */
public class FetchSessionServiceImpl implements FetchSessionService {
    @Override
    public Flowable fetchSession(FetchSessionSimpleRequest request) {
        String url = ApiUrls.SESSION_SIMPLE_URL;
        RequestBody jsonBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().fetchSessionSimple(url, jsonBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
