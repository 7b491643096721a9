/*
 * Fetches data keyed by a cid placed in the path. The query parameters come from an empty request,
 * while the signed headers come from the caller's request. The Flowable then goes through the
 * shared scheduler and result-handling transformers.
 */
package api;

import android.text.TextUtils;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.util.AppHelper;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.entity.request.EmptyRequest;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Concrete implementation of {@link CidRequestService}.
 */
public class CidRequestServiceImpl implements CidRequestService {
    @Override
    public Flowable fetchByCid(CommonCIDRequest request) {
        Map params = AppHelper.getRequestParams(new EmptyRequest());
        Map headers = AppHelper.buildCommonHeaders(request, null);

        String cid = request.getCid();
        // Falls back to the current account when no cid is given.
        if(TextUtils.isEmpty(cid)) {
            cid = AppGlobal.getCurrentAccount();
        }

        return ApiClientHolder.getInstance().getApiService().fetchByCid(cid, params, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
