/*
 * Turns the parsed V3 upload outcome into view calls. Both branches take the request and caller
 * values stored in the subscriber's UploadFileV3CompleteCallback.
 */
package app.presenter2;

import co.lorsalin.hookup.network.response.ResponseParserCallBack;

class UploadFileV3ResponseCallback implements ResponseParserCallBack {
    final UploadFileV3Subscriber subscriber;

    UploadFileV3ResponseCallback(UploadFileV3Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Object result) {
        // Success ignores the parsed result and echoes back the request, type, pos, length and
        // both flags.
        subscriber.completeCallback.presenter.view70.onUploadFileV3Succeeded(
            subscriber.completeCallback.request,
            subscriber.completeCallback.type,
            subscriber.completeCallback.pos,
            subscriber.completeCallback.length,
            subscriber.completeCallback.flag1,
            subscriber.completeCallback.flag2
        );
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failure passes the parser's code and message with request, type, pos, length and flag1,
        // but flag2 is not included.
        subscriber.completeCallback.presenter.view70.onUploadFileV3Failed(code, msg,
                subscriber.completeCallback.request,
                subscriber.completeCallback.type,
                subscriber.completeCallback.pos,
                subscriber.completeCallback.length,
                subscriber.completeCallback.flag1
        );
    }
}
