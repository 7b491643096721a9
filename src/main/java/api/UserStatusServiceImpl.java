/*
 * Fetches the user config from a fixed URL. The request adds nothing to the URL or the headers,
 * which are built from a null body and that URL. The Flowable then passes through the shared
 * scheduler and result transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Concrete implementation of {@link UserStatusService}.
 *
 */
public class UserStatusServiceImpl implements UserStatusService {
    @Override
    public Flowable fetchUserStatus(CommonUIDRequest request) {
        String url = ApiUrls.USER_CONFIG_URL;

        AppHelper.getRequestParams(request);
        Map headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService().requestUserConfig(url, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }

}
