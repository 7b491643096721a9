/*
 * Handles the string reply of an upload-file-info request, parsing it as a GetUploadInfoResponse
 * and reporting to the view reached through the task's presenter.
 */
package app.presenter2;

import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.network.response.ResponseParser;

class UploadFileInfoSubscriber extends ResponseSubscriber {

    final UploadFileInfoTask task;

    UploadFileInfoSubscriber(UploadFileInfoTask task, BaseView baseView) {
        super(baseView);
        this.task = task;

    }

    public void parseResponse(String response) {
        task.presenter.view.hideLoading();
        new ResponseParser(response, GetUploadInfoResponse.class, new UploadFileInfoParserCallback(this)).parseV3(true);
    }

    @Override
    public void onError(Throwable e) {
        task.presenter.view.hideLoading();
        // A transport error is reported with a null HttpResponse and the task's context, but
        // without the refresh flag, which onUploadInfoFailed does not take.
        task.presenter.view.onUploadInfoFailed(null, task.index, task.key, task.offset, task.limit, task.first);

        super.onError(e);
    }

    @Override
    public void onNext(Object value) {
        parseResponse((String) value);
    }

}
