/*
 * Saves privacy settings by sending a ModifyPrivacyRequest to PRIVACY_CONFIG_EDIT_URL through
 * requestEditPrivacyConfig on the API service from ApiClientHolder. The request supplies the body
 * and, with the URL, the common headers. The returned Flowable is composed with handleResult
 * and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class ModifyPrivacyApiImpl implements ModifyPrivacyApi {
    /**
     * The URL is chosen before the headers are built because buildCommonHeaders needs it, and the
     * call must use the same URL.
     */
    @Override
    public Flowable modifyPrivacy(ModifyPrivacyRequest modifyPrivacyRequest) {
        // 1. 获取修改隐私设置接口URL
        String url = ApiUrls.PRIVACY_CONFIG_EDIT_URL;

        // 2. 构建请求体（将ModifyPrivacyRequest对象转换为RequestBody）
        RequestBody body = AppHelper.toRequestBody(modifyPrivacyRequest);

        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(modifyPrivacyRequest, url);

        // 4. 获取API服务实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestEditPrivacyConfig(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
