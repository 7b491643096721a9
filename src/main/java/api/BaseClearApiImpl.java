/*
 * Reads the user configuration from USER_CONFIG_URL through requestUserConfig, a call that takes
 * only the URL and headers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class BaseClearApiImpl implements BaseClearApi {
    @Override
    public Flowable getUserConfig(BaseRequest baseRequest) {
        String url = ApiUrls.USER_CONFIG_URL;

        AppHelper.getRequestParams(baseRequest);

        // The headers come from buildAuthHeaders with a null first argument and this URL; the
        // Flowable is then composed with handleResult and then applySchedulers.
        Map<String, String> headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestUserConfig(url, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
