/*
 * Sends a block request to BLOCK_URL by calling requestBlock on the API service from
 * ApiClientHolder. The BlockRequest becomes the body and, together with the URL, produces the
 * common headers. The Flowable is composed with handleResult and then applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.BlockRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class BlockApiImpl implements BlockApi {
    /**
     * The caller subscribes to the returned Flowable to get the outcome.
     */
    @Override
    public Flowable block(BlockRequest request) {
        // 1. 获取拉黑接口URL
        String url = ApiUrls.BLOCK_URL;
        // 2. 构建请求体
        RequestBody body = AppHelper.toRequestBody(request);
        // 3. 构建请求头
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, url);
        // 4. 获取API实例 → 发送请求 → 应用转换
        return ApiClientHolder.getInstance().getApiService()
                .requestBlock(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
