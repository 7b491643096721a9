/*
 * Transfers an in-app purchase by posting an IAPTransferRequest to IAP_TRANSFER_URL through
 * requestTransferIap. The body is made from the request, and the common headers are built from the
 * request and the URL. The returned Flowable has handleResult and then applySchedulers
 * applied.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class IapTransferApiImpl implements IapTransferApi {
    /**
     * The same request object feeds both the body and the headers.
     */
    @Override
    public Flowable transferIap(IAPTransferRequest request) {
        // 1. 获取IAP转移接口URL
        String url = ApiUrls.IAP_TRANSFER_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestTransferIap(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
