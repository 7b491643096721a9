/*
 * Fetches another user's detail by appending the request's uid to the user URL and sending it with
 * common headers and no body.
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
 * Concrete implementation of {@link UserDetailService}.
 */
public class UserDetailServiceImpl implements UserDetailService {

    @Override
    public Flowable fetchUserDetail(CommonUIDRequest request) {
        String url = request.getUid();

        // For example, uid 42 gives OTHER_USER_URL + "/42", and the headers are built from that
        // same full URL.
        url = ApiUrls.OTHER_USER_URL + "/" + url;

        AppHelper.getRequestParams(request);
        Map headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService().getOtherUser(url, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
