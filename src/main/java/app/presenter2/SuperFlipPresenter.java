/*
 * Loads super-flip info for a SuperFlipInfoCallback view once a token is available. fetchSuperFlip
 * shows loading and waits for fetchIdToken, and only then sends the BaseRequest through queryBase
 * on a BaseQueryRepository. Each emitted string hides loading and is parsed into a
 * SuperFlipInfoResponse for onSuperFlipInfoLoaded. Parse failures go through
 * ResponseParserCallBackCommon, which hands the view a whole HttpResponse instead of a code and
 * message.
 */
package app.presenter2;

import api.BaseQueryApi2;
import api.BaseQueryRepository;
import action.OnCompleteAction;
import app.presenter.callback.SuperFlipInfoCallback;
import subscriber.ResponseSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for Super Flip operations
 */
public class SuperFlipPresenter extends BasePresenter implements SuperFlipContract {
    /**
     * Set once in the constructor, and receives loading state, the parsed info and failures.
     */
    private SuperFlipInfoCallback view;
    private BaseQueryApi2 api;

    public SuperFlipPresenter(SuperFlipInfoCallback view) {
        this.view = view;
        this.api = new BaseQueryRepository();
    }

    @Override
    public void fetchSuperFlip(BaseRequest request) {
        // This is shown before the token step and is hidden in handleResponse or onError.
        view.showLoading();
        // Building the request inside this action ensures that queryBase runs only after
        // fetchIdToken completes.
        fetchIdToken(new OnCompleteAction() {
            @Override
            public void onComplete() {
                // The subscription goes to addDisposable. The cast requires the subscriber
                // returned by subscribeWith to be a Disposable.
                addDisposable((Disposable) api.queryBase(request)
                        .subscribeWith(new ResponseSubscriber(view) {
                            public void handleResponse(String response) {
                                view.hideLoading();
                                new ResponseParser(response, SuperFlipInfoResponse.class, new ResponseParserCallBackCommon() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The cast holds because the parser was built with
                                        // SuperFlipInfoResponse.class.
                                        SuperFlipInfoResponse flipInfo = (SuperFlipInfoResponse) result;
                                        view.onSuperFlipInfoLoaded(flipInfo);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse httpResponse) {
                                        // The view receives the full HttpResponse rather than a
                                        // separate code and message.
                                        view.onSuperFlipInfoFailed(httpResponse);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Loading is cleared first, and the error itself is left to the
                                // base subscriber.
                                view.hideLoading();
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object value) {
                                // A non-String emission throws ClassCastException before
                                // handleResponse runs.
                                handleResponse((String) value);
                            }
                        }));
            }
        });
    }
}
