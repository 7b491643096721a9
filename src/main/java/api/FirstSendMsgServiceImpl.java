/*
 * Sends a first message by posting the request as a form body to the fixed first-message URL.
 * Common headers are computed from that same request and URL, and the Flowable passes through the
 * shared scheduler and result-handling transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link FirstSendMsgService}.
 */
public class FirstSendMsgServiceImpl implements FirstSendMsgService {
    @Override
    public Flowable sendFirstMessage(FirstSendMsgRequest request) {
        String url = ApiUrls.FIRST_SEND_MSG_URL;
        RequestBody formBody = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().sendFirstMessage(url, formBody, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
