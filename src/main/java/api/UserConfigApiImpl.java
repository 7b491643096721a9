/*
 * Changes the user configuration by sending a ModifyUserConfigRequest to USER_CONFIG_ALT_URL
 * through requestModifyUserConfig. The request is turned into the body and, with the URL, is used
 * to build the common headers. The returned Flowable is composed with handleResult and then
 * applySchedulers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class UserConfigApiImpl implements UserConfigApi {
    @Override
    public Flowable modifyUserConfig(ModifyUserConfigRequest modifyUserConfigRequest) {
        // This endpoint differs from the USER_CONFIG_URL that BaseClearApiImpl reads from.
        String url = ApiUrls.USER_CONFIG_ALT_URL;
        RequestBody body = AppHelper.toRequestBody(modifyUserConfigRequest);
        Map<String, String> headers = AppHelper.buildCommonHeaders(modifyUserConfigRequest, url);
        return ApiClientHolder.getInstance().getApiService()
                .requestModifyUserConfig(url, body, headers)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
