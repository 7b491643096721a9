/*
 * Fetches the own-user record at the fixed own-user URL plus a uid. Common headers are built from
 * a null body and that URL, and the shared scheduler and result transformers are applied.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * Concrete implementation of {@link SessionInfoService}.
 */
public class SessionInfoServiceImpl implements SessionInfoService {
    @Override
    public Flowable fetchSessionInfo(CommonUIDRequest request) {
        String account = AppGlobal.getUserAccount();
        // A null request falls back to the stored user account; for example, account 7 gives
        // OWN_USER_URL + "/7".
        String uid = (request != null) ? request.getUid(): account;

        String url = ApiUrls.OWN_USER_URL + "/" + uid;
        AppHelper.getRequestParams(request);
        Map headers = AppHelper.buildCommonHeaders(null, url);
        return ApiClientHolder.getInstance().getApiService().getOwnUser(url, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
