/*
 * Fetches info for one file by appending its name to ApiUrls.FIRST_SEND_MSG_URL and calling the
 * service's fetchUploadFileInfo with only the URL and headers.
 */
package api;

import app.util.AppHelper;
import app.network.ApiUrls;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.util.Map;

public class UploadFileInfoRepository implements UploadFileInfoApi {
    @Override
    public Flowable fetchUploadFileInfo(GetUploadFileInfoRequest request) {
        String fileName = request.getFileName();
        String sendMsg = ApiUrls.FIRST_SEND_MSG_URL;
        // For a fileName of "a.jpg" the URL becomes FIRST_SEND_MSG_URL + "/a.jpg". The name is
        // appended as-is, with no encoding.
        String sendMsgUrl = sendMsg + "/" + fileName;
        java.util.Map<String, Object> sendMsgParams = AppHelper.getRequestParams(request);
        // A null request means only the URL shapes these headers.
        Map<String, String> sendMsgHeaders = AppHelper.buildCommonHeaders(null, sendMsgUrl);
        return ApiClientHolder.getInstance().getApiService()
                .fetchUploadFileInfo(sendMsgUrl, sendMsgHeaders)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
