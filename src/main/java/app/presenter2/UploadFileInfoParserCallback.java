/*
 * Turns the parsed upload-info result into view calls. It reads the request context back through
 * subscriber.task, so each call carries the index, key, offset, limit and first flag it was
 * requested with. Success also passes refresh, while failure passes the HttpResponse instead.
 */
package app.presenter2;

import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

class UploadFileInfoParserCallback implements ResponseParserCallBackCommon<GetUploadInfoResponse> {

    final UploadFileInfoSubscriber subscriber;

    UploadFileInfoParserCallback(UploadFileInfoSubscriber subscriber) {

        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(GetUploadInfoResponse responseData) {
        subscriber.task.presenter.view.onUploadInfoLoaded(responseData,
                subscriber.task.index,
                subscriber.task.key,
                subscriber.task.offset,
                subscriber.task.limit,
                subscriber.task.first,
                subscriber.task.refresh);
    }

    @Override
    public void onFailure(HttpResponse httpResponse) {
        // Here httpResponse is the parsed reply, unlike the subscriber's error path, where null is
        // passed.
        subscriber.task.presenter.view.onUploadInfoFailed(httpResponse,
                subscriber.task.index,
                subscriber.task.key,
                subscriber.task.offset,
                subscriber.task.limit,
                subscriber.task.first);

    }
}
