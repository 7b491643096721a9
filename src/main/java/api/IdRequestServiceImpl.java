/*
 * Calls deletePosition with the request turned into a form body. The same request and the fixed
 * URL also build the headers, so body and headers come from one object. The Flowable passes
 * through the shared scheduler and result transformers.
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
 * Concrete implementation of {@link IdRequestService}.
 */
public class IdRequestServiceImpl implements IdRequestService {
    @Override
    public Flowable postWithId(CommonIDRequest request) {
        String url = ApiUrls.POSITION_DELETE_URL;

        RequestBody formBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().deletePosition(url, formBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
