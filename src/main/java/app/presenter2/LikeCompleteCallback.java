/*
 * Runs when fetchIdToken completes. It sends the stored LikeRequest through the presenter's
 * LikeApi and registers a LikeSubscriber bound to this callback, so later stages can reach the
 * request and retry flag.
 */
package app.presenter2;

import action.OnCompleteAction;
import co.lorsalin.hookup.entity.request.LikeRequest;

import io.reactivex.disposables.Disposable;

class LikeCompleteCallback implements OnCompleteAction {
    final LikePresenter presenter;
    final LikeRequest request;
    /**
     * Holds sendLike's isRetry value, which is passed back to onLikeSucceeded.
     */
    final boolean flag;

    LikeCompleteCallback(LikePresenter presenter, LikeRequest request, boolean flag) {
        this.presenter = presenter;
        this.request = request;
        this.flag = flag;
    }

    @Override
    public void onComplete() {
        presenter.addDisposable((Disposable) presenter.api.like(request)
                .subscribeWith(new LikeSubscriber(this, presenter.view)));
    }
}
