/*
 * Cancels an unlike by sending a CommonUIDRequest to CANCEL_UNLIKE_URL through
 * requestCancelUnlike. The request is turned into the body and, with the URL, also produces the
 * common headers. The returned Flowable has handleResult and then applySchedulers applied.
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

public class UidPostApiImpl implements UidPostApi {
    @Override
    public Flowable cancelUnlike(CommonUIDRequest commonUIDRequest) {
        String url = ApiUrls.CANCEL_UNLIKE_URL;
        RequestBody body = AppHelper.toRequestBody(commonUIDRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(commonUIDRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestCancelUnlike(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
