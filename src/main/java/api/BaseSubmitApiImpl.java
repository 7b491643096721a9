/*
 * Loads privacy config details by sending a BaseRequest to PRIVACY_CONFIG_DETAILS_URL through
 * requestPrivacyConfigDetails. The request becomes the body and also, with the URL, the common
 * headers. The Flowable is composed with handleResult and then applySchedulers before it is
 * returned.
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

public class BaseSubmitApiImpl implements BaseSubmitApi {
    @Override
    public Flowable getPrivacyConfigDetails(BaseRequest baseRequest) {
        String url = ApiUrls.PRIVACY_CONFIG_DETAILS_URL;
        RequestBody body = AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestPrivacyConfigDetails(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
