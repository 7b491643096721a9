/*
 * Subscriber of a server call's raw reply. Subclasses handle each reply in onNext; on a transport
 * error the base logs it and makes sure the view's loading indicator is gone.
 */
package subscriber;

import app.util.Logger;
import co.lorsalin.hookup.base.BaseView;
import io.reactivex.subscribers.DisposableSubscriber;

public abstract class ResponseSubscriber<T> extends DisposableSubscriber<T> {
    private final BaseView view;

    public ResponseSubscriber(BaseView view) {
        this.view = view;
    }

    @Override
    public void onError(Throwable e) {
        Logger.log("[okhttp]", "request failed: " + e);
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onComplete() {
    }
}
