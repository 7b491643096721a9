/*
 * Runs a query that has no URL or headers and instead passes two maps, both derived from the same
 * BaseRequest, to requestQuery.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BaseRequest;

import io.reactivex.Flowable;

import java.util.Map;

public class BaseQueryApiImpl implements BaseQueryApi {
    /**
     * The plain parameters come from getRequestParams and the signed ones from buildSignedParams,
     * and both are passed into a single call. The Flowable then goes through handleResult and
     * then applySchedulers.
     */
    @Override
    public Flowable queryWithSignedParams(BaseRequest baseRequest) {
        // 1. 提取请求参数
        Map<String, String> params = AppHelper.getRequestParams(baseRequest);
        // 2. 生成签名参数
        Map<String, String> signedParams = AppHelper.buildCommonHeaders(baseRequest, null);
        // 3. 调用接口服务发起查询（使用请求参数和签名参数）
        return ApiClientHolder.getInstance().getApiService()
                .requestQuery(params, signedParams)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
