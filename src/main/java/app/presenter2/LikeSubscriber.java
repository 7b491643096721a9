/*
 * Receives the like response. Each emitted string hides loading and is parsed into a LikeResponse,
 * with the outcome sent through LikeResponseCallback. On a transport error it hides loading,
 * reports the failure to the view, and then defers to the base subscriber.
 */
package app.presenter2;

import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.network.response.ResponseParser;

class LikeSubscriber extends ResponseSubscriber {
    final LikeCompleteCallback completeCallback;

    LikeSubscriber(LikeCompleteCallback callback, BaseView view) {
        super(view);
        this.completeCallback = callback;
    }

    public void handleResponse(String response) {
        // Loading is hidden before parsing, so it is cleared whether parsing ends in success or
        // failure.
        completeCallback.presenter.view.hideLoading();
        new ResponseParser(response, LikeResponse.class, new LikeResponseCallback(this)).parseV3(true);
    }

    @Override
    public void onError(Throwable e) {
        completeCallback.presenter.view.hideLoading();
        // A transport error is reported with code -1 and an empty message, together with the
        // request that failed.
        completeCallback.presenter.view.onLikeRequestFailed(-1, "", completeCallback.request);
        super.onError(e);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((String) value);
    }
}
