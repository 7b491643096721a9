/*
 * Logs in by sending a LoginRequest to LOGIN_URL through requestLogin. The request becomes the
 * body and, with the URL, yields the common headers. The service's Flowable is composed with
 * handleResult and then applySchedulers before it goes back to the caller.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.LoginRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class LoginApiImpl implements LoginApi {
    @Override
    public Flowable login(LoginRequest loginRequest) {
        String url = ApiUrls.LOGIN_URL;
        RequestBody body = AppHelper.toRequestBody(loginRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(loginRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestLogin(url, body, headers)
                .compose(RxSchedulers.handleResult())
                        .compose(RxSchedulers.applySchedulers());
    }
}
