/*
 * Fetches data from IAP_ANDROID_BEFORE_URL through requestIapAndroidBefore. The call carries only
 * the URL and the headers that buildAuthHeaders builds from a null first argument and that URL.
 * The Flowable is composed with handleResult and then applySchedulers before it is returned.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class CommonUidApiImpl implements CommonUidApi {
    @Override
    public Flowable getIapAndroidBefore(CommonUIDRequest commonUIDRequest) {
        String url = ApiUrls.IAP_ANDROID_BEFORE_URL;
        AppHelper.getRequestParams(commonUIDRequest);
        // Here the first header argument is null, while most senders in this package pass their
        // request object to buildCommonHeaders instead.
        Map<String, String> headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestIapAndroidBefore(url, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
