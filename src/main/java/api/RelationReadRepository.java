/*
 * Marks a relation as read by POSTing the request through the shared API service's postAction
 * call. The request becomes a body, common headers come from the request and the URL, and the
 * stream passes through the RxSchedulers transformers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.RelationReadRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class RelationReadRepository implements RelationReadApi {
    @Override
    public Flowable markRelationRead(RelationReadRequest request) {
        String requestUrl = ApiUrls.READ_RELATION_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // Headers take the final URL as input, so the URL must be fixed before this call.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .postAction(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
