/*
 * Updates a channel by posting the id request as a form body to the fixed update-channel URL.
 * Common headers are built from the same request and URL, and the shared scheduler and
 * result-handling transformers are then applied.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link IdPostService}.
 */
public class IdPostServiceImpl implements IdPostService {
    @Override
    public Flowable postIdAction(CommonIDRequest request) {
        String url = ApiUrls.UPDATE_CHANNEL_URL;

        RequestBody formBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().updateChannel(url, formBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
