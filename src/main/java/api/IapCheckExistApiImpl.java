/*
 * Checks at CHECK_EXIST_IAP_URL whether an in-app purchase exists, using requestCheckExistIap. The
 * IAPCheckExistRequest becomes the request body and also feeds the common headers along with the
 * URL. The Flowable is composed with handleResult and then applySchedulers before it is
 * returned.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class IapCheckExistApiImpl implements IapCheckService {
    @Override
    public Flowable checkIapExist(IAPCheckExistRequest iapCheckExistRequest) {
        // The headers are computed from this exact URL, so changing the endpoint means changing
        // only this variable.
        String url = ApiUrls.CHECK_EXIST_IAP_URL;
        RequestBody body = AppHelper.toRequestBody(iapCheckExistRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(iapCheckExistRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestCheckExistIap(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
