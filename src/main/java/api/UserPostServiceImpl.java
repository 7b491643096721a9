/*
 * Fetches messages for another user at a URL made from the fixed message path plus the uid, for
 * example "/42" for uid 42. It uses auth headers built from that URL with no body, where most
 * sibling services use common headers.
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
 * Concrete implementation of {@link UserPostService}.
 */
public class UserPostServiceImpl implements UserPostService {
    @Override
    public Flowable postUserInfo(CommonUIDRequest request) {
        String uid = request.getUid();
        String url = ApiUrls.OTHER_MESSAGE_URL + "/" + uid;
        AppHelper.getRequestParams(request);
        Map headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService().getOtherMessage(url, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
