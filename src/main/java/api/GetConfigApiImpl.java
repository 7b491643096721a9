/*
 * Loads the config from ANDROID_CONFIG_URL through requestAndroidConfig. The GetConfigRequest is
 * turned into the request body and, together with the URL, is used to build the common headers.
 * The service's Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.GetConfigRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class GetConfigApiImpl implements GetConfigApi {
    @Override
    public Flowable getConfig(GetConfigRequest getConfigRequest) {
        String url = ApiUrls.ANDROID_CONFIG_URL;
        RequestBody body = AppHelper.toRequestBody(getConfigRequest);
        AppHelper.getRequestParams(getConfigRequest);
        // The headers are built after the body, and both take the same GetConfigRequest.
        Map<String, String> headers = AppHelper.buildCommonHeaders(getConfigRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestAndroidConfig(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
