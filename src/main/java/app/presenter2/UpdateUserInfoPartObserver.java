/*
 * Receives the raw response of a partial update. It hides loading, then parses the response with
 * parseV3 and hands the result to UpdateUserInfoPartCallBack. On transport errors it only hides
 * loading and defers to ResponseSubscriber, which holds the view passed at construction.
 */
package app.presenter2;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.network.response.ResponseParser;
import subscriber.ResponseSubscriber;

class UpdateUserInfoPartObserver extends ResponseSubscriber<String> {
    final UpdateUserInfoPartTask task;

    UpdateUserInfoPartObserver(UpdateUserInfoPartTask task, BaseView view) {
        super(view);
        this.task = task;
    }

    @Override
    public void onNext(String responseStr) {
        task.presenter.viewCallback.hideLoading();
        new ResponseParser(responseStr, Object.class, new UpdateUserInfoPartCallBack(this))
                .parseV3(true);
    }

    @Override
    public void onError(Throwable e) {
        task.presenter.viewCallback.hideLoading();
        super.onError(e);
    }
}
