/*
 * Deletes a relation by calling the service's deleteRelation with a URL that ends in the target
 * uid and with auth headers. No body is sent.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class DeleteRelationRepository implements DeleteRelationApi {
    @Override
    public Flowable deleteRelation(DeleteRelationRequest request) {
        // For a toUid of "42" the URL is DELETE_RELATION_URL + "/42"; a null uid is appended as
        // the text "null".
        String requestUrl = ApiUrls.DELETE_RELATION_URL + "/" + request.getToUid();
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The auth headers get a null request, so only the URL shapes them.
        Map<String, String> headers = AppHelper.buildCommonHeaders(null, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .deleteRelation(requestUrl, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
