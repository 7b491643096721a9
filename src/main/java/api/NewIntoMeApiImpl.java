/*
 * Checks for new IntoMe data by sending a CheckNewIntoMeDataRequest to NEW_INTO_ME_URL through
 * requestCommon. The request becomes the body and, with the URL, the common headers. The Flowable
 * goes through handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.CheckNewIntoMeDataRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class NewIntoMeApiImpl implements NewIntoMeApi {
    /**
     * requestCommon is also used for log reports and limit checks, so only the URL sends this call
     * to the IntoMe endpoint.
     */
    @Override
    public Flowable checkNewIntoMe(CheckNewIntoMeDataRequest request) {
        // 1. 获取检查新IntoMe数据接口URL
        String url = ApiUrls.NEW_INTO_ME_URL;
        // 2. 构建请求体(RequestBody)
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestCommon(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
