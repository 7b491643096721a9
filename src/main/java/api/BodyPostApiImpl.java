/*
 * Logs out by sending the BaseRequest to LOGOUT_URL through requestLogout. The request becomes the
 * body and, with the URL, produces the common headers. The Flowable is composed with
 * handleResult and then applySchedulers before the caller receives it.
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

public class BodyPostApiImpl implements BodyPostApi {
    @Override
    public Flowable logout(BaseRequest baseRequest) {
        String url = ApiUrls.LOGOUT_URL;
        RequestBody body = AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestLogout(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
