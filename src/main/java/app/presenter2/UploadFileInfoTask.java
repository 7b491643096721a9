/*
 * Holds one upload-file-info request and its caller's context until fetchIdToken completes, then
 * sends the request through the presenter's service. The stored values travel with the subscriber,
 * so results can be matched to the index, key and page they were requested for.
 */
package app.presenter2;

import action.OnCompleteAction;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

import io.reactivex.disposables.Disposable;

class UploadFileInfoTask implements OnCompleteAction {

    final UploadFileInfoPresenter presenter;
    final GetUploadFileInfoRequest request;
    final int index;
    final String key;
    final int offset;
    final int limit;
    final boolean first;
    final boolean refresh;


    UploadFileInfoTask(UploadFileInfoPresenter presenter, GetUploadFileInfoRequest request,
                       int index, String key, int offset, int limit, boolean first, boolean refresh) {
        this.presenter = presenter;
        this.request = request;
        this.index = index;
        this.key = key;
        this.offset = offset;
        this.limit = limit;
        this.first = first;
        this.refresh = refresh;
    }

    @Override
    public void onComplete() {
        // The subscriber receives this task, which gives it the context fields, and it also
        // receives the presenter's view for the base ResponseSubscriber.
        presenter.addDisposable((Disposable) presenter.service.fetchUploadFileInfo(request).subscribeWith(new UploadFileInfoSubscriber(this, presenter.view)));
    }

}
