/*
 * Adds or edits a location by sending a LocationAddOrEditRequest to
 * ApiUrls.POSITION_ADD_OR_EDIT_URL through the service's dedicated addOrEditLocation call. Add and
 * edit share one endpoint and one request type.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LocationAddOrEditRepository implements LocationAddOrEditApi {
    @Override
    public Flowable addOrEditLocation(LocationAddOrEditRequest request) {
        String requestUrl = ApiUrls.POSITION_ADD_OR_EDIT_URL;
        RequestBody requestBody = AppHelper.toRequestBody(request);
        // The headers are built from the request and the URL that are sent, so both must be final
        // before this line.
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .addOrEditLocation(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
