/*
 * Sends a partial user-info update for the signed-in account. The request is serialized to a body
 * and signed with common headers, then sent through the service's updateUserInfoPart call with the
 * shared RxSchedulers transformers.
 */
package api;

import android.text.TextUtils;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class UserInfoPartRepository implements UserInfoPartApi {
    @Override
    public Flowable updateUserInfoPart(UpdateUserInfoPartRequest request) {
        // The account is read from AppGlobal on every call, so it is the account current at call
        // time; for an account "abc" the URL is PARTIAL_USER_URL + "/abc".
        String requestUrl = ApiUrls.PARTIAL_USER_URL + "/" + co.lorsalin.hookup.app.AppGlobal.getUserAccount();
        RequestBody requestBody = AppHelper.toRequestBody(request);
        MediaBean audio = request.getAudio();
        if (audio != null) {
            TextUtils.isEmpty(audio.getUrl());
        }
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, requestUrl);
        return ApiClientHolder.getInstance().getApiService()
                .updateUserInfoPart(requestUrl, requestBody, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
