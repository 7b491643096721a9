/*
 * Sends a generic request. The same request yields both the query parameters and the signed header
 * map, and the resulting Flowable goes through the shared scheduler transformer first and the
 * result-handling transformer second.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Concrete implementation of {@link BaseRequestService}.
 */
public class BaseRequestServiceImpl implements BaseRequestService {
    @Override public Flowable fetch(BaseRequest request) {
        Map params = AppHelper.getRequestParams(request);
        Map headers = AppHelper.buildCommonHeaders(request, null);

        return ApiClientHolder.getInstance().getApiService().fetchBase(params, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
