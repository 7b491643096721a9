/*
 * Calls requestLoginAt at LOGIN_AT_URL. The BaseRequest is turned into the body and also passed
 * with the URL to build the common headers. The resulting Flowable is composed with
 * handleResult and then applySchedulers and is returned to the caller.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class BaseDataApiImpl implements BaseDataApi {
    @Override
    public Flowable loginAt(BaseRequest baseRequest) {
        String url = ApiUrls.LOGIN_AT_URL;
        RequestBody body = AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestLoginAt(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
