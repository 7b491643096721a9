/*
 * Runs when fetchIdToken completes. It calls uploadFileV3 on the presenter's api and registers an
 * UploadFileV3Subscriber bound to this callback. The callback carries the request and the caller's
 * type, pos, length and flags, which the subscriber and its parse callback echo back to the view.
 */
package app.presenter2;

import action.OnCompleteAction;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

import io.reactivex.disposables.Disposable;

class UploadFileV3CompleteCallback implements OnCompleteAction {
    final UploadFileV3Presenter presenter;
    final UploadFileV3Request request;
    /**
     * These values are never sent with the request. They are stored only so that success and
     * failure reports can return them.
     */
    final int type;
    final int pos;
    final int length;
    final boolean flag1;
    final boolean flag2;

    UploadFileV3CompleteCallback(UploadFileV3Presenter presenter, UploadFileV3Request request,
                                  int type, int pos, int length, boolean flag1, boolean flag2) {
        this.presenter = presenter;
        this.request = request;
        this.type = type;
        this.pos = pos;
        this.length = length;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public void onComplete() {
        // The subscription goes to addDisposable. The cast requires the subscriber returned by
        // subscribeWith to be a Disposable.
        presenter.addDisposable((Disposable) presenter.api.uploadFileV3(request)
                .subscribeWith(new UploadFileV3Subscriber(this, presenter.view70)));
    }
}
