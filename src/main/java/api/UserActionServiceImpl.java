/*
 * Posts the uid request as a form body to the fixed unlock URL through the generic postWithBody
 * call. Headers are built from the same request and URL, and the shared scheduler and result
 * transformers are then applied.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link UserActionService}.
 */
public class UserActionServiceImpl implements UserActionService {
    @Override
    public Flowable postUserAction(CommonUIDRequest request) {
        String url = ApiUrls.UNLOCK_MASK_URL;
        RequestBody formBody = AppHelper.toRequestBody(request);

        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().postWithBody(url, formBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
