/*
 * Posts an IAPUploadInfoRequest to IAP_CONSUME_URL through requestConsumeIap. The body is made
 * from the request, and the common headers come from the request and the URL. The returned
 * Flowable has handleResult and then applySchedulers applied in that order.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class IapUploadInfoApiImpl implements IapUploadInfoApi {
    @Override
    public Flowable consumeIap(IAPUploadInfoRequest iAPUploadInfoRequest) {
        String url = ApiUrls.IAP_CONSUME_URL;
        RequestBody body = AppHelper.toRequestBody(iAPUploadInfoRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(iAPUploadInfoRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestConsumeIap(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
