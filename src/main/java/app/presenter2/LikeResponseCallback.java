/*
 * Routes the parsed like result to the view. On success it passes the LikeResponse, the original
 * request and the retry flag to onLikeSucceeded. On failure it passes the parser's code and
 * message with the request to onLikeRequestFailed.
 */
package app.presenter2;

import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

class LikeResponseCallback implements ResponseParserCallBack {
    final LikeSubscriber subscriber;

    LikeResponseCallback(LikeSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast holds because LikeSubscriber builds the parser with LikeResponse.class.
        LikeResponse response = (LikeResponse) result;
        subscriber.completeCallback.presenter.view.onLikeSucceeded(
            response,
            subscriber.completeCallback.request,
            subscriber.completeCallback.flag
        );
    }

    @Override
    public void onFailure(int code, String msg) {
        subscriber.completeCallback.presenter.view.onLikeRequestFailed(
            code,
            msg,
            subscriber.completeCallback.request
        );
    }
}
