/*
 * Maps the parser's result to the view, reached through observer, task and presenter. Success
 * reports the original request and bean. Failure reports the error code, message and bean. The
 * parsed data itself is ignored.
 */
package app.presenter2;

import co.lorsalin.hookup.network.response.ResponseParserCallBack;

class UpdateUserInfoPartCallBack implements ResponseParserCallBack {
    final UpdateUserInfoPartObserver observer;

    UpdateUserInfoPartCallBack(UpdateUserInfoPartObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        observer.task.presenter.viewCallback
                .onUpdateUserInfoPartFailed(errorCode, errorMsg, observer.task.bean);

    }

    @Override
    public void onSuccess(Object rawData) {
        observer.task.presenter.viewCallback
                .onUpdateUserInfoPartSucceeded(observer.task.request, observer.task.bean);
    }
}
