/*
 * Receives the V3 upload response. Each emitted string hides loading and is parsed, with the
 * outcome sent to UploadFileV3ResponseCallback. onError hides loading and then splits the error:
 * an ApiException becomes onUploadFileV3Succeeded, while any other Throwable becomes
 * onUploadFileV3Failed, after which the base subscriber handles it.
 */
package app.presenter2;

import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.network.exception.ApiException;
import co.lorsalin.hookup.network.response.ResponseParser;

class UploadFileV3Subscriber extends ResponseSubscriber {
    final UploadFileV3CompleteCallback completeCallback;

    UploadFileV3Subscriber(UploadFileV3CompleteCallback callback, BaseView view) {
        super(view);
        this.completeCallback = callback;
    }

    public void handleResponse(String response) {
        completeCallback.presenter.view70.hideLoading();
        // The parser is given Object.class because the callback never reads the parsed result.
        new ResponseParser(response, Object.class, new UploadFileV3ResponseCallback(this)).parseV3(true);
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden before branching, so it is cleared on both paths.
        completeCallback.presenter.view70.hideLoading();
        // An ApiException is reported to the view as a successful upload
        if (e instanceof ApiException) {
            completeCallback.presenter.view70.onUploadFileV3Succeeded(
                    completeCallback.request,
                    completeCallback.type,
                    completeCallback.pos,
                    completeCallback.length,
                    completeCallback.flag1,
                    completeCallback.flag2
            );
        } else {
            // A non-ApiException error is reported with code 0 and the fixed message "Error". Like
            // every failure report here, it carries flag1 but not flag2.
            completeCallback.presenter.view70.onUploadFileV3Failed(0, "Error",
                    completeCallback.request,
                    completeCallback.type,
                    completeCallback.pos,
                    completeCallback.length,
                    completeCallback.flag1
            );
            // The base subscriber sees only non-ApiException errors, because the ApiException path
            // returns without calling it.
            super.onError(e);
        }
    }

    @Override
    public void onNext(Object value) {
        // The emission is cast to String, so any other type throws before parsing.
        handleResponse((String) value);
    }
}
