/*
 * Calls selectEditPosition by posting the id request as a body to the fixed position-edit-select
 * URL. Common headers come from the same request and URL, and the shared scheduler and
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
 * Concrete implementation of {@link IdFetchService}.
 */
public class IdFetchServiceImpl implements IdFetchService {
    @Override
    public Flowable fetchById(CommonIDRequest request) {
        String url = ApiUrls.POSITION_EDIT_SELECT_URL;

        RequestBody jsonBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().selectEditPosition(url, jsonBody, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
