/*
 * Asks COUNT_PASSED_MATCHES_LIKED_ME_URL for a count through requestPassedMatchesLikedMeCount. The
 * call passes only the URL and the common headers, which are built from the BaseRequest and that
 * URL. The resulting Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class PlainApiImpl implements BaseQueryService {
    @Override
    public Flowable queryBase(BaseRequest baseRequest) {
        String url = ApiUrls.COUNT_PASSED_MATCHES_LIKED_ME_URL;
        AppHelper.toRequestBody(baseRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(baseRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestPassedMatchesLikedMeCount(url, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
