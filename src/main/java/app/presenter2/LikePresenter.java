/*
 * Starts a like request. sendLike shows loading, then passes fetchIdToken a LikeCompleteCallback
 * carrying the request and retry flag, so the network call is made only when that action
 * completes.
 */
package app.presenter2;

import api.LikeApi;
import api.LikeRepository;
import app.presenter.callback.LikeCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LikeRequest;

/**
 * Presenter for Like operations
 */
public class LikePresenter extends BasePresenter implements LikeContract {
    /**
     * These fields are package-private because LikeCompleteCallback, LikeSubscriber and
     * LikeResponseCallback read them directly.
     */
    LikeCallback view;
    LikeApi api;

    public LikePresenter(LikeCallback view) {
        this.view = view;
        this.api = new LikeRepository();
    }

    @Override
    public void sendLike(LikeRequest request, boolean isRetry) {
        view.showLoading();
        fetchIdToken(new LikeCompleteCallback(this, request, isRetry));
    }
}
